/*
 * Holds one MBN entry of a member together with its attached SIM and landline numbers. An instance
 * can be built four ways: from an MbnInfo, from a stored row in ContentValues, from a partial row
 * through fromMbn, or as a copy of another instance. The MbnInfo path fills the SIM and landline
 * lists, while both row-based paths leave them empty for the caller to set. Identity is the mbnId
 * alone, since equals and hashCode ignore every other field, so matchesNumbers is the way to
 * compare related numbers. The avatar is transient and is not carried through Java serialization.
 */
package app.model3;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.contact3.MbnInfo;
import app.contact3.MbnType2;
import app.contact3.PhoneNumberType;
import app.contact3.RelatedNumber;
import app.contact3.RelayType;
import app.contact3.RouteType;
import app.contacts8.BaseDao;
import app.db.schema.DatabaseTable;
import ellelia.MbnRelatedNumber;
import app.phone.UtilExtKt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactNumber implements Serializable {

    /**
     * Boxed, so a row without CREATED_TIME leaves it null instead of failing on unboxing as the
     * primitive fields do.
     */
    public Long createdTime;
    public long mbnId;
    public long memberId;
    public int type;
    public String mbn;
    public int countryId;
    public String countryCode;
    public String notes;

    /**
     * Deletion flag as an int where 0 means not deleted; the MbnInfo constructor maps the boolean
     * through BaseDao.booleanToInt, and isActive compares it with 0.
     */
    public int deleted;
    public Long deletedTime;
    /**
     * No constructor reads or sets it; it changes only through setPending.
     */
    public boolean pending = false;
    public boolean primary;
    public int primaryType;
    public long organization;
    public boolean favorite;
    public int vendorId;
    public boolean disabled;
    /** Restricted to secure contacts: the number is skipped for a contact that isn't secure. No source sets it yet. */
    public boolean restricted;
    /**
     * Set only through setServiceType or by copying; getTypeEnum derives its MbnType2 from type
     * instead, so the two can differ.
     */
    public MbnType2 serviceType;

    /**
     * Never null after any constructor, because each one creates or fills the list; setSimNumbers
     * stores the list it is given without copying it.
     */
    @NonNull
    public List<MbnRelatedNumber> simNumbers;
    @NonNull
    public List<MbnRelatedNumber> landlineNumbers;

    /**
     * Falls back to RelayType.defaultValue() in the no-arg constructor and when a stored row has
     * no RELAY_TYPE.
     */
    @NonNull
    public RelayType relayType;
    @Nullable
    public String boundSimNumber;

    @Deprecated
    @Nullable
    public String simPhoneNumber;

    @Deprecated
    public boolean simPhoneNumberVerified;

    /**
     * Transient, so Java serialization drops it and it reads back as null; the copy constructor
     * shares the same Bitmap object.
     */
    @Nullable
    public transient Bitmap avatar;

    /**
     * Left null by the no-arg constructor and therefore by fromMbn.
     */
    public RouteType routeType;

    public ContactNumber () {
        this.relayType = RelayType.defaultValue();
        this.simNumbers = new ArrayList<>();
        this.landlineNumbers = new ArrayList<>();
        this.boundSimNumber = null;
    }

    /**
     * Copies the MbnInfo fields one by one and wraps each SIM and phone entry in an
     * MbnRelatedNumber tagged with its PhoneNumberType.
     */
    public ContactNumber(MbnInfo from) {

        this.mbnId = from.getId();
        this.createdTime = from.getCreatedTime();
        this.memberId = from.getOwnerId();
        this.type = from.getType();
        this.mbn = from.getMbn();
        this.countryId = from.getCountryId();
        this.countryCode = from.getCountryCode();
        this.notes = from.getNotes();
        this.deleted = BaseDao.booleanToInt(from.isDeleted());
        this.primary = from.isPrimary();
        this.primaryType = from.getPrimaryType();
        // The organization id arrives as a string; Long.parseLong throws NumberFormatException if
        // it is null or not a decimal long.
        this.organization = Long.parseLong(from.getOrganizationId());
        this.vendorId = from.getVendorId();
        this.deletedTime = from.getDeletedTime();
        // Ordinal lookup: a route type of 1 maps to RouteType.values()[1], and a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.routeType = RouteType.values()[from.getMbnRouteType()];
        this.relayType = RelayType.fromValue( from.getMbnRelayType());
        this.boundSimNumber = null;
        this.disabled = from.isDisabled();

        // Collectors.toList produces new lists, so later adds or removes on them do not touch the
        // MbnInfo's collections.
        this.simNumbers = from.getSims().stream().map(number -> new MbnRelatedNumber(number, PhoneNumberType.SIMNumber)).collect(Collectors.toList());
        this.landlineNumbers = from.getPhones().stream().map(number -> new MbnRelatedNumber(number, PhoneNumberType.Landline)).collect(Collectors.toList());

    }

    /**
     * Field-by-field copy. Both related-number lists are new ArrayLists, so adding or removing
     * entries on the copy leaves the source unchanged, but the MbnRelatedNumber elements and the
     * avatar Bitmap are shared between the two.
     */
    public ContactNumber(ContactNumber contactNumber) {
        this.createdTime = contactNumber.createdTime;
        this.mbnId = contactNumber.mbnId;
        this.memberId = contactNumber.memberId;
        this.type = contactNumber.type;
        this.mbn = contactNumber.mbn;
        this.countryId = contactNumber.countryId;
        this.countryCode = contactNumber.countryCode;
        this.notes = contactNumber.notes;
        this.deleted = contactNumber.deleted;
        this.primary = contactNumber.primary;
        this.primaryType = contactNumber.primaryType;
        this.deletedTime = contactNumber.deletedTime;
        this.organization = contactNumber.organization;
        this.vendorId = contactNumber.vendorId;
        this.disabled= contactNumber.disabled;
        this.serviceType = contactNumber.serviceType;
        this.routeType = contactNumber.routeType;
        this.relayType =contactNumber. relayType;
        this.boundSimNumber = contactNumber.boundSimNumber;
        this.simPhoneNumber = contactNumber.simPhoneNumber;
        this.simPhoneNumberVerified = contactNumber.simPhoneNumberVerified;
        this.avatar = contactNumber.avatar;
        this.favorite = contactNumber.favorite;
        this.simNumbers = new ArrayList<>(contactNumber.simNumbers);
        this.landlineNumbers = new ArrayList<>(contactNumber.landlineNumbers);

    }

    /**
     * Rebuilds a number from a stored MBN row keyed by MbnColumns names. The primitive fields
     * unbox the ContentValues result, so a missing or unconvertible column such as MBN_ID or TYPE
     * throws NullPointerException; createdTime and deletedTime are boxed and simply stay null.
     */
    public ContactNumber(ContentValues values) {
        this.createdTime = values.getAsLong(DatabaseTable.MbnColumns.CREATED_TIME.name());
        this.mbnId = values.getAsLong(DatabaseTable.MbnColumns.MBN_ID.name());
        this.memberId = values.getAsLong(DatabaseTable.MbnColumns.MEMBER_ID.name());
        this.type = values.getAsInteger(DatabaseTable.MbnColumns.TYPE.name());
        this.mbn = values.getAsString(DatabaseTable.MbnColumns.MBN.name());
        this.countryId = values.getAsInteger(DatabaseTable.MbnColumns.COUNTRY_ID.name());
        this.countryCode = values.getAsString(DatabaseTable.MbnColumns.COUNTRY_CODE.name());
        this.notes = values.getAsString(DatabaseTable.MbnColumns.NOTES.name());
        this.deleted = values.getAsInteger(DatabaseTable.MbnColumns.IS_DELETED.name());
        this.primary = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MbnColumns.IS_PRIMARY.name()));
        this.primaryType = values.getAsInteger(DatabaseTable.MbnColumns.PRIMARY_TYPE.name());
        this.deletedTime = values.getAsLong(DatabaseTable.MbnColumns.DELETED_TIME.name());
        this.organization = values.getAsLong(DatabaseTable.MbnColumns.ORGANIZATION.name());
        this.vendorId = values.getAsInteger(DatabaseTable.MbnColumns.VENDOR_ID.name());
        this.disabled = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MbnColumns.IS_DISABLED.name()));
        Integer routeType = values.getAsInteger(DatabaseTable.MbnColumns.ROUTE_TYPE.name());
        // A row without ROUTE_TYPE falls back to RouteType.NORMAL; a present value is used as an
        // ordinal, so 0 picks the first RouteType constant.
        this.routeType = routeType != null ? RouteType.values()[routeType] : RouteType.NORMAL;
        Integer relayType = values.getAsInteger(DatabaseTable.MbnColumns.RELAY_TYPE.name());
        this.relayType = relayType != null ? RelayType.fromValue(relayType) : RelayType.defaultValue();
        this.boundSimNumber = values.getAsString(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name());
        this.simPhoneNumber = values.getAsString(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER.name());
        this.simPhoneNumberVerified = BaseDao.isPositive(values.getAsInteger(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name()));

        // This path reads no related numbers, so both lists start empty and have to be filled
        // through setSimNumbers and setLandlineNumbers.
        this.simNumbers = new ArrayList<>();
        this.landlineNumbers = new ArrayList<>();
    }

    /**
     * Builds a minimal number from a partial row: only the given mbnId and the MBN, COUNTRY_ID and
     * COUNTRY_CODE columns are read, and everything else keeps the no-arg defaults. Returns null
     * when the row has no MBN value; a present MBN with a missing COUNTRY_ID throws
     * NullPointerException when the value is unboxed.
     */
    public static @Nullable ContactNumber fromMbn(long mbnId, ContentValues values) {
        String mbn = values.getAsString(DatabaseTable.MbnColumns.MBN.name());
        if ( mbn == null ) {
            return null;
        }

        ContactNumber result     = new ContactNumber();
        result.mbnId             = mbnId;
        result.mbn               = mbn;
        result.countryId         = values.getAsInteger(DatabaseTable.MbnColumns.COUNTRY_ID.name());
        result.countryCode       = values.getAsString(DatabaseTable.MbnColumns.COUNTRY_CODE.name());

        return result;
    }

    /**
     * Returns an MbnRelatedNumber from RelatedNumber. The difference between the two is that MbnRelatedNumber also has a PhoneNumberType,
     * adding PhoneNumberType.SIMNumber to a RelatedNumber to get an MbnRelatedNumber.
     */
    public static MbnRelatedNumber newSimNumber ( RelatedNumber relatedNumber ) {
        return new MbnRelatedNumber(relatedNumber, PhoneNumberType.SIMNumber);
    }

    /**
     * Returns an MbnRelatedNumber from RelatedNumber. The difference between the two is that MbnRelatedNumber also has a PhoneNumberType,
     * adding PhoneNumberType.Landline to a RelatedNumber to get an MbnRelatedNumber.
     */
    public static MbnRelatedNumber newLandlineNumber ( RelatedNumber relatedNumber ) {
        return new MbnRelatedNumber(relatedNumber, PhoneNumberType.Landline);
    }

    /** The MBN's primary type: a MbnType ordinal. */
    public int getMbnType() {
        return primaryType;
    }

    /** What the MBN can be used for (its type): a MbnType2 ordinal. */
    public int getUsageType() {
        return type;
    }

    public String getNumber() {
        return mbn;
    }

    /** Whether the MBN is in use: neither deleted nor disabled. */
    public boolean isActive() {
        return deleted == 0 && !disabled;
    }

    public int getVendorId() {

        return vendorId;
    }

    public boolean getPrimary() {
        return primary;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public boolean getPending() {
        return pending;
    }
    @Deprecated
    public boolean getSimPhoneNumberVerified() {
        return simPhoneNumberVerified;
    }

    public ContactNumber copy () {
        return new ContactNumber(this);
    }

    /**
     * Checks if this and a provided comparator have the same sim and landline numbers. If strict is set, each sim and
     * landline number in this set must also have an equal number in the comparator set that matches it in all fields.
     */
    public boolean matchesNumbers(@NonNull ContactNumber comparator, boolean strict) {
        // The strict pass runs only after this looser comparison succeeds, so a false result here
        // skips it.
        boolean matched = UtilExtKt.haveSameElements(simNumbers, comparator.simNumbers) && UtilExtKt.haveSameElements(landlineNumbers, comparator.landlineNumbers);

        if ( matched && strict ) {
            // For each SIM entry of this object, indexOf finds the first element in the comparator
            // that is equal by equals, and matchesAllFields then compares the remaining fields. If
            // the comparator holds duplicate equal entries, only the first one is checked. The
            // loop walks only this object's entries, not the comparator's.
            matched = simNumbers.stream().allMatch(item -> {
                int idx = comparator.simNumbers.indexOf(item);
                return idx >= 0 && idx <= comparator.simNumbers.size() && comparator.simNumbers.get(idx).matchesAllFields(item);
            }) && landlineNumbers.stream().allMatch(item -> {
                int idx = comparator.landlineNumbers.indexOf(item);
                return idx >= 0 && idx <= comparator.landlineNumbers.size() && comparator.landlineNumbers.get(idx).matchesAllFields(item);
            });
        }

        return matched;
    }

    public void setServiceType(MbnType2 serviceType) {
        this.serviceType = serviceType;
    }

    public void setBoundSimNumber(@Nullable  String boundSimNumber) {
        this.boundSimNumber = boundSimNumber;
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeletedTime(Long deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setAvatar(@Nullable  Bitmap avatar) {
        this.avatar = avatar;
    }

    /**
     * Takes the raw flag: 0 counts as not deleted, and any other value, for example 1, makes
     * isActive return false.
     */
    public void setDeleted(int mbnContactdeleted) {
        this.deleted = mbnContactdeleted;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }


    public void setMbn(String mbn) {
        this.mbn = mbn;
    }

    public void setMbnId(long id) {
        this.mbnId = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrganization(long organization) {
        this.organization = organization;
    }



    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show up in
     * this number.
     */
    public void setLandlineNumbers ( @NonNull List<MbnRelatedNumber> landlineNumbers ) {
        this.landlineNumbers = landlineNumbers;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setPrimaryType(int primaryType) {
        this.primaryType = primaryType;
    }
    public void setRelayType ( @NonNull RelayType relayType) {
        this.relayType = relayType;
    }


    public void setRouteType(RouteType routeType) {this.routeType = routeType; }

    public void setFavorite(boolean favorite) {this.favorite = favorite;}

    public void setPending(boolean pending) {this.pending = pending;}


    public MbnType2 getServiceType() {
        return serviceType;
    }

    @Deprecated
    public void setSimPhoneNumber(@Nullable String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }

    @Deprecated
    public void setSimPhoneNumberVerified(boolean simPhoneNumberVerified) {
        this.simPhoneNumberVerified = simPhoneNumberVerified;
    }

    /**
     * Like setLandlineNumbers, this keeps a reference to the caller's list.
     */
    public void setSimNumbers ( @NonNull List<MbnRelatedNumber> simNumbers ) {
        this.simNumbers = simNumbers;
    }


    public void setType(int mbnContacttype) {
        this.type = mbnContacttype;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }


    public @Nullable Long getDeletedTime() {
        return deletedTime;
    }

    public @Nullable Bitmap getAvatar() {
        return avatar;
    }

    public int getDeleted() {
        return deleted;
    }

    public boolean getDisabled() { return disabled; }
    public boolean isRestricted() { return restricted; }



    public String getMbn() {
        return mbn;
    }

    public long getMbnId() {
        return mbnId;
    }

    /** The number's id: its MBN id. */
    public long getId() {
        return mbnId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNotes() {
        return notes;
    }

    public long getOrganization() {
        return organization;
    }



    /**
     * Returns the live internal list; edits made through it change this number.
     */
    public @NonNull List<MbnRelatedNumber> getLandlineNumbers() {
        return landlineNumbers;
    }

    public int getPrimaryType() {
        return primaryType;
    }

    public @NonNull RelayType getRelayType() {
        return relayType;
    }



    public RouteType getRouteType() {
        return routeType;
    }

    @Deprecated
    public @Nullable  String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    /**
     * Returns the live internal list; edits made through it change this number.
     */
    public @NonNull List<MbnRelatedNumber> getSimNumbers() {
        return simNumbers;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads type as an MbnType2 ordinal. Any value out of range falls back to VoiceAndMessaging,
     * so with type = -1 or type = MbnType2.values().length the result is VoiceAndMessaging rather
     * than an exception.
     */
    public MbnType2 getTypeEnum() {
        if(type >= 0 && type < MbnType2.values().length){
            return MbnType2.values()[type];
        }
        else{
            return MbnType2.VoiceAndMessaging;
        }
    }

    /**
     * Equality rests on mbnId alone, so two instances with the same id but different numbers or
     * flags are equal; the getClass check keeps a subclass instance from equalling this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactNumber that = (ContactNumber) o;
        return mbnId == that.mbnId;
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mbnId);
    }

    public @Nullable
    String getBoundSimNumber() {
        return boundSimNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public int getCountryId() {
        return countryId;
    }

    // Short accessor names SecureContactDao reads stored MBN rows through.
    public long o() { return mbnId; }
    public String n() { return mbn; }
}
