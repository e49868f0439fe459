/*
 * Reports a read position for the UpdateIpMessageStatus call: a conversation id, the last message
 * id and a mark-as-open flag. These are set through chainable with- methods or copied from another
 * request by the copy constructor. setAction joins the caller's action with that name, and
 * buildJson adds the fields to the base JSON, leaving ConversationId out unless it is positive.
 * equals and hashCode compare all three fields on top of the base ones.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 *  Request contents:
 *
 Action - UpdateIpMessageStatus
 ConversationId - only sent when greater than zero
 LastMessageId - identifies the message in the conversation that has last been read.
 MarkAsOpen
 
 */

public class UpdateIpMessageStatusRequest extends BaseRequest {

    public final String logTag = UpdateIpMessageStatusRequest.class.getSimpleName();

    public long      conversationId;
    public long      lastMessageId;
    /**
     * Defaults to false, which is still written as MarkAsOpen false.
     */
    public boolean   markAsOpen = false;

    public UpdateIpMessageStatusRequest() {
        super();
    }

    public UpdateIpMessageStatusRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    /**
     * Copies only conversationId, lastMessageId, markAsOpen and memberId; any other base-class
     * state comes from the implicit no-argument super() and is not taken from the source. A null
     * source throws NullPointerException at the first getter.
     */
    public UpdateIpMessageStatusRequest(UpdateIpMessageStatusRequest theSourceObject) {
        // initialize this from the source object

        this.withConversationId(theSourceObject.getConversationId());
        this.withLastMessageId(theSourceObject.getLastMessageId());
        this.withMarkAsOpen(theSourceObject.isMarkAsOpen());
        this.setMemberId(theSourceObject.getMemberId());
        
    }

    // --- Getters -------------------------------------------------

    public long getConversationId() {
        return conversationId;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }

    public boolean isMarkAsOpen() {
        return markAsOpen;
    }

    // --- Fluent interface -----------------------------------------------

    
    public UpdateIpMessageStatusRequest withConversationId(long theConversationId) {
        this.conversationId = theConversationId;
        return this;
    }

    
    public UpdateIpMessageStatusRequest withLastMessageId(long theLastMessageId) {
        this.lastMessageId = theLastMessageId;
        return this;
    }
    

    
    public UpdateIpMessageStatusRequest withMarkAsOpen(boolean theMarkAsOpen) {
        this.markAsOpen = theMarkAsOpen;
        return this;
    }

    // --- Equals and hashCode -------------------------------------------------------

    @SuppressWarnings({"WeakerAccess", "EqualsWhichDoesntCheckParameterClass"})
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

        // All three fields are primitives, so == compares their values directly.
        UpdateIpMessageStatusRequest that = (UpdateIpMessageStatusRequest) theOther;
        // Compare values
        return (     (this.conversationId == that.conversationId)
                &&   (this.lastMessageId  == that.lastMessageId)
                &&   (this.markAsOpen     == that.markAsOpen)
        );
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {

        return Objects.hash(super.hashCode(),
                conversationId,
                lastMessageId,
                markAsOpen
        );
    }


    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "UpdateIpMessageStatus");
    }

    // --- buildJson() method -----------------------------------------------------------

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {
        // Any exception while building is logged under the Message category and null is returned.
        try {
            JSONObject json = super.buildJson(theSkipDefaults);

            // For example, a conversationId of 0 or -5 sends no ConversationId, while 42 sends
            // ConversationId 42; a request built without setting it therefore carries only
            // LastMessageId and MarkAsOpen besides the base fields.
            if (conversationId > 0) {
                json.put("ConversationId", conversationId);
            }

            // Both values are primitives and are written on every successful build, even when 0 or
            // false.
            json.put("LastMessageId", lastMessageId);
            json.put("MarkAsOpen", markAsOpen);

            return json;
        } catch( Exception e){

            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }

        return null;
    }

}

// --- End-of-File ------------------------------------------------------------------
