/*
 * Builds the AddScheduledMessage request. Callers fill the public fields, then call setAction
 * before getUrl, because action stays unset until then. buildJson adds the message fields to the
 * base request's JSON, and copy turns the same fields into an app.schedule.ScheduledMessage. Both
 * read a null urgent as false, while a null type becomes -1 in copy and is left out of the JSON.
 */
package messages;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;
import app.schedule.ScheduledMessageRecipient;

/**
 * Request that adds a scheduled message, or replaces it when messageId is set (action
 * AddScheduledMessage): its text, time, type, subject and recipients.
 */
public class AddScheduledMessageRequest extends BaseRequest {

    public final String logTag = AddScheduledMessageRequest.class.getSimpleName();

    /**
     * Left out of the JSON when null; when set it is sent as MessageId.
     */
    public Long messageId;
    public long senderId;
    public String body;
    public Boolean urgent;
    public long scheduledTime;
    public Integer type;
    public String subject;
    /**
     * May be null: copy then adds no recipients and buildJson sends an empty Recipients array.
     */
    public ArrayList<ScheduledMessageRecipient> recipients;
    /**
     * Sent as GroupRecipientIds only when not null; copy does not carry it over.
     */
    public List<Long> groupRecipientIds;

    public AddScheduledMessageRequest() {
        super();
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    /** The message this request adds, as a scheduled message of its member; server id and times are set by the caller. */
    public app.schedule.ScheduledMessage copy() {
        app.schedule.ScheduledMessage message = new app.schedule.ScheduledMessage();
        message.senderMemberId = senderId;
        message.body = body;
        message.urgent = urgent != null && urgent;
        message.scheduledTime = scheduledTime;
        message.type = type == null ? -1 : type;
        message.subject = subject;
        if (recipients != null) {
            for (ScheduledMessageRecipient recipient : recipients) {
                // Each recipient is rebuilt through the ScheduledMessageRecipient constructor, so
                // the message's list holds new objects rather than the request's own.
                message.recipients.add(new ScheduledMessageRecipient(recipient));
            }
        }
        return message;
    }

    public ArrayList<ScheduledMessageRecipient> getRecipients() {
        return recipients;
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "AddScheduledMessage");
    }

    public String getUrl() {
        return action;
    }

    public JSONObject getBody() {
        return toJson();
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            if (messageId != null) json.put("MessageId", messageId);
            json.put("SenderId", senderId);
            json.put("Body", body);
            json.put("IsUrgent", urgent != null && urgent);
            // The millisecond time is sent as the text that DatabaseUtils2.formatUtcMillisValue
            // makes of it.
            json.put("ScheduledTime", app.data.DatabaseUtils2.formatUtcMillisValue(scheduledTime));
            if (type != null) json.put("Type", type);
            json.put("Subject", subject);
            JSONArray recipientsJson = new JSONArray();
            if (recipients != null) {
                for (ScheduledMessageRecipient recipient : recipients) {
                    recipientsJson.put(recipient.toJson());
                }
            }
            // Put even when recipients is null, as an empty array, so the body always has this
            // key.
            json.put("Recipients", recipientsJson);
            if (groupRecipientIds != null) json.put("GroupRecipientIds", new JSONArray(groupRecipientIds));
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }
        return null;
    }
}
