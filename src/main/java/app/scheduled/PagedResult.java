/*
 * Holds one page of scheduled messages with its paging counters and serializes them to JSON.
 * toJson writes TotalRecords, TotalPages, PageSize, PageIndex, IsLastPage and the Items list
 * through the JsonSerializable helpers. Any exception there is logged and toJson returns null.
 * timestamp has accessors but is not part of the JSON.
 */
package app.scheduled;

import android.annotation.SuppressLint;

import app.model4.JsonSerializable;

import app.schedule.ScheduledMessage;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagedResult implements JsonSerializable {

  // data members
  public ArrayList<ScheduledMessage> items;
  public int pageIndex;
  public int pageSize;
  public int totalPages;
  public int totalRecords;
  public long timestamp;
  public boolean lastPage;

  public PagedResult() {
    // Starts as an empty list, so a new page holds no items until they are added or setItems
    // replaces the list.
    this.items = new ArrayList<>();
  }

  /**
   * The lint suppression covers not calling a super toJson; this class builds its JSON from a
   * fresh object.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  @Nullable
  public JSONObject toJson() {
    // A failure in any put drops the partly built object, so callers get either the full JSON or
    // null.
    try {
      // store some data
      JSONObject json = new JSONObject();
      putValue("TotalRecords", this.totalRecords, json);
      putValue("TotalPages", this.totalPages, json);
      putValue("PageSize", this.pageSize, json);
      putValue("PageIndex", this.pageIndex, json);
      putValue("IsLastPage", this.lastPage, json);
      putList("Items", this.items, json);
      return json;
    } catch (Exception e) { logError(e); }
    return null;
  }

  // getters
  public long getTimestamp() { return this.timestamp; }
  /**
   * Returns the stored list itself, so a caller's changes to it change this page.
   */
  public ArrayList<ScheduledMessage> getItems() { return this.items; }
  public int getPageIndex() { return this.pageIndex; }
  public int getPageSize() { return this.pageSize; }
  public int getTotalPages() { return this.totalPages; }
  public int getTotalRecords() { return this.totalRecords; }
  public boolean isLastPage() { return this.lastPage; }

  // setters
  public void setTimestamp(long value) { this.timestamp = value; }
  /**
   * Keeps the caller's list by reference, so later changes to that list show in this page.
   */
  public void setItems(ArrayList<ScheduledMessage> value) { this.items = value; }
  public void setLastPage(boolean value) { this.lastPage = value; }
  public void setPageIndex(int value) { this.pageIndex = value; }
  public void setPageSize(int value) { this.pageSize = value; }
  public void setTotalPages(int value) { this.totalPages = value; }
  public void setTotalRecords(int value) { this.totalRecords = value; }
}
