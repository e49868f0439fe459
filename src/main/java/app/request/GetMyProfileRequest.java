/*
 * Builds the GetMyProfile endpoint url and uses BaseRequest's JSON unchanged, since buildJson is
 * not overridden.
 */
package app.request;

import app.net.UrlBuilder;

public class GetMyProfileRequest extends BaseRequest
{
    public final String logTag = GetMyProfileRequest.class.getSimpleName();

    /**
     * Both include flags default to true. They are not part of the JSON body built here, nor of
     * equals or hashCode.
     */
    public boolean includeStatus = true;
    public boolean includeDetails = true;

    public GetMyProfileRequest() {}

    public GetMyProfileRequest(final long memberId)
    {
        this();
        setMemberId(memberId);
    }

    /**
     * Returns the same field as BaseRequest.getAction.
     */
    @Override
    public String getAction()
    {
        return action;
    }

    @Override
    public void setAction(final String baseUrl)
    {
        this.action = UrlBuilder.buildUrl(baseUrl, "GetMyProfile");
    }

    public boolean isIncludeStatus() {
        return includeStatus;
    }

    public boolean isIncludeDetails() {
        return includeDetails;
    }

    public void setIncludeStatus(boolean includeStatus) {
        this.includeStatus = includeStatus;
    }

    public void setIncludeDetails(boolean includeDetails) {
        this.includeDetails = includeDetails;
    }
}
