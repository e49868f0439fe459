/*
 * Carries a conversation id and the list of FileRecipient entries for it, serialized on top of
 * ContactResult's JSON.
 */
package app.filesync;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model4.ContactResult;

public class FileRecipientsPayload extends ContactResult {

    // region Members

    /**
     * the conversation identifier
     *
     * @type long
     */
    public long conversationId;

    /**
     * Has no initializer, so it stays null until setFileRecipients is called.
     */
    public ArrayList<FileRecipient> fileRecipients;

    // endregion

    // region Getters/Setters

    public long getConversationId() {
        return conversationId;
    }

    public ArrayList<FileRecipient> getFileRecipients() {
        return fileRecipients;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setFileRecipients(ArrayList<FileRecipient> fileRecipients) {
        this.fileRecipients = fileRecipients;
    }

    // endregion

    // region Methods

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = super.toJson();

            putValue("ConversationId", this.conversationId, result);
            // The recipients are added through putList; on any exception handleJsonError runs and
            // null is returned.
            putList("FileRecipients", this.fileRecipients, result);

            return result;
        } catch (Exception ex) {
            handleJsonError(ex);
            return null;
        }
    }

    // endregion
}
