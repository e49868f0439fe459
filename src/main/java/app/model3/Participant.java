/*
 * Holds one participant of a conversation, read from a ContentValues row keyed by the name() of
 * each ConversationParticipantColumns constant, or built empty and filled through setters.
 * Equality and hashing cover all eight fields, so two instances match only when every id, the type
 * and the three flags agree, which makes them usable as keys in hash-based collections.
 */
package app.model3;

import android.content.ContentValues;

import app.contacts8.BaseDao;
import app.db.schema.DatabaseTable;

import java.util.Objects;

public class Participant {
    public long conversationId;
    public int type;
    public long memberId;
    public long standardContactId;
    public boolean initiator;
    public boolean admin;
    public long participantId;
    public boolean externalStandard;

    /**
     * Every field is primitive, so each column must be present and non-null; a missing value from
     * getAsLong or getAsInteger fails on unboxing. The three flags go through BaseDao.isPositive.
     */
    public Participant(ContentValues row) {
        conversationId = row.getAsLong(DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID.name());
        type = row.getAsInteger(DatabaseTable.ConversationParticipantColumns.TYPE.name());
        memberId = row.getAsLong(DatabaseTable.ConversationParticipantColumns.MEMBER_ID.name());
        standardContactId = row.getAsLong(DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name());
        initiator = BaseDao.isPositive(row.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_INITIATOR.name()));
        admin = BaseDao.isPositive(row.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_ADMIN.name()));
        participantId = row.getAsLong(DatabaseTable.ConversationParticipantColumns.PARTICIPANT_ID.name());
        externalStandard = BaseDao.isPositive(row.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name()));
    }

    public Participant() {

    }

    public long getConversationId() {
        return conversationId;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getParticipantId() {
        return participantId;
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain Participant, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Participant that = (Participant) o;
        return conversationId == that.conversationId &&
                type == that.type &&
                participantId == that.participantId &&
                memberId == that.memberId &&
                standardContactId == that.standardContactId &&
                initiator == that.initiator &&
                admin == that.admin &&
                externalStandard == that.externalStandard;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isExternalStandard() {
        return externalStandard;
    }

    public boolean isInitiator() {
        return initiator;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal participants always get
        // equal hash codes; keep the two lists in step when adding a field.
        return Objects
                .hash(conversationId, type, participantId, memberId, standardContactId, initiator, admin, externalStandard);
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setExternalStandard(boolean externalStandard) {
        this.externalStandard = externalStandard;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    /**
     * Takes an int, which widens to the long field, so member ids outside the int range cannot be
     * set through this method.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
