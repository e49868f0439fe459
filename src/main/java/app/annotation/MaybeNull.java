package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the value may be null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface MaybeNull {
}
