/*
 * Models one member's profile, organization, contact lists, SIP endpoint and presence, built from
 * server values, from a stored row, or field by field through setters. Four dates arrive as text,
 * and each text setter also fills a Long field by parsing the text with
 * DatabaseUtils2.parseLegacyDate, so the text and parsed forms normally travel together. toJson
 * sends the text forms and most profile fields. The one-letter accessors at the end return the raw
 * fields and the parsed Long times.
 */
package app.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.ArrayList;

import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.PhoneRecord;
import app.db.schema.DatabaseTable.ContactInfoColumns;
import app.data.DatabaseUtils2;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.model4.JsonSerializable;
import app.schema.DatabaseSchema.MemberAccountColumn;

import org.json.JSONObject;

public class MemberAccount implements JsonSerializable {
    /**
     * The four lists are held by reference from the constructor or the setters and stay null after
     * the no-argument constructor.
     */
    public ArrayList<ContactAddress> contactAddresses;
    public ArrayList<ContactInternet> contactInternet;
    public ArrayList<PhoneRecord> contactPhones;
    /**
     * Only setDisclaimerText assigns this; neither argument-taking constructor does, so it stays
     * null until that setter is called.
     */
    @Nullable
    public String disclaimerText;
    public String email;
    public String firstName;
    public String globalId;
    public String lastActivityText;
    public ArrayList<MbnInfo> mbns;
    public long memberId;
    public int memberType;
    public String organizationLogo;
    public String organizationLogoSquare;
    public String organizationName;
    public String phoneNumber;
    public int presenceStatus;
    /**
     * revision, like statusMessage, is kept on the object but not written by toJson.
     */
    public long revision;
    public int sipPort;
    public String sipProtocol;
    /**
     * Holds the migrated form when set by the multi-argument constructor or setSipUrl.
     */
    public String sipUrl;
    public String statusMessage;
    public String thumbnail;
    public int timeZone;
    public String title;
    public String zipCode;
    public int locationId;
    /**
     * createdTime, lastActivity, lastUpdate and lastSeen are the parsed forms of the matching Text
     * fields. The Text setters fill both, while setCreatedTime, setLastActivity, setLastUpdate and
     * setLastSeen change only the number, so the two forms can disagree.
     */
    public Long createdTime;
    public String createdTimeText;
    public Long lastActivity;
    public Long lastUpdate;
    public String lastUpdateText;
    public String lastSeenText;
    public Long lastSeen;
    public long organizationId;
    public String lastName;

    /**
     * Leaves every field at its default, null or zero, for filling field by field through the
     * setters.
     */
    public MemberAccount() {
    }

    /**
     * Takes server values in text form: each date text goes through its setter so that the Long
     * fields are parsed here, and sipUrl is rewritten by NetComMigration.migrateVoiceUrl. domainId
     * and disclaimerText are not parameters and keep their defaults.
     */
    public MemberAccount(long memberId, String createdTimeText, int memberType, String globalId, String firstName, String lastName, long organizationId, String organizationName, String organizationLogo, String organizationLogoSquare, String title, String email, String phoneNumber, String zipCode, int locationId, String thumbnail, ArrayList<ContactAddress> contactAddresses, ArrayList<PhoneRecord> contactPhones, ArrayList<ContactInternet> contactInternet, ArrayList<MbnInfo> mbns, String lastActivityText, String lastUpdateText, String sipProtocol, String sipUrl, int sipPort, int presenceStatus, String lastSeenText, String statusMessage, int timeZone, long revision) {
        this.memberId = memberId;
        // This setter touches only createdTimeText and createdTime, so calling it before the other
        // assignments has no effect on them.
        setCreatedTimeText(createdTimeText);
        this.memberType = memberType;
        this.revision = revision;
        this.globalId = globalId;
        this.firstName = firstName;
        this.lastName = lastName;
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
        setLastActivityText(lastActivityText);
        setLastUpdateText(lastUpdateText);
        this.contactAddresses = contactAddresses;
        this.contactPhones = contactPhones;
        this.contactInternet = contactInternet;
        this.mbns = mbns;
        this.sipProtocol = sipProtocol;
        // Only this constructor and setSipUrl migrate the SIP URL; the ContentValues constructor
        // stores it as read.
        this.sipUrl = NetComMigration.migrateVoiceUrl("MemberAccount.constr.multiparam", sipUrl);
        this.sipPort = sipPort;
        this.presenceStatus = presenceStatus;
        setLastSeenText(lastSeenText);
        this.statusMessage = statusMessage;
        this.timeZone = timeZone;
    }

