package app.phonenumber.model;

import api.phonenumber.params.SetRouteTypeParam;

/**
 * Answer to changing a number's route type, as the phone number service and its listeners name it.
 */
public class ResultCallback extends SetRouteTypeResult {
    public ResultCallback() {
    }

    public ResultCallback(SetRouteTypeParam details) {
        super(details);
    }
}
