package app.hilt.install;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the Hilt module is installed in the given component.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ModuleSpec {
    Class<?> value();
}
