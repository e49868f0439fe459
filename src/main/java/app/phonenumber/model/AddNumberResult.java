package app.phonenumber.model;

import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam;

import app.model4.ContactResult;

/**
 * Answer to adding a SIM or landline number to an MBN.
 */
public class AddNumberResult extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public AddSimOrLandlinePhoneNumberParam details;

    public AddNumberResult() {
    }

    public AddNumberResult(AddSimOrLandlinePhoneNumberParam details) {
        this.details = details;
    }

    public AddSimOrLandlinePhoneNumberParam getRequest() {
        return details;
    }

    /** The number that was added, as the request gave it. */
    public AddSimOrLandlinePhoneNumberParam getContactInfo() {
        return details;
    }
}
