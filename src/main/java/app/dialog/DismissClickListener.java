/*
 * Click listener that, when its view is clicked, asks the dialog fragment to send a negative
 * result and dismiss itself.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final AddMbnRelatedNumberLabelDialogFragment component;

    public DismissClickListener(AddMbnRelatedNumberLabelDialogFragment component) {
        this.component = component;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        component.sendResultAndDismiss(false);
    }
}
