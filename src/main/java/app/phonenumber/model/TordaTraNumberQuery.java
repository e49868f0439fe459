/*
 * Carries a DeletePhoneNumberRequest on top of ContactResult; the constructor creates one so query
 * starts non-null.
 */
package app.phonenumber.model;

import androidx.annotation.NonNull;

import api.phonenumber.params.DeletePhoneNumberRequest;
import app.model4.ContactResult;

public class TordaTraNumberQuery extends ContactResult {

    @NonNull
    public DeletePhoneNumberRequest query;

    public TordaTraNumberQuery() {
        query = new DeletePhoneNumberRequest();
    }

    @NonNull
    public DeletePhoneNumberRequest getQuery() {
        return query;
    }

    public void setQuery(@NonNull DeletePhoneNumberRequest query) {
        this.query = query;
    }
}
