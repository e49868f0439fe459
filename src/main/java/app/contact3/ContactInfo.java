/*
 * Describes one contact as a mutable set of public fields with getters and setters, built either
 * empty or from a Member entry and turned into JSON through the JsonSerializable put helpers.
 * Created and last-seen times are each held as text plus a parsed Long, and their setters parse
 * the text and log failures. The static join helpers assemble names from optional parts, and
 * getFullName and getFormalName apply them to first and last name. The Member constructor fills
 * identity, profile and presence fields, marks the contact secure and synced, and rebuilds the
 * four detail lists from the entry's items.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Objects;

import app.model3.MetadataType;
import app.model3.ValueType;
import app.model4.JsonSerializable;
import app.drafts.Member;
import app.data.DatabaseUtils2;
import app.log.LogHelper;

import org.json.JSONObject;

/**
 * Data class used to describe a contact
 */
public class ContactInfo implements JsonSerializable {

    /**
     * Log tag used by setLastSeenString; setCreatedTimeString logs under the literal "ContactInfo"
     * instead.
     */
    public static final String TAG = "b";

    public long rowId;
    public Long createdTime;
    public String createdTimeString;
    public long memberId;
    public long accountId;
    public String globalId;
    public String firstName;
    public String lastName;
    public String middleName;
    public String company;
    public String title;
    public int timeZone;
    public String email;
    public String phoneNumber;
    /**
     * Never null, so getFullPhone can call isEmpty on it and getFullDisplayName can append it; the
     * empty default adds nothing to either.
     */
    @NonNull public String phoneNumberExt = "";
    public int phoneType;
    /**
     * Defaults to the ValueType.Long ordinal and is written to JSON as CodeType.
     */
    public int codeType = ValueType.Long.ordinal();
    @Nullable public ContactStatus status;
    public int standardContactProvider = -1;
    public int syncState = 0;
    public String displayName;
    public int presenceStatus;
    public String thumbnail;
    /**
     * Set only together with lastSeenString by setLastSeenString, or directly by setLastSeenDate;
     * null when the text is empty or does not parse.
     */
    public Long lastSeenDate;
    public String lastSeenString;
    public int type;
    public boolean favorite;
    public boolean hidden;
    public boolean deleted;
    public String deletedTime;
    public String note;
    public boolean blocked;

    public String lastUpdate;
    public long updatedAt;
    /** The group this member row was listed for (group member lists only). */
    public long groupId;
    public int locationId;

    /**
     * The four detail lists are null on a default-constructed instance until the Member
     * constructor or a setter fills them, and toJson and equals take them as they are.
     */
    public ArrayList<ContactAddress> contactAddresses;
    public ArrayList<PhoneRecord> contactPhones;
    public ArrayList<ContactInternet> contactInternets;
    public ArrayList<MbnInfo> mbns;

    public boolean synced;
    public int accountType;

    /**
     * Its ordinals are what the type field stores; the Member constructor uses Secure.
     */
    public enum ContactSecurity {
        Secure,
        Standard
    }

    public ContactInfo() {
    }

    /**
     * rowId and memberId both take the entry's member id, and the created time is the current
     * moment formatted as UTC text and then parsed back through setCreatedTimeString.
     */
    public ContactInfo(@NonNull final Member entry, long accountId, boolean isHidden) {
        this();
        setRowId(entry.getMemberId());
        setCreatedTimeString(DatabaseUtils2.formatUtcMillisValue(System.currentTimeMillis()));
        setAccountId(accountId);
        setMemberId(entry.getMemberId());
        setGlobalId(entry.getGlobalId());
        setFirstName(entry.getFirstName());
        setLastName(entry.getLastName());
        setMiddleName("");
        setCompany("");
        setTitle(entry.getTitle());
        setEmail(entry.getEmail());
        setPhoneNumber(entry.getPhoneNumber());
        setPhoneType(MetadataType.PhoneType.Phone.ordinal());
        // setPhoneNumber has already copied the number into displayName, so this repeats it; any
        // other display name has to be set after setPhoneNumber or it is overwritten.
        setDisplayName(entry.getPhoneNumber());
        setLocationId(entry.getLocationId());
        setTimeZone(entry.getTimeZoneId());
        setThumbnail(entry.getThumbnail());
        setPresenceStatus(entry.getPresenceStatus().ordinal());
        setLastSeenString(entry.getLastSeen());
        setNote(entry.getStatusMessage());

        // Fixed state for a contact built from a member: synced, updatedAt 0, secure type, not
        // deleted, no deleted or update time, and hidden only when the caller asks.
        setSynced(true);
        setUpdatedAt(0);
        setType(ContactSecurity.Secure.ordinal());
        setHidden(isHidden);
        setDeleted(false);
        setDeletedTime(null);
        setLastUpdate(null);

        {
            // Each address is rebuilt through ContactAddress's field-by-field copy constructor, so
            // the contact's list and its address objects are separate from the entry's; phones,
            // internet entries and mbns follow the same pattern with their own copy constructors.
            ArrayList<ContactAddress> addresses = new ArrayList<>();
            for(final ContactAddress address : entry.getContactAddresses()) {
                addresses.add(new ContactAddress(address));
            }
            setContactAddresses(addresses);
        }

        {
            ArrayList<PhoneRecord> phones = new ArrayList<>();
            for(final PhoneRecord phone : entry.getContactPhones()) {
                phones.add(new PhoneRecord(phone));
            }
            setContactPhones(phones);
        }

        {
            ArrayList<ContactInternet> internets = new ArrayList<>();
            for(final ContactInternet internet : entry.getContactInternets()) {
                internets.add(new ContactInternet(internet));
            }
            setContactInternets(internets);
        }

        {
            ArrayList<MbnInfo> mbns = new ArrayList<>();
            for(final MbnInfo mbn : entry.getMbns()) {
                mbns.add(new MbnInfo(mbn));
            }
            setMbns(mbns);
        }
    }

