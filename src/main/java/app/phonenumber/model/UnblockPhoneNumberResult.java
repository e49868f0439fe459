package app.phonenumber.model;

import api.phonenumber.params.UnblockPhoneNumberParam;

import app.model3.ContactEntity;
import app.model4.ContactResult;

/**
 * Answer to unblocking a number.
 */
public class UnblockPhoneNumberResult extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public UnblockPhoneNumberParam details;

    public UnblockPhoneNumberResult() {
    }

    public UnblockPhoneNumberResult(UnblockPhoneNumberParam details) {
        this.details = details;
    }

    public UnblockPhoneNumberParam getRequest() {
        return details;
    }

    /** The stored entry of the number that was unblocked, found before it is removed. */
    public ContactEntity removedItem;
}
