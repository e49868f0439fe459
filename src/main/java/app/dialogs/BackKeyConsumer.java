/*
 * Dialog key listener that returns true for every key, so each key press, Back included, counts as
 * already handled.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyConsumer implements DialogInterface.OnKeyListener {
    public BackKeyConsumer() {}

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return true;
    }

    public BackKeyConsumer(int i) {}
}
