/*
 * Captures an adapter, a row position and a CallLogEntry at creation and passes them to the
 * adapter's onItemClicked on each click; the position stays the one captured, even if rows move
 * later.
 */
package app.voicemail.ui;

import android.view.View;

import app.model3.CallLogEntry;

public final class ItemClickListener implements View.OnClickListener {
    public final VoiceMailListAdapter owner;
    public final int position;
    public final CallLogEntry item;

    public ItemClickListener(VoiceMailListAdapter owner, int position, CallLogEntry item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        owner.onItemClicked(position, item);
    }
}
