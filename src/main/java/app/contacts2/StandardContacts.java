/*
 * Result model that pairs a ListStandardContactsRequest with a PageResult of contacts. Only the
 * page is written to JSON, under the key StandardContacts, after the inherited fields.
 */
package app.contacts2;

import app.model4.ContactResult;

import app.request.ListStandardContactsRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class StandardContacts extends ContactResult {

	public PageResult contactsPage = new PageResult();
	public @Nullable ListStandardContactsRequest contacts;

	public @Nullable ListStandardContactsRequest getContacts() {
		return this.contacts;
	}

	public PageResult getContactsPage() {
		return contactsPage;
	}

	public long getContactsId() {
		return (contacts != null) ? contacts.getMemberId() : -1;
	}

	public void setContactsPage(PageResult contactsPage) {
		this.contactsPage = contactsPage;
	}

	public void setContacts(@Nullable ListStandardContactsRequest request) {
		this.contacts = request;
		// A non-null request pushes its member ID into the page as owner, which also stamps the
		// page's current items; a page installed later with setContactsPage does not get it.
		if(contacts != null) 
			this.contactsPage.setOwnerId(contacts.getMemberId());
	}

	/* ****************************************
	 * Class Overrides
	 ******************************************/
	@Override
	public @Nullable JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			addObject("StandardContacts",contactsPage,json);
			return json;
        }
        catch(Exception e) {
        	handleException(e);
        }
		return null;
	}

}
