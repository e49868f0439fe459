/*
 * Carries the details of an account: its account record, domain details, automatic replies, a
 * member profile and profile settings, on top of the shared result fields of ResultModel.
 * setAccount copies the account's member id onto the profile held at that moment. A later
 * setProfile therefore replaces the profile that carries that id, so setAccount should come after
 * it. toJson adds the profile, domain details, automatic replies and settings to the base object
 * and returns null if any step throws.
 */
package app.model4;

import app.contact3.MemberInfo;

import app.model.DomainDetails;

import app.model3.AutoReply;
import app.model3.ProfileSettings;

import app.request.GetMyProfileRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class AccountDetails extends ResultModel {
	public DomainDetails domainDetails;
	public GetMyProfileRequest account;
	public AutoReply autoReplies;
	/**
	 * Starts as an empty profile so that setAccount has an object to copy the member id onto
	 * before any profile is set.
	 */
	public MemberInfo profile = new MemberInfo();
	public @NonNull ProfileSettings settings = new ProfileSettings();

	public AutoReply getAutoReplies() {
		return autoReplies;
	}

	public long getAccountId(){
		// -1 means no account has been set; otherwise the value is the account record's member id.
		return account == null
				? - 1
				: account.getMemberId();
	}

	public DomainDetails getDomainDetails() {
		return domainDetails;
	}

	public GetMyProfileRequest getAccount() {
		return account;
	}

	public MemberInfo getProfile() {
		return profile;
	}

	public @NonNull ProfileSettings getSettings() {
		return settings;
	}

	//region .. Setters ..
	public void setAutoReplies(AutoReply autoReplies) {
		this.autoReplies = autoReplies;
	}

	public void setDomainDetails(DomainDetails domainDetails) {
		this.domainDetails = domainDetails;
	}

	public void setAccount(GetMyProfileRequest value) {
		this.account = value;
		// value must not be null, because its member id is read at once; the id goes onto
		// whichever profile is held right now.
		profile.setCurrentMemberId(value.getMemberId());
	}

	public void setProfile(MemberInfo profile) {
		this.profile = profile;
	}

	public void setSettings(@NonNull ProfileSettings value) {
		settings = value;
	}
	//endregion

	//region .. ToJSON ..
	@Override
	public @Nullable JSONObject toJson() {
		try{
			JSONObject ret = super.toJson();
			putObject("Profile", profile, ret);
			putObject("DomainDetails", domainDetails, ret);
			putObject("AutomaticReplies", autoReplies, ret);
			putObject("Settings", settings, ret);
			return ret;
		}catch (Exception e){
			// The failure is passed to onJsonError, and the caller gets null instead of a
			// half-built object.
			onJsonError(e); return null;
		}
	}
	//endregion
}
