/*
 * Builds the request that provisions a phone number on a channel for a member. Number, type,
 * channel and provider start as an empty string, StandardContact, SMS and None, and setters or
 * chained with... calls can change them. buildJson adds all four directly to the base request's
 * JSON, sending the three enums as ordinals, and setAction appends the provisioning endpoint name.
 */
package api.phonenumber.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.model3.LogCategory;
import app.log.LogHelper;
import app.request.BaseRequest;
import app.phonenumber.model.PhoneNumberProvisionedChannel;

import org.json.JSONObject;

import app.net.UrlBuilder;

public class ProvisionPhoneNumberRequest
        extends BaseRequest
{
    public final String tag = ProvisionPhoneNumberRequest.class.getSimpleName();

    /**
     * Starts as an empty string rather than null, so equals and hashCode use it without null
     * checks.
     */
    public @NonNull String phoneNumber = "";
    public @NonNull PhoneNumberProvisionedChannel.PhoneNumberType type = PhoneNumberProvisionedChannel.PhoneNumberType.StandardContact;
    public @NonNull PhoneNumberProvisionedChannel.Channel channel = PhoneNumberProvisionedChannel.Channel.SMS;
    public @NonNull PhoneNumberProvisionedChannel.Provider provider = PhoneNumberProvisionedChannel.Provider.None;


    public ProvisionPhoneNumberRequest() {}
    /**
     * Keeps the field defaults and stores the member id in the base request.
     */
    public ProvisionPhoneNumberRequest(long memberId)
    {
        this();
        super.setMemberId(memberId);
    }


    public @NonNull
    ProvisionPhoneNumberRequest withChannel(@NonNull PhoneNumberProvisionedChannel.Channel channel)
    {
        this.setChannel(channel);
        return this;
    }

    public @NonNull
    ProvisionPhoneNumberRequest withProvider(@NonNull PhoneNumberProvisionedChannel.Provider provider)
    {
        this.setProvider(provider);
        return this;
    }

    public @NonNull
    ProvisionPhoneNumberRequest withType(@NonNull PhoneNumberProvisionedChannel.PhoneNumberType type)
    {
        this.setType(type);
        return this;
    }

    public void setPhoneNumber(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setChannel(@NonNull PhoneNumberProvisionedChannel.Channel channel) {
        this.channel = channel;
    }
    public void setProvider(@NonNull PhoneNumberProvisionedChannel.Provider provider) {
        this.provider = provider;
    }
    public void setType(@NonNull PhoneNumberProvisionedChannel.PhoneNumberType type) {
        this.type = type;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProvisionPhoneNumberRequest)) return false;
        if (!super.equals(o)) return false;
        ProvisionPhoneNumberRequest that = (ProvisionPhoneNumberRequest) o;
        // Base-request state is compared first, then the number by equals and the three enums by
        // identity; hashCode mixes the same fields.
        return phoneNumber.equals(that.phoneNumber) &&
                type == that.type &&
                channel == that.channel &&
                provider == that.provider;
    }

    @Override public int hashCode() {
        return Objects.hash(super.hashCode(), phoneNumber, type, channel, provider);
    }

    @Override public
    void setAction(String action) { this.action = UrlBuilder.join(action, "ProvisionChannelPhoneNumber"); }

    @Override
    @Nullable
    public JSONObject buildJson(boolean flag)
    {
        try
        {
            JSONObject json = super.buildJson(flag);
            putString("PhoneNumber", phoneNumber, json, flag);
            put("PhoneNumberType", type.ordinal(), json);
            put("PhoneNumberProvisionedChannel", channel.ordinal(), json);
            put("PhoneNumberProvisionedProvider", provider.ordinal(), json);
            return json;
        }
        catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public @NonNull String getPhoneNumber() { return phoneNumber; }
    public @NonNull PhoneNumberProvisionedChannel.Channel getChannel() { return channel; }
    public @NonNull PhoneNumberProvisionedChannel.Provider getProvider() { return provider; }
    public @NonNull PhoneNumberProvisionedChannel.PhoneNumberType getType() { return type; }
@NonNull
    public ProvisionPhoneNumberRequest withPhoneNumber(@NonNull String phoneNumber) {
        setPhoneNumber(phoneNumber);
        return this;
    }
}
