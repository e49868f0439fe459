/*
 * Asks the server to remove one group, sending its id as GroupId on top of the base request body.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class RemoveGroupRequest extends BaseRequest {
    public final String tag = RemoveGroupRequest.class.getSimpleName();

    /**
     * Defaults to 0 when never set, and that value is sent unchanged.
     */
    public long groupId;

    public RemoveGroupRequest() {
        super();
    }

    public RemoveGroupRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public long getGroupId() {
        return groupId;
    }

    public RemoveGroupRequest withGroupId(long groupId) {
        setGroupId(groupId);
        return this;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RemoveGroupRequest that = (RemoveGroupRequest) o;
        // Two requests match only when the runtime class and base fields match and the group ids
        // are equal.
        return groupId == that.groupId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), groupId);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "RemoveGroup");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // The base call sits inside the try, so an exception from it or from adding GroupId is
        // logged at debug level and the method returns null.
        try {
            JSONObject json = super.buildJson(allowEmpty);
            json.put("GroupId", groupId);
            return json;
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
        }
        return null;
    }
}
