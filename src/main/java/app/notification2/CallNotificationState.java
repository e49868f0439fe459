/*
 * Holds the settings for one call notification (enabled flag, icon, color, priority, importance,
 * call ID and notification ID) as public fields with getters and setters, plus the PendingIntent
 * opened from it. That intent comes from wrapIntent, which targets an activity, or from
 * buildOperationIntent, which sends a broadcast to NotificationBroadcastReceiver. Both write the
 * same contentIntent field, so whichever runs last decides what a tap does.
 */
package app.notification2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravenex.secureline.ui.controller.manager.receivers.NotificationBroadcastReceiver;

import app.intent.PendingIntentFactory;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CallNotificationState {
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_DEFAULT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateFlag {}

    public boolean enabled;
    @DrawableRes
    public int iconRes;
    public PendingIntent contentIntent;
    @StringRes
    public int colorRes;
    public int callId;
    public int notificationId;
    public int importance;
    @ColorRes
    public int priority;

    /**
     * A new state starts enabled with NotificationManager.IMPORTANCE_DEFAULT; every other field
     * stays at zero or null until a setter or builder fills it.
     */
    public CallNotificationState() {
        this.enabled = true;
        this.importance = NotificationManager.IMPORTANCE_DEFAULT;
    }

    /**
     * Synchronized with buildOperationIntent so the two builders never interleave their writes to
     * contentIntent; the plain setContentIntent setter is not synchronized.
     */
    public synchronized void wrapIntent(@NonNull final Intent requestIntent) {
        PendingIntentFactory.PendingIntentBuilder type = new PendingIntentFactory.PendingIntentBuilder(requestIntent);
        // Masking nanoTime with 0xFFFFFFF keeps its low 28 bits, so the request code is always a
        // non-negative int that varies from call to call, giving each call its own PendingIntent.
        type.requestCode = (int) (System.nanoTime() & 0xFFFFFFFL);
        type.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        this.contentIntent = PendingIntentFactory.getActivityFrom(type.build());
    }

    /**
     * Packs callId and operation into extras under CALL_ID_EXTRA and OPERATION_EXTRA, so the
     * broadcast sent on tap tells NotificationBroadcastReceiver which call and which operation it
     * is for.
     */
    public synchronized void buildOperationIntent(Context context, int callId, String operation){
        Intent requestIntent = new Intent(context, NotificationBroadcastReceiver.class);
        Bundle attachment = new Bundle();

        attachment.putInt("CALL_ID_EXTRA", callId);
        attachment.putString("OPERATION_EXTRA", operation);

        requestIntent.putExtras(attachment);

        PendingIntentFactory.PendingIntentBuilder type = new PendingIntentFactory.PendingIntentBuilder(requestIntent);
        // Same 28-bit nanoTime request code as in wrapIntent.
        type.requestCode = (int)(System.nanoTime() & 0xFFFFFFFL);
        type.flags = PendingIntent.FLAG_UPDATE_CURRENT;

        this.contentIntent = PendingIntentFactory.getBroadcastFrom(type.build());
    }

    public int getImportance() {
        return importance;
    }

    public int getCallId() {
        return callId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
