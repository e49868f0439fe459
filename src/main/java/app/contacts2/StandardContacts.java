package app.contacts2;

import app.model4.ContactResult;

import app.request.ListStandardContactsRequest;

import j.q0_2;

import org.json.JSONObject;

/**
 * Result of listing standard contacts. contactsPage starts as an empty page.
 */
public class StandardContacts extends ContactResult {

	public PageResult contactsPage = new PageResult();
	public @q0_2 ListStandardContactsRequest contacts;

	public @q0_2 ListStandardContactsRequest getContacts() {
		return this.contacts;
	}

	public PageResult getContactsPage() {
		return contactsPage;
	}

	public long getContactsId() {
		// Returns -1 when no request is set.
		return (contacts != null) ? contacts.getMemberId() : -1;
	}

	public void setContactsPage(PageResult contactsPage) {
		this.contactsPage = contactsPage;
	}

	public void setContacts(@q0_2 ListStandardContactsRequest request) {
		this.contacts = request;
		// A null request leaves the page owner unchanged. A later setContactsPage discards the
		// owner stamped here.
		if(contacts != null) 
			this.contactsPage.setOwnerId(contacts.getMemberId());
	}

	/* ****************************************
	 * Class Overrides
	 ******************************************/
	@Override
	public @q0_2 JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			// The page is written under "StandardContacts". Returns null on any exception.
			addObject("StandardContacts",contactsPage,json);
			return json;
        }
        catch(Exception e) {
        	handleException(e);
        }
		return null;
	}

}
