package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the caller must hold the given permission.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RequiresPermission {
    String value();
}
