/*
 * Builds the paged, filtered query that lists messaging templates. The nullable filters (created
 * time, body, urgent flag, last-update bound, creator id) go into the request only when set, while
 * the deleted flag, paging and sort options are always sent. Callers set fields through chained
 * with-methods or setters; the millisecond variants turn a UTC timestamp into text through
 * DatabaseUtils2. buildJson nests everything under a Filter object added to the base request's
 * JSON, and equals and hashCode cover every field.
 */
package app.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import sort.FeatureGate;

import app.model3.LogCategory;

import org.json.JSONObject;

import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.net.UrlBuilder;
import app.request.BaseRequest;

public class ListMessagingTemplatesRequest extends BaseRequest
{
    public final String logTag = ListMessagingTemplatesRequest.class.getSimpleName();

    // Enums
    public static enum SortColumn
    {
        Id,
        CreatedTime,
        LastUpdate;
        /**
         * Builds a fresh array on each call, in declaration order, so a caller that changes the
         * returned array does not affect later calls.
         */
        public static SortColumn[] allValues() { return new SortColumn[] { Id, CreatedTime, LastUpdate }; }
    }


    // Variables
    @Nullable public String createdTime;
    /**
     * Each nullable filter here is left out of the request JSON while it is null, so setting one
     * back to null removes that filter.
     */
    @Nullable public String body;
    @Nullable public Boolean urgent;
    @Nullable public String fromLastUpdate;
    @Nullable public Long createdByMemberId;
    public boolean includeDeleted = false;
    /**
     * By default the sort is the Descending constant applied to the LastUpdate column.
     */
    @NonNull public FeatureGate sortOrder = FeatureGate.Descending;
    @NonNull public SortColumn sortColumn = SortColumn.LastUpdate;
    /**
     * Defaults ask for page index 1 with 64 entries per page; neither setter checks the range, so
     * zero or negative values are sent as given.
     */
    public int pageSize = 64;
    public int pageIndex = 1;


    // Methods
    public ListMessagingTemplatesRequest()
    {
        super();
    }


    public ListMessagingTemplatesRequest(long memberId)
    {
        this();
        setMemberId(memberId);
    }


    public ListMessagingTemplatesRequest withFromLastUpdate(@Nullable String fromLastUpdate_)
    {
        setFromLastUpdate(fromLastUpdate_);
        return this;
    }


    @Nullable
    public String getBody()
    {
        return body;
    }


    @Nullable
    public Long getCreatedByMemberId()
    {
        return createdByMemberId;
    }


    @Nullable
    public String getCreatedTime()
    {
        return createdTime;
    }


    @Nullable
    public String getFromLastUpdate()
    {
        return fromLastUpdate;
    }


    @NonNull
    public SortColumn getSortColumn()
    {
        return sortColumn;
    }


    @NonNull
    public FeatureGate getSortOrder()
    {
        return sortOrder;
    }


    public int getPageIndex()
    {
        return pageIndex;
    }


    public int getPageSize()
    {
        return pageSize;
    }


    @Nullable
    public Boolean getUrgent()
    {
        return urgent;
    }


    public ListMessagingTemplatesRequest withIncludeDeleted(boolean includeDeleted_)
    {
        setIncludeDeleted(includeDeleted_);
        return this;
    }


    public boolean isIncludeDeleted()
    {
        return includeDeleted;
    }


    public ListMessagingTemplatesRequest withSortColumn(@NonNull SortColumn sortColumn_)
    {
        setSortColumn(sortColumn_);
        return this;
    }


    public ListMessagingTemplatesRequest withSortOrder(@NonNull FeatureGate sortOrder_)
    {
        setSortOrder(sortOrder_);
        return this;
    }


    public ListMessagingTemplatesRequest withPageIndex(int pageIndex_)
    {
        setPageIndex(pageIndex_);
        return this;
    }


    public ListMessagingTemplatesRequest withPageSize(int pageSize_)
    {
        setPageSize(pageSize_);
        return this;
    }


    public void setBody(@Nullable String body_)
    {
        body = body_;
    }


    public void setCreatedByMemberId(@Nullable Long createdByMemberId_)
    {
        createdByMemberId = createdByMemberId_;
    }


    /**
     * The formatted text replaces any earlier createdTime. If formatting yields null, the
     * created-time filter is dropped from the request and only a warning is logged.
     */
    public void setCreatedTimeMillis(long utc_)
    {
        createdTime = DatabaseUtils2.formatUtcMillisValue(utc_);

        if (createdTime == null)
            LogHelper.warnCategorized(logTag, null, "createdTime parsed as NULL");
    }


    public void setCreatedTime(@Nullable String createdTime_)
    {
        createdTime = createdTime_;
    }


    /**
     * Same pattern for the last-update bound: a null result from the formatter clears
     * fromLastUpdate, so it is left out of the filter.
     */
    public void setFromLastUpdateMillis(long utc_)
    {
        fromLastUpdate = DatabaseUtils2.formatUtcMillisValue(utc_);

        if (fromLastUpdate == null)
            LogHelper.warnCategorized(logTag, null, "fromLastUpdate parsed as NULL");
    }


