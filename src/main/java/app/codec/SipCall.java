package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A call of the SIP engine as the app keeps it: the call model of {@link VoiceCall} (its number,
 * state, participants and the list of all calls). {@link CallSession} adds the engine's call.
 */
public class SipCall extends VoiceCall {

    /** A conference feature this call waits for: the contact it is about and its request code. */
    public static class JoinStatus {
        @Nullable
        public final Long contactId;
        public final int status;

        public JoinStatus(@Nullable Long contactId, int status) {
            this.contactId = contactId;
            this.status = status;
        }
    }

    public SipCall(long peerId, @Nullable String peerName, @NonNull String calledParty, int initialState) {
        super(peerId, peerName, calledParty, initialState);
    }

    /** The call with this id, or null. */
    @Nullable
    public static SipCall findById(int callId) {
        VoiceCall call = VoiceCall.findById(callId);
        return call instanceof SipCall ? (SipCall) call : null;
    }

    /** The feature this call waits for, or null when none is pending. */
    @Nullable
    public JoinStatus getJoinStatus() {
        FeatureSet pending = pendingFeatures;
        return pending != null ? new JoinStatus(pending.contactId, pending.requestCode) : null;
    }
}
