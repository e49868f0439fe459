/*
 * Builds the request for the GetMemberDetails call, whose body is the base request JSON plus the
 * member ID under the key MemberId. setAction must run with a base URL to fill in the action.
 * equals and hashCode extend the base versions with memberId3.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class GetMemberDetailsRequest2 extends BaseRequest {
    public final String tag = GetMemberDetailsRequest2.class.getSimpleName();
    /**
     * Sent as MemberId. It is set through setMemberId4 or withMemberId, and it is 0 if never set.
     */
    public long memberId3;


    public GetMemberDetailsRequest2() {
    }

    public GetMemberDetailsRequest2(long memberId) {
        this();
        setMemberId(memberId);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        GetMemberDetailsRequest2 that = (GetMemberDetailsRequest2) object;
        return memberId3 == that.memberId3;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                memberId3);
    }


    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "GetMemberDetails");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            // On any exception the error is logged under Network and null is returned, rather than
            // a partly built body.
            JSONObject object = super.buildJson(sanitize);
            object.put("MemberId", memberId3);
            return object;
        } catch (Exception ex) {
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public GetMemberDetailsRequest2 withMemberId(long memberId) { setMemberId4(memberId); return this; }
    public long getMemberId3() { return memberId3; }
    public void setMemberId4(long memberId) { this.memberId3 = memberId; }
}
