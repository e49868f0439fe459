package c10;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the class is instrumented for performance tracing.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
