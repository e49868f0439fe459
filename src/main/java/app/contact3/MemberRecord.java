/*
 * Holds one member's profile (names, organization with logo URLs and images, contact fields,
 * presence, activity times, SIP endpoint and time zone) together with lists of addresses, internet
 * entries, number records and phone records. It is filled either from a long positional
 * constructor or from a ContentValues row keyed by ContactInfoColumns names, then read and changed
 * through plain getters and setters. The SIP URL goes through VoiceUrlMigration in the positional
 * constructor and in setSipUrlValue, but not when read from ContentValues. Display names are built
 * by ContactInfo helpers from the first and last name.
 */
package app.contact3;

import android.content.ContentValues;

import java.util.ArrayList;

import app.db.schema.DatabaseTable.ContactInfoColumns;
import app.image.VoiceUrlMigration;

public class MemberRecord {

    /**
     * Image bytes are stored by reference; neither the constructors nor the setters copy the
     * arrays.
     */
    public byte[] avatarData;
    public byte[] organizationLogoImg;
    public byte[] organizationLogoSquareImg;
    public int timeZone;
    public long domainId;
    public long createdTime;
    /**
     * Boxed, so a missing column leaves them null; the positional constructor and the setters
     * always store a value, and the getters unbox them.
     */
    public Long lastActivity;
    public Long lastUpdate;
    public long lastSeen;
    public int memberId;
    public int memberType;
    public int locationId;
    public int presenceStatus;
    public String globalId;
    /**
     * Text fields may be null from either constructor; nothing here checks them.
     */
    public String firstName;
    public String lastName;
    public String organization;
    public String organizationLogoUrl;
    public String organizationLogoSquare;
    public String title;
    public String phoneNumber;
    public String email;
    public String zipCode;
    public String sipUrl;
    /**
     * Copied as given; nothing here checks the port range.
     */
    public int sipPort;
    public String statusMessage;
    /**
     * The four lists are set only by the positional constructor or their setters; the
     * ContentValues constructor leaves them null.
     */
    public ArrayList<ContactInternet> availabilityList;
    public ArrayList<ContactAddress> detailTypes;
    public ArrayList<MbnInfo> mbnInfos;
    public String thumbnail;
    public ArrayList<PhoneRecord> phoneRecords;

    public MemberRecord() {
    }

    /**
     * Stores the arguments in the order given; organizationLogoSquareUrl goes to
     * organizationLogoSquare and dbTimeZone goes to timeZone. List arguments are kept as passed,
     * not copied.
     */
    public MemberRecord(int memberId, long createdTime, int memberType, String globalId, String firstName, String lastName, String organization,
                        String organizationLogoUrl, byte[] organizationLogoImg, String organizationLogoSquareUrl, byte[] organizationLogoSquareImg,
                        String title, String email, String phoneNumber, String zipCode, int locationId, byte[] avatarData, String thumbnail,
                        long lastActivity, long lastUpdate, ArrayList<ContactAddress> detailTypes, ArrayList<PhoneRecord> phoneRecords,
                        ArrayList<ContactInternet> availabilityList, ArrayList<MbnInfo> mbnInfos, String sipUrl, int sipPort, int presenceStatus,
                        long lastSeen, String statusMessage, int dbTimeZone, long domainId) {

        this.memberId = memberId;
        this.createdTime = createdTime;
        this.memberType = memberType;
        this.globalId = globalId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.organization = organization;
        this.organizationLogoUrl = organizationLogoUrl;
        this.organizationLogoImg = organizationLogoImg;
        this.organizationLogoSquare = organizationLogoSquareUrl;
        this.organizationLogoSquareImg = organizationLogoSquareImg;
        this.title = title;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.zipCode = zipCode;
        this.locationId = locationId;
        this.timeZone = dbTimeZone;
        this.avatarData = avatarData;
        this.thumbnail = thumbnail;
        // The long arguments are boxed, so lastActivity and lastUpdate are never null when built
        // here.
        this.lastActivity = lastActivity;
        this.lastUpdate = lastUpdate;
        this.detailTypes = detailTypes;
        this.phoneRecords = phoneRecords;
        this.availabilityList = availabilityList;
        this.mbnInfos = mbnInfos;
        // Only this path and setSipUrlValue run the URL through migrateVoiceUrl, each with its own
        // fixed first argument.
        this.sipUrl = VoiceUrlMigration.migrateVoiceUrl("MemberAccountUI.constr.multiparam", sipUrl);
        this.sipPort = sipPort;
        this.presenceStatus = presenceStatus;
        this.lastSeen = lastSeen;
        this.statusMessage = statusMessage;
        this.domainId = domainId;
    }

