package ta0;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Assigns one or more categories to the annotated element. Its use is checked by {@link d_2}.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@org.junit.validator.ValidateWith(d_2.class)
public @interface b_2 {

    /**
     * The category classes of the annotated element.
     */
    Class<?>[] value();

}
