package app.contacts2;

import app.model4.ContactResult;

/** Result of a contact request: the server's result fields only. */
public class ContactResponse extends ContactResult {

    public ContactResponse() {
    }
}
