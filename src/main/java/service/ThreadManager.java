/*
 * Runs the teardown of both executor groups on a cached pool and can clear BaseService's shutdown
 * flag.
 */
package service;

import app.service.BaseService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager
{
    private static ThreadManager instance;
    private ExecutorService threadPool;

    private ThreadManager ()
    {
        threadPool = Executors.newCachedThreadPool();
    }
    public static ThreadManager getInstance ()
    {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void disableThrottle ()
    {
        BaseService.setShutdown(false);
    }

    public void startAll ()
    {
        // Flags the shutdown, then tears down both executor groups in the background
        BaseService.setShutdown(true);
        // A cached pool can give each job its own thread, so both teardowns run concurrently and
        // startAll returns without waiting for either; the flag set above already makes
        // CachingExecutors drop new work.
        threadPool.execute(SessionExecutors.getInstance().createTask());
        threadPool.execute(CachingExecutors.getInstance().createTask());
    }
}
