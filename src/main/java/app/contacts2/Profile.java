package app.contacts2;

import app.contact3.MemberInfo;

import app.model4.ContactResult;

import app.request.GetContactProfileRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Profile extends ContactResult {

	public GetContactProfileRequest profile;
	public MemberInfo paging = new MemberInfo();

	/**
	 * Gets the member ID of the associated profile
	 */
	public long getProfileId() {
		// This uses getMemberId4, while getProfileKey uses getMemberId. Both return -1 without a
		// profile.
		return (profile != null) ? profile.getMemberId4() : -1;
	}

	/**
	 * Gets the GetContactProfileRequest request for the associated profile
	 */
	public GetContactProfileRequest getProfile() {
		return profile;
	}

	/**
	 * Gets the MemberInfo object
	 */
	public MemberInfo getPaging() {
		return paging;
	}

	/**
	 * Sets the GetContactProfileRequest request for the associated profile
	 */
	public void setProfile(GetContactProfileRequest request) {
		this.profile = request;
		// The request must be non-null. Its member id is copied into the current paging only, so
		// calling setPaging afterwards drops it.
		this.paging.setCurrentMemberId(request.getMemberId());
	}

	/**
	 * Sets the MemberInfo object
	 */
	public void setPaging(MemberInfo paging) {
		this.paging = paging;
	}

	/* ****************************************
	 * Class Overrides
	 ******************************************/

	@Override
	public @Nullable JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			// Only paging is written, under the key "Profile". Returns null if serialization
			// throws.
			addObject("Profile", paging, json);
			return json;
		}
		catch(Exception e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Gets the member ID of the associated request
	 */
	public long getProfileKey() {
		return (profile != null) ? profile.getMemberId() : -1;
	}

}
