/*
 * Registers a push token for a device. setAction appends "UpdatePushToken" to the base URL.
 * buildJson adds the inherited deviceId as "DeviceId" and pushToken as "PushToken" to
 * BaseRequest's JSON. getAction returns the stored combined URL directly.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class UpdatePushTokenRequest extends BaseRequest {

	public final String tag = UpdatePushTokenRequest.class.getSimpleName();

	/**
	 * Set through setPushToken or withPushToken, and compared in equals.
	 */
	public String pushToken;

	public UpdatePushTokenRequest() {
		super();
	}

	public UpdatePushTokenRequest(long memberId) {
		this();
		setMemberId(memberId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		boolean isEqual = super.equals(o);
		if (!isEqual)
			return false;

		UpdatePushTokenRequest that = (UpdatePushTokenRequest) o;
		return Objects.equals(pushToken, that.pushToken);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), pushToken);
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "UpdatePushToken");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		JSONObject registerPushTokenObject;

		try {
			registerPushTokenObject = super.buildJson(withMemberId);
			registerPushTokenObject.put("DeviceId", deviceId);
			// A null pushToken leaves PushToken out of the object, since JSONObject.put removes
			// the key when the value is null.
			registerPushTokenObject.put("PushToken", pushToken);
		} catch (Exception e) {
			// Any failure while building the object is logged at debug level, and null is returned
			// instead of a partial body.
			LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}

		return registerPushTokenObject;
	}

	public String getPushToken() {
		return pushToken;
	}

	public UpdatePushTokenRequest withPushToken(String pushToken) {
		setPushToken(pushToken);

		return this;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
}
