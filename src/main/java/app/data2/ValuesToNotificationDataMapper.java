/*
 * Turns each input, cast to ContentValues, into a new ConversationNotifier.NotificationData; other
 * input types throw ClassCastException.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import app.notification2.ConversationNotifier;

public final class ValuesToNotificationDataMapper implements Function {
    @Override
    public final Object apply(Object object) {
        return new ConversationNotifier.NotificationData((ContentValues) object);
    }
}
