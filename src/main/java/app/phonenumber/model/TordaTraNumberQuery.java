package app.phonenumber.model;

import j.o0_2;

import api.phonenumber.params.DeletePhoneNumberRequest;
import app.model4.ContactResult;

public class TordaTraNumberQuery extends ContactResult {

    @o0_2
    public DeletePhoneNumberRequest query;

    /**
     * The request starts non-null, so getQuery has a value before any setQuery call.
     */
    public TordaTraNumberQuery() {
        query = new DeletePhoneNumberRequest();
    }

    @o0_2
    public DeletePhoneNumberRequest getQuery() {
        return query;
    }

    public void setQuery(@o0_2 DeletePhoneNumberRequest query) {
        this.query = query;
    }
}
