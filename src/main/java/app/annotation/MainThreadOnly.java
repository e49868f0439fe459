package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method is called on the main thread only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface MainThreadOnly {
}
