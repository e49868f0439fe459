package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.contacts2.PageResult;
import app.request.ListContactsRequest;

/**
 * Answer to listing the member's contacts: one page of them, with the request it answers.
 */
public class ContactList extends ContactResult {
    public PageResult contacts = new PageResult();
    @Nullable
    public ListContactsRequest request;

    public PageResult getContacts() {
        return contacts;
    }

    public void setContacts(PageResult contacts) {
        this.contacts = contacts;
    }

    @Nullable
    public ListContactsRequest getRequest() {
        return request;
    }

    public void setRequest(@Nullable ListContactsRequest request) {
        this.request = request;
        // The page's owner is the member the request lists for (as StandardContacts stamps it).
        if (request != null) contacts.setOwnerId(request.getMemberId());
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            putObject("Contacts", contacts, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
