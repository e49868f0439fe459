/*
 * Describes a paged query sent to ListStandardContacts, with a last-update timestamp, paging and a
 * sort direction. buildJson wraps them in a Filter whose deleted and hidden flags are always true
 * and whose sort column is always CreatedTime. Only the timestamp, page and direction therefore
 * vary between requests.
 */
package app.request;

import java.util.Objects;

import androidx.annotation.Nullable;
import app.request.SortDirection;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class ListStandardContactsRequest extends BaseRequest {
    public final String tag = ListStandardContactsRequest.class.getSimpleName();
    public String lastUpdate;
    public int pageIndex = 1;
    /**
     * Defaults are page 1, 200 per page and ascending order. pageSize has no setter in this class.
     */
    public int pageSize = 200;

    public SortDirection orderType = SortDirection.Ascending;


    public ListStandardContactsRequest() {
    }

    public ListStandardContactsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public void setOrderType(SortDirection orderType) { this.orderType = orderType; }

    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        ListStandardContactsRequest that = (ListStandardContactsRequest) object;
        return pageIndex == that.pageIndex
                && pageSize == that.pageSize
                && Objects.equals(lastUpdate, that.lastUpdate)
                && orderType == that.orderType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), pageIndex, pageSize, lastUpdate, orderType);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "ListStandardContacts");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            JSONObject filter = new JSONObject();
            // Both flags are written as true on every request; no field controls them.
            filter.put("includeDeleted", true);
            filter.put("includeHidden", true);
            // A null lastUpdate drops the key, since org.json removes null values.
            filter.put("lastUpdate", lastUpdate);
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);
            JSONObject sortOption = new JSONObject();
            // The direction is written through its string form, for example Ascending.
            sortOption.put("orderType", orderType);
            sortOption.put("orderColumn", "CreatedTime");
            filter.put("SortOption", sortOption);
            object.put("Filter", filter);
            return object;
        } catch (Exception ex) {
            // Any failure is logged under Network and null is returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }

    public int getPageIndex() { return pageIndex; }
    public int getPageSize() {return pageSize;}

    public ListStandardContactsRequest withLastUpdate(String timestamp) { setLastUpdate(timestamp); return this; }
    public ListStandardContactsRequest withOrderType(SortDirection sortDirection) { setOrderType(sortDirection); return this; }

    public void setLastUpdate(String timestamp) { this.lastUpdate = timestamp; }
}
