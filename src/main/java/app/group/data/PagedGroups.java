/*
 * Holds one page of GroupInfo items with the paging counters totalRecords, totalPages, pageIndex
 * and pageSize plus the isLastPage flag. GroupList keeps one as its page. toJson writes Items
 * first and then each counter and the flag into a new JSONObject.
 */
package app.group.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class PagedGroups implements JsonSerializable {
    /**
     * Starts empty and is exposed without a copy; setItems swaps in a new reference.
     */
    @NonNull
    public List<GroupInfo> items = new ArrayList<>();

    @NonNull
    public List<GroupInfo> getItems() {
        return items;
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

    public int totalRecords;
    public int totalPages;
    public int pageIndex;
    public int pageSize;
    /**
     * Nothing here derives this from pageIndex or totalPages; it holds whatever setLastPage was
     * given.
     */
    public boolean isLastPage;

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setItems(@NonNull List<GroupInfo> items) {
        this.items = items;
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
     * Builds its own object without calling super, hence the suppression; an exception from
     * putList or put goes to handleException and null is returned.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            putList("Items", items, json);
            put("TotalRecords", totalRecords, json);
            put("TotalPages", totalPages, json);
            put("PageSize", pageSize, json);
            put("PageIndex", pageIndex, json);
            put("IsLastPage", isLastPage, json);

            return json;
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }
}
