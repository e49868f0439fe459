package app.contacts2;

import app.model4.ContactResult;
import contact.params.UnblockStandardContactParam;

/** Result of unblocking a standard contact, with the request it answers. */
public class StandardContactUnblock extends ContactResult {

    public UnblockStandardContactParam param;

    public StandardContactUnblock() {
    }
}
