/*
 * Holds one internet entry attached to a secure member or to a standard contact, with -1 standing
 * for the side it does not belong to; the factories also use -1 for rowId. Construction matches
 * ContactAddress field for field, except that kind is fixed to MetadataType.Internet and the
 * factories take an InternetSubType. setCreatedTimeString keeps the text and parsed created time
 * together, and toDetailJson and toJson give the two JSON shapes. No equals or hashCode is
 * defined, so instances compare by identity, also inside ContactInfo's list comparison.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;

import app.model3.MetadataType;
import app.model3.Metadata;
import app.model4.JsonSerializable;
import app.request.RequestMarker;
import app.db.schema.DatabaseTable;
import app.data.DatabaseUtils2;

import org.json.JSONObject;

/**
 * Class used to describe contact internet
 */
public class ContactInternet implements JsonSerializable, RequestMarker, Serializable {

    public String value;
    /**
     * Null when no time text was given or DatabaseUtils2.parseDate rejected it.
     */
    public Long createdTime;
    public String createdTimeString;
    public long memberId;
    public int type;
    public long rowId;
    public long standardContactId;
    public int kind;

    public ContactInternet() {
    }

    /**
     * _id, MEMBER_ID, STANDARD_CONTACT_ID and TYPE are unboxed into primitives, so the row must
     * contain them; createdTimeString stays null even when CREATED_TIME is present.
     */
    public ContactInternet(ContentValues dbRow) {
        rowId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns._id.name());
        createdTime = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name());
        memberId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name());
        standardContactId = dbRow.getAsLong(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name());
        value = dbRow.getAsString(DatabaseTable.ContactMetadataColumns.VALUE.name());
        type = dbRow.getAsInteger(DatabaseTable.ContactMetadataColumns.TYPE.name());
        kind = MetadataType.Internet.ordinal();
    }

    /**
     * standardContactId is forced to -1 and no created time is set.
     */
    public ContactInternet(@NonNull final Metadata metadata) {
        this.rowId = metadata.getMetadataId();
        this.memberId = metadata.getMemberId();
        this.standardContactId = -1L;
        this.value = metadata.getValue();
        this.type = metadata.getSubType();
        this.kind = MetadataType.Internet.ordinal();
    }

    /**
     * Routes the time text through setCreatedTimeString so createdTime is parsed; the factories
     * pass "" and leave both null.
     */
    public ContactInternet(long id, String createdTimeString, long member, long standardContact,
                           String address, int addressType) {
        this.rowId = id;
        setCreatedTimeString(createdTimeString);
        this.memberId = member;
        this.standardContactId = standardContact;
        this.value = address;
        this.type = addressType;
        this.kind = MetadataType.Internet.ordinal();
    }

    /**
     * Field-by-field copy; because equals is not overridden, the copy is not equal to the
     * original.
     */
    public ContactInternet(ContactInternet internetToCopy) {
        this.rowId = internetToCopy.rowId;
        this.createdTime = internetToCopy.createdTime;
        this.createdTimeString = internetToCopy.createdTimeString;
        this.memberId = internetToCopy.memberId;
        this.standardContactId = internetToCopy.standardContactId;
        this.value = internetToCopy.value;
        this.type = internetToCopy.type;
        this.kind = internetToCopy.kind;
    }

    /**
     * rowId and standardContactId are -1, so toDetailJson writes MemberId but no
     * StandardContactId, e.g. createForMember(7, ...) yields MemberId 7.
     */
    public static @NonNull ContactInternet createForMember(long memberId, @NonNull String value,
                                                       @NonNull MetadataType.InternetSubType type) {
        return new ContactInternet(-1L, "", memberId, -1L, value, type.ordinal());
    }

    public static @NonNull ContactInternet createForStandardContact(long standardContactId, @NonNull String value,
                                                        @NonNull MetadataType.InternetSubType type) {
        return new ContactInternet(-1L, "", -1L, standardContactId, value, type.ordinal());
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
            // Keys holding the -1 marker are skipped; a record with both ids at -1 has only Value
            // and Type.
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
            // Failures go to handleException and the caller receives null.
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
            // Id, CreatedTime and MemberId are written even at -1 or null; StandardContactId and
            // kind never are.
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
        // null and "" both clear the text and the parsed time.
        if(TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTimeString;
            try {
                this.createdTime = DatabaseUtils2.parseDate(createdTimeString);
            } catch (ParseException exception) {
                // A rejected text is kept while createdTime becomes null, without logging.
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
     * o returns the boxed createdTime, which may be null.
     */
    public Long o() { return createdTime; }
    public long r() { return memberId; }
    public String n() { return value; }
    public int t() { return type; }
    public int q() { return kind; }
}
