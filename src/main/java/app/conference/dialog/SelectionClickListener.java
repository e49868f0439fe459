/*
 * Click handler bound to one selection item: each click passes that fixed item to the screen's
 * onSelected callback, whichever view was clicked.
 */
package app.conference.dialog;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final RecordCallback screen;
    public final RecordCallback.SelectionItem item;

    public SelectionClickListener(RecordCallback screen, RecordCallback.SelectionItem item) {
        this.screen = screen;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.screen.onSelected(this.item);
    }
}
