/*
 * Passes each editor action on the label field to the dialog fragment's static handler, together
 * with the fragment it holds.
 */
package app.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final AddMbnRelatedNumberLabelDialogFragment component;

    public SearchEditorActionListener(AddMbnRelatedNumberLabelDialogFragment component) {
        this.component = component;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AddMbnRelatedNumberLabelDialogFragment.onLabelEditorAction(this.component, textView, i, keyEvent);
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }
}