    public void setFromLastUpdate(@Nullable String fromLastUpdate_)
    {
        fromLastUpdate = fromLastUpdate_;
    }


    public void setIncludeDeleted(boolean includeDeleted_)
    {
        includeDeleted = includeDeleted_;
    }


    public void setSortColumn(@NonNull SortColumn sortColumn_)
    {
        sortColumn = sortColumn_;
    }


    public void setSortOrder(@NonNull FeatureGate sortOrder_)
    {
        sortOrder = sortOrder_;
    }


    public void setPageIndex(int pageIndex_)
    {
        pageIndex = pageIndex_;
    }


    public void setPageSize(int pageSize_)
    {
        pageSize = pageSize_;
    }


    public void setUrgent(@Nullable Boolean urgent_)
    {
        this.urgent = urgent_;
    }


    public ListMessagingTemplatesRequest withUrgent(@Nullable Boolean urgent_)
    {
        setUrgent(urgent_);
        return this;
    }


    @Override
    public boolean equals(Object o_)
    {
        if (this == o_)
            return true;

        if ((o_ == null) || (getClass() != o_.getClass()))
            return false;

        if (!super.equals(o_))
            return false;

        ListMessagingTemplatesRequest other_ = (ListMessagingTemplatesRequest) o_;

        // Primitives and enums are compared with ==, and the nullable fields with Objects.equals,
        // so two requests with the same filter unset count as equal.
        return
                includeDeleted == other_.includeDeleted &&
                pageSize == other_.pageSize &&
                pageIndex == other_.pageIndex &&
                Objects.equals(createdTime, other_.createdTime) &&
                Objects.equals(body, other_.body) &&
                Objects.equals(urgent, other_.urgent) &&
                Objects.equals(fromLastUpdate, other_.fromLastUpdate) &&
                Objects.equals(createdByMemberId, other_.createdByMemberId) &&
                sortOrder == other_.sortOrder &&
                sortColumn == other_.sortColumn;
    }


    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, so equal requests always produce the
        // same hash.
        return Objects.hash(super.hashCode(), createdTime, body, urgent, fromLastUpdate, createdByMemberId, includeDeleted, pageSize, pageIndex, sortOrder, sortColumn);
    }


    @Override
    public void setAction(String action_)
    {
        action = UrlBuilder.combine(action_, "ListMessagingTemplates");
    }


    @Override
    @Nullable
    public JSONObject buildJson(boolean encrypt_)
    {
        try
        {
            final JSONObject json_ = super.buildJson(encrypt_);

            // All query options go into this nested object, which is attached to the base JSON
            // under Filter once it is complete.
            final JSONObject filterJson_ = new JSONObject();

            // The createdTime field is sent under the key FromCreatedTime.
            if (createdTime != null)
                filterJson_.put("FromCreatedTime", createdTime);

            // Only the body filter passes through putString with the encrypt flag; the other
            // filters are put directly as plain values.
            if (body != null)
                putString("Body", body, filterJson_, encrypt_);

            if (urgent != null)
                filterJson_.put("Urgent", urgent);

            if (fromLastUpdate != null)
                filterJson_.put("FromLastUpdate", fromLastUpdate);

            if (createdByMemberId != null)
                filterJson_.put("CreatedByMemberId", createdByMemberId);

            // These three entries are written on every call, even at their defaults; note the
            // lower-case keys pageIndex and pageSize beside the capitalised ones.
            filterJson_.put("IncludeDeleted", includeDeleted);

            filterJson_.put("pageIndex", pageIndex);
            filterJson_.put("pageSize", pageSize);

            final JSONObject sortOptionJson_ = new JSONObject();
            // The enum constants are written out as text. For example, a request left at its
            // defaults carries Filter with IncludeDeleted false, pageIndex 1, pageSize 64 and a
            // SortOption whose OrderColumn is LastUpdate.
            sortOptionJson_.put("OrderType", sortOrder);
            sortOptionJson_.put("OrderColumn", sortColumn);
            filterJson_.put("SortOption", sortOptionJson_);

            json_.put("Filter", filterJson_);

            return json_;
        }
        catch (Exception e_)
        {
            // Any failure while building either object is logged, and null is returned rather than
            // a half-filled filter.
            LogHelper.errorCategorized(logTag, LogCategory.Network, e_.toString());
            return null;
        }
    }


    public ListMessagingTemplatesRequest withBody(@Nullable String body_)
    {
        setBody(body_);
        return this;
    }


    public ListMessagingTemplatesRequest withCreatedByMemberId(@Nullable Long createdByMemberId_)
    {
        setCreatedByMemberId(createdByMemberId_);
        return this;
    }


    public ListMessagingTemplatesRequest withCreatedTimeMillis(long utc_)
    {
        setCreatedTimeMillis(utc_);
        return this;
    }


    public ListMessagingTemplatesRequest withCreatedTime(@Nullable String createdTime_)
    {
        setCreatedTime(createdTime_);
        return this;
    }


    public ListMessagingTemplatesRequest withFromLastUpdateMillis(long utc_)
    {
        setFromLastUpdateMillis(utc_);
        return this;
    }
}
