/*
 * Pairs a conversation id with a PagedFileItems page and serializes both on top of ContactResult's
 * JSON.
 */
package app.filesync;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class ConversationFiles extends ContactResult {

    // region Members

    public long conversationId;// "conversationId": long,
    /**
     * Starts as an empty page, so getFiles returns non-null until setFiles is given null.
     */
    public PagedFileItems files = new PagedFileItems(); // "files": PagedFileItems,

    // endregion

    public long getConversationId() {
        return conversationId;
    }

    public PagedFileItems getFiles() {
        return files;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setFiles(PagedFileItems files) {
        this.files = files;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = super.toJson();

            // Keys are added to the parent's object; any exception is passed to handleJsonError
            // and the method returns null instead.
            putValue("ConversationId", this.conversationId, result);
            putObject("Files", this.files, result);

            return result;
        } catch (Exception ex) {
            handleJsonError(ex);
            return null;
        }
    }
}
