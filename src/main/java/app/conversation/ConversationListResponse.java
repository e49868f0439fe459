/*
 * Wraps one page of conversation items together with the ListConversationsRequest that produced it
 * and a timestamp. toJson writes only the page, after the base ContactResult fields; query and
 * timestamp stay on the object.
 */
package app.conversation;

import androidx.annotation.Nullable;

import app.model4.ContactResult;
import app.request.ListConversationsRequest;

import org.json.JSONObject;

public class ConversationListResponse extends ContactResult {
    /**
     * Starts as an empty page, so getConversations is non-null until setConversations replaces it.
     */
    public PagedResult conversations = new PagedResult();
    public ListConversationsRequest query;

    public long timestamp;

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            putObject("Conversations", conversations, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }

    public ListConversationsRequest getQuery() {
        return query;
    }

    public PagedResult getConversations() {
        return conversations;
    }

    public long getTimestampLong() {
        return timestamp;
    }

    public void setQuery(ListConversationsRequest query) {
        this.query = query;
    }

    public void setConversations(PagedResult conversations) {
        this.conversations = conversations;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
