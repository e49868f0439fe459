/*
 * Keeps five independent worker pools for caching, image, file, immediate-file and avatar work,
 * each created at construction and rebuilt on demand. The executeOn methods hand a runnable to one
 * pool but silently drop it while BaseService reports shutdown. createTask builds the teardown job
 * that ThreadManager.startAll runs: it stops every pool, clears the fields so later submissions
 * start fresh pools, then waits for the old ones to finish.
 */
package service;

import app.log.LogHelper;
import app.service.BaseService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachingExecutors extends ExecutorShutdownTask
{
    private static final String LOG_TAG = "o";
    private static CachingExecutors instance;
    private ExecutorService cachingExecutor;
    private ExecutorService imageLoaderExecutor;
    private ExecutorService fileLoaderExecutor;
    /**
     * One thread, so immediate file jobs run one at a time in order, separate from the queue of
     * fileLoaderExecutor.
     */
    private ExecutorService fileLoaderImmediateExecutor;
    private ExecutorService avatarLoaderExecutor;

    private CachingExecutors ()
    {
        cachingExecutor = Executors.newFixedThreadPool(2);
        imageLoaderExecutor = Executors.newFixedThreadPool(2);
        fileLoaderExecutor = Executors.newSingleThreadExecutor();
        avatarLoaderExecutor = Executors.newFixedThreadPool(2);
        fileLoaderImmediateExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Creates the instance on first use; later calls return the same object even after teardown,
     * since only its pools are replaced.
     */
    public static CachingExecutors getInstance ()
    {
        if (instance == null) {
            instance = new CachingExecutors();
        }
        return instance;
    }

    @Override
    public Runnable createTask()
    {
        return new Runnable()
        {
            @Override
            public void run ()
            {
                // Snapshot the current pools first, because the fields are nulled below and the
                // waits still need the old instances.
                ExecutorService cachingExecutor = CachingExecutors.this.cachingExecutor;
                ExecutorService imageLoaderExecutor = CachingExecutors.this.imageLoaderExecutor;
                ExecutorService fileLoaderExecutor = CachingExecutors.this.fileLoaderExecutor;
                ExecutorService fileLoaderImmediateExecutor = CachingExecutors.this.fileLoaderImmediateExecutor;
                ExecutorService avatarLoader = CachingExecutors.this.avatarLoaderExecutor;

                // shutdown only stops new submissions; queued and running tasks still finish.
                if (CachingExecutors.this.cachingExecutor != null) {
                    CachingExecutors.this.cachingExecutor.shutdown();
                }
                if (CachingExecutors.this.imageLoaderExecutor != null) {
                    CachingExecutors.this.imageLoaderExecutor.shutdown();
                }
                if (CachingExecutors.this.fileLoaderExecutor != null) {
                    CachingExecutors.this.fileLoaderExecutor.shutdown();
                }
                if (CachingExecutors.this.fileLoaderImmediateExecutor != null) {
                    CachingExecutors.this.fileLoaderImmediateExecutor.shutdown();
                }
                if (CachingExecutors.this.avatarLoaderExecutor != null) {
                    CachingExecutors.this.avatarLoaderExecutor.shutdown();
                }

                // With the fields null, any executeOn call after the shutdown flag is cleared
                // builds a new pool instead of reaching a shut-down one, which would reject the
                // task.
                CachingExecutors.this.cachingExecutor = null;
                CachingExecutors.this.imageLoaderExecutor = null;
                CachingExecutors.this.fileLoaderExecutor = null;
                CachingExecutors.this.fileLoaderImmediateExecutor = null;
                CachingExecutors.this.avatarLoaderExecutor = null;

                // Waits run one after another, each up to 60 s plus another 60 s after
                // shutdownNow, so the whole teardown can take up to 5 × 120 s = 600 s.
                shutdownAndAwait(cachingExecutor, "mCachingExecutor", LOG_TAG);
                shutdownAndAwait(imageLoaderExecutor, "mImageLoaderExecutor", LOG_TAG);
                shutdownAndAwait(fileLoaderExecutor, "mFileLoaderExecutor", LOG_TAG);
                shutdownAndAwait(fileLoaderImmediateExecutor, "mFileLoaderImmediateExecutor", LOG_TAG);
                shutdownAndAwait(avatarLoader, "mAvatarLoaderExecutor", LOG_TAG);

                LogHelper.debugCategorized(LOG_TAG, null, "All executors are terminated");
            }
        };
    }

    /**
     * Drops the runnable without error while shutdown is flagged; otherwise it rebuilds the
     * two-thread pool if teardown cleared it, then submits.
     */
    public void executeOnAvatarLoader (Runnable runnable)
    {
        if (BaseService.isShutdown()) {
            return;
        }
        if (avatarLoaderExecutor == null) {
            avatarLoaderExecutor = Executors.newFixedThreadPool(2);
        }
        avatarLoaderExecutor.execute(runnable);
    }

    public void executeOnCaching (Runnable runnable)
    {
        if (BaseService.isShutdown()) {
            return;
        }
        if (cachingExecutor == null) {
            cachingExecutor = Executors.newFixedThreadPool(2);
        }
        cachingExecutor.execute(runnable);
    }

    public void executeOnFileLoader (Runnable runnable)
    {
        if (BaseService.isShutdown()) {
            return;
        }
        // Rebuilt as a single thread, matching the constructor, so file loads stay one at a time
        // in submission order.
        if (fileLoaderExecutor == null) {
            fileLoaderExecutor = Executors.newSingleThreadExecutor();
        }
        fileLoaderExecutor.execute(runnable);
    }

    public void executeOnFileLoaderImmediate (Runnable runnable)
    {
        if (BaseService.isShutdown()) {
            return;
        }
        if (fileLoaderImmediateExecutor == null) {
            fileLoaderImmediateExecutor = Executors.newSingleThreadExecutor();
        }
        fileLoaderImmediateExecutor.execute(runnable);
    }

    public void executeOnImageLoader (Runnable runnable)
    {
        if (BaseService.isShutdown()) {
            return;
        }
        if (imageLoaderExecutor == null) {
            imageLoaderExecutor = Executors.newFixedThreadPool(2);
        }
        imageLoaderExecutor.execute(runnable);
    }
}
