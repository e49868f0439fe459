/*
 * Lazily creates one shared instance that holds three executors and a main-looper Handler.
 * Background work goes to either a growing cached pool or a single worker thread, chosen by a
 * boolean. Delayed and periodic work goes to a one-thread scheduler. UI work is posted to the main
 * thread. Every executor path checks isShutdown first; if the executor is shut down it logs a
 * warning instead of submitting, and returns null where a handle or result is expected.
 * invokeWithTimeout is built on submit and blocks its caller until the result arrives or the
 * timeout ends.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.format.StringConcat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.log.LogHelper;

/**
 * thread management
 */
public class ThreadManager {
    public static final String LOG_TAG = "a";
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile ThreadManager instance = null;
    public ExecutorService cachedPool;
    public ExecutorService singlePool;
    public ScheduledExecutorService scheduler;
    public Handler mainHandler;


    /**
     * Returns instance of {@link ThreadManager}
     *
     * @return instance
     */
    public static ThreadManager getInstance() {
        // Copying the field into a local means the usual already-created path does only one
        // volatile read.
        ThreadManager localInstance = ThreadManager.instance;
        if (localInstance == null) {
            synchronized (ThreadManager.class) {
                // The field is read again under the lock, so two threads that both saw null
                // outside it still create only one instance.
                localInstance = ThreadManager.instance;
                if (localInstance == null) {
                    ThreadManager.instance = localInstance = new ThreadManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * The constructor is public, so each direct call builds its own pools and threads, apart from
     * the shared instance.
     */
    public ThreadManager() {
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The Handler is bound to the main looper, so posted runnables run on the UI thread
        // whichever thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * call  on cached thread
     */
    public void execute(Runnable command) {
        executeOn(command, true);
    }

    /**
     * With cached true, tasks run at once on pooled threads, possibly concurrently. With cached
     * false, tasks run one at a time in submission order. On a shut-down executor the command is
     * dropped after a log line.
     */
    public void executeOn(Runnable command, boolean cached) {
        if (cached) {
            if (!cachedPool.isShutdown()) {
                cachedPool.execute(command);
            } else {
                LogHelper.warnCategorized(LOG_TAG, null, "ServiceExecutor UI Service was shutdown");
            }
        } else {
            if (!singlePool.isShutdown()) {
                singlePool.execute(command);
            } else {
                LogHelper.warnCategorized(LOG_TAG, null, "mExecutorServiceSingleThread UI Service was shutdown");
            }
        }
    }

    /**
     * post to main thread
     */
    public void postToMain(@NonNull Runnable command) {
        mainHandler.post(command);
    }

    /**
     * post to main thread after delay
     */
    public void postToMainDelayed(@NonNull Runnable command, long delayMillis) {
        // The command runs on the main thread no sooner than delayMillis after posting.
        mainHandler.postDelayed(command, delayMillis);
    }

    /**
     * schedule task
     */
    @Nullable
    public ScheduledFuture<?> schedule(@NonNull Runnable command, long delayMillis) {
        // Returns null when the scheduler is shut down, so callers must null-check before using
        // the future to cancel.
        if (!scheduler.isShutdown()) {
            return scheduler.schedule(command, delayMillis, TimeUnit.MILLISECONDS);
        } else {
            LogHelper.warnCategorized(LOG_TAG, null, "ScheduledExecutorService UI Service was shutdown");
            return null;
        }

    }

    /**
     * Schedule task at fixed rate
     */
    @Nullable
    public ScheduledFuture<?> scheduleAtFixedRate(@NonNull Runnable command, long initialDelayMillis, long periodMillis) {
        // Runs are spaced from the start of the first run. For example, an initial delay of 0 and
        // a period of 1000 give starts at 0, 1000, 2000 ms. All scheduled tasks share one thread,
        // so a long run delays the others, and an exception thrown by a run stops the later runs.
        if (!scheduler.isShutdown()) {
            return scheduler.scheduleAtFixedRate(command, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
        } else {
            LogHelper.warnCategorized(LOG_TAG, null, "ScheduledExecutorService UI Service was shutdown");
            return null;
        }
    }

    /**
     * invoke task with possibility of setting timeout. Be aware of blockinh calls!
     *
     * @param callable task to call
     * @param cached   executor cached/single
     * @param timeout  timeout in millis
     * @throws TimeoutException in case of true timeout
     */
    @Nullable
    public <T> T invokeWithTimeout(Callable<T> callable, boolean cached, long timeout) throws TimeoutException {
        // A null future means the chosen executor was shut down; the method then falls through and
        // returns null.
        Future<T> future = submit(callable, cached);
        if (future != null) {
            try {
                // Blocks the calling thread for up to timeout ms; for example, 500 waits at most
                // half a second.
                return future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (TimeoutException eTimeout) {
                // cancel(true) interrupts the worker so the task stops instead of running on after
                // the caller has given up. Only the timeout is rethrown.
                future.cancel(true);
                LogHelper.warnCategorized(LOG_TAG, null, StringConcat.concat("Task finished by timeout(", timeout,")"));
                throw eTimeout;
            } catch (ExecutionException eEx) {
                // A failure inside the task is logged, not thrown, so the caller gets null, the
                // same as a task that returned null.
                LogHelper.warnCategorized(LOG_TAG, null, "Task Timeout exception=" + eEx.getMessage());
            } catch (InterruptedException eIntr) {
                // Interruption of the waiting thread also ends in a null return.
                LogHelper.warnCategorized(LOG_TAG, null, "Task interrupted exception=" + eIntr.getMessage());
            }
        }
        return null;

    }


    /**
     * submit callable task for execution
     *
     * @param task   callable
     * @param cached defines name/type of thread
     * @return Future or null if thread is shutdown or pool is unaveilable
     */
    @Nullable
    public <T> Future<T> submit(Callable<T> task, boolean cached) {
        // Chooses the executor the same way as executeOn, but returns the Future so the caller can
        // wait on the result or cancel it.
        if (cached) {
            if (!cachedPool.isShutdown()) {
                return cachedPool.submit(task);
            } else {
                LogHelper.warnCategorized(LOG_TAG, null, "ServiceExecutor UI Service was shutdown");
            }
        } else {
            if (!singlePool.isShutdown()) {
                return singlePool.submit(task);
            } else {
                LogHelper.warnCategorized(LOG_TAG, null, "mExecutorServiceSingleThread UI Service was shutdown");
            }
        }
        return null;
    }

}
