/*
 * Response extending ContactResult that carries a page of messages plus paging data, and can build
 * an index of the message ids in that page. getMessageIndex walks the page once. toJson adds only
 * the messages to the parent's JSON, so lastUpdate and paging are not written.
 */
package api;

import app.model4.ContactResult;
import app.request.ListMessagesRequest;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class MessageListResponseHandler extends ContactResult {

    public MessagePage messages;
    public long lastUpdate;
    public ListMessagesRequest paging;

    public ListMessagesRequest getPaging() {
        return paging;
    }

    public MessagePage getMessages() {
        return messages;
    }

    // Deleted messages are grouped by conversation, all others are listed by id
    public MessageIndex getMessageIndex() {
        // Requires messages to be set; a null page throws NullPointerException when the loop reads
        // it.
        MessageIndex indexBean = new MessageIndex();

        ArrayList<Long> ungroupedMessages = new ArrayList<>();
        HashMap<Long, ArrayList<Long>> groupedMessages = new HashMap<>();
        // Page order is kept inside each list, and ids are not de-duplicated. Example: deleted id
        // 1 in conversation 7, live id 2, and deleted id 3 in conversation 7 give ungroupedIds [2]
        // and groupedIds {7: [1, 3]}.
        for (MessageItem messageItem : messages.getMessages()) {
            if (messageItem.isDeleted()) {
                if (!groupedMessages.containsKey(messageItem.getConversationId())) {
                    groupedMessages.put(messageItem.getConversationId(), new ArrayList<>());
                }
                ArrayList<Long> ids = groupedMessages.get(messageItem.getConversationId());
                ids.add(messageItem.getId());
            } else {
                ungroupedMessages.add(messageItem.getId());
            }
        }

        indexBean.ungroupedIds = ungroupedMessages;
        indexBean.groupedIds = groupedMessages;
        return indexBean;
    }

    public void setPaging(ListMessagesRequest paging) {
        this.paging = paging;
    }

    public void setMessages(MessagePage messages) {
        this.messages = messages;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();

            putObjectField("Messages", messages, jsonObject);

            return jsonObject;
        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "MessageListResponseHandler{" +
                "messages=" + messages +
                '}';
    }

    /**
     * Result of getMessageIndex. Both collections are built new on each call and are empty when
     * the page has no messages.
     */
    public static class MessageIndex {
        public ArrayList<Long> ungroupedIds;
        public HashMap<Long, ArrayList<Long>> groupedIds;
    }
}
