/*
 * Posts a logout for a member, adding the device id to the base request body.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class LogoutRequest extends BaseRequest {
    public final String tag = getClass().getSimpleName();

    public LogoutRequest() {
        super();
    }

    public LogoutRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "Logout");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // Builds the base JSON and adds DeviceId; a JSONException while adding it is logged and
        // the method returns null instead of a partial body.
        try {
            final JSONObject json = super.buildJson(allowEmpty);
            json.put("DeviceId", deviceId);
            return json;
        }
        catch (JSONException e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Exception in toJson", e);
        }
        return null;
    }
}
