/*
 * Holds one page of ConversationItem objects with its paging counters and serializes them into a
 * new JSONObject. The counters are plain values set from outside. Nothing here checks that
 * totalPages, pageSize and totalRecords agree, or that lastPage matches pageIndex. version is kept
 * on the object but not written by toJson.
 */
package app.conversation;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import app.model4.JsonSerializable;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagedResult implements JsonSerializable {
    /**
     * Empty but non-null by default; setItems replaces it with the caller's own list.
     */
    public ArrayList<ConversationItem> items = new ArrayList<>();
    public int totalRecords;
    public int totalPages;
    public int pageSize;
    public boolean lastPage;
    public int pageIndex;
    public long version;

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            putArray("Items", items, jsonObject);
            put("TotalRecords", totalRecords, jsonObject);
            put("TotalPages", totalPages, jsonObject);
            put("PageSize", pageSize, jsonObject);
            put("PageIndex", pageIndex, jsonObject);
            // The field lastPage is written under the key IsLastPage, so the JSON key and the
            // field name differ.
            put("IsLastPage", lastPage, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            // Any exception is handed to handleError and the method returns null, so callers must
            // check for null.
            handleError(error);
            return null;
        }
    }

    public long getVersion() {
        return version;
    }

    public ArrayList<ConversationItem> getItems() {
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
        return lastPage;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setItems(ArrayList<ConversationItem> items) {
        this.items = items;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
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
}
