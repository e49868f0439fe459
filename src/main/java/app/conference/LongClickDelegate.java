package app.conference;

import android.view.View;

import app.codec.ConferenceParticipant;

/**
 * Forwards a long click on one participant row to the adapter.
 */
public final class LongClickDelegate implements View.OnLongClickListener {
    public final ConferenceProfileParticipantsAdapter owner;
    public final ConferenceParticipant item;

    public LongClickDelegate(ConferenceProfileParticipantsAdapter owner, ConferenceParticipant item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        ConferenceProfileParticipantsAdapter.notifyItemLongClicked(owner, item, view);
        // Returning true consumes the long click, so Android does no further handling of it.
        return true;
    }
}
