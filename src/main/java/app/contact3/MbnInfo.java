/*
 * Holds one number record with its owner, country, routing, flags, lifecycle times and two lists
 * of related numbers, and serializes it to JSON through the JsonSerializable helpers. It can be
 * filled from a ContactNumber, copied from another instance, set field by field, assigned through
 * static helpers, or built with the inner builder, which writes directly into a fresh instance.
 * Created and deleted times are kept both as text and as a parsed Long; the text setters derive
 * the Long from the text, while the other setters touch only one side. toJson writes the text
 * forms, so a record whose times were set only as Longs has no time text in its JSON.
 */
package app.contact3;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model3.ContactNumber;
import app.model4.JsonSerializable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MbnInfo implements JsonSerializable, Serializable {
    public long id;
    /**
     * Boxed so it can be null; the created-time text setter and the builder's defaults can leave
     * it null, and getCreatedTime unboxes it.
     */
    public Long createdTime;
    public long ownerId;
    /**
     * Used as an index into MbnType2.values() by getTypeEnum, so it must be a valid ordinal there.
     */
    public int type;
    /**
     * These two fields hold enum ordinals taken from the ContactNumber's route and relay types, so
     * reordering those enums changes what the stored numbers mean.
     */
    public int mbnRouteType;
    public int mbnRelayType;
    public String mbn;
    public int countryId;
    public String countryCode;
    public String notes;
    public boolean primary;
    public boolean deleted;
    /**
     * Boxed; setDeletedTimeText derives it from the text and sets it to null when the text is
     * empty or does not parse.
     */
    public Long deletedTime;
    public boolean disabled;
    public String createdTimeText;
    public String deletedTimeText;
    public String organizationId;
    /**
     * Read as an ordinal of MbnType by getPrimaryTypeEnum.
     */
    public int primaryType;
    public int vendorId;

    /**
     * Both lists start empty rather than null; the setters and the builder replace the reference
     * with the caller's list without copying it.
     */
    @NonNull
    public List<RelatedNumber> sims = new ArrayList<RelatedNumber>();
    @NonNull
    public List<RelatedNumber> phones = new ArrayList<RelatedNumber>();

    public MbnInfo() {
    }

    /**
     * The number's MbnId becomes this record's id and its member id becomes the owner. The text
     * forms of the times are not filled, so toJson has no created or deleted time text to write
     * for a record built here.
     */
    public MbnInfo(ContactNumber contactNumber) {
        this.id = contactNumber.getMbnId();
        this.createdTime = contactNumber.getCreatedTime();
        this.ownerId = contactNumber.getMemberId();
        this.type = contactNumber.getType();
        this.mbn = contactNumber.getMbn();
        this.countryId = contactNumber.getCountryId();
        this.countryCode = contactNumber.getCountryCode();
        this.notes = contactNumber.getNotes();
        // The flag is derived through BaseDao.isPositive from the stored deleted value rather than
        // copied directly.
        this.deleted = BaseDao.isPositive(contactNumber.getDeleted());
        this.primary = contactNumber.getPrimary();
        this.primaryType = contactNumber.getPrimaryType();
        this.organizationId = String.valueOf(contactNumber.getOrganization());
        this.vendorId = contactNumber.getVendorId();
        this.deletedTime = contactNumber.getDeletedTime();
        // Calling ordinal() requires getRouteType and getRelayType to return non-null values, or
        // this throws NullPointerException.
        this.mbnRouteType = contactNumber.getRouteType().ordinal();
        this.mbnRelayType = contactNumber.getRelayType().ordinal();
        this.disabled = contactNumber.getDisabled();

        // Related numbers are not taken from the ContactNumber; both lists start empty.
        sims = new ArrayList<RelatedNumber>();
        phones = new ArrayList<RelatedNumber>();
    }

    /**
     * Copies every field. The two lists are new ArrayLists holding the same RelatedNumber objects,
     * so adding or removing entries on the copy leaves the source's lists alone, but changes to a
     * shared element show in both.
     */
    public MbnInfo(MbnInfo info) {
        id = info.id;
        createdTime = info.createdTime;
        createdTimeText = info.createdTimeText;
        ownerId = info.ownerId;
        type = info.type;
        mbnRouteType = info.mbnRouteType;
        mbnRelayType = info.mbnRelayType;
        mbn = info.mbn;
        countryId = info.countryId;
        countryCode = info.countryCode;
        notes = info.notes;
        deleted = info.deleted;
        primary = info.primary;
        primaryType = info.primaryType;
        organizationId = info.organizationId;
        deletedTime = info.deletedTime;
        deletedTimeText = info.deletedTimeText;
        vendorId = info.vendorId;
        disabled = info.disabled;
        sims = new ArrayList<RelatedNumber>(info.sims);
        phones = new ArrayList<RelatedNumber>(info.phones);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public Long getDeletedTime() {
        return deletedTime;
    }

    public String getDeletedTimeText() {
        return deletedTimeText;
    }

    /**
     * Unboxes createdTime, so it throws NullPointerException when the time is unset, as after the
     * builder's defaults or after an empty or unparseable created-time text.
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeText() {
        return createdTimeText;
    }

    public long getId() {
        return id;
    }

    public String getMbn() {
        return mbn;
    }

    public int getType() {
        return type;
    }

    /**
     * Indexes by ordinal, so a type outside 0 to MbnType2.values().length minus one, such as the
     * builder's default of -1, throws ArrayIndexOutOfBoundsException.
     */
    public MbnType2 getTypeEnum() {
        return MbnType2.values()[type];
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Returns the live list, so changes made through it change this record.
     */
    @NonNull
    public List<RelatedNumber> getPhones() {
        return phones;
    }

    /**
     * Follows the same ordinal rule as getTypeEnum, against MbnType; the builder's default
     * primaryType of 0 maps to the first constant.
     */
    public MbnType getPrimaryTypeEnum() {
        return MbnType.values()[primaryType];
    }

    public int getPrimaryType() {
        return primaryType;
    }

    public int getMbnRelayType() {
        return mbnRelayType;
    }

    public int getMbnRouteType() {
        return mbnRouteType;
    }

    @NonNull
    public List<RelatedNumber> getSims() {
        return sims;
    }

    public int getVendorId() {
        return vendorId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Writes the fields under fixed keys in a fixed order using the interface's put helpers;
     * ownerId and the Long times are not written. Any exception from a helper is passed to
     * handleJsonError, and the method then returns null instead of a partial object.
     */
    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            putValue("Id", id, obj);
            // The text form is written, not createdTime, so only values set through
            // setCreatedTimeText or copied text appear here.
            putValue("CreatedTime", createdTimeText, obj);
            putValue("Type", type, obj);
            putValue("MbnRouteType", mbnRouteType, obj);
            putValue("MbnRelayType", mbnRelayType, obj);
            putPhoneNumber("Mbn", mbn, obj);
            putValue("CountryId", countryId, obj);
            putValue("CountryCode", countryCode, obj);
            putText("Notes", notes, obj);
            putValue("IsPrimary", primary, obj);
            putValue("PrimaryType", primaryType, obj);
            putValue("IsDeleted", deleted, obj);
            putValue("DeletedTime", deletedTimeText, obj);
            putValue("OrganizationId", organizationId, obj);
            putValue("VendorId", vendorId, obj);
            putValue("IsDisabled", disabled, obj);
            putList("Sims", sims, obj);
            putList("Phones", phones, obj);
        } catch (Exception ex) {
            handleJsonError(ex);
            return null;
        }
        return obj;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    /**
     * Changes only the flag; deletedTime and its text are left untouched.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedTime(Long deletedTime) {
        this.deletedTime = deletedTime;
    }

    /**
     * Stores the text and the parsed time; both are cleared when the text is empty or cannot be parsed.
     */
    public void setDeletedTimeText(String deletedTimeString) {
        if (TextUtils.isEmpty(deletedTimeString)) {
            this.deletedTimeText = null;
            this.deletedTime = null;
        } else {
            this.deletedTimeText = deletedTimeString;
            try {
                this.deletedTime = DatabaseUtils2.parseLegacyDate(deletedTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException("MBNInfo", null, "Error setDeletedTimeString", ex);
                // The text stored above is kept, so after a failed parse deletedTimeText is set
                // while deletedTime is null.
                this.deletedTime = null;
            }
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Two overloads exist. A long argument picks this one and is boxed; passing null or a Long
     * picks the next one.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Follows the same rule as setDeletedTimeText: empty text clears both fields; otherwise the
     * text is stored and the Long is parsed from it.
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
                LogHelper.logErrorWithException("MBNInfo", null, "Error setMbnCreatedTimeString", ex);
                // On a parse failure the text stays stored and only createdTime is cleared; the
                // error is logged, not thrown.
                this.createdTime = null;
            }
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMbn(String mbnValue) {
        this.mbn = mbnValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this record. setSims
     * works the same way.
     */
    public void setPhones(@NonNull List<RelatedNumber> phoneList) {
        this.phones = phoneList;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setPrimaryType(int primaryType) {
        this.primaryType = primaryType;
    }

    public void setMbnRelayType(int mbnRelayType) {
        this.mbnRelayType = mbnRelayType;
    }

    public void setMbnRouteType(int mbnRouteType) {
        this.mbnRouteType = mbnRouteType;
    }

    public void setSims(@NonNull List<RelatedNumber> simList) {
        this.sims = simList;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public enum SharingScope {
        None, Personal, Group;

        public static SharingScope[] all() {
            return new SharingScope[] { None, Personal, Group };
        }
    }

    public enum AvailabilityStatus {
        Available, Assigned, Disabled, Enabled;

        public static AvailabilityStatus[] all() {
            return new AvailabilityStatus[] { Available, Assigned, Disabled, Enabled };
        }
    }

    /**
     * Creates a fresh instance and returns an inner builder bound to it; the builder constructor
     * then overwrites that instance's fields with defaults.
     */
    public static MbnInfoBuilder newBuilder() {
        MbnInfo mbnInfo = new MbnInfo();
        return mbnInfo.new MbnInfoBuilder();
    }

    /**
     * Each static assign helper writes one field directly and skips any parsing; assignCreatedTime
     * and assignDeletedTime set only the Long, not the text that toJson writes.
     */
    public static void assignId(MbnInfo mbnInfo, long id) {
        mbnInfo.id = id;
    }

    public static void assignCreatedTime(MbnInfo mbnInfo, Long createdTime) {
        mbnInfo.createdTime = createdTime;
    }

    public static void assignOwnerId(MbnInfo mbnInfo, long ownerId) {
        mbnInfo.ownerId = ownerId;
    }

    public static void assignType(MbnInfo mbnInfo, int type) {
        mbnInfo.type = type;
    }

    public static void assignMbn(MbnInfo mbnInfo, String mbn) {
        mbnInfo.mbn = mbn;
    }

    public static void assignCountryId(MbnInfo mbnInfo, int countryId) {
        mbnInfo.countryId = countryId;
    }

    public static void assignCountryCode(MbnInfo mbnInfo, String countryCode) {
        mbnInfo.countryCode = countryCode;
    }

    public static void assignNotes(MbnInfo mbnInfo, String notes) {
        mbnInfo.notes = notes;
    }

    public static void assignPrimary(MbnInfo mbnInfo, boolean primary) {
        mbnInfo.primary = primary;
    }

    public static void assignPrimaryType(MbnInfo mbnInfo, int primaryType) {
        mbnInfo.primaryType = primaryType;
    }

    public static void assignOrganizationId(MbnInfo mbnInfo, String organizationId) {
        mbnInfo.organizationId = organizationId;
    }

    public static void assignDeletedTime(MbnInfo mbnInfo, Long deletedTime) {
        mbnInfo.deletedTime = deletedTime;
    }

    public static void assignDeleted(MbnInfo mbnInfo, boolean deleted) {
        mbnInfo.deleted = deleted;
    }

    public static void assignDisabled(MbnInfo mbnInfo, boolean disabled) {
        mbnInfo.disabled = disabled;
    }

    public static void assignVendorId(MbnInfo mbnInfo, int vendorId) {
        mbnInfo.vendorId = vendorId;
    }

    public static void assignMbnRelayType(MbnInfo mbnInfo, int mbnRelayType) {
        mbnInfo.mbnRelayType = mbnRelayType;
    }

    public static void assignMbnRouteType(MbnInfo mbnInfo, int mbnRouteType) {
        mbnInfo.mbnRouteType = mbnRouteType;
    }

    /**
     * Stores the given reference as is, with no copy and no null check.
     */
    public static void assignPhones(MbnInfo mbnInfo, List<RelatedNumber> phones) {
        mbnInfo.phones = phones;
    }

    public static void assignSims(MbnInfo mbnInfo, List<RelatedNumber> sims) {
        mbnInfo.sims = sims;
    }

    /**
     * Fills the enclosing instance with defaults on creation; every setter writes straight into it.
     */
    public class MbnInfoBuilder {
        /** The MbnInfo this builder fills. */
        public final MbnInfo mbnInfo = MbnInfo.this;

        private MbnInfoBuilder() {
            // Defaults are -1 for id, owner, type, country and vendor; 0 for the primary type and
            // the two ordinal fields; null for text and times; false for the flags; and fresh
            // empty lists.
            id = -1;
            createdTime = null;
            ownerId = -1L;
            type = -1;
            mbn = null;
            countryId = -1;
            countryCode = null;
            notes = null;
            deleted = false;
            primary = false;
            primaryType = 0;
            organizationId = null;
            deletedTime = null;
            vendorId = -1;
            disabled = false;
            mbnRouteType = 0;
            mbnRelayType = 0;
            sims = new ArrayList<RelatedNumber>();
            phones = new ArrayList<RelatedNumber>();
        }

        /**
         * Returns the same instance on each call, so builder setters used after build still change
         * the object already returned.
         */
        public MbnInfo build() {
            return MbnInfo.this;
        }

        public MbnInfoBuilder withId(long id) {
            MbnInfo.this.id = id;
            return this;
        }

        /**
         * Goes through setCreatedTimeText, so both the text and the parsed Long are set; an empty
         * text clears both.
         */
        public MbnInfoBuilder withCreatedTimeText(String createdTimeText) {
            MbnInfo.this.setCreatedTimeText(createdTimeText);
            return this;
        }

        public MbnInfoBuilder withOwnerId(long ownerId) {
            MbnInfo.this.ownerId = ownerId;
            return this;
        }

        public MbnInfoBuilder withType(int type) {
            MbnInfo.this.type = type;
            return this;
        }

        public MbnInfoBuilder withMbn(String mbn) {
            MbnInfo.this.mbn = mbn;
            return this;
        }

        public MbnInfoBuilder withCountryId(int countryId) {
            MbnInfo.this.countryId = countryId;
            return this;
        }

        public MbnInfoBuilder withCountryCode(String countryCode) {
            MbnInfo.this.countryCode = countryCode;
            return this;
        }

        public MbnInfoBuilder withNotes(String notes) {
            MbnInfo.this.notes = notes;
            return this;
        }

        public MbnInfoBuilder withPrimary(boolean primary) {
            MbnInfo.this.primary = primary;
            return this;
        }

        public MbnInfoBuilder withPrimaryType(int primaryType) {
            MbnInfo.this.primaryType = primaryType;
            return this;
        }

        public MbnInfoBuilder withOrganizationId(String organizationId) {
            MbnInfo.this.organizationId = organizationId;
            return this;
        }

        /**
         * Like withCreatedTimeText, this sets both deletedTimeText and deletedTime through the
         * setter.
         */
        public MbnInfoBuilder withDeletedTimeText(String deletedTimeString) {
            MbnInfo.this.setDeletedTimeText(deletedTimeString);
            return this;
        }

        public MbnInfoBuilder withDeleted(boolean deleted) {
            MbnInfo.this.deleted = deleted;
            return this;
        }

        public MbnInfoBuilder withDisabled(boolean disabled) {
            MbnInfo.this.disabled = disabled;
            return this;
        }

        public MbnInfoBuilder withVendorId(int vendorId) {
            MbnInfo.this.vendorId = vendorId;
            return this;
        }

        public MbnInfoBuilder withMbnRelayType(int mbnRelayType) {
            MbnInfo.this.mbnRelayType = mbnRelayType;
            return this;
        }

        public MbnInfoBuilder withMbnRouteType(int mbnRouteType) {
            MbnInfo.this.mbnRouteType = mbnRouteType;
            return this;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public MbnInfoBuilder withPhones(@NonNull List<RelatedNumber> phones) {
            MbnInfo.this.phones = phones;
            return this;
        }

        public MbnInfoBuilder withSims(@NonNull List<RelatedNumber> sims) {
            MbnInfo.this.sims = sims;
            return this;
        }
    }

    // Short accessor names SecureContactDao reads this record through.
    public long K() { return id; }
    public Long I() { return createdTime; }
    public long O() { return ownerId; }
    public int M() { return type; }
    public String L() { return mbn; }
    public int F() { return countryId; }
    public String E() { return countryCode; }
    public String P() { return notes; }
    public boolean Z() { return deleted; }
    public boolean b0() { return primary; }
    public int T() { return primaryType; }
    public Long G() { return deletedTime; }
    public String Q() { return organizationId; }
    public int Y() { return vendorId; }
    public int V() { return mbnRouteType; }
    public int U() { return mbnRelayType; }
    public boolean a0() { return disabled; }
    /**
     * These two return the live lists, not copies.
     */
    public List<RelatedNumber> X() { return phones; }
    public List<RelatedNumber> R() { return sims; }
}
