/*
 * Holds a group id and a list of member ids alongside the inherited ContactResult fields. toJson
 * returns the parent's JSON, or null after passing any exception to handleException.
 */
package app.group.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model4.ContactResult;

public class GroupIdsRequest extends ContactResult {

    public long groupId;
    /**
     * Starts null, and getMemberIds hands back the same list with no copy, so callers and this
     * object share one list.
     */
    public ArrayList<Long> memberIds;

    public long getGroupId() {
        return groupId;
    }

    public ArrayList<Long> getMemberIds() {
        return memberIds;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMemberIds(ArrayList<Long> memberIds) {
        this.memberIds = memberIds;
    }

    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();

            return jsonObject;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }
}
