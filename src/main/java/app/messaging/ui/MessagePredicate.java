/*
 * Wraps CTConversationActivity.matchesMessage as a raw Predicate over MediaFile.
 */
package app.messaging.ui;

import app.bitmap.MediaFile;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Predicate;

public final class MessagePredicate implements Predicate {
    public MessagePredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Input of another type throws ClassCastException.
        return CTConversationActivity.matchesMessage((MediaFile) input);
    }

    public MessagePredicate(int i) {
    }
}
