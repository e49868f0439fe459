/*
 * Holds the paging, filtering and sorting options for a ListConversations call and turns them into
 * a nested JSON body. Callers set the options through chainable with- methods or setters, and
 * setAction joins the caller's action with that fixed name. buildJson places every option under a
 * Filter object that contains a SortOption object. Nullable options are written only when set,
 * while the boolean flags and paging values are always written. equals and hashCode cover every
 * option field, so requests compare by content.
 */
package app.request;

import java.util.Objects;

import app.conversation.ConversationChannel;
import app.log.LogHelper;
import app.model3.LogCategory;
import na.ConversationStatus;
import na.ConversationType;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.json.JSONObject;
import app.net.UrlBuilder;

/**
 *  "ListConversations" request.
 *
 Request contents (sent inside "Filter"):

 conversationType - optional
 conversationStatus - optional
 includeDeleted - optional
 IncludeParticipants - default is false
 ExcludeParticipantDetails - default is false
 IncludeSession - default is true
 IncludeSettings - default is true
 ConversationChannel - optional, sent as its ordinal
 fromCreatedTime - optional
 fromLastUpdate - optional
 pageIndex - default is 1
 pageSize - default is 64
 SortOption - orderType (optional) and orderColumn LastUpdate

 */

public class ListConversationsRequest extends BaseRequest {

    public final String logTag = ListConversationsRequest.class.getSimpleName();

    /**
     * Direction of the LastUpdate sort; the chosen constant goes into SortOption as orderType only
     * when sortOrder is set.
     */
    public enum SortOrder {
        Ascending,
        Descending;

        /**
         * Builds a new array on each call, so a caller that changes the returned array affects no
         * other caller.
         */
        public static SortOrder[] getAll() {
            return new SortOrder[]{Ascending, Descending};
        }
    }

    /**
     * When null, orderType is left out of SortOption and only orderColumn is sent.
     */
    @Nullable public SortOrder                  sortOrder                = null;
    @Nullable public ConversationType           conversationType         = null;
    @Nullable public ConversationStatus         conversationStatus       = null;
    /**
     * A Boolean rather than a boolean, so there are three states: null leaves includeDeleted out
     * of the filter, while FALSE sends it explicitly as false.
     */
    @Nullable public Boolean                    includeDeleted           = null;
    /**
     * Sent as the given text, without parsing or validation here; null leaves it out.
     */
    @Nullable public String                     fromCreatedTime          = null;
    @Nullable public String                     fromLastUpdate           = null;

    /**
     * Sent on every request, with no range check, so zero or negative values pass through
     * unchanged.
     */
    public int                                  pageSize                 = 64;
    public int                                  pageIndex                = 1;
    /**
     * This flag and the three below it are plain booleans that are always written into the filter,
     * so their defaults (false, false, true, true) are sent even when never set.
     */
    public boolean                              excludeParticipantDetails= false;
    public boolean                              includeParticipants      = false;
    public boolean                              includeSettings          = true;
    public boolean                              includeSession           = true;
    /**
     * Sent as the enum ordinal, so reordering or inserting ConversationChannel constants changes
     * the number that goes out.
     */
    @Nullable public ConversationChannel        conversationChannel      = null;

    /**
     * The no-argument constructor leaves every option at its field default: page 1 of size 64,
     * session and settings included, participants not.
     */
    public ListConversationsRequest() {

        super();

    }

    public ListConversationsRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    // --- Fluent interface ---------------------------------------------------------

    @SuppressWarnings("unused")
    @NonNull
    public ListConversationsRequest withConversationChannel(@Nullable ConversationChannel theConversationChannel) {
            // Accepts null, which clears any channel chosen earlier so that ConversationChannel is
            // left out of the filter.
            setConversationChannel(theConversationChannel);
            return this;
    }


