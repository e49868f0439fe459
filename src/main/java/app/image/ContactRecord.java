/*
 * Serializable holder for one contact or call entry, made of public fields with matching getters
 * and setters plus a few derived checks. Both constructors start with id -1 and empty notes, and a
 * -1 or null id means unset, which hasPrimaryId and matchesName rely on. getKind turns the integer
 * kindCode into a MetadataType.PhoneType by ordinal, and isExtensionCall reads the extension
 * field.
 */
package app.image;

import app.model3.MetadataType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class ContactRecord implements Serializable {

    public Integer typeCode;
    @Nullable
    public String label;
    public long id;
    public String displayName;
    public String firstName;
    public String lastName;
    public SecurityLevel securityLevel;
    public Long primaryId;
    public Long secondaryId;
    public String notes;

    public long timestamp;
    public String key;
    public String subtitle;
    public String detail;
    public Integer kindCode;
    /** The extension dialled after the number connects; null when there is none. */
    @Nullable
    public String extension;

    /**
     * Sets id to the -1 unset marker, leaves both linked ids null and sets notes to "", so
     * getNotes does not return null on a fresh record.
     */
    public ContactRecord() {
        this.id = -1;
        this.primaryId = null;
        this.secondaryId = null;
        this.notes = "";
    }

    /**
     * Like the no-argument constructor, uses id -1 and "" notes; primaryId keeps its default null.
     */
    public ContactRecord(String firstName, String lastName, SecurityLevel securityLevel, String displayName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.securityLevel = securityLevel;
        this.id = -1;
        this.secondaryId = null;
        this.notes = "";
    }

    /**
     * An empty extension string counts the same as null, so only a non-empty value makes this
     * true.
     */
    public boolean isExtensionCall() {
        return extension != null && !extension.isEmpty();
    }

    @Nullable
    public String getExtension() {
        return extension;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public Integer getTypeCode() {
        return typeCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    @Nullable
    public Long getPrimaryId() {
        return primaryId;
    }

    public long getId() {
        return id;
    }

    public Integer getKindCode() {
        return kindCode;
    }

    @Nullable
    public MetadataType.PhoneType getKind() {
        // kindCode is an index into PhoneType.values(), so 0 gives the first constant. A null
        // value, a negative value, or one at or past the constant count yields null instead of an
        // ArrayIndexOutOfBoundsException.
        if (this.kindCode != null && this.kindCode >= 0 && this.kindCode < MetadataType.PhoneType.values().length) {
            return MetadataType.PhoneType.values()[this.kindCode];
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public Long getSecondaryId() {
        return secondaryId;
    }

    @NonNull
    public String getNotes() {
        return notes;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Both null and the -1 sentinel count as no id, so setPrimaryId(-1L) makes this false.
     */
    public boolean hasPrimaryId() {
        return this.primaryId != null && this.primaryId != -1;
    }

    public boolean matchesName(String name) {
        // Only records with no saved id can match (id -1 and secondaryId null or -1). displayName
        // is compared exactly with name or with CallHelper.togglePlus(name); a null displayName
        // never matches.
        return this.id == -1 && (this.secondaryId == null || this.secondaryId == -1) &&
                this.displayName != null && (this.displayName.equals(name) || this.displayName.equals(CallHelper.togglePlus(name)));
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPrimaryId(Long primaryId) {
        this.primaryId = primaryId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKindCode(Integer kindCode) {
        this.kindCode = kindCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setSecondaryId(Long secondaryId) {
        this.secondaryId = secondaryId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public enum SecurityLevel implements Serializable {
        SECURE,
        STANDARD,
        NONE
    }
}
