/*
 * Builds the request that removes a provisioned phone number channel for a member. Callers set the
 * number, channel, provider and channel id through setters or chained with... methods. buildJson
 * extends the base request's JSON with the number and the channel and provider ordinals. setAction
 * appends the endpoint name to the given action, and toModel copies the same fields into a
 * PhoneNumberProvisionedChannel.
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

public class DeletePhoneNumberRequest
        extends BaseRequest
{
    public String tag = DeletePhoneNumberRequest.class.getSimpleName();

    /**
     * -1 marks a channel id that was never set; toModel copies it unchanged into the model's id.
     */
    public long channelId = -1;
    public @NonNull String phoneNumber = "";
    public @NonNull PhoneNumberProvisionedChannel.Channel channel = PhoneNumberProvisionedChannel.Channel.SMS;
    public @NonNull PhoneNumberProvisionedChannel.Provider provider = PhoneNumberProvisionedChannel.Provider.None;


    public DeletePhoneNumberRequest() {}
    /**
     * Keeps the field defaults and stores the member id in the base request, where toModel later
     * reads it as providedByMemberId.
     */
    public DeletePhoneNumberRequest(long memberId)
    {
        this();
        super.setMemberId(memberId);
    }

    public @NonNull
    DeletePhoneNumberRequest withPhoneNumber(@NonNull String phoneNumber)
    {
        this.setPhoneNumber(phoneNumber);
        return this;
    }
    public @NonNull
    DeletePhoneNumberRequest withChannel(@NonNull PhoneNumberProvisionedChannel.Channel channel)
    {
        this.setChannel(channel);
        return this;
    }
    public @NonNull
    DeletePhoneNumberRequest withProvider(@NonNull PhoneNumberProvisionedChannel.Provider provider)
    {
        this.setProvider(provider);
        return this;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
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

    public PhoneNumberProvisionedChannel toModel()
    {
        // Builds a fresh model with domainId fixed at -1; the two timestamps come from separate
        // clock reads, so createdTime and lastUpdate can differ by a millisecond.
        PhoneNumberProvisionedChannel model = new PhoneNumberProvisionedChannel();
        model.id = channelId;
        model.providedByMemberId = getMemberId();
        model.domainId = -1L;
        model.createdTime = System.currentTimeMillis();
        model.lastUpdate = System.currentTimeMillis();
        model.phoneNumber = getPhoneNumber();
        model.channel = getChannel();
        model.provider = getProvider();
        return model;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Subclass instances pass this test, and base-request state must match before the four own
        // fields are compared; phoneNumber is declared non-null, so it can call equals directly.
        if (!(o instanceof DeletePhoneNumberRequest)) return false;
        if (!super.equals(o)) return false;
        DeletePhoneNumberRequest that = (DeletePhoneNumberRequest) o;
        return channelId == that.channelId && phoneNumber.equals(that.phoneNumber) && channel == that.channel && provider == that.provider;
    }

    @Override public int hashCode() {
        return Objects.hash(super.hashCode(), channelId, phoneNumber, channel, provider);
    }

    @Override public
    void setAction(String action) { this.action = UrlBuilder.join(action, "DeleteProvisionedChannelPhoneNumber"); }

    @Override
    @Nullable
    public JSONObject buildJson(boolean flag)
    {
        try
        {
            JSONObject json = super.buildJson(flag);
            putString("PhoneNumber", phoneNumber, json, flag);
            put("PhoneNumberProvisionedChannel", channel.ordinal(), json);
            put("PhoneNumberProvisionedProvider", provider.ordinal(), json);
            return json;
        }
        catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public long getChannelId() { return channelId; }
    public @NonNull String getPhoneNumber() { return phoneNumber; }
    public @NonNull PhoneNumberProvisionedChannel.Channel getChannel() { return channel; }
    public @NonNull PhoneNumberProvisionedChannel.Provider getProvider() { return provider; }

    /**
     * Chained form of setChannelId that returns this, like the other with... methods.
     */
    public DeletePhoneNumberRequest withChannelId(long channelId) {
        setChannelId(channelId);
        return this;
    }
}