    /**
     * Keys are the enum constant names of ContactInfoColumns, so renaming a constant changes the
     * key that is looked up. Integer and long columns read into primitive fields are unboxed, so a
     * missing or null value among them throws NullPointerException; the time zone is the only one
     * given a default.
     */
    public MemberRecord(ContentValues memberInfoValues) {
        memberId = memberInfoValues.getAsInteger(ContactInfoColumns.MEMBER_ID.name());
        createdTime = memberInfoValues.getAsLong(ContactInfoColumns.CREATED_TIME.name());
        memberType = memberInfoValues.getAsInteger(ContactInfoColumns.MEMBER_TYPE.name());
        firstName = memberInfoValues.getAsString(ContactInfoColumns.FIRST_NAME.name());
        lastName = memberInfoValues.getAsString(ContactInfoColumns.LAST_NAME.name());
        globalId = memberInfoValues.getAsString(ContactInfoColumns.GLOBAL_ID.name());
        // domainId is read as a Long and unboxed like memberId, so a row without DOMAIN_ID fails
        // here.
        domainId = memberInfoValues.getAsLong(ContactInfoColumns.DOMAIN_ID.name());
        organization = memberInfoValues.getAsString(ContactInfoColumns.ORGANIZATION.name());
        organizationLogoUrl = memberInfoValues.getAsString(ContactInfoColumns.ORGANIZATION_LOGO_URL.name());
        organizationLogoImg = memberInfoValues.getAsByteArray(ContactInfoColumns.ORGANIZATION_LOGO_IMG.name());
        organizationLogoSquare = memberInfoValues.getAsString(ContactInfoColumns.ORGANIZATION_LOGO_SQUARE.name());
        organizationLogoSquareImg = memberInfoValues.getAsByteArray(ContactInfoColumns.ORGANIZATION_LOGO_SQUARE_IMG.name());
        title = memberInfoValues.getAsString(ContactInfoColumns.TITLE.name());
        email = memberInfoValues.getAsString(ContactInfoColumns.EMAIL.name());
        phoneNumber = memberInfoValues.getAsString(ContactInfoColumns.PHONE_NUMBER.name());
        zipCode = memberInfoValues.getAsString(ContactInfoColumns.ZIP_CODE.name());
        // locationId, sipPort and presenceStatus are unboxed the same way, so each must be present
        // in the row.
        locationId = memberInfoValues.getAsInteger(ContactInfoColumns.LOCATION_ID.name());
        // A missing or null time zone becomes 0 instead of failing.
        Integer tz = memberInfoValues.getAsInteger(ContactInfoColumns.TIME_ZONE.name());
        timeZone = (tz != null) ? tz : 0;
        avatarData = memberInfoValues.getAsByteArray(ContactInfoColumns.AVATAR_DATA.name());
        thumbnail = memberInfoValues.getAsString(ContactInfoColumns.THUMBNAIL.name());
        // Stored without unboxing, so these two may stay null.
        lastActivity = memberInfoValues.getAsLong(ContactInfoColumns.LAST_ACTIVITY.name());
        lastUpdate = memberInfoValues.getAsLong(ContactInfoColumns.LAST_UPDATE.name());
        // Stored as read, without URL migration.
        sipUrl = memberInfoValues.getAsString(ContactInfoColumns.SIP_URL.name());
        sipPort = memberInfoValues.getAsInteger(ContactInfoColumns.SIP_PORT.name());
        presenceStatus = memberInfoValues.getAsInteger(ContactInfoColumns.PRESENCE_STATUS.name());
        // lastSeen is a primitive long, unlike lastActivity and lastUpdate, so its column is
        // required.
        lastSeen = memberInfoValues.getAsLong(ContactInfoColumns.LAST_SEEN.name());
        statusMessage = memberInfoValues.getAsString(ContactInfoColumns.STATUS_MESSAGE.name());
    }

