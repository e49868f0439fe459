/*
 * Builds the JSON body for fetching one message: BaseRequest's fields plus the conversation and
 * message ids, with setAction appending GetMessageDetails to the action. On any exception
 * buildJson logs an error under the Network category and returns null.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetMessageDetailsRequest extends BaseRequest {

    public final String tag = GetMessageDetailsRequest.class.getSimpleName();

    /**
     * Both ids default to 0 until set and are always sent.
     */
    public long conversationId;
    public long messageId;

    public GetMessageDetailsRequest() {
    }

    public GetMessageDetailsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public GetMessageDetailsRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public GetMessageDetailsRequest withMessageId(long value) {
        setMessageId(value);
        return this;
    }

    @Override
    public void setAction(String action) {
        this.action = UrlBuilder.append(action, "GetMessageDetails");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {

            JSONObject json = super.buildJson(stripKey);

            // The keys here are written in lower camel case, as conversationId and messageId.
            json.put("conversationId", conversationId);
            json.put("messageId", messageId);

            return json;
        } catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetMessageDetailsRequest that = (GetMessageDetailsRequest) o;
        // Equality and hashCode both cover the base fields and the two ids.
        return conversationId == that.conversationId &&
               messageId == that.messageId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), conversationId, messageId);
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }
}
