/*
 * Carries a status change for one conversation: the conversation and member ids, a raw last-update
 * string and a nullable Integer status. Unlike the other models, the string is stored unparsed,
 * and getLastUpdateTime parses it again on every call.
 */
package app.conversation;

import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;

import java.text.ParseException;

import org.json.JSONObject;

public class ConversationStatusUpdate extends ContactResult {
    public long conversationId;
    public long currentMemberId;
    public String lastUpdateString;
    @Nullable
    public Integer status;

    public long getConversationId() {
        return conversationId;
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public long getLastUpdateTime() {
        // Parses lastUpdateString with DatabaseUtils2.parseLegacyDate each time. A ParseException
        // is logged and gives 0, so 0 means the time could not be read.
        try {
            return DatabaseUtils2.parseLegacyDate(lastUpdateString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("ConversationItem", null, "Error getCreatedTimeLong", e);
            return 0;
        }
    }

    @Nullable
    public Integer getStatus() {
        return status;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setLastUpdateString(String lastUpdateString) {
        // Stores the string without parsing; a bad value only shows up when getLastUpdateTime
        // runs.
        this.lastUpdateString = lastUpdateString;
    }

    public void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            put("ConversationId", conversationId, jsonObject);
            put("CurrentMemberId", currentMemberId, jsonObject);
            put("LastUpdate", lastUpdateString, jsonObject);
            // status is handed to put as it is, null included; currentMemberId is also written
            // here, though ConversationUpdateDetails leaves it out.
            put("Status", status, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }
}
