/*
 * Describes one member of a conversation: the recipient, phone number, display name, role flags,
 * and the ids tying it to a conversation. toJson writes every field except muted, sending the
 * phone number through putPhoneNumber and the name through putText. equals and hashCode both use
 * all eleven fields, muted included. Two objects that differ only in muted are therefore unequal
 * even though their JSON is the same.
 */
package app.conversation;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import app.contacts8.BaseDao;
import app.model4.JsonSerializable;

import java.util.Objects;

import org.json.JSONObject;

public class Participant implements JsonSerializable {
    public long recipientId;
    public String phoneNumber;
    public String displayName;
    public boolean initiator;
    public boolean admin;
    public boolean removed;
    public long addedByMemberId;
    public boolean muted;
    /**
     * Compared against Recipient.Type ordinals, as ConversationItem's secure checks do.
     */
    public int type;
    public long participantId;
    public long conversationId;

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            put("ConversationId", conversationId, jsonObject);
            put("Type", type, jsonObject);
            put("RecipientId", recipientId, jsonObject);
            put("IsInitiator", initiator, jsonObject);
            put("IsAdmin", admin, jsonObject);
            put("IsRemoved", removed, jsonObject);
            put("AddedByMemberId", addedByMemberId, jsonObject);
            putPhoneNumber("PhoneNumber", phoneNumber, jsonObject);
            putText("DisplayName", displayName, jsonObject);
            put("Id", participantId, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAddedByMemberId() {
        return addedByMemberId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getParticipantId() {
        return participantId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public int getType() {
        return type;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getMutedCode() {
        // Turns the muted flag into an int through BaseDao.booleanToInt; the numbers used come
        // from that helper.
        return BaseDao.booleanToInt(muted);
    }

    public boolean isInitiator() {
        return initiator;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setAddedByMemberId(long addedByMemberId) {
        this.addedByMemberId = addedByMemberId;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so a subclass instance never equals a plain
        // Participant.
        if (o == null || getClass() != o.getClass()) return false;
        Participant that = (Participant) o;
        // Primitives are compared with == and the two Strings with Objects.equals, so null on both
        // sides counts as equal.
        return type == that.type &&
                recipientId == that.recipientId &&
                initiator == that.initiator &&
                admin == that.admin &&
                participantId == that.participantId &&
                conversationId == that.conversationId &&
                removed == that.removed &&
                addedByMemberId == that.addedByMemberId &&
                muted == that.muted &&
                Objects.equals(phoneNumber, that.phoneNumber) &&
                Objects.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. Every field is mutable, so
        // changing one while the object is in a HashSet or used as a HashMap key leaves it under
        // the wrong hash.
        return Objects.hash(type, recipientId, initiator, admin, participantId, conversationId, removed, addedByMemberId, phoneNumber, displayName, muted);
    }
}
