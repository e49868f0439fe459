/*
 * Builds a request that reports a device action as completed. Both constructors get the base URL
 * from DomainFacade using the platform info in PrefsStore, and the overridden setAction appends
 * "CompleteDeviceAction". Both constructors set the action to Wipe, which withDeviceAction can
 * change. buildJson adds the action's enum name as "DeviceAction" to BaseRequest's JSON.
 */
package app.request;

import android.content.Context;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.build.PrefsStore;
import app.device.DeviceAction;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.session.DomainFacade;
import app.session.MemberFacade;
import org.json.JSONObject;

public class CompleteDeviceActionRequest extends BaseRequest {

	public final String tag = CompleteDeviceActionRequest.class.getSimpleName();

	public DeviceAction deviceAction;

	/**
	 * @param context			Context.
	 * @param authToken			Authentication token.
	 * @param deviceId			Device ID.
	 * @param memberId			Member ID.
	 */
	public CompleteDeviceActionRequest(Context context, String authToken, long deviceId, long memberId) {
		super();

		// Goes through the overridden setAction, so the stored action is the domain URL with
		// "CompleteDeviceAction" appended.
		setAction(DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context)));
		setAuthenticationToken(authToken);
		setDeviceId(deviceId);
		setMemberId(memberId);
		this.deviceAction = DeviceAction.Wipe;
	}

	public CompleteDeviceActionRequest(Context context) {
		super();

		// This constructor uses the installation id as the authentication token and the first
		// member id from MemberFacade, and it sets no device id.
		String authToken = PrefsStore.getInstallationId(context);
		String action = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));

		long memberId = MemberFacade.getInstance().getFirstMemberId();

		setAuthenticationToken(authToken);
		setAction(action);
		setMemberId(memberId);
		this.deviceAction = DeviceAction.Wipe;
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

		CompleteDeviceActionRequest that = (CompleteDeviceActionRequest) o;
		// Besides BaseRequest's fields, only the device action is compared.
		return deviceAction == that.deviceAction;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), deviceAction);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "CompleteDeviceAction");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		JSONObject completeDeviceActionObject = super.buildJson(withMemberId);

		try {
			// If deviceAction was set to null, name() throws, and the catch logs the error and
			// returns null.
			completeDeviceActionObject.put("DeviceAction", deviceAction.name());
		} catch (Exception e) {
			LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}

		return completeDeviceActionObject;
	}

	public CompleteDeviceActionRequest withDeviceAction(DeviceAction deviceAction) {
		setDeviceAction(deviceAction);

		return this;
	}

	public DeviceAction getDeviceAction() {
		return deviceAction;
	}

	public void setDeviceAction(DeviceAction deviceAction) {
		this.deviceAction = deviceAction;
	}
}
