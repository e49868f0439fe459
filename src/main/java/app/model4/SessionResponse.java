/*
 * A contact result that carries an UpdateStandardContactProfileRequest session and can turn it
 * into a ContactInfo. Both public constructors with arguments pass the four result values to
 * ContactResult unchanged.
 */
package app.model4;

import app.contact3.ContactInfo;

import app.request.UpdateStandardContactProfileRequest;

public class SessionResponse extends ContactResult {
	public UpdateStandardContactProfileRequest session;

	public SessionResponse(){
	}
	
	@SuppressWarnings("unused")
	public SessionResponse(boolean success, String timeStamp, String errorCode, String errorMessage) {
		super(success, timeStamp, errorCode, errorMessage);
	}
	
	public ContactInfo getSessionDetails() {
		// session must be set first. The contact is built from it, and then the session id is
		// written into the contact's rowId.
		var ret = session.toStandardContact();
		ret.rowId = session.getId();
		return ret;
	}
	
	public UpdateStandardContactProfileRequest getSession() {
		return session;
	}
	
	public void setSession(UpdateStandardContactProfileRequest session) {
		this.session = session;
	}

	/**
	 * Same as the four-argument constructor; {@code flags} is ignored.
	 */
	public SessionResponse(boolean success, String timeStamp, String errorCode, String errorMessage, int flags) {
		super(success, timeStamp, errorCode, errorMessage);
	}
}
