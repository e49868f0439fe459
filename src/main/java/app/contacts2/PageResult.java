/*
 * Holds one page of ContactInfo items with paging counters and an owner ID, and writes the page to
 * JSON. setOwnerId stamps the owner onto the items already in the list, so it has to run after the
 * items are in place. Items set or added later keep whatever account ID they had. toJson builds
 * its own object instead of calling an inherited version, and it leaves the owner ID out.
 */
package app.contacts2;

import android.annotation.SuppressLint;

import app.contact3.ContactInfo;

import app.model4.JsonSerializable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageResult implements JsonSerializable {

	public ArrayList<ContactInfo> items = new ArrayList<>();
    public long				ownerId;
    public int                 totalRecords;
    public int                 totalPages;
    public int                 pageSize;
    public int                 pageIndex;
    public boolean             lastPage;

    /* ****************************************
	 * Getter methods
	 ******************************************/

    public long getOwnerId() {
    	return this.ownerId;
    }

	public ArrayList<ContactInfo> getItems() {
		return this.items;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getTotalPages() {
		return this.totalPages;
	}

	public int getTotalRecords() {
		return this.totalRecords;
	}

	public boolean isLastPage() {
		return this.lastPage;
	}

	/* ****************************************
	 * Setter methods
	 ******************************************/

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
    	// Example: with three items, setOwnerId(42) calls setAccountId(42) on each of the three;
    	// with an empty list only the field changes.
    	for(int i=0; i < items.size(); i++)
    		items.get(i).setAccountId(ownerId);
    }

	public void setItems(ArrayList<ContactInfo> items) {
		// The given list is stored as is, not copied, so later changes to it show in this page.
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

	/* ****************************************
	 * Class Overrides
	 ******************************************/

	@SuppressLint("MissingSuperCall")
	@Override
	public @Nullable JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
          putList("Items", items, json);
          putInt("TotalRecords", this.totalRecords, json);
          putInt("TotalPages", this.totalPages, json);
          putInt("PageSize", this.pageSize, json);
          putInt("PageIndex", this.pageIndex, json);
          putBoolean("IsLastPage", this.lastPage, json);
          return json;
        }
        catch(Exception e) {
          handleException(e);
        }
        return null;
    }

}
