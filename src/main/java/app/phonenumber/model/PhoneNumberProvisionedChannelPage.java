/*
 * Holds one page of PhoneNumberProvisionedChannel results with its paging counters, and writes
 * them out as JSON with the items under "Items" and the counters beside them. The counters are
 * plain fields set independently. Nothing here checks them against the size of items or against
 * each other.
 */
package app.phonenumber.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class PhoneNumberProvisionedChannelPage implements JsonSerializable, Serializable {

    public int totalRecords;
    public int totalPages;
    public int pageSize;
    public int pageIndex;
    public boolean lastPage;
    @NonNull
    public List<PhoneNumberProvisionedChannel> items = new ArrayList<>();

    @NonNull
    public List<PhoneNumberProvisionedChannel> getItems() {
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

    public void setItems(@NonNull List<PhoneNumberProvisionedChannel> items) {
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

    public void addItem(@NonNull PhoneNumberProvisionedChannel item) {
        items.add(item);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        // Any exception while building is handed to handleException and null is returned.
        try {
            final JSONObject jo = new JSONObject();
            putList("Items", items, jo);
            this.put("TotalRecords", this.totalRecords, jo);
            this.put("TotalPages", this.totalPages, jo);
            this.put("PageSize", this.pageSize, jo);
            this.put("PageIndex", this.pageIndex, jo);
            this.put("IsLastPage", this.lastPage, jo);
            return jo;
        } catch (Exception ex) {
            handleException(ex);
            return null;
        }
    }
}
