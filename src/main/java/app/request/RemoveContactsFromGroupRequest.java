/*
 * Builds the body for RemoveContactsFromGroup: the group ID plus a JSON array of member IDs.
 * buildMemberIdsArray turns the stored list into that array, so groupId and memberIds should both
 * be set before buildJson is called. equals and hashCode cover both fields.
 */
package app.request;

import java.util.ArrayList;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoveContactsFromGroupRequest extends BaseRequest {
    public final String tag = RemoveContactsFromGroupRequest.class.getSimpleName();
    public ArrayList<Long> memberIds;
    public long groupId;


    public RemoveContactsFromGroupRequest() {
    }

    public RemoveContactsFromGroupRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    /**
     * Copies the IDs in list order, so [12, 40] becomes [12,40]. A null or empty list is logged as
     * an error with an exception attached, and an empty array is returned instead, so the body is
     * still built with MemberIds as an empty array.
     */
    private @NonNull JSONArray buildMemberIdsArray() {
        JSONArray result = new JSONArray();
        if (memberIds == null || memberIds.isEmpty()) {
            LogHelper.logErrorWithException(
                    tag,
                    LogCategory.Network,
                    "Array of member IDs is empty or null",
                    new Exception("Array of member IDs to add to contacts is empty"));
        } else {
            for (Long item : memberIds) {
                result.put(item);
            }
        }
        return result;
    }

    public void setGroupId(long groupId) { this.groupId = groupId; }
    public void setMemberIds(ArrayList<Long> memberIds) { this.memberIds = memberIds; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        RemoveContactsFromGroupRequest that = (RemoveContactsFromGroupRequest) object;
        return groupId == that.groupId && Objects.equals(memberIds, that.memberIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberIds, groupId);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "RemoveContactsFromGroup");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            object.put("GroupId", groupId);
            object.put("MemberIds", buildMemberIdsArray());
            return object;
        } catch (Exception ex) {
            // Failures are logged at debug level under Network, and null is returned.
            LogHelper.debugCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public long getGroupId() { return groupId; }

    /**
     * Returns the stored list itself, so edits made through it change what is sent and how equals
     * behaves.
     */
    public ArrayList<Long> getMemberIds() { return memberIds; }

    public RemoveContactsFromGroupRequest withGroupId(long groupId) { setGroupId(groupId); return this; }
    public RemoveContactsFromGroupRequest withMemberIds(ArrayList<Long> memberIds) { setMemberIds(memberIds); return this; }
}
