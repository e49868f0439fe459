package hilt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the Hilt module or entry point is installed in the given component.
 */
@Retention(RetentionPolicy.CLASS)
public @interface InstallIn {
    Class<?> value();
}
