package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method handles events from an event bus.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EventHandler {
}