    /**
     * Joins two optional parts with one space, skipping empty ones: ("Ann", "Lee") gives "Ann
     * Lee", ("", "Lee") gives "Lee", ("Ann", null) gives "Ann". An empty first part returns the
     * second as it is, so two nulls give null.
     */
    public static @Nullable String joinWords(final String one, final String two) {
        if(TextUtils.isEmpty(one)) {
            return two;
        }
        if(!TextUtils.isEmpty(two)) {
            return one + " " + two;
        }
        return one;
    }

    /**
     * The third part goes between the other two: ("Ann", "Lee", "M") gives "Ann M Lee" and ("Ann",
     * "", "M") gives "Ann M". An empty first part returns only the second and drops the third.
     */
    public static @Nullable String joinThreeWords(final String one, final String two, final String three) {
        if(TextUtils.isEmpty(one)) {
            return two;
        }
        if(!TextUtils.isEmpty(two)) {
            if(!TextUtils.isEmpty(three)) {
                return one + " " + three + " " + two;
            } else {
                return one + " " + two;
            }
        }
        if(!TextUtils.isEmpty(three)) {
            return one + " " + three;
        }
        return one;
    }

    /**
     * Second part first, separated by a space: ("Ann", "Lee") gives "Lee Ann".
     */
    public static @Nullable String joinWordsPlain(final String one, final String two) {
        return joinWithOrder(one, two, false);
    }

    /**
     * Second part, comma, first part, then the third after a space: ("Ann", "Lee", "Jr") gives
     * "Lee, Ann Jr"; an empty second part gives "Ann Jr"; an empty first part returns "Lee" and
     * drops the third.
     */
    public static @Nullable String joinWithComma(final String one, final String two, final String three) {
        if(TextUtils.isEmpty(two)) {
            if(!TextUtils.isEmpty(three)) {
                return one + " " + three;
            }
            return one;
        }
        if(!TextUtils.isEmpty(one)) {
            final String joined = two + ", " + one;
            if(!TextUtils.isEmpty(three)) {
                return joined + " " + three;
            }
            return joined;
        }
        return two;
    }

    /**
     * @param reversed if true, then second name should be comma-separated from first
     */
    public static @Nullable String joinWithOrder(final String one, final String two, final boolean reversed) {
        // An empty second part returns the first unchanged and an empty first part returns the
        // second; otherwise ("Ann", "Lee", true) gives "Lee, Ann" and ("Ann", "Lee", false) gives
        // "Lee Ann".
        if(TextUtils.isEmpty(two)) {
            return one;
        }
        if(!TextUtils.isEmpty(one)) {
            if(reversed) {
                return two + ", " + one;
            }
            return two + " " + one;
        }
        return two;
    }

