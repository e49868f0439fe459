package notifications;

/** Payload of a standard contact avatar change: the owning member and the standard contact. */
public class StandardContactAvatarEvent {
    private final long contactId;
    private final long standardId;

    public StandardContactAvatarEvent(long contactId, long standardId) {
        this.contactId = contactId;
        this.standardId = standardId;
    }

    public long getContactId() {
        return contactId;
    }

    public long getStandardId() {
        return standardId;
    }
}
