package app.contacts6;

/** Which contacts a contact list shows. */
public enum ContactFilterMode {
    ALL,
    SECURE_ONLY,
    STANDARD_ONLY
}
