package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The answer of the conference bridge to an action this side asked for (add a member, disconnect
 * a participant): which action, the bridge extension, the participant and whether it succeeded.
 */
public class ActionEvent {

    /** The action performed. */
    public enum Type { NONE, ADD_MEMBER, DISCONNECT_PARTICIPANT }

    @NonNull
    public final Type action;
    @Nullable
    public final String extension;
    @Nullable
    public final SipCallParticipant participant;
    /** Whether the action succeeded. */
    public final boolean flag;

    public ActionEvent(@NonNull Type action, @Nullable String extension, @Nullable SipCallParticipant participant, boolean flag) {
        this.action = action;
        this.extension = extension;
        this.participant = participant;
        this.flag = flag;
    }

    /** The number of the conference call: the bridge extension. */
    @Nullable
    public String getNumber() {
        return extension;
    }
}
