/*
 * Carries a group, its member assignments and an optional assigned id, and adds its own endpoint
 * and JSON body to the base request. setAction appends the update endpoint name through
 * UrlBuilder. buildJson starts from the base JSON, adds the three fields, and returns null when
 * any step throws. The fluent group and assignedMbnId methods call the plain setters and return
 * this for chaining.
 */
package assignment;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.BaseRequest;
import androidx.annotation.Nullable;
import app.net.UrlBuilder;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroupRequest extends BaseRequest {

    private final String tag = UpdateGroupRequest.class.getSimpleName();

    private ArrayList<MemberAssignment> memberAssignments;

    @Nullable
    public Long assignedMbnId;

    public Group2 group;

    public UpdateGroupRequest() {
        // Intentionally blank
    }

    public UpdateGroupRequest(long memberId) {
        // Stores the member id through the base class setter; the no-argument constructor leaves
        // it unset.
        setMemberId(memberId);
    }

    public void setAssignedMbnId(@Nullable Long assignedMbnId) {
        this.assignedMbnId = assignedMbnId;
    }

    public void setGroup(Group2 group) {
        this.group = group;
    }

    public void setMemberAssignments(ArrayList<MemberAssignment> memberAssignments) {
        this.memberAssignments = memberAssignments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            // The base fields must match before this class's own three fields are compared.
            if (!super.equals(o)) {
                return false;
            }
            UpdateGroupRequest other = (UpdateGroupRequest) o;
            if (Objects.equals(memberAssignments, other.memberAssignments)
                    && Objects.equals(assignedMbnId, other.assignedMbnId)
                    && Objects.equals(group, other.group)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), memberAssignments, assignedMbnId, group);
    }

    @Override
    public void setAction(String action) {
        this.action = UrlBuilder.build(action, "UpdateGroupDetails");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean encryptKey) {
        try {
            JSONObject json = super.buildJson(encryptKey);

            // A group left null makes this call throw, and the catch below turns that into a null
            // body.
            json.put("Group", group.toJson(encryptKey));

            // A null list is replaced by an empty one in the field itself, so the body gets an
            // empty array. Afterwards getMemberAssignments returns that empty list, which also
            // changes equals and hashCode compared with a request that was never built.
            if (memberAssignments == null) {
                memberAssignments = new ArrayList<MemberAssignment>();
            }
            JSONArray assignments = new JSONArray();
            for (MemberAssignment assignment : memberAssignments) {
                assignments.put(assignment.toJson());
            }
            json.put("MemberAssignmentList", assignments);

            json.put("AssignedMbnId", assignedMbnId);

            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public UpdateGroupRequest assignedMbnId(@Nullable Long assignedMbnId) {
        setAssignedMbnId(assignedMbnId);
        return this;
    }

    @Nullable
    public Long getAssignedMbnId() {
        return assignedMbnId;
    }

    public Group2 getGroup() {
        return group;
    }

    public ArrayList<MemberAssignment> getMemberAssignments() {
        return memberAssignments;
    }

    public UpdateGroupRequest group(Group2 group) {
        setGroup(group);
        return this;
    }
}
