/*
 * Holds one conversation as a result object on top of ContactResult and turns it back into JSON
 * through toJson. Each date is kept twice, as a raw string and as a parsed Long. The string
 * setters parse into the Long, while the Long setters change only the Long, and only the string
 * half reaches the JSON. The linked group id treats both 0 and -1 as no group. The channel stays
 * non-null because it defaults to SL2 and int values are mapped through
 * ConversationChannel.fromValue.
 */
package app.conversation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;
import app.request.CreateConversationRequest;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

public class Conversation extends ContactResult {
    public long sequence;
    /**
     * -1 is the no-linked-group value; getLinkedGroupId also turns a stored 0 into -1.
     */
    public long linkedGroupId = -1;
    public String subject;
    public String status;
    public boolean pinned;
    public boolean secure;
    public int type;
    public long conversationId;
    public String lastUpdateString;
    public Long lastUpdate;
    public ArrayList<Participant> participants = new ArrayList<>();
    @Nullable
    public CreateConversationRequest details;
    @NonNull
    public ConversationChannel channel = ConversationChannel.SL2;
    public String createdTimeString;
    public Long createdTime;
    public int totalMessages;
    public int unreadCount;

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            put("Id", conversationId, jsonObject);
            put("CreatedTime", createdTimeString, jsonObject);
            put("Type", type, jsonObject);
            putText("Subject", subject, jsonObject);
            put("Status", status, jsonObject);
            put("LinkedGroupId", linkedGroupId, jsonObject);
            put("TotalMessages", totalMessages, jsonObject);
            put("Secure", secure, jsonObject);
            // Written as the enum's ordinal position, so reordering the ConversationChannel
            // constants changes the number sent.
            put("Channel", channel.ordinal(), jsonObject);
            put("LastUpdate", lastUpdateString, jsonObject);
            putArray("Participants", participants, jsonObject);

            return jsonObject;
        } catch(Exception error) {
            handleError(error);
            return null;
        }
    }

    @NonNull
    public ConversationChannel getChannel() {
        return channel;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public long getSequence() {
        return sequence;
    }

    public long getConversationId() {
        return conversationId;
    }

    /** True when the server reported success and gave the conversation an id. */
    public boolean isValid() {
        return success && conversationId > 0;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public long getLinkedGroupId() {
        // Folds 0 into -1 so both mean no group: a stored 0 returns -1 and a stored 42 returns 42.
        // toJson still writes the raw field, so a 0 stays 0 there.
        return linkedGroupId == 0 ? -1 : linkedGroupId;
    }

    @Nullable
    public CreateConversationRequest getDetails() {
        return details;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotalMessages() {
        return totalMessages;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setChannel(int channel) {
        // Which constant an int becomes, including for numbers with no matching constant, is
        // decided by ConversationChannel.fromValue.
        this.channel = ConversationChannel.fromValue(channel);
    }

    /**
     * Sets only the parsed value and leaves createdTimeString as it was, so the two can fall out
     * of step and toJson keeps sending the old string.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTimeString(String createdTimeString) {
        // Null or "" clears both the string and the parsed time, so neither is left set on its
        // own.
        if (TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTimeString;

            try {
                // On a ParseException the string is still kept but createdTime is set to null and
                // the error is logged, so a bad date leaves the string set with no parsed time.
                this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationCreateResponseHandler", null, "Error setCreatedTimeString", e);
                this.createdTime = null;
            }
        }
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Like setCreatedTime, this updates only the Long; the string that toJson writes is unchanged.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdateString(String lastUpdateString) {
        // Same rule as setCreatedTimeString: empty input clears the pair, and a parse failure
        // keeps the string, nulls lastUpdate and logs.
        if (TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
        } else {
            this.lastUpdateString = lastUpdateString;

            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(lastUpdateString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationCreateResponseHandler", null, "Error setLastUpdateString", e);
                this.lastUpdate = null;
            }
        }
    }

    public void setLinkedGroupId(long linkedGroupId) {
        this.linkedGroupId = linkedGroupId;
    }

    public void setDetails(@Nullable CreateConversationRequest details) {
        this.details = details;
    }

    public void setParticipants(ArrayList<Participant> participants) {
        // Stores the caller's list itself, so later changes to that list show here, and passing
        // null makes getParticipants return null.
        this.participants = participants;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotalMessages(int totalMessages) {
        this.totalMessages = totalMessages;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
