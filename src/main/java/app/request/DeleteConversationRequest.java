/*
 * Describes a DeleteConversation call. The member id comes from the constructor and the
 * conversation id from setConversationId or withConversationId, and buildJson adds ConversationId
 * to the base JSON. setAction joins the caller's action with the fixed name through
 * UrlBuilder.build, and getAction returns whatever was stored there.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 * Implements "DeleteConversation" request.
 *<p>
 Request contents:

 Action - DeleteConversation
 ConversationId
 */
public class DeleteConversationRequest extends BaseRequest {

    public final String logTag = DeleteConversationRequest.class.getSimpleName();

    /**
     * A primitive long, so an unset request carries 0 rather than leaving the key out of the JSON.
     */
    public long        conversationId;

    public DeleteConversationRequest() {
        super();
    }

    public DeleteConversationRequest(long memberId) {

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

    // --- Fluent interface -----------------------------------------------

    public DeleteConversationRequest withConversationId(long theDeviceId) {
        setConversationId(theDeviceId);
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

        DeleteConversationRequest that = (DeleteConversationRequest) theOther;
        // Compare values
        return (this.conversationId == that.conversationId);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return  Objects.hash(super.hashCode(), conversationId);
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public String getAction() {
        // Returns the stored field without further building; the full value is produced once, in
        // setAction.
        return action;
    }

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "DeleteConversation");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {

        // The base JSON is built before the try, so an exception thrown inside super.buildJson is
        // not caught here and reaches the caller.
        JSONObject json = super.buildJson(theSkipDefaults);

        // A failure while adding ConversationId is logged under the Message category, and the
        // method then returns null.
        try {
            json.put("ConversationId", conversationId);
            return json;

        } catch( Exception e){

            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }

        return null;
    }

}
// --- End-of-File ---------------------------------------------------------------