    /**
     * Fills only a subset of fields from a row. Names, email, phone, the contact lists and the
     * date texts stay at their defaults.
     */
    public MemberAccount(ContentValues contentValues) {
        // MEMBER_ID, MEMBER_TYPE, SIP_PORT and PRESENCE_STATUS must be present and non-null.
        // getAsLong and getAsInteger return boxed values that are unboxed into primitive fields
        // here, which throws NullPointerException on null.
        this.memberId = contentValues.getAsLong(MemberAccountColumn.MEMBER_ID.name());
        // The times arrive already numeric, so createdTimeText and lastSeenText stay null, and
        // toJson passes null for CreatedTime and LastSeen.
        this.createdTime = contentValues.getAsLong(MemberAccountColumn.CREATED_TIME.name());
        this.memberType = contentValues.getAsInteger(MemberAccountColumn.MEMBER_TYPE.name());
        this.globalId = contentValues.getAsString(MemberAccountColumn.GLOBAL_ID.name());
        this.sipProtocol = contentValues.getAsString(MemberAccountColumn.SIP_PROTOCOL.name());
        this.sipUrl = contentValues.getAsString(MemberAccountColumn.SIP_URL.name());
        this.sipPort = contentValues.getAsInteger(MemberAccountColumn.SIP_PORT.name());
        this.presenceStatus = contentValues.getAsInteger(MemberAccountColumn.PRESENCE_STATUS.name());
        this.lastSeen = contentValues.getAsLong(MemberAccountColumn.LAST_SEEN.name());
        this.statusMessage = contentValues.getAsString(MemberAccountColumn.STATUS_MESSAGE.name());
        // The organization values use ContactInfoColumns keys, so the ContentValues must combine
        // member columns and contact-info columns.
        this.organizationName = contentValues.getAsString(ContactInfoColumns.ORGANIZATION.name());
        this.organizationLogo = contentValues.getAsString(ContactInfoColumns.ORGANIZATION_LOGO_URL.name());
        this.organizationLogoSquare = contentValues.getAsString(ContactInfoColumns.ORGANIZATION_LOGO_SQUARE.name());
    }

