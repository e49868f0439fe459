/*
 * Only appends "GetSystemInfo" to the base URL in setAction; the body and equality come from
 * BaseRequest.
 */
package app.request;

import app.net.UrlBuilder;

public class GetSystemInfoRequest extends BaseRequest {

	public GetSystemInfoRequest() {
		super();
	}

	public GetSystemInfoRequest(long memberId){
		this();
		setMemberId(memberId);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "GetSystemInfo");
	}
}
