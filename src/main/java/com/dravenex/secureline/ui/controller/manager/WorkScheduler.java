/*
 * Groups static helpers around WorkManager. runSyncWorks schedules the background works selected
 * by SyncWorkType, cancelAllWorks cancels named works, ensureMidnightWorkScheduled re-creates the
 * midnight work when no clearing work is pending, and logActiveWorks writes work states to the
 * debug log. The two query methods block the calling thread on the WorkManager future with get(),
 * so they belong on a background thread. notifyWorksChanged only hands a WorksTask to
 * ThreadManager and returns at once.
 */
package com.dravenex.secureline.ui.controller.manager;

import android.content.Context;

import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;
import com.dravenex.secureline.executive.service.work.ConversationShortcutsUpdateWork;
import com.dravenex.secureline.executive.service.work.MidnightPeriodicWork;
import com.dravenex.secureline.executive.service.work.RunAtMidnightWork;
import com.dravenex.secureline.executive.service.work.SyncMessagesAndConversationsWork;
import com.dravenex.secureline.executive.service.work.SyncSL2ConfigurationsWork;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.FeatureFlags;
import app.build.RuntimeFlags;

import app.async.ThreadManager;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.google.common.util.concurrent.ListenableFuture;


import app.audio.ExceptionLogger;

import app.navigation.WorksInfoLogger;
import app.navigation.WorksErrorLogger;
import app.navigation.WorksTask;

import app.log.LogHelper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

public class WorkScheduler {
    /**
     * allTypes builds a fresh array on each call, holding all three constants in declaration
     * order.
     */
    public enum SyncWorkType {
        MESSAGING_SYNC, CONFIGURATIONS_SYNC, APP_SHORTCUTS_UPDATE;

        public static SyncWorkType[] allTypes() {
            return new SyncWorkType[]{
                    MESSAGING_SYNC,
                    CONFIGURATIONS_SYNC,
                    APP_SHORTCUTS_UPDATE
            };
        }
    }

    /**
     * Both logging helpers print the same line: the work's string form followed by its state.
     */
    public static void logWorkState(String tag, WorkInfo workInfo) {
        LogHelper.debug(tag, null, "Work:" + workInfo
                + ".State=" + workInfo.getState());
    }

    public static void logOtherWorkState(String tag, WorkInfo workInfo) {
        LogHelper.debug(tag, null, "Work:" + workInfo
                + ".State=" + workInfo.getState());
    }

    /**
     * Looks up the three clearing works by unique name and counts only BLOCKED, ENQUEUED or
     * RUNNING ones. If none match, for example when the only clearing work has SUCCEEDED or been
     * CANCELLED, a new midnight work is scheduled; a null list schedules nothing.
     */
    public static void ensureMidnightWorkScheduled() {
        // The list of scheduled clearing works we need to check
        final List<String> clearingWorks = Arrays.asList(
                ClearingPeriodicWork.uniqueWorkName,
                RunAtMidnightWork.uniqueWorkName,
                MidnightPeriodicWork.Companion.getUniqueWorkName());
        // Query WorkManager for clearing works that are RUNNING, SCHEDULED or BLOCKED
        WorkQuery.Builder queryBuilder = WorkQuery.Builder.fromUniqueWorkNames(clearingWorks);
        queryBuilder.addStates(Arrays.asList(WorkInfo.State.BLOCKED,
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING));
        WorkQuery workQuery = queryBuilder.build();

        Context appContext = CTAppExtension.getAppContext();
        ListenableFuture<List<WorkInfo>> listFuture = WorkManager.getInstance(appContext).getWorkInfos(workQuery);
        try {
            // Blocks until WorkManager answers; a failure or interruption is only logged and
            // leaves the schedule unchanged.
            List<WorkInfo> listOfWorkInfo = listFuture.get();
            LogHelper.debug(WorkScheduler.class.getSimpleName(), null, "Received list of scheduled clearing works");
            if (listOfWorkInfo != null && listOfWorkInfo.isEmpty()) {
                LogHelper.debug(WorkScheduler.class.getSimpleName(), null, "There are no scheduled works. Scheduling new one.");
                // If the clearing work is missing - schedule new one at midnight.
                RunAtMidnightWork.scheduleMidnightWork();
            }
        } catch (ExecutionException | InterruptedException error) {
            LogHelper.debug(WorkScheduler.class.getSimpleName(), null, "Getting works exception: " + error.getMessage());
        }
    }


