package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the value is never null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
