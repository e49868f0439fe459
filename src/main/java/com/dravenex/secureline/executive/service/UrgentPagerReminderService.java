/*
 * Foreground service that beeps repeatedly for urgent pager messages. Each start command enters
 * the foreground, ensures initialisation, cancels any pending beep and schedules makeBeep after
 * PagerReminder's interval under a new generation number. makeBeep beeps and reschedules itself
 * with the same generation while beep returns true, and stops the service once it returns false.
 * beepGeneration, guarded by the service's monitor, stops an older chain from rescheduling after a
 * later start or onDestroy has bumped the counter.
 */
package com.dravenex.secureline.executive.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.microsoft.intune.mam.client.app.MAMService;

import app.async.ThreadManager;
import app.build.FeatureFlags;
import app.compat.ServiceForegroundHelper;
import app.di2.AppLifecycle;
import app.init.AppInit;
import app.log.LogHelper;
import app.notification2.NotificationHelper;
import app.pager.PagerReminder;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;

public class UrgentPagerReminderService extends MAMService {

    /**
     * Handle of the next pending beep; replaced on every schedule and read only under the
     * service's monitor.
     */
    @Nullable
    public ScheduledFuture reminderTask;

    private int beepGeneration;

    private int foregroundFlags() {
        if (FeatureFlags.typedForegroundEnabled) {
			return ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
        }
        return 0;
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (UrgentPagerReminderService.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startForeground() {
        ServiceForegroundHelper.startForeground(this, NotificationHelper.REMINDER_ID,
                NotificationHelper.createUrgentMessagesNotification(this, true), foregroundFlags());
    }

    private void stopForeground() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            // Bumping the generation stops a beep already running, which cancel alone may not
            // halt, from scheduling another after destruction.
            beepGeneration++;
            if (reminderTask != null) {
                reminderTask.cancel(true);
            }
        }
        stopForeground();
    }

    @Nullable
    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        startForeground();

        AppInit.ensureInitialized();

        if (!AppLifecycle.initialized) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        super.onMAMStartCommand(intent, flags, startId);
        synchronized (this) {
            if (reminderTask != null) {
                reminderTask.cancel(true);
            }

            LogHelper.debugCategorized("PagerReminder", null,"Schedule in onStart[Service]");

            // For example, a first start schedules generation 1; a second start cancels it and
            // schedules generation 2. If the generation-1 beep was already running, it sees 1 != 2
            // after beeping and does not reschedule.
            final int generation = ++beepGeneration;
            reminderTask = ThreadManager.getInstance().schedule(
                    () -> makeBeep(generation), PagerReminder.getInstance().getInterval());
        }

        return START_NOT_STICKY;
    }

    /**
     * The beep itself runs before the generation check, so a stale run can still sound once before
     * it ends its chain.
     */
    public final void makeBeep(int generation) {
        AppInit.ensureInitialized();

        boolean beepComplete = PagerReminder.getInstance().beep(false);
        if (!beepComplete) {
            // A false result ends the reminders by stopping the service, and onDestroy then
            // cancels any pending task.
            stopSelf();
        } else {
            synchronized (this) {
                if (generation != beepGeneration) {
                    return;
                }
                LogHelper.debugCategorized("PagerReminder", null,"Schedule in makeBeep[Service]");
                reminderTask = ThreadManager.getInstance().schedule(
                        () -> makeBeep(generation), PagerReminder.getInstance().getInterval());
            }
        }
    }
}
