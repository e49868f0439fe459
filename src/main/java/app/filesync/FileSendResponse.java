/*
 * Holds the outcome of sending one file on top of ContactResult. It keeps identifiers and a MIME
 * type, plus a receipt time held both as the raw string and as a parsed Long. Sent and delivered
 * times are plain longs, and failure, retry, pending and cancel flags record the state of the
 * send. setReceiptTimeString is the only path that fills receiptTime, parsing with
 * DatabaseUtils2.parseLegacyDate. toJson writes a subset of these fields over the parent's JSON.
 */
package app.filesync;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

import app.data.DatabaseUtils2;

import app.log.LogHelper;

import app.model4.ContactResult;

/**
 * Deprecated, so new code that references this class draws compiler deprecation warnings.
 */
@Deprecated
public class FileSendResponse extends ContactResult {

    // #region Members

    public boolean cancelled = false;

    /**
     * Primitive, so an unset delivered time reads as 0 rather than null, unlike receiptTime.
     */
    public long deliveredTime;

    public String downloadUrl;

    public String errorDetail = null;

    public long fileId;

    public boolean failed = false;

    public String failureReason = null;

    public boolean pendingResponse = false;

    public boolean retryable = false;

    public long messageId;

    public String mimeType;

    public Long receiptTime;

    public String receiptTimeString;

    public String trackingId;

    /**
     * Primitive like deliveredTime and defaulting to 0; toJson does not serialize it.
     */
    public long sentTime;

    // #region Getters/Setters
    /** FileApiClient.sendFile stores the display file name in downloadUrl. */
    public String getFileName() {
        // Returns the same field as getDownloadUrl.
        return downloadUrl;
    }


    public Long getReceiptTime() {
        return receiptTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getDeliveredTime() {
        return deliveredTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setDeliveredTime(long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getFileId() {
        return fileId;
    }

    @Nullable
    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isFailed() {
        return this.failed;
    }

    public boolean isPendingResponse() {
        return pendingResponse;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPendingResponse(boolean pendingResponse) {
        this.pendingResponse = pendingResponse;
    }

    /**
     * Empty or null input clears both receipt fields. Otherwise the string is stored and then
     * parsed; a ParseException is logged under SendFileResponseHandler and receiptTime is left
     * null.
     */
    public void setReceiptTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
        } else {
            this.receiptTimeString = value;

            try {
                this.receiptTime = DatabaseUtils2.parseLegacyDate(this.receiptTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException("SendFileResponseHandler", null, "Error setReceiptTimeString", ex);
                this.receiptTime = null;
            }
        }
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
    // #endregion Getters/Setters

    // #region Methods

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            // Adds eight keys to the parent's object; cancelled, retryable, errorDetail,
            // downloadUrl, sentTime and deliveredTime are not written here.
            JSONObject result = super.toJson();
            putValue("TrackingId", this.trackingId, result);
            putValue("MessageId", this.messageId, result);
            putValue("FileId", this.fileId, result);
            // The receipt time goes out as the raw string, so a value that failed to parse is
            // still sent as given.
            putValue("ReceiptTime", this.receiptTimeString, result);
            putValue("IsFailed", this.failed, result);
            putValue("IsPendingResponse", this.pendingResponse, result);
            putValue("FailureReason", this.failureReason, result);
            // The MIME type is written under the key MimeType_internal rather than MimeType.
            putValue("MimeType_internal", this.mimeType, result);
            return result;
        } catch (Exception ex) {
            // On any exception the partial object is dropped, and null is returned after
            // handleJsonError.
            handleJsonError(ex);
            return null;
        }
    }


    // #endregion Methods
}
