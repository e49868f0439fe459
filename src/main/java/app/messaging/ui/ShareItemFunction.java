/*
 * Maps a share item to its isFile() result, boxed as a Boolean.
 */
package app.messaging.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;

import java.util.function.Function;

public final class ShareItemFunction implements Function {
    public ShareItemFunction() {
    }

    @Override
    public final Object apply(Object input) {
        // Same check as ShareItemPredicate, but returns the result as a Function value.
        return ((CTShareDialogActivity.ShareItem) input).isFile();
    }

    public ShareItemFunction(int i) {
    }
}
