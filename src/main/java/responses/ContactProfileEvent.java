package responses;

/** Payload of EVENT_CONTACT_AVATAR_UPDATED: the contact (member id or standard id) whose avatar changed. */
public class ContactProfileEvent {
    private final long contactId;
    private final boolean isSecure;

    public ContactProfileEvent(long contactId, boolean isSecure) {
        this.contactId = contactId;
        this.isSecure = isSecure;
    }

    public long getContactId() {
        return contactId;
    }

    public boolean isSecure() {
        return isSecure;
    }
}
