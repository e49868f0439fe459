/*
 * Models one entry of a conversation list with its own toJson, which starts from an empty
 * JSONObject instead of a parent's output. As in Conversation, each date is a raw string plus a
 * parsed Long: the string setters parse, and the Long setters leave the string alone. The
 * secure-participant checks compare each Participant's type with the ordinal of
 * Recipient.Type.Secure. Two of those checks also need currentMemberId to be set first.
 * Linked-group state is split between linkedGroupId, read through getLinkedGroupId, and a separate
 * linkedToGroup flag that nothing here derives from the id.
 */
package app.conversation;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.JsonSerializable;
import recipient.Recipient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConversationItem implements JsonSerializable {
    public long itemId;
    /**
     * Built with the int constructor, so its recipientId and type start at 0.
     */
    public RecipientDetails recipientDetails = new RecipientDetails(0);
    /**
     * Null in the initializer, but the no-arg constructor replaces it with an empty list, so new
     * objects start with a non-null list.
     */
    public ArrayList<Participant> participants = null;
    @Nullable
    public ConversationSession conversationSession;
    @Nullable
    public Long createdTime;
    @Nullable
    public String createdTimeString;
    @NonNull
    public ConversationChannel channel;
    public String subject;
    public boolean urgent;
    @Nullable
    public Long lastUpdate;
    @Nullable
    public String lastUpdateString;
    /**
     * Participants are matched against this id by hasSecureParticipant and isSecureParticipantOf.
     * It defaults to 0 and toJson does not write it.
     */
    public long currentMemberId;
    public int domainId;
    public boolean deleted;
    @Nullable
    public Long deletedTime;
    @Nullable
    public String deletedTimeString;
    public long sequence;
    /**
     * Read through getLinkedGroupId, which treats 0 the same as -1.
     */
    public long linkedGroupId;
    /**
     * Kept apart from linkedGroupId; hasLinkedGroup looks only at the id, never at this flag.
     */
    public boolean linkedToGroup;
    public int type;
    public int status;
    public int itemCount;
    @Nullable
    public Long lastMessageTime;
    @Nullable
    public String lastMessageTimeString;
    public String lastMessage;
    public int totalMessagesCount;
    public int participantsCount;
    public long displayOrder;
    public boolean broadcasting;
    public int unreadMessagesCount;
    public boolean secure;

    /**
     * The only constructor: sets a fresh participant list, -1 for no linked group and the
     * channel's default constant.
     */
    public ConversationItem() {
        participants = new ArrayList<>();
        linkedGroupId = -1;
        linkedToGroup = false;
        channel = ConversationChannel.getDefault();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            putObject("RecipientDetails", recipientDetails, jsonObject);
            putArray("Participants", participants, jsonObject);
            put("TotalMessagesCount", totalMessagesCount, jsonObject);
            put("UnreadMessagesCount", unreadMessagesCount, jsonObject);
            put("ParticipantsCount", participantsCount, jsonObject);
            putText("LastMessage", lastMessage, jsonObject);
            put("LastMessageTime", lastMessageTimeString, jsonObject);
            put("Urgent", urgent, jsonObject);
            put("Secure", secure, jsonObject);
            put("CreatedTime", createdTimeString, jsonObject);
            put("Type", type, jsonObject);
            putText("Subject", subject, jsonObject);
            // Ordinal of the enum, so the number sent follows the declaration order of
            // ConversationChannel.
            put("Channel", channel.ordinal(), jsonObject);
            put("Status", status, jsonObject);
            put("IsDeleted", deleted, jsonObject);
            put("DeletedTime", deletedTimeString, jsonObject);
            put("LastUpdate", lastUpdateString, jsonObject);
            putObject("ConversationSession", conversationSession, jsonObject);
            put("Id", itemId, jsonObject);
            put("DomainId", domainId, jsonObject);
            put("LinkedGroupId", linkedGroupId, jsonObject);
            put("LinkedToGroup", linkedToGroup, jsonObject);
            put("Broadcasting", broadcasting, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }

    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
    }

    public void setChannel(int channel) {
        // Maps the int through ConversationChannel.fromValue; the overload below takes a constant
        // directly.
        this.channel = ConversationChannel.fromValue(channel);
    }

    public void setChannel(@NonNull ConversationChannel channel) {
        this.channel = channel;
    }

    public void setConversationSession(@Nullable ConversationSession conversationSession) {
        this.conversationSession = conversationSession;
    }

    public void setCreatedTime(@Nullable Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTimeString(@Nullable String createdTimeString) {
        // Null or "" clears both halves; otherwise the string is kept, and a parse failure leaves
        // createdTime null and logs the error.
        if (TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = createdTimeString;

            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(createdTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationItem", null, "Error setCreatedTimeString", e);
                this.createdTime = null;
            }
        }
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedTime(@Nullable Long deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setDeletedTimeString(String deletedTimeString) {
        // Same pair rule for the deleted time; the separate deleted flag is not changed by this
        // setter.
        if (TextUtils.isEmpty(deletedTimeString)) {
            this.deletedTimeString = null;
            this.deletedTime = null;
        } else {
            this.deletedTimeString = deletedTimeString;

            try {
                this.deletedTime = DatabaseUtils2.parseLegacyDate(deletedTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationItem", null, "Error setDeletedTimeString", e);
                this.deletedTime = null;
            }
        }
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * Takes an int though the field is a long, so values outside int range cannot be set through
     * it.
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @NonNull
    public ConversationChannel getChannel() {
        return channel;
    }

    public void setLastMessageTime(@Nullable Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    @Nullable
    public ConversationSession getConversationSession() {
        return conversationSession;
    }

    /**
     * Same effect as setLastMessageTime: both set only the Long and leave lastMessageTimeString
     * unchanged.
     */
    public void setLastMessageTimeLong(@Nullable Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    @Nullable
    public Long getCreatedTime() {
        return createdTime;
    }

    public void setLastMessageTimeString(@Nullable String lastMessageTimeString) {
        // Empty input clears both halves; a ParseException keeps the string, sets lastMessageTime
        // to null and logs.
        if (TextUtils.isEmpty(lastMessageTimeString)) {
            this.lastMessageTimeString = null;
            this.lastMessageTime = null;
        } else {
            this.lastMessageTimeString = lastMessageTimeString;

            try {
                this.lastMessageTime = DatabaseUtils2.parseLegacyDate(lastMessageTimeString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationItem", null, "Error setLastMessageTimeString", e);
                this.lastMessageTime = null;
            }
        }
    }

    @Nullable
    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public void setLastUpdate(@Nullable Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public void setLastUpdateString(@Nullable String lastUpdateString) {
        // Same pair rule for the last update time; a failed parse leaves lastUpdate null while the
        // string stays set.
        if (TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
        } else {
            this.lastUpdateString = lastUpdateString;

            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(lastUpdateString);
            } catch (ParseException e) {
                LogHelper.logErrorWithException("ConversationItem", null, "Error setLastUpdateString", e);
                this.lastUpdate = null;
            }
        }
    }

    @Nullable
    public Long getDeletedTime() {
        return deletedTime;
    }

    public void setLinkedGroupId(long linkedGroupId) {
        this.linkedGroupId = linkedGroupId;
    }

    @Nullable
    public String getDeletedTimeString() {
        return deletedTimeString;
    }

    public void setLinkedToGroup(boolean linkedToGroup) {
        this.linkedToGroup = linkedToGroup;
    }

    public int getDomainId() {
        return domainId;
    }

    /**
     * The int parameter widens into the long field, so sequences beyond int range cannot be stored
     * here.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getDisplayOrder() {
        return displayOrder;
    }

    public void setParticipants(ArrayList<Participant> participants) {
        this.participants = participants;
    }

    public long getItemId() {
        return itemId;
    }

    public void setRecipientDetails(RecipientDetails recipientDetails) {
        this.recipientDetails = recipientDetails;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Nullable
    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    @Nullable
    public String getLastMessageTimeString() {
        return lastMessageTimeString;
    }

    public void setTotalMessagesCount(int totalMessagesCount) {
        this.totalMessagesCount = totalMessagesCount;
    }

    public long getLastMessageTimeOrZero() {
        // Returns 0 when lastMessageTime is null, so the result is always a primitive long.
        return lastMessageTime != null ? lastMessageTime : 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    @Nullable
    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public Long getLastUpdateOrZero() {
        // Unlike getLastMessageTimeOrZero this returns a boxed Long; the 0 branch is boxed too, so
        // the result is never null.
        return lastUpdate != null ? lastUpdate : 0;
    }

    public long getLinkedGroupId() {
        // 0 and -1 both read as no group, while 42 stays 42; toJson writes the raw field instead.
        return linkedGroupId == 0 ? -1 : linkedGroupId;
    }

    public long getSequence() {
        return sequence;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public RecipientDetails getRecipientDetails() {
        return recipientDetails;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotalMessagesCount() {
        return totalMessagesCount;
    }

    public int getType() {
        return type;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public static boolean isSecureParticipantOf(ConversationItem conversation, Participant participant) {
        // Both arguments are dereferenced, so neither may be null. True only when the
        // participant's type equals Recipient.Type.Secure.ordinal() and its recipientId equals the
        // conversation's currentMemberId.
        return participant.getType() == Recipient.Type.Secure.ordinal() && participant.getRecipientId() == conversation.currentMemberId;
    }

    public boolean hasSecureParticipantIn(List<Long> messagesRecipientIds) {
        // A null or empty participant list or id list returns false before the loop.
        if (participants != null && !participants.isEmpty() && messagesRecipientIds != null && !messagesRecipientIds.isEmpty()) {
            for (Participant participant : participants) {
                // getRecipientId is boxed for contains, so ids match by value: a Secure
                // participant with recipient 7 and ids [3, 7] gives true. Unlike
                // hasSecureParticipant this ignores currentMemberId.
                if (participant.getType() == Recipient.Type.Secure.ordinal() && messagesRecipientIds.contains(participant.getRecipientId()))
                    return true;
            }
        }

        return false;
    }

    public boolean hasSecureParticipant() {
        // True when some participant is of the Secure type and has currentMemberId as its
        // recipient. With currentMemberId left at 0, only a recipient id of 0 can match, and a
        // null list gives false.
        return participants != null && participants.stream().anyMatch(participant -> participant.getType() == Recipient.Type.Secure.ordinal() && participant.getRecipientId() == currentMemberId);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean hasLinkedGroup() {
        // Goes through getLinkedGroupId, so a stored 0 or -1 both give false; linkedToGroup plays
        // no part.
        return getLinkedGroupId() != -1;
    }

    public boolean isLinkedToGroup() {
        return linkedToGroup;
    }

    public boolean isSecure() {
        return secure;
    }
}
