/*
 * Holds one page of call records together with its paging counters, plus an optional map from
 * string keys to records for direct lookup. toJson writes the items and counters through
 * JsonSerializable helpers, and the lookup map is never serialized.
 */
package app.calllog;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model4.JsonSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CallRecordPage implements JsonSerializable {
    /**
     * Has no initializer, so it is null until setRecordIndex is called; getRecordByKey depends on
     * that call having been made.
     */
    public HashMap<String, CallRecord> recordIndex;
    public int totalRecords;
    public int totalPages;
    public int pageSize;
    public int pageIndex;
    /**
     * Field and accessor share the name isLastPage, while the setter is named setLastPage.
     */
    public boolean isLastPage;
    @NonNull
    public List<CallRecord> items = new ArrayList<>();

    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // The items are written with putList under "Items". recordIndex is left out, so a page
            // rebuilt from this JSON would have no lookup map.
            putList("Items", items, json);
            putValue("TotalRecords", totalRecords, json);
            putValue("TotalPages", totalPages, json);
            putValue("PageSize", pageSize, json);
            putValue("PageIndex", pageIndex, json);
            putValue("IsLastPage", isLastPage, json);

            return json;
        } catch (Exception e) {
            // On any exception from the helpers, the failure is handled and null is returned in
            // place of a partial object.
            handleException(e);

            return null;
        }
    }

    @NonNull
    public List<CallRecord> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Looks the key up in recordIndex and returns null for a missing key. If setRecordIndex was
     * never called, the map is null and this throws NullPointerException.
     */
    public CallRecord getRecordByKey(String key) {
        return recordIndex.get(key);
    }

    public HashMap<String, CallRecord> getRecordIndex() {
        return recordIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setItems(@NonNull List<CallRecord> items) {
        // Stores the caller's list reference directly, so later changes made through that list
        // show up in this page.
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

    public void setRecordIndex(HashMap<String, CallRecord> recordIndex) {
        this.recordIndex = recordIndex;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