    /**
     * Last name first with a comma: first "Ann", last "Lee" gives "Lee, Ann".
     */
    public String getFormalName() {
        return joinWithOrder(getFirstName(), getLastName(), true);
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getEmail() {
        return email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setContactInternets(ArrayList<ContactInternet> internets) {
        this.contactInternets = internets;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setLastSeenDate(Long lastSeen) {
        this.lastSeenDate = lastSeen;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Empty or null text clears both last-seen fields; text that parseLegacyDate rejects is kept,
     * logged under TAG, and leaves lastSeenDate null.
     */
    public void setLastSeenString(String lastSeenString) {
        if(TextUtils.isEmpty(lastSeenString)) {
            this.lastSeenString = null;
            this.lastSeenDate = null;
        } else {
            this.lastSeenString = lastSeenString;
            try {
                this.lastSeenDate = DatabaseUtils2.parseLegacyDate(lastSeenString);
            } catch (ParseException exception) {
                LogHelper.logErrorWithException(TAG, null, "Error setLastSeenString", exception);
                this.lastSeenDate = null;
            }
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Appends the extension with no separator of its own, so displayName "555" with extension
     * ",12" gives "555,12" and an empty extension gives "555".
     */
    public @NonNull String getFullDisplayName() {
        return displayName + phoneNumberExt;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public ArrayList<ContactInternet> getContactInternets() {
        return contactInternets;
    }

    public void setMbns(ArrayList<MbnInfo> mbns) {
        this.mbns = mbns;
    }

    public String getLastName() {
        return lastName;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public Long getLastSeenDate() {
        return lastSeenDate;
    }

    public void setAccountType(int type) {
        this.accountType = type;
    }

    public String getLastSeenString() {
        return lastSeenString;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setContactPhones(ArrayList<PhoneRecord> phones) {
        this.contactPhones = phones;
    }

    public ArrayList<MbnInfo> getMbns() {
        return mbns;
    }

    /**
     * Also overwrites displayName with the number, so calling this after setDisplayName discards
     * the display name set there.
     */
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.displayName = phoneNumber;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setPhoneNumberExt(@NonNull final String phoneNumberExt) {
        this.phoneNumberExt = phoneNumberExt;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setPhoneType(final int phoneType) {
        this.phoneType = phoneType;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setPresenceStatus(int status) {
        this.presenceStatus = status;
    }

    public ArrayList<PhoneRecord> getContactPhones() {
        return contactPhones;
    }

    public void setStandardContactProvider(int pr) {
        this.standardContactProvider = pr;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setStatusCode(int status) {
        this.status = ContactStatus.fromCode(status);
    }

    public @NonNull String getPhoneNumberExt() {
        return phoneNumberExt;
    }

    public void setStatus(@Nullable ContactStatus status) {
        this.status = status;
    }

    /**
     * An empty extension returns phoneNumber alone; an extension not starting with "," or ";" gets
     * "," in front, so "5551234" and "12" give "5551234,12", while ";12" is kept as it is and
     * gives "5551234;12".
     */
    public @NonNull String getFullPhone() {
        if(phoneNumberExt.isEmpty()) {
            return phoneNumber;
        }
        String postfix = phoneNumberExt;
        if(!postfix.startsWith(",") && !postfix.startsWith(";")) {
            postfix = "," + postfix;
        }
        return phoneNumber + postfix;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPresenceStatus() {
        return presenceStatus;
    }

    public void setTimeZone(final int zone) {
        this.timeZone = zone;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getStandardContactProvider() {
        return standardContactProvider;
    }

    public @Nullable ContactStatus getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    /**
     * @return json describing this
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public @Nullable JSONObject toJson() {
        // Timestamps go out only as their text forms, and accountId, accountType, displayName,
        // syncState, synced, updatedAt and groupId are not written; the four lists go through
        // putArray. Any exception goes to handleException and null is returned.
        JSONObject object = new JSONObject();
        try {
            putValue("Id", rowId, object);
            putValue("CreatedTime", createdTimeString, object);

            putValue("GlobalId", globalId, object);
            putValue("Type", type, object);
            putValue("MemberId", memberId, object);

            putText("FirstName", firstName, object);
            putText("MiddleName", middleName, object);
            putText("LastName", lastName, object);
            putText("Company", company, object);
            putText("Title", title, object);
            putValue("TimeZone", timeZone, object);
            putValue("LocationId", locationId, object);
            putText("Thumbnail", thumbnail, object);
            putText("Email", email, object);
            putPhoneNumber("PhoneNumber", phoneNumber, object);
            putPhoneNumber("PhoneNumberExt", phoneNumberExt, object);
            putValue("PhoneType", phoneType, object);
            putValue("CodeType", codeType, object);
            putValue("Status", status, object);
            putValue("StandardContactProvider", standardContactProvider, object);

            putValue("IsFavorite", favorite, object);
            putValue("IsDeleted", deleted, object);
            putValue("IsHidden", hidden, object);
            putValue("IsBlocked", blocked, object);

            putValue("DeletedTime", deletedTime, object);
            putValue("LastUpdate", lastUpdate, object);
            putValue("PresenceStatus", presenceStatus, object);
            putValue("LastSeen", lastSeenString, object);

            putArray("ContactAddress", contactAddresses, object);
            putArray("ContactPhone", contactPhones, object);
            putArray("ContactInternet", contactInternets, object);
            putArray("Mbns", mbns, object);

            return object;
        } catch (Exception exception) {
            handleException(exception);
            return null;
        }
    }

    public @Nullable String getThumbnail() {
        return thumbnail;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // A getClass comparison, so a subclass instance never equals a plain ContactInfo, unlike
        // ContactAddress.equals, which uses instanceof.
        if (o == null || getClass() != o.getClass()) return false;
        ContactInfo info = (ContactInfo) o;
        // Covers every field except syncState and groupId, and hashCode uses the same set, so the
        // two must change together. The lists compare element by element in order: ContactAddress
        // entries compare by value, while ContactInternet, which defines no equals, compares by
        // identity.
        return rowId == info.rowId
            && accountId == info.accountId
            && memberId == info.memberId
            && phoneType == info.phoneType
            && codeType == info.codeType
            && status == info.status
            && standardContactProvider == info.standardContactProvider
            && accountType == info.accountType
            && locationId == info.locationId
            && timeZone == info.timeZone
            && presenceStatus == info.presenceStatus
            && synced == info.synced
            && updatedAt == info.updatedAt
            && type == info.type
            && favorite == info.favorite
            && hidden == info.hidden
            && deleted == info.deleted
            && blocked == info.blocked
            && Objects.equals(createdTime, info.createdTime)
            && Objects.equals(createdTimeString, info.createdTimeString)
            && Objects.equals(globalId, info.globalId)
            && Objects.equals(firstName, info.firstName)
            && Objects.equals(lastName, info.lastName)
            && Objects.equals(middleName, info.middleName)
            && Objects.equals(company, info.company)
            && Objects.equals(title, info.title)
            && Objects.equals(email, info.email)
            && Objects.equals(phoneNumber, info.phoneNumber)
            && Objects.equals(phoneNumberExt, info.phoneNumberExt)
            && Objects.equals(displayName, info.displayName)
            && Objects.equals(thumbnail, info.thumbnail)
            && Objects.equals(contactAddresses, info.contactAddresses)
            && Objects.equals(contactPhones, info.contactPhones)
            && Objects.equals(contactInternets, info.contactInternets)
            && Objects.equals(mbns, info.mbns)
            && Objects.equals(lastSeenDate, info.lastSeenDate)
            && Objects.equals(lastSeenString, info.lastSeenString)
            && Objects.equals(note, info.note)
            && Objects.equals(deletedTime, info.deletedTime)
            && Objects.equals(lastUpdate, info.lastUpdate);
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSyncState(int state) {
        this.syncState = state;
    }

    public void setContactAddresses(ArrayList<ContactAddress> addresses) {
        this.contactAddresses = addresses;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCodeType(int type) {
        this.codeType = type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public int getSyncState() {
        return standardContactProvider;
    }

    /**
     * Same rules as setLastSeenString: empty text clears both fields, and a parseLegacyDate
     * failure keeps the text, logs, and leaves createdTime null.
     */
    public void setCreatedTimeString(String createdTimeString) {
        if(TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTimeString;
            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeString);
            } catch (ParseException exception) {
                LogHelper.logErrorWithException("ContactInfo", null, "Error setCreatedTimeString", exception);
                this.createdTime = null;
            }
        }
    }

    public ArrayList<ContactAddress> getContactAddresses() {
        return contactAddresses;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCompany() {
        return company;
    }

    public void setDeletedTime(String string) {
        this.deletedTime = string;
    }

    public int getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getDeletedTime() {
        return deletedTime;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * First then last name through joinWords, e.g. "Ann Lee", or only the part that is not empty.
     */
    public String getFullName() {
        return joinWords(getFirstName(), getLastName());
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId, createdTime, createdTimeString, accountId, memberId, globalId,
            firstName, lastName, middleName, company, title, email, phoneNumber, phoneType,
            phoneNumberExt, codeType, status, standardContactProvider, accountType, displayName,
            locationId, timeZone, thumbnail, contactAddresses, contactPhones, contactInternets,
            mbns, presenceStatus, lastSeenDate, lastSeenString, note, synced, updatedAt, type,
            favorite, hidden, deleted, blocked, deletedTime, lastUpdate);
    }
}
