package com.dravenex.secureline.executive.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.log.LogHelper;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

/**
 * One-time work that runs at 1 AM of the next day and schedules the periodic clearing work.
 */
public class RunAtMidnightWork extends Worker {

    public static final String uniqueWorkName = RunAtMidnightWork.class.getName();
    public static final String logTag = RunAtMidnightWork.class.getSimpleName();

    public RunAtMidnightWork(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    public static void scheduleMidnightWork() {

        // One-time work delayed until about 1 AM of the next day. REPLACE discards a pending
        // request, so calling again restarts the delay.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RunAtMidnightWork.class)
                .setInitialDelay(computeDelayToNextMidnight(), TimeUnit.MILLISECONDS)
                .addTag(uniqueWorkName)
                .build();
        Context context = CTAppExtension.getAppContext();
        WorkManager.getInstance(context)
                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request);
        LogHelper.infoCategorized(logTag, null, "Work: Midnight Work Scheduled");
    }

    /**
     * Returns the delay in millis from now until 1 AM of the next day.
     */
    public static long computeDelayToNextMidnight() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        //Add one day worth of millis always, to make sure the time lies in the future.
        long futureMid = now + TimeUnit.HOURS.toMillis(24);
        //Set it to 1 AM.
        calendar.setTimeInMillis(futureMid);
        // Example: at 22:30 on day D, adding 24h gives 22:30 on D+1, so the target is 01:00 on
        // D+1, 2.5h away. At 00:30 the delay is 24.5h. Seconds and milliseconds are not reset, so
        // they carry over from the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        LogHelper.infoCategorized(logTag, null, "Work: Next Day Timestamp AT 01 AM=" + calendar.getTimeInMillis());
        //Delay until that time.
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    public static void cancel() {
        Context context = CTAppExtension.getAppContext();
        WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName);
    }


    @NonNull
    @Override
    public Result doWork() {
        LogHelper.infoCategorized(logTag, null, "Work: Midnight Work Ran. Scheduled Clearing Periodic Work");
        // Starting both periodic works from this run anchors their schedule to the 1 AM trigger.
        ClearingPeriodicWork.schedule();
        MidnightPeriodicWork.Companion.schedulePeriodicWork();

        return new Result.Success();
    }
}
