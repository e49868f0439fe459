/*
 * Wraps the platform constructor for a messaging notification style built around the given Person.
 */
package app.notification2;

import android.app.Notification;
import android.app.Person;

public final class MessagingStyleFactory {
    public static Notification.MessagingStyle createMessagingStyle(final Person me) {
        return new Notification.MessagingStyle(me);
    }
}
