package app.phonenumber.model;

import api.phonenumber.params.SetRouteTypeParam;

import app.model4.ContactResult;

/**
 * Answer to changing a number's route type.
 */
public class SetRouteTypeResult extends ContactResult {
    /** The request this answers; set before the result is posted. */
    public SetRouteTypeParam details;

    public SetRouteTypeResult() {
    }

    public SetRouteTypeResult(SetRouteTypeParam details) {
        this.details = details;
    }

    public SetRouteTypeParam getRequest() {
        return details;
    }
}
