/*
 * Turns a string into a share item through CTShareDialogActivity.createFileItem.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import java.util.function.Function;

public final class ShareTargetFunction implements Function {
    public ShareTargetFunction() {
    }

    @Override
    public final Object apply(Object input) {
        // A non-String input throws ClassCastException.
        return CTShareDialogActivity.createFileItem((String) input);
    }

    public ShareTargetFunction(int i) {
    }
}
