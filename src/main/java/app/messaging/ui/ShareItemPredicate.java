/*
 * Tests whether a share item is a file by calling isFile().
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import java.util.function.Predicate;

public final class ShareItemPredicate implements Predicate {
    public ShareItemPredicate() {
    }

    @Override
    public final boolean test(Object input) {
        // Input that is not a ShareItem throws ClassCastException.
        return ((CTShareDialogActivity.ShareItem) input).isFile();
    }

    public ShareItemPredicate(int i) {
    }
}
