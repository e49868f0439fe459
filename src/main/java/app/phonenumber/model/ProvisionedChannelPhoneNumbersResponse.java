package app.phonenumber.model;

import j.o0_2;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import api.phonenumber.params.ListPhoneNumbersRequest;
import app.model4.ContactResult;

public class ProvisionedChannelPhoneNumbersResponse extends ContactResult {

    @o0_2
    public ListPhoneNumbersRequest query;

    @o0_2
    public PhoneNumberProvisionedChannelPage channelPage;

    /**
     * Both fields start non-null, so a fresh instance needs no null checks on its getters.
     */
    public ProvisionedChannelPhoneNumbersResponse() {
        query = new ListPhoneNumbersRequest();
        channelPage = new PhoneNumberProvisionedChannelPage();
    }

    @o0_2
    public ListPhoneNumbersRequest getQuery() {
        return query;
    }

    @o0_2
    public PhoneNumberProvisionedChannelPage getChannelPage() {
        return channelPage;
    }

    public void setQuery(@o0_2 ListPhoneNumbersRequest query) {
        this.query = query;
    }

    public void setChannelPage(@o0_2 PhoneNumberProvisionedChannelPage channelPage) {
        this.channelPage = channelPage;
    }

    /**
     * Extends the parent's JSON with the page under "ProvisionedChannelPhoneNumbers"; the query is
     * not written. Any failure yields null.
     */
    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            final JSONObject jo = super.toJson();
            putObject("ProvisionedChannelPhoneNumbers", channelPage, jo);
            return jo;
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
    }
}