    public String getSipUrl() {
        return sipUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setDetailTypes(ArrayList<ContactAddress> detailTypes) {
        this.detailTypes = detailTypes;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setAvatarData(byte[] avatarData) {
        this.avatarData = avatarData;
    }

    public void setAvailabilityList(ArrayList<ContactInternet> availabilityList) {
        this.availabilityList = availabilityList;
    }

    /**
     * The long argument is boxed, so after this call lastActivity is non-null; setLastUpdate works
     * the same way.
     */
    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    /**
     * Stores the list reference itself.
     */
    public void setMbnInfos(ArrayList<MbnInfo> mbnInfos) {
        this.mbnInfos = mbnInfos;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setOrganizationLogoImg(byte[] organizationLogoImg) {
        this.organizationLogoImg = organizationLogoImg;
    }

    public void setOrganizationLogoSquare(String organizationLogoSquare) {
        this.organizationLogoSquare = organizationLogoSquare;
    }

    public void setOrganizationLogoSquareImg(byte[] organizationLogoSquareImg) {
        this.organizationLogoSquareImg = organizationLogoSquareImg;
    }

    public void setOrganizationLogoUrl(String organizationLogoUrl) {
        this.organizationLogoUrl = organizationLogoUrl;
    }

    public void setPhoneRecords(ArrayList<PhoneRecord> phoneRecords) {
        this.phoneRecords = phoneRecords;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    /**
     * Runs the URL through migrateVoiceUrl before storing it; writing the public sipUrl field
     * directly skips this step.
     */
    public void setSipUrlValue(String sipUrl) {
        this.sipUrl = VoiceUrlMigration.migrateVoiceUrl("MemberAccountUI.setter", sipUrl);
    }

    public void setStatusMessage(String status) {
        statusMessage = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * May be null for a record read from ContentValues.
     */
    public ArrayList<ContactAddress> getDetailTypes() {
        return detailTypes;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Built on each call from the current first and last name by ContactInfo.joinWords.
     */
    public String getDisplayName() {
        return ContactInfo.joinWords(getFirstName(), getLastName());
    }

    /**
     * Uses the same inputs as getDisplayName, passed to ContactInfo.joinWithOrder with the flag
     * set to true.
     */
    public String getFormattedName() {
        return ContactInfo.joinWithOrder(getFirstName(), getLastName(), true);
    }

    public long getDomainId() {
        return domainId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGlobalId() {
        return globalId;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this record's avatar.
     */
    public byte[] getAvatarData() {
        return avatarData;
    }

    /**
     * Returns the live list, or null when none was set.
     */
    public ArrayList<ContactInternet> getAvailabilityList() {
        return availabilityList;
    }

    /**
     * Unboxes lastActivity, so it throws NullPointerException when the ContentValues row had no
     * value for it.
     */
    public long getLastActivity() {
        return lastActivity;
    }

    public String getLastName() {
        return lastName;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    /**
     * Follows the same unboxing rule as getLastActivity, for lastUpdate.
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    public int getLocationId() {
        return locationId;
    }

    public ArrayList<MbnInfo> getMbnInfos() {
        return mbnInfos;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getOrganization() {
        return organization;
    }

    public byte[] getOrganizationLogoImg() {
        return organizationLogoImg;
    }

    public String getOrganizationLogoSquare() {
        return organizationLogoSquare;
    }

    public byte[] getOrganizationLogoSquareImg() {
        return organizationLogoSquareImg;
    }

    public String getOrganizationLogoUrl() {
        return organizationLogoUrl;
    }

    /**
     * May be null for a record read from ContentValues.
     */
    public ArrayList<PhoneRecord> getPhoneRecords() {
        return phoneRecords;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * A plain int; PresenceStatus.fromIndex accepts it and returns null for values outside the
     * enum's range.
     */
    public int getPresenceStatus() {
        return presenceStatus;
    }

    public int getSipPort() {
        return sipPort;
    }
}
