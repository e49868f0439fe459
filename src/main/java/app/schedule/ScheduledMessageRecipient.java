/*
 * Models one recipient of a scheduled message, named through a member, standard contact or contact
 * group id plus a participant type code. Every id and the type default to -1, which the has
 * methods read as unset, and the setters for the three recipient ids also map 0 to -1. Instances
 * are created empty, as a copy, or from a database row in ContentValues, and can be written to
 * JSON. equals and hashCode use the same seven fields, so two recipients match only when all of
 * them agree.
 */
package app.schedule;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import androidx.annotation.Nullable;

import app.db.schema.DatabaseTable;
import app.model4.JsonSerializable;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/*
 * ScheduledMessageRecipient model class
 */
public class ScheduledMessageRecipient implements JsonSerializable, Serializable {

    public enum RecipientType {
        RegisteredMember,
        StandardContact,
        ContactGroup;

        /**
         * Returns a new array in declared order on each call, which is the same order
         * getRecipientType indexes by.
         */
        public static RecipientType[] allValues() {
            return new RecipientType[]{
                    RegisteredMember, StandardContact, ContactGroup
            };
        }
    }

    /**
     * -1 marks an unset value in every field; hasMemberId, hasStandardContactId and
     * hasContactGroupId compare against it.
     */
    public long participantId = -1;
    public long scheduledMessageId = -1;
    public int participantType = -1;
    public long memberId = -1;
    public long standardContactId = -1;
    public long contactGroupId = -1;
    public long conversationId = -1;



    /**
     * Copies all seven fields, so the copy equals the source.
     */
    public ScheduledMessageRecipient(ScheduledMessageRecipient recipient) {
        this.participantId = recipient.participantId;
        this.scheduledMessageId = recipient.scheduledMessageId;
        this.participantType = recipient.participantType;
        this.memberId = recipient.memberId;
        this.standardContactId = recipient.standardContactId;
        this.contactGroupId = recipient.contactGroupId;
        this.conversationId = recipient.conversationId;
    }

    public ScheduledMessageRecipient() {
    }

    public ScheduledMessageRecipient(ContentValues values) {
        // Read through getAsInteger and widened to long. Unlike the other columns there is no
        // fallback, so the row must contain this column or unboxing the null Integer throws.
        this.scheduledMessageId = values.getAsInteger(DatabaseTable.ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name());
        // Each optional column is read twice, once for the null test, and falls back to -1 when
        // absent. Participant id and type come through getAsInteger, the rest through getAsLong.
        this.participantId =
                values.getAsInteger(DatabaseTable.ScheduledMessageRecipientColumns.PARTICIPANT_ID.name()) != null ?
                        values.getAsInteger(DatabaseTable.ScheduledMessageRecipientColumns.PARTICIPANT_ID.name()) : -1;
        this.participantType =
                values.getAsInteger(DatabaseTable.ScheduledMessageRecipientColumns.PARTICIPANT_TYPE.name()) != null ?
                        values.getAsInteger(DatabaseTable.ScheduledMessageRecipientColumns.PARTICIPANT_TYPE.name()) : -1;
        this.memberId =
                values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.MEMBER_ID.name()) != null ?
                        values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.MEMBER_ID.name()) : -1;
        this.standardContactId =
                values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.STANDARD_CONTACT_ID.name()) != null ?
                        values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.STANDARD_CONTACT_ID.name()) : -1;
        this.contactGroupId =
                values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.CONTACT_GROUP_ID.name()) != null ?
                        values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.CONTACT_GROUP_ID.name()) : -1;
        this.conversationId =
                values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.CONVERSATION_ID.name()) != null ?
                        values.getAsLong(DatabaseTable.ScheduledMessageRecipientColumns.CONVERSATION_ID.name()) : -1;
    }

    public long getContactGroupId() {
        return contactGroupId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setParticipantType(int participantType) {
        this.participantType = participantType;
    }

    public void setMemberId(long memberId) {
        // 0 is treated as no id, so setMemberId(0) leaves hasMemberId false.
        this.memberId = memberId == 0 ? -1 : memberId;
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId == 0 ? -1 : standardContactId;
    }

    public void setContactGroupId(long contactGroupId) {
        this.contactGroupId = contactGroupId == 0 ? -1 : contactGroupId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getParticipantId() {
        return participantId;
    }

    public long getScheduledMessageId() {
        return scheduledMessageId;
    }

    public void setScheduledMessageId(long scheduledMessageId) {
        this.scheduledMessageId = scheduledMessageId;
    }

    public int getParticipantType() {
        return participantType;
    }

    public @Nullable RecipientType getRecipientType() {
        // participantType is used as an ordinal: 0 is RegisteredMember, 1 is StandardContact and 2
        // is ContactGroup. The default -1, or any value from 3 up, gives null.
        if (participantType >= 0 && participantType < RecipientType.values().length) {
            return RecipientType.values()[participantType];
        }
        return null;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    public boolean hasMemberId() {
        return memberId != -1;
    }

    public boolean hasStandardContactId() {
        return standardContactId != -1;
    }

    /**
     * True when at least one of the three recipient ids is set; participantId and conversationId
     * play no part.
     */
    public boolean hasRecipient() {
        return hasMemberId() || hasStandardContactId() || hasContactGroupId();
    }

    public boolean hasContactGroupId() {
        return contactGroupId != -1;
    }

    public long getConversationId() {
        return conversationId;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public @Nullable JSONObject toJson() {
        // Writes five fields and leaves out participantId and conversationId. Any exception while
        // filling the object is passed to handleException, and null is returned instead of a
        // partial object.
        JSONObject json = new JSONObject();
        try {
            putValue("ParticipantType", participantType, json);
            putValue("MemberId", memberId, json);
            putValue("StandardContactId", standardContactId, json);
            putValue("ContactGroupId", contactGroupId, json);
            putValue("ScheduledMessageId", scheduledMessageId, json);
        } catch (Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledMessageRecipient that = (ScheduledMessageRecipient) o;
        // All seven fields are compared, scheduledMessageId included, so the same contact on two
        // different scheduled messages gives unequal recipients.
        return participantType == that.participantType
                && participantId == that.participantId
                && memberId == that.memberId
                && standardContactId == that.standardContactId
                && contactGroupId == that.contactGroupId
                && conversationId == that.conversationId
                && scheduledMessageId == that.scheduledMessageId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(participantType, participantId,
                memberId, standardContactId, contactGroupId,
                conversationId, scheduledMessageId);
    }

    @Override public String toString() {
        return "ScheduledMessageRecipient{" + "participantType=" + participantType +
                ", participantId=" + participantId + ", memberId=" + memberId +
                ", standardContactId=" + standardContactId + ", contactGroupId=" + contactGroupId +
                ", conversationId=" + conversationId + ", scheduledMessageId=" + scheduledMessageId
                + '}';
    }
}
