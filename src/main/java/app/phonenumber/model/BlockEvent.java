package app.phonenumber.model;

import api.phonenumber.params.BlockPhoneNumberParam;

import app.model4.ContactResult;

/**
 * Answer to blocking a number; the server gives the new entry's id.
 */
public class BlockEvent extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public BlockPhoneNumberParam details;

    public BlockEvent() {
    }

    public BlockEvent(BlockPhoneNumberParam details) {
        this.details = details;
    }

    public BlockPhoneNumberParam getRequest() {
        return details;
    }

    public long tordaTraNumberId = -1;

    /** The blocked number as stored: the request's number with the id the server gave it. */
    public TordaTraNumber getTordaTraNumber() {
        TordaTraNumber number = details != null ? details.toRequest() : new TordaTraNumber();
        number.id = tordaTraNumberId;
        return number;
    }

    public TordaTraNumber getBlockedNumber() {
        return getTordaTraNumber();
    }
}
