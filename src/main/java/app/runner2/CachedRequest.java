/*
 * Caches the Runner that subclasses build in createRunner, so repeated getRunner calls on one
 * request share one runner.
 */
package app.runner2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.runner.Request;
import org.junit.runner.Runner;

/**
 * Helper class for {@link Request}s that need to cache the result of {@link #createRunner()}
 *
 */
public abstract class CachedRequest extends Request {
    public volatile Runner runner;
    public final Lock lock = new ReentrantLock();

    @Override
    public final Runner getRunner() {
        // The volatile field lets callers skip the lock once it is set. The recheck under the lock
        // keeps two threads from both calling createRunner.
        if (runner == null) {
            lock.lock();
            try {
                if (runner == null) {
                    runner= createRunner();
                }
            } finally {
                lock.unlock();
            }
        }

        return runner;
    }

    public abstract Runner createRunner();
}
