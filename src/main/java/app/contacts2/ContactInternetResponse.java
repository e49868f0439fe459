package app.contacts2;

import app.model4.ContactResult;
import contact.params.AddStandardContactInternetParam;
import app.contact3.ContactInternet;

/** Result of adding an internet entry to a standard contact: the stored entry and the request. */
public class ContactInternetResponse extends ContactResult {

    public AddStandardContactInternetParam request;
    public ContactInternet contactInternet;

    public ContactInternetResponse() {
    }
}
