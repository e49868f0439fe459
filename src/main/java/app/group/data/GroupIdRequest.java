/*
 * Holds a single group id alongside the inherited ContactResult fields; toJson returns the
 * parent's JSON, or null after handleException if building it throws.
 */
package app.group.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.ContactResult;

public class GroupIdRequest extends ContactResult {

    public long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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
