package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method is a hook that subclasses may override.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Hook {
}
