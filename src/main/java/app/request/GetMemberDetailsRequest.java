/*
 * Builds the GetMemberDetails request. buildJson adds memberId to BaseRequest's keys, so the
 * member id is sent twice, once more as CurrentMemberId.
 */
package app.request;

import androidx.annotation.Nullable;
import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetMemberDetailsRequest extends BaseRequest
{
    public final String logTag = GetMemberDetailsRequest.class.getSimpleName();

    public GetMemberDetailsRequest() {}

    /**
     * The persona id given here becomes memberId, the value both JSON keys carry.
     */
    public GetMemberDetailsRequest(final long memberPersonaId) {
        this();
        setMemberId(memberPersonaId);
    }

    @Override
    public String getAction()
    {
        return action;
    }

    @Override
    public void setAction(final String baseUrl)
    {
        this.action = UrlBuilder.buildUrl(baseUrl, "GetMemberDetails");
    }

    @Override
    public @Nullable JSONObject buildJson(final boolean allowRedaction)
    {
        try
        {
            // A null base object makes the put throw; the catch logs and returns null.
            final JSONObject jsonRequest = super.buildJson(allowRedaction);
            jsonRequest.put("memberId", memberId);
            return jsonRequest;
        }
        catch (Exception ex)
        {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString());
            return null;
        }
    }
}
