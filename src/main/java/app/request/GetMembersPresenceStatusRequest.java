/*
 * Asks for the presence status of a list of members. buildJson adds the ids as a "MemberIds"
 * array, in list order, to BaseRequest's JSON, and setAction appends "GetMembersPresenceStatus".
 * The list can be replaced whole with withMemberIds, or by a single id through withMemberId.
 */
package app.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetMembersPresenceStatusRequest extends BaseRequest {
	
	public String tag = GetMembersPresenceStatusRequest.class.getSimpleName();
	
	@NonNull
	public List<Long> memberIds = new ArrayList<>();
	
	public GetMembersPresenceStatusRequest(){
		super();
	}

	public GetMembersPresenceStatusRequest(long memberId) {
		this();
		setMemberId(memberId);
	}

	@NonNull
	private JSONArray toMemberIdArray() {
		JSONArray memberIdArray = new JSONArray();

		for (Long memberId : memberIds){
			memberIdArray.put(memberId);
		}

		return memberIdArray;
	}

	public void setMemberIds(@NonNull List<Long> memberIds){
		this.memberIds = memberIds;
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

		GetMembersPresenceStatusRequest that = (GetMembersPresenceStatusRequest) o;
		// The lists are compared element by element and in order.
		return Objects.equals(memberIds, that.memberIds);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), memberIds);
	}
	
	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "GetMembersPresenceStatus");
	}
	
	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		JSONObject membersPresenceStatusObject = super.buildJson(withMemberId);
		
		try {
			membersPresenceStatusObject.put("MemberIds", toMemberIdArray());
		} catch (Exception e) {
			LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}
		
		return membersPresenceStatusObject;
	}

	@NonNull
	public List<Long> getMemberIds() {
		return memberIds;
	}

	/**
	 * Calls setMemberId2 and not the inherited setMemberId, so it replaces the id list and leaves
	 * the base request's member id as it was.
	 */
	public GetMembersPresenceStatusRequest withMemberId(long memberId) {
		setMemberId2(memberId);

		return this;
	}

	public GetMembersPresenceStatusRequest withMemberIds(@NonNull List<Long> memberIds) {
		setMemberIds(memberIds);

		return this;
	}

	/** Sets a single member ID. */
	public void setMemberId2(long memberId) {
		// Arrays.asList gives a fixed-size list, so it cannot be grown in place; setMemberIds or
		// withMemberIds replace it instead.
		memberIds = Arrays.asList(memberId);
	}
}
