/*
 * Builds the paged message-list query: BaseRequest's fields plus a nested Filter object holding
 * the conversation id, optional filters, include flags, paging and an optional SortOption. Fluent
 * with* methods delegate to setters and return this. Recipients and target ids are collected
 * alongside the query, and getDistinctRecipients and addTargetId keep them free of duplicates;
 * buildJson writes neither list. Null filter fields drop out of the JSON because org.json removes
 * any key that is put with a null value.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.conversation.Participant;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class ListMessagesRequest extends BaseRequest {

    public final String tag = ListMessagesRequest.class.getSimpleName();

    /**
     * Null means no filter: buildJson still calls put for each of these, and org.json drops the
     * key.
     */
    @Nullable
    public String participantType = null;
    @Nullable
    public String messageType = null;
    @Nullable
    public String messageStatus = null;
    @Nullable
    public Boolean delivered = null;
    @Nullable
    public Boolean urgent = null;
    @Nullable
    public SortOrder sortOption = null;
    /**
     * Kept as a plain string and sent unparsed under fromLastUpdate.
     */
    @Nullable
    public String fromLastUpdate = null;
    /**
     * An opaque value the caller carries with the request; it counts in equals and hashCode but is
     * never serialized.
     */
    public Object extra = null;
    /**
     * 0 is treated as no conversation, and buildJson then leaves conversationId out of the filter.
     */
    public long conversationId;
    /**
     * The page index starts at 0 and the page size at 32; both always go into the filter.
     */
    public int pageIndex;
    public int pageSize = 32;
    public boolean includeFileThumbnail = false;
    public boolean includeConversationDeleted = false;
    public boolean includeDetails = false;
    public boolean includeHidden = false;
    /**
     * Deleted messages are included by default, unlike hidden ones.
     */
    public boolean includeDeleted = true;
    /**
     * Fixed at false and always sent as IncludeParticipantDetails and IncludeMessageDetails.
     */
    public final boolean includeParticipantDetails = false;
    public final boolean includeMessageDetails = false;
    /**
     * Kept unique by addTargetId; adding directly to this public list bypasses that check.
     */
    public List<Long> targetIds = new ArrayList<>();
    /**
     * A final list that only grows through addRecipients; it takes no part in equals or hashCode.
     */
    @NonNull
    public final List<Participant> recipients = new ArrayList<>();

    public ListMessagesRequest() {
    }

    public ListMessagesRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    //<editor-fold desc="Public Helper">
    public long getConversationId() {
        return conversationId;
    }

    @Nullable
    public String getFromLastUpdate() {
        return fromLastUpdate;
    }

    @NonNull
    public List<Participant> getRecipients() {
        return recipients;
    }

    @NonNull
    public List<Participant> getDistinctRecipients() {
        // Keeps the first participant for each pair of type and recipient id, in the original
        // order: recipients (A,1), (B,1), (A,1) give (A,1), (B,1). Each candidate is checked
        // against every kept one, so the cost grows with the square of the list size. The
        // recipients list itself is left unchanged.
        List<Participant> l = new ArrayList<>();

        outer:
        for (Participant p : recipients) {
            for (Participant target : l) {
                if (target.getType() == p.getType() && target.getRecipientId() == p.getRecipientId())
                    continue outer;
            }
            l.add(p);
        }

        return l;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Long> getTargetIds() {
        return targetIds;
    }

    @SuppressWarnings("WeakerAccess")
    public Object getExtra() {
        return extra;
    }
    //</editor-fold>

    //<editor-fold desc="Fluent-Setters">
    public ListMessagesRequest withIncludeConversationDeleted(final boolean includeConversationDeleted) {
        setIncludeConversationDeleted(includeConversationDeleted);
        return this;
    }

    public ListMessagesRequest withIncludeDeleted(boolean includeDeleted) {
        setIncludeDeleted(includeDeleted);
        return this;
    }

    public ListMessagesRequest withIncludeFileThumbnail(boolean value) {
        setIncludeFileThumbnail(value);
        return this;
    }

    public ListMessagesRequest withIncludeHidden(final boolean value) {
        setIncludeHidden(value);
        return this;
    }

    public boolean isIncludeConversationDeleted() {
        return includeConversationDeleted;
    }

    public boolean isIncludeDeleted() {
        return includeDeleted;
    }

    public boolean isIncludeFileThumbnail() {
        return includeFileThumbnail;
    }

    public boolean isIncludeHidden() {
        return includeHidden;
    }

    public boolean isIncludeDetails() {
        return includeDetails;
    }

    public ListMessagesRequest withMessageStatus(@Nullable String value) {
        setMessageStatus(value);
        return this;
    }

    public ListMessagesRequest withMessageType(@Nullable String value) {
        setMessageType(value);
        return this;
    }

    public ListMessagesRequest withSortOption(@Nullable SortOrder value) {
        setSortOption(value);
        return this;
    }

    public ListMessagesRequest withPageIndex(final int pageIndex) {
        setPageIndex(pageIndex);
        return this;
    }

    public ListMessagesRequest withPageSize(final int pageSize) {
        setPageSize(pageSize);
        return this;
    }

    public ListMessagesRequest withParticipantType(@Nullable String participantType) {
        setParticipantType(participantType);
        return this;
    }

    public ListMessagesRequest withIncludeDetails(final boolean includeDetails) {
        setIncludeDetails(includeDetails);
        return this;
    }

    public void setConversationId(long ConversationId) {
        this.conversationId = ConversationId;
    }

    public void setDelivered(@Nullable Boolean delivered) {
        this.delivered = delivered;
    }

    public void setFromLastUpdate(@Nullable String fromLastUpdate) {
        this.fromLastUpdate = fromLastUpdate;
    }

    public void setIncludeConversationDeleted(boolean includeConversationDeleted) {
        this.includeConversationDeleted = includeConversationDeleted;
    }

    public void setIncludeDeleted(boolean includeDeleted) {
        this.includeDeleted = includeDeleted;
    }

    public void setIncludeFileThumbnail(boolean includeFileThumbnail) {
        this.includeFileThumbnail = includeFileThumbnail;
    }

    public void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    public void setMessageStatus(@Nullable String messageStatus) {
        this.messageStatus = messageStatus;
    }


    public void setMessageType(@Nullable String messageType) {
        this.messageType = messageType;
    }

    public void setSortOption(@Nullable SortOrder sortOption) {
        this.sortOption = sortOption;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setParticipantType(@Nullable String participantType) {
        this.participantType = participantType;
    }

    public void setIncludeDetails(boolean includeDetails) {
        this.includeDetails = includeDetails;
    }

    public void setUrgent(@Nullable Boolean urgent) {
        this.urgent = urgent;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public ListMessagesRequest withUrgent(@Nullable Boolean urgent) {
        setUrgent(urgent);
        return this;
    }

    public ListMessagesRequest withExtra(Object value) {
        setExtra(value);
        return this;
    }

    public ListMessagesRequest withDelivered(@Nullable Boolean value) {
        setDelivered(value);
        return this;
    }

    public void addRecipients(@NonNull List<Participant> value) {
        // Appends all of value, duplicates included; getDistinctRecipients collapses them when
        // reading.
        recipients.addAll(value);
    }

    public ListMessagesRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public ListMessagesRequest withFromLastUpdate(@Nullable String value) {
        setFromLastUpdate(value);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public ListMessagesRequest addTargetId(long id) {
        // contains boxes id to a Long and compares by value, so calling addTargetId(5) twice
        // leaves a single 5.
        if (targetIds.contains(id)) return this;
        targetIds.add(id);
        return this;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ListMessagesRequest that = (ListMessagesRequest) o;
        // Compares every field that hashCode hashes; recipients and includeMessageDetails sit
        // outside both.
        return conversationId == that.conversationId &&
               includeDetails == that.includeDetails &&
               includeFileThumbnail == that.includeFileThumbnail &&
               includeConversationDeleted == that.includeConversationDeleted &&
               includeDeleted == that.includeDeleted &&
               pageSize == that.pageSize &&
               includeParticipantDetails == that.includeParticipantDetails &&
               includeHidden == that.includeHidden &&
               pageIndex == that.pageIndex &&
               Objects.equals(participantType, that.participantType) &&
               Objects.equals(messageType, that.messageType) &&
               Objects.equals(messageStatus, that.messageStatus) &&
               Objects.equals(delivered, that.delivered) &&
               Objects.equals(urgent, that.urgent) &&
               sortOption == that.sortOption &&
               Objects.equals(fromLastUpdate, that.fromLastUpdate) &&
               Objects.equals(extra, that.extra) &&
               Objects.equals(targetIds, that.targetIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                conversationId,
                pageIndex,
                includeDetails,
                participantType,
                messageType,
                messageStatus,
                delivered,
                urgent,
                sortOption,
                includeFileThumbnail,
                includeConversationDeleted,
                includeDeleted,
                pageSize,
                fromLastUpdate,
                extra,
                includeHidden,
                targetIds,
                includeParticipantDetails
        );
    }

    //<editor-fold desc="Override">
    @Override
    public void setAction(String action) {
        // Appends ListMessages to the given action through UrlBuilder.append.
        this.action = UrlBuilder.append(action, "ListMessages");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {
            JSONObject json = super.buildJson(stripKey);
            // The query fields go into a nested Filter object rather than at the top level of the
            // body.
            JSONObject filter = new JSONObject();

            if (conversationId != 0)
                filter.put("conversationId", conversationId);

            // These are put even when null; org.json then removes or never adds the key, so only
            // the filters that are set reach the server.
            filter.put("participantType", participantType);
            filter.put("messageType", messageType);
            filter.put("messageStatus", messageStatus);
            filter.put("delivered", delivered);
            filter.put("urgent", urgent);
            filter.put("fromLastUpdate", fromLastUpdate);

            filter.put("includeConversationDeleted", includeConversationDeleted);
            filter.put("includeDeleted", includeDeleted);
            filter.put("includeFileThumbnail", includeFileThumbnail);

            // Paging values are sent as they are, with no range check on either.
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);

            filter.put("IncludeParticipantDetails", includeParticipantDetails);
            filter.put("IncludeMessageDetails", includeMessageDetails);

            // The sort order is wrapped as an object with key orderType under SortOption, and left
            // out entirely when no order is set.
            if (sortOption != null) {
                JSONObject options = new JSONObject();
                options.put("orderType", sortOption);
                filter.put("SortOption", options);
            }

            json.put("Filter", filter);

            return json;
        } catch (Exception e) {
            // Any exception is logged as a Network error, and the method falls through to return
            // null.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
        }

        return null;
    }
    //</editor-fold>

    public enum SortOrder {
        Ascending, Descending;

        /**
         * Returns a new array holding both constants in declaration order on each call, so callers
         * may change it freely.
         */
        public static SortOrder[] getAll() {
            return new SortOrder[]{Ascending, Descending};
        }
    }
}
