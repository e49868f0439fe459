/*
 * Holds one phone number attached to a member, with its type, a label kind, an optional
 * standard-contact link and a creation time kept both as text and as a parsed Long. It is filled
 * from explicit values, a ContentValues row keyed by ContactMetadataColumns names, another record
 * or a Metadata entry, and is serialized to JSON through the JsonSerializable helpers.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;

import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable.ContactMetadataColumns;
import app.log.LogHelper;
import app.model3.Metadata;
import app.model3.MetadataType;
import app.model4.JsonSerializable;

import org.json.JSONObject;

public class PhoneRecord implements JsonSerializable, Serializable {
    public Long createdTime;
    public long id;
    public long memberId;
    public long standardContactId;
    public int type;
    /**
     * The value-list, ContentValues and Metadata constructors set it to MetadataType.Phone's
     * ordinal, the copy constructor copies it, and the empty constructor leaves it at 0.
     */
    public int labelType;
    public String createdTimeText;
    public String value;

    public PhoneRecord() {
    }

    public PhoneRecord(long id, String createdTimeText, long memberId, long standardContactId, String value, int type) {
        this.id = id;
        // Goes through the setter, so createdTime is parsed from the text; an empty or unparseable
        // text leaves createdTime null.
        setCreatedTimeText(createdTimeText);
        this.memberId = memberId;
        this.standardContactId = standardContactId;
        this.value = value;
        this.type = type;
        this.labelType = MetadataType.Phone.ordinal();
    }

    /**
     * Long and integer columns are unboxed into primitives, so a missing _id, MEMBER_ID,
     * STANDARD_CONTACT_ID or TYPE throws NullPointerException. CREATED_TIME goes into a Long and
     * may stay null, and createdTimeText is not filled.
     */
    public PhoneRecord(ContentValues contentValues) {
        this.id = contentValues.getAsLong(ContactMetadataColumns._id.name());
        this.createdTime = contentValues.getAsLong(ContactMetadataColumns.CREATED_TIME.name());
        this.memberId = contentValues.getAsLong(ContactMetadataColumns.MEMBER_ID.name());
        this.standardContactId = contentValues.getAsLong(ContactMetadataColumns.STANDARD_CONTACT_ID.name());
        this.value = contentValues.getAsString(ContactMetadataColumns.VALUE.name());
        this.type = contentValues.getAsInteger(ContactMetadataColumns.TYPE.name());
        this.labelType = MetadataType.Phone.ordinal();
    }

    public PhoneRecord(PhoneRecord phone) {
        id = phone.id;
        createdTime = phone.createdTime;
        createdTimeText = phone.createdTimeText;
        memberId = phone.memberId;
        standardContactId = phone.standardContactId;
        value = phone.value;
        type = phone.type;
        labelType = phone.labelType;
    }

    /**
     * The type comes from the metadata's sub type, standardContactId is set to -1, and neither
     * time field is filled.
     */
    public PhoneRecord(@NonNull Metadata metadata) {
        this.id = metadata.getMetadataId();
        this.memberId = metadata.getMemberId();
        this.standardContactId = -1L;
        this.value = metadata.getValue();
        this.type = metadata.getSubType();
        this.labelType = MetadataType.Phone.ordinal();
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    /**
     * Writes five keys in order; standardContactId, labelType and the Long createdTime are not
     * written, so records from the ContentValues or Metadata constructors carry no creation-time
     * text. Any helper exception goes to handleJsonError, and null is returned.
     */
    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            putValue("Id", id, obj);
            putValue("CreatedTime", createdTimeText, obj);
            putValue("MemberId", memberId, obj);
            putPhoneNumber("PhoneNumber", value, obj);
            putValue("Type", type, obj);
        } catch (Exception ex) {
            handleJsonError(ex);
            return null;
        }
        return obj;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getId() {
        return id;
    }

    public int getLabelType() {
        return labelType;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeText() {
        return createdTimeText;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * Sets only the Long; createdTimeText, and therefore the JSON output, is left unchanged.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Stores the text and the parsed time; both are cleared when the text is empty or cannot be parsed.
     */
    public void setCreatedTimeText(String createdTimeString) {
        if (TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeText = null;
            this.createdTime = null;
        } else {
            this.createdTimeText = createdTimeString;
            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException("PhoneInfo", null, "Error setPhoneCreatedTimeString", ex);
                // The text stored above is kept, so after a failed parse createdTimeText is set
                // while createdTime is null; the error is logged, not thrown.
                this.createdTime = null;
            }
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Short accessor names SecureContactDao reads this record through.
    public long k() { return id; }
    /**
     * Returns the boxed time, which may be null.
     */
    public Long o() { return createdTime; }
    public long j() { return memberId; }
    public String q() { return value; }
    public int n() { return type; }
    public int r() { return labelType; }
}
