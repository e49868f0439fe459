/*
 * Carries a subject change for one conversation, with the update time kept as a raw string and as
 * its parsed Long. The string setter fills both halves. toJson writes the id, subject and raw
 * string after the ContactResult fields, leaving out currentMemberId and the parsed Long.
 */
package app.conversation;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;

import java.text.ParseException;

import org.json.JSONObject;

public class ConversationUpdateDetails extends ContactResult {
    public long conversationId;
    public String subject;
    public String lastUpdateString;
    public long currentMemberId;
    public Long lastUpdate;

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public String getSubject() {
        return subject;
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Sets only the Long; the string that toJson sends keeps its old value.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdateString(String lastUpdateString) {
        // Null or "" clears both halves. Otherwise the string is kept, and on a ParseException
        // lastUpdate becomes null and the error is logged, so the string can be set with no parsed
        // time.
        if (TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
        } else {
            this.lastUpdateString = lastUpdateString;

            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(lastUpdateString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationUpdateDetailsResponseHandler", null, "Error setLastUpdateString", e);
                this.lastUpdate = null;
            }
        }
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            put("ConversationId", conversationId, jsonObject);
            putText("Subject", subject, jsonObject);
            put("LastUpdate", lastUpdateString, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }
}
