/*
 * Updates an MBN's SIM calling route. setSimCalling keeps the choice as a RouteType, and buildJson
 * sends it as the boolean "MbnRouteType", true only for SIM_CALLING, along with "MbnId" on
 * BaseRequest's JSON. payload is carried and compared in equals, but it is not sent. setAction
 * appends "UpdateMbnSimCalling".
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.contact3.RouteType;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class UpdateMbnSimCallingRequest extends BaseRequest {

	public final String tag = SetPrimaryMbnRequest.class.getSimpleName();

	public long mbnId;
	/**
	 * Starts as NORMAL, so a request that never calls setSimCalling sends MbnRouteType false.
	 */
	public RouteType routeType = RouteType.NORMAL;

	public Object payload;

	public UpdateMbnSimCallingRequest() {
		super();
	}

	public UpdateMbnSimCallingRequest(long memberId) {
		this();
		setMemberId(memberId);
	}

	public void setSimCalling(boolean simCalling){
		// true maps to SIM_CALLING and false maps to NORMAL; any other RouteType can only be set
		// by assigning the public field directly.
		if (simCalling){
			this.routeType = RouteType.SIM_CALLING;
		} else {
			this.routeType = RouteType.NORMAL;
		}
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public UpdateMbnSimCallingRequest withSimCalling(boolean simCalling) {
		setSimCalling(simCalling);
		return this;
	}

	public UpdateMbnSimCallingRequest withPayload(Object payload) {
		setPayload(payload);
		return this;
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

		UpdateMbnSimCallingRequest that = (UpdateMbnSimCallingRequest) o;
		return mbnId == that.mbnId &&
			routeType == that.routeType &&
			Objects.equals(payload, that.payload);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), mbnId, routeType, payload);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "UpdateMbnSimCalling");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		boolean simCalling;
		JSONObject updateMbnSimCallingObject;
		try {
			// Any routeType other than SIM_CALLING becomes false. If routeType was assigned null
			// directly, equals throws here, and the catch returns null.
			simCalling = routeType.equals(RouteType.SIM_CALLING);
			updateMbnSimCallingObject = super.buildJson(withMemberId);
			updateMbnSimCallingObject.put("MbnId", mbnId);
			updateMbnSimCallingObject.put("MbnRouteType", simCalling);
		} catch (Exception e) {
			// Unlike the sibling requests, this failure is logged at error level before null is
			// returned.
			LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}
		return updateMbnSimCallingObject;
	}

	public long getMbnId() {
		return mbnId;
	}

	public boolean isSimCalling() {
		return this.routeType.equals(RouteType.SIM_CALLING);
	}

	public Object getPayload() {
		return payload;
	}

	public UpdateMbnSimCallingRequest withMbnId(long mbnId) {
		setMbnId(mbnId);
		return this;
	}

	public void setMbnId(long mbnId) {
		this.mbnId = mbnId;
	}
}
