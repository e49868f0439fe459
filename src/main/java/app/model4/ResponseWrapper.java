/*
 * Carries an UpdateMbnSimCallingRequest payload along with result fields copied from another
 * result. One copyFrom overload takes a ResultModel and also copies its details. The other takes a
 * ContactResult and maps its success and timestamp fields onto synced and timeStamp.
 */
package app.model4;

import app.request.UpdateMbnSimCallingRequest;

public class ResponseWrapper extends ResultModel {
	public UpdateMbnSimCallingRequest payload;

	public UpdateMbnSimCallingRequest getPayload(){
		return payload;
	}

	public void copyFrom(ResultModel other){
		this.synced = other.isSynced();
		this.timeStamp = other.getTimeStamp();
		this.errorCode = other.errorCode;
		this.errorMessage = other.errorMessage;
		this.statusCode = other.statusCode;
		// Only this overload copies details; the ContactResult overload leaves the current value
		// as it is.
		this.details = other.details;
	}

	/** Copies the result fields of a contact result, which carries them under its own names. */
	public void copyFrom(ContactResult other){
		this.synced = other.success;
		this.timeStamp = other.timestamp;
		this.errorCode = other.errorCode;
		this.errorMessage = other.errorMessage;
		this.statusCode = other.statusCode;
	}

	public void setPayload(UpdateMbnSimCallingRequest value){
		this.payload = value;
	}
}
