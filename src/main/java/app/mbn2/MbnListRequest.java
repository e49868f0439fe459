/*
 * Describes a paged, filtered and sorted request for a list of MBN entries and turns it into a
 * JSON body. Constructors chain down to the five-argument one, the with* methods set a field
 * through its setter and return this for chaining, and setAction appends the ListMbns segment to
 * the given base action. buildJson starts from the base request body, adds a Filter object holding
 * paging, the optional status and assignment filters and the sort options, and adds an Owner
 * object when an organization or owner member is set.
 */
package app.mbn2;

import androidx.annotation.Nullable;

import java.util.Objects;

import app.contact3.MbnInfo;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.BaseRequest;
import app.net.UrlBuilder;

import org.json.JSONObject;

public class MbnListRequest extends BaseRequest
{
    public final String tag = MbnListRequest.class.getSimpleName();

    public static final int DEFAULT_PAGE_SIZE = 25;

    @Nullable public MbnInfo.SharingScope assignmentType;
    @Nullable public MbnInfo.AvailabilityStatus status;

    /**
     * Paging starts at page 1 with 25 entries per page; both values are sent as given, with no
     * range checks.
     */
    public int pageIndex = 1;
    public int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * Both sort fields have defaults, so a new request sends a SortOption unless these fields are
     * set to null directly.
     */
    @Nullable public SortDirection sortDirection = SortDirection.Ascending;
    @Nullable public SortColumn sortColumn = SortColumn.Id;

    @Nullable public Long organizationId;
    @Nullable public Long ownerMemberId;

    public MbnListRequest()
    {
        // Passes -1 for both ids; organizationId is then boxed to -1, not null, so buildJson still
        // emits an Owner with OrganizationId -1 unless it is cleared.
        this(-1, -1);
    }

    public MbnListRequest(long memberId,
                          long organizationId)
    {
        this(memberId, organizationId, null, null, null);
    }

    public MbnListRequest(long memberId,
                          long organizationId,
                          @Nullable Long ownerId,
                          @Nullable MbnInfo.SharingScope assignmentType,
                          @Nullable MbnInfo.AvailabilityStatus status)
    {
        // memberId is the inherited request field, separate from ownerMemberId, which is set from
        // the ownerId argument, setMemberId or withMemberId.
        this.memberId = memberId;

        this.organizationId = organizationId;
        this.ownerMemberId = ownerId;

        this.assignmentType = assignmentType;
        this.status = status;
    }

    @Override
    public void setAction(String action)
    {
        this.action = UrlBuilder.combine(action, "ListMbns");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean encryptRequest)
    {
        try
        {
            // The base body is built first and then extended; any exception, including one from
            // the base, is logged and makes the result null.
            JSONObject body = super.buildJson(encryptRequest);

            JSONObject filter = new JSONObject();

            if (assignmentType != null)
            {
                // Filter enums are sent as ordinals, so reordering the SharingScope or
                // AvailabilityStatus constants changes the numbers sent; null filters are left
                // out.
                filter.put("AssignmentType", assignmentType.ordinal());
            }

            if (status != null)
            {
                filter.put("Status", status.ordinal());
            }

            filter.put("PageIndex", pageIndex);
            filter.put("PageSize", pageSize);

            // Sort values are sent by enum name, so renaming a SortDirection or SortColumn
            // constant changes the text sent. With the defaults, Filter holds PageIndex 1,
            // PageSize 25 and a SortOption of Ascending and Id.
            if (sortDirection != null || sortColumn != null)
            {
                JSONObject sortOption = new JSONObject();

                if (sortDirection != null)
                {
                    sortOption.put("OrderType", sortDirection.name());
                }

                if (sortColumn != null)
                {
                    sortOption.put("OderColumn", sortColumn.name());
                }

                filter.put("SortOption", sortOption);
            }

            body.put("Filter", filter);

            // Owner is left out only when both ids are null; either id alone produces an Owner
            // with just that key.
            if (organizationId != null || ownerMemberId != null)
            {
                JSONObject owner = new JSONObject();

                if (organizationId != null)
                {
                    owner.put("OrganizationId", organizationId);
                }

                if (ownerMemberId != null)
                {
                    owner.put("MemberId", ownerMemberId);
                }

                body.put("Owner", owner);
            }

            return body;
        }
        catch (Exception e)
        {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MbnListRequest that = (MbnListRequest) o;

        // Enum fields compare by identity, and the boxed ids go through Objects.equals so two
        // nulls match.
        return pageIndex == that.pageIndex &&
               pageSize == that.pageSize &&
               assignmentType == that.assignmentType &&
               status == that.status &&
               sortDirection == that.sortDirection &&
               sortColumn == that.sortColumn &&
               Objects.equals(organizationId, that.organizationId) &&
               Objects.equals(ownerMemberId, that.ownerMemberId);

    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares, plus the base hash, which keeps the two
        // consistent.
        return Objects.hash(super.hashCode(), assignmentType, status, sortDirection, sortColumn, organizationId, ownerMemberId, pageIndex, pageSize);
    }

    public MbnListRequest withAssignmentType(@Nullable MbnInfo.SharingScope assignmentType)
    {
        this.setAssignmentType(assignmentType);
        return this;
    }

    @Nullable
    public MbnInfo.SharingScope getAssignmentType()
    {
        return assignmentType;
    }

    @Nullable
    public Long getOwnerMemberId()
    {
        return ownerMemberId;
    }

    @Nullable
    public Long getOrganizationId()
    {
        return organizationId;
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
    public MbnInfo.AvailabilityStatus getStatus()
    {
        return status;
    }

    public MbnListRequest withMemberId(@Nullable Long ownerMemberId)
    {
        this.setMemberId(ownerMemberId);
        return this;
    }

    public MbnListRequest withOrganizationId(@Nullable Long organizationId)
    {
        this.setOrganizationId(organizationId);
        return this;
    }

    public MbnListRequest withPageIndex(int pageIndex)
    {
        this.setPageIndex(pageIndex);
        return this;
    }

    public MbnListRequest withPageSize(int pageSize)
    {
        this.setPageSize(pageSize);
        return this;
    }

    public void setAssignmentType(@Nullable MbnInfo.SharingScope assignmentType)
    {
        this.assignmentType = assignmentType;
    }

    /**
     * Although the parameter is named memberId, this sets ownerMemberId, sent as Owner.MemberId in
     * the body, and leaves the inherited memberId untouched.
     */
    public void setMemberId(@Nullable Long memberId)
    {
        this.ownerMemberId = memberId;
    }

    public void setOrganizationId(@Nullable Long organizationId)
    {
        this.organizationId = organizationId;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setStatus(@Nullable MbnInfo.AvailabilityStatus status)
    {
        this.status = status;
    }

    public MbnListRequest withStatus(@Nullable MbnInfo.AvailabilityStatus status)
    {
        this.setStatus(status);

        return this;
    }

    public enum SortDirection
    {
        Ascending,
        Descending;
    }

    public enum SortColumn
    {
        Id,
        CountryId,
        Mbn,
        Type,
        CreatedTime,
        IsPrimary,
        IsDisabled;
    }
}
