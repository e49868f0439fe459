// Stand-in for androidx.work's WorkManager: runs enqueued periodic work on a background thread, first at once and then every interval while its constraints are met; unique work is kept, updated or replaced by name.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Scheduled> uniqueWork = new HashMap<>();

    private final class Scheduled {
        volatile PeriodicWorkRequest request;
        ScheduledFuture<?> future;

        void runOnce() {
            PeriodicWorkRequest current = request;
            if (!current.constraints.areMet(context)) {
                return;
            }
            try {
                ListenableWorker worker = current.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(current.getId()));
                if (!(worker instanceof Worker)) {
                    throw new IllegalStateException(current.workerClass.getName() + " is not a Worker");
                }
                // A periodic request runs again at its next interval whatever the result.
                ((Worker) worker).doWork();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Could not create worker " + current.workerClass.getName(), e);
            } catch (RuntimeException e) {
                Log.e(TAG, "Worker " + current.workerClass.getName() + " failed", e);
            }
        }
    }

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new WorkManager(app != null ? app : context);
        }
        return instance;
    }

    public synchronized Operation enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
            PeriodicWorkRequest request) {
        Scheduled existing = uniqueWork.get(uniqueWorkName);
        if (existing != null) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP) {
                return Operation.SUCCESS;
            }
            if (policy == ExistingPeriodicWorkPolicy.UPDATE
                    && existing.request.intervalMillis == request.intervalMillis) {
                existing.request = request;
                return Operation.SUCCESS;
            }
            existing.future.cancel(false);
        }
        final Scheduled scheduled = new Scheduled();
        scheduled.request = request;
        scheduled.future = executor.scheduleAtFixedRate(scheduled::runOnce, 0, request.intervalMillis, TimeUnit.MILLISECONDS);
        uniqueWork.put(uniqueWorkName, scheduled);
        return Operation.SUCCESS;
    }

    public synchronized Operation cancelUniqueWork(String uniqueWorkName) {
        Scheduled existing = uniqueWork.remove(uniqueWorkName);
        if (existing != null) {
            existing.future.cancel(false);
        }
        return Operation.SUCCESS;
    }

    /** Obfuscated name some callers use for cancelUniqueWork. */
    public Operation g(String uniqueWorkName) {
        return cancelUniqueWork(uniqueWorkName);
    }
}
