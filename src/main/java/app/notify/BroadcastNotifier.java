package app.notify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import app.async.ThreadManager;
import app.image.IdStateTracker;
import app.notification2.ConversationNotifier;
import app.model3.LogCategory;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.log.LogHelper;

// Handles incoming messages by syncing conversations & optionally buffering
public class BroadcastNotifier {

    // Delay before queued work is flushed
    public final long flushDelayMs = 3000L;

    // Holds queued items and conversation IDs
    public static class PendingQueue {
        /**
         * Requests keyed by conversation and peer. Equal pairs collapse to one entry through
         * PendingItem equals and hashCode.
         */
        @NonNull
        public final HashSet<PendingItem> items = new HashSet<>();

        /**
         * A set, so each conversation's message list is synced once per flush, however many
         * messages arrived for it.
         */
        @NonNull
        public final HashSet<Long> conversationIds = new HashSet<>();

        // Removes all tracked pending data
        public void clear() {
            items.clear();
            conversationIds.clear();
        }

        // Returns true if the item has already been tracked
        public boolean containsItem(@NonNull PendingItem item) {
            return items.contains(item);
        }

        // Returns true if the conversation has already been tracked
        public boolean containsConversation(long conversationId) {
            return conversationIds.contains(conversationId);
        }

        // Iterates over all tracked items
        public void forEachItem(@NonNull Consumer<PendingItem> consumer) {
            // Not locked here; in the shown code it is only reached from flushQueue, which holds
            // the notifier's monitor.
            for (PendingItem item : items) {
                consumer.accept(item);
            }
        }

        // Iterates over all tracked conversation IDs
        public void forEachConversation(@NonNull Consumer<Long> consumer) {
            for (Long conversationId : conversationIds) {
                consumer.accept(conversationId);
            }
        }

        // Returns true if there is no pending work in the queue
        public boolean isEmpty() {
            return items.isEmpty() && conversationIds.isEmpty();
        }

        // Adds an item to the pending set and returns true if it was new
        public boolean addItem(@NonNull PendingItem item) {
            return items.add(item);
        }

        // Adds a conversation to the pending set and returns true if it was new
        public boolean addConversation(long conversationId) {
            return conversationIds.add(conversationId);
        }
    }

    // Delayed task to process buffered broadcasts
    @Nullable
    public ScheduledFuture<?> flushTask;

    // Active queue instance while buffering incoming messages
    @NonNull
    public PendingQueue pending = new PendingQueue();

    /**
     * Static bridge to flushQueue, which takes the notifier's lock.
     */
    public static void runFlush(BroadcastNotifier notifier) {
        notifier.flushQueue();
    }

    // Requests the conversation of a queued item
    public static void dispatchItem(PendingItem item) {
        SyncManager.getInstance().requestUnknownConversationSync(item.conversationId, item.peerId);
    }

    // Syncs the message list of a queued conversation
    public static void dispatchConversation(Long conversationId) {
        SyncManager.getInstance().syncMessageList(conversationId, true, false);
    }

    // Processes all queued work and clears the queue
    public final synchronized void flushQueue() {
        // An empty queue returns before any dispatch. Items are requested before conversation
        // lists are synced. Every queued item's conversation is also in conversationIds, so it
        // gets both an unknown-conversation request and a list sync.
        if (pending.isEmpty()) {
            return;
        }

        // Request each queued conversation
        pending.forEachItem(new PendingItemConsumer());

        // Sync the message list of each queued conversation
        pending.forEachConversation(new ConversationIdConsumer());

        // Clear pending queue
        pending.clear();
    }

    // Called when a new broadcast message arrives
    public void onMessageReceived(long conversationId, long senderId, long messageId) {
        // While IdStateTracker reports pending state, buffered work is flushed first so it stays
        // ahead of this message. The message is then handled right away instead of waiting for the
        // delay.
        if (IdStateTracker.hasPending()) {
            flushQueue();

            // Handle the current conversation immediately
            handleConversation(conversationId, senderId, messageId);
            // Skips queueing and scheduling for this message.
            return;
        }

        // Accumulate broadcast messages
        queueIncoming(conversationId, senderId, messageId);

        // Trigger the scheduler, to process broadcast messages in the queue
        scheduleFlush();
    }

    // Handles a single conversation without queueing
    public final void handleConversation(long conversationId, long senderId, long messageId) {
        // Inactive: unknown-conversation request, then the list sync below as well. Active and
        // silenced: nothing. Active and not silenced: list sync only.
        if (!isActiveConversation(conversationId, senderId)) {
            SyncManager.getInstance().requestUnknownConversationSync(conversationId, senderId);
        } else if (isSilenced(conversationId, messageId)) {
            return;
        }

        SyncManager.getInstance().syncMessageList(conversationId, true, false);
    }

