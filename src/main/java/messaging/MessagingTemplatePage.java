/*
 * One page of templates plus paging counters, serialized by toJson. The counters are independent
 * plain fields, and nothing ties totalPages, pageIndex or lastPage to the size of items, so
 * whoever fills the page must keep them consistent. items starts as an empty ArrayList.
 */
package messaging;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class MessagingTemplatePage implements JsonSerializable {

	@NonNull
	public List<MessagingTemplate> items;
	public int totalRecords;
	public int totalPages;
	public int pageSize;
	public int pageIndex;
	public boolean lastPage;

	public MessagingTemplatePage() {
		items = new ArrayList<>();
	}

	@Nullable
	@SuppressLint("MissingSuperCall")
	@Override
	public JSONObject toJson() {
		// prepare content
		JSONObject json = new JSONObject();
		try {
			// Each template is serialized through putList. Any exception returns null rather than
			// a partial object.
			putList("Items", items, json);
			putValue("TotalRecords", totalRecords, json);
			putValue("TotalPages", totalPages, json);
			putValue("PageSize", pageSize, json);
			putValue("PageIndex", pageIndex, json);
			putValue("IsLastPage", lastPage, json);
		} catch (Exception e) {
			handleJsonError(e);
			return null;
		}
		return json;
	}

	public void addItem(@NonNull MessagingTemplate item) {
		this.items.add(item);
	}

	@NonNull
	public List<MessagingTemplate> getItems() {
		// Returns the live list, so changes made through it change this page.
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

	public void setItems(@NonNull List<MessagingTemplate> items) {
		// Stores the caller's list itself, so a later addItem appends to that list.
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
