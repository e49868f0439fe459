package app.future;

/**
 * Listener notified when an {@link AbstractFuture} completes.
 */
public interface FutureListener<T> {

    /**
     * For each AbstractFuture, at most one of these fires, after its waiters are released.
     */
    void onFailure(Exception e);

    void onSuccess(T result);

    void onCancel();
}
