/*
 * Builds the paged, filtered query that lists provisioned phone number channels. The nullable
 * filter fields stay null until a with... or set... call fills them. Paging and sorting start at
 * page index 1, 64 per page, Ascending by CreatedTime. buildJson nests every filter, paging value
 * and sort choice under one Filter object on top of the base request's JSON, and setAction appends
 * the list endpoint name.
 */
package api.phonenumber.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.model3.LogCategory;
import app.log.LogHelper;
import app.request.BaseRequest;
import app.data.DatabaseUtils2;
import app.phonenumber.model.PhoneNumberProvisionedChannel;

import sort.FeatureGate;

import org.json.JSONObject;

import app.net.UrlBuilder;

public class ListPhoneNumbersRequest
        extends BaseRequest
{
    public final String tag = ListPhoneNumbersRequest.class.getSimpleName();

    /**
     * When set, buildJson sends it formatted by DatabaseUtils2.formatUtcMillisValue; null is
     * passed to put as null.
     */
    public @Nullable Long timestamp;
    public @NonNull String phoneNumber = "";
    /**
     * Sent under the key ProvisionedByMemberId, which differs from the field's own name.
     */
    public @Nullable Long providedByMemberId;
    /**
     * Each of these null enum filters is passed to put as null instead of an ordinal.
     */
    public @Nullable PhoneNumberProvisionedChannel.PhoneNumberType type;
    public @Nullable PhoneNumberProvisionedChannel.Channel channel;
    public @Nullable PhoneNumberProvisionedChannel.Provider provider;
    public @NonNull FeatureGate order = FeatureGate.Ascending;
    public @NonNull SortField sortField = SortField.CreatedTime;
    /**
     * Paging defaults: without changes, a request asks for page index 1 with 64 entries.
     */
    public int pageSize = 64;
    public int pageIndex = 1;

    public ListPhoneNumbersRequest() {}
    /**
     * Keeps the field defaults and stores the member id in the base request.
     */
    public ListPhoneNumbersRequest(long memberId)
    {
        this();
        super.setMemberId(memberId);
    }


    public int getPageSize() { return pageSize; }
    public @NonNull String getPhoneNumber() { return phoneNumber; }
    public @Nullable PhoneNumberProvisionedChannel.Channel getChannel() { return channel; }
    public @Nullable PhoneNumberProvisionedChannel.Provider getProvider() { return provider; }
    public @Nullable PhoneNumberProvisionedChannel.PhoneNumberType getType() { return type; }

    public @Nullable Long getProvidedByMemberId() { return providedByMemberId; }

    public @NonNull ListPhoneNumbersRequest withSortField(@NonNull SortField sortField)
    {
        this.setSortField(sortField);
        return this;
    }

    public @NonNull ListPhoneNumbersRequest withOrder(@NonNull FeatureGate order)
    {
        this.setOrder(order);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withPageIndex(int pageIndex)
    {
        this.setPageIndex(pageIndex);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withPageSize(int pageSize)
    {
        this.setPageSize(pageSize);
        return this;
    }

    public @NonNull
            ListPhoneNumbersRequest withPhoneNumber(@NonNull String phoneNumber)
    {
        this.setPhoneNumber(phoneNumber);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withChannel(@Nullable PhoneNumberProvisionedChannel.Channel channel)
    {
        this.setChannel(channel);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withProvider(@Nullable PhoneNumberProvisionedChannel.Provider provider)
    {
        this.setProvider(provider);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withType(@Nullable PhoneNumberProvisionedChannel.PhoneNumberType type)
    {
        this.setType(type);
        return this;
    }

    public @NonNull
    ListPhoneNumbersRequest withProvidedByMemberId(@Nullable Long providedByMemberId)
    {
        this.setProvidedByMemberId(providedByMemberId);
        return this;
    }

    public void setTimestamp(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }
    public void setSortField(@NonNull SortField sortField) {
        this.sortField = sortField;
    }
    public void setOrder(@NonNull FeatureGate order) {
        this.order = order;
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public void setPhoneNumber(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setChannel(@Nullable PhoneNumberProvisionedChannel.Channel channel) {
        this.channel = channel;
    }
    public void setProvider(@Nullable PhoneNumberProvisionedChannel.Provider provider) {
        this.provider = provider;
    }
    public void setType(@Nullable PhoneNumberProvisionedChannel.PhoneNumberType type) {
        this.type = type;
    }
    public void setProvidedByMemberId(@Nullable Long providedByMemberId) {
        this.providedByMemberId = providedByMemberId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListPhoneNumbersRequest)) return false;
        if (!super.equals(o)) return false;
        ListPhoneNumbersRequest that = (ListPhoneNumbersRequest) o;
        // Nullable fields compare through Objects.equals, so two nulls match; enums compare by
        // identity and the non-null phoneNumber by equals. hashCode mixes the same fields, so
        // equal requests hash alike.
        return pageSize == that.pageSize &&
                pageIndex == that.pageIndex &&
                Objects.equals(timestamp, that.timestamp) &&
                phoneNumber.equals(that.phoneNumber) &&
                Objects.equals(providedByMemberId, that.providedByMemberId) &&
                type == that.type &&
                channel == that.channel &&
                provider == that.provider &&
                order == that.order &&
                sortField == that.sortField;
    }

    @Override public int hashCode() {
        return Objects.hash(
                super.hashCode(), timestamp, phoneNumber, providedByMemberId, type, channel, provider, order, sortField,
                pageSize, pageIndex);
    }

    /**
     * The caller's action is combined through UrlBuilder.join with the fixed endpoint name
     * ListProvisionedChannelPhoneNumbers.
     */
    @Override public void setAction(String action) { this.action = UrlBuilder.join(action, "ListProvisionedChannelPhoneNumbers"); }

    @Override
    @Nullable
    public JSONObject buildJson(boolean flag)
    {
        try
        {
            JSONObject json = super.buildJson(flag);
            JSONObject filter = new JSONObject();
            putString("PhoneNumber", phoneNumber, filter, flag);
            put("ProvisionedByMemberId", providedByMemberId, filter);
            // The ternary yields either an Integer ordinal or null; for example, a channel set to
            // its second constant sends 1, and an unset one sends null.
            put("PhoneNumberType", type != null ? Integer.valueOf(type.ordinal()) : null, filter);
            put("PhoneNumberProvisionedChannel", channel != null ? Integer.valueOf(channel.ordinal()) : null, filter);
            put("PhoneNumberProvisionedProvider", provider != null ? Integer.valueOf(provider.ordinal()) : null, filter);
            put("Timestamp", timestamp != null ? DatabaseUtils2.formatUtcMillisValue(timestamp) : null, filter);
            // Paging values sit inside Filter rather than at the top level of the request.
            put("PageIndex", pageIndex, filter);
            put("PageSize", pageSize, filter);
            // The sort choice forms its own object, stored as SortOption inside Filter; order and
            // sortField are passed as enum objects rather than ordinals, unlike the filter enums
            // above.
            JSONObject normal = new JSONObject();
            put("OrderType", order, normal);
            put("OrderColumn", sortField, normal);
            put("SortOption", normal, filter);
            put("Filter", filter, json);
            return json;
        }
        catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }
@NonNull
    public ListPhoneNumbersRequest withTimestamp(@Nullable Long timestamp) {
        setTimestamp(timestamp);
        return this;
    }

    public @Nullable Long getTimestamp() { return timestamp; }
    public @NonNull SortField getSortField() { return sortField; }
    public @NonNull FeatureGate getOrder() { return order; }
    public int getPageIndex() { return pageIndex; }

    /**
     * Columns a list request can sort by; buildJson passes the chosen constant itself as
     * OrderColumn.
     */
    public enum SortField
    {
        Id,
        CreatedTime,
        DisplayName,
        LastUpdate;

        /**
         * Builds a new array on each call in declaration order, so callers may change it without
         * affecting other callers.
         */
        public static SortField[] all() {
            return new SortField[] { Id, CreatedTime, DisplayName, LastUpdate };
        }
    }
}
