package app.phonenumber.model;

import api.phonenumber.params.DeletePhoneNumberParam;

import app.model4.ContactResult;

/**
 * Answer to deleting a SIM or landline number.
 */
public class DeletePhoneNumberResponse extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public DeletePhoneNumberParam details;

    public DeletePhoneNumberResponse() {
    }

    public DeletePhoneNumberResponse(DeletePhoneNumberParam details) {
        this.details = details;
    }

    public DeletePhoneNumberParam getRequest() {
        return details;
    }
}
