/*
 * Process-wide singleton that runs the repeating alert while any conversation counts as active.
 * startNotifying rewinds a three-stage PagerRotation and starts UrgentPagerReminderService in the
 * foreground. If FeatureFlags.foregroundRestricted is set and the system refuses that start, it
 * falls back to a notification plus a scheduled work item. Each beep plays the alert and advances
 * the rotation, and getInterval reports the current stage's interval. activeIds is reloaded by
 * every hasActivePagers call, which beep, scheduleNotifying and refresh use to decide whether to
 * act.
 */
package app.pager;

import android.app.ServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;

import com.dravenex.secureline.executive.service.UrgentPagerReminderService;
import com.dravenex.secureline.executive.service.work.UrgentPagerReminderWork;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.FeatureFlags;
import app.data2.ConversationService;
import app.image.UserSettings;
import app.log.LogHelper;
import app.notification2.NotificationHelper;
import app.notification2.SoundAlerter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PagerReminder {

    private static final String TAG = "PagerReminder";

    /**
     * volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile PagerReminder instance;

    public @NonNull PagerRotation rotation;
    public @NonNull List<Long> activeIds;

    public PagerReminder() {
        // Traced from a reset: the first two beeps wait 60000 ms and the next three wait 120000
        // ms. Every later beep waits 300000 ms, since the last stage has no next and never moves
        // on.
        rotation = new PagerRotation(
                //after the initial notification we fire 2 beeps one minute apart
                new Pager(2, 1, TimeUnit.MINUTES),

                //then we send another 3 beeps within the next 6 minutes
                new Pager(3, 2, TimeUnit.MINUTES),

                //after that, we keep beeping every 5 minutes
                new Pager(0, 5, TimeUnit.MINUTES)
        );

        activeIds = new ArrayList<>();
    }

    /**
     * Takes the lock only when no instance exists and checks again inside it, so two racing
     * threads still create a single PagerReminder.
     */
    public static PagerReminder getInstance() {
        PagerReminder result = instance;
        if (result == null) {
            synchronized (PagerReminder.class) {
                result = instance;
                if (result == null) {
                    instance = result = new PagerReminder();
                }
            }
        }
        return result;
    }

    //GET
    public final boolean hasActivePagers() {
        // Replaces activeIds with a fresh list on every call; this is the only place getPagerIds
        // gets updated.
        activeIds = ConversationService.getInstance().getAllConversationIds();
        return !activeIds.isEmpty();
    }

    public long getInterval() {
        long result = rotation.getRemainingTime();
        LogHelper.debugCategorized(TAG, null, "getInterval=" + result);
        return result;
    }

    public @NonNull List<Long> getPagerIds() {
        return activeIds;
    }

    /**
     * Only an explicit false from checkReminderScheduledAsync restarts notifying; true or null
     * does nothing.
     */
    private void handleReminderChanged(Boolean isChanged) {
        if (isChanged != null && !isChanged) {
            startNotifying();
        }
    }

    //ACTION(s)
    public boolean beep(boolean showNotification) {
        LogHelper.debugCategorized(TAG, null, "BEEP REQUESTED");
        // With nothing active, no sound plays and the rotation stays where it is.
        if(!hasActivePagers()){
            return false;
        }

        Context context = CTAppExtension.getAppContext();
        SoundAlerter soundAlerter = SoundAlerter.getInstance(context);
        soundAlerter.playAlert(UserSettings.getOverrideDeviceVolume(context), UserSettings.getVibrationNotificationEnabled(context));

        LogHelper.debugCategorized(TAG, null, "BEEP PERFORMED.1=" + UserSettings.getOverrideDeviceVolume(context) + ".2=" + UserSettings.getVibrationNotificationEnabled(context));
        // rotate the pager
        rotation.rotate();

        if (showNotification) {
            NotificationHelper.showUrgentMessagesReminder(CTAppExtension.appContext);
        }

        return true;
    }

    public final void startService() {
        Intent intent = new Intent(CTAppExtension.getAppContext(), UrgentPagerReminderService.class);
        CTAppExtension.appContext.getApplicationContext().startForegroundService(intent);
    }

    public void startNotifying() {
        LogHelper.debugCategorized(TAG, null, "Start AND Reset Notifying. New message arrived OR Work item re-scheduled itself.");

        // Rewinding first makes every restart begin again at the one-minute stage.
        rotation.reset();

        // Called only to refresh activeIds. Its result is ignored, so the service is started even
        // when nothing is active.
        hasActivePagers();

        if(FeatureFlags.foregroundRestricted) {
            // Pending work is cancelled before the start attempt. If the start is refused, a new
            // item is scheduled below at getInterval, which is 60000 ms right after the reset.
            UrgentPagerReminderWork.cancel();

            try {
                startService();
            } catch (ServiceStartNotAllowedException e) {
                NotificationHelper.showUrgentMessagesReminder(CTAppExtension.appContext);
                UrgentPagerReminderWork.scheduleReminder(getInterval());
            }
        }else {
            // Without the flag, a ServiceStartNotAllowedException is not caught here and reaches
            // the caller.
            startService();
        }
    }

    public void scheduleNotifying() {
        LogHelper.debugCategorized(TAG, null, "Schedule Notifying if not running.");

        if(!hasActivePagers()){
            return;
        }

        // Runs only when the service is not running; the check is asynchronous, and its answer
        // goes to handleReminderChanged.
        if(!UrgentPagerReminderService.isServiceRunning(CTAppExtension.getAppContext())) {
            UrgentPagerReminderWork.checkReminderScheduledAsync(
                    this::handleReminderChanged
            );
        }
    }

    public void stopNotifying() {
        LogHelper.debugCategorized(TAG, null, "Stop Notifying");
        Intent intent = new Intent(CTAppExtension.appContext, UrgentPagerReminderService.class);
        CTAppExtension.getAppContext().stopService(intent);
        if(FeatureFlags.foregroundRestricted) {
            NotificationHelper.cancelUrgentMessagesNotification(CTAppExtension.appContext);
            UrgentPagerReminderWork.cancel();
        }
    }

    public void refresh() {
        // Stops only once no member has unread urgent messages.
        if (hasActivePagers()) {
           return;
        }
        stopNotifying();
    }

}
