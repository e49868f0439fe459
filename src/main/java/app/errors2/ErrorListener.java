package app.errors2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import operations.Event;
import operations.Operation;

/**
 * Base listener whose callbacks do nothing; subclasses override the ones they need.
 */
public class ErrorListener {

    /**
     * Called with information about a failure.
     *
     * @param info
     */
    public void onError(FailureInfo info) {}

    /**
     * Called with information about a failure.
     *
     * @param info Failure info object.
     * @throws Exception
     */
    public void onFailure(FailureInfo info) throws Exception {}
    /**
     * Unlike onError, these callbacks declare Exception, so an override may throw checked
     * exceptions. An onError override cannot throw them.
     */
    public void onStart(Operation operation) throws Exception {}
    public void onStop(Operation operation) throws Exception {}
    public void onEvent(Event event) throws Exception {}
    public void onComplete(Operation operation) throws Exception {}
    public void onCancel(Operation operation) throws Exception {}
    public void onRetry(Operation operation) throws Exception {}
    public void onTimeout(Operation operation) throws Exception {}

    /**
     * The presence of this annotation on an ErrorListener implementation class indicates that the listener can be safely shared (and
     * invoked concurrently) across multiple threads.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface ThreadSafe {}
}
