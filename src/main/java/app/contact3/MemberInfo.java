/*
 * Holds one member record (names, organization, contact lists, SIP endpoint, presence, time zone
 * and four timestamps) and moves it in from a long argument list or a ContentValues row and out to
 * JSON. Each timestamp is kept twice, as the raw string and as a Long; only the string setters
 * derive the Long, through DatabaseUtils2.parseDate, while the Long setters change the Long alone,
 * so the pair can drift apart. toJson writes the string forms, but the ContentValues constructor
 * fills only the Long forms. sipUrl passes through SipUrlMigration.migrateVoiceUrl in the
 * multi-argument constructor and in setSipUrl, not in the ContentValues constructor.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import app.data.DatabaseUtils2;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.ArrayList;

import app.log.LogHelper;

import app.model4.JsonSerializable;

import org.json.JSONObject;

import app.db.schema.DatabaseTable.MemberColumns;

import sip.SipUrlMigration;

public class MemberInfo implements JsonSerializable
{
	public ArrayList<ContactInternet> contactInternets;
	public ArrayList<ContactAddress> contactAddresses;
	public String organizationName;
	public String organizationLogo;
	public String organizationLogoSquare;
	public String middleName;
	public String email;
	public ArrayList<PhoneRecord> contactPhones;
	public String phoneNumber;
	public String zipCode;
	public String title;
	public String firstName;
	public String lastName;
	public String thumbnail;
	public int presenceStatus;
	
	public int timeZone;
	/**
	 * Parsed counterpart of createdTimeString; null when that string is empty or fails to parse,
	 * or when a ContentValues row has no CREATED_TIME value.
	 */
	public Long createdTime;
	public String createdTimeString;

	
	public long currentMemberId;
	public long memberId;
	public String globalId;
	public String displayName;
	public int type;
	public long organizationId;
	public int locationId;
	
	public String lastActivityString;
	public String lastUpdateString;
	public Long lastActivity;
	public Long lastUpdate;

	public ArrayList<MbnInfo> mbns;
	public ArrayList<Integer> relatedIds;
	

	
	public String sipUrl;
	public int sipPort;

	
	public String mbnCreatedString; // aka LastSeen
	public Long lastSeen;

	public String statusMessage;

	public MemberInfo()
	{
		
	}

	/**
	 * Assigns most arguments directly, but sends the four timestamp strings through their setters
	 * so each parsed Long is filled in, and runs sipUrl through the migration. The lists are
	 * stored by reference, not copied, so later changes to a caller's list show up in this object.
	 */
	public MemberInfo(long currentMemberId, long memberId, String globalId,
			String createdTimeString, int type, String firstName,
			String lastName, String middleName, String displayName,
			long organizationId, String organizationName, String organizationLogo,
			String organizationLogoSquare, String title, String email,
			String phoneNumber, String zipCode, int locationId,
			String thumbnail, String lastActivityString, String lastUpdateString,
			ArrayList<ContactAddress> contactAddresses,
			ArrayList<PhoneRecord> contactPhones,
			ArrayList<ContactInternet> contactInternets,
			ArrayList<MbnInfo> mbns, ArrayList<Integer> relatedIds,
			String sipUrl, int sipPort, int presenceStatus, String mbnCreatedString,
			String statusMessage, int timeZone)
	{
		super();
		this.currentMemberId = currentMemberId;
		this.memberId = memberId;
		this.globalId = globalId;
		setCreatedTimeString(createdTimeString);
		this.type = type;
		this.firstName = firstName;
		this.lastName = lastName;
		this.middleName = middleName;
		this.displayName = displayName;
		this.organizationId = organizationId;
		this.organizationName = organizationName;
		this.organizationLogo = organizationLogo;
		this.organizationLogoSquare = organizationLogoSquare;
		this.title = title;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.zipCode = zipCode;
		this.locationId = locationId;
		this.thumbnail = thumbnail;

		setLastActivityString(lastActivityString);
		setLastUpdateTimeString(lastUpdateString);

		this.contactAddresses = contactAddresses;
		this.contactPhones = contactPhones;
		this.contactInternets = contactInternets;
		this.mbns = mbns;
		this.relatedIds = relatedIds;
		// The first argument is a fixed label passed along with the URL; whatever the migration
		// returns is what getSipUrl and toJson see.
		this.sipUrl = SipUrlMigration.migrateVoiceUrl("ProfileInfo.constr.multiparam", sipUrl);
		this.sipPort = sipPort;
		this.presenceStatus = presenceStatus;
		setMbnCreatedTimeString(mbnCreatedString);
		this.statusMessage = statusMessage;
		this.timeZone = timeZone;
	}
	
	/**
	 * Reads one row keyed by each MemberColumns constant's name(). Seven int fields unbox
	 * getAsInteger results, so CURRENT_MEMBER_ID, MEMBER_ID, TYPE, ORGANIZATION_ID, LOCATION_ID,
	 * SIP_PORT and PRESENCE_STATUS must be present and non-null, or a NullPointerException is
	 * thrown. Only the Long timestamps are set here; their string forms, globalId, middleName,
	 * displayName, timeZone and all the lists keep their default values.
	 */
	public MemberInfo(ContentValues cv)
	 {
		 // The three long ids are read with getAsInteger and widened, so each value passes through
		 // an int first.
		 this.currentMemberId = cv.getAsInteger(MemberColumns.CURRENT_MEMBER_ID.name());
		 this.memberId = cv.getAsInteger(MemberColumns.MEMBER_ID.name());
		 this.createdTime = cv.getAsLong(MemberColumns.CREATED_TIME.name());
		 this.type = cv.getAsInteger(MemberColumns.TYPE.name());
		 this.firstName = cv.getAsString(MemberColumns.FIRST_NAME.name());
		 this.lastName = cv.getAsString(MemberColumns.LAST_NAME.name());
		 this.organizationId = cv.getAsInteger(MemberColumns.ORGANIZATION_ID.name());
		 this.organizationName = cv.getAsString(MemberColumns.ORGANIZATION_NAME.name());
		 this.organizationLogo = cv.getAsString(MemberColumns.ORGANIZATION_LOGO.name());
		 this.organizationLogoSquare = cv.getAsString(MemberColumns.ORGANIZATION_LOGO_SQUARE.name());
		 this.title = cv.getAsString(MemberColumns.TITLE.name());
		 this.email = cv.getAsString(MemberColumns.EMAIL.name());
		 this.phoneNumber = cv.getAsString(MemberColumns.PHONE_NUMBER.name());
		 this.zipCode = cv.getAsString(MemberColumns.ZIP_CODE.name());
		 this.locationId = cv.getAsInteger(MemberColumns.LOCATION_ID.name());
		 this.thumbnail = cv.getAsString(MemberColumns.THUMBNAIL.name());

		 this.lastActivity = cv.getAsLong(MemberColumns.LAST_ACTIVITY.name());
		 this.lastUpdate = cv.getAsLong(MemberColumns.LAST_UPDATE.name());

		 // Stored exactly as read; this path applies no migration, unlike the other constructor
		 // and setSipUrl.
		 this.sipUrl = cv.getAsString(MemberColumns.SIP_URL.name());
		 this.sipPort = cv.getAsInteger(MemberColumns.SIP_PORT.name());
		 this.presenceStatus = cv.getAsInteger(MemberColumns.PRESENCE_STATUS.name());
		 this.lastSeen = cv.getAsLong(MemberColumns.LAST_SEEN.name());
		 this.statusMessage = cv.getAsString(MemberColumns.STATUS_MESSAGE.name());
	 }

	public Long getCreatedTime() {
		return this.createdTime;
	}
	public String getCreatedTimeString(){
		return this.createdTimeString;
	}
	/**
	 * Changes only the Long. createdTimeString keeps its old value, and because toJson writes the
	 * string, this change never reaches the JSON.
	 */
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	
	/**
	 * Keeps the string and the Long in step: both become null for empty input and both are set on
	 * a successful parse. When parsing fails the string is kept and the time is null.
	 */
	public void setCreatedTimeString(String createdTimeString){
		// TextUtils.isEmpty treats null and "" alike. A string of spaces is not empty, so it goes
		// on to the parser.
		if(TextUtils.isEmpty(createdTimeString)){
			this.createdTimeString = null;
			this.createdTime = null;
			return;
		}
		this.createdTimeString = createdTimeString;
		try {
			this.createdTime = DatabaseUtils2.parseDate(createdTimeString);
		} catch (ParseException e) {
			LogHelper.logError("MBNInfo", null, "Error CreatedTimeString", e);
			this.createdTime = null;
		}
	}

	public ArrayList<ContactInternet> getContactInternets() {
		return this.contactInternets;
	}

	public void setContactInternets(ArrayList<ContactInternet> contactInternets) {
		this.contactInternets = contactInternets;
	}

	public ArrayList<ContactAddress> getContactAddresses() {
		return contactAddresses;
	}

	public void setContactAddresses(ArrayList<ContactAddress> contactAddresses) {
		this.contactAddresses = contactAddresses;
	}

	public String getOrganizationName() {
		return organizationName;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public String getOrganizationLogo() {
		return organizationLogo;
	}
	public void setOrganizationLogo(String organizationLogo) {
		this.organizationLogo = organizationLogo;
	}
	public String getOrganizationLogoSquare() {
		return organizationLogoSquare;
	}
	public void setOrganizationLogoSquare(String organizationLogoSquare) {
		this.organizationLogoSquare = organizationLogoSquare;
	}
	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public ArrayList<PhoneRecord> getContactPhones() {
		return contactPhones;
	}
	public void setContactPhones(ArrayList<PhoneRecord> contactPhones) {
		this.contactPhones = contactPhones;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSipUrl() {
		return this.sipUrl;
	}
	/**
	 * Every assignment goes through the migration under this setter's own label, so the stored URL
	 * can differ from the argument.
	 */
	public void setSipUrl(String sipUrl) {
		this.sipUrl = SipUrlMigration.migrateVoiceUrl("ProfileInfo.setter", sipUrl);
	}
	public int getSipPort() {
		return sipPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}
	public int getPresenceStatus() {
		return presenceStatus;
	}

	public void setPresenceStatus(int presenceStatus) {
		this.presenceStatus = presenceStatus;
	}
	public int getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}	
	
	public long getCurrentMemberId() {
		return currentMemberId;
	}
	
	public void setCurrentMemberId(long currentMemberId) {
		this.currentMemberId = currentMemberId;
	}
	
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public String getGlobalId() {
		return globalId;
	}
	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getOrganizationId() {
		return organizationId;
	}
	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}
	public int getLocationId() {
		return this.locationId;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public Long getLastActivity() {
		return this.lastActivity;
	}
	public String getLastActivityString() {
		return this.lastActivityString;
	}
	/**
	 * Like setCreatedTime, this updates the Long alone and leaves lastActivityString, the value
	 * toJson writes, unchanged.
	 */
	public void setLastActivity(Long lastActivity) {
		this.lastActivity = lastActivity;
	}
	/**
	 * Applies the same empty, parse and failure rules as setCreatedTimeString to the last-activity
	 * pair.
	 */
	public void setLastActivityString(String lastActivityString){
		if(TextUtils.isEmpty(lastActivityString))
		{
			this.lastActivityString = null;
			this.lastActivity = null;
			return;
		}
		this.lastActivityString = lastActivityString;
		try {
			this.lastActivity = DatabaseUtils2.parseDate(lastActivityString);
		} catch (ParseException e) {
			LogHelper.logError("MBNInfo", null, "Error LastActivityTimeString", e);
			this.lastActivity = null;
		}
	}
	
	public Long getLastUpdate() {
		return this.lastUpdate;
	}
	public String getLastUpdateString() {
		return this.lastUpdateString;
	}
	public void setLastUpdate(Long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	/**
	 * Applies the same rules to the last-update pair; this is also the path the multi-argument
	 * constructor uses for lastUpdateString.
	 */
	public void setLastUpdateTimeString(String lastUpdateString) {
		if(TextUtils.isEmpty(lastUpdateString))
		{
			this.lastUpdateString = null;
			this.lastUpdate = null;
			return;
		}
		this.lastUpdateString = lastUpdateString;
		try {
			this.lastUpdate = DatabaseUtils2.parseDate(lastUpdateString);
		} catch (ParseException e) {
			LogHelper.logError("MBNInfo", null, "Error setLastUpdateTimeString", e);
			this.lastUpdate = null;
		}
		
	}
	
	public ArrayList<MbnInfo> getMbns() {
		return mbns;
	}
	public void setMbns(ArrayList<MbnInfo> mbns) {
		this.mbns = mbns;
	}

	public ArrayList<Integer> getRelatedIds() {
		return this.relatedIds;
	}
	public void setRelatedIds(ArrayList<Integer> relatedIds) {
		this.relatedIds = relatedIds;
	}

	public Long getLastSeen() {
		return lastSeen;
	}
	public String getMbnCreatedString() {
		return mbnCreatedString;
	}
	/**
	 * Updates lastSeen only; mbnCreatedString, which toJson writes under the LastSeen key, is left
	 * as it was.
	 */
	public void setLastSeen(Long lastSeen) {
		this.lastSeen = lastSeen;
	}
	/**
	 * Parses the MBN creation string into lastSeen, with the same empty-input and failure handling
	 * as the other timestamp setters.
	 */
	public void setMbnCreatedTimeString(String mbnCreatedString) {
		if(TextUtils.isEmpty(mbnCreatedString))
		{
			this.mbnCreatedString = null;
			this.lastSeen = null;
			return;
		}
		
		this.mbnCreatedString = mbnCreatedString;
		try {
			this.lastSeen = DatabaseUtils2.parseDate(mbnCreatedString);
		} catch (ParseException e) {
			LogHelper.logError("MBNInfo", null, "Error setMbnCreatedTimeString", e);
			this.lastSeen = null;
		}
		
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * Both name methods pass first, last and middle, in that order, to ContactInfo, which decides
	 * the joined format.
	 */
	public String getFullName() {
		return ContactInfo.joinWithComma(this.firstName, this.lastName, this.middleName);
	}
	public String getShortName() {
		return ContactInfo.joinThreeWords(this.firstName, this.lastName, this.middleName);
	}
	/**
	 * Builds a new JSONObject on each call. Timestamps are written as their stored strings, not as
	 * the parsed Longs. currentMemberId, middleName, displayName, relatedIds and statusMessage are
	 * not written at all. type goes out under the key MemberType, and mbnCreatedString goes out
	 * under LastSeen.
	 */
	@Override
	@Nullable
	@SuppressLint("MissingSuperCall")
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try{
			put("MemberId", memberId, json);
			put("GlobalId", globalId, json);
			put("CreatedTime", createdTimeString, json);
			put("MemberType", type, json);
			putText("FirstName", firstName, json);
			putText("LastName", lastName, json);
			put("OrganizationId", organizationId, json);
			putText("OrganizationName", organizationName, json);
			putText("OrganizationLogo", organizationLogo, json);
			putText("OrganizationLogoSquare", organizationLogoSquare, json);
			putText("Title", title, json);
			putText("Email", email, json);
			// The phone number goes through its own putPhone helper, while the other text fields
			// use putText.
			putPhone("PhoneNumber", phoneNumber, json);
			putText("ZipCode", zipCode, json);
			put("LocationId", locationId, json);
			put("TimeZone", timeZone, json);
			putText("Thumbnail", thumbnail, json);
			
			put("LastActivity", lastActivityString, json);
			put("LastUpdate", lastUpdateString, json);
			
			// putList receives each list object itself, so a list left null by the ContentValues
			// constructor is passed as null.
			putList("ContactAddress", contactAddresses, json);
			putList("ContactPhone", contactPhones, json);
			putList("ContactInternet", contactInternets, json);
			
			putList("Mbns", mbns, json);
			put("SipUrl", sipUrl, json);
			put("SipPort", sipPort, json);
			put("PresenceStatus", presenceStatus, json);
			put("LastSeen", mbnCreatedString, json);
			
			return json;
		}
		catch(Exception ex) {
			// Any exception from the helpers ends the build: handleException receives it and the
			// method returns null, as @Nullable declares, so callers must check the result.
			handleException(ex);
			return null;
		}
	}
}
