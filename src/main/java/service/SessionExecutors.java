/*
 * Owns four lazily rebuilt session pools and a list of message ids for submitted send tasks. Every
 * submit method and the teardown snapshot share the instance monitor, so no pool receives work
 * between being shut down and being replaced. Main and immediate submissions first queue a config
 * refresh when certificate setup is needed. The teardown job stops the pools, waits outside the
 * lock, clears the id list and finally clears BaseService's shutdown flag.
 */
package service;

import app.events2.SynchronizedListFactory;
import app.service.BaseService;
import app.service.MessageTaskService;
import app.log.LogHelper;
import app.net.tls.CertificateManager;
import app.net.tls.ConfigRefreshTask;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionExecutors extends ExecutorShutdownTask
{
    private static final String LOG_TAG = "p";
    private static SessionExecutors instance;
    /**
     * Message ids added by executeWithToken; entries stay until removeToken or the teardown clears
     * them, and the same id can appear twice.
     */
    private List<String> mTokens;
    private ExecutorService executor;
    private ExecutorService avatarsExecutor;
    private ExecutorService immediateExecutor;
    private ExecutorService refreshTokenExecutor;

    private SessionExecutors()
    {
        mTokens = SynchronizedListFactory.newSynchronizedList();
        executor = Executors.newSingleThreadExecutor();
        avatarsExecutor = Executors.newSingleThreadExecutor();
        // A fixed pool of one thread, so immediate work and send tasks run strictly in submission
        // order.
        immediateExecutor = Executors.newFixedThreadPool(1);
        refreshTokenExecutor = Executors.newSingleThreadExecutor();
    }

    public static SessionExecutors getInstance()
    {
        if (instance == null) {
            instance = new SessionExecutors();
        }
        return instance;
    }

    @Override
    public Runnable createTask()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                ExecutorService executor;
                ExecutorService avatarsExecutor;
                ExecutorService immediateExecutor;
                ExecutorService refreshTokenExecutor;
                // Same monitor as the synchronized submit methods: no task can be queued on a pool
                // after it is captured here, and the next submission sees null and builds a new
                // one.
                synchronized (SessionExecutors.this) {
                    executor = SessionExecutors.this.executor;
                    avatarsExecutor = SessionExecutors.this.avatarsExecutor;
                    immediateExecutor = SessionExecutors.this.immediateExecutor;
                    refreshTokenExecutor = SessionExecutors.this.refreshTokenExecutor;

                    if (SessionExecutors.this.executor != null) {
                        SessionExecutors.this.executor.shutdown();
                    }
                    if (SessionExecutors.this.avatarsExecutor != null) {
                        SessionExecutors.this.avatarsExecutor.shutdown();
                    }
                    if (SessionExecutors.this.immediateExecutor != null) {
                        SessionExecutors.this.immediateExecutor.shutdown();
                    }
                    if (SessionExecutors.this.refreshTokenExecutor != null) {
                        SessionExecutors.this.refreshTokenExecutor.shutdown();
                    }

                    SessionExecutors.this.executor = null;
                    SessionExecutors.this.avatarsExecutor = null;
                    SessionExecutors.this.immediateExecutor = null;
                    SessionExecutors.this.refreshTokenExecutor = null;
                }

                // Waiting happens after the lock is released, so submitters are not blocked for
                // the up to 4 × 120 s = 480 s these waits can take.
                shutdownAndAwait(executor, "mExecutor", LOG_TAG);
                shutdownAndAwait(avatarsExecutor, "mAvatarsExecutor", LOG_TAG);
                shutdownAndAwait(immediateExecutor, "mImmediateExecutor", LOG_TAG);
                shutdownAndAwait(refreshTokenExecutor, "mRefreshTokenExecutor", LOG_TAG);
                LogHelper.debugCategorized(LOG_TAG, null, "All executors are terminated");

                mTokens.clear();
                // Runs only after all four waits end, so CachingExecutors accepts work again once
                // this group is down, whether or not its own teardown has finished.
                BaseService.setShutdown(false);
            }
        };
    }

    void addToken(String messageId)
    {
        mTokens.add(messageId);
    }

    public synchronized void executeOnMainExecutor(Runnable runnable)
    {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Queued before the caller's runnable on the same one-thread pool, so the refresh runs
        // first.
        scheduleIfNeeded(executor);
        executor.execute(runnable);
    }

    public synchronized void executeOnAvatars(Runnable runnable)
    {
        if (avatarsExecutor == null) {
            avatarsExecutor = Executors.newSingleThreadExecutor();
        }
        avatarsExecutor.execute(runnable);
    }

    private void scheduleIfNeeded(ExecutorService executorService)
    {
        // Disables the certificate manager and queues ConfigRefreshTask(0) only when setup is
        // needed for the app context; the avatar and refresh pools skip this check.
        if (CertificateManager.getInstance().needsSetup(CTAppExtension.getAppContext())) {
            CertificateManager.getInstance().setDisabled(true);
            executorService.execute(new ConfigRefreshTask(0));
        }
    }

    public synchronized void executeOnImmediate(Runnable runnable)
    {
        if (immediateExecutor == null) {
            immediateExecutor = Executors.newFixedThreadPool(1);
        }
        scheduleIfNeeded(immediateExecutor);
        immediateExecutor.execute(runnable);
    }

    public synchronized void executeWithToken(@NonNull MessageTaskService.SendMessageTask messageTask)
    {
        if (immediateExecutor == null) {
            immediateExecutor = Executors.newFixedThreadPool(1);
        }
        scheduleIfNeeded(immediateExecutor);
        // The id is recorded before the task is queued, so copyTokens already lists it while the
        // task still waits.
        addToken(messageTask.getMessageId());
        immediateExecutor.execute(messageTask);
    }

    public synchronized void executeOnRefresh(Runnable runnable)
    {
        if (refreshTokenExecutor == null) {
            refreshTokenExecutor = Executors.newSingleThreadExecutor();
        }
        refreshTokenExecutor.execute(runnable);
    }

    @NonNull
    public List<String> copyTokens()
    {
        List<String> tokens = new ArrayList<>();
        // Copies while holding the list's own monitor and returns an independent ArrayList, so
        // later adds and removes do not show in the result.
        synchronized (mTokens) {
            tokens = new ArrayList<>(mTokens);
        }
        return tokens;
    }

    public void removeToken(String token)
    {
        mTokens.remove(token);
    }
}
