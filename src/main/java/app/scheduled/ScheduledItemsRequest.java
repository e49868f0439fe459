/*
 * Extends ContactResult with the scheduled-message list query and the resulting page. toJson adds
 * the page under the key Items to the parent's JSON. The query is not serialized. Any exception is
 * logged and toJson returns null.
 */
package app.scheduled;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import messages.ListScheduledMessagesRequest;

import org.json.JSONObject;

public class ScheduledItemsRequest extends ContactResult {
  // data members
  public ListScheduledMessagesRequest query;
  public PagedResult page;

  // getters
  public ListScheduledMessagesRequest getQuery() { return this.query; }
  public PagedResult getPage() { return this.page; }

  // setters
  public void setQuery(ListScheduledMessagesRequest value) { this.query = value; }
  public void setPage(PagedResult value) { this.page = value; }

  @Override
  @Nullable
  public JSONObject toJson() {
    try {
      // store some data
      JSONObject json = super.toJson();
      putObject("Items", this.page, json);
      return json;
    } catch (Exception e) { logError(e); }
    return null;
  }
}
