/*
 * Carries a group id, an AddGroupRequest and a GroupInfo alongside the ContactResult fields;
 * toJson adds only GroupId to the parent's JSON, or returns null after handleException.
 */
package app.group.data;

import app.request.AddGroupRequest;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class GroupMembership extends ContactResult {
    public long groupId;
    public AddGroupRequest group;
    public GroupInfo groupInfo;

    {
        // Creating groupInfo up front lets toJson read its id without a null check, unless
        // setGroupInfo is later given null.
        groupInfo = new GroupInfo();
    }

    public long getGroupId() {
        return groupId;
    }

    @Nullable
    public AddGroupRequest getGroup() {
        return this.group;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroup(AddGroupRequest group) {
        this.group = group;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();

            // The value comes from groupInfo.getId(), not from the groupId field; a fresh object
            // writes 0 here.
            put("GroupId", groupInfo.getId(), jsonObject);

            return jsonObject;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }
}
