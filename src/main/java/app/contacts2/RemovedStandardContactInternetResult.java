package app.contacts2;

import app.model4.ContactResult;
import contact.params.RemoveStandardContactInternetParam;

/** Result of removing an internet entry from a standard contact, with the request it answers. */
public class RemovedStandardContactInternetResult extends ContactResult {

    public RemoveStandardContactInternetParam params;

    public RemovedStandardContactInternetResult() {
    }

    public RemovedStandardContactInternetResult(RemoveStandardContactInternetParam params) {
        this.params = params;
    }
}
