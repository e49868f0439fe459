/*
 * Holds one page of TordaTraNumber records with its paging counters and writes them to JSON, with
 * the records under "TordaTraNumbers" and each counter under its own key. Unlike
 * PhoneNumberProvisionedChannelPage, it does not implement Serializable. The counters are set one
 * by one and are not checked against the list size.
 */
package app.phonenumber.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class TordaTraNumberPage implements JsonSerializable {

    public int totalRecords;
    public int totalPages;
    public int pageIndex;
    public int pageSize;
    public boolean lastPage;
    /**
     * Starts as an empty ArrayList, so addTordaTraNumber works before any list is set.
     * getTordaTraNumbers returns this same list, so changes made through it show up in the page
     * and its JSON.
     */
    @NonNull
    public List<TordaTraNumber> tordaTraNumbers = new ArrayList<>();

    @NonNull
    public List<TordaTraNumber> getTordaTraNumbers() {
        return tordaTraNumbers;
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

    /**
     * The list is kept as passed, not copied. addTordaTraNumber then appends to the caller's
     * list and throws if that list is unmodifiable.
     */
    public void setTordaTraNumbers(@NonNull List<TordaTraNumber> tordaTraNumbers) {
        this.tordaTraNumbers = tordaTraNumbers;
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

    public void addTordaTraNumber(@NonNull TordaTraNumber phoneNumber) {
        tordaTraNumbers.add(phoneNumber);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public JSONObject toJson() {
        // Any exception while building goes to handleException and the method returns null.
        try {
            final JSONObject jo = new JSONObject();
            putList("TordaTraNumbers", tordaTraNumbers, jo);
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
