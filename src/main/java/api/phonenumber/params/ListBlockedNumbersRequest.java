/*
 * Builds the body of a paged blocked-numbers request: the base request's JSON gets a Filter object
 * with the page index, the page size and, when asked, a last-update cut-off, and the request goes
 * to the ListTordaTraNumbers action under the base url.
 */
package api.phonenumber.params;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Lists the member's blocked numbers, one page at a time; with hasLastUpdate only the entries
 * changed since lastUpdate.
 */
public class ListBlockedNumbersRequest extends BaseRequest {
    public final String tag = ListBlockedNumbersRequest.class.getSimpleName();

    @Nullable
    public String lastUpdate;
    public boolean hasLastUpdate;
    /**
     * By default page 1 is asked for with 64 entries; both values go into the Filter as they
     * stand, with no range check.
     */
    public int pageIndex = 1;
    public int pageSize = 64;

    public ListBlockedNumbersRequest() {
    }

    public ListBlockedNumbersRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    @Override
    public void setAction(String baseUrl) {
        this.action = UrlBuilder.buildUrl(baseUrl, "ListTordaTraNumbers");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            JSONObject filter = new JSONObject();
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);
            // The cut-off is sent only when hasLastUpdate is set and lastUpdate is non-null; with
            // the flag set but no date, the filter carries no cut-off at all.
            if (hasLastUpdate && lastUpdate != null) {
                filter.put("fromLastUpdate", lastUpdate);
            }
            json.put("Filter", filter);
            return json;
        } catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }
}
