/*
 * Result callback that mirrors TimestampDisabledCallback but forwards the bound timestamp and the
 * Long-cast result to refreshStandardContact instead.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import app.data2.ResultCallback;

public final class TimestampEnabledCallback implements ResultCallback {
    public final LorriDexController conversation;
    public final long timestamp;

    public TimestampEnabledCallback(LorriDexController conversation, long timestamp) {
        this.conversation = conversation;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(Object result) {
        // A result that is not a Long throws ClassCastException before the controller is called.
        conversation.refreshStandardContact(timestamp, (Long) result);
    }
}
