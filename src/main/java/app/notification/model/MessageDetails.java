/*
 * Event that extends ActionEvent with message, file and conversation fields. The inherited
 * identifiers come from the positional constructor or the copy constructor, while the extra fields
 * are filled from a Bundle of strings by parseFromBundle or set one at a time. getFileId reuses
 * the parent's related entity id.
 */
package app.notification.model;

import android.os.Bundle;

import java.text.ParseException;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.data.DatabaseUtils2;

public class MessageDetails extends ActionEvent {

    /**
     * Log tag passed to LogHelper when converting the receipt time fails.
     */
    public static final String TAG = "b";
    public String contentType;
    public long contentLength;
    public long conversationId;
    public long messageId;
    public String fileName;
    public int fileType;
    public int messageType;
    public long receiptTime;

    public MessageDetails(String notificationValue,
                          String eventType,
                          String eventValue,
                          Bundle data,
                          String comments,
                          String domainId,
                          String memberId,
                          String actorId,
                          String actorType,
                          String organizationId) {
        // Arguments map by position onto ActionEvent's parameters; metadata starts null and
        // priority 0, so getExtraString returns null until setMetadata is called and
        // isHighPriority is false.
        super(notificationValue, eventType, eventValue, data, comments, domainId, memberId, actorId, actorType, organizationId, null, 0);
    }

    /**
     * Only the base fields are copied; the message fields stay zero or null until parseFromBundle
     * or the setters run.
     */
    public MessageDetails(ActionEvent actionEvent) {
        super(actionEvent);
    }

    public void parseFromBundle(Bundle data) {
        // Each numeric key must hold a decimal string: a missing key makes valueOf throw
        // NumberFormatException, which is not caught. Fields assigned before the failing key stay
        // set, so with MessageId "15" present but FileType absent, messageId is 15 and fileName is
        // set when the exception leaves the method.
        messageId = Long.valueOf(data.getString("MessageId"));
        fileName = data.getString("FileName");
        fileType = Integer.valueOf(data.getString("FileType"));
        contentLength = Long.valueOf(data.getString("ContentLength"));
        messageType = Integer.valueOf(data.getString("MessageType"));
        contentType = data.getString("ContentType");
        conversationId = Long.valueOf(data.getString("ConversationId"));
        try {
            // A missing ReceiptTime keeps the previous receiptTime, and a ParseException is logged
            // rather than thrown, so this key alone does not abort parsing.
            String dataStr = data.getString("ReceiptTime");
            if (dataStr != null)
                receiptTime = DatabaseUtils2.parseDate(dataStr);

        } catch (ParseException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "Converting receipt time data", e);
        }
    }

    /** A file event's related entity is the file, so its id is the file id. */
    public long getFileId() {
        return getRelatedEntityIdLong();
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public MessageDetails(ActionEvent actionEvent, int i) {
        super(actionEvent);
    }

}
