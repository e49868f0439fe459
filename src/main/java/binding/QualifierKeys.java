package binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated factory with the qualifiers (by class name) of the values it takes.
 */
@Retention(RetentionPolicy.CLASS)
public @interface QualifierKeys {
    String[] value() default {};
}
