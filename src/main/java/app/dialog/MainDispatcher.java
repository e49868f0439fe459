package app.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that qualifier for the main-thread coroutine dispatcher.
 */
@Retention(RetentionPolicy.CLASS)
public @interface MainDispatcher {
}
