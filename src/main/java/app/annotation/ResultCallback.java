package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method delivers a result to a callback.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ResultCallback {
}
