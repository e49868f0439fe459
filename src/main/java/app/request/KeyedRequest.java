/*
 * Adds only constructors to GetMyProfileRequest; the long one assigns memberId directly instead of
 * calling setMemberId.
 */
package app.request;

public class KeyedRequest extends GetMyProfileRequest {

	public KeyedRequest() {
		super();
	}

	public KeyedRequest(long memberId){
		this();
		this.memberId = memberId;
	}
}
