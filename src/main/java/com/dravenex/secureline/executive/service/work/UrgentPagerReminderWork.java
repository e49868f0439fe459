/*
 * Schedules, queries and runs a one-time pager reminder through WorkManager under a single unique
 * name. scheduleReminder enqueues it with REPLACE, so a new call discards any pending reminder and
 * only the latest delay counts; cancel removes it. queryReminderScheduled blocks on a WorkManager
 * lookup, and checkReminderScheduledAsync moves that lookup to ThreadManager and reports the
 * answer to a consumer. When the work runs, doWork starts notifying only if
 * PagerReminder.beep(true) returns true.
 */
package com.dravenex.secureline.executive.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.async.ThreadManager;
import app.log.LogHelper;
import app.pager.PagerReminder;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.google.common.util.concurrent.ListenableFuture;


import androidx.work.OneTimeWorkRequest;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

public class UrgentPagerReminderWork extends Worker {
    public static final String logTag = UrgentPagerReminderWork.class.getSimpleName();
    public static final String uniqueWorkName = UrgentPagerReminderWork.class.getName();

    public UrgentPagerReminderWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void checkReminderScheduledAsync(@NonNull Consumer<Boolean> isScheduledConsumer) {
        // The consumer is therefore called on the ThreadManager thread rather than on the calling
        // thread.
        ThreadManager.getInstance().execute(() ->
                UrgentPagerReminderWork.queryReminderScheduled(isScheduledConsumer));
    }

    @Deprecated
    public static boolean isReminderScheduled() {
        WorkQuery.Builder queryBuilder = WorkQuery.Builder.fromUniqueWorkNames(Arrays.asList(uniqueWorkName));
        queryBuilder.addStates(
                Arrays.asList(
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING
                ));

        return !queryBuilder.build().getUniqueWorkNames().isEmpty();
    }

    public static void scheduleReminder(long delay) {
        // The delay is in milliseconds; zero runs the reminder as soon as WorkManager allows.
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(UrgentPagerReminderWork.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build();
        WorkManager.getInstance(CTAppExtension.getAppContext())
                .enqueueUniqueWork(
                        uniqueWorkName,
                        ExistingWorkPolicy.REPLACE,
                        request
                );
    }

    public static void queryReminderScheduled(Consumer<Boolean> isScheduledConsumer) {
        WorkQuery.Builder queryBuilder = WorkQuery.Builder.fromUniqueWorkNames(Arrays.asList(uniqueWorkName));
        // BLOCKED counts too, so a reminder still waiting on prerequisites is reported as
        // scheduled.
        queryBuilder.addStates(
                Arrays.asList(
                        WorkInfo.State.BLOCKED,
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING
                ));
        WorkQuery query = queryBuilder.build();

        ListenableFuture<List<WorkInfo>> future =
                WorkManager.getInstance(CTAppExtension.getAppContext())
                        .getWorkInfos(query);

        // The consumer is always notified, with false on any failure.
        boolean isScheduled = false;
        try {
            // get() blocks the calling thread until WorkManager returns the matching work.
            List<WorkInfo> urgentPagerWorks = future.get();

            // Logged under WorkScheduler's tag rather than this class's logTag.
            LogHelper.debugCategorized(WorkScheduler.class.getSimpleName(), null, "Received list of scheduled Pager Reminder works[" + (urgentPagerWorks != null ? urgentPagerWorks.size() : "NULL") + "]");
            // True when at least one work under uniqueWorkName is in one of the three queried
            // states.
            isScheduled = urgentPagerWorks != null && !urgentPagerWorks.isEmpty();
        } catch (ExecutionException | InterruptedException e) {
            LogHelper.debugCategorized(WorkScheduler.class.getSimpleName(), null, "Getting Pager Reminder works exception: " + e.getMessage());
        } finally {
            isScheduledConsumer.accept(isScheduled);
        }
    }

    public static void cancel() {
        Context context = CTAppExtension.getAppContext();
        // Cancelling by unique name covers whatever scheduleReminder enqueued, since both use
        // uniqueWorkName.
        WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName);
    }

    @NonNull
    @Override
    public Result doWork() {
        PagerReminder pagerReminder = PagerReminder.getInstance();
        // beep(true) decides whether notifying starts; either way the work reports Success, so
        // WorkManager does not retry it.
        if (pagerReminder.beep(true)) {
            LogHelper.debugCategorized("PagerReminder", null, "Schedule[Work]");
            pagerReminder.startNotifying();
        }

        return new Result.Success();
    }
}
