/*
 * Runs a daily data-clearing pass as WorkManager work. schedule enqueues it as unique periodic
 * work with a one-day period, and cancel removes it. doWork calls runClearing, which clears
 * messages by configured or default retention, then conversations, logs and calls, and folds those
 * results into one success flag. Background data and cached files are cleared and logged without
 * affecting that flag, and a background cleanup task is posted at the end. Any exception from
 * runClearing turns the run into a failure.
 */
package com.dravenex.secureline.executive.service.work;

import android.content.Context;
import android.util.Pair;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.session.MemberAccountDao;
import app.async.ThreadManager;
import app.background.BackgroundManager;
import app.callrecord.DocumentCache;
import app.config2.ConfigKey;
import app.image.AppConstants;
import app.data2.CallsRepository;
import app.data2.ConfigStore;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.db.LogDao;
import app.device.DeviceUtils;
import voice.ExceptionLogger;
import app.log.LogHelper;
import app.model.MemberAccount;
import dbmigration.MigrationLogger;
import voice.ExceptionLogger;
import app.ringtone.RingtoneUtils;
import usage.CleanupTask;
import usage.StandbyBucketKt;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class ClearingPeriodicWork extends Worker {

    public static final String uniqueWorkName = ClearingPeriodicWork.class.getName();

    public static final String logTag = ClearingPeriodicWork.class.getSimpleName();

    public static final long periodMillis = TimeUnit.DAYS.toMillis(1L);
    /**
     * Age limit passed to DocumentCache in clearOldCachedFiles: 3 days, or 259,200,000 ms.
     */
    public static final long retentionMillis = TimeUnit.DAYS.toMillis(3L);

    public ClearingPeriodicWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static boolean clearOldCachedFiles() {
        try {
            return DocumentCache.getInstance().isCached(retentionMillis);
        } catch (Exception e) {
            // Errors are logged and reported as false, so cache clearing never throws into
            // runClearing.
            ExceptionLogger.logException(e, new StringBuilder("Error removing old cached files (share). E="), logTag, null);
        }
        return false;
    }

    public static boolean clearOldCalls(long now) {
        // The cutoff is now minus AppConstants.NINETY_DAYS_MILLIS_COPY, and the repository call's
        // result is returned as the success flag.
        long period = now - AppConstants.NINETY_DAYS_MILLIS_COPY;
        return CallsRepository.getInstance().hasCallsForId(period);
    }

    public static boolean clearOldLogs(@Nullable Long nowInMillis) {
        // A null time clears by count limit only; runClearing always passes its current time, so
        // it takes the date-and-count branch.
        if (nowInMillis != null) {
            long period = nowInMillis - AppConstants.NINETY_DAYS_MILLIS;
            LogDao logDao = LogDao.INSTANCE;
            return logDao.clearByLimitAndDate(period, logDao.getMaxLogCount());
        } else {
            LogDao logDao = LogDao.INSTANCE;
            return logDao.clearByLimit(logDao.getMaxLogCount());
        }
    }

    public static boolean clearBackgroundData() {
        try {
            return BackgroundManager.getInstance()
                    .isAllDefaultFor(AppConstants.NINETY_DAYS_MILLIS);
        } catch (Exception exception) {
            ExceptionLogger.logException(exception, new StringBuilder("Error clearing bgs="), logTag, null);
        }
        return false;
    }

    public static void postCleanupRequest() {
        // Runs on ThreadManager without waiting, so its outcome is not part of runClearing's
        // result.
        CleanupTask cleanupTask = new CleanupTask(0);
        ThreadManager.getInstance().execute(cleanupTask);
    }

    public static void schedule() {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                ClearingPeriodicWork.class, periodMillis, TimeUnit.MILLISECONDS)
                .addTag(uniqueWorkName)
                .build();
        Context context = CTAppExtension.getAppContext();
        // UPDATE keeps a single work under uniqueWorkName, updating an already enqueued request
        // instead of adding a second one.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.UPDATE, request);
        LogHelper.infoCategorized(logTag, null, "Work: Clearing Periodic Work Scheduled");
    }

    public static void removeUnusedRingtones() {
        try {
            RingtoneUtils.allUnusedFilesRemovable();
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error scanning/removing ringtones that are not in use. E="), logTag, null);
        }
    }

    public static void cancel() {
        Context context = CTAppExtension.getAppContext();
        WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName);
    }

    /**
     * The cutoff is now minus AppConstants.NINETY_DAYS_MILLIS and is passed to
     * MessageRepository2.isBlocked, whose result becomes the success flag.
     */
    public final boolean clearByDefaultRetention(long now) {
        long period = now - AppConstants.NINETY_DAYS_MILLIS;
        return MessageRepository2.getInstance().isBlocked(period);
    }

    /**
     * Collects the member ids and fetches (member id, days string) pairs, preferring the mobile
     * key. It then applies either a cutoff per member or one shared cutoff, and with no config at
     * all it falls back to clearByDefaultRetention.
     */
    public final boolean clearByConfiguredRetention(long now, ArrayList<MemberAccount> activeMembers) {
        ArrayList<Long> memberIds = new ArrayList<>();
        //Collect the ids of all members.
        for (MemberAccount member : activeMembers) {
            memberIds.add(member.getMemberId());
        }

        //If no mobile-specific configurations are available, use the general configuration.
        List<Pair<Long, String>> retentionClearInfos =
                ConfigStore.getInstance().getMemberConfigs(ConfigKey.MobileRetentionPolicy, memberIds);

        if (retentionClearInfos == null || retentionClearInfos.isEmpty()) {
            LogHelper.warnCategorized(logTag, null, "Error getting mobile configurations for clearing " +
                    "messages by retention period. Using BO Retention period.");

            retentionClearInfos =
                    ConfigStore.getInstance().getMemberConfigs(ConfigKey.RetentionPolicy, memberIds);
        }

        if (retentionClearInfos != null && !retentionClearInfos.isEmpty()) {
            for (Pair clearInfo : retentionClearInfos) {
                LogHelper.debugCategorized(logTag, null,
                        "Member ID=" + clearInfo.first + ". Retention Period(days)=" + clearInfo.second);
            }

            //If all of them has the same configuration, then use this config.
            boolean useMemberConfig = false;
            // Compares each entry with the one before it; a single mismatch switches to per-member
            // clearing. Example: values 7, 7, 30 differ at index 2, while a single entry skips the
            // loop and takes the shared path.
            for (int index = 1; index < retentionClearInfos.size(); index++) {
                Pair currentPair = retentionClearInfos.get(index - 1);
                Pair nextPair = retentionClearInfos.get(index);

                if (!currentPair.second.equals(nextPair.second)) {
                    useMemberConfig = true;
                    break;
                }
            }

            //Clear messages using each member's configuration. The wipe range of each member may vary.
            if (useMemberConfig) {
                ArrayList<Pair<Long, Long>> clearInfos = new ArrayList<>();

                for (Pair clearInfo : retentionClearInfos) {
                    try {
                        // Days become a cutoff: for "30", 30 * 86400 * 1000L = 2,592,000,000 ms,
                        // so that member's cutoff is now minus 2,592,000,000. An unparsable value
                        // only drops that member from the batch.
                        long period = now - ((Integer.parseInt((String) clearInfo.second) * 86400 * 1000L));
                        clearInfos.add(new Pair((Long) clearInfo.first, period));
                    } catch (NumberFormatException e) {
                        LogHelper.warnCategorized(logTag, null, "Error parsing retention period. Process failed.");
                    }
                }

                //Clear in batch.
                return MessageRepository2.getInstance().deleteMessageRanges(clearInfos);

            } else {
                //Use provided config as general config.
                long period = now - ((Integer.parseInt(retentionClearInfos.get(0).second) * 86400 * 1000L));
                // All entries share one value, so the first entry's cutoff applies to every
                // member. Here a NumberFormatException is not caught locally; it reaches doWork,
                // which reports the run as failed.
                return MessageRepository2.getInstance().isBlocked(period);
            }
        }

        //If all of those failed, clearing must continue. Use default retention.
        LogHelper.warnCategorized(logTag, null, "Error getting configurations for clearing " +
                "messages by retention period. CLEARING BY DEFAULT RETENTION PERIOD.");

        return clearByDefaultRetention(now);
    }

    public final boolean runClearing() {
        StandbyBucketKt.logStandbyBucket(getApplicationContext(), logTag);
        // Starts true and is ANDed with each counted step, so a single false makes the whole run
        // report failure.
        boolean res = true;
        // One timestamp is taken here and shared by every cutoff, so all steps use the same
        // reference time.
        long now = System.currentTimeMillis();
        ArrayList<MemberAccount> activeMembers = MemberAccountDao.getInstance().getAllMembers();

        // A null or empty member list leaves no ids for per-member config lookup, so the default
        // retention is used instead.
        if (activeMembers != null && !activeMembers.isEmpty()) {
            //Clearing by configured Retention Policy
            boolean configurationCleared = clearByConfiguredRetention(now, activeMembers);
            LogHelper.infoCategorized(logTag, null, "Work: Clearing Periodic. Messages Removed by configuration retention period = " + configurationCleared);
            res &= configurationCleared;

        } else {
            //Clearing by default retention
            LogHelper.debugCategorized(logTag, null, "Work: Clearing Periodic. All member accounts are not fetched! Perform wipe by default retention period. override=false");

            boolean messagesCleared = clearByDefaultRetention(now);
            LogHelper.infoCategorized(logTag, null, "Work: Clearing Periodic. Messages Removed BY DEFAULT RETENTION PERIOD = " + messagesCleared);
            res &= messagesCleared;
        }

        // Conversation cleanup runs only if message clearing succeeded; otherwise it is skipped
        // and res stays false.
        if (res) {
            res &= ConversationService.getInstance().hasPendingSync();
            MigrationLogger.logMigration("Work: Clearing Periodic. Empty Conversations Removed = ", res, logTag, null);
        }

        // The &= operator on booleans evaluates both sides, so logs and calls are cleared even
        // when earlier steps failed.
        res &= clearOldLogs(now);
        MigrationLogger.logMigration("Work: Clearing Periodic. Logs cleared = ", res, logTag, null);

        res &= clearOldCalls(now);
        LogHelper.debugCategorized(logTag, null, "Work: Clearing Periodic. Calls removed = " + res);

        // Background and cache results are logged but not folded into res.
        boolean bgClearResult = clearBackgroundData();
        LogHelper.debugCategorized(logTag, null, "Work: Clearing Periodic. Bgs cleared = " + bgClearResult);

        boolean cachedStatus = clearOldCachedFiles();
        LogHelper.debugCategorized(logTag, null, "Work: Clearing Periodic. Cached files cleared = " + cachedStatus);

        postCleanupRequest();

        DeviceUtils.logAppStandbyBucket(CTAppExtension.getAppContext(), logTag);

        return res;
    }

    @NonNull
    @Override
    public Result doWork() {
        LogHelper.debugCategorized(logTag, null, "Work: Clearing Periodic Work Ran");

        boolean res = false;
        try {
            // Any Exception leaves res false, so the run ends as Result.Failure; only a true res
            // yields Success.
            res = runClearing();

        } catch (Exception e) {
            LogHelper.infoCategorized(logTag, null, "Work: Clearing Periodic Work Ran. Exception=" + e.getMessage());
        }

        LogHelper.infoCategorized(logTag, null, "Work: Clearing Periodic Work Ran. Success=" + res);

        if (res) {
            return new Result.Success();
        }

        return new Result.Failure();
    }
}
