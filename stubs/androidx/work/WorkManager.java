// Stand-in for androidx.work's WorkManager: runs enqueued unique work on a background thread (one-time work after its delay, periodic work at once and then every interval) while its constraints are met, and answers which work is in which state.
package androidx.work;

import android.content.Context;
import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    /** How long one-time work waits before it checks its constraints again. */
    private static final long CONSTRAINT_RETRY_MILLIS = 60_000L;
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Work lives only in this map and the executor, so it is lost when the process ends, unlike
     * the library, which keeps enqueued work in its database.
     */
    private final Map<String, Work> uniqueWork = new LinkedHashMap<>();

    private final class Work {
        volatile WorkRequest request;
        volatile WorkInfo.State state = WorkInfo.State.ENQUEUED;
        ScheduledFuture<?> future;

        Work(WorkRequest request) {
            this.request = request;
        }

        void start() {
            if (request instanceof PeriodicWorkRequest) {
                long interval = ((PeriodicWorkRequest) request).intervalMillis;
                future = executor.scheduleAtFixedRate(this::runPeriodic, 0, interval, TimeUnit.MILLISECONDS);
            } else {
                future = executor.schedule(this::runOnce, ((OneTimeWorkRequest) request).initialDelayMillis, TimeUnit.MILLISECONDS);
            }
        }

        void cancel() {
            state = WorkInfo.State.CANCELLED;
            // A worker already running is not told to stop here, unlike the library, which calls
            // its onStopped; its result is then dropped because the state is CANCELLED.
            future.cancel(false);
        }

        private void runPeriodic() {
            if (state == WorkInfo.State.CANCELLED || !request.constraints.areMet(context)) {
                return;
            }
            doWork();
            if (state != WorkInfo.State.CANCELLED) {
                state = WorkInfo.State.ENQUEUED;
            }
        }

        private void runOnce() {
            if (state == WorkInfo.State.CANCELLED) {
                return;
            }
            if (!request.constraints.areMet(context)) {
                // Unmet constraints are polled once a minute in this stub; the library instead
                // waits for the constraint to change.
                future = executor.schedule(this::runOnce, CONSTRAINT_RETRY_MILLIS, TimeUnit.MILLISECONDS);
                return;
            }
            ListenableWorker.Result result = doWork();
            if (state == WorkInfo.State.CANCELLED) {
                return;
            }
            if (result instanceof ListenableWorker.Result.Retry) {
                state = WorkInfo.State.ENQUEUED;
                // A retry always waits a fixed minute, unlike the library's backoff policy, which
                // is exponential from 30 seconds by default.
                future = executor.schedule(this::runOnce, CONSTRAINT_RETRY_MILLIS, TimeUnit.MILLISECONDS);
            } else {
                state = result instanceof ListenableWorker.Result.Success ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED;
            }
        }

        private ListenableWorker.Result doWork() {
            WorkRequest current = request;
            state = WorkInfo.State.RUNNING;
            try {
                ListenableWorker worker = current.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(current.getId()));
                if (!(worker instanceof Worker)) {
                    throw new IllegalStateException(current.workerClass.getName() + " is not a Worker");
                }
                return ((Worker) worker).doWork();
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "Worker " + current.workerClass.getName() + " failed", e);
                return ListenableWorker.Result.failure();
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

    public synchronized Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy,
            OneTimeWorkRequest request) {
        Work existing = uniqueWork.get(uniqueWorkName);
        if (existing != null && !existing.state.isFinished()) {
            // APPEND and APPEND_OR_REPLACE act like REPLACE here and cancel the existing work,
            // where the library chains the new work after it.
            if (policy == ExistingWorkPolicy.KEEP) {
                return Operation.SUCCESS;
            }
            existing.cancel();
        }
        Work work = new Work(request);
        uniqueWork.put(uniqueWorkName, work);
        work.start();
        return Operation.SUCCESS;
    }

    public synchronized Operation enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
            PeriodicWorkRequest request) {
        Work existing = uniqueWork.get(uniqueWorkName);
        if (existing != null && !existing.state.isFinished()) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP) {
                return Operation.SUCCESS;
            }
            // In this stub, UPDATE swaps the request in place only when the interval is unchanged
            // and otherwise cancels and restarts, where the library updates the pending work in
            // either case.
            if (policy == ExistingPeriodicWorkPolicy.UPDATE && existing.request instanceof PeriodicWorkRequest
                    && ((PeriodicWorkRequest) existing.request).intervalMillis == request.intervalMillis) {
                existing.request = request;
                return Operation.SUCCESS;
            }
            existing.cancel();
        }
        Work work = new Work(request);
        uniqueWork.put(uniqueWorkName, work);
        work.start();
        return Operation.SUCCESS;
    }

    public synchronized Operation cancelUniqueWork(String uniqueWorkName) {
        Work existing = uniqueWork.get(uniqueWorkName);
        if (existing != null && !existing.state.isFinished()) {
            existing.cancel();
        }
        return Operation.SUCCESS;
    }

    /** Obfuscated name some callers use for cancelUniqueWork. */
    public Operation g(String uniqueWorkName) {
        return cancelUniqueWork(uniqueWorkName);
    }

    public synchronized ListenableFuture<List<WorkInfo>> getWorkInfos(WorkQuery query) {
        List<WorkInfo> infos = new ArrayList<>();
        for (Map.Entry<String, Work> entry : uniqueWork.entrySet()) {
            Work work = entry.getValue();
            WorkInfo.State state = work.state;
            if (query.matches(entry.getKey(), state)) {
                infos.add(new WorkInfo(work.request.getId(), state, work.request.getTags()));
            }
        }
        return Futures.immediateFuture(infos);
    }
}
