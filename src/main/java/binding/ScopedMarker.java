package binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a generated factory with the scope of what it makes; empty for an unscoped binding.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ScopedMarker {
    String value() default "";
}
