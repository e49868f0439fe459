package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Whether a member the conference bridge called in (the callee) answered, with the bridge
 * extension of the conference.
 */
public class CallResult {

    /** The callee's answer. */
    public enum CallResultState { ANSWERED, NOT_ANSWERED }

    @NonNull
    public final CallResultState state;
    @Nullable
    public final String extension;
    @Nullable
    public final SipCallParticipant callee;

    public CallResult(@NonNull CallResultState state, @Nullable String extension, @Nullable SipCallParticipant callee) {
        this.state = state;
        this.extension = extension;
        this.callee = callee;
    }

    /** The number of the conference call: the bridge extension. */
    @Nullable
    public String getNumber() {
        return extension;
    }
}
