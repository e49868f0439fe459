package app.request;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

/**
 * ListMembers: searches the directory of the domain for members, by query text or by phone
 * number, one page at a time. requestId is the id given at construction (the member id, or the
 * call id of a caller lookup) and comes back with the response's searchCriteria; requestType tells
 * the caller which lookup it was.
 */
public class ContactSearchRequest extends BaseRequest {
    public static final String TAG = "ContactSearchRequest";

    public enum SortBy {
        DisplayName,
        LastName
    }

    public String endpoint;
    public long requestId;
    public int requestType;
    public int pageIndex = 1;
    public int pageSize = 50;
    public String query = "";
    public String searchCriteria;
    public String phoneNumber;
    public String name;
    public int searchMode;
    public int searchType;
    public boolean isSearch;
    public boolean fuzzy = true;
    public boolean exactMatch;
    public boolean includeDeleted;
    public SortBy sortBy = SortBy.DisplayName;
    public directory.MemberStatus status;

    public ContactSearchRequest() {
    }

    public ContactSearchRequest(long id) {
        setMemberId(id);
        requestId = id;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    @Override
    public void setAction(String domainUrl) {
        endpoint = UrlBuilder.build(domainUrl, "ListMembers");
        action = endpoint;
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        JSONObject json = super.buildJson(allowRedaction);
        if (json == null) {
            return null;
        }
        try {
            json.put("PageIndex", pageIndex);
            json.put("PageSize", pageSize);
            json.put("Query", query);
            json.put("SearchCriteria", searchCriteria);
            json.put("PhoneNumber", phoneNumber);
            json.put("Name", name);
            json.put("SearchMode", searchMode);
            json.put("SearchType", searchType);
            json.put("IsSearch", isSearch);
            json.put("Fuzzy", fuzzy);
            json.put("ExactMatch", exactMatch);
            json.put("IncludeDeleted", includeDeleted);
            json.put("SortBy", sortBy.name());
            if (status != null) json.put("Status", status.name());
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            return null;
        }
    }
}
