/*
 * Click handler that ignores the clicked view and calls refresh on the dialog fragment it was
 * built with.
 */
package app.conference.dialog;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final InvitingConferenceParticipantProgressDialogFragment host;

    public RefreshClickListener(InvitingConferenceParticipantProgressDialogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.refresh();
    }
}
