/*
 * Periodically refreshes the pager reminder and syncs configurations for active members as
 * network-constrained WorkManager work. schedulePeriodic enqueues it under one unique name;
 * scheduleKeep leaves an existing schedule as it is, and scheduleUpdate updates it. Each run
 * checks voice readiness, then login, then ongoing calls before syncing, and a logged-out user
 * also cancels the schedule.
 */
package com.dravenex.secureline.executive.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.codec.VoiceCall;
import app.device.DeviceUtils;
import voice.ExceptionLogger;
import app.init.AppInit;
import app.di2.AppLifecycle;
import app.log.LogHelper;
import app.pager.PagerReminder;
import app.build.PrefsStore;
import app.notify.SyncManager;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class SyncMessagesAndConversationsWork extends Worker {

    // full class name
    public static final String uniqueWorkName = SyncMessagesAndConversationsWork.class.getName();

    /**
     * Used as the repeat interval in minutes (90), with a 45-minute flex window, so each run falls
     * in the last 45 minutes of its 90-minute period.
     */
    public static final byte syncCode = 90;
    public static final String logTag = SyncMessagesAndConversationsWork.class.getSimpleName();

    public SyncMessagesAndConversationsWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void scheduleKeep() {
        schedulePeriodic(ExistingPeriodicWorkPolicy.KEEP);
    }

    public static void scheduleUpdate() {
        schedulePeriodic(ExistingPeriodicWorkPolicy.UPDATE);
    }

    public static void schedulePeriodic(@NonNull ExistingPeriodicWorkPolicy policy) {
        //Init network constraint
        Constraints.Builder builder = new Constraints.Builder();
        // Runs are held until the device has a connected network.
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                SyncMessagesAndConversationsWork.class, syncCode, TimeUnit.MINUTES, 45L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag(uniqueWorkName)
                .build();
        Context context = CTAppExtension.getAppContext();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(uniqueWorkName, policy, request);
        LogHelper.debugCategorized(logTag, null, "Work: Sync Messages: startPeriodic. Name=" + uniqueWorkName);
    }

    public static void cancel() {
        Context context = CTAppExtension.getAppContext();
        WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName);
        LogHelper.debugCategorized(logTag, null, "Work: Sync Messages: CANCEL");
    }

    /* Runs periodically (every 90 minutes, with flex) while a network connection is available.
     * Postponed while there are active calls.
     * */
    @NonNull
    @Override
    public Result doWork() {
        AppInit.initialize();

        if (!AppLifecycle.isVoiceReady()) {
            return new Result.Failure();
        }

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            // Cancelling removes the periodic schedule itself, so no further runs happen until it
            // is scheduled again.
            cancel();
            return new Result.Failure();
        }

        try {
            if (!VoiceCall.getOngoingCalls().isEmpty()) {
                LogHelper.debugCategorized(logTag, null, "Work: retry later work request, because there are active calls.");
                // Retry makes WorkManager rerun this work after its backoff delay instead of
                // syncing during a call.
                return new Result.Retry();
            }
        } catch (Exception e) {
            // A failure while checking calls is only logged, and the sync proceeds as if no call
            // were active.
            ExceptionLogger.logException(e, new StringBuilder("Work: Error checking on active calls: "), logTag, null);
        }

        LogHelper.debugCategorized(logTag, null, "Work: Sync Messages work run");

        syncMessagesAndConversations();

        LogHelper.debugCategorized(logTag, null, "Work: Sync Messages work finished successfully");
        DeviceUtils.logAppStandbyBucket(CTAppExtension.appContext, logTag);
        // Success is returned whenever this point is reached, because syncMessagesAndConversations
        // reports no outcome.
        return new Result.Success();
    }

    /**
     * Refreshes the PagerReminder first, then syncs configurations for active members, passing
     * logTag for their logging.
     */
    public final void syncMessagesAndConversations() {
        PagerReminder.getInstance().refresh();
        SyncManager.getInstance().syncConfigurationsForActiveMembers(logTag);
    }
}
