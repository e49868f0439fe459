/*
 * Holds the data for a group-creation request: a title, a description, a list of member ids and an
 * optional assigned number. Callers fill these fields through plain setters or through chainable
 * with-methods that return the same instance. setAction points the request at the AddGroup
 * endpoint under a caller-supplied prefix. buildJson adds the title, description and
 * assigned-number fields to the body that BaseRequest.buildJson produces.
 */
package app.request;

import java.util.ArrayList;
import java.util.Objects;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.net.UrlBuilder;

import org.json.JSONObject;

public class AddGroupRequest extends BaseRequest {

    public final String logTag = AddGroupRequest.class.getSimpleName();
    public String title;
    public String description;
    /**
     * Starts as an empty list so getMemberIds never returns null until setMemberIds stores
     * whatever list reference it is given, null included.
     */
    public ArrayList<Long> memberIds = new ArrayList<>();
    public @Nullable
    ContactNumber assignedMbn;

    public AddGroupRequest() {
        super();
    }

    /**
     * Delegates to the no-argument constructor first, so BaseRequest's initialisation runs before
     * the member id is applied.
     */
    public AddGroupRequest(long memberId) {
        this();

        setMemberId(memberId);
    }

    public String getTitle() {
        return title;
    }

    public AddGroupRequest withMemberIds(ArrayList<Long> memberIds) {
        setMemberIds(memberIds);
        return this;
    }

    public void setAssignedMbn(@Nullable ContactNumber assignedMbn) {
        this.assignedMbn = assignedMbn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMemberIds(ArrayList<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AddGroupRequest withTitle(String title) {
        setTitle(title);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals an AddGroupRequest, which
        // keeps equals symmetric; the base state is then compared through super.equals.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AddGroupRequest that = (AddGroupRequest) o;
        return Objects.equals(title, that.title) && Objects.equals(description, that.description) && Objects.equals(assignedMbn, that.assignedMbn) && Objects.equals(memberIds, that.memberIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), title, description, assignedMbn, memberIds);
    }

    @Override
    public void setAction(String prefix) {
        this.action = UrlBuilder.build(prefix, "AddGroup");
    }

    /**
     * Title and Description go through putString with the caller's filter flag, on top of the base
     * body. Any exception is logged at debug level under the Network category and yields null, so
     * callers must check the result.
     */
    @Nullable
    @Override
    public JSONObject buildJson(boolean filter) {
        try {
            JSONObject jsonRequest = super.buildJson(filter);

            putString("Title", title, jsonRequest, filter);
            putString("Description", description, jsonRequest, filter);

            // With no assigned number the AssignedMbnId key is left out of the body entirely;
            // otherwise the number's mbn id is written.
            if (assignedMbn != null) {
                putId("AssignedMbnId", assignedMbn.getMbnId(), jsonRequest);
            }

            return jsonRequest;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
            return null;
        }
    }

    public AddGroupRequest withAssignedMbn(@Nullable ContactNumber assignedMbn) {
        setAssignedMbn(assignedMbn);
        return this;
    }

    public AddGroupRequest withDescription(String description) {
        setDescription(description);
        return this;
    }

    @Nullable
    public ContactNumber getAssignedMbn() {
        return assignedMbn;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Long> getMemberIds() {
        return memberIds;
    }
}
