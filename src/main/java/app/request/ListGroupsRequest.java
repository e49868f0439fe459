/*
 * Describes a paged group query sent to ListGroups, always for contact groups. Optional filters
 * and sort settings are nullable and are left out of the body when null, while paging and
 * lastUpdate are always set. buildJson puts everything under Filter with a nested SortOption.
 * equals and hashCode cover the same fields, including groupType and active.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class ListGroupsRequest extends BaseRequest {
    public final String tag = ListGroupsRequest.class.getSimpleName();
    public enum SortDirection {
        Ascending,
        Descending
    }
    public enum GroupType {
        UserGroups,
        PolicyGroups,
        ContactGroups
    }
    public enum SortColumn {
        id,
        CreatedTime
    }
    public @Nullable String title = null;
    public @Nullable Boolean includeDeleted = null;
    public @Nullable SortDirection orderType = null;
    public @Nullable SortColumn orderColumn = null;
    public @Nullable String lastUpdate;
    /**
     * Paging defaults to page 1 with 64 groups per page. Within this class only pageIndex has a
     * setter.
     */
    public int pageIndex = 1;
    public int pageSize = 64;
    public boolean active;
    /**
     * Final and fixed to ContactGroups, so every request built here asks for contact groups.
     */
    public final @NonNull GroupType groupType = GroupType.ContactGroups;


    public ListGroupsRequest() {
    }

    public ListGroupsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public ListGroupsRequest withIncludeDeleted(@Nullable Boolean newStatus) { setIncludeDeleted(newStatus); return this; }
    public ListGroupsRequest withIncludeDeletedIfUpdated() { setIncludeDeletedIfUpdated(); return this; }

    public boolean isActive() { return active; }
    public ListGroupsRequest withPageIndex(int pageIndex) { setPageIndex(pageIndex); return this; }
    public ListGroupsRequest withActive(boolean active) { setActive(active); return this; }

    public void setLastUpdate(@Nullable String lastUpdate) { this.lastUpdate = lastUpdate; }
    public void setIncludeDeleted(@Nullable Boolean includeDeleted) { this.includeDeleted = includeDeleted; }
    /**
     * Sets includeDeleted from whether lastUpdate is non-null, so call it after setLastUpdate. For
     * example, withLastUpdate(ts).withIncludeDeletedIfUpdated() gives true, while the reverse
     * order uses the earlier timestamp.
     */
    public void setIncludeDeletedIfUpdated() { this.includeDeleted = lastUpdate != null; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setActive(boolean active) { this.active = active; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        ListGroupsRequest that = (ListGroupsRequest) object;
        return active == that.active
                && pageIndex == that.pageIndex
                && pageSize == that.pageSize
                && groupType == that.groupType
                && Objects.equals(title, that.title)
                && Objects.equals(includeDeleted, that.includeDeleted)
                && orderType == that.orderType
                && orderColumn == that.orderColumn
                && Objects.equals(lastUpdate, that.lastUpdate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                groupType,
                title,
                includeDeleted,
                orderType,
                orderColumn,
                lastUpdate,
                active,
                pageIndex,
                pageSize);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "ListGroups");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            JSONObject filter = new JSONObject();
            filter.put("groupType", groupType); // Must always equal "ContactGroups"
            // Unlike the other fields, the title goes through putField together with the sanitize
            // flag.
            if (title != null) putField("title", title, filter, sanitize);
            if (includeDeleted != null) filter.put("includeDeleted", includeDeleted);
            // A null lastUpdate removes the key, since org.json drops null values.
            filter.put("lastUpdate", lastUpdate);
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);
            JSONObject sortOption = new JSONObject();
            // With both sort fields null, SortOption is still sent, as an empty object.
            if (orderType != null) sortOption.put("orderType", orderType);
            if (orderColumn != null) sortOption.put("orderColumn", orderColumn);
            filter.put("SortOption", sortOption);
            object.put("Filter", filter);
            return object;
        } catch (Exception ex) {
            // Any failure is logged under Network and null is returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public ListGroupsRequest withLastUpdate(@Nullable String timestamp) { setLastUpdate(timestamp); return this; }
    @Nullable public String getLastUpdate() { return lastUpdate; }
    @Nullable public Boolean getIncludeDeleted() { return includeDeleted; }
    public int getPageIndex() { return pageIndex; }
    public int getPageSize() {return pageSize;}
}
