/*
 * Forwards a long press to the adapter's onItemLongClicked with the captured CallLogEntry.
 */
package app.voicemail.ui;

import android.view.View;

import app.model3.CallLogEntry;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final VoiceMailListAdapter owner;
    public final CallLogEntry item;

    public ItemLongClickListener(VoiceMailListAdapter owner, CallLogEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View it) {
        owner.onItemLongClicked(item);
        // Returning true consumes the long click, so Android does not also fire a normal click for
        // the same gesture.
        return true;
    }
}
