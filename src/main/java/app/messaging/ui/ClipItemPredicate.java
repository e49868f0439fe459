/*
 * Adapts CTConversationActivity.isClipItemAccepted to a raw Predicate usable wherever one is
 * expected.
 */
package app.messaging.ui;

import android.content.ClipData;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;

import java.util.function.Predicate;

public final class ClipItemPredicate implements Predicate {
    public ClipItemPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Passing anything other than a ClipData.Item throws ClassCastException.
        return CTConversationActivity.isClipItemAccepted((ClipData.Item) input);
    }

    public ClipItemPredicate(int i) {
    }
}
