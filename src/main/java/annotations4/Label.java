package annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.p_2;
import app.qualifiers.r_2;

@Repeatable(Label.Labels.class)
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
@p_2
public @interface Label {

    /**
     * Defaults to "this" when no value is given.
     */
    @r_2
    String value() default "this";

    /**
     * Container for repeated {@link Label} annotations.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
    @p_2
    @interface Labels {
        Label[] value();
    }
}
