/*
 * Builds a token-refresh request. setAction appends "RefreshAuthenticationToken" to the base URL,
 * and buildJson adds the inherited deviceId as "DeviceId" to BaseRequest's JSON. getAction returns
 * the stored combined URL directly.
 */
package app.request;

import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class RefreshAuthenticationTokenRequest extends BaseRequest {

	public final String tag = RefreshAuthenticationTokenRequest.class.getName();

	public RefreshAuthenticationTokenRequest() {
		super();
	}

	public RefreshAuthenticationTokenRequest(long memberId){
		this();

		setMemberId(memberId);
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "RefreshAuthenticationToken");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		JSONObject authTokenPayload = super.buildJson(withMemberId);
		// Any failure while adding DeviceId is logged at debug level, and null is returned.
		try {
			authTokenPayload.put("DeviceId", deviceId);
		} catch (Exception e) {
			LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}

		return authTokenPayload;
	}
}
