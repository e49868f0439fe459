/*
 * Asks the GetFileDetails endpoint about one file in one conversation. The ids are set through
 * setters or chained with* calls, and buildJson adds them as conversationId and fileId beside
 * BaseRequest's keys.
 */
package app.request;

import androidx.annotation.Nullable;
import org.json.JSONObject;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetFileDetailsRequest extends BaseRequest
{
    /** String tag identifying this class */
    public final String logTag = GetFileDetailsRequest.class.getSimpleName();

    // Members
    public long conversationId;
    /**
     * Like conversationId, defaults to 0 and is sent as 0 when never set.
     */
    public long fileId;

    /**
     * Still runs BaseRequest's constructor, which reads the app state and device id.
     */
    public GetFileDetailsRequest() {}

    public GetFileDetailsRequest(long mMemberID)
    {
        this();
        setMemberId(mMemberID);
    }

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;
      GetFileDetailsRequest that = (GetFileDetailsRequest) o;
      return conversationId == that.conversationId && fileId == that.fileId;
    }

    @Override public int hashCode() {
      return Objects.hash(super.hashCode(), conversationId, fileId);
    }

    @Override
    public void setAction(final String baseUrl)
    {
        this.action = UrlBuilder.buildUrl(baseUrl, "GetFileDetails");
    }

    @Override
    public @Nullable JSONObject buildJson(boolean allowRedaction)
    {
        try
        {
            // If the base object is null, the first put throws; the catch logs at error level and
            // returns null.
            final JSONObject jsonRequest = super.buildJson(allowRedaction);
            jsonRequest.put("conversationId", conversationId);
            jsonRequest.put("fileId", fileId);
            return jsonRequest;
        }
        catch (Exception ex)
        {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public long getConversationId() {
        return conversationId;
    }

    /**
     * Returns this for chaining, as in new
     * GetFileDetailsRequest(memberId).withConversationId(7).withFileId(42).
     */
    public GetFileDetailsRequest withConversationId(long conversationId) { setConversationId(conversationId); return this; }

    public GetFileDetailsRequest withFileId(long fileId) { setFileId(fileId); return this; }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
