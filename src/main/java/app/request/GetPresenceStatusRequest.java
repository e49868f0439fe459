/*
 * Builds the GetPresenceStatus endpoint url and sends BaseRequest's JSON as is. The
 * getAuthenticationToken and toString overrides return what the inherited versions return.
 */
package app.request;

import app.net.UrlBuilder;

public class GetPresenceStatusRequest extends BaseRequest
{
    public static String logTag = "c1";

    public GetPresenceStatusRequest() {}

    public GetPresenceStatusRequest(final long mMemberID)
    {
        this();
        setMemberId(mMemberID);
    }

    @Override
    public String getAuthenticationToken() { return authenticationToken; }

    @Override
    public void setAction(final String baseUrl)
    {
        this.action = UrlBuilder.buildUrl(baseUrl, "GetPresenceStatus");
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
