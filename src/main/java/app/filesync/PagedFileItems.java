/*
 * One page of FileItem results with paging counters, serialized as a flat JSON object with the
 * item list under Items.
 */
package app.filesync;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class PagedFileItems implements JsonSerializable {
    /**
     * Starts empty, so getItems returns a non-null list until setItems is given null.
     */
    public ArrayList<FileItem> items = new ArrayList<>(); // "items": [FileItem, ...],
    public int pageIndex; // "pageIndex": int,
    public int pageSize; // "pageSize": int,
    /**
     * Nothing here checks this value against totalRecords and pageSize. For 45 records at 20 per
     * page a caller would expect 3, but any value is kept as given.
     */
    public int totalPages; // "totalPages": int,
    public int totalRecords; // "totalRecords": int,
    /**
     * Stored as given and never derived from pageIndex and totalPages; setLastPage is its setter.
     */
    public boolean isLastPage;

    // region Getters/Setters

    public ArrayList<FileItem> getItems() {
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

    public boolean isLastPage() {
        return this.isLastPage;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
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

    // endregion Getters/Setters

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Created fresh rather than from a parent, which is why the missing-super-call check is
        // suppressed.
        JSONObject result = new JSONObject();
        try {
            // Items are added through putList and the counters as plain values; any exception
            // makes the method return null after handleJsonError.
            putList("Items", items, result);
            putValue("TotalRecords", totalRecords, result);
            putValue("TotalPages", totalPages, result);
            putValue("PageSize", pageSize, result);
            putValue("PageIndex", pageIndex, result);
            putValue("IsLastPage", isLastPage, result);
        } catch (Exception ex) {
            handleJsonError(ex);
            result = null;
        }

        return result;
    }

}
