/*
 * Click handler that passes the Option captured at construction to its
 * GenericOptionsBottomDialog's onOptionSelected, so each option row gets its own instance.
 */
package dialogs;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final GenericOptionsBottomDialog host;
    public final GenericOptionsBottomDialog.Option listener;

    public HostClickListener(GenericOptionsBottomDialog host, GenericOptionsBottomDialog.Option listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.host.onOptionSelected(this.listener);
    }
}
