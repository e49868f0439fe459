/*
 * Wraps CTConversationActivity.matchesName as a raw Predicate over strings.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Predicate;

public final class ConversationNamePredicate implements Predicate {
    public ConversationNamePredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // A non-String input throws ClassCastException; a null string reaches matchesName as null.
        return CTConversationActivity.matchesName((String) input);
    }

    public ConversationNamePredicate(int i) {
    }
}
