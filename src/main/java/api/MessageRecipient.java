/*
 * Holds one recipient's delivery state for a message: receiver details, type and status codes,
 * flags, and a series of lifecycle timestamps. Each timestamp is stored twice, as the raw string
 * and as a parsed Long; the string setters clear both on null or empty input, otherwise keep the
 * string and parse it, leaving the Long null when parsing fails. Blocked, expired, failed,
 * pending-response, pending-review and reviewed times use DatabaseUtils2.parseDate, while created,
 * last-update, read and receipt times use parseLegacyDate. toJson serialises the string forms, not
 * the parsed values.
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

import org.json.JSONObject;

public class MessageRecipient implements JsonSerializable {

    /**
     * Written to JSON as "Id"; stays 0 until setId is called.
     */
    public long id;
    /**
     * Starts as an empty ReceiverDetails, so toJson has an object to nest unless
     * setReceiverDetails replaces it.
     */
    public ReceiverDetails receiverDetails = new ReceiverDetails();
    /**
     * Null means unset or unparseable; the plain Long setter and the string setter can leave this
     * and createdTimeString out of step.
     */
    public Long createdTime;
    public String createdTimeString;
    public long messageId;
    /**
     * type and status are plain int codes copied as given and written to JSON unchanged.
     */
    public int type;
    public int status;
    public Long pendingReviewTime;
    public String pendingReviewTimeString;
    public Long reviewedTime;
    public String reviewedTimeString;
    public Long pendingResponseTime;
    public String pendingResponseTimeString;
    public Long expiredTime;
    public String expiredTimeString;
    public Long failedTime;
    public String failedTimeString;
    /**
     * Free text with no paired timestamp; copied as given, null allowed.
     */
    public String failureReason;
    public Long blockedTime;
    public String blockedTimeString;
    public Long receiptTime;
    public String receiptTimeString;
    public Long readTime;
    public String readTimeString;
    public Long lastUpdate;
    public String lastUpdateString;
    /**
     * Null until one of the two setReceiverParticipantChannel overloads sets it.
     */
    public @Nullable ParticipantChannel receiverParticipantChannel;
    /**
     * isDomestic and isDispatched default to false and are written to JSON as booleans.
     */
    public boolean isDomestic;
    public boolean  isDispatched;

    public long getId() {
        return id;
    }

    public Long getPendingReviewTime() {
        return pendingReviewTime;
    }

    public String getPendingReviewTimeString() {
        return pendingReviewTimeString;
    }

    public Long getReadTime() {
        return readTime;
    }

    public String getReadTimeString() {
        return readTimeString;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public String getReceiptTimeString() {
        return receiptTimeString;
    }

    public ReceiverDetails getReceiverDetails() {
        return receiverDetails;
    }

    public @Nullable ParticipantChannel getReceiverParticipantChannel() {
        return receiverParticipantChannel;
    }

    public Long getReviewedTime() {
        return reviewedTime;
    }

    public String getReviewedTimeString() {
        return reviewedTimeString;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isDispatched() {
        return isDispatched;
    }

    public boolean isDomestic() {
        return isDomestic;
    }

    /**
     * Example: null or "" clears both fields; a non-empty string is kept even if it cannot be
     * parsed, so a non-null blockedTimeString with a null blockedTime marks a parse failure.
     */
    public void setBlockedTimeString(@Nullable String blockedTimeString) {
        if(TextUtils.isEmpty(blockedTimeString)) {
            this.blockedTimeString = null;
            this.blockedTime = null;
            return;
        }
        this.blockedTimeString = blockedTimeString;

        try {
            // TextUtils.isEmpty already returned false, so the string is non-null here and the
            // parse branch always runs.
            this.blockedTime = blockedTimeString != null ? DatabaseUtils2.parseDate(blockedTimeString) : null;
        } catch (ParseException e) {
            // The parse error is logged and swallowed; callers learn of it only through
            // getBlockedTime returning null.
            LogHelper.logErrorWithException("MessageRecipient", null, "Error blockedTimeString", e);
            this.blockedTime = null;
        }
    }

    /**
     * Changes only the number; createdTimeString keeps its old value, and toJson still writes that
     * string.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Same clear, keep and parse steps as the other string setters, but with parseLegacyDate
     * rather than parseDate.
     */
    public void setCreatedTimeString(@Nullable String createdTimeString) {
        if(TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
            return;
        }
        this.createdTimeString = createdTimeString;

        try {
            this.createdTime = createdTimeString != null ? DatabaseUtils2.parseLegacyDate(createdTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error setCreatedTimeString", e);
            this.createdTime = null;
        }
    }

    public void setDispatched(boolean dispatched) {
        isDispatched = dispatched;
    }

    public void setDomestic(boolean domestic) {
        isDomestic = domestic;
    }

    /**
     * Parsed with parseDate; on failure expiredTimeString stays set and expiredTime becomes null.
     */
    public void setExpiredTimeString(@Nullable String expiredTimeString) {
        if(TextUtils.isEmpty(expiredTimeString)) {
            this.expiredTimeString = null;
            this.expiredTime = null;
            return;
        }
        this.expiredTimeString = expiredTimeString;

        try {
            this.expiredTime = expiredTimeString != null ? DatabaseUtils2.parseDate(expiredTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error expiredTimeString", e);
            this.expiredTime = null;
        }
    }

    /**
     * Sets only the number; failedTimeString, which toJson writes, is left as it was.
     */
    public void setFailedTime(@Nullable Long failedTime) {
        this.failedTime = failedTime;
    }

    /**
     * Uses parseDate; null or empty input clears both failedTime and failedTimeString.
     */
    public void setFailedTimeString(@Nullable String failedTimeString) {
        if(TextUtils.isEmpty(failedTimeString)) {
            this.failedTimeString = null;
            this.failedTime = null;
            return;
        }
        this.failedTimeString = failedTimeString;

        try {
            this.failedTime = failedTimeString != null ? DatabaseUtils2.parseDate(failedTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error setFailedTimeString", e);
            this.failedTime = null;
        }
    }

    public void setFailureReason(@Nullable String failureReason) {
        this.failureReason = failureReason;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Sets only the number; lastUpdateString is unchanged.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Uses parseLegacyDate; an unparseable value leaves lastUpdateString set and lastUpdate null.
     */
    public void setLastUpdateString(@Nullable String lastUpdateString) {
        if(TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
            return;
        }
        this.lastUpdateString = lastUpdateString;

        try {
            this.lastUpdate = lastUpdateString != null ? DatabaseUtils2.parseLegacyDate(lastUpdateString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error setReadTimeString", e);
            this.lastUpdate = null;
        }
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * Writes the nested receiver details, the string timestamps, codes, flags, failure reason and
     * id; the parsed Long times are not written, so a time set only through a Long setter does not
     * appear. Any exception is passed to handleException and null is returned.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public @Nullable JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try{
            putObject("ReceiverDetails", receiverDetails, json);
            putValue("CreatedTime", createdTimeString, json);
            putValue("MessageId", messageId, json);
            putValue("Type", type, json);
            putValue("Status", status, json);
            putValue("PendingReviewTime", pendingReviewTimeString, json);
            putValue("ReviewedTime", reviewedTimeString, json);
            putValue("PendingResponseTime", pendingResponseTimeString, json);
            putValue("ExpiredTime", expiredTimeString, json);
            putValue("FailedTime", failedTimeString, json);
            putValue("BlockedTime", blockedTimeString, json);
            putValue("ReceiptTime",receiptTimeString , json);
            putValue("ReadTime", readTimeString, json);
            putValue("LastUpdate", lastUpdateString, json);
            putValue("ReceiverParticipantChannel", receiverParticipantChannel, json);
            putValue("IsDomestic", isDomestic, json);
            putValue("IsDispatched", isDispatched, json);
            putValue("FailureReason", failureReason, json);
            putValue("Id", id, json);

        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }

    /**
     * Uses parseDate; null or empty input clears both pending-response fields.
     */
    public void setPendingResponseTimeString(@Nullable String pendingResponseTimeString) {
        if(TextUtils.isEmpty(pendingResponseTimeString)) {
            this.pendingResponseTimeString = null;
            this.pendingResponseTime = null;
            return;
        }
        this.pendingResponseTimeString = pendingResponseTimeString;

        try {
            this.pendingResponseTime = pendingResponseTimeString != null ? DatabaseUtils2.parseDate(pendingResponseTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error pendingResponseTimeString", e);
            this.pendingResponseTime = null;
        }
    }

    /**
     * Uses parseDate for the pending-review pair; the string survives a failed parse while the
     * Long becomes null.
     */
    public void setPendingReviewTimeString(@Nullable String pendingReviewTimeString) {
        if(TextUtils.isEmpty(pendingReviewTimeString)) {
            this.pendingReviewTimeString = null;
            this.pendingReviewTime = null;
            return;
        }
        this.pendingReviewTimeString = pendingReviewTimeString;

        try {
            this.pendingReviewTime = pendingReviewTimeString != null ? DatabaseUtils2.parseDate(pendingReviewTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error pendingReviewTimeString", e);
            this.pendingReviewTime = null;
        }
    }

    /**
     * Sets only the number; readTimeString is unchanged.
     */
    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public void setReadTimeString(String readTimeString) {
        if(TextUtils.isEmpty(readTimeString)) {
            this.readTimeString = null;
            this.readTime = null;
            return;
        }
        this.readTimeString = readTimeString;

        try {
            this.readTime = readTimeString != null ? DatabaseUtils2.parseLegacyDate(readTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error setReadTimeString", e);
            this.readTime = null;
        }
    }

    /**
     * Sets only the number; toJson keeps writing receiptTimeString.
     */
    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * Uses parseLegacyDate; for example "" sets receiptTime and receiptTimeString to null.
     */
    public void setReceiptTimeString(@Nullable String receiptTimeString) {
        if(TextUtils.isEmpty(receiptTimeString)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
            return;
        }
        this.receiptTimeString = receiptTimeString;

        try {
            this.receiptTime = receiptTimeString != null ? DatabaseUtils2.parseLegacyDate(receiptTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error setReceiptTimeString", e);
            this.receiptTime = null;
        }
    }

    public void setReceiverDetails(ReceiverDetails receiverDetails) {
        this.receiverDetails = receiverDetails;
    }

    /**
     * Converts the int code through ParticipantChannel.fromValue; the result for an unknown code
     * depends on that method.
     */
    public void setReceiverParticipantChannel(int participantChannel) {
        this.receiverParticipantChannel = ParticipantChannel.fromValue(participantChannel);
    }

    public Long getBlockedTime() {
        return blockedTime;
    }

    /**
     * A null literal selects this overload, because null cannot convert to int; an int argument
     * selects the other one.
     */
    public void setReceiverParticipantChannel(@Nullable ParticipantChannel receiverParticipantChannel) {
        this.receiverParticipantChannel = receiverParticipantChannel;
    }

    public String getBlockedTimeString() {
        return blockedTimeString;
    }

    /**
     * Uses parseDate; a failure is logged and leaves reviewedTimeString set with reviewedTime
     * null.
     */
    public void setReviewedTimeString(@Nullable String reviewedTimeString) {
        if(TextUtils.isEmpty(reviewedTimeString)) {
            this.reviewedTimeString = null;
            this.reviewedTime = null;
            return;
        }
        this.reviewedTimeString = reviewedTimeString;

        try {
            this.reviewedTime = reviewedTimeString != null ? DatabaseUtils2.parseDate(reviewedTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("MessageRecipient", null, "Error reviewedTimeString", e);
            this.reviewedTime = null;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null when no created time was set, when the string was null or empty, or when the string
     * could not be parsed.
     */
    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public String getExpiredTimeString() {
        return expiredTimeString;
    }

    public Long getFailedTime() {
        return failedTime;
    }

    public String getFailedTimeString() {
        return failedTimeString;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public long getMessageId() {
        return messageId;
    }

    public Long getPendingResponseTime() {
        return pendingResponseTime;
    }

    public String getPendingResponseTimeString() {
        return pendingResponseTimeString;
    }
}
