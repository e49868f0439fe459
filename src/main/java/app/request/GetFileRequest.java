/*
 * Requests one file, or only its thumbnail, from the GetFile endpoint. buildJson adds the two ids
 * and the thumbnail and base64 flags to BaseRequest's keys. The optional cancelFlag is an
 * AtomicBoolean carried with the request and exposed through getCancelFlag; it never enters the
 * JSON but does take part in equals and hashCode.
 */
package app.request;

import androidx.annotation.Nullable;
import org.json.JSONObject;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetFileRequest extends BaseRequest
{
    /** String tag identifying this class */
    public final String logTag = GetFileRequest.class.getSimpleName();

    // Members
    public long conversationId;
    /**
     * Both ids default to 0 and are sent as 0 when unset.
     */
    public long fileId;
    /**
     * Both flags default to false and are always sent.
     */
    public boolean onlyThumbnail = false;
    public boolean base64Encoded = false;
    /**
     * Null unless the caller supplies a flag. The same AtomicBoolean instance stays shared with
     * whoever else holds it, so changes made through it are visible here.
     */
    public @Nullable AtomicBoolean cancelFlag = null;

    public GetFileRequest() {}

    public GetFileRequest(long memberId)
    {
        this();
        setMemberId(memberId);
    }

    public @Nullable AtomicBoolean getCancelFlag() {
        return cancelFlag;
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getFileId() {
        return fileId;
    }

    public GetFileRequest withBase64Encoded(boolean base64Encoded) {
        setBase64Encoded(base64Encoded);
        return this;
    }

    public GetFileRequest withConversationId(long conversationId) {
        setConversationId(conversationId);
        return this;
    }

    public GetFileRequest withFileId(long fileId) {
        setFileId(fileId);
        return this;
    }

    public GetFileRequest withOnlyThumbnail(boolean onlyThumbnail) {
        setOnlyThumbnail(onlyThumbnail);
        return this;
    }

    public boolean isBase64Encoded() {
        return base64Encoded;
    }

    public boolean isOnlyThumbnail() {
        return onlyThumbnail;
    }

    public void setBase64Encoded(boolean base64Encoded) {
        this.base64Encoded = base64Encoded;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setOnlyThumbnail(boolean onlyThumbnail) {
        this.onlyThumbnail = onlyThumbnail;
    }

    public void setCancelFlag(@Nullable AtomicBoolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;
      GetFileRequest that = (GetFileRequest) o;
      // AtomicBoolean does not override equals, so two requests match on cancelFlag only when both
      // hold the same instance or both hold null.
      return conversationId == that.conversationId && fileId == that.fileId
              && onlyThumbnail == that.onlyThumbnail && base64Encoded == that.base64Encoded
              && Objects.equals(cancelFlag, that.cancelFlag);
    }

    @Override public int hashCode() {
      // The flag contributes its identity hash, so swapping in another AtomicBoolean changes the
      // hash even when its value is the same.
      return Objects.hash(super.hashCode(), conversationId, fileId, onlyThumbnail, base64Encoded, cancelFlag);
    }

    @Override
    public void setAction(final String prefix)
    {
        this.action = UrlBuilder.buildUrl(prefix, "GetFile");
    }

    @Override
    public @Nullable JSONObject buildJson(boolean allowRedaction)
    {
        try
        {
            // A null base object makes the first put throw; the catch logs at error level and
            // returns null.
            final JSONObject jsonRequest = super.buildJson(allowRedaction);
            jsonRequest.put("conversationId", conversationId);
            jsonRequest.put("fileId", fileId);
            // The key name is getOnlyThumbnail, not the field name.
            jsonRequest.put("getOnlyThumbnail", onlyThumbnail);
            jsonRequest.put("base64Encoded", base64Encoded);
            return jsonRequest;
        }
        catch (Exception ex)
        {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString());
            return null;
        }
    }
}
