/*
 * Describes the outcome of sending a message: a ContactResult extended with the message id, the
 * request that was sent, a tracking id, status flags, a failure reason, body text and several
 * timestamps. Receipt and sent times are kept as a string plus a parsed Long, and setting the
 * string parses it with DatabaseUtils2.parseLegacyDate. getBody prefers the explicit body text and
 * falls back to the request's body.
 */
package api;

import android.text.TextUtils;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model4.ContactResult;
import app.request.SendMessageRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

public class MessageSendResponse extends ContactResult {
    public long messageId;
    public SendMessageRequest content;
    public Long receiptTime;
    public String receiptTimeString;
    /**
     * A plain long with no string form or parser; only setAckTime changes it, and setSentTime and
     * setSentTimeString leave it alone.
     */
    public long ackTime;
    public Long sentTime;
    public String sentTimeString;
    public boolean pendingResponse;
    public boolean completed;
    public boolean flagged;
    public boolean blocked;
    public boolean expired;
    /**
     * Starts false, with a null reason, until setFailed and setFailureReason are called; the two
     * are set independently.
     */
    public boolean failed = false;
    public String failureReason = null;
    public String trackingId;
    @Nullable
    public String bodyText;
    public long timestamp;

    public MessageSendResponse(){
        super();
    }

    @Nullable
    public String getBodyText() {
        return bodyText;
    }

    /**
     * Returns bodyText if set, else the request's body, else an empty string; e.g. bodyText null
     * with a request body "hi" returns "hi". When bodyText is null, content must be set, because
     * getContentString dereferences it.
     */
    public @NonNull String getBody() {
        if (bodyText != null) {
            return bodyText;
        }
        else if (getContentString() != null) {
            return getContentString();
        } else {
            return "";
        }
    }

    /**
     * Returns the timestamp field, changed only by setTimestamp; toJson does not write it.
     */
    public long getTimestampLong() {
        return timestamp;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public long getMessageId() {
        return messageId;
    }

    public SendMessageRequest getContent() {
        return content;
    }

    /**
     * Throws NullPointerException when content has not been set.
     */
    public String getContentString() {
        return content.getBody();
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public String getReceiptTimeString() {
        return receiptTimeString;
    }

    public long getAckTime() {
        return ackTime;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public String getSentTimeString() {
        return sentTimeString;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isBlocked() {
        return blocked;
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

    public boolean isPendingResponse() {
        return pendingResponse;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setBodyText(@Nullable String bodyText) {
        this.bodyText = bodyText;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Extends the superclass JSON with tracking id, message id, the status flags, failure reason,
     * receipt time string and body; sentTime, ackTime, completed, timestamp and content are not
     * written. "Body" comes from bodyText alone, not the getBody fallback. Exceptions go to
     * handleException and return null.
     */
    @Override
    public @Nullable JSONObject toJson() {
        final JSONObject json;
        try {
            json = super.toJson();
            putValue("TrackingId", trackingId, json);
            putValue("MessageId", messageId, json);
            putValue("IsFailed", failed, json);
            putValue("FailureReason", failureReason, json);
            putValue("IsPendingResponse", pendingResponse, json);
            putValue("IsExpired", expired, json);
            putValue("IsFlagged", flagged, json);
            putValue("IsBlocked", blocked, json);
            putValue("ReceiptTime", receiptTimeString, json);
            putText("Body", bodyText, json);

        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setContent(SendMessageRequest content) {
        this.content = content;
    }

    public void setPendingResponse(boolean pendingResponse) {
        this.pendingResponse = pendingResponse;
    }

    /**
     * Sets only the number; receiptTimeString, which toJson writes, is unchanged.
     */
    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * Null or empty input clears both receipt fields; otherwise the string is kept and parsed, and
     * a parse failure is logged and leaves receiptTime null.
     */
    public void setReceiptTimeString(String receiptTimeString) {
        if (TextUtils.isEmpty(receiptTimeString)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
            return;
        }
        this.receiptTimeString = receiptTimeString;

        try {
            this.receiptTime = DatabaseUtils2.parseLegacyDate(receiptTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageSendResponseHandler", null, "Error setReceiptTimeString", e);
            this.receiptTime = null;
        }
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    /**
     * Stores its argument in sentTime only; sentTimeString is unchanged.
     */
    public void setSentTime(Long ackTime) {
        this.sentTime = ackTime;
    }

    /**
     * Same steps as setReceiptTimeString, applied to the sent-time pair: the argument becomes
     * sentTimeString and its parsed value sentTime.
     */
    public void setSentTimeString(String ackTimeString) {
        if (TextUtils.isEmpty(ackTimeString)) {
            this.sentTimeString = null;
            this.sentTime = null;
            return;
        }
        this.sentTimeString = ackTimeString;

        try {
            this.sentTime = DatabaseUtils2.parseLegacyDate(ackTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageSendResponseHandler", null, "Error setSentTimeString", e);
            this.sentTime = null;
        }
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
