/*
 * Holds a record id and a list of member ids alongside the ContactResult fields; toJson returns
 * the parent's JSON, or null after handleException.
 */
package app.group.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model4.ContactResult;

public class MemberIdsRecord extends ContactResult {

    public long recordId;
    /**
     * Starts as an empty list and is returned without copying, so changes made through
     * getMemberIds alter this object.
     */
    @NonNull
    public List<Long> memberIds = new ArrayList<>();

    public long getRecordId() {
        return recordId;
    }

    @NonNull
    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setMemberIds(@NonNull List<Long> memberIds) {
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
