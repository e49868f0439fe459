/*
 * Holds one page of the member's blocked numbers together with the request it answers, and adds
 * that page to the JSON form of the base result. The page field starts as an empty page.
 */
package app.phonenumber.model;

import api.phonenumber.params.ListBlockedNumbersRequest;

import app.model4.ContactResult;

/**
 * One page of the member's blocked numbers.
 */
public class BlockedNumbersList extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public ListBlockedNumbersRequest details;

    public BlockedNumbersList() {
    }

    public BlockedNumbersList(ListBlockedNumbersRequest details) {
        this.details = details;
    }

    public ListBlockedNumbersRequest getRequest() {
        return details;
    }

    public TordaTraNumberPage page = new TordaTraNumberPage();

    public TordaTraNumberPage getPage() {
        return page;
    }

    @Override
    public org.json.JSONObject toJson() {
        try {
            org.json.JSONObject json = super.toJson();
            // The page goes into the JSON the base class built, under the key TordaTraNumbers. An
            // exception from either step is passed to handleException, and null is returned
            // instead of a partial object.
            putObject("TordaTraNumbers", page, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
