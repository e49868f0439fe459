/*
 * Carries one outgoing message for the SendMessage call: conversation id, body, tracking id,
 * urgency, and optional message and template ids, set through setters or the chainable with-
 * methods. setAction joins the caller's action with that name. buildJson adds the message fields
 * to the base JSON and writes the two optional ids only when present. equals and hashCode compare
 * every field, including sendTime, which buildJson does not send.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 * 
 * "SendMessage" request
 *Request contents:
Action - SendMessage
ConversationId
TrackingId
MessageId - optional
Body
Urgent
MessagingTemplateId - optional
 *<p>
 */

public class SendMessageRequest extends BaseRequest {

    public final String logTag = SendMessageRequest.class.getSimpleName();

    /**
     * A primitive, so an unset conversation is sent as ConversationId 0.
     */
    public long        conversationId;
    public String      body;
    /**
     * A boxed Long so that null can mean absent; buildJson then leaves MessageId out entirely.
     */
    public @Nullable Long messageId;
    public @Nullable Long messagingTemplateId;
    /**
     * Kept on the object and used only in equality and hashing; no key in the JSON carries it.
     */
    public long        sendTime;
    public boolean     urgent;
    /**
     * org.json drops a key whose value is null, so a null trackingId produces no TrackingId key
     * rather than a JSON null.
     */
    public String      trackingId;

    public SendMessageRequest() {
        super();
    }

    public SendMessageRequest(long memberId) {

        this();

        setMemberId(memberId);
    }

    // --- Getters and setters -------------------------------------------------

    public long getConversationId() {
        return conversationId;
    }
    public void setConversationId(long memberId) {
        conversationId = memberId;
    }

    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }

    public @Nullable Long getMessageId() {
        return messageId;
    }
    public void setMessageId(@Nullable Long messageId) {
        this.messageId = messageId;
    }

    public @Nullable Long getMessagingTemplateId() {
        return messagingTemplateId;
    }
    public void setMessagingTemplateId(@Nullable Long messagingTemplateId) {
        this.messagingTemplateId = messagingTemplateId;
    }

    public long getSendTime() {
        return sendTime;
    }
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTrackingId() {
        return trackingId;
    }
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public boolean isUrgent() {
        return urgent;
    }
    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    // --- Fluent interface -----------------------------------------------

    @SuppressWarnings("unused")
    public SendMessageRequest withConversationId(long theConversationId) {
        setConversationId(theConversationId);
        return this;
    }

    @SuppressWarnings("unused")
    public SendMessageRequest withBody(String theBody) {
        setBody(theBody);
        return this;
    }


    /**
     * Passing null clears a previously set id, so MessageId is omitted again.
     */
    @SuppressWarnings("unused")
    @NonNull
    public SendMessageRequest withMessageId(@Nullable Long theMessageId ) {
        setMessageId(theMessageId);
        return this;
    }

    @SuppressWarnings("unused")
    public SendMessageRequest withMessagingTemplateId(@Nullable Long theMessagingTemplateId) {
        setMessagingTemplateId(theMessagingTemplateId);
        return this;
    }

    @SuppressWarnings("unused")
    public SendMessageRequest withSendTime(long theSendTime) {
        setSendTime(theSendTime);
        return this;
    }

    @SuppressWarnings("unused")
    public SendMessageRequest withTrackingId(String theTrackingId) {
        setTrackingId(theTrackingId);
        return this;
    }

    @SuppressWarnings("unused")
    public SendMessageRequest withUrgent(boolean theUrgent) {
        setUrgent(theUrgent);
        return this;
    }



    // --- Equals and hashCode -------------------------------------------------------

    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "WeakerAccess"})
    @Override
    public boolean equals(Object theOther) {

        if (this == theOther) {
            return true;
        }
        if (theOther == null || getClass() != theOther.getClass()) {
            return false;

        } else if (!super.equals(theOther)) {
            return false;
        }

        // Primitives use ==, while the nullable Long and String fields go through Objects.equals,
        // which compares the boxed ids by value and counts two nulls as equal.
        SendMessageRequest  that = (SendMessageRequest) theOther;

        // Compare values
        return ((this.conversationId      == that.conversationId)
                && (this.urgent           == that.urgent)
                && (this.sendTime         == that.sendTime)
                && (Objects.equals(this.trackingId, that.trackingId))
                && (Objects.equals(this.messageId, that.messageId))
                && (Objects.equals(this.body, that.body))
                && (Objects.equals(this.messagingTemplateId, that.messagingTemplateId))
        );
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {

        // Lists the same seven fields that equals compares, in a different order; the order does
        // not affect consistency, since only equal objects must hash alike.
        return Objects.hash(super.hashCode(),
                conversationId,
                urgent,
                trackingId,
                body,
                sendTime,
                messagingTemplateId,
                messageId);
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "SendMessage");
    }

    // --- buildJson() method -----------------------------------------------------------
    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {

        // Any exception during building is logged under the Message category, and null is returned
        // instead of a partially filled object.
        try {

            JSONObject json = super.buildJson(theSkipDefaults);

            json.put("ConversationId", conversationId);
            json.put("TrackingId", trackingId);

            // For example, messageId null and messagingTemplateId 7 give a MessagingTemplateId of
            // 7 and no MessageId key.
            if (messageId != null) {
                json.put("MessageId", messageId);
            }
            // Only Body goes through putField with theSkipDefaults; the other fields are put
            // directly, whatever that flag says.
            putField("Body", body, json, theSkipDefaults);
            // Urgent is written even when false.
            json.put("Urgent", urgent);

            if (messagingTemplateId != null) {
                json.put("MessagingTemplateId", messagingTemplateId);
            }

            return json;

        } catch (Exception e) {

            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }

        return null;
    }
}

// --- End-of-File ------------------------------------------------------------------
