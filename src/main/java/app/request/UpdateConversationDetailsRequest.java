/*
 * Carries a conversation id and a subject for the UpdateConversationDetails call. Values are set
 * through setters or the chainable with- methods, setAction joins the caller's action with that
 * name, and buildJson adds ConversationId and Subject to the base JSON. equals and hashCode extend
 * the base comparison with both fields.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 * 
 *

 Request contents:

 Action - UpdateConversationDetails
 ConversationId
 Subject

 */

public class UpdateConversationDetailsRequest extends BaseRequest {

    public final String logTag = UpdateConversationDetailsRequest.class.getSimpleName();

    /**
     * A boxed Long, so it can be null, and equals compares it with Objects.equals rather than by
     * reference.
     */
    public Long            conversationId;
    public String          subject;

    public UpdateConversationDetailsRequest() {
        super();
    }

    public UpdateConversationDetailsRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    // --- Getters and setters -------------------------------------------------

    public long getConversationId() {
        // Unboxing requires conversationId to have been set; if it is null, this throws
        // NullPointerException.
        return conversationId;
    }
    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    // --- Fluent interface -----------------------------------------------

    @SuppressWarnings("UnusedReturnValue")
    
    public UpdateConversationDetailsRequest withConversationId(Long theConversationId) {
        setConversationId(theConversationId);
        return this;
    }

    
    public UpdateConversationDetailsRequest withSubject(String theSubject) {
        setSubject(theSubject);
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

        // Objects.equals treats two nulls as equal; for example, two requests with the same id and
        // no subject compare equal when their base fields match.
        final UpdateConversationDetailsRequest that = (UpdateConversationDetailsRequest) theOther;

        // Compare values
        return (     (        Objects.equals(this.conversationId, that.conversationId))
                &&   (        Objects.equals(this.subject, that.subject))
        );

    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return  Objects.hash(super.hashCode(),
                conversationId,
                subject
        );
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "UpdateConversationDetails");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {
        // Any exception while building is logged under the Message category and null is returned.
        try {
            JSONObject json = super.buildJson(theSkipDefaults);
            // In org.json, putting a null Long removes the key, so an unset id produces no
            // ConversationId.
            json.put("ConversationId", conversationId);
            // Unlike ConversationId, Subject goes through putField together with theSkipDefaults,
            // so that flag can affect whether it is written.
            putField("Subject", subject, json, theSkipDefaults);

            return json;

        } catch (Exception e) {

            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());

        }
        return null;
    }

}

// --- End-of-File ------------------------------------------------------------------
