/*
 * A profile result holding a user id, the id that was asked for, a last-updated value and the
 * member profile. setUserId also copies the id onto the profile it holds at that moment. toJson
 * writes only the profile after the base fields, and isSynced and setSynced read and write the
 * synced field directly.
 */
package app.model4;

import app.contact3.MemberInfo;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ProfileResponse extends ResultModel {
	public long userId;
	/** The member whose details were asked for. */
	public long requestedMemberId;
	public long lastUpdated;
	/**
	 * Starts as an empty profile; setProfile ignores null, so a null argument keeps the current
	 * one.
	 */
	public MemberInfo profile = new MemberInfo();
	
	public long getUserId(){
		return userId;
	}
	
	public long getLastUpdated(){
		return lastUpdated;
	}
	
	public MemberInfo getProfile(){
		return profile;
	}
	
	public void setUserId(long value){
		this.userId = value;
		// The id goes onto the current profile only. A later setProfile swaps in a profile without
		// it, so call this after setProfile when both are set.
		this.profile.setCurrentMemberId(value);
	}

	public void setLastUpdated(long value){
		this.lastUpdated = value;
	}
	
	public void setProfile(MemberInfo value){
		if(value != null){
			profile = value;
		}
	}

	//region ..to json..
	@Override
	public @Nullable JSONObject toJson() {
		try{
			JSONObject ret = super.toJson();
			putObject("Profile", profile, ret);
			return ret;
		}catch (Exception e){
			onJsonError(e); return null;
		}
	}
	//endregion
	
	//region .. Override ..
	@Override
	public boolean isSynced(){
		return synced;
	}

	@Override
	public void setSynced(boolean value){
		synced = value;
	}
	//endregion
}
