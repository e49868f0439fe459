/*
 * Gives a static wrapper around the platform constructor that builds bubble metadata from a
 * pending intent and an icon.
 */
package app.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public final class BubbleMetadataFactory {
    public static Notification.BubbleMetadata.Builder createBubbleBuilder(final PendingIntent intent, final Icon icon) {
        return new Notification.BubbleMetadata.Builder(intent, icon);
    }
}
