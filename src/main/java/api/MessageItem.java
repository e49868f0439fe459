/*
 * Holds one chat message: its flags, sender details, times and attached files, filled through
 * setters and written to JSON through toJson. Each time is kept as the text received plus a parsed
 * Long. The text setters keep the pair in step, and toJson writes only the text forms. The
 * attached files are AttachedFile objects written as a list inside the message's JSON. The other
 * accessors only read or assign a field, except the int overload of setSenderParticipantChannel,
 * which converts its argument.
 */
package api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model3.ParticipantChannel;
import app.model4.JsonSerializable;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class MessageItem implements JsonSerializable {

    /**
     * Null until setAttachedFiles is called, which stores the caller's list itself rather than a
     * copy.
     */
    public ArrayList<AttachedFile> attachedFiles;

    /**
     * The six recipients flags are independent booleans; no setter changes one when another
     * changes, and each goes to JSON under its own IsRecipients key.
     */
    public boolean recipientsReceipt;
    public boolean recipientsRead;
    public boolean recipientsFailed;
    public boolean recipientsPendingReview;
    public boolean recipientsPendingResponse;
    public boolean recipientsReviewed;
    public boolean broadcast;
    public boolean fromMe;
    public int conversationType;
    /**
     * Parsed form of createdTimeString, or null when the text is empty or did not parse.
     * setCreatedTime changes only this value, so toJson never sees it.
     */
    public Long createdTime;
    public String createdTimeString;
    public long conversationId;
    public int clientType;
    public int type;
    public int actionType;
    public String body;
    public String ipAddress;
    public Long receiptTime;
    public String receiptTimeString;
    public Long expirationTime;
    public String expirationTimeString;
    public long senderParticipantId;
    /**
     * Null until set. The int setter stores whatever ParticipantChannel.fromValue returns.
     */
    @Nullable
    public ParticipantChannel senderParticipantChannel;

    public long senderRecipientId;
    public int senderType;
    /**
     * Filled by setLastUpdateString. toJson writes lastUpdateString under "LastUpdate" instead of
     * this value.
     */
    public Long lastUpdateTime;
    public String lastUpdateString;
    public boolean urgent;
    public boolean deleted;
    public String deletedTimeString;
    public Long deletedTime;
    public boolean failed;
    public boolean flagged;
    public boolean blocked;

    public boolean dispatched;

    public boolean expired;
    public @Nullable
    String failureCode;
    public @Nullable
    String failureReason;

    /**
     * Written under "Id". MessageListResponseHandler.getMessageIndex also reads it to list or
     * group this message.
     */
    public long id;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setRecipientsFailed(boolean recipientsFailed) {
        this.recipientsFailed = recipientsFailed;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setRecipientsPendingResponse(boolean recipientsPendingResponse) {
        this.recipientsPendingResponse = recipientsPendingResponse;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public void setRecipientsPendingReview(boolean recipientsPendingReview) {
        this.recipientsPendingReview = recipientsPendingReview;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public void setRecipientsRead(boolean recipientsRead) {
        this.recipientsRead = recipientsRead;
    }

    public String getReceiptTimeString() {
        return receiptTimeString;
    }

    public void setRecipientsReceipt(boolean recipientsReceipt) {
        this.recipientsReceipt = recipientsReceipt;
    }

    @Nullable
    public ParticipantChannel getSenderParticipantChannel() {
        return senderParticipantChannel;
    }

    public void setRecipientsReviewed(boolean recipientsReviewed) {
        this.recipientsReviewed = recipientsReviewed;
    }

    public long getSenderParticipantId() {
        return senderParticipantId;
    }

    /**
     * Converts a raw channel number through ParticipantChannel.fromValue. The other overload
     * assigns an object directly; both replace the previous channel.
     */
    public void setSenderParticipantChannel(int channelType) {
        this.senderParticipantChannel = ParticipantChannel.fromValue(channelType);
    }

    public long getSenderRecipientId() {
        return senderRecipientId;
    }

    public void setSenderParticipantChannel(@Nullable ParticipantChannel participantChannel) {
        this.senderParticipantChannel = participantChannel;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderParticipantId(long senderParticipantId) {
        this.senderParticipantId = senderParticipantId;
    }

    public int getType() {
        return type;
    }

    public void setSenderRecipientId(long senderRecipientId) {
        this.senderRecipientId = senderRecipientId;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public boolean isDispatched() {
        return dispatched;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    /** A message sent by the current member. */
    public boolean isOutgoing() {
        // Returns the same value as isFromMe; both read the fromMe flag.
        return isFromMe();
    }

    public boolean isRecipientsFailed() {
        return recipientsFailed;
    }

    public boolean isRecipientsPendingResponse() {
        return recipientsPendingResponse;
    }

    public boolean isRecipientsPendingReview() {
        return recipientsPendingReview;
    }

    public boolean isRecipientsRead() {
        return recipientsRead;
    }

    public boolean isRecipientsReceipt() {
        return recipientsReceipt;
    }

    public boolean isRecipientsReviewed() {
        return recipientsReviewed;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Later changes the caller makes to this list show up in getAttachedFiles and in toJson.
     */
    public void setAttachedFiles(ArrayList<AttachedFile> attachedFiles) {
        this.attachedFiles = attachedFiles;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Starts from a fresh JSONObject, not a parent's, and writes 35 keys in a fixed order.
        JSONObject jsonObject = new JSONObject();

        try {
            putField("SenderRecipientId", senderRecipientId, jsonObject);
            putField("SenderType", senderType, jsonObject);
            putField("IsRecipientsReceipt", recipientsReceipt, jsonObject);
            putField("IsRecipientsRead", recipientsRead, jsonObject);
            putField("IsRecipientsFailed", recipientsFailed, jsonObject);
            putField("IsRecipientsPendingReview", recipientsPendingReview, jsonObject);
            putField("IsRecipientsPendingResponse", recipientsPendingResponse, jsonObject);
            putField("IsRecipientsReviewed", recipientsReviewed, jsonObject);
            putField("IsBroadcast", broadcast, jsonObject);
            putField("IsFromMe", fromMe, jsonObject);
            putField("ConversationType", conversationType, jsonObject);
            // Times are written from their text fields, so a time set only through a Long setter
            // such as setCreatedTime is not sent.
            putField("CreatedTime", createdTimeString, jsonObject);
            putField("ConversationId", conversationId, jsonObject);
            putField("SenderParticipantId", senderParticipantId, jsonObject);
            // The channel object, or null, is passed to putField as it is.
            putField("SenderParticipantChannel", senderParticipantChannel, jsonObject);
            putField("ClientType", clientType, jsonObject);
            putField("Type", type, jsonObject);
            putField("ActionType", actionType, jsonObject);
            // Body and IpAddress go through putTextField; the other scalar fields go through
            // putField.
            putTextField("Body", body, jsonObject);
            putTextField("IpAddress", ipAddress, jsonObject);
            putField("ReceiptTime", receiptTimeString, jsonObject);
            putField("ExpirationTime", expirationTimeString, jsonObject);
            putField("DeletedTime", deletedTimeString, jsonObject);
            putField("LastUpdate", lastUpdateString, jsonObject);
            putField("IsUrgent", urgent, jsonObject);
            putField("IsDeleted", deleted, jsonObject);
            putField("IsFailed", failed, jsonObject);
            putField("IsFlagged", flagged, jsonObject);
            putField("IsBlocked", blocked, jsonObject);
            putField("IsDispatched", dispatched, jsonObject);
            putField("IsExpired", expired, jsonObject);
            putField("FailureCode", failureCode, jsonObject);
            putField("FailureReason", failureReason, jsonObject);
            putField("Id", id, jsonObject);

            // The list is null here unless setAttachedFiles was called.
            putListField("AttachedFiles", attachedFiles, jsonObject);

        } catch (Exception e) {
            // Any exception from the puts is passed to handleJsonError, and the method returns
            // null rather than a partial object.
            handleJsonError(e);
            return null;
        }

        return jsonObject;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTimeString(String createdTimeString) {
        // Null or empty text clears both createdTimeString and createdTime, so the pair never
        // disagrees.
        if (TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
            return;
        }

        this.createdTimeString = createdTimeString;
        try {
            // On a ParseException the text is kept, so toJson still writes it, while createdTime
            // becomes null after the error is logged.
            this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageItem", null, "Error setCreatedTimeString", e);
            this.createdTime = null;
        }
    }

    public int getActionType() {
        return actionType;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public ArrayList<AttachedFile> getAttachedFiles() {
        return attachedFiles;
    }

    public void setDeletedTime(Long deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDeletedTimeString(String deletedTimeString) {
        // Same clear, store and parse steps as setCreatedTimeString, applied to the deleted time.
        if (TextUtils.isEmpty(deletedTimeString)) {
            this.deletedTimeString = null;
            this.deletedTime = null;
            return;
        }

        this.deletedTimeString = deletedTimeString;
        try {
            this.deletedTime = DatabaseUtils2.parseLegacyDate(deletedTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageItem", null, "Error setDeletedTimeString", e);
            this.deletedTime = null;
        }
    }

    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    public String getBody() {
        return body;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getClientType() {
        return clientType;
    }

    public void setExpirationTimeString(String expirationTimeString) {
        // Same clear, store and parse steps as setCreatedTimeString, applied to the expiration
        // time.
        if (TextUtils.isEmpty(expirationTimeString)) {
            this.expirationTimeString = null;
            this.expirationTime = null;
            return;
        }

        this.expirationTimeString = expirationTimeString;
        try {
            this.expirationTime = DatabaseUtils2.parseLegacyDate(expirationTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageItem", null, "Error setExpirationTimeString", e);
            this.expirationTime = null;
        }
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setFailureCode(@Nullable String failureCode) {
        this.failureCode = failureCode;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public void setFailureReason(@Nullable String failureReason) {
        this.failureReason = failureReason;
    }

    public Long getDeletedTime() {
        return deletedTime;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getDeletedTimeString() {
        return deletedTimeString;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExpirationTimeString() {
        return expirationTimeString;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Nullable
    public String getFailureCode() {
        return failureCode;
    }

    public void setLastUpdateString(String lastUpdateString) {
        // Same clear, store and parse steps as setCreatedTimeString. On failure lastUpdateTime
        // becomes null while lastUpdateString keeps the text.
        if (TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdateTime = null;
            return;
        }

        this.lastUpdateString = lastUpdateString;
        try {
            this.lastUpdateTime = DatabaseUtils2.parseLegacyDate(lastUpdateString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageItem", null, "Error setLastUpdateString", e);
            this.lastUpdateTime = null;
        }
    }

    @Nullable
    public String getFailureReason() {
        return failureReason;
    }

    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public long getId() {
        return id;
    }

    public void setReceiptTimeString(String receiptTimeString) {
        // Same clear, store and parse steps as setCreatedTimeString, applied to the receipt time.
        if (TextUtils.isEmpty(receiptTimeString)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
            return;
        }

        this.receiptTimeString = receiptTimeString;
        try {
            this.receiptTime = DatabaseUtils2.parseLegacyDate(receiptTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageItem", null, "Error setExpirationTimeString", e);
            this.receiptTime = null;
        }
    }

    @Override
    public String toString() {
        // Shows createdTime, receiptTime and expirationTime as parsed Longs but lastUpdate as
        // text, so a time whose text failed to parse appears here as null.
        return "MessageItem{" +
                "attachedFiles=" + attachedFiles +
                ", IsRecipientsReceipt=" + recipientsReceipt +
                ", IsRecipientsRead=" + recipientsRead +
                ", IsRecipientsFailed=" + recipientsFailed +
                ", IsRecipientsPendingReview=" + recipientsPendingReview +
                ", IsRecipientsPendingResponse=" + recipientsPendingResponse +
                ", IsRecipientsReviewed=" + recipientsReviewed +
                ", IsBroadcast=" + broadcast +
                ", IsFromMe=" + fromMe +
                ", ConversationType=" + conversationType +
                ", CreatedTime='" + createdTime + '\'' +
                ", ConversationId=" + conversationId +
                ", ClientType='" + clientType + '\'' +
                ", Type='" + type + '\'' +
                ", ActionType='" + actionType + '\'' +
                ", body='" + body + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", receiptTime='" + receiptTime + '\'' +
                ", expirationTime='" + expirationTime + '\'' +
                ", senderParticipantId=" + senderParticipantId +
                ", SenderParticipantChannel=" + senderParticipantChannel +
                ", senderRecipientId=" + senderRecipientId +
                ", senderType=" + senderType +
                ", lastUpdate=" + lastUpdateString +
                ", urgent=" + urgent +
                ", isDeleted" + deleted +
                ", isFailed" + failed +
                ", IsFlagged" + flagged +
                ", IsBlocked" + blocked +
                ", IsDispatched" + dispatched +
                ", IsExpired" + expired +
                ", FailureCode" + failureCode +
                ", FailureReason" + failureReason +
                ", id=" + id +
                '}';
    }
}
