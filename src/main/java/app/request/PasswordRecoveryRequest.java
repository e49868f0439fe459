/*
 * Describes a password recovery mail request. The constructor stores the email, builds the
 * endpoint URL from two string resources around the platform name, and records the current
 * foreground state. toJson then turns these values into the request body. Unlike the other
 * requests it does not extend BaseRequest, so the URL lives in its own url field and addField
 * comes from RecordCallback.
 */
package app.request;

import android.content.Context;

import app.image.AppStateMonitor;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.text.ClauseBuilder;
import app.net.UrlBuilder;

import com.dravenex.sl2_valritor.R;

import java.util.Objects;

import org.json.JSONObject;

public class PasswordRecoveryRequest implements RecordCallback {
    public final String TAG = PasswordRecoveryRequest.class.getSimpleName();
    /**
     * Boxed so that null can mean unknown; toJson leaves out either ID while it is null.
     */
    public Long currentDeviceId, currentMemberId;
    public int mobileAppState;
    public String email;
    public String url;

    public PasswordRecoveryRequest(String email, String platformUpperCase, Context context) {
        setEmail(email);
        buildUrl(platformUpperCase, context);
        // Captured once at construction and not refreshed before toJson unless setMobileAppState
        // is called.
        mobileAppState = AppStateMonitor.getForegroundState().value;
    }

    public Long getCurrentDeviceId() {
        return currentDeviceId;
    }
    public Long getCurrentMemberId() {
        return currentMemberId;
    }
    public int getMobileAppState() {
        return mobileAppState;
    }
    public String getEmail() {
        return email;
    }
    public String getUrl() {
        return url;
    }

    public void setCurrentDeviceId(Long currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }
    public void setCurrentMemberId(Long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }
    public void setMobileAppState(int mobileAppState) {
        this.mobileAppState = mobileAppState;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public void buildUrl(String platformUpperCase, Context context) {
        // ClauseBuilder joins the prefix resource, the platform and the suffix resource into the
        // base URL; calling buildUrl again replaces url.
        String ctUrl = ClauseBuilder.build(context.getResources().getString(R.string.dev_url_pre),
                        platformUpperCase, context.getResources().getString(R.string.dev_url_suff));

        url = UrlBuilder.build(ctUrl, "SendPasswordRecoveryMail");
    }

    public JSONObject toJson(boolean showSimData) {
        JSONObject json = new JSONObject();
        try {
            // The email goes through addField with the showSimData flag instead of a plain put,
            // leaving its output to that helper.
            addField("Email", email, json, showSimData);
            json.put("CurrentMobileAppState", mobileAppState);

            if(currentDeviceId != null) {
                json.put("CurrentDeviceId", currentDeviceId);
            }

            if(currentMemberId != null) {
                json.put("CurrentMemberId", currentMemberId);
            }
        } catch(Exception e){
            // Any exception discards the partly built object and returns null.
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            json = null;
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PasswordRecoveryRequest that = (PasswordRecoveryRequest) o;

        if (mobileAppState != that.mobileAppState) return false;
        if (!Objects.equals(email, that.email))
            return false;
        if (!Objects.equals(currentDeviceId, that.currentDeviceId))
            return false;
        if (!Objects.equals(currentMemberId, that.currentMemberId))
            return false;
        // url is compared too, so the same email built for two platforms gives unequal requests.
        return Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, mobileAppState, currentDeviceId, currentMemberId, url);
    }
}
