package app.request;

/**
 * A StandardContactsRequest (AddStandardContact) built for one contact: setContact adds it.
 */
public class StandardContactRequest extends StandardContactsRequest {

    public StandardContactRequest(long memberId) {
        super(memberId);
    }

    /** Adds the contact; the same as addStandardContact. */
    public StandardContact setContact(String firstName, String middleName, String lastName, String company,
            String thumbnail, String zipCode, String phoneNumber, int phoneType, String email, boolean isVisible) {
        return addStandardContact(firstName, middleName, lastName, company, thumbnail, zipCode, phoneNumber,
                phoneType, email, isVisible);
    }
}
