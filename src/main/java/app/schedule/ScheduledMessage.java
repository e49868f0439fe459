/*
 * Holds one scheduled message: its header fields, its timestamps in both string and millisecond
 * form, and a list of recipients. An instance can be built empty, set to a number of minutes from
 * now, deep-copied, or filled from database ContentValues. The string timestamp setters parse into
 * milliseconds and fall back to -1. The millisecond setters leave the strings alone, and toJson
 * sends only the strings. The integer type and status fields map by position onto the nested
 * MessageType and Status enums, which supply labels and colours from resources. The recipient
 * query methods derive id lists by filtering the recipients in their list order.
 */
package app.schedule;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.R;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.model2.SimpleDate;
import app.model2.TimeOfDay;
import app.model4.JsonSerializable;
import app.theme.ThemeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ScheduledMessage implements JsonSerializable, Serializable {
    public static final int LIMIT = 15;
    public static final String DEFAULT_TAG = "a";

    public long organizationId;
    public long senderMemberId;
    /**
     * Position of a MessageType constant, or -1 when no type is set; values outside 0..2 make
     * getTypeEnum return null.
     */
    public int type;
    @Nullable
    public String subject;
    @NonNull
    public String body;
    public boolean urgent;
    public boolean deleted;
    public boolean failed;
    public String failureReason;
    /**
     * Position of a Status constant; getStatusEnum and Status.fromCode turn it back into the enum
     * and return null when it is out of range.
     */
    public int status;
    public long messageId;
    public long domainId;
    /**
     * Each of the three timestamps is stored twice, as the text form and as parsed milliseconds;
     * the matching *Str setter keeps both in step, but the plain millisecond setters change only
     * the number.
     */
    public String lastUpdateStr;
    public long lastUpdate;
    public String scheduledTimeStr;
    public long scheduledTime;
    public String createdTimeStr;
    public long createdTime;
    /**
     * Never set to null by the constructors, and the recipient query methods iterate it without a
     * null check, so setRecipients must also be given a non-null list.
     */
    public ArrayList<ScheduledMessageRecipient> recipients;

    public ScheduledMessage() {
        this.type = -1;
        this.body = "";
        this.recipients = new ArrayList<>();
    }

    public ScheduledMessage(int minutesFromNow) {
        this();
        // The long literal makes the multiplication run in long arithmetic, so large offsets
        // cannot overflow an int; for example 30 minutes adds 30 * 60000 = 1,800,000 ms to the
        // current clock.
        scheduledTime = System.currentTimeMillis() + ( minutesFromNow * 60000L);
    }

    /**
     * Strings are shared, which is harmless because they are immutable. Each recipient is rebuilt
     * through its copy constructor, so edits to the copy's recipients do not reach the source. The
     * source's recipient list must be non-null.
     */
    public ScheduledMessage(ScheduledMessage src) {
        organizationId = src.organizationId;
        senderMemberId = src.senderMemberId;
        type = src.type;
        subject = src.subject;
        body = src.body;
        urgent = src.urgent;
        deleted = src.deleted;
        failed = src.failed;
        failureReason = src.failureReason;
        status = src.status;
        messageId = src.messageId;
        domainId = src.domainId;
        lastUpdateStr = src.lastUpdateStr;
        lastUpdate = src.lastUpdate;
        scheduledTimeStr = src.scheduledTimeStr;
        scheduledTime = src.scheduledTime;
        createdTimeStr = src.createdTimeStr;
        createdTime = src.createdTime;
        recipients = new ArrayList<>();
        if( src.recipients.size() > 0 ) {
            for( ScheduledMessageRecipient srcRecipient : src.recipients ) {
                recipients.add(new ScheduledMessageRecipient(srcRecipient));
            }
        }
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public long getSenderMemberId() {
        return senderMemberId;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @NonNull
    public String getBody() {
        return body;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFailed() {
        return failed;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public Status getStatusEnum() {
        // Example: status 1 yields Active, while status 4 or -1 falls outside the four constants
        // and gives null rather than an exception.
        if( status >= 0 && status < Status.values().length ) {
            return Status.values()[status];
        }
        return null;
    }

    @Nullable
    public MessageType getTypeEnum() {
        if( type >= 0 && type < MessageType.values().length ) {
            return MessageType.values()[type];
        }
        return null;
    }

    /**
     * ContentValues.getAsLong and getAsInteger return null for an absent or null column, and
     * unboxing that into these primitive fields throws NullPointerException, so every numeric
     * column here must be present. Body alone gets a null fallback.
     */
    public ScheduledMessage(ContentValues values) {
        messageId = values.getAsLong(DatabaseTable.ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name());
        organizationId = values.getAsLong(DatabaseTable.ScheduledMessageColumns.ORGANIZATION_ID.name());
        domainId = values.getAsLong(DatabaseTable.ScheduledMessageColumns.DOMAIN_ID.name());
        senderMemberId = values.getAsLong(DatabaseTable.ScheduledMessageColumns.SENDER_MEMBER_ID.name());
        body = values.getAsString(DatabaseTable.ScheduledMessageColumns.BODY.name());
        if( body == null ) {
            body = "";
        }
        type = values.getAsInteger(DatabaseTable.ScheduledMessageColumns.TYPE.name());
        createdTime = values.getAsLong(DatabaseTable.ScheduledMessageColumns.CREATED_TIME.name());
        lastUpdate = values.getAsLong(DatabaseTable.ScheduledMessageColumns.UPDATED_TIME.name());
        scheduledTime = values.getAsLong(DatabaseTable.ScheduledMessageColumns.SCHEDULED_TIME.name());
        status = values.getAsInteger(DatabaseTable.ScheduledMessageColumns.STATUS.name());
        // The three flag columns are stored as integers and turned into booleans here through
        // BaseDao.isPositive.
        urgent = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ScheduledMessageColumns.IS_URGENT.name()));
        deleted = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ScheduledMessageColumns.IS_DELETED.name()));
        failed = BaseDao.isPositive(values.getAsInteger(DatabaseTable.ScheduledMessageColumns.IS_FAILED.name()));
        failureReason = values.getAsString(DatabaseTable.ScheduledMessageColumns.FAILURE_REASON.name());
        subject = values.getAsString(DatabaseTable.ScheduledMessageColumns.SUBJECT.name());
        // Recipients are not part of these values and start empty, and the three timestamp strings
        // stay null; callers load recipients separately if needed.
        recipients = new ArrayList<>();
    }

    @Nullable
    public SimpleDate getScheduledDate() {
        // A scheduled time of 0 or the -1 written after an empty or unparseable string both count
        // as unset and give null.
        if( scheduledTime > 0 ) {
            return SimpleDate.fromMillis(scheduledTime);
        }
        return null;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    @Nullable
    public TimeOfDay getScheduledDateTime() {
        // Uses the same unset rule as getScheduledDate: anything at or below 0 gives null.
        if( scheduledTime > 0 ) {
            return TimeOfDay.fromMillis(scheduledTime);
        }
        return null;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public long getDomainId() {
        return domainId;
    }

    public void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        // Null is replaced with an empty string so body stays non-null for getBody and for the
        // isSameContent comparison.
        this.body = body != null ? body : "";
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setStatusCode(int status) {
        this.status = status;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setLastUpdateStr(String lastUpdateStr) {
        // Both null and an empty string clear the text and set the millisecond value to -1.
        if( TextUtils.isEmpty(lastUpdateStr) ) {
            this.lastUpdateStr = null;
            this.lastUpdate = -1;
        } else {
            this.lastUpdateStr = lastUpdateStr;
            try {
                // If parsing fails, the text is still kept but lastUpdate becomes -1, so the two
                // forms can disagree after bad input.
                this.lastUpdate = DatabaseUtils2.parseDate(lastUpdateStr);
            } catch (ParseException e) {
                this.lastUpdate = -1;
            }
        }
    }

    public void setLastUpdate(long lastUpdate) {
        // Only the number changes; toJson writes lastUpdateStr, so a value set only here does not
        // appear in the JSON.
        this.lastUpdate = lastUpdate;
    }

    /**
     * Same rules as setLastUpdateStr: empty input clears both forms, and a parse failure keeps the
     * text but stores -1, which getScheduledDate then treats as unset.
     */
    public void setScheduledTimeStr(String scheduledTimeStr) {
        if( TextUtils.isEmpty(scheduledTimeStr) ) {
            this.scheduledTimeStr = null;
            this.scheduledTime = -1;
        } else {
            this.scheduledTimeStr = scheduledTimeStr;
            try {
                this.scheduledTime = DatabaseUtils2.parseDate(scheduledTimeStr);
            } catch (ParseException e) {
                this.scheduledTime = -1;
            }
        }
    }

    /**
     * The number alone is updated, so scheduledTimeStr, which toJson sends, may still hold an
     * older value.
     */
    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    /**
     * Empty input clears both forms and a parse failure stores -1 while keeping the text, as in
     * the other two timestamp setters.
     */
    public void setCreatedTimeStr(String createdTimeStr) {
        if( TextUtils.isEmpty(createdTimeStr) ) {
            this.createdTimeStr = null;
            this.createdTime = -1;
        } else {
            this.createdTimeStr = createdTimeStr;
            try {
                this.createdTime = DatabaseUtils2.parseDate(createdTimeStr);
            } catch (ParseException e) {
                this.createdTime = -1;
            }
        }
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setRecipients(@NonNull ArrayList<ScheduledMessageRecipient> recipients) {
        this.recipients = recipients;
    }

    /**
     * Times are written in their string form, never as milliseconds. Any exception thrown while
     * filling the object is passed to handleError and the method returns null, so callers must
     * handle a null result. No partial JSON is returned.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            putValue("CreatedTime", createdTimeStr, json);
            putValue("OrganizationId", organizationId, json);
            putValue("SenderMemberId", senderMemberId, json);
            putValue("Type", type, json);
            putText("Subject", subject, json);
            putText("ScheduledTime", scheduledTimeStr, json);
            putText("Body", body, json);
            putValue("IsUrgent", urgent, json);
            putValue("IsDeleted", deleted, json);
            putValue("IsFailed", failed, json);
            putValue("FailureReason", failureReason, json);
            putValue("Status", status, json);
            putValue("LastUpdate", lastUpdateStr, json);
            putValue("Id", messageId, json);
            putValue("DomainId", domainId, json);
            putList("Recipients", recipients, json);
            return json;
        }
        catch (Exception e) {
            handleError(e);
        }
        return null;
    }

    public void setSenderMemberId(long senderMemberId) {
        this.senderMemberId = senderMemberId;
    }

    @NonNull
    public ArrayList<ScheduledMessageRecipient> getRecipients() {
        return recipients;
    }

    /**
     * Only ids above 0 are collected, so recipients of other kinds, which carry 0 or a negative
     * value here, are skipped; duplicates are kept in list order.
     */
    @NonNull
    public List<Long> getStandardContactIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for( ScheduledMessageRecipient recipient : recipients ) {
            if( recipient.getStandardContactId() > 0 ) {
                ids.add(recipient.getStandardContactId());
            }
        }
        return ids;
    }

    @NonNull
    public List<Long> getContactGroupIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for( ScheduledMessageRecipient recipient : recipients ) {
            if( recipient.getContactGroupId() > 0 ) {
                ids.add(recipient.getContactGroupId());
            }
        }
        return ids;
    }

    @NonNull
    public List<Long> getRecipientIdsOfKind(@NonNull ScheduledMessageRecipient.RecipientType type, @NonNull List<Long> selectedIds) {
        ArrayList<Long> ids = new ArrayList<>();
        long selectedId;

        for( ScheduledMessageRecipient recipient : recipients ) {
            // Reset for every recipient so a kind the switch does not handle compares as -1
            // instead of reusing the previous recipient's id.
            selectedId = -1;
            switch (type) {
                case ContactGroup:
                    selectedId = recipient.getContactGroupId();
                    break;
                case RegisteredMember:
                    selectedId = recipient.getMemberId();
                    break;
                case StandardContact:
                    selectedId = recipient.getStandardContactId();
                    break;
            }
            // The primitive id is boxed to Long before contains runs, and Long.equals then matches
            // it by value against the list.
            if( selectedIds.contains(selectedId) ) {
                ids.add(recipient.getParticipantId());
            }
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledMessage that = (ScheduledMessage) o;
        // Compares every field, including both forms of each timestamp and the recipient list,
        // whose comparison relies on the recipients' own equals.
        return organizationId == that.organizationId && senderMemberId == that.senderMemberId && type == that.type && urgent == that.urgent && deleted == that.deleted && failed == that.failed && status == that.status && messageId == that.messageId && domainId == that.domainId && lastUpdate == that.lastUpdate && scheduledTime == that.scheduledTime && createdTime == that.createdTime && Objects.equals(subject, that.subject) && Objects.equals(body, that.body) && Objects.equals(failureReason, that.failureReason) && Objects.equals(lastUpdateStr, that.lastUpdateStr) && Objects.equals(scheduledTimeStr, that.scheduledTimeStr) && Objects.equals(createdTimeStr, that.createdTimeStr) && Objects.equals(recipients, that.recipients);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages get equal hash codes.
        return Objects.hash(organizationId, senderMemberId, type, subject, body, urgent, deleted, failed, failureReason, status, messageId, domainId, lastUpdateStr, lastUpdate, scheduledTimeStr, scheduledTime, createdTimeStr, createdTime, recipients);
    }

    @Override
    public String toString() {
        return "ScheduledMessage{" +
                "organizationId=" + organizationId +
                ", senderMemberId=" + senderMemberId +
                ", type=" + type +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", urgent=" + urgent +
                ", deleted=" + deleted +
                ", failed=" + failed +
                ", failureReason='" + failureReason + '\'' +
                ", status=" + status +
                ", id=" + messageId +
                ", domainId=" + domainId +
                ", lastUpdateStr='" + lastUpdateStr + '\'' +
                ", lastUpdate=" + lastUpdate +
                ", scheduledTimeStr='" + scheduledTimeStr + '\'' +
                ", scheduledTime=" + scheduledTime +
                ", createdTimeStr='" + createdTimeStr + '\'' +
                ", createdTime=" + createdTime +
                ", recipients=" + recipients +
                '}';
    }

    @NonNull
    public List<Long> getRegisteredMemberIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for( ScheduledMessageRecipient recipient : recipients ) {
            // Only recipients with a member id above 0 contribute; the same member appearing twice
            // is listed twice.
            if( recipient.getMemberId() > 0 ) {
                ids.add(recipient.getMemberId());
            }
        }
        return ids;
    }

    @NonNull
    public List<Long> getGroupRecipientIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for( ScheduledMessageRecipient recipient : recipients ) {
            // Collects the conversation id of each recipient that has one above 0, in list order.
            if( recipient.getConversationId() > 0 ) {
                ids.add(recipient.getConversationId());
            }
        }
        return ids;
    }

    /**
     * A looser comparison than equals: it ignores sender, message id, domain id, the timestamp
     * strings and the recipients. Two messages that differ only in messageId therefore count as
     * the same content. Two nulls match, and a single null does not.
     */
    public static boolean isSameContent(@Nullable ScheduledMessage one, @Nullable ScheduledMessage other) {
        if( one == other ) return true;
        if( one == null || other == null ) return false;
        return one.organizationId == other.organizationId &&
                one.type == other.type &&
                one.urgent == other.urgent &&
                one.deleted == other.deleted &&
                one.failed == other.failed &&
                one.status == other.status &&
                one.lastUpdate == other.lastUpdate &&
                one.scheduledTime == other.scheduledTime &&
                one.createdTime == other.createdTime &&
                Objects.equals(one.subject, other.subject) &&
                Objects.equals(one.body, other.body) &&
                Objects.equals(one.failureReason, other.failureReason);
    }

    /**
     * Treats two messages as the same record when sender and message id both match, whatever their
     * content; it handles null the same way as isSameContent.
     */
    public static boolean isSameSenderMessage(@Nullable ScheduledMessage one, @Nullable ScheduledMessage other) {
        if( one == other ) return true;
        if( one == null || other == null ) return false;
        return one.senderMemberId == other.senderMemberId && one.messageId == other.messageId;
    }

    /**
     * Stored status codes are positions in this list (0 None, 1 Active, 2 InActive, 3 Processed),
     * so reordering or inserting constants changes the meaning of existing codes.
     */
    public enum Status {
        None, Active, InActive, Processed;

        @Nullable
        public static Status fromCode(int code) {
            // Same range check as getStatusEnum; codes outside 0..3 give null instead of throwing
            // ArrayIndexOutOfBoundsException.
            if( code >= 0 && code < values().length ) {
                return values()[code];
            }
            return null;
        }

        @NonNull
        public String getLabel(Context context) {
            switch (this) {
                case Active:
                    return context.getString(R.string.scheduledMessageStatusActive);
                case InActive:
                    return context.getString(R.string.scheduledMessageStatusInActive);
                case None:
                    return context.getString(R.string.scheduledMessageStatusNone);
                case Processed:
                    return context.getString(R.string.scheduledMessageStatusProcessed);
                default:
                    return context.getString(R.string.scheduledMessageStatusNone);
            }
        }

        @ColorInt
        public int getColor(Context context) {
            switch (this) {
                case Active:
                    return context.getColor(R.color.mainGreenColor);
                case InActive:
                    return ThemeUtils.getThemeColor(context,R.attr.colorError, context.getColor(R.color.errorColorDark));
                default:
                    return ThemeUtils.getThemeColor(context,android.R.attr.textColorSecondary, context.getColor(R.color.mainGrayColor));
            }
        }

        public static Status[] allStatuses() {
            // Lists the same four constants in the same order as values().
            return new Status[]{None, Active, InActive, Processed};
        }

        @ColorInt
        public static int getColorFor(int conditionType, Context context) {
            Status type = Status.fromCode(conditionType);
            if( type != null ) {
                return type.getColor(context);
            }
            return context.getColor(R.color.soft_grey);
        }

        /**
         * Unlike getLabel, this returns null for a code outside 0..3, so callers must check before
         * displaying it.
         */
        public static String getLabelFor(int conditionType, Context context) {
            Status type = Status.fromCode(conditionType);
            if( type != null ) {
                return type.getLabel(context);
            }
            return null;
        }
    }

    /**
     * The message's integer type is a position in this list (0 OneToOne, 1 Group, 2 Dispatch), so
     * the order must not change.
     */
    public enum MessageType {
        OneToOne, Group, Dispatch;
        public static MessageType[] allTypes() {
            return new MessageType[]{OneToOne, Group, Dispatch};
        }
    }


}
