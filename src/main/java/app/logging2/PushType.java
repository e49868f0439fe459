package app.logging2;

/**
 * The call state a voice push carries in its call_state extra; the constant names are the values
 * the server sends.
 */
public enum PushType {
    call_incoming,
    call_end,
    call_missed,
    call_visualVM,
    call_voicemail;

    /** The log line written when a push of this type is handled. */
    public String getLogTag() {
        return "Voice push: " + name();
    }

    /** The type whose name is value, or null when there is none. */
    public static PushType fromValue(String value) {
        for (PushType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
