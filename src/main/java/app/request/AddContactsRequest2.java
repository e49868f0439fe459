/*
 * Builds the request that adds a list of member IDs to one group. The caller sets groupId and
 * memberIds directly or through the chaining with methods, and setAction fixes the endpoint.
 * buildJson then adds GroupId and a MemberIds array to the base request body. equals and hashCode
 * extend the base comparison with these two fields.
 */
package app.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request to add members to contacts list
 */
public class AddContactsRequest2 extends BaseRequest {
    public final String TAG = AddContactsRequest2.class.getSimpleName();

    public long groupId;
    @NonNull
    public List<Long> memberIds = new ArrayList<>();

    public AddContactsRequest2() {
    }

    public AddContactsRequest2(long memberId) {
        this();
        setMemberId(memberId);
    }

    @NonNull
    private JSONArray buildMemberIdsArray() {
        JSONArray jsonMemberIds = new JSONArray();

        // An empty list is logged as an error but still yields an empty array, so the body goes
        // out with "MemberIds": [] instead of failing. IDs keep list order, e.g. [7, 3] becomes
        // [7,3].
        if (!memberIds.isEmpty()) {
            for (Long id : memberIds) {
                jsonMemberIds.put(id);
            }
        }
        else {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Array of member IDs is empty or null",
                            new Exception("Array of member IDs to add to contacts is empty"));
        }

        return jsonMemberIds;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMemberIds(@NonNull List<Long> memberIds) {
        // Stores the caller's list itself, so later changes to that list also change this request
        // and its equality.
        this.memberIds = memberIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AddContactsRequest2 that = (AddContactsRequest2) o;

        if (groupId != that.groupId) return false;
        // List equality is order-sensitive: [1, 2] and [2, 1] make two requests unequal.
        return Objects.equals(memberIds, that.memberIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberIds, groupId);
    }

    @Override
    public void setAction(String platformUpperCase) {
        this.action = UrlBuilder.build(platformUpperCase, "AddContactsToGroup");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean showSimData) {
        JSONObject requestBody;

        try {
            requestBody = super.buildJson(showSimData);
            requestBody.put("GroupId", groupId);
            requestBody.put("MemberIds", buildMemberIdsArray());
        } catch(Exception e){
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            requestBody = null;
        }

        return requestBody;
    }

    public long getGroupId() {
        return groupId;
    }

    @NonNull
    public List<Long> getMemberIds() {
        return memberIds;
    }

    public AddContactsRequest2 withGroupId(long groupId){
        setGroupId(groupId);
        return this;
    }

    public AddContactsRequest2 withMemberIds(@NonNull List<Long> memberIds){
        setMemberIds(memberIds);
        return this;
    }
}
