/*
 * Holds one street address attached either to a secure member (memberId) or to a standard contact
 * (standardContactId), with -1 standing for the side it does not belong to; the factories also use
 * -1 for rowId. Instances come from a database row, a Metadata record, explicit fields, a
 * field-by-field copy or the two factories, and every one of these fixes or copies kind as
 * MetadataType.Address. The created time is held twice, as text and as a parsed Long, and
 * setCreatedTimeString keeps the pair in step. toDetailJson and toJson give two JSON shapes of the
 * same record.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Objects;

import app.model3.MetadataType;
import app.model3.Metadata;
import app.model4.JsonSerializable;
import app.request.RequestMarker;
import app.db.schema.DatabaseTable;
import app.data.DatabaseUtils2;

import org.json.JSONObject;

/**
 * Class used to describe contact street addresses
 */
public class ContactAddress implements JsonSerializable, RequestMarker, Serializable {

    public String value;
    /**
     * Null when no time text was given or the text could not be parsed.
     */
    public Long createdTime;
    public String createdTimeString;
    public long memberId;
    /**
     * Ordinal of a subtype enum (MetadataType.AddressSubType in the factories), not of
     * MetadataType itself, which is what kind holds.
     */
    public int type;
    public long rowId;
    public long standardContactId;
    public int kind;

    public ContactAddress() {
    }

    /**
     * _id, MEMBER_ID, STANDARD_CONTACT_ID and TYPE are unboxed into primitives, so the row must
     * carry them; a missing CREATED_TIME only leaves createdTime null. createdTimeString is not
     * filled here, so toJson writes a null CreatedTime for such an instance.
     */
    public ContactAddress(ContentValues dbRow) {
        rowId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns._id.name());
        createdTime = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name());
        memberId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name());
        standardContactId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name());
        value = dbRow.getAsString(DatabaseTable.ContactMetadataColumns.VALUE.name());
        type = dbRow.getAsInteger(DatabaseTable.ContactMetadataColumns.TYPE.name());
        kind = MetadataType.Address.ordinal();
    }

    /**
     * Metadata gives no standard contact or creation time, so standardContactId is set to -1 and
     * both created-time fields stay null.
     */
    public ContactAddress(@NonNull final Metadata metadata) {
        this.rowId = metadata.getMetadataId();
        this.memberId = metadata.getMemberId();
        this.standardContactId = -1L;
        this.value = metadata.getValue();
        this.type = metadata.getSubType();
        this.kind = MetadataType.Address.ordinal();
    }

    /**
     * Goes through setCreatedTimeString rather than assigning the field, so createdTime is parsed
     * from the text; an empty string leaves both null.
     */
    public ContactAddress(long id, String createdTimeString, long member, long standardContact,
                          String address, int addressType) {
        this.rowId = id;
        setCreatedTimeString(createdTimeString);
        this.memberId = member;
        this.standardContactId = standardContact;
        this.value = address;
        this.type = addressType;
        this.kind = MetadataType.Address.ordinal();
    }

    /**
     * Copies kind as well, so a copy of an instance changed through setKind keeps that kind.
     */
    public ContactAddress(ContactAddress addressToCopy) {
        this.rowId = addressToCopy.rowId;
        this.createdTime = addressToCopy.createdTime;
        this.createdTimeString = addressToCopy.createdTimeString;
        this.memberId = addressToCopy.memberId;
        this.standardContactId = addressToCopy.standardContactId;
        this.value = addressToCopy.value;
        this.type = addressToCopy.type;
        this.kind = addressToCopy.kind;
    }

    /**
     * rowId and standardContactId become -1 and both created-time fields null; for example
     * createForMember(42, "1 Main St", t) yields a detail JSON with MemberId 42, no
     * StandardContactId, and Type t.ordinal().
     */
    public static @NonNull ContactAddress createForMember(long memberId, @NonNull String value,
                                                          @NonNull MetadataType.AddressSubType type) {
        return new ContactAddress(-1L, "", memberId, -1L, value, type.ordinal());
    }

    public static @NonNull ContactAddress createForStandardContact(long standardContactId, @NonNull String value,
                                                           @NonNull MetadataType.AddressSubType type) {
        return new ContactAddress(-1L, "", -1L, standardContactId, value, type.ordinal());
    }

    public void setId(long id) {
        this.rowId = id;
    }

    /**
     * Value set according to MetadataType ordinal
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    /**
     * @param addressAsErm selects how the value is written
     * @return json describing this
     */
    public @Nullable JSONObject toDetailJson(boolean addressAsErm) {
        JSONObject object = new JSONObject();
        try {
            // The -1 markers are left out, so the detail JSON names only the owner the record
            // belongs to; a record with both ids at -1 has neither key.
            if(memberId != -1) {
                putValue("MemberId", memberId, object);
            }
            if(standardContactId != -1) {
                putValue("StandardContactId", standardContactId, object);
            }

            if(addressAsErm) {
                putText("Value", value, object);
            } else {
                putValue("Value", value, object);
            }

            putValue("Type", type, object);
            return object;
        } catch (Exception exception) {
            handleException(exception);
            return null;
        }
    }

    /**
     * @return json describing this
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public @Nullable JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Unlike toDetailJson, Id, CreatedTime and MemberId are written even at -1 or null,
            // and StandardContactId and kind are never written.
            putValue("Id", rowId, object);
            putValue("CreatedTime", createdTimeString, object);
            putValue("MemberId", memberId, object);
            putText("Value", value, object);
            putValue("Type", type, object);
            return object;
        } catch (Exception exception) {
            handleException(exception);
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof rather than a class check, so a subclass instance can equal a ContactAddress
        // when all fields match.
        if (!(other instanceof ContactAddress)) return false;

        ContactAddress address = (ContactAddress) other;
        // Both created-time forms and kind take part, so the same address text under different row
        // ids or parse results is not equal; hashCode hashes the same eight fields and must change
        // along with this list.
        return rowId == address.rowId
            && memberId == address.memberId
            && standardContactId == address.standardContactId
            && type == address.type
            && kind == address.kind
            && Objects.equals(createdTime, address.createdTime)
            && Objects.equals(createdTimeString, address.createdTimeString)
            && Objects.equals(value, address.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId, createdTime, createdTimeString, memberId, standardContactId, value, type, kind);
    }

    public String getValue() {
        return value;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public int getType() {
        return type;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getId() {
        return rowId;
    }

    /**
     * @return value set according to MetadataType ordinal
     */
    public int getKind() {
        return kind;
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTimeString(String createdTimeString) {
        // TextUtils.isEmpty treats null and "" alike, so either clears the text and the parsed
        // time together.
        if(TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTimeString;
            try {
                // Parsed with DatabaseUtils2.parseDate, whereas ContactInfo parses its created
                // time with parseLegacyDate.
                this.createdTime = DatabaseUtils2.parseDate(createdTimeString);
            } catch (ParseException exception) {
                // The text is kept while createdTime becomes null, so the two fields can disagree;
                // nothing is logged.
                this.createdTime = null;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    // Short accessor names SecureContactDao reads this record through.
    public long s() { return rowId; }
    /**
     * o returns the boxed createdTime and so can be null, unlike the primitive accessors beside
     * it.
     */
    public Long o() { return createdTime; }
    public long r() { return memberId; }
    public String n() { return value; }
    public int t() { return type; }
    public int q() { return kind; }
}