    @SuppressWarnings("unused")
    public ListConversationsRequest withConversationStatus(@Nullable ConversationStatus theConversationStatus) {
        setConversationStatus(theConversationStatus);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withConversationType(@Nullable ConversationType theConversationType) {
        setConversationType(theConversationType);
        return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public ListConversationsRequest withExcludeParticipantDetails(boolean theExcludeParticipantDetails) {
        setExcludeParticipantDetails(theExcludeParticipantDetails);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withFromCreatedTime(@Nullable String theFromCreatedTime) {
        setFromCreatedTime(theFromCreatedTime);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withFromLastUpdate(@Nullable String theFromLastUpdate) {
        setFromLastUpdate(theFromLastUpdate);
        return this;
    }

    /**
     * Passing null restores the state where includeDeleted is left out, instead of sending false.
     */
    @SuppressWarnings("unused")
    public ListConversationsRequest withIncludeDeleted(@Nullable Boolean theIncludeDeleted) {
        setIncludeDeleted(theIncludeDeleted);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withIncludeParticipants(@Nullable Boolean theIncludeParticipants) {
        // A null theIncludeParticipants is treated as false, the default for this flag.
        setIncludeParticipants(Boolean.TRUE.equals(theIncludeParticipants));
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withIncludeSession(boolean theIncludeSession) {
        setIncludeSession(theIncludeSession);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withIncludeSettings(boolean theIncludeSettings) {
        setIncludeSettings(theIncludeSettings);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withPageIndex(int thePageIndex) {
        setPageIndex(thePageIndex);
        return this;
    }

    @SuppressWarnings("unused")
    public ListConversationsRequest withPageSize(int thePageSize) {
        setPageSize(thePageSize);
        return this;
    }

    /**
     * null clears a direction chosen earlier, so orderType is omitted again.
     */
    @SuppressWarnings("unused")
    public ListConversationsRequest withSortOrder(@Nullable SortOrder theSortOrder) {
        setSortOrder(theSortOrder);
        return this;
    }

    // --- Getters and setters -------------------------------------------------------
    @SuppressWarnings({"WeakerAccess", "unused"})
    @Nullable
    public ConversationChannel getConversationChannel() {
        return conversationChannel;
    }
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setConversationChannel(@Nullable ConversationChannel theConversationChannel) {
        conversationChannel = theConversationChannel;
    }

    @Nullable
    public String getFromCreatedTime() {
        return fromCreatedTime;
    }
    @SuppressWarnings("unused")
    public void setFromCreatedTime(@Nullable String theFromCreatedTime) {
        fromCreatedTime = theFromCreatedTime;
    }

    @SuppressWarnings("WeakerAccess")
    @Nullable
    public String getFromLastUpdate() {
        return fromLastUpdate;
    }
    @SuppressWarnings("WeakerAccess")
    public void setFromLastUpdate(@Nullable String theFromLastUpdate) {
        fromLastUpdate = theFromLastUpdate;
    }

    public boolean isIncludeParticipants() {
        return includeParticipants;
    }
    @SuppressWarnings("WeakerAccess")
    public void setIncludeParticipants(boolean theIncludeParticipants) {
        includeParticipants = theIncludeParticipants;
    }

    @SuppressWarnings("WeakerAccess")
    public void setConversationStatus(@Nullable ConversationStatus theConversationStatus) {
        conversationStatus = theConversationStatus;
    }
    @SuppressWarnings("WeakerAccess")
    public void setConversationType(@Nullable ConversationType theConversationType) {
        conversationType = theConversationType;
    }


    @SuppressWarnings("unused")
    public boolean isExcludeParticipantDetails() {
        return excludeParticipantDetails;
    }

    @SuppressWarnings("WeakerAccess")
    public void setExcludeParticipantDetails(boolean theExcludeParticipantDetails) {
        excludeParticipantDetails = theExcludeParticipantDetails;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isIncludeSession() {
        return includeSession;
    }
    @SuppressWarnings("WeakerAccess")
    public void setIncludeSession(boolean theIncludeSession) {
        includeSession = theIncludeSession;
    }

    @SuppressWarnings("unused")
    public boolean isIncludeSettings() {
        return includeSettings;
    }
    @SuppressWarnings("WeakerAccess")
    public void setIncludeSettings(boolean theIncludeSettings) {
        includeSettings = theIncludeSettings;
    }

    @SuppressWarnings("WeakerAccess")
    public void setIncludeDeleted(@Nullable Boolean theIncludeDeleted) {
        includeDeleted = theIncludeDeleted;
    }

    @SuppressWarnings("WeakerAccess")
    public void setSortOrder(@Nullable SortOrder theSortOrder) {
        sortOrder = theSortOrder;
    }

    @SuppressWarnings("WeakerAccess")
    public int getPageIndex() {
        return pageIndex;
    }
    @SuppressWarnings("WeakerAccess")
    public void setPageIndex(int thePageIndex) {
        pageIndex = thePageIndex;
    }

    @SuppressWarnings("WeakerAccess")
    public int getPageSize() {
        return pageSize;
    }
    @SuppressWarnings("WeakerAccess")
    public void setPageSize(int thePageSize) {
        pageSize = thePageSize;
    }

    // --- Equals and hashCode ------------------------------------------------------

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object theOther) {

        // The identity check comes first; the getClass() check then rejects null and subclasses
        // before super.equals compares the inherited fields.
        if (this == theOther) {
            return true;
        }
        if (theOther == null || getClass() != theOther.getClass()) {
            return false;

        } else if (!super.equals(theOther)) {
            return false;
        }

        // The option types and primitive flags use ==, while the Boolean and String fields go
        // through Objects.equals so two nulls count as equal. A null includeDeleted differs from
        // FALSE, matching the JSON, where null omits the field and FALSE sends false.
        ListConversationsRequest  that = (ListConversationsRequest) theOther;

        // Compare values
        return (     (this.pageSize                     == that.pageSize)
                &&   (this.pageIndex                    == that.pageIndex)
                &&   (this.excludeParticipantDetails    == that.excludeParticipantDetails)
                &&   (this.sortOrder                    == that.sortOrder)
                &&   (this.conversationType             == that.conversationType)
                &&   (this.conversationStatus           == that.conversationStatus)
                &&   (this.includeParticipants          == that.includeParticipants)
                &&   (this.conversationChannel          == that.conversationChannel)
                &&   (Objects.equals(this.includeDeleted, that.includeDeleted))
                &&   (Objects.equals(this.fromCreatedTime, that.fromCreatedTime))
                &&   (Objects.equals(this.fromLastUpdate, that.fromLastUpdate))
                &&   (this.includeSession               == that.includeSession)
                &&   (this.includeSettings              == that.includeSettings)
        );
    }

    @Override
    public int hashCode() {

        // Hashes the same fields that equals compares, plus super.hashCode(), so equal requests
        // hash alike; a field added to one list must be added to the other.
        return Objects.hash(super.hashCode(),
                sortOrder,
                conversationType,
                conversationStatus,
                includeDeleted,
                includeParticipants,
                conversationChannel,
                fromCreatedTime,
                fromLastUpdate,
                pageSize,
                pageIndex,
                excludeParticipantDetails,
                includeSession,
                includeSettings
        );
    }

    // --- Overrides -------------------------------------------------------------------

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "ListConversations");
    }

    // --- buildJson() method -----------------------------------------------------------

    @Nullable
    @Override
    public JSONObject buildJson(boolean theSkipDefaults)  {
        // Any exception while building is logged as an error under Network and null is returned,
        // so callers get either the full body or nothing.
        try {
            JSONObject json = super.buildJson(theSkipDefaults);
            // Every option goes into this nested object, which is attached to the top-level JSON
            // as Filter only at the end.
            JSONObject filter = new JSONObject();

            // Only options that are set are added: a null conversationType, conversationStatus or
            // includeDeleted leaves its key out instead of sending null.
            if (conversationType != null) {
                filter.put("conversationType", conversationType);
            }

            if (conversationStatus != null) {
                filter.put("conversationStatus", conversationStatus);
            }

            if (includeDeleted != null) {
                filter.put("includeDeleted", includeDeleted);
            }

            // These four flags, like the paging values below, are written unconditionally, unlike
            // the nullable options around them.
            filter.put("IncludeParticipants", includeParticipants);
            filter.put("ExcludeParticipantDetails", excludeParticipantDetails);
            filter.put("IncludeSession", includeSession);
            filter.put("IncludeSettings", includeSettings);

            if (conversationChannel != null) {
                // For example, the third constant in declaration order is sent as 2.
                filter.put("ConversationChannel", conversationChannel.ordinal());
            }

            // Both time bounds are optional strings, added only when non-null; they are never
            // combined or checked against each other.
            if (fromCreatedTime != null) {
                filter.put("fromCreatedTime", fromCreatedTime);
            }

            if (fromLastUpdate != null) {
                filter.put("fromLastUpdate", fromLastUpdate);
            }

            // For example, withPageIndex(2).withPageSize(20) puts pageIndex 2 and pageSize 20 in
            // the filter.
            filter.put("pageIndex", pageIndex);
            filter.put("pageSize", pageSize);

            // For example, with sortOrder null and every other option at its default, Filter holds
            // IncludeParticipants false, ExcludeParticipantDetails false, IncludeSession true,
            // IncludeSettings true, pageIndex 1, pageSize 64, and a SortOption containing only
            // orderColumn LastUpdate.
            JSONObject sortOption = new JSONObject();

            // There are no braces, so only the put below is conditional; the orderColumn line
            // after it always runs.
            if(sortOrder != null)
                sortOption.put("orderType", sortOrder);

            // The sort column is fixed; callers can choose only the direction.
            sortOption.put("orderColumn", "LastUpdate");
            filter.put("SortOption", sortOption);
            json.put("Filter", filter);

            return json;

        } catch (Exception e) {

            LogHelper.errorCategorized(logTag, LogCategory.Network, e.toString());

        }
        return null;
    }

}

// --- End-of-File ------------------------------------------------------------------
