/*
 * Result model that adds one standard contact phone to the fields of ContactResult. When
 * serialized to JSON, the phone is written after the inherited fields under the key ContactPhone.
 */
package app.contacts2;

import app.model4.ContactResult;

import app.request.AddStandardContactPhoneRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ContactPhone extends ContactResult {

	public AddStandardContactPhoneRequest.StandardContactPhone contactPhone;

	public ContactPhone() {
	}

	public ContactPhone(boolean success, String customerId, String apiKey, String sessionId) {
		super(success, customerId, apiKey, sessionId);
	}

	public ContactPhone(boolean success, String timestamp, String errorCode, String errorMessage, int statusCode) {
		super(success, timestamp, errorCode, errorMessage);
		// The four-argument super constructor is not given the status code, so it is stored here
		// afterwards.
		this.statusCode = statusCode;
	}

	public AddStandardContactPhoneRequest.StandardContactPhone getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(AddStandardContactPhoneRequest.StandardContactPhone contactPhone) {
		this.contactPhone = contactPhone;
	}

	/* ****************************************
	 * Class Overrides
	 ******************************************/

	@Override
	public @Nullable JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			addObject("ContactPhone", contactPhone, json);
			return json;
		}
		catch(Exception e) {
			// Any failure goes to handleException and toJson then returns null, so callers must
			// expect null.
			handleException(e);
		}
		return null;
	}

}
