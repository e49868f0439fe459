/*
 * Models a phone number record with owner ids, times and a BlockType. It converts the record to
 * ContentValues for the local table, back from ContentValues in a constructor, and to a
 * JSONObject. Times are held twice: as text given to setCreatedTimeString and
 * setLastUpdatedTimeString, which parse it, and as the resulting long fields, which are what the
 * table stores. equals and areEqual compare only id, while equalContents compares every field
 * except id.
 */
package app.phonenumber.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model4.JsonSerializable;
import blocking.BlockType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Objects;

import org.json.JSONObject;

public class TordaTraNumber implements JsonSerializable, Serializable {


    /**
     * Defaults to 0 here, not -1 as in PhoneNumberProvisionedChannel. Because equals compares only
     * this field, all new instances without an id are equal to one another.
     */
    public long id;

    @Nullable
    public String phoneNumber;

    @NonNull
    public BlockType blockingType = BlockType.SmsAndCall;

    public long memberId;

    public long currentMemberId;

    /**
     * Holds the text last given to setCreatedTimeString, or null if that text was empty. toJson
     * writes this text rather than createdTime, and toContentValues does not store it.
     */
    @Nullable
    public String createdTimeString;

    public long createdTime;

    @Nullable
    public String lastUpdatedTimeString;

    public long lastUpdatedTime;

    /**
     * Kept only in memory and JSON, since toContentValues has no column for it. A record read back
     * through the ContentValues constructor therefore always has deleted false.
     */
    public boolean deleted = false;

    public long organizationId;

    public long domainId;

    public TordaTraNumber() {
    }

