/*
 * A result that carries an automatic-replies update request next to the shared result fields, and
 * exposes the server time stamp as a number. toJson writes only the base fields and gives null
 * after passing any failure to onJsonError.
 */
package app.model4;

import app.request.UpdateMemberAutomaticRepliesRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class DetailedResponse extends ResultModel {
	public UpdateMemberAutomaticRepliesRequest details;
	
	public DetailedResponse(){
	}
	
	@SuppressWarnings("unused")
	public DetailedResponse(boolean success, String timeStamp, String errorCode, String errorMessage) {
		super(success, timeStamp, errorCode, errorMessage);
	}
	
	public UpdateMemberAutomaticRepliesRequest getDetails() {
		return details;
	}
	
	public void setDetails(UpdateMemberAutomaticRepliesRequest details) {
		this.details = details;
	}

	/** The server's time stamp of the update in milliseconds; 0 when missing or unreadable. */
	public long getLastUpdated() {
		try {
			// The conversion is left to DatabaseUtils2.parseDate. Only a ParseException is mapped
			// to 0; any other exception reaches the caller.
			return timeStamp == null ? 0 : app.data.DatabaseUtils2.parseDate(timeStamp);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	@Override
	public @Nullable JSONObject toJson() {
		try{
			return super.toJson();
		}catch (Exception e){
			onJsonError(e); return null;
		}
	}
}
