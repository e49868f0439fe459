/*
 * Pairs a channel id with ProvisionPhoneNumberRequest details on top of ContactResult, and
 * toChannel turns the pair into a PhoneNumberProvisionedChannel.
 */
package app.phonenumber.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import api.phonenumber.params.ProvisionPhoneNumberRequest;
import app.model4.ContactResult;

public class ProvisionedChannelRequest extends ContactResult {

    public long channelId;
    @NonNull
    public ProvisionPhoneNumberRequest details;

    public ProvisionedChannelRequest() {
        details = new ProvisionPhoneNumberRequest();
    }

    public long getChannelId() {
        return channelId;
    }

    @NonNull
    public ProvisionPhoneNumberRequest getDetails() {
        return details;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setDetails(@NonNull ProvisionPhoneNumberRequest details) {
        this.details = details;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // Adds only the channel id, under "Id", to ContactResult's JSON; the details are not
            // written.
            final JSONObject jo = super.toJson();
            put("Id", channelId, jo);
            return jo;
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
    }

    /**
     * Copies the id and the details' member, number, type, channel and provider into a new
     * channel. domainId is set to -1 and currentMemberId keeps its default -1. The two
     * currentTimeMillis calls are separate, so createdTime and lastUpdate can differ by a
     * millisecond.
     */
    public PhoneNumberProvisionedChannel toChannel() {
        final PhoneNumberProvisionedChannel channel = new PhoneNumberProvisionedChannel();

        channel.setId(channelId);
        channel.setProvisionedByMemberId(this.details.getMemberId());
        channel.setDomainId(-1);
        channel.setCreatedTime(System.currentTimeMillis());
        channel.setLastUpdate(System.currentTimeMillis());
        channel.setPhoneNumber(this.details.getPhoneNumber());
        channel.setPhoneNumberType(this.details.getType());
        channel.setChannel(this.details.getChannel());
        channel.setProvider(this.details.getProvider());
        return channel;
    }
}
