/*
 * Holds one page of ContactInfo items alongside the ContactResult fields, with the same paging
 * counters and isLastPage flag as PagedGroups plus a pending flag, a timestamp and a
 * ListMembersRequest pageInfo. toJson adds the counters, the flag and then Items to the parent's
 * JSON. pending, timestamp and pageInfo are kept on the object but not written by toJson.
 */
package app.group.data;

import app.request.ListMembersRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.contact3.ContactInfo;
import app.model4.ContactResult;

public class PagedResult extends ContactResult {

    /**
     * Starts as an empty list; getItems returns the same list, not a copy.
     */
    @NonNull
    public List<ContactInfo> items = new ArrayList<>();

    @NonNull
    public List<ContactInfo> getItems() {
        return items;
    }

    public long getGroupId() {
        return timestamp;
    }

    public long timestamp;

    @NonNull
    public ListMembersRequest getPageInfo() {
        return pageInfo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    @NonNull
    public ListMembersRequest pageInfo;
    public int totalRecords;
    public int totalPages;
    public int pageIndex;
    public int pageSize;
    public boolean isLastPage;
    public boolean pending;

    public boolean isPending() {
        return pending;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setItems(@NonNull List<ContactInfo> items) {
        this.items = items;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPageInfo(@NonNull ListMembersRequest pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * Adds to the parent's JSON rather than a new object, so ContactResult's keys and these keys
     * sit on one level; any exception goes to handleException and null is returned.
     */
    @Nullable
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();

            put("TotalRecords", totalRecords, jsonObject);
            put("TotalPages", totalPages, jsonObject);
            put("PageSize", pageSize, jsonObject);
            put("PageIndex", pageIndex, jsonObject);
            put("IsLastPage", isLastPage, jsonObject);
            putList("Items", items, jsonObject);

            return jsonObject;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }
}
