/*
 * Adapts CTConversationActivity.matchesConversation to a raw Predicate over Conversation objects.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import app.model2.Conversation;

import java.util.function.Predicate;

public final class ConversationItemPredicate implements Predicate {
    public ConversationItemPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Any input that is not a Conversation fails the cast with ClassCastException.
        return CTConversationActivity.matchesConversation((Conversation) input);
    }

    public ConversationItemPredicate(int i) {
    }
}
