package messages;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Request for one page of the member's scheduled messages (action ListScheduledMessages). With a
 * last update time only the messages changed since then are listed, deleted ones included.
 */
public class ListScheduledMessagesRequest extends BaseRequest {

    public final String logTag = ListScheduledMessagesRequest.class.getSimpleName();

    public boolean hasLastUpdate;
    public boolean includeAll;
    public String lastUpdate;
    public int pageNumber = 1;
    public int pageSize = 50;

    public ListScheduledMessagesRequest() {
        super();
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "ListScheduledMessages");
    }

    public String getUrl() {
        return action;
    }

    public JSONObject getBody() {
        return toJson();
    }

    public int getPage() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /** The member whose messages are listed; the last update time is kept per member. */
    public long getOrganizationId() {
        return memberId;
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            json.put("PageIndex", pageNumber);
            json.put("PageSize", pageSize);
            json.put("IncludeAll", includeAll);
            if (hasLastUpdate && lastUpdate != null) {
                json.put("FromLastUpdate", lastUpdate);
                json.put("IncludeDeleted", true);
            }
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Network, e.toString());
        }
        return null;
    }
}