    // Adds a broadcast to the pending queue unless it is already tracked
    public final synchronized void queueIncoming(long conversationId, long senderId, long messageId) {
        // Key ignores messageId, so later messages for the same conversation and sender are
        // dropped while this pair is queued.
        PendingItem pendingItem = new PendingItem(conversationId, senderId);
        if (pending.containsItem(pendingItem)) {
            return;
        }

        // Same rules as handleConversation, deferred to the flush. The conversation ID goes in
        // with the item so the flush also syncs its list.
        if (!isActiveConversation(conversationId, senderId)) {
            pending.addItem(pendingItem);
            pending.addConversation(conversationId);
        } else if (!pending.containsConversation(conversationId) && !isSilenced(conversationId, messageId)) {
            // Store conversation ID for updating message list
            pending.addConversation(conversationId);
        }
    }

    // Starts the delayed flush if not already running
    public final void scheduleFlush() {
        // Flush operation already in progress
        if (flushTask != null && !flushTask.isCancelled() && !flushTask.isDone()) {
            // At most one flush task is pending at a time. Messages queued before it runs are
            // drained by that same flush.
            return;
        }

        // Messages that arrive within flushDelayMs of the first are batched into this one flush.
        flushTask = ThreadManager.getInstance().schedule(this::flushQueue, flushDelayMs);
    }

    // Key of a queued conversation request
    public static class PendingItem {
        /**
         * Both fields feed hashCode; changing them after the item is in a HashSet breaks lookup
         * and removal.
         */
        public long conversationId;
        public long peerId;

        public PendingItem(long conversationId, long peerId) {
            this.conversationId = conversationId;
            this.peerId = peerId;
        }

        // Check if the IDs are equal
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            // Exact class match, so a subclass instance never equals a PendingItem.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PendingItem that = (PendingItem) o;

            return this.conversationId == that.conversationId && this.peerId == that.peerId;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, keeping equal items in the same hash bucket.
            return Objects.hash(conversationId, peerId);
        }
    }

    // Publishes a notification for an incoming broadcast message
    public void processIncomingBroadcast(long conversationId, long peerId, @NonNull String title, @NonNull String description) {
        // Requires a positive peerId and non-blank title and description. Otherwise it only logs.
        // A null string throws NullPointerException.
        if (peerId > 0L && !title.isBlank() && !description.isBlank()) {
            // A muted peer gets the notification at once. Otherwise the conversation is fetched
            // first and the notification is posted from the callback.
            if (ConversationService.getInstance().isMuted(peerId)) {
                LogHelper.debugCategorized(BroadcastNotifier.class.getSimpleName(), LogCategory.Message, "processIncomingBroadcastMessageWithNotification: Conv ID and sender/message are OK[1]");
                // Just publish the notification
                ConversationNotifier.getInstance().postReplyNotification(conversationId, peerId, title, description);
                LogHelper.debugCategorized(BroadcastNotifier.class.getSimpleName(), LogCategory.Message, "processIncomingBroadcastMessageWithNotification: Published Notification[1]");
            } else {
                LogHelper.debugCategorized(BroadcastNotifier.class.getSimpleName(), LogCategory.Message, "processIncomingBroadcastMessageWithNotification: Conv ID and sender/message are OK[2]");
                // Fetch the conversation first, then publish the notification
                SyncManager.getInstance().fetchUnknownConversation(conversationId, peerId, (status, data) -> {
                    ConversationNotifier.getInstance().postReplyNotification(conversationId, peerId, title, description);
                    LogHelper.debugCategorized(BroadcastNotifier.class.getSimpleName(), LogCategory.Message, "processIncomingBroadcastMessageWithNotification: Published Notification[2]");
                });
            }
        } else {
            LogHelper.debugCategorized(BroadcastNotifier.class.getSimpleName(), LogCategory.Message, "processIncomingBroadcastMessageWithNotification: Notification is not published, because conversation is 0 OR sender/message are empty");
        }

        // Runs on every path, and before the fetch callback may have fired.
        SyncManager.getInstance().setMemberActive(conversationId, false);
    }

    // Checks the conversation state for the given ID
    public final boolean isActiveConversation(long conversationId, long accountId) {
        return ConversationService.getInstance().isMuted(accountId);
    }

    // Check if the message is archived
    public final boolean isSilenced(long conversationId, long messageId) {
        return MessageRepository2.getInstance().isArchived(messageId);
    }
}