    /**
     * Reads the same nine columns toContentValues writes. Each getAsLong result is unboxed, so all
     * numeric columns must be present and non-null. The time strings and deleted are not in the
     * table and stay null and false.
     */
    public TordaTraNumber(@NonNull ContentValues contentValues) {
        this();

        this.id = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name());
        this.phoneNumber = contentValues.getAsString(DatabaseTable.TordaTraNumberColumns.PHONE_NUMBER.name());
        // Goes through the int setter, so an out-of-range stored value becomes SmsAndCall. The
        // getAsInteger result is unboxed here too, so the column must not be null.
        this.setBlockingType(contentValues.getAsInteger(DatabaseTable.TordaTraNumberColumns.BLOCKING_TYPE.name()));
        this.memberId = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.MEMBER_ID.name());
        this.currentMemberId = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.CURRENT_MEMBER_ID.name());
        this.createdTime = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.CREATED_TIME.name());
        this.lastUpdatedTime = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.LAST_UPDATED_TIME.name());
        this.organizationId = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.ORGANIZATION_ID.name());
        this.domainId = contentValues.getAsLong(DatabaseTable.TordaTraNumberColumns.DOMAIN_ID.name());
    }

    /*
     *The copy constructor creates a copy of the other instance. Any future updates
     *of the other instance will not change this copy.
     */
    public TordaTraNumber(@NonNull TordaTraNumber other) {
        this();

        this.id = other.id;
        this.phoneNumber = other.phoneNumber;
        this.blockingType = other.blockingType;
        this.memberId = other.memberId;
        this.currentMemberId = other.currentMemberId;
        this.createdTimeString = other.createdTimeString;
        this.createdTime = other.createdTime;
        this.lastUpdatedTimeString = other.lastUpdatedTimeString;
        this.lastUpdatedTime = other.lastUpdatedTime;
        this.deleted = other.deleted;
        this.organizationId = other.organizationId;
        this.domainId = other.domainId;
    }

    /**
     * Compares every field except id. A copy made with the copy constructor and then given a new
     * lastUpdatedTime returns false here but true from areEqual, and two records with different
     * ids but equal fields return true.
     */
    public static boolean equalContents(@Nullable TordaTraNumber m1, @Nullable TordaTraNumber m2) {
        if (m1 == m2)
            return true;

        return m1 != null && m2 != null &&
                m1.memberId == m2.memberId &&
                m1.currentMemberId == m2.currentMemberId &&
                m1.createdTime == m2.createdTime &&
                m1.lastUpdatedTime == m2.lastUpdatedTime &&
                m1.organizationId == m2.organizationId &&
                m1.domainId == m2.domainId &&
                Objects.equals(m1.phoneNumber, m2.phoneNumber) &&
                m1.blockingType == m2.blockingType &&
                m1.deleted == m2.deleted &&
                Objects.equals(m1.createdTimeString, m2.createdTimeString) &&
                Objects.equals(m1.lastUpdatedTimeString, m2.lastUpdatedTimeString);
    }

    /**
     * Delegates to equals, so this comparison uses id only, and it is also true when both
     * arguments are null.
     */
    public static boolean areEqual(@Nullable TordaTraNumber m1, @Nullable TordaTraNumber m2) {
        return Objects.equals(m1, m2);
    }

    public void setCurrentMemberId(final long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }

    public void setDomainId(final long domainId) {
        this.domainId = domainId;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLastUpdatedTime(final long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setLastUpdatedTimeString(@Nullable final String lastUpdatedTimeString) {
        // Null or empty input clears the text and sets the time to -1. Otherwise the text is kept
        // even if parsing fails, and in that case only the time becomes -1.
        if (TextUtils.isEmpty(lastUpdatedTimeString)) {
            this.lastUpdatedTimeString = null;
            this.lastUpdatedTime = -1;
        } else {
            this.lastUpdatedTimeString = lastUpdatedTimeString;
            try {
                lastUpdatedTime = DatabaseUtils2.parseDate(lastUpdatedTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("TordaTraNumber", null, "Error setLastUpdatedTimeString", e);
                lastUpdatedTime = -1;
            }
        }
    }

    public void setMemberId(final long memberId) {
        this.memberId = memberId;
    }

    public void setOrganizationId(final long organizationId) {
        this.organizationId = organizationId;
    }

    public void setPhoneNumber(@Nullable final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    public ContentValues toContentValues() {
        // Writes nine columns and leaves out createdTimeString, lastUpdatedTimeString and deleted.
        // blockingType goes in as its ordinal, so reordering BlockType constants changes how
        // stored rows are read.
        final ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name(), this.id);
        cv.put(DatabaseTable.TordaTraNumberColumns.CURRENT_MEMBER_ID.name(), this.currentMemberId);
        cv.put(DatabaseTable.TordaTraNumberColumns.PHONE_NUMBER.name(), this.phoneNumber);
        cv.put(DatabaseTable.TordaTraNumberColumns.BLOCKING_TYPE.name(), this.blockingType.ordinal());
        cv.put(DatabaseTable.TordaTraNumberColumns.MEMBER_ID.name(), this.memberId);
        cv.put(DatabaseTable.TordaTraNumberColumns.CREATED_TIME.name(), this.createdTime);
        cv.put(DatabaseTable.TordaTraNumberColumns.LAST_UPDATED_TIME.name(),
                lastUpdatedTime);
        cv.put(DatabaseTable.TordaTraNumberColumns.ORGANIZATION_ID.name(), this.organizationId);
        cv.put(DatabaseTable.TordaTraNumberColumns.DOMAIN_ID.name(), this.domainId);
        return cv;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        // Writes the time text fields rather than the long times, so times set only through
        // setCreatedTime or setLastUpdatedTime do not appear. currentMemberId is also omitted. Any
        // exception makes it return null after handleException.
        try {
            final JSONObject jo = new JSONObject();
            put("Id", id, jo);
            putString("PhoneNumber", phoneNumber, jo);
            put("BlockingType", blockingType, jo);
            put("MemberId", memberId, jo);
            put("CreatedTime", this.createdTimeString, jo);
            put("LastUpdate", this.lastUpdatedTimeString, jo);
            put("OrganizationId", this.organizationId, jo);
            put("DomainId", this.domainId, jo);
            put("IsDeleted", this.deleted, jo);
            return jo;
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TordaTraNumber that = (TordaTraNumber) o;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    public BlockType getBlockingType() {
        return blockingType;
    }

    public void setBlockingType(@NonNull BlockType blockingType) {
        this.blockingType = blockingType;
    }

    /**
     * Unlike the int setters in PhoneNumberProvisionedChannel, this setter resets an out-of-range
     * value to SmsAndCall instead of leaving the field unchanged.
     */
    public void setBlockingType(int ordinal) {
        if (ordinal >= 0 && ordinal < BlockType.values().length)
            this.blockingType = BlockType.values()[ordinal];
        else
            this.blockingType = BlockType.SmsAndCall;
    }

    public void setCreatedTimeString(@NonNull String createdTimeString) {
        // Follows the same rules as setLastUpdatedTimeString: empty input gives null text and -1,
        // and a parse failure keeps the text but sets createdTime to -1.
        if (TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = -1;
        } else {
            this.createdTimeString = createdTimeString;
            try {
                createdTime = DatabaseUtils2.parseDate(createdTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("TordaTraNumber", null, "Error setCreatedTimeString", e);
                this.createdTime = -1;
            }
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getId() {
        return id;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
