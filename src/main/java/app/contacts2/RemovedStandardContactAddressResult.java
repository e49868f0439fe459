package app.contacts2;

import app.model4.ContactResult;
import contact.params.RemoveStandardContactAddressParam;

/** Result of removing an address from a standard contact, with the request it answers. */
public class RemovedStandardContactAddressResult extends ContactResult {

    public RemoveStandardContactAddressParam params;

    public RemovedStandardContactAddressResult() {
    }

    public RemovedStandardContactAddressResult(RemoveStandardContactAddressParam params) {
        this.params = params;
    }
}
