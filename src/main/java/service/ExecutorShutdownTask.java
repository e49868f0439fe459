/*
 * Base for executor holders whose createTask returns a teardown job; subclasses stop their pools
 * and then call shutdownAndAwait on each one to block until it ends.
 */
package service;

import app.log.LogHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorShutdownTask
{
    public abstract Runnable createTask ();

    // Waits for an already shut-down executor, forcing it to stop after the first timeout
    protected final void shutdownAndAwait (ExecutorService executor, String instanceName, String logTag)
    {
        try {
            // A null executor skips both waits and is still logged as terminated.
            if (executor != null && !executor.awaitTermination(60, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    LogHelper.debugCategorized(logTag, null, instanceName + " wasn't terminated");
                    return;
                }
            }

            LogHelper.debugCategorized(logTag, null, instanceName + " terminated");
        } catch (InterruptedException ex) {
            // An interrupt during either wait is logged, and this executor gets no further wait or
            // forced stop.
            LogHelper.logErrorWithException(logTag, null, "Shutdown "+instanceName+" Exception", ex);
        }
    }

}
