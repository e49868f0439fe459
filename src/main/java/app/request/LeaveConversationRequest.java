/*
 * Builds the JSON body for leaving a conversation: BaseRequest's fields plus ConversationId, with
 * setAction appending LeaveConversation to the action. A failure while building is logged under
 * the Message category and gives null.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class LeaveConversationRequest extends BaseRequest {
    public final String tag = LeaveConversationRequest.class.getSimpleName();

    /**
     * Defaults to 0 and is sent as it is when no id was set.
     */
    public long conversationId;

    public LeaveConversationRequest() {
    }

    public LeaveConversationRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    @Override
    public void setAction(String action) {
        this.action = UrlBuilder.append(action, "LeaveConversation");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {

            JSONObject json = super.buildJson(stripKey);

            json.put("ConversationId", conversationId);

            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Message, e.toString());

            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LeaveConversationRequest that = (LeaveConversationRequest) o;
        // Requests are equal when the base fields and the conversation id match; hashCode hashes
        // the same pair.
        return conversationId == that.conversationId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), conversationId);
    }

    public LeaveConversationRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
