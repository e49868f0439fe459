/*
 * Builds the body for the GetContactProfile call by taking the parent profile request's JSON and
 * adding a memberId field. setAction forms the action URL from a base URL. equals and hashCode
 * extend the parent's versions with the member ID.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class GetContactProfileRequest extends GetMyProfileRequest {
    public final String tag = GetContactProfileRequest.class.getSimpleName();
    /**
     * Sent as memberId. Within this class it is written only by setMemberId5, either directly or
     * through withMemberId, and it stays 0 until set.
     */
    public long memberId4;


    public GetContactProfileRequest() {
    }

    public GetContactProfileRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public long getMemberId4() { return memberId4; }
    public void setMemberId5(long memberId) { this.memberId4 = memberId; }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public GetContactProfileRequest withMemberId(long memberId) { setMemberId5(memberId); return this; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        GetContactProfileRequest that = (GetContactProfileRequest) object;
        return memberId4 == that.memberId4;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberId4);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "GetContactProfile");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            // Any exception while building is logged under the Network category, including one
            // from the parent builder or from put, and null is returned, so callers must check for
            // null.
            JSONObject object = super.buildJson(sanitize);
            object.put("memberId", memberId4);
            return object;
        } catch (Exception ex) {
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }
}
