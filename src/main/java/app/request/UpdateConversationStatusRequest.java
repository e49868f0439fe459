/*
 * Carries a conversation id and a new status for the UpdateConversationStatus call. Values come
 * from the setters or the chainable with- methods, and setAction joins the caller's action with
 * that name. buildJson adds ConversationId and the status name to the base JSON. equals and
 * hashCode extend the base comparison with both fields.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import na.ConversationStatus;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 Request contents:

 Action - UpdateConversationStatus
 Conversation Id - supply conversationId
 Conversation Status - sent by its name
 */

public class UpdateConversationStatusRequest extends BaseRequest {

    public final String logTag = UpdateConversationStatusRequest.class.getSimpleName();

    /**
     * Boxed, so it may be null; equality uses Objects.equals, and the JSON drops the key when the
     * value is null.
     */
    public Long                  conversationId;
    public ConversationStatus  conversationStatus;

    public UpdateConversationStatusRequest() {
        super();
    }

    public UpdateConversationStatusRequest(long memberId) {

        this();

        setMemberId(memberId);

    }


    /**
     * Returns a primitive by unboxing, so conversationId must be set first or NullPointerException
     * is thrown.
     */
    public long getConversationId() {
        return conversationId;
    }

    @SuppressWarnings("unused")
    public ConversationStatus getConversationStatus() {
        return conversationStatus;
    }
    public void setConversationStatus (ConversationStatus conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    // --- Fluent interface -----------------------------------------------


    @SuppressWarnings("unused")
    public UpdateConversationStatusRequest withConversationId(Long theConversationId) {
        setConversationId(theConversationId);
        return this;
    }

    @SuppressWarnings("unused")
    public UpdateConversationStatusRequest withConversationStatus(ConversationStatus theConversationStatus) {
        setConversationStatus(theConversationStatus);
        return this;
    }

    // --- Equals and hashCode -------------------------------------------------------

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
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

        // The status is compared by reference with ==, while the boxed id needs Objects.equals to
        // compare values rather than references.
        final UpdateConversationStatusRequest that = (UpdateConversationStatusRequest) theOther;

        // Compare values
        return (     (        Objects.equals(this.conversationId, that.conversationId))
                &&   (        (this.conversationStatus == that.conversationStatus))
        );

    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                conversationId,
                conversationStatus
        );
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "UpdateConversationStatus");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {
        // A null conversationStatus makes name() throw inside the try, so the catch logs the
        // exception under Message and the method returns null instead of a body without Status.
        try {
            JSONObject json = super.buildJson(theSkipDefaults);
            json.put("ConversationId", conversationId);

            // Sends the String returned by name() rather than the status object itself.
            json.put("Status", conversationStatus.name());

            return json;

        } catch (Exception e) {

            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());

        }
        return null;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }
}

// --- End-of-File ------------------------------------------------------------------
