/*
 * Builds the ChangePresenceStatus request. Callers set a presence status, and optionally a status
 * message, through the setters or the chainable with- methods. setAction joins the caller's action
 * with that fixed name, and buildJson extends the base JSON with Status and Message. equals and
 * hashCode add the two fields to whatever the base class compares, so requests that differ only in
 * status or message are distinct.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.contact3.PresenceStatus;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 * <p/>
 * Request contents:
 * <p/>
 * Action - ChangePresenceStatus
 * Status - the presence status
 * Message - sent as an empty string
 */

public class ChangePresenceStatusRequest extends BaseRequest {

    public final String logTag = ChangePresenceStatusRequest.class.getSimpleName();

    /**
     * Held, compared and hashed, but buildJson never reads it; the Message field is filled from an
     * empty string instead.
     */
    public String           statusMessage;
    public PresenceStatus   presenceStatus;

    public ChangePresenceStatusRequest() {
        super();
    }

    public ChangePresenceStatusRequest(long memberId) {

        this();

        setMemberId(memberId);

    }


    @SuppressWarnings("unused")
    public String getStatusMessage() {
        return statusMessage;
    }

    public PresenceStatus getPresenceStatus() {
        return presenceStatus;
    }
    // --- Fluent interface -----------------------------------------------

    
    public ChangePresenceStatusRequest withStatusMessage(String theStatusMessage) {
        this.setStatusMessage(theStatusMessage);
        return this;
    }

    
    public ChangePresenceStatusRequest withPresenceStatus(PresenceStatus thePresenceStatus) {
        this.setPresenceStatus(thePresenceStatus);
        return this;
    }


    // --- Equals and hashCode -------------------------------------------------------


    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object theOther) {

        if (this == theOther) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an object of a subclass never
        // equals one of this class, which keeps equals symmetric.
        if (theOther == null || getClass() != theOther.getClass()) {
            return false;

        } else if (!super.equals(theOther)) {
            return false;
        }

        // presenceStatus is compared by reference with ==, while the nullable statusMessage goes
        // through Objects.equals so that two nulls count as equal.
        ChangePresenceStatusRequest that = (ChangePresenceStatusRequest) theOther;

        // Compare values
        return (     (        Objects.equals(this.statusMessage, that.statusMessage))
                &&   (        (this.presenceStatus == that.presenceStatus))
        );

    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                statusMessage,
                presenceStatus
        );
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "ChangePresenceStatus");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults)  {


        // Any exception from the base build or from a put is logged under the Network category and
        // becomes a null result, so callers must check for null.
        try {

            JSONObject json = super.buildJson(theSkipDefaults);
            // org.json's put removes the key when the value is null, so an unset presenceStatus
            // leaves Status out of the request.
            json.put("Status", presenceStatus);

            putField("Message", "", json, theSkipDefaults);

            return json;

        } catch (Exception e) {

            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }

        return null;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setPresenceStatus(PresenceStatus presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

}
// --- End-of-File ------------------------------------------------------------------
