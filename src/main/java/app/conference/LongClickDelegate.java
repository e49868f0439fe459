/*
 * Long-click listener bound to one adapter and one participant. It forwards that participant and
 * the pressed view to the adapter.
 */
package app.conference;

import android.view.View;

import app.codec.ConferenceParticipant;

public final class LongClickDelegate implements View.OnLongClickListener {
    public final ConferenceCallProfileParticipantsAdapter owner;
    public final ConferenceParticipant item;

    public LongClickDelegate(ConferenceCallProfileParticipantsAdapter owner, ConferenceParticipant item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.notifyItemLongClicked(item, view);
        // Returning true marks the long click as consumed, so Android does not also deliver a
        // normal click.
        return true;
    }
}
