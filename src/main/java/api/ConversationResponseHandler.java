/*
 * Response extending ContactResult that holds a conversation as a DeleteMessageRequest. toJson
 * returns only the parent's JSON, so the conversation field is not written.
 */
package api;

import app.model4.ContactResult;
import app.request.DeleteMessageRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ConversationResponseHandler extends ContactResult {

    public DeleteMessageRequest conversation;

    public DeleteMessageRequest getConversation() {
        return conversation;
    }

    public void setConversation(DeleteMessageRequest conversation) {
        this.conversation = conversation;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            // Any exception from the parent's toJson goes to handleJsonError and becomes null.
            return super.toJson();
        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }
}
