/*
 * Builds the JSON body for deleting one message: the base fields from BaseRequest plus
 * ConversationId and MessageId. setAction appends DeleteMessage to the action, and any exception
 * while building is logged and yields null.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class DeleteMessageRequest extends BaseRequest {
    public final String tag = DeleteMessageRequest.class.getSimpleName();
    /**
     * These primitive ids default to 0 and are always written, even when never set.
     */
    public long conversationId;
    public long messageId;

    public DeleteMessageRequest() {
    }

    public DeleteMessageRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public DeleteMessageRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public DeleteMessageRequest withMessageId(long value) {
        setMessageId(value);
        return this;
    }

    @Override
    public void setAction(String action) {
        // Appends the operation name DeleteMessage to the given action through UrlBuilder.append.
        this.action = UrlBuilder.append(action, "DeleteMessage");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {

            JSONObject json = super.buildJson(stripKey);

            json.put("ConversationId", conversationId);
            json.put("MessageId", messageId);

            return json;
        } catch (Exception e) {
            // Logs under the Message category and falls through to return null; no error text is
            // kept on the request.
            LogHelper.debugCategorized(tag, LogCategory.Message, e.toString());
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DeleteMessageRequest that = (DeleteMessageRequest) o;
        // Equality and hashCode both use the base fields plus the two ids.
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
