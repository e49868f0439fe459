package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A conference bridge event parsed from a SIP message: what happened, the bridge extension (the
 * conference call's number) and the participants it names.
 */
public class ConferenceEvent {

    /** What happened on the bridge. */
    public enum Type { NONE, WELCOME, JOIN, LEAVE, TALKING, MUTE, UNMUTE }

    @NonNull
    public final Type kind;
    @Nullable
    public final String extension;
    @NonNull
    public final List<ConferenceParticipant> participants;

    public ConferenceEvent(@NonNull Type kind, @Nullable String extension, @Nullable List<ConferenceParticipant> participants) {
        this.kind = kind;
        this.extension = extension;
        this.participants = participants != null ? participants : new ArrayList<>();
    }

    /** The number of the conference call: the bridge extension. */
    @Nullable
    public String getNumber() {
        return extension;
    }
}
