/*
 * Models one phone number provisioned on a messaging channel through a provider, and moves it
 * between three forms: ContentValues for the local table, a JSONObject built through the
 * JsonSerializable helpers, and localized display text. toContentValues and fromContentValues use
 * the same ten columns. The three enums are stored as ordinals, and the int setters and
 * fromOrdinal methods turn stored integers back into constants. The string setters parse dates
 * with DatabaseUtils2.parseDate and fall back to -1 on failure. Identity for equals and hashCode
 * is the id alone.
 */
package app.phonenumber.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Objects;

import org.json.JSONObject;

import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model4.JsonSerializable;
import util.SqlFormat;

public class PhoneNumberProvisionedChannel implements JsonSerializable, Serializable {

    /**
     * -1 marks an id not yet assigned. Since equals compares only id, two unsaved instances that
     * both hold -1 are equal and collapse to one entry in a HashSet.
     */
    public long id = -1;
    public long providedByMemberId = -1;
    public long currentMemberId = -1;
    public long domainId = -1;
    /**
     * Starts at 0, while a failed string parse in setCreatedTime or setLastUpdate stores -1, so
     * the two cases can be told apart.
     */
    public long createdTime = 0;
    public long lastUpdate = 0;
    @NonNull
    public String phoneNumber = "";
    @NonNull
    public PhoneNumberType phoneNumberType = PhoneNumberType.StandardContact;
    @NonNull
    public Channel channel = Channel.SMS;

    @NonNull
    public Provider provider = Provider.None;

    /**
     * Returns the channel name alone when the provider has no name, as for Provider.None.
     * Otherwise it passes the channel name, "(", the provider name and ")" to SqlFormat.concat.
     * Example: SMS with None gives just the sms_mms string.
     */
    @NonNull
    public static String getChannelDisplayName(@NonNull Context context, @NonNull Channel channel, @NonNull Provider provider) {
        final String channelName = getChannelName(context, channel);
        final String providerName = getProviderName(context, provider);
        if (providerName.isEmpty())
            return channelName;
        else
            return SqlFormat.concat(channelName, "(", providerName, ")");
    }

    @NonNull
    public static String getChannelName(@NonNull Context context, @NonNull Channel channel) {
        // Any Channel constant without a case here yields an empty string, which
        // getChannelDisplayName then returns as is.
        switch (channel) {
            case Whatsapp -> {
                return context.getString(R.string.whatsapp);
            }
            case SMS -> {
                return context.getString(R.string.sms_mms);
            }
            default -> {
                return "";
            }

        }
    }

    @NonNull
    public static String getProviderName(@NonNull Context context, @NonNull Provider provider) {
        // None and any constant without a case give an empty string, which is what makes
        // getChannelDisplayName drop the bracketed part.
        switch (provider) {
            case Twilio -> {
                return context.getString(R.string.twilio);
            }
            case Umony -> {
                return context.getString(R.string.umony);
            }

            default -> {
                return "";
            }
        }
    }

