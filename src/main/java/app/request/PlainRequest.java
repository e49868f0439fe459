/*
 * Adds only constructors to GetMyProfileRequest; the int one ignores its argument and implicitly
 * calls the superclass constructor.
 */
package app.request;

public class PlainRequest extends GetMyProfileRequest {

	public PlainRequest() {
		super();
	}

	public PlainRequest(long memberId) {
		this();

		setMemberId(memberId);
	}

	public PlainRequest(int ignored) {
	}
}
