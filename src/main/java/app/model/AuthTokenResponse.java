/*
 * Response to a token request that adds the authentication token to the success, timestamp and
 * error fields kept by ContactResult.
 */
package app.model;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class AuthTokenResponse extends ContactResult {
    public String authToken;

    public AuthTokenResponse(String authToken, boolean success, String timestamp, String errorCode, String errorMessage) {
        super(success, timestamp, errorCode, errorMessage);
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // Extends the superclass JSON with the token under AuthenticationToken; any exception
            // yields null.
            JSONObject json = super.toJson();
            putText("AuthenticationToken", this.authToken, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
