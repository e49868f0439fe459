/*
 * Response extending ContactResult that carries a conversation id and a last-update time, kept
 * both as text and as a parsed long. toJson adds these two values to the parent's JSON.
 */
package api;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ConversationLeaveResponseHandler extends ContactResult {

    public long lastUpdate;
    public String lastUpdateString;
    public long conversationId;

    public long getConversationId() {
        return conversationId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * A null text skips parsing and keeps the previous lastUpdate, but an empty string is still
     * passed to the parser. When parsing fails the error is logged and lastUpdate again keeps its
     * previous value, while lastUpdateString holds the new text.
     */
    public void setLastUpdateString(String lastUpdate) {
        this.lastUpdateString = lastUpdate;
        if (lastUpdate != null) {
            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(lastUpdate);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationLeaveResponseHandler", null, "parsing time error", e);
            }
        }
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            // Builds on the parent's JSON and adds two keys. Any exception, including one from the
            // parent, yields null after handleJsonError.
            JSONObject jsonObject = super.toJson();

            putField("ConversationId", conversationId, jsonObject);
            putField("LastUpdate", lastUpdateString, jsonObject);

            return jsonObject;
        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }
    }
}
