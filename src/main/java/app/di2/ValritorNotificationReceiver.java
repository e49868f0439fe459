/*
 * Passes every MAM notification to CTAppExtension.onEnrollmentResult and always returns true,
 * reporting it as handled.
 */
package app.di2;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver;
import com.microsoft.intune.mam.policy.notification.MAMNotification;

public final class ValritorNotificationReceiver implements MAMNotificationReceiver {
    @Override
    public final boolean onReceive(MAMNotification notification) {
        CTAppExtension.onEnrollmentResult(notification);
        return true;
    }
}
