/*
 * Describes a paged contact-list query sent to ListContacts. Fields hold paging, a last-update
 * timestamp, a sort order and several flags, and buildJson nests the sent ones inside a Filter
 * object with its own SortOption. Some fields, such as addedForCall and conversationContactIds,
 * only travel with the request object and are never written to the body. The with-methods return
 * this so calls chain. setIncludeDeletedIfUpdated reads lastUpdate, so it must come after the
 * timestamp is set.
 */
package app.request;

import java.util.List;
import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

public class ListContactsRequest extends BaseRequest {
    public enum SortOrder {
        Ascending,
        Descending
    }
    public final String tag = ListContactsRequest.class.getSimpleName();
    /**
     * Defaults are 200 rows per page and page 1, and both are always written to the filter.
     */
    public int pageSize = 200;
    public boolean includeAll;
    public int pageIndex = 1;
    public String lastUpdate;
    /**
     * Tri-state: null leaves includeDeleted out of the filter entirely, while true or false is
     * sent as given.
     */
    public @Nullable Boolean includeDeleted = null;
    public SortOrder sortOrder = SortOrder.Ascending;
    public boolean includeHidden = false;
    public @Nullable List<Long> memberIds = null;
    /** Set when the list is asked for because a member was added during a call; not sent. */
    public boolean addedForCall;
    /** Standard contacts of a conversation whose profiles this list brings; not sent. */
    public @Nullable List<Long> conversationContactIds = null;

    public boolean isAddedForCall() { return addedForCall; }
    /**
     * True only for a non-null, non-empty list, so callers need not check for null themselves.
     */
    public boolean hasConversationContacts() { return conversationContactIds != null && !conversationContactIds.isEmpty(); }
    @Nullable public List<Long> getConversationContactIds() { return conversationContactIds; }

    public ListContactsRequest() {
    }

    public ListContactsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public int getPageSize() { return pageSize; }

    public ListContactsRequest withIncludeDeleted(@Nullable Boolean newStatus) { setIncludeDeleted(newStatus); return this; }
    public boolean isIncludeAll() { return includeAll; }
    public boolean isIncludeHidden() { return includeHidden; }
    public ListContactsRequest withLastUpdate(String timestamp) { setLastUpdate(timestamp); return this; }
    public ListContactsRequest withMemberIds(List<Long> memberIds) { setMemberIds(memberIds); return this; }
    public ListContactsRequest withSortOrder(SortOrder sortDirection) { setSortOrder(sortDirection); return this; }

    public void setIncludeAll(boolean includeAll) { this.includeAll = includeAll; }
    public void setIncludeHidden(boolean includeHidden) { this.includeHidden = includeHidden; }
    public void setIncludeDeleted(@Nullable Boolean newStatus) { this.includeDeleted = newStatus; }
    /**
     * Derives the flag from the current timestamp. With lastUpdate set the flag becomes true; with
     * lastUpdate null it becomes false, which is still sent because it is non-null. Calling this
     * before setLastUpdate uses the old timestamp.
     */
    public void setIncludeDeletedIfUpdated() { this.includeDeleted = lastUpdate != null; }
    public void setLastUpdate(String timestamp) { this.lastUpdate = timestamp; }
    public void setMemberIds(List<Long> memberIds) { this.memberIds = memberIds; }
    public void setSortOrder(SortOrder sortDirection) { this.sortOrder = sortDirection; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }


    public ListContactsRequest withIncludeAll(boolean includeAll) { setIncludeAll(includeAll); return this; }

    @Nullable public Boolean getIncludeDeleted() { return includeDeleted; }
    @Nullable public List<Long> getMemberIds() { return memberIds; }
    public ListContactsRequest withIncludeHidden(boolean includeHidden) { setIncludeHidden(includeHidden); return this; }

    public int getPageIndex() { return pageIndex; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        ListContactsRequest that = (ListContactsRequest) object;
        // includeDeleted and the two fields that are not sent are not compared, so requests
        // differing only in those count as equal. hashCode uses the same field set as equals,
        // keeping the two consistent.
        return pageIndex == that.pageIndex
                && pageSize == that.pageSize
                && includeAll == that.includeAll
                && includeHidden == that.includeHidden
                && Objects.equals(lastUpdate, that.lastUpdate)
                && sortOrder == that.sortOrder
                && Objects.equals(memberIds, that.memberIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                pageIndex,
                pageSize,
                lastUpdate,
                includeAll,
                sortOrder,
                includeHidden,
                memberIds);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "ListContacts");
    }


    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            JSONObject filter = new JSONObject();
            if (includeDeleted != null) filter.put("includeDeleted", includeDeleted);
            filter.put("includeHidden", true);
            // org.json drops a key whose value is null, so with no lastUpdate the filter has no
            // lastUpdate key at all.
            filter.put("lastUpdate", lastUpdate);
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);
            JSONObject sortOption = new JSONObject();
            // The enum goes in through its string form, for example Ascending.
            sortOption.put("sortOption.orderType", sortOrder);
            sortOption.put("sortOption.orderColumn", "CreatedTime");
            filter.put("SortOption", sortOption);
            object.put("Filter", filter);
            return object;
        } catch (Exception ex) {
            // Any failure is logged under Network and null is returned.
            LogHelper.errorCategorized(tag, LogCategory.Network, ex.toString());
            return null;
        }
    }
}
