/*
 * Adapts ResultCallback to VoiceConferenceListener.discardEventQuietly, passing the SyncResult
 * through and casting the untyped second argument to Conversation2.
 */
package app.bridge;

import app.conversation.Conversation2;
import app.notify.ResultCallback;
import app.notify.SyncResult;

public final class DetailsApplier implements ResultCallback {

    public DetailsApplier() {}

    @Override
    public final void onResult(SyncResult result, Object conversation) {
        VoiceConferenceListener.discardEventQuietly(result, (Conversation2) conversation);
    }

    public DetailsApplier(int i) {}
}
