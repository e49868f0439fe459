/*
 * Carries a group id, a Group2 object and a list of member assignments on top of a ContactResult,
 * and adds the group and the list to the result's JSON.
 */
package api;

import app.model3.Group2;

import assignment.MemberAssignment;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupAssignmentMessage extends ContactResult {

    public long groupId;
    public Group2 group;
    /**
     * Starts as an empty list, so getMemberAssignments returns non-null until setMemberAssignments
     * replaces it.
     */
    public ArrayList<MemberAssignment> memberAssignments = new ArrayList<>();


    public long getGroupId() {
        return groupId;
    }

    public Group2 getGroup() {
        return group;
    }

    public ArrayList<MemberAssignment> getMemberAssignments() {
        return memberAssignments;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroup(Group2 group) {
        this.group = group;
    }

    public void setMemberAssignments(ArrayList<MemberAssignment> memberAssignments) {
        this.memberAssignments = memberAssignments;
    }

    /**
     * Builds on the superclass JSON, adding "Group" and "MemberAssignmentList"; groupId is not
     * written. Any exception goes to handleException and yields null, so callers must check the
     * result.
     */
    @Override
    public @Nullable JSONObject toJson() {
        final JSONObject json;
        try {
            json = super.toJson();
            putObject("Group", group, json);
            putArray("MemberAssignmentList", memberAssignments, json);
        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }
}
