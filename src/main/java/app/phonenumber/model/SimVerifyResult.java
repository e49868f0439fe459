package app.phonenumber.model;

import api.phonenumber.params.VerifySimPhoneNumberParam;

import app.model4.ContactResult;

/**
 * Answer to starting the verification of a SIM number; id is the verification's id.
 */
public class SimVerifyResult extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public VerifySimPhoneNumberParam details;

    public SimVerifyResult() {
    }

    public SimVerifyResult(VerifySimPhoneNumberParam details) {
        this.details = details;
    }

    public VerifySimPhoneNumberParam getRequest() {
        return details;
    }

    public long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
