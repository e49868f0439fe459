/*
 * Builds the request that either logs a user in with a user name and app token or, once a member
 * id and authentication token are known, fetches that member's details. setAuthToken sets
 * hasAuthToken, and that flag steers both setAction, which picks the endpoint, and buildJson,
 * which picks the body fields, so it has to be set before either runs. setAction also keeps the
 * base url for getUrl. buildV4Hash separately chains hashes over the user fields and a key taken
 * from the current hour.
 */
package app.request;

import android.annotation.SuppressLint;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetUserDetailsRequest extends BaseRequest {
    public final String tag = getClass().getSimpleName();

    public String password; // this is being used as "appAuthToken"
    public String userName;
    public String email;
    public String authResponse;
    public String domainUrl;
    public String authToken;
    /**
     * setAuthToken is the only method here that sets this; while it stays false, setAction and
     * buildJson take the login path.
     */
    public boolean hasAuthToken;
    public String appAuthToken;

    public boolean isLoginEnabled = true;

    public GetUserDetailsRequest() {
        super();
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Each step hashes the previous result with the next value appended, so the order of steps is
     * part of the result. A null field after the first step is appended as the text null by string
     * concatenation. The hour key comes from the current clock, so two calls agree only while that
     * key stays the same. If a step throws, the stack trace is printed and the value from the last
     * completed step is returned, or the initial empty value if the first step failed.
     */
    public final String buildV4Hash() {
        String hash = "";
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String hourFormatted = DatabaseUtils2.formatHourKey(currentTimeMillis);

            // The token, email and app token are logged as placeholders; only the domain url and
            // the hour key appear with their values.
            LogHelper.debugCategorized(tag, null, "VerificaitionToken=" + "...");
            LogHelper.debugCategorized(tag, null, "Email=" + "...");
            LogHelper.debugCategorized(tag, null, "DomainUrl=" + domainUrl);
            LogHelper.debugCategorized(tag, null, "Date=" + hourFormatted);
            LogHelper.debugCategorized(tag, null, "AppAuthToken=" + "...");

            // chained hash over email, user name, domain, date and password
            hash = NetComMigration.sha256Hex(email);
            hash = NetComMigration.sha256Hex(hash + userName);
            hash = NetComMigration.sha256Hex(hash + domainUrl);
            hash = NetComMigration.sha256Hex(hash + hourFormatted);
            hash = NetComMigration.sha256Hex(hash + password);

            LogHelper.debugCategorized(tag, null, "V4 Hash: ...");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public GetUserDetailsRequest withDomainUrl(String domainUrl) {
        setDomainUrl(domainUrl);
        return this;
    }

    public void setAppAuthToken(String appAuthToken) {
        // The app token lands in the password field, which buildJson sends as Password on the
        // login path and buildV4Hash uses as its last input.
        this.password = appAuthToken;
    }

    public String getAppAuthToken() {
        return password;
    }

    public GetUserDetailsRequest withAppAuthToken(String appAuthToken) {
        setAppAuthToken(appAuthToken);
        return this;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        isLoginEnabled = loginEnabled;
    }

    public GetUserDetailsRequest withLoginEnabled(boolean loginEnabled) {
        setLoginEnabled(loginEnabled);
        return this;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public GetUserDetailsRequest withUserName(String userName) {
        setUserName(userName);
        return this;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public GetUserDetailsRequest withEmail(String email) {
        setEmail(email);
        return this;
    }

    public String getAuthResponse() {
        return authResponse;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetUserDetailsRequest that = (GetUserDetailsRequest) o;
        return isLoginEnabled == that.isLoginEnabled
                && Objects.equals(userName, that.userName)
                && Objects.equals(password, that.password)
                && Objects.equals(email, that.email)
                && Objects.equals(authResponse, that.authResponse)
                && Objects.equals(domainUrl, that.domainUrl)
                && Objects.equals(appAuthToken, that.appAuthToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), userName, password, email, authResponse,
                domainUrl, appAuthToken, isLoginEnabled);
    }

    @Override
    public void setAction(String baseUrl) {
        // Without a token the request goes to Login, with one to GetUserDetails, so setAuthToken
        // must run first if the details endpoint is wanted.
        if (!hasAuthToken) {
            action = UrlBuilder.buildUrl(baseUrl, "Login");
        }
        else {
            action = UrlBuilder.buildUrl(baseUrl, "GetUserDetails");
        }
        // The base url is kept in authResponse, which getUrl returns and equals compares.
        authResponse = baseUrl;
    }

    /**
     * Builds the body from this class's own fields without the base class's JSON. With a token it
     * sends the token and member id; without one it sends the user name, the app token as
     * Password, the app state, the device id and the member id. A JSONException is logged and
     * yields null.
     */
    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject buildJson(boolean skipEmpty) {
        final JSONObject json = new JSONObject();
        try {
            if (hasAuthToken) {
                putField("AuthenticationToken", authToken, json, skipEmpty);
                putValue("CurrentMemberId", memberId, json);
            }
            else {
                putField("UserName", getUserName(), json, skipEmpty);
                putField("Password", password, json, skipEmpty);

                json.put("CurrentMobileAppState", mobileAppState);
                json.put("CurrentDeviceId", deviceId);
                json.put("CurrentMemberId", memberId);
            }
        }
        catch (JSONException e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Exception in toJson", e);
            return null;
        }
        return json;
    }

    /** The user name, which the device registration carries as its extra data. */
    public String getExtraData() {
        return userName;
    }

    /** The domain's base url, as setAction received it. */
    public String getUrl() {
        return authResponse;
    }

    public GetUserDetailsRequest self() {
        return this;
    }

    /**
     * Moves the request to the details path and stores the member id that buildJson sends as
     * CurrentMemberId; call it before setAction so the action matches the body.
     */
    public void setAuthToken(long memberId, String authToken) {
        hasAuthToken = true;
        this.memberId = memberId;
        this.authToken = authToken;
    }
}
