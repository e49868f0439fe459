/*
 * Holds one single-thread executor, so commands passed to execute run one at a time, in submission
 * order, on a background thread.
 */
package service;

import app.log.LogHelper;
import app.model3.LogCategory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceExecutor
{
    private static final String LOG_TAG = "i";
    private static ServiceExecutor instance;
    private ExecutorService executor;

    private ServiceExecutor ()
    {
        executor = Executors.newSingleThreadExecutor();
    }

    public synchronized static ServiceExecutor getInstance ()
    {
        if (instance == null) {
            instance = new ServiceExecutor();
        }
        return instance;
    }

    public void execute (Runnable command)
    {
        // Checking isShutdown first turns a shut-down pool into a logged warning and a dropped
        // command instead of a rejection exception.
        if (!executor.isShutdown()) {
            executor.execute(command);
        } else {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "ServiceExecutor Log Service was shutdown");
        }
    }
}
