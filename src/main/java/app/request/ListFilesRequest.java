/*
 * Builds the ListFiles request, a paged and filtered file listing for one conversation. Fields are
 * set through setters or chained with* calls, and buildJson gathers them into one Filter object
 * nested inside BaseRequest's JSON. Paging values are always sent, with a missing page index
 * replaced by 1; each optional filter is sent only when non-null, and enums are sent by their
 * constant name.
 */
package app.request;

import androidx.annotation.Nullable;
import org.json.JSONObject;

import java.util.Objects;

import messaging2.MessageEventDispatcher;
import na.MemberType;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class ListFilesRequest extends BaseRequest
{
    /** String tag identifying this class */
    public final String logTag = ListFilesRequest.class.getSimpleName();

    /**
     * Primitive, so an unset conversation id is sent as 0.
     */
    public long conversationId;
    /**
     * Null means no page was chosen; buildJson then sends 1.
     */
    public @Nullable Integer pageIndex;
    /**
     * Sent as given with no bounds check; 20 unless changed.
     */
    public int pageSize = 20;
    /**
     * Enum filters are sent as name(), so renaming a constant changes the value sent.
     */
    public @Nullable SenderType senderType;
    public @Nullable MemberType participantType;
    public @Nullable MessageEventDispatcher.AttachmentType fileType;
    /**
     * Three states: null leaves the filter out, while true or false is sent.
     */
    public @Nullable Boolean downloaded;
    /**
     * Passed through as the caller's string, without parsing.
     */
    public @Nullable String fromLastUpdate;

    public ListFilesRequest() {}

    public ListFilesRequest(long memberId)
    {
        this();
        setMemberId(memberId);
    }

    /**
     * Sets the "fromLastUpdate" filter value.
     * @param fromLastUpdate a "from" date string for the filter
     * @return this request
     */
    public ListFilesRequest withFromLastUpdate(@Nullable String fromLastUpdate) { setFromLastUpdate(fromLastUpdate); return this; }

    /** Filter files by participant type */
    public ListFilesRequest withParticipantType(@Nullable MemberType participantType) { setParticipantType(participantType); return this; }

    /** Filter files by sender type */
    public ListFilesRequest withSenderType(@Nullable SenderType senderType) { setSenderType(senderType); return this; }

    /** Filter files by conversation ID */
    public ListFilesRequest withConversationId(long conversationId) { setConversationId(conversationId); return this; }

    /** Filter files based on file type  */
    public ListFilesRequest withFileType(@Nullable MessageEventDispatcher.AttachmentType fileType) { setFileType(fileType); return this; }

    /** Filter files based on whether the file was marked as downloaded  */
    public ListFilesRequest withDownloaded(@Nullable Boolean downloaded) { setDownloaded(downloaded); return this; }

    public void setFromLastUpdate(@Nullable String fromLastUpdate) {
        this.fromLastUpdate = fromLastUpdate;
    }

    public long getConversationId() {
        return conversationId;
    }

    public @Nullable Integer getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Null clears a chosen page, so the request falls back to page 1.
     */
    public ListFilesRequest withPageIndex(@Nullable Integer pageIndex) { setPageIndex(pageIndex); return this; }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setDownloaded(@Nullable Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setFileType(@Nullable MessageEventDispatcher.AttachmentType fileType) {
        this.fileType = fileType;
    }

    public void setPageIndex(@Nullable Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setParticipantType(@Nullable MemberType participantType) {
        this.participantType = participantType;
    }

    public void setSenderType(@Nullable SenderType senderType) {
        this.senderType = senderType;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ListFilesRequest that = (ListFilesRequest) o;
        // Enum filters compare by identity; the boxed and string fields compare through
        // Objects.equals, so two nulls match.
        return conversationId == that.conversationId && pageSize == that.pageSize
                && Objects.equals(pageIndex, that.pageIndex) && senderType == that.senderType
                && participantType == that.participantType && fileType == that.fileType
                && Objects.equals(downloaded, that.downloaded) && Objects.equals(fromLastUpdate, that.fromLastUpdate);
    }

    @Override public int hashCode() {
        return Objects.hash(super.hashCode(), conversationId, pageIndex, pageSize, senderType, participantType, fileType, downloaded, fromLastUpdate);
    }

    @Override
    public void setAction(String baseUrl)
    {
        this.action = UrlBuilder.buildUrl(baseUrl, "ListFiles");
    }

    @Override
    public @Nullable JSONObject buildJson(boolean allowRedaction)
    {

        // Unboxed before the try. A null pageIndex becomes 1, while 0 or a negative value is sent
        // unchanged.
        final int mPageIndex = pageIndex != null ? pageIndex : 1;
        try
        {
            // A null base object only fails at the final put of Filter, which the catch turns into
            // a logged error and a null return.
            final JSONObject jsonRequest = super.buildJson(allowRedaction);
            final JSONObject filter = new JSONObject();
            filter.put("conversationId", conversationId);
            filter.put("pageSize", pageSize);
            filter.put("pageIndex", mPageIndex);

            if (fromLastUpdate != null) {
                filter.put("fromLastUpdate", fromLastUpdate);
            }

            if (senderType !=null) {
                filter.put("senderType", senderType.name());
            }

            if (participantType !=null) {
                filter.put("participantType", participantType.name());
            }

            if (fileType !=null) {
                filter.put("fileType", fileType.name());
            }

            if (downloaded != null) {
                filter.put("downloaded", downloaded);
            }
            // All paging and filter keys live under Filter, not at the top level beside the base
            // keys.
            jsonRequest.put("Filter", filter);
            return jsonRequest;
        }
        catch (Exception ex)
        {
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public enum SenderType
    {
        Web,
        Mobile;

        /**
         * Returns a new array of both constants on every call, in declaration order like values(),
         * so callers may change it freely.
         */
        public static SenderType[] all() {
            return new SenderType[] {Web, Mobile};
        }
    }
}
