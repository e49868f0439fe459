package app.idp;

import app.auth.IdpUrlRequest;
import app.model4.ResultModel;

/** The server's answer to an IDP URL request: where the user signs in, or why that failed. */
public class IdpUrlResponse extends ResultModel {
    /** The identity provider's sign-in address. */
    public String idpUrl;
    public boolean success;
    /** The request this answers. */
    public IdpUrlRequest idpRequest;

    public void setRequest(IdpUrlRequest request) {
        this.idpRequest = request;
    }

    /** Marks the answer failed with the given message. */
    public void setError(String message) {
        this.success = false;
        this.errorMessage = message;
    }
}
