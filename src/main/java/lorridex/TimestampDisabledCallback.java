/*
 * Result callback that binds a controller and a timestamp. When the result arrives, it passes both
 * the timestamp and the result, cast to Long, to fetchStandardContact.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import app.data2.ResultCallback;

public final class TimestampDisabledCallback implements ResultCallback {
    public final LorriDexController conversation;
    public final long timestamp;

    public TimestampDisabledCallback(LorriDexController conversation, long timestamp) {
        this.conversation = conversation;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(Object result) {
        // A result that is not a Long throws ClassCastException here.
        conversation.fetchStandardContact(timestamp, (Long) result);
    }
}