    public String getLastUpdateText() {
        return this.lastUpdateText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLocationId() {
        return this.locationId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public ArrayList<MbnInfo> getMbns() {
        return this.mbns;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public long getMemberId() {
        return this.memberId;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public long getOrganizationId() {
        return this.organizationId;
    }

    public String getOrganizationLogoSquare() {
        return this.organizationLogoSquare;
    }

    public String getOrganizationLogo() {
        return this.organizationLogo;
    }

    public ArrayList<PhoneRecord> getContactPhones() {
        return this.contactPhones;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getPresenceStatus() {
        return this.presenceStatus;
    }

    public int getSipPort() {
        return this.sipPort;
    }

    public String getSipProtocol() {
        return this.sipProtocol;
    }

    public String getSipUrl() {
        return this.sipUrl;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    public String getTitle() {
        return this.title;
    }

    public int getMemberType() {
        return this.memberType;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setContactAddresses(ArrayList<ContactAddress> contactAddresses) {
        this.contactAddresses = contactAddresses;
    }

    /**
     * Changes only the number; createdTimeText, which toJson sends as CreatedTime, is left as it
     * was.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Null or empty text clears both the text and its parsed time. Otherwise the text is kept even
     * when parsing fails: the ParseException is logged and createdTime becomes null, so a non-null
     * text with a null time marks a value that could not be parsed.
     */
    public void setCreatedTimeText(String createdTimeText) {
        if (TextUtils.isEmpty(createdTimeText)) {
            this.createdTimeText = null;
            this.createdTime = null;
            return;
        }
        this.createdTimeText = createdTimeText;
        try {
            this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeText);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MemberAccount", null, "Error setCreatedTimeString", e);
            this.createdTime = null;
        }
    }

    public void setDisclaimerText(@Nullable String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    @Nullable
    public JSONObject toJson() {
        // Dates are written in their text forms. revision, statusMessage, domainId and the parsed
        // Long times are left out, and any exception goes to handleException with null returned.
        JSONObject json = new JSONObject();
        try {
            put("MemberId", this.memberId, json);
            put("GlobalId", this.globalId, json);
            put("CreatedTime", this.createdTimeText, json);
            // memberType, locationId, timeZone, sipPort and presenceStatus are ints, so they go
            // out as 0 when never set.
            put("MemberType", this.memberType, json);
            putText("FirstName", this.firstName, json);
            putText("LastName", this.lastName, json);
            put("OrganizationId", this.organizationId, json);
            putText("OrganizationName", this.organizationName, json);
            putText("OrganizationLogo", this.organizationLogo, json);
            putText("OrganizationLogoSquare", this.organizationLogoSquare, json);
            putText("Title", this.title, json);
            putText("Email", this.email, json);
            // The phone number alone goes through putPhone rather than putText.
            putPhone("PhoneNumber", this.phoneNumber, json);
            putText("ZipCode", this.zipCode, json);
            put("LocationId", this.locationId, json);
            put("TimeZone", this.timeZone, json);
            putText("Thumbnail", this.thumbnail, json);
            // LastActivity and LastUpdate take the text forms, for example the exact string given
            // to setLastUpdateText, not the parsed lastUpdate.
            put("LastActivity", this.lastActivityText, json);
            put("LastUpdate", this.lastUpdateText, json);
            putList("ContactAddress", this.contactAddresses, json);
            putList("ContactPhone", this.contactPhones, json);
            putList("ContactInternet", this.contactInternet, json);
            putList("Mbns", this.mbns, json);
            put("SipUrl", this.sipUrl, json);
            put("SipPort", this.sipPort, json);
            put("SipProtocol", this.sipProtocol, json);
            put("PresenceStatus", this.presenceStatus, json);
            put("LastSeen", this.lastSeenText, json);
            put("DisclaimerText", this.disclaimerText, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setContactInternet(ArrayList<ContactInternet> contactInternet) {
        this.contactInternet = contactInternet;
    }

    /**
     * Changes only the Long; lastActivityText keeps its old value and is what toJson sends.
     */
    public void setLastActivity(Long lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Follows the same rule as setCreatedTimeText: empty text clears both fields, and a parse
     * failure keeps the text and nulls lastActivity after logging.
     */
    public void setLastActivityText(String lastActivityText) {
        if (TextUtils.isEmpty(lastActivityText)) {
            this.lastActivityText = null;
            this.lastActivity = null;
            return;
        }
        this.lastActivityText = lastActivityText;
        try {
            this.lastActivity = DatabaseUtils2.parseLegacyDate(lastActivityText);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MemberAccount", null, "Error setLastActivityString", e);
            this.lastActivity = null;
        }
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Changes only the Long; toJson still sends lastSeenText as LastSeen.
     */
    public void setLastSeen(Long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Follows the same clearing and parse-failure rule as the other Text setters, here for
     * lastSeen.
     */
    public void setLastSeenText(String lastSeenText) {
        if (TextUtils.isEmpty(lastSeenText)) {
            this.lastSeenText = null;
            this.lastSeen = null;
            return;
        }
        this.lastSeenText = lastSeenText;
        try {
            this.lastSeen = DatabaseUtils2.parseLegacyDate(lastSeenText);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MemberAccount", null, "Error setLastSeenString", e);
            this.lastSeen = null;
        }
    }

    /**
     * Changes only the Long, leaving lastUpdateText untouched.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Follows the same rule again for lastUpdate; for example, an empty string leaves
     * lastUpdateText and lastUpdate both null.
     */
    public void setLastUpdateText(String lastUpdateText) {
        if (TextUtils.isEmpty(lastUpdateText)) {
            this.lastUpdateText = null;
            this.lastUpdate = null;
            return;
        }
        this.lastUpdateText = lastUpdateText;
        try {
            this.lastUpdate = DatabaseUtils2.parseLegacyDate(lastUpdateText);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MemberAccount", null, "Error setLastUpdateString", e);
            this.lastUpdate = null;
        }
    }

    public ArrayList<ContactAddress> getContactAddresses() {
        return this.contactAddresses;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setMbns(ArrayList<MbnInfo> mbns) {
        this.mbns = mbns;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getCreatedTimeText() {
        return this.createdTimeText;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    @Nullable
    public String getDisclaimerText() {
        return this.disclaimerText;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public long getRevision() {
        return this.revision;
    }

    public void setOrganizationLogoSquare(String organizationLogoSquare) {
        this.organizationLogoSquare = organizationLogoSquare;
    }

    public String getEmail() {
        return this.email;
    }

    public void setOrganizationLogo(String organizationLogo) {
        this.organizationLogo = organizationLogo;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setContactPhones(ArrayList<PhoneRecord> contactPhones) {
        this.contactPhones = contactPhones;
    }

    public String getGlobalId() {
        return this.globalId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ArrayList<ContactInternet> getContactInternet() {
        return this.contactInternet;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public Long getLastActivity() {
        return this.lastActivity;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getLastActivityText() {
        return this.lastActivityText;
    }

    public void setSipProtocol(String sipProtocol) {
        this.sipProtocol = sipProtocol;
    }

    public String getLastName() {
        return this.lastName;
    }

    /**
     * Runs migrateVoiceUrl with the setter tag, in the same way as the multi-argument constructor.
     */
    public void setSipUrl(String sipUrl) {
        this.sipUrl = NetComMigration.migrateVoiceUrl("MemberAccount.setter", sipUrl);
    }

    public Long getLastSeen() {
        return this.lastSeen;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getLastSeenText() {
        return this.lastSeenText;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    // Short accessor names SecureContactDao reads this record through.
    public long domainId;
    /**
     * p returns domainId, which has no setter and is assigned directly. The rest return their
     * field unchanged, and the lists come back by reference, not as copies.
     */
    public long p() { return domainId; }
    public long D() { return memberId; }
    /**
     * k, u, z and x return the parsed Long times. Each is null when its text was empty or
     * unparseable and no Long setter was used.
     */
    public Long k() { return createdTime; }
    public int S() { return memberType; }
    public String r() { return firstName; }
    public String w() { return lastName; }
    public String s() { return globalId; }
    public long F() { return organizationId; }
    public String E() { return organizationName; }
    public String H() { return organizationLogo; }
    public String G() { return organizationLogoSquare; }
    public String R() { return title; }
    public String q() { return email; }
    public String J() { return phoneNumber; }
    public String T() { return zipCode; }
    public int B() { return locationId; }
    public int Q() { return timeZone; }
    public String P() { return thumbnail; }
    public Long u() { return lastActivity; }
    public Long z() { return lastUpdate; }
    public String M() { return sipProtocol; }
    public String N() { return sipUrl; }
    public int L() { return sipPort; }
    public int K() { return presenceStatus; }
    public Long x() { return lastSeen; }
    public String O() { return statusMessage; }
    /**
     * o returns disclaimerText, which may be null.
     */
    public String o() { return disclaimerText; }
    public ArrayList<ContactAddress> j() { return contactAddresses; }
    public ArrayList<MbnInfo> C() { return mbns; }
    public ArrayList<PhoneRecord> I() { return contactPhones; }
    public ArrayList<ContactInternet> t() { return contactInternet; }
}
