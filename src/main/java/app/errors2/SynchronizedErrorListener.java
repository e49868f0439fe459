/*
 * Wraps another ErrorListener and forwards every callback to it while holding the monitor of a
 * lock object supplied by the caller. Several threads can call the wrapper, and the delegate sees
 * one call at a time. Wrappers built with the same lock also exclude each other, so listeners
 * sharing a lock never run at once. Equality, hash code and text depend on the delegate alone.
 */
package app.errors2;

import operations.Event;
import operations.Operation;

/**
 * ErrorListener wrapper. SynchronizedErrorListener surrounds all callback invocations with a synchronized(lock) block where lock is
 * an object specified at construction time.
 */
@ErrorListener.ThreadSafe
public final class SynchronizedErrorListener extends ErrorListener {
    public final ErrorListener delegate;
    /**
     * This is the monitor taken around each forwarded call. Passing an object that other code also
     * synchronizes on serializes the listener with that code too.
     */
    public final Object lock;
    public SynchronizedErrorListener(ErrorListener delegate, Object lock) {
        this.delegate=delegate;
        this.lock=lock;
    }
    @Override
    public void onError(final FailureInfo info) {
        // An exception from the delegate leaves the synchronized block and releases the monitor,
        // then reaches the caller unchanged.
        synchronized (lock) {
            delegate.onError(info);
        }
    }
    @Override
    public void onFailure(final FailureInfo info) throws Exception {
        synchronized (lock) {
            delegate.onFailure(info);
        }
    }
    @Override
    public void onStart(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onStart(operation);
        }
    }
    @Override
    public void onStop(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onStop(operation);
        }
    }
    @Override
    public void onEvent(final Event event) throws Exception {
        synchronized (lock) {
            delegate.onEvent(event);
        }
    }
    @Override
    public boolean equals(final Object o) {
        if (this==o) return true;
        if (!(o instanceof SynchronizedErrorListener)) return false;
        final SynchronizedErrorListener other=(SynchronizedErrorListener)o;
        // Only the delegates are compared, so two wrappers around equal delegates are equal even
        // when their locks differ. hashCode uses the delegate's hash to stay consistent with this.
        return this.delegate.equals(other.delegate);
    }
    @Override
    public void onComplete(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onComplete(operation);
        }
    }
    @Override
    public void onCancel(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onCancel(operation);
        }
    }
    @Override
    public void onRetry(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onRetry(operation);
        }
    }
    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
    @Override
    public void onTimeout(final Operation operation) throws Exception {
        synchronized (lock) {
            delegate.onTimeout(operation);
        }
    }
    @Override
    public String toString() {
        return delegate.toString()+" (with synchronization wrapper)";
    }
}
