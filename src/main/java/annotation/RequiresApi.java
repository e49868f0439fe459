package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the element needs at least the given API level.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    int value();
}