    /**
     * Cancels all works scheduled by work manager.
     */
    public static void cancelAllWorks(@NonNull Context context) {
        // Each work type cancels through its own helper; the configurations work needs the
        // context, the others do not.
        ClearingPeriodicWork.cancel();
        RunAtMidnightWork.cancel();
        SyncMessagesAndConversationsWork.cancel();
        SyncSL2ConfigurationsWork.Companion.cancel(context);
        MidnightPeriodicWork.Companion.cancel();

        if (!RuntimeFlags.isWrapped() && FeatureFlags.supportsConversationShortcuts) {
            ConversationShortcutsUpdateWork.getUniqueWorkInfo();
        }

        LogHelper.debug(WorkScheduler.class.getSimpleName(), null, "Works. Cancelled all.");
    }

    /**
     * Returns immediately; the WorksTask runs later on a ThreadManager thread.
     */
    public static void notifyWorksChanged() {
        ThreadManager.getInstance().execute(new WorksTask());
    }

    public static void runSyncWorks(@NonNull Context context, @NonNull
            SyncWorkType[] workTypes) {
        // Each type is checked independently, so order and duplicates in the array do not matter,
        // and an empty array schedules nothing.
        final List<SyncWorkType> workTypesList = Arrays.asList(workTypes);
        if (workTypesList.contains(SyncWorkType.MESSAGING_SYNC)) {
            SyncMessagesAndConversationsWork.scheduleUpdate();
        }

        if (workTypesList.contains(SyncWorkType.CONFIGURATIONS_SYNC)) {
            SyncSL2ConfigurationsWork.Companion.schedule(context);
        }

        if (workTypesList.contains(SyncWorkType.APP_SHORTCUTS_UPDATE)) {
            // The shortcut update is scheduled only when RuntimeFlags.isWrapped() is false and
            // conversation shortcuts are supported, the same condition cancelAllWorks checks.
            if (!RuntimeFlags.isWrapped() && FeatureFlags.supportsConversationShortcuts) {
                ConversationShortcutsUpdateWork.scheduleUpdate(true);
            }
        }
    }

    /*
     * Log active works. Helper method to track down issues with works.
     */
    public static void logActiveWorks() {
        // Runs two independent queries: ENQUEUED and RUNNING works go to WorksInfoLogger, then
        // SUCCEEDED, FAILED, BLOCKED and CANCELLED works go to WorksErrorLogger. Each query has
        // its own catch, so a failure in the first still lets the second run.
        WorkQuery query = WorkQuery.Builder.fromStates(Arrays.asList(
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING)).build();
        Context appContext = CTAppExtension.getAppContext();
        ListenableFuture<List<WorkInfo>> listFuture = WorkManager.getInstance(appContext).getWorkInfos(query);
        try {
            List<WorkInfo> listOfWorkInfo = listFuture.get();
            LogHelper.debug("WorksManager", null, "List of active works:" + listFuture);
            if (listOfWorkInfo != null) {
                listOfWorkInfo.forEach(new WorksInfoLogger("WorksManager"));
            }
        } catch (Exception error) {
            ExceptionLogger.log(error, new StringBuilder("err: "), "WorksManager", null);
        }
        query = WorkQuery.Builder.fromStates(Arrays.asList(
                WorkInfo.State.SUCCEEDED,
                WorkInfo.State.FAILED,
                WorkInfo.State.BLOCKED,
                WorkInfo.State.CANCELLED)).build();
        appContext = CTAppExtension.appContext;
        listFuture = WorkManager.getInstance(appContext).getWorkInfos(query);
        try {
            List<WorkInfo> listOfWorkInfo = listFuture.get();
            LogHelper.debug("WorksManager", null, "List of other works:" + listFuture);
            if (listOfWorkInfo != null) {
                listOfWorkInfo.forEach(new WorksErrorLogger("WorksManager"));
            }
        } catch (Exception error) {
            ExceptionLogger.log(error, new StringBuilder("err: "), "WorksManager", null);
        }
    }
}
