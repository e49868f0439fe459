/*
 * Wraps CTConversationActivity.filterMessage as a raw Predicate over MediaFile.
 */
package app.messaging.ui;

import app.bitmap.MediaFile;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Predicate;

public final class MessageFilterPredicate implements Predicate {
    public MessageFilterPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Any non-MediaFile input fails the cast with ClassCastException.
        return CTConversationActivity.filterMessage((MediaFile) input);
    }

    public MessageFilterPredicate(int i) {
    }
}
