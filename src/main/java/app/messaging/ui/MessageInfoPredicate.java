/*
 * Tests a MessageRecipient with CTMessageInfoActivity.hasNonBlankText, as a raw Predicate.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTMessageInfoActivity;

import api.MessageRecipient;

import java.util.function.Predicate;

public final class MessageInfoPredicate implements Predicate {
    public MessageInfoPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Input of another type throws ClassCastException.
        return CTMessageInfoActivity.hasNonBlankText((MessageRecipient) input);
    }

    public MessageInfoPredicate(int i) {
    }
}
