/*
 * Repeatable runtime method annotation holding a Java-expression string that defaults to the
 * receiver "this"; Checker Framework treats it as inherited by overriding methods.
 */
package annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.JavaExpression;

/**
 * Several Label uses on one method are stored by the compiler inside a single Labels container.
 */
@Repeatable(Label.Labels.class)
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
@InheritedAnnotation
public @interface Label {

    @JavaExpression
    String value() default "this";

    /**
     * Container for repeated {@link Label} annotations.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
    @InheritedAnnotation
    @interface Labels {
        Label[] value();
    }
}
