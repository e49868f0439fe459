/*
 * Holds one conversation message, filled either from a database row through the ContentValues
 * constructor, where each value is read under the name() of a MessageColumns constant, or field by
 * field through setters after the no-arg constructor. The two constructors leave different
 * defaults: a row lacking the sync or template columns gives synced false and template id 0, while
 * the no-arg constructor gives true and -1. Paths to original files are packed into the single
 * '#'-separated string pathToOriginalFile; splitPaths and joinPaths convert between that string
 * and a list, and getPaths, getPath, setPaths and setPathToOriginalFile all go through them.
 */
package app.model3;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contacts8.BaseDao;
import app.db.schema.DatabaseTable;

import api.AttachedFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Message2 implements Serializable {
    public long id;
    /**
     * Boxed so an absent value stays null; getCreatedTime reports null as -1.
     */
    public Long createdTime;
    public long currentMemberId;
    public long conversationId;
    public Long senderParticipantId;
    /**
     * Set by the row constructor only when the row has the channel column; otherwise it stays
     * null.
     */
    @Nullable
    public ParticipantChannel senderParticipantChannel;
    /**
     * Boxed, like urgent and errorCode; getSenderType, isUrgent and getErrorCode unbox these, so
     * they throw a NullPointerException while the field is still null, as after the no-arg
     * constructor until the matching setter runs.
     */
    public Integer senderType;
    public int type;
    public String body;
    public Long sentTime;
    public String receiptTime;
    public String expirationTime;
    public Boolean urgent;
    public Integer errorCode;
    public String errorMessage;
    public boolean outgoing;
    public boolean recipientsReceipt;
    public boolean recipientsRead;
    public boolean recipientsFailed;
    public boolean recipientsPendingResponse;
    public boolean expired;
    public boolean deleted;
    /**
     * Null means no message id has been assigned; hasMessageId tests exactly that.
     */
    public Long messageId;
    public boolean failed;
    public String tempImageThumb;
    public ArrayList<AttachedFile> attachments;
    /**
     * All original-file paths joined with '#', e.g. "a.jpg#b.jpg"; null when cleared by
     * setPathToOriginalFile. Read it through getPaths rather than splitting by hand.
     */
    public String pathToOriginalFile;
    public boolean flagged;
    public boolean blocked;
    public boolean synced;
    /**
     * -1 after the no-arg constructor, but 0 when built from a row without the template column,
     * since the field then keeps Java's default.
     */
    public long messagingTemplateId;
    /** Where the message was sent from; null when it carries no location. */
    public Double latitude;
    public Double longitude;

    /**
     * ContentValues.getAsLong and getAsInteger return null for a missing or unconvertible value,
     * so the columns stored into primitive fields (id, current member id, conversation id, type)
     * must be present, or unboxing throws a NullPointerException. Flag columns are read as
     * integers and turned into booleans by BaseDao.isPositive.
     */
    public Message2(ContentValues row) {
        id = row.getAsLong(DatabaseTable.MessageColumns._id.name());
        createdTime = row.getAsLong(DatabaseTable.MessageColumns.CREATED_TIME.name());
        currentMemberId = row.getAsLong(DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name());
        conversationId = row.getAsLong(DatabaseTable.MessageColumns.CONVERSATION_ID.name());
        senderParticipantId = row.getAsLong(DatabaseTable.MessageColumns.SENDER_PARTICIPANT_ID.name());
        // Only this column, IS_SYNCED and MESSAGING_TEMPLATE_ID are checked with containsKey, so
        // rows from queries that omit them still load; every other column is read unconditionally.
        if (row.containsKey(DatabaseTable.MessageColumns.SENDER_PARTICIPANT_CHANNEL.name())) {
            senderParticipantChannel = ParticipantChannel.fromValue(
                    row.getAsInteger(DatabaseTable.MessageColumns.SENDER_PARTICIPANT_CHANNEL.name())
            );
        }
        senderType = row.getAsInteger(DatabaseTable.MessageColumns.SENDER_TYPE.name());
        type = row.getAsInteger(DatabaseTable.MessageColumns.TYPE.name());
        body = row.getAsString(DatabaseTable.MessageColumns.BODY.name());
        sentTime = row.getAsLong(DatabaseTable.MessageColumns.SENT_TIME.name());
        receiptTime = row.getAsString(DatabaseTable.MessageColumns.RECEIPT_TIME.name());
        expirationTime = row.getAsString(DatabaseTable.MessageColumns.EXPIRATION_TIME.name());
        urgent = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.URGENT.name()));
        errorCode = row.getAsInteger(DatabaseTable.MessageColumns.ERROR_CODE.name());
        errorMessage = row.getAsString(DatabaseTable.MessageColumns.ERROR_MESSAGE.name());
        outgoing = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_OUTGOING.name()));
        recipientsReceipt = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_RECEIPT.name()));
        recipientsRead = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_READ.name()));
        recipientsFailed = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_FAILED.name()));
        recipientsPendingResponse = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_PENDING_RESPONSE.name()));
        expired = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_EXPIRED.name()));
        deleted = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_DELETED.name()));
        messageId = row.getAsLong(DatabaseTable.MessageColumns.MESSAGE_ID.name());
        failed = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_FAILED.name()));
        tempImageThumb = row.getAsString(DatabaseTable.MessageColumns.TEMP_IMAGE_THUMB.name());
        pathToOriginalFile = row.getAsString(DatabaseTable.MessageColumns.PATH_TO_ORIGINAL_FILE.name());
        if (row.containsKey(DatabaseTable.MessageColumns.IS_SYNCED.name())) {
            synced = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.IS_SYNCED.name()));
        }
        if (row.containsKey(DatabaseTable.MessageColumns.MESSAGING_TEMPLATE_ID.name())) {
            messagingTemplateId = row.getAsLong(DatabaseTable.MessageColumns.MESSAGING_TEMPLATE_ID.name());
        }
        flagged = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.FLAGGED_CM.name()));
        blocked = BaseDao.isPositive(row.getAsInteger(DatabaseTable.MessageColumns.BLOCKED_CM.name()));

        // Attachments are not read from the row; the list starts empty so callers can add to it
        // without a null check.
        attachments = new ArrayList<>();
    }

    /**
     * Defaults for a message built in code: marked synced, with -1 as the template id.
     */
    public Message2() {
        synced = true;
        messagingTemplateId = -1L;
    }

    // Paths are stored as one string, separated by '#'
    @NonNull
    public static List<String> splitPaths(@Nullable String joinedPaths) {
        // Null, empty or whitespace-only input yields an empty, modifiable list.
        if (joinedPaths == null || joinedPaths.isBlank())
            return new ArrayList<>();
        // String.split drops trailing empty pieces but keeps inner ones: "a#b" gives [a, b], "a#"
        // gives [a], "a##b" gives [a, , b]. Stream.toList returns an unmodifiable list, so unlike
        // the blank case the caller cannot add to it.
        return Arrays.stream(joinedPaths.split("#")).toList();
    }

    @Nullable
    public static String joinPaths(@NonNull List<String> paths) {
        // "a" and "b" join to "a#b"; an empty list gives an empty string, which splitPaths reads
        // back as an empty list. A path that itself contains '#' comes back as two entries.
        return paths.stream().collect(Collectors.joining("#"));
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean hasMessageId() {
        return messageId != null;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public boolean isRecipientsFailed() {
        return recipientsFailed;
    }

    public boolean isRecipientsPendingResponse() {
        return recipientsPendingResponse;
    }

    public boolean isRecipientsRead() {
        return recipientsRead;
    }

    public boolean isRecipientsReceipt() {
        return recipientsReceipt;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTempImageThumb(String tempImageThumb) {
        this.tempImageThumb = tempImageThumb;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCurrentMemberId(long currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getBody() {
        return body;
    }

    public void setMessagingTemplateId(long messagingTemplateId) {
        this.messagingTemplateId = messagingTemplateId;
    }

    @Nullable
    public String getTempImageThumb() {
        return tempImageThumb;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public long getConversationId() {
        return conversationId;
    }

    /**
     * Null or blank input clears the field to null. Otherwise the single path goes through
     * setPaths; joining one element adds no separator, so the string is stored unchanged.
     */
    public void setPathToOriginalFile(@Nullable String pathToOriginalFile) {
        if (pathToOriginalFile == null || pathToOriginalFile.isBlank()) {
            this.pathToOriginalFile = null;
        } else {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(pathToOriginalFile);
            setPaths(pathList);
        }
    }

    public long getCreatedTime() {
        return createdTime != null ? createdTime : -1;
    }

    /**
     * An empty list stores an empty string, not null; getPaths still returns an empty list for it,
     * but getPathToOriginalFile returns "".
     */
    public void setPaths(@NonNull List<String> paths) {
        this.pathToOriginalFile = joinPaths(paths);
    }

    public long getCurrentMemberId() {
        return currentMemberId;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setRecipientsFailed(boolean recipientsFailed) {
        this.recipientsFailed = recipientsFailed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setRecipientsPendingResponse(boolean recipientsPendingResponse) {
        this.recipientsPendingResponse = recipientsPendingResponse;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setRecipientsRead(boolean recipientsRead) {
        this.recipientsRead = recipientsRead;
    }

    @Nullable
    public AttachedFile getFirstAttachment() {
        // Copes with both a null and an empty list; a message built from a row starts with an
        // empty list, so this gives null until an attachment is added.
        return attachments != null && !attachments.isEmpty() ? attachments.get(0) : null;
    }

    public void setRecipientsReceipt(boolean recipientsReceipt) {
        this.recipientsReceipt = recipientsReceipt;
    }

    public long getId() {
        return id;
    }

    /**
     * Stores the given list itself; getAttachments hands back the same instance, so changes
     * through either reference are shared.
     */
    public void setAttachments(ArrayList<AttachedFile> attachments) {
        this.attachments = attachments;
    }

    @Nullable
    public Long getMessageId() {
        return messageId;
    }

    /**
     * Converts the raw channel value through ParticipantChannel.fromValue, the same conversion the
     * row constructor uses.
     */
    public void setSenderParticipantChannel(int senderParticipantChannel) {
        this.senderParticipantChannel = ParticipantChannel.fromValue(senderParticipantChannel);
    }

    public long getMessagingTemplateId() {
        return messagingTemplateId;
    }

    public void setSenderParticipantChannel(@Nullable ParticipantChannel senderParticipantChannel) {
        this.senderParticipantChannel = senderParticipantChannel;
    }

    /**
     * @return the first stored path, or null if there is none
     */
    @Deprecated
    @Nullable
    public String getPath() {
        // Splits the whole stored string on each call; for "a.jpg#b.jpg" the result is "a.jpg".
        List<String> paths = getPaths();
        if (paths.isEmpty())
            return null;
        else
            return paths.get(0);
    }

    public void setSenderParticipantId(Long senderParticipantId) {
        this.senderParticipantId = senderParticipantId;
    }

    @NonNull
    public List<String> getPaths() {
        // Builds a new list from the stored string on each call, so editing the returned list
        // never changes this message; a non-empty result is unmodifiable.
        return splitPaths(pathToOriginalFile);
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    @Nullable
    public String getPathToOriginalFile() {
        return pathToOriginalFile;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public ArrayList<AttachedFile> getAttachments() {
        return attachments;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    public ParticipantChannel getSenderParticipantChannel() {
        return senderParticipantChannel;
    }

    public void setUrgent(boolean b) {
        this.urgent = b;
    }

    public Long getSenderParticipantId() {
        return senderParticipantId;
    }

    public int getSenderType() {
        return senderType;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public int getType() {
        return type;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public boolean getExpired() {
        return expired;
    }
}
