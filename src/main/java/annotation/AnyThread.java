package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method may be called on any thread.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AnyThread {
}
