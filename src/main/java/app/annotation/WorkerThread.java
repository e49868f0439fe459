package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the method runs on a worker thread.
 */
@Retention(RetentionPolicy.CLASS)
public @interface WorkerThread {
}
