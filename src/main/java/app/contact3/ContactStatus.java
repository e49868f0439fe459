package app.contact3;

/** Status of a standard contact, stored and sent as its ordinal. */
public enum ContactStatus {
    Pending,
    OptedIn,
    Blocked,
    OptedOut;

    /** The status for a stored or received code, or null when the code is unknown. */
    public static ContactStatus fromCode(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }

    public static ContactStatus fromInt(int code) {
        return fromCode(code);
    }
}
