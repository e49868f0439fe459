package app.contacts2;

import app.model4.ContactResult;
import contact.params.UpdateContactFavoriteStatusParam;

/** Result of changing a contact's favorite flag, with the request it answers. */
public class ContactFavoriteUpdate extends ContactResult {

    public UpdateContactFavoriteStatusParam params;

    public ContactFavoriteUpdate() {
    }

    public ContactFavoriteUpdate(UpdateContactFavoriteStatusParam params) {
        this.params = params;
    }
}
