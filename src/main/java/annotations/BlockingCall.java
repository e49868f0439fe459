package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method blocks and must not run on the main thread.
 */
@Retention(RetentionPolicy.CLASS)
public @interface BlockingCall {
}
