/*
 * Holds one page of messages grouped under Long keys, with the paging counters and optional
 * recipient names and receipt times. Callers fill it through setters; getMessages flattens the
 * groups for toJson, and getFilteredMessages reduces each group to a single message keyed by
 * conversation id.
 */
package api;

import android.annotation.SuppressLint;

import app.model4.JsonSerializable;
import app.util.ListElements;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;

public class MessagePage implements JsonSerializable {

    /**
     * Group key to that group's messages; starts empty and must not be set to null, because every
     * list view streams it directly.
     */
    public @NonNull HashMap<Long, ArrayList<MessageItem>> messageGroups = new HashMap<>();
    public int totalRecords;
    public int totalPages;
    public int pageSize;
    public int pageIndex;
    public boolean isLastPage;
    /**
     * Null until setRecipientNames is called; the recipient name getters read it without a null
     * check.
     */
    public HashMap<Long, ArrayList<String>> recipientNames;
    public HashMap<Long, Long> receiptTimes;

    public void setMessageGroups(@NonNull HashMap<Long, ArrayList<MessageItem>> messageGroups) {
        this.messageGroups = messageGroups;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * Writes the flattened messages as "Items" plus the paging counters; recipientNames and
     * receiptTimes are not written. Any exception goes to handleException and null is returned.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public @Nullable JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            putArray("Items", getMessages(), json);
            putValue("TotalRecords", totalRecords, json);
            putValue("TotalPages", totalPages, json);
            putValue("PageSize", pageSize, json);
            putValue("PageIndex", pageIndex, json);
            putValue("IsLastPage", isLastPage, json);
        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }

    public HashMap<Long, Long> getReceiptTimes() {
        return receiptTimes;
    }

    /**
     * Concatenates every group's list; group order follows HashMap iteration and is unspecified,
     * while messages inside a group keep their list order.
     */
    public @NonNull List<MessageItem> getMessages() {
        return messageGroups.values().stream()
                .flatMap((Function<ArrayList<MessageItem>, Stream<MessageItem>>) (ArrayList::stream))
                .collect(Collectors.toList());
    }

    /**
     * Returns the group keys; a key set already holds each key once, so distinct does not shorten
     * the list.
     */
    public @NonNull List<Long> getMessageIds() {
        return messageGroups
                .keySet().stream()
                .distinct()
                .collect(Collectors.toList());
    }

    // One message per group, keyed by its conversation id; groups left empty by the predicate are dropped.
    public @NonNull Map<Long, MessageItem> getFilteredMessages(final @Nullable Predicate<MessageItem> conversationPredicate) {
        // Nulls from the mapping step, whether from an empty group or from ListElements.get, are
        // filtered out before collecting; Collectors.toMap throws IllegalStateException when two
        // groups yield the same conversation id.
        return messageGroups
                .values().stream()
                .map(conversations -> {
                    // With a null predicate this is the list stored in messageGroups, so the sort
                    // below reorders that stored group; with a predicate it is a new filtered
                    // copy.
                    ArrayList<MessageItem> messages = conversations;
                    if (conversationPredicate != null) {
                        messages = messages.stream()
                                .filter(conversationPredicate)
                                .collect(
                                        Collectors.toCollection(
                                                ArrayList::new));
                    }
                    if (messages.isEmpty()) {
                        return null;
                    } else if (messages.size() > 1) {
                        // Ascending by created time: for example times 30, 10, 20 become 10, 20,
                        // 30 before an element is picked.
                        messages.sort(Comparator.comparingLong(
                                        (ToLongFunction<MessageItem>) MessageItem::getCreatedTime));
                    }
                    return ListElements.get(messages, 1);
                })
                .filter(Objects::nonNull)
                .collect(
                        Collectors.toMap(
                                MessageItem::getConversationId,
                                (Function<MessageItem, MessageItem>)MessagePage::asMessage));
    }

    public void setReceiptTimes(HashMap<Long, Long> receiptTimes) {
        this.receiptTimes = receiptTimes;
    }

    /**
     * Identity mapping used as the toMap value mapper, so the map values are the picked messages
     * themselves.
     */
    public static MessageItem asMessage(MessageItem message) {
        return message;
    }

    /**
     * Requires recipientNames to be set and to hold a list for groupId with at least one entry;
     * otherwise this throws.
     */
    public String getFirstRecipientName(Long groupId) {
        return recipientNames.get(groupId).get(0);
    }

    /**
     * Same requirement, but the list needs at least two entries, since index 1 is the second name.
     */
    public String getSecondRecipientName(Long groupId) {
        return recipientNames.get(groupId).get(1);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Summarises only the paging counters; groups, names and receipt times are left out.
     */
    @Override
    public String toString() {
        return "Messages{" +
                "totalRecords=" + totalRecords +
                ", totalPages=" + totalPages +
                ", pageSize=" + pageSize +
                ", pageIndex=" + pageIndex +
                ", isLastPage=" + isLastPage +
                '}';
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setRecipientNames(HashMap<Long, ArrayList<String>> recipientNames) {
        this.recipientNames = recipientNames;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}
