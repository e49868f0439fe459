package app.model4;

/**
 * Tells that the avatar of a standard contact was deleted: the contact's id and the member it
 * belongs to, with the server's answer when the app asked for the deletion.
 */
public class ContactAvatar extends ContactResult {
    public long standardContactId;
    public long memberId;

    public ContactAvatar() {
    }

    /** Takes the answer's outcome fields. */
    public ContactAvatar(ContactResult result) {
        super(result.success, result.timestamp, result.errorCode, result.errorMessage);
    }
}
