/*
 * Holds one message receipt row: which message in which conversation a receiving participant got,
 * with its status values and time stamps. The ContentValues constructor reads every column by its
 * MessageReceiptColumns name. After that, the getters and setters expose the plain fields without
 * validation or conversion, and the time values stay as the strings stored in the row.
 */
package app.model3;

import android.content.ContentValues;

import app.db.schema.DatabaseTable;

public class MessageReceipt {

    public String createTime;
    public int domainId;
    public long conversationId;
    public long receiverParticipantId;
    public long messageId;
    public int lastStatus;
    /**
     * Kept as the stored int rather than a boolean; this class gives its values no meaning of
     * their own.
     */
    public int delivered;
    public String receiptTime ;
    public String readTime;
    public String lastUpdate;

    /**
     * The int and long fields unbox the ContentValues result, so a missing or unconvertible
     * DOMAIN_ID, CONVERSATION_ID, RECEIVER_PARTICIPANT_ID, MESSAGE_ID, LAST_STATUS or DELIVERED
     * column throws NullPointerException. The string fields accept absent columns and simply stay
     * null.
     */
    public MessageReceipt(ContentValues values) {

        createTime = values.getAsString(DatabaseTable.MessageReceiptColumns.CREATE_TIME.name());
        domainId = values.getAsInteger(DatabaseTable.MessageReceiptColumns.DOMAIN_ID.name());
        conversationId = values.getAsLong(DatabaseTable.MessageReceiptColumns.CONVERSATION_ID.name());
        receiverParticipantId = values.getAsLong(DatabaseTable.MessageReceiptColumns.RECEIVER_PARTICIPANT_ID.name());
        messageId = values.getAsLong(DatabaseTable.MessageReceiptColumns.MESSAGE_ID.name());
        lastStatus = values.getAsInteger( DatabaseTable.MessageReceiptColumns.LAST_STATUS.name());
        delivered = values.getAsInteger( DatabaseTable.MessageReceiptColumns.DELIVERED.name());
        receiptTime = values.getAsString( DatabaseTable.MessageReceiptColumns.RECEIPT_TIME.name());
        readTime = values.getAsString( DatabaseTable.MessageReceiptColumns.READ_TIME.name());
        lastUpdate = values.getAsString( DatabaseTable.MessageReceiptColumns.LAST_UPDATE.name());

    }

    public long getConversationId() {
        return conversationId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelivered() {
        return delivered;
    }

    public int getDomainId() {
        return domainId;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public long getReceiverParticipantId() {
        return receiverParticipantId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setReceiverParticipantId(long receiverParticipantId) {
        this.receiverParticipantId = receiverParticipantId;
    }
}
