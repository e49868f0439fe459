package app.phonenumber.model;

import api.phonenumber.params.VerifySimPhoneNumberCodeParam;

import app.model4.ContactResult;

/**
 * Answer to sending the verification code of a SIM number.
 */
public class SimVerifyCodeResult extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public VerifySimPhoneNumberCodeParam details;

    public SimVerifyCodeResult() {
    }

    public SimVerifyCodeResult(VerifySimPhoneNumberCodeParam details) {
        this.details = details;
    }

    public VerifySimPhoneNumberCodeParam getRequest() {
        return details;
    }
}