    public void setChannel(@NonNull Channel channel) {
        this.channel = channel;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTime(@NonNull String createdTime) {

        try {
            // On a ParseException the error is logged and createdTime becomes -1; the exception
            // does not reach the caller.
            this.createdTime = DatabaseUtils2.parseDate(createdTime);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("PhoneNumberProvisionedChannel", null, "Error setCreatedTime", e);
            this.createdTime = -1;
        }

    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdate(@NonNull String lastUpdate) {
        try {
            this.lastUpdate = DatabaseUtils2.parseDate(lastUpdate);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("PhoneNumberProvisionedChannel", null, "Error setLastUpdate", e);
            this.lastUpdate = -1;
        }

    }

    public void setPhoneNumber(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberType(@NonNull PhoneNumberType phoneNumberType) {
        this.phoneNumberType = phoneNumberType;
    }

    /**
     * Out-of-range ordinals are ignored and leave the current type in place, unlike
     * PhoneNumberType.fromOrdinal, which returns None. Example: with four constants, ordinal 4
     * changes nothing.
     */
    public void setPhoneNumberType(int ordinal) {
        if (ordinal >= 0 && ordinal < PhoneNumberType.values().length) {
            this.phoneNumberType = PhoneNumberType.values()[ordinal];
        }
    }

    public void setProvider(int ordinal) {
        if (ordinal >= 0 && ordinal < Provider.values().length) {
            this.provider = Provider.values()[ordinal];
        }
    }

    public void setProvider(@NonNull Provider provider) {
        this.provider = provider;
    }

    public void setProvisionedByMemberId(long providedByMemberId) {
        this.providedByMemberId = providedByMemberId;
    }

    @NonNull
    public ContentValues toContentValues() {
        // Enums go in as ordinals, so reordering or inserting constants in any of the three enums
        // changes how rows already stored are read back.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.ProvisionChannelColumns.CHANNEL_ID.name(), this.id);
        cv.put(DatabaseTable.ProvisionChannelColumns.CURRENT_MEMBER_ID.name(), this.currentMemberId);
        cv.put(DatabaseTable.ProvisionChannelColumns.PROVISIONED_BY_MEMBER_ID.name(), this.providedByMemberId);
        cv.put(DatabaseTable.ProvisionChannelColumns.DOMAIN_ID.name(), this.domainId);
        cv.put(DatabaseTable.ProvisionChannelColumns.CREATED_TIME.name(), this.createdTime);
        cv.put(DatabaseTable.ProvisionChannelColumns.LAST_UPDATE.name(), this.lastUpdate);
        cv.put(DatabaseTable.ProvisionChannelColumns.PHONE_NUMBER.name(), this.phoneNumber);
        cv.put(DatabaseTable.ProvisionChannelColumns.PHONE_NUMBER_TYPE.name(), phoneNumberType.ordinal());
        cv.put(DatabaseTable.ProvisionChannelColumns.CHANNEL.name(), channel.ordinal());
        cv.put(DatabaseTable.ProvisionChannelColumns.PROVIDER.name(), provider.ordinal());
        return cv;
    }

    @Override
    @Nullable
    @SuppressLint("MissingSuperCall")
    public JSONObject toJson() {
        // Any exception raised while building is passed to handleException and the method returns
        // null, so callers must handle a null result. currentMemberId is not among the keys
        // written, and times are written as text from DatabaseUtils2.formatUtcMillis rather than
        // as millisecond numbers.
        try {
            JSONObject jo = new JSONObject();
            putString("PhoneNumber", this.phoneNumber, jo);
            put("Id", this.id, jo);
            put("ProvisionedByMemberId", this.providedByMemberId, jo);
            put("DomainId", this.domainId, jo);
            put("CreatedTime", DatabaseUtils2.formatUtcMillis(createdTime), jo);
            put("LastUpdate", DatabaseUtils2.formatUtcMillis(lastUpdate), jo);
            put("PhoneNumberType", phoneNumberType, jo);
            put("PhoneNumberProvisionedChannel", channel, jo);
            put("PhoneNumberProvisionedProvider", provider, jo);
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
        final PhoneNumberProvisionedChannel that = (PhoneNumberProvisionedChannel) o;
        // Only id takes part, so two objects with the same id but different numbers, channels or
        // providers compare equal. hashCode hashes id alone to stay consistent with this.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    public PhoneNumberProvisionedChannel fromContentValues(@NonNull ContentValues cv) {
        PhoneNumberProvisionedChannel dto = this;
        dto.id = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.CHANNEL_ID.name());
        dto.currentMemberId = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.CURRENT_MEMBER_ID.name());
        dto.providedByMemberId = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.PROVISIONED_BY_MEMBER_ID.name());
        dto.domainId = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.DOMAIN_ID.name());
        dto.createdTime = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.CREATED_TIME.name());
        dto.lastUpdate = cv.getAsLong(DatabaseTable.ProvisionChannelColumns.LAST_UPDATE.name());
        dto.phoneNumber = cv.getAsString(DatabaseTable.ProvisionChannelColumns.PHONE_NUMBER.name());
        dto.phoneNumberType = PhoneNumberType.fromOrdinal(cv.getAsInteger(DatabaseTable.ProvisionChannelColumns.PHONE_NUMBER_TYPE.name()));
        dto.channel = Channel.fromOrdinal(cv.getAsInteger(DatabaseTable.ProvisionChannelColumns.CHANNEL.name()));
        dto.provider = Provider.fromOrdinal(cv.getAsInteger(DatabaseTable.ProvisionChannelColumns.PROVIDER.name()));
        return dto;
    }

    @NonNull
    public Channel getChannel() {
        return channel;
    }

    public long getCreatedTime() {
        return createdTime;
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

    public long getLastUpdate() {
        return lastUpdate;
    }

    @NonNull
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    public PhoneNumberType getPhoneNumberType() {
        return phoneNumberType;
    }

    @NonNull
    public Provider getProvider() {
        return provider;
    }

    public long getProvisionedByMemberId() {
        return providedByMemberId;
    }

    /**
     * Same range check as the other int setters: a value outside 0 to 1 leaves the channel
     * unchanged.
     */
    public void setChannel(int ordinal) {
        if (ordinal >= 0 && ordinal < Channel.values().length)
            this.channel = Channel.values()[ordinal];
    }

    public enum PhoneNumberType {

        None,
        StandardContact,
        MemberMbn,
        SharedMbn;

        /**
         * Returns a new array listing the constants in declaration order, so a caller may alter it
         * without affecting the enum.
         */
        public static PhoneNumberType[] getAll() {
            return new PhoneNumberType[]{None, StandardContact, MemberMbn, SharedMbn};
        }

        @NonNull
        public static PhoneNumberType fromOrdinal(int value) {
            if (value >= 0 && value < values().length)
                return values()[value];

            return None;
        }
    }

    public enum Channel {
        SMS,
        Whatsapp;

        public static Channel[] getAll() {
            return new Channel[]{SMS, Whatsapp};
        }

        @NonNull
        public static Channel fromOrdinal(int value) {
            if (value >= 0 && value < values().length)
                return values()[value];

            return SMS;
        }
    }

    public enum Provider {
        None,
        Twilio,
        Umony;

        public static Provider[] getAll() {
            return new Provider[]{None, Twilio, Umony};
        }

        @NonNull
        public static Provider fromOrdinal(int value) {
            if (value >= 0 && value < values().length)
                return values()[value];

            return None;
        }
    }
}
