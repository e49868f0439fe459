/*
 * Describes a paged query for the members of one group, sent to ListMembers with the group ID,
 * paging and a sort option nested under Filter. Besides the query it carries a members list that
 * callers fill with addMembers and empty with clearMembers. That list is not written to the body,
 * but it does take part in equals and hashCode. The with-methods return this for chaining.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.request.SortDirection;
import app.contact3.ContactInfo;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class ListMembersRequest extends BaseRequest {
    public final String tag = ListMembersRequest.class.getSimpleName();

    public enum MemberSortColumn {
        Id,
        FirstName,
        LastName,
        DisplayName
    }
    /**
     * Group whose members are listed; 0 until set.
     */
    public long groupId;
    /**
     * Defaults are page 1, 1000 members per page, sorted ascending by display name.
     */
    public int pageSize = 1000;
    public int pageIndex = 1;
    public @NonNull SortDirection orderType = SortDirection.Ascending;
    public @NonNull MemberSortColumn orderColumn = MemberSortColumn.DisplayName;
    public boolean enabled = false;
    /**
     * Starts empty, and within this class it is only appended to or cleared, never reassigned.
     */
    public @NonNull List<ContactInfo> members = new ArrayList<>();


    public ListMembersRequest() {
    }

    public ListMembersRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public int getPageIndex() { return pageIndex; }
    public int getPageSize() { return pageSize; }

    public ListMembersRequest withGroupId(long groupId) { setGroupId(groupId); return this; }
    public ListMembersRequest withEnabled(boolean enabled) { setEnabled(enabled); return this;}
    public ListMembersRequest withOrderColumn(@NonNull MemberSortColumn column) { setOrderColumn(column); return this; }
    public ListMembersRequest withOrderType(@NonNull SortDirection sortDirection) { setOrderType(sortDirection); return this; }
    public ListMembersRequest withPageSize(int pageSize) { setPageSize(pageSize); return this; }
    public ListMembersRequest withPageIndex(int pageIndex) { setPageIndex(pageIndex); return this; }

    public boolean isEnabled() { return enabled; }
    /**
     * Empties the list in place, so any reference obtained from getMembers sees it empty too.
     */
    public void clearMembers() { members.clear(); }

    public void setGroupId(long groupId) { this.groupId = groupId; }
    public void setOrderColumn(@NonNull MemberSortColumn column) { this.orderColumn = column; }
    public void setOrderType(@NonNull SortDirection sortDirection) { this.orderType = sortDirection; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        ListMembersRequest that = (ListMembersRequest) object;
        // Because members are compared, two identical queries holding different collected members
        // are unequal. hashCode uses the same fields, so keep the two in step.
        return groupId == that.groupId
                && pageSize == that.pageSize
                && pageIndex == that.pageIndex
                && enabled == that.enabled
                && orderType == that.orderType
                && orderColumn == that.orderColumn
                && members.equals(that.members);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                groupId,
                pageSize,
                pageIndex,
                enabled,
                orderType,
                orderColumn,
                members);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "ListMembers");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            JSONObject filter = new JSONObject();
            filter.put("GroupId", groupId);
            filter.put("PageIndex", pageIndex);
            filter.put("PageSize", pageSize);
            JSONObject sortOption = new JSONObject();
            // Both enums go in through their string form, such as Ascending and DisplayName.
            sortOption.put("OrderType", orderType);
            sortOption.put("OrderColumn", orderColumn);
            filter.put("SortOption", sortOption);
            object.put("Filter", filter);
            return object;
        } catch (Exception ex) {
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    /**
     * Appends every element of the given list after the existing entries, keeping earlier ones,
     * and returns this.
     */
    public ListMembersRequest addMembers(@NonNull List<ContactInfo> members) { this.members.addAll(members) ; return this; }

    /**
     * Returns the live list rather than a copy, so changes made through it affect equals and
     * hashCode.
     */
    @NonNull public List<ContactInfo> getMembers() { return members; }
    public long getGroupId() { return groupId; }

    @NonNull public MemberSortColumn getOrderColumn() { return orderColumn; }

    @NonNull public SortDirection getOrderType() { return orderType; }
}
