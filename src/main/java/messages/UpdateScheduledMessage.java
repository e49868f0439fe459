/*
 * Carries an edit to a scheduled message and renders it in two forms: toJson builds the request
 * body for the server, and toContentValues builds the local database row. Callers set fields
 * through the chaining with* methods or the setters, and then check isValid. isValid needs
 * scheduledTimeIso, which only setScheduledTime fills. A null or empty list leaves its key out of
 * the JSON. equals and hashCode cover all fields declared here except logTag, plus the JsonEntity
 * state.
 */
package messages;

import android.content.ContentValues;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.schedule.ScheduledMessageRecipient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.UrlBuilder;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateScheduledMessage extends JsonEntity {
    /**
     * Per-instance tag holding the simple class name, used by every log call in this class.
     */
    public final String logTag = UpdateScheduledMessage.class.getSimpleName();
    @Nullable
    public List<Long> addedConversationIds;
    @Nullable
    public List<Long> deletedConversationIds;
    /**
     * Nullable so that an unset type can be told apart: it is sent as JSON null and stored as -1
     * through getType.
     */
    @Nullable
    public Integer type;
    public String subject;
    @Nullable
    public List<ScheduledMessageRecipient> recipients;
    @Nullable
    public List<Long> deletedRecipientIds;
    @Nullable
    public String body;
    public boolean urgent;
    public long messageId;
    /** The member who sends the message; the stored copy is found by it. */
    public long senderId;
    /**
     * Set it through setScheduledTime so that scheduledTimeIso stays in step; assigning this
     * public field directly leaves the ISO text, which is what toJson sends, unchanged.
     */
    public long scheduledTime;
    public String scheduledTimeIso;

    public UpdateScheduledMessage() {
        super(0);
    }

    /**
     * Sets the inherited entityKey after the no-arg constructor has run.
     */
    public UpdateScheduledMessage(long messageKey) {
        this();
        this.entityKey = messageKey;
    }

    /**
     * Each with* method calls the matching setter and returns this, so a full edit can be built in
     * one chained expression; in the same way, withScheduledTime also fills scheduledTimeIso.
     */
    public UpdateScheduledMessage withAddedConversationIds(List<Long> addedConversationIds) {
        setAddedConversationIds(addedConversationIds);
        return this;
    }

    public UpdateScheduledMessage withDeletedConversationIds(List<Long> deletedConversationIds) {
        setDeletedConversationIds(deletedConversationIds);
        return this;
    }

    public UpdateScheduledMessage withType(@Nullable Integer type) {
        setType(type);
        return this;
    }

    public UpdateScheduledMessage withSubject(String subject) {
        setSubject(subject);
        return this;
    }

    public UpdateScheduledMessage withRecipients(List<ScheduledMessageRecipient> recipients) {
        setRecipients(recipients);
        return this;
    }

    public UpdateScheduledMessage withDeletedRecipientIds(List<Long> deletedRecipientIds) {
        setDeletedRecipientIds(deletedRecipientIds);
        return this;
    }

    public UpdateScheduledMessage withBody(String body) {
        setBody(body);
        return this;
    }

    public UpdateScheduledMessage withUrgent(boolean urgent) {
        setUrgent(urgent);
        return this;
    }

    public UpdateScheduledMessage withMessageId(long messageId) {
        setMessageId(messageId);
        return this;
    }

    public UpdateScheduledMessage withScheduledTime(long scheduledTime) {
        setScheduledTime(scheduledTime);
        return this;
    }

    @Override
    @Nullable
    public JSONObject toJson(boolean testSend) {
        try {
            JSONObject jObj = super.toJson(testSend);

            // Lists are sent only when non-null and non-empty; for example, an empty
            // deletedConversationIds leaves "DeletedConversationIds" out of the body, just as null
            // does.
            if (addedConversationIds != null && !addedConversationIds.isEmpty()) {
                // Inside this block the local JSONArray hides the field of the same name, which is
                // why the loop reads this.addedConversationIds.
                JSONArray addedConversationIds = new JSONArray();
                for (Long addedConversationId : this.addedConversationIds) {
                    addedConversationIds.put(addedConversationId);
                }
                jObj.put("AddedConversationIds", addedConversationIds);
            }

            if (deletedConversationIds != null && !deletedConversationIds.isEmpty()) {
                JSONArray deletedConversationIds = new JSONArray();
                for (Long deletedConversationId : this.deletedConversationIds) {
                    deletedConversationIds.put(deletedConversationId);
                }
                jObj.put("DeletedConversationIds", deletedConversationIds);
            }

            // For a null type this passes JSONObject.NULL instead of skipping the key, unlike the
            // list blocks.
            putValue("Type", type == null ? JSONObject.NULL : type, jObj);
            putString("Subject", subject, jObj, testSend);
            putValue("Id", messageId, jObj);

            if (recipients != null && !recipients.isEmpty()) {
                JSONArray jsonRecipients = new JSONArray();
                for (ScheduledMessageRecipient recipient : recipients) {
                    // Each recipient is converted through the inherited toJsonValue, and the array
                    // is sent under "AddedRecipients".
                    jsonRecipients.put(toJsonValue(recipient));
                }
                jObj.put("AddedRecipients", jsonRecipients);
            }
            if (deletedRecipientIds != null && !deletedRecipientIds.isEmpty()) {
                JSONArray deletedRecipientIds = new JSONArray();
                for (Long deletedRecipientId : this.deletedRecipientIds) {
                    deletedRecipientIds.put(deletedRecipientId);
                }
                jObj.put("DeletedRecipientIds", deletedRecipientIds);
            }
            putString("Body", body, jObj, testSend);
            putValue("IsUrgent", urgent, jObj);
            // The server receives the ISO text made by setScheduledTime, not the raw scheduledTime
            // number.
            putString("ScheduledTime", scheduledTimeIso, jObj, testSend);
            return jObj;
        } catch (Exception e) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString());
            return null;
        }
    }

    @Override
    public void setActionName(String actionName) {
        // The action is built by UrlBuilder from the caller's name and the fixed operation name
        // "UpdateScheduledMessage".
        this.action = UrlBuilder.buildUrl(actionName, "UpdateScheduledMessage");
    }

    @Nullable
    public List<Long> getAddedConversationIds() {
        return addedConversationIds;
    }

    public void setAddedConversationIds(List<Long> addedConversationIds) {
        this.addedConversationIds = addedConversationIds;
    }

    @Nullable
    public List<Long> getDeletedConversationIds() {
        return deletedConversationIds;
    }

    public void setDeletedConversationIds(List<Long> deletedConversationIds) {
        this.deletedConversationIds = deletedConversationIds;
    }

    public int getType() {
        // Maps an unset type to -1, and toContentValues relies on this, so the row gets -1 where
        // the JSON carries null.
        return type == null ? -1 : type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Nullable
    public List<ScheduledMessageRecipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<ScheduledMessageRecipient> recipients) {
        this.recipients = recipients;
    }

    @Nullable
    public List<Long> getDeletedRecipientIds() {
        return deletedRecipientIds;
    }

    public void setDeletedRecipientIds(List<Long> deletedRecipientIds) {
        this.deletedRecipientIds = deletedRecipientIds;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setType(@Nullable Integer type) {
        this.type = type;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
        // Derives the ISO text from the stored number. A null or empty result is only logged here,
        // and isValid later rejects the message.
        this.scheduledTimeIso = DatabaseUtils2.formatUtcMillisValue(scheduledTime);

        if(this.scheduledTimeIso == null || this.scheduledTimeIso.isEmpty()){
            LogHelper.warnCategorized(logTag,null,"scheduledTimeIso parsed as NULL or empty");
        }
    }

    /**
     * Check if entity has all required fields
     * @return True if entity is valid to be updated
     */
    public boolean isValid(){

        // A null or empty recipients list passes; otherwise the first recipient whose
        // hasRecipient() is false ends the check with false.
        if(recipients != null && !recipients.isEmpty()){
            for (ScheduledMessageRecipient recipient : recipients) {
                if(!recipient.hasRecipient()){
                    LogHelper.warnCategorized(logTag, null, "Validate: recipient entity is wrong: "+ recipient.toString());
                    return false;
                }
            }
        }
        // Fails when setScheduledTime was never called or produced no text; for example, new
        // UpdateScheduledMessage(5).withBody("x") stays invalid until a scheduled time is set.
        if(scheduledTimeIso == null || scheduledTimeIso.isEmpty()){
            LogHelper.warnCategorized(logTag, null, "Validate: scheduledTimeIso is NULL or empty");
            return false;
        }
        return true;
    }

    @NonNull
    public ContentValues toContentValues(){
        // The row holds only type, subject, body, urgency as an int and the numeric scheduled
        // time; ids, recipients and conversation changes are not part of it.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseTable.ScheduledMessageColumns.TYPE.name(), getType());
        contentValues.put(DatabaseTable.ScheduledMessageColumns.SUBJECT.name(), getSubject());
        contentValues.put(DatabaseTable.ScheduledMessageColumns.BODY.name(), getBody());
        contentValues.put(DatabaseTable.ScheduledMessageColumns.IS_URGENT.name(), BaseDao.booleanToInt(isUrgent()));
        contentValues.put(DatabaseTable.ScheduledMessageColumns.SCHEDULED_TIME.name(), getScheduledTime());
        return contentValues;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals an
        // UpdateScheduledMessage, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UpdateScheduledMessage that = (UpdateScheduledMessage) o;
        return urgent == that.urgent
                && messageId == that.messageId
                && scheduledTime == that.scheduledTime
                && Objects.equals(addedConversationIds,that.addedConversationIds)
                && Objects.equals(deletedConversationIds,that.deletedConversationIds)
                && Objects.equals(type,that.type)
                && Objects.equals(subject,that.subject)
                && Objects.equals(recipients,that.recipients)
                && Objects.equals(deletedRecipientIds,that.deletedRecipientIds)
                && Objects.equals(body,that.body)
                && Objects.equals(scheduledTimeIso,that.scheduledTimeIso);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus super.hashCode(), so equal objects
        // give equal hashes.
        return Objects.hash(super.hashCode(),
                addedConversationIds,
                deletedConversationIds,
                type,
                subject,
                recipients,
                deletedRecipientIds,
                body,
                urgent,
                messageId,
                scheduledTime,
                scheduledTimeIso);
    }
}
