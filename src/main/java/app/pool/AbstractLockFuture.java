/*
 * Implements Future for a result that a subclass produces on demand. The first get runs
 * computeResult while holding the lock, stores the value, marks the future done and notifies the
 * listener; later calls return the stored value. The lock is supplied by the caller and the
 * condition is created from it, so code sharing that lock can block in awaitDone until
 * signalWaiters or cancel wakes it. cancel succeeds only before completion and marks the future
 * both done and cancelled.
 */
package app.pool;

import app.future.FutureListener;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

@org.apache.http.annotation.Contract(threading = org.apache.http.annotation.ThreadingBehavior.SAFE)
public abstract class AbstractLockFuture<T> implements Future<T> {
    /**
     * Held for the whole of get, cancel, awaitDone and signalWaiters, so computation and
     * cancellation never overlap.
     */
    public final Lock lock;
    public final Condition condition;
    public final FutureListener<T> listener;

    /**
     * Volatile so that isDone and isCancelled can read the flags without taking the lock.
     */
    public volatile boolean done;
    public volatile boolean cancelled;
    public T result;

    public AbstractLockFuture(final Lock lock, final FutureListener<T> listener) {
        super();
        this.lock = lock;
        this.condition = lock.newCondition();
        this.listener = listener;
    }

    /**
     * Called from get with the lock held. An IOException makes the future fail, while an
     * InterruptedException or TimeoutException passes through and leaves it not done, so a later
     * get computes again.
     */
    public abstract T computeResult(long timeout, TimeUnit timeUnit)
            throws IOException, InterruptedException, TimeoutException;

    // Internals

    /**
     * Atomically releases the lock, blocks until the condition is signalled,
     * the dead-line expiry is reached or the current thread is interrupted.
     *
     * @param deadline The deadline. If {@code null}, then timeout section will be skipped.
     * @return {@code true} if signalled, {@code false} otherwise.
     * @throws InterruptedException if the operation has been cancelled or the thread is interrupted.
     */
    public boolean awaitDone(final Date deadline) throws InterruptedException {
        this.lock.lock();
        try {
            if (this.cancelled) {
                throw new InterruptedException("Operation interrupted");
            }

            final boolean signalled;
            if (deadline != null) {
                // awaitUntil returns false once the deadline passes without a signal.
                signalled = this.condition.awaitUntil(deadline);
            } else {
                this.condition.await();
                signalled = true;
            }

            // Checked again after waking, because cancel also signals the condition; a cancelled
            // wait throws instead of returning.
            if (this.cancelled) {
                throw new InterruptedException("Operation interrupted");
            }

            return signalled;
        } finally {
            this.lock.unlock();
        }
    }

    public void signalWaiters() {
        this.lock.lock();
        try {
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    // Public

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        this.lock.lock();
        try {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.cancelled = true;
            if (this.listener != null) {
                this.listener.onCancel();
            }
            this.condition.signalAll();
            return true;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            // Passes a zero timeout to computeResult. A TimeoutException is wrapped in
            // ExecutionException because this overload cannot throw it.
            return get(0, TimeUnit.MILLISECONDS);
        } catch (final TimeoutException ex) {
            throw new ExecutionException(ex);
        }
    }

    @Override
    public T get(final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        org.apache.http.util.Args.notNull(unit, "Time unit");
        this.lock.lock();
        try {
            if (this.done) {
                return this.result;
            }
            this.result = computeResult(timeout, unit);
            this.done = true;
            if (this.listener != null) {
                this.listener.onSuccess(this.result);
            }
            return this.result;
        } catch (final IOException ex) {
            this.done = true;
            // On I/O failure the future is marked done with a null result, so later calls to get
            // return null instead of retrying.
            this.result = null;
            if (this.listener != null) {
                this.listener.onFailure(ex);
            }
            throw new ExecutionException(ex);
        } finally {
            this.lock.unlock();
        }
    }

}
