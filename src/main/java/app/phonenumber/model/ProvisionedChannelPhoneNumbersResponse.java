/*
 * Extends ContactResult with the ListPhoneNumbersRequest that was asked and the page of
 * provisioned channels that came back. The constructor creates both, so the non-null fields hold
 * from the start.
 */
package app.phonenumber.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import api.phonenumber.params.ListPhoneNumbersRequest;
import app.model4.ContactResult;

public class ProvisionedChannelPhoneNumbersResponse extends ContactResult {

    @NonNull
    public ListPhoneNumbersRequest query;

    @NonNull
    public PhoneNumberProvisionedChannelPage channelPage;

    public ProvisionedChannelPhoneNumbersResponse() {
        query = new ListPhoneNumbersRequest();
        channelPage = new PhoneNumberProvisionedChannelPage();
    }

    @NonNull
    public ListPhoneNumbersRequest getQuery() {
        return query;
    }

    @NonNull
    public PhoneNumberProvisionedChannelPage getChannelPage() {
        return channelPage;
    }

    public void setQuery(@NonNull ListPhoneNumbersRequest query) {
        this.query = query;
    }

    public void setChannelPage(@NonNull PhoneNumberProvisionedChannelPage channelPage) {
        this.channelPage = channelPage;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // Starts from ContactResult's JSON and adds the page under
            // "ProvisionedChannelPhoneNumbers"; query is not written. On any exception it calls
            // handleException and returns null.
            final JSONObject jo = super.toJson();
            putObject("ProvisionedChannelPhoneNumbers", channelPage, jo);
            return jo;
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
    }
}
