package app.contacts2;

import app.model4.ContactResult;
import contact.params.RemoveStandardContactsParam;

/** Result of removing standard contacts, with the request it answers. */
public class RemovedStandardContactsResult extends ContactResult {

    public RemoveStandardContactsParam params;

    public RemovedStandardContactsResult() {
    }

    public RemovedStandardContactsResult(RemoveStandardContactsParam params) {
        this.params = params;
    }
}
