/*
 * Click listener that forwards each click to the held add metadata value dialog's c2 method; the
 * clicked view is ignored.
 */
package app.contact.filter;

import android.view.View;

public final class ComposeClickListener implements android.view.View.OnClickListener {
    public final AddMetadataValueBottomDialog dialog;

    public ComposeClickListener(AddMetadataValueBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.c2();
    }
}
