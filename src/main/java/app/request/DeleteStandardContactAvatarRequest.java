/*
 * Builds the DeleteStandardContactAvatar request. It takes a member id from the constructor and a
 * standard contact id from the setter or withStandardContactId, and buildJson appends
 * StandardContactId to the base JSON. equals and hashCode extend the base comparison with that id.
 */
package app.request;

import java.util.Objects;

import app.log.LogHelper;
import app.model3.LogCategory;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

// Request to delete the standard contact avatar from the server
public class DeleteStandardContactAvatarRequest extends BaseRequest {

    public final String logTag = DeleteStandardContactAvatarRequest.class.getSimpleName();

    /**
     * Defaults to 0, which is still written as StandardContactId when no id has been set.
     */
    public long    standardContactId;

    public DeleteStandardContactAvatarRequest(){
        super();
    }

    @SuppressWarnings("SameParameterValue")
    public DeleteStandardContactAvatarRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    public long getStandardContactId() {
        return standardContactId;
    }
    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    @SuppressWarnings("unused")
    public DeleteStandardContactAvatarRequest withStandardContactId(long theStandardContactId) {
        setStandardContactId(theStandardContactId);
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

        // Reached only for the same concrete class with equal base fields, so the cast cannot fail
        // and only the contact id is left to compare.
        DeleteStandardContactAvatarRequest that = (DeleteStandardContactAvatarRequest) theOther;
        // Compare values
        return (this.standardContactId == that.standardContactId);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                standardContactId);
    }

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "DeleteStandardContactAvatar");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults) {

        // Everything, including the base build, runs inside the try: any exception is logged under
        // Network, and null is returned instead of a partial object.
        try {

            JSONObject json = super.buildJson(theSkipDefaults);

            json.put("StandardContactId", standardContactId);

            return json;

        } catch (Exception e) {

            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }

        return null;
    }

}
