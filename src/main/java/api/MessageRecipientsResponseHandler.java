/*
 * Response extending ContactResult that lists a message's recipients for one conversation and
 * sender. toJson adds the conversation id and the recipient list to the parent's JSON; senderId is
 * kept but not written.
 */
package api;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class MessageRecipientsResponseHandler extends ContactResult {

    public long senderId;
    public long conversationId;
    /**
     * Starts empty rather than null, though setRecipients can replace it with any list, including
     * null.
     */
    public ArrayList<MessageRecipient> recipients = new ArrayList<>();

    /**
     * Each new instance starts as failed with the message "Server failure", so it reports failure
     * unless success is set later.
     */
    public MessageRecipientsResponseHandler() {
        setSuccess(false);
        setMessage("Server failure");
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getSenderId() {
        return senderId;
    }

    public ArrayList<MessageRecipient> getRecipients() {
        return recipients;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setRecipients(ArrayList<MessageRecipient> recipients) {
        this.recipients = recipients;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();

            putField("ConversationId", conversationId, jsonObject);
            putListField("MessageRecipients", recipients, jsonObject);

            return jsonObject;
        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }
}
