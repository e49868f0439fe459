/*
 * Asks the server to delete one standard contact, adding StandardContactId to the base request
 * body; equality and hashing cover that id on top of the base fields.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class RemoveStandardContactRequest extends BaseRequest {
    public final String tag = RemoveStandardContactRequest.class.getSimpleName();

    /**
     * Defaults to 0 until set through setStandardContactId or withStandardContactId; the with form
     * returns this for chaining.
     */
    public long standardContactId;

    public RemoveStandardContactRequest() {
        super();
    }

    /**
     * Sets the inherited member id after the no-argument constructor has run.
     */
    public RemoveStandardContactRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    public RemoveStandardContactRequest withStandardContactId(long standardContactId) {
        setStandardContactId(standardContactId);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RemoveStandardContactRequest that = (RemoveStandardContactRequest) o;
        return standardContactId == that.standardContactId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), standardContactId);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "RemoveStandardContact");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // Only the put is inside the try; an exception there is logged at debug level and null is
        // returned rather than a body without the id.
        JSONObject json = super.buildJson(allowEmpty);
        try {
            json.put("StandardContactId", standardContactId);
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }
}
