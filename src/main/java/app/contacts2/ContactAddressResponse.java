package app.contacts2;

import app.model4.ContactResult;
import contact.params.AddStandardContactAddressParam;
import app.contact3.ContactAddress;

/** Result of adding an address to a standard contact: the stored address and the request. */
public class ContactAddressResponse extends ContactResult {

    public AddStandardContactAddressParam request;
    public ContactAddress contactAddress;

    public ContactAddressResponse() {
    }
}
