/*
 * Holds a single result that exactly one of set, setException or cancel can supply. Each takes the
 * monitor and returns false if done is already true; otherwise it records its outcome, sets done,
 * wakes every waiter with notifyAll, and then calls the listener outside the lock. Both get
 * methods wait on the same monitor until done and hand over through getValueOrThrow, which turns
 * cancellation or a stored exception into the matching throw.
 */
package app.future;

import com.google.common.base.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that is completed through {@link #set} or {@link #setException} and
 * notifies an optional {@link FutureListener} on success, failure or cancellation.
 */
public class AbstractFuture<T> implements Future<T>, Cancellable {

    /**
     * May be null; every completion path checks for null before calling it.
     */
    private final FutureListener<T> listener;

    /**
     * These fields are written only inside synchronized blocks, and volatile lets isDone and
     * isCancelled read them without taking the monitor.
     */
    private volatile boolean done;
    private volatile boolean cancelled;
    private volatile T value;
    private volatile Exception exception;

    public AbstractFuture(final FutureListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean cancel() {
        return cancel(true);
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (done) return false;
            done = true;
            cancelled = true;
            notifyAll();
        }
        // The listener runs after the monitor is released, so its callback never runs while
        // holding this future's lock.
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public synchronized T get() throws InterruptedException, ExecutionException {
        // Rechecks done after each wake, since wait may return spuriously.
        while (!done)
            wait();
        return getValueOrThrow();
    }

    @Override
    public synchronized T get(final long timeout, final TimeUnit timeUnit) throws
                                                                           InterruptedException,
                                                                           ExecutionException,
                                                                           TimeoutException {
        Preconditions.checkNotNull(timeUnit, "Time unit");
        long msecs = timeUnit.toMillis(timeout);
        // startTime is only read inside the loop, which is reached only when msecs is positive.
        long startTime = (msecs <= 0) ? 0 : System.currentTimeMillis();
        long waitTime = msecs;

        if (done) {
            return getValueOrThrow();
        } else if (waitTime <= 0) {
            throw new TimeoutException();
        } else {
            for (; ; ) {
                wait(waitTime);
                if (done) {
                    return getValueOrThrow();
                } else {
                    // The remaining wait is the full timeout minus the elapsed time: with a 500 ms
                    // timeout and a wake after 200 ms without completion, the next wait is 300 ms.
                    waitTime = msecs - (System.currentTimeMillis() - startTime);
                    if (waitTime <= 0)
                        throw new TimeoutException();
                }
            }
        }
    }

    public boolean set(final T value) {
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            this.value = value;
            notifyAll();
        }
        if (listener != null) {
            listener.onSuccess(value);
        }
        return true;
    }

    public boolean setException(final Exception exception) {
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            this.exception = exception;
            notifyAll();
        }
        if (listener != null) {
            listener.onFailure(exception);
        }
        return true;
    }

    /**
     * A non-null exception takes precedence. After cancel this throws
     * {@link CancellationException}.
     */
    public final T getValueOrThrow() throws ExecutionException {
        // Only one completion succeeds, so at most one of cancelled and exception is ever set.
        if (cancelled) {
            throw new CancellationException();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        // Null when set was given null.
        return value;
    }
}
