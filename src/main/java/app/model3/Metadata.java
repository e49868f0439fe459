package app.model3;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.PhoneRecord;
import app.db.schema.DatabaseTable;

/**
 * Contact metadata, built from contact records or from a database row.
 */
public class Metadata {
    /**
     * Set directly by every constructor and has no setter.
     */
    public long metadataId;
    public String createdTime;
    public long memberId;
    public String value;
    public int type;
    public int subType;
    @Nullable
    public String alternateValue;

    /**
     * Builds metadata from an address record.
     * @param attr address record
     */
    public Metadata(@NonNull ContactAddress attr) {
        this.metadataId = attr.getId();
        this.setCreatedTime(attr.getCreatedTimeString());
        this.setMemberId(attr.getMemberId());
        this.setValue(attr.getValue());
        this.setType(attr.getKind());
        this.setSubType(attr.getType());
    }

    /**
     * Builds metadata from an internet channel record.
     * @param attr internet channel record
     */
    public Metadata(@NonNull ContactInternet attr) {
        this.metadataId = attr.getId();
        this.setCreatedTime(attr.getCreatedTimeString());
        this.setMemberId(attr.getMemberId());
        this.setValue(attr.getValue());
        this.setType(attr.getKind());
        this.setSubType(attr.getType());
    }

    /**
     * Builds metadata from a phone number record.
     * @param attr phone number record
     */
    public Metadata(@NonNull PhoneRecord attr) {
        this.metadataId = attr.getId();
        this.setCreatedTime(attr.getCreatedTimeText());
        this.setMemberId(attr.getMemberId());
        this.setValue(attr.getValue());
        this.setType(attr.getLabelType());
        this.setSubType(attr.getType());
    }

    public Metadata() {

    }

    /**
     * Metadata Constructor for parsing from Database
     * @param row ContentValues to be parsed
     */
    public Metadata(ContentValues row) {
        metadataId = row.getAsLong(DatabaseTable.ContactMetadataColumns.METADATA_ID.name());
        createdTime = row.getAsString(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name());
        memberId = row.getAsLong(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name());
        value = row.getAsString(DatabaseTable.ContactMetadataColumns.VALUE.name());
        type = row.getAsInteger(DatabaseTable.ContactMetadataColumns.TYPE.name());
        subType = row.getAsInteger(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name());
    }

    /**
     *
     * @return Creation time as text
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     *
     * @return Member Id of the Contact represented by the associated Metadata
     */
    public long getMemberId() {
        return memberId;
    }

    /**
     *
     * @return Id of this metadata record
     */
    public long getMetadataId() {
        return metadataId;
    }

    /**
     *
     * @return Sub Type of the metadata
     */
    public int getSubType() {
        return subType;
    }

    /**
     *
     * @return Alternate Value of the metadata
     */
    @Nullable
    public String getAlternateValue() {
        return alternateValue;
    }

    /**
     *
     * @return Type of the metadata
     */
    public int getType() {
        return type;
    }

    /**
     *
     * @return Metadata value
     */
    public String getValue() {
        return value;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setAlternateValue(@Nullable String alternateValue) {
        this.alternateValue = alternateValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
