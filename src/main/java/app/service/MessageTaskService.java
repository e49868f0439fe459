/*
 * Singleton service that runs message work (delete, details, list, read/unread status, send, and
 * full or history list sync) against the ReportSender returned by
 * ComponentRegistry.getAnalytics(). Async entry points check either checkStatus() or only the
 * shutdown flag, then schedule the worker method through executeNow or executeNetworkTask. Workers
 * re-check isAvailable() and log exceptions instead of throwing. The sync workers attach a
 * MessageEventHandler.MessageListState to the request as extra and keep calling reportItem while
 * that state reports loadMore without listComplete. sendMessage hands a SendMessageTask to
 * SessionExecutors under a token that the task removes when it finishes.
 */
package app.service;

import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.bridge.MessageEventHandler;
import app.build.NetworkUtils;
import app.client.ComponentRegistry;
import app.client.ReportSender;
import app.conversation.delete.EventBus;
import app.data.DatabaseUtils2;
import app.data2.ConversationService;
import app.data2.LastUpdateTimeStore;
import app.data2.MessageRepository2;
import app.image.UiHelper;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.model3.LogCategory;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.request.DeleteMessageRequest;
import app.request.GetMessageDetailsRequest;
import app.request.ListMessagesRequest;
import app.request.SendMessageRequest;
import app.request.UpdateIpMessageStatusRequest;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

import service.SessionExecutors;

public class MessageTaskService extends BaseService {
    public final String logTag = MessageTaskService.class.getSimpleName();
    /**
     * volatile is required by the double-checked locking in getInstance, so an unlocked read never
     * sees a partly built instance.
     */
    public volatile static MessageTaskService instance;

    public MessageTaskService() {
        super(0);
    }

    /**
     * The outer check avoids locking after the first call, and the inner check under the class
     * lock makes sure only one instance is created.
     */
    public static MessageTaskService getInstance() {
        if (instance == null) {
            synchronized (MessageTaskService.class) {
                if (instance == null) {
                    instance = new MessageTaskService();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    public final void deleteMessage(@NonNull DeleteMessageRequest request) {
        if (!isAvailable()) return;

        try {
            ReportSender mr = ComponentRegistry.getInstance().getAnalytics();
            // Deletion is forwarded to the ReportSender's reportRecord, and details retrieval
            // below goes to reportBatch.
            mr.reportRecord(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message, "Delete Message Task Exception", ex);
        }
    }

    @WorkerThread
    public final void getMessageDetails(@NonNull GetMessageDetailsRequest request) {
        if (!isAvailable()) return;

        try {
            ReportSender mr = ComponentRegistry.getInstance().getAnalytics();
            mr.reportBatch(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message, "Get Message Details Task Exception", ex);
        }
    }

    @WorkerThread
    public final void listMessages(@NonNull ListMessagesRequest request) {
        if (!isAvailable()) return;

        try {
            // A list request is skipped when the conversation was already synced later than the
            // request's fromLastUpdate. For example, a last sync time of 1000 and a parsed
            // fromLastUpdate of 900 means the request is ignored, while equal values let it
            // proceed. If either value is null, the request always runs.
            final var listUpdate = request.getFromLastUpdate();

            if (listUpdate != null) {
                final var conversationId = request.getConversationId();
                final var convSync = ConversationService.getInstance().getLastSyncTime(conversationId);

                if (convSync != null) {
                    // fromLastUpdate is a string, so it is parsed with
                    // DatabaseUtils2.parseTruncatedDate before the comparison. A parse failure
                    // throws into the catch below, and nothing is sent.
                    final var listSync = DatabaseUtils2.parseTruncatedDate(listUpdate);

                    if (convSync > listSync) {
                        LogHelper.debugCategorized(logTag, LogCategory.Message,
                                "ListMessages: Ignoring Runnable");
                        return;
                    }
                }
            }

            LogHelper.debugCategorized(logTag, LogCategory.Message,
                    "getMessageList: conversationId = "
                            + request.getConversationId());

            final var reportSender = ComponentRegistry.getInstance().getAnalytics();
            reportSender.reportItem(getContext(), request);

            LogHelper.debugCategorized(logTag, LogCategory.Message,
                    "ListMessages: Complete conversationId = "
                            + request.getConversationId());
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message, "ListMessages: Task Exception", ex);
        }
    }

    @WorkerThread
    public final void syncHistoryMessageList(final long memberId,
                                             int startPageIndex,
                                             int toDoNoOfPages,
                                             int pageSize) {
        if (!isAvailable()) return;

        try {
            // The begin event and UiHelper.historySyncing = true happen before any early return,
            // so they occur even when startPageIndex is 0 or shutdown is set. Nothing in this
            // method sets the flag back to false.
            EventBus.getInstance().notifyListeners("EVENT_SYNC_HISTORY_BEGIN", null);

            UiHelper.historySyncing = true;

            if (startPageIndex == 0) {
                return;
            }

            final var msgReportSender = ComponentRegistry.getInstance().getAnalytics();
            final var request = new ListMessagesRequest();
            final var ctx = new MessageEventHandler.MessageListState();
            ctx.enabled = true;
            ctx.forceRefresh = true;
            ctx.pageSize = toDoNoOfPages;

            final var fromTime = SyncManager.getDefaultFromLastUpdateTime(memberId, "syncHistoryMessageList");

            request.memberId = memberId;
            request.pageIndex = startPageIndex;
            request.extra = ctx;
            request.sortOption = ListMessagesRequest.SortOrder.Descending;
            request.pageSize = pageSize;
            request.includeDeleted = true;
            request.fromLastUpdate = fromTime;

            LogHelper.debugCategorized(logTag, LogCategory.Sync,
                    "syncHistoryMessageList: memberId = " + memberId);

            // Shutdown is checked once, after setup and right before the first network call. A
            // shutdown that starts during the loop does not stop it.
            if (shutdown.get()) return;

            // Request pages until there are no more or the list is complete
            boolean done = false;
            // Each pass resends the same request object, and this loop never changes pageIndex. It
            // stops once a reportItem call leaves loadMore false or sets listComplete. For
            // example, if call 1 sets loadMore true and listComplete false, the loop continues,
            // and if call 2 leaves loadMore false, it ends.
            while (!done) {
                msgReportSender.reportItem(getContext(), request);

                done = !ctx.loadMore || ctx.listComplete;
                ctx.loadMore = false; // If we don't do this, we will be stuck in an infinite loop.
            }

            LogHelper.debugCategorized(logTag, LogCategory.Sync,
                    "syncHistoryMessageList: Complete memberId = " + memberId);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Sync,
                    "syncHistoryMessageList: Task Exception", ex);
        }
    }

    @WorkerThread
    public final void syncMessageList(final long memberId) {
        if (!isAvailable()) return;

        try {
            final MessageEventHandler.MessageListState ctx = new MessageEventHandler.MessageListState();
            ctx.enabled = true;
            // The state starts with pageSize 0. Items per page are set on the request below.
            ctx.pageSize = 0;

            final var lastUpdate = LastUpdateTimeStore.getInstance()
                    .getLastUpdateTime(memberId, LastUpdateTimeStore.ModuleName.ListMessages);

            boolean acceptDeleted;
            String fromTime;
            // With no stored last-update time, the default start time is used and deleted messages
            // are excluded. Later syncs start from the stored time and ask for deleted messages
            // too.
            if (lastUpdate == null) {
                acceptDeleted = false;
                fromTime = SyncManager.getDefaultFromLastUpdateTime(memberId, "syncMessageList");
            } else {
                acceptDeleted = true;
                fromTime = lastUpdate;
            }

            // 32 messages per page, newest first, starting at page 1.
            final var pageSize = 32;
            final var request = new ListMessagesRequest();
            request.memberId = memberId;
            request.fromLastUpdate = fromTime;
            request.sortOption = ListMessagesRequest.SortOrder.Descending;
            request.includeDeleted = acceptDeleted;
            request.pageSize = pageSize;
            request.pageIndex = 1;
            request.extra = ctx;

            LogHelper.debugCategorized(logTag, LogCategory.Sync,
                    "syncMessageList: Begin Sync memberId = " + memberId);
            final var reportSender = ComponentRegistry.getInstance().getAnalytics();

            boolean done = false;
            // Same loop rule as in syncHistoryMessageList. loadMore is cleared after each call, so
            // only a fresh true from reportItem brings another pass.
            while (!done) {
                reportSender.reportItem(getContext(), request);
                done = !ctx.loadMore || ctx.listComplete;
                ctx.loadMore = false; // If we don't do this, we will be stuck in an infinite loop.
            }

            LogHelper.debugCategorized(logTag, LogCategory.Sync,
                    "syncMessageList: End Sync memberId = " + memberId);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Sync, "syncMessageList: Task Exception", ex);
        }
    }

    @WorkerThread
    public final void updateIpMessageStatus(@NonNull UpdateIpMessageStatusRequest request) {
        if (!isAvailable()) return;

        try {
            // Marking a message read takes two steps. If the local store says the message is not
            // delivered, or doesn't know (null), a delivery update with markAsOpen false is sent
            // first, and its boolean result decides whether the read update follows. For example,
            // null leads to a delivery call, and if that call returns false, the read call is
            // skipped and logged.
            final var memberId = request.getMemberId();
            final var conversationId = request.getConversationId();
            final var messageId = request.getLastMessageId();
            final var isDelivered = MessageRepository2.getInstance()
                    .isMessageDelivered(memberId, conversationId, messageId);

            boolean messageDelivered;
            if (isDelivered == null || !isDelivered) {
                LogHelper.debugCategorized(logTag, null,
                        "UpdateIpMessageStatus: Attempt to READ not yet DELIVERED " +
                                "message(" + messageId + ") - (BO RECIPIENTS_RECEIPT value is FALSE AND our local flag is FALSE).");

                // The delivery step is sent as a separate request object with markAsOpen set to
                // false.
                final var copy = new UpdateIpMessageStatusRequest(request);
                copy.markAsOpen = false;
                final var analytics = ComponentRegistry.getInstance().getAnalytics();
                messageDelivered = analytics.checkStatus(getContext(), copy);
            } else {
                messageDelivered = true;
            }

            // The caller's request is set to markAsOpen true even when the read call is then
            // skipped.
            request.withMarkAsOpen(true);

            if (messageDelivered) {
                final var analytics = ComponentRegistry.getInstance().getAnalytics();
                analytics.checkStatus(getContext(), request);
            } else {
                LogHelper.debugCategorized(logTag, null,
                        "UpdateIpMessageStatus: message(" + messageId + ") wasn't updated as READ. Because prepended UpdateIpMessageStatus-RECEIVED " +
                                "API call was failed.");
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Message,
                    "updateMessageStatus Task Exception", ex);
        }
    }

    @WorkerThread
    public void markMessageUnread(@NonNull UpdateIpMessageStatusRequest request) {
        // Delegates to markAsUnread, which does the availability check.
        markAsUnread(request);
    }

    @WorkerThread
    public final void markAsUnread(@NonNull UpdateIpMessageStatusRequest request) {
        if (!isAvailable()) return;

        try {
            // Mutates the caller's request to markAsOpen false before sending it through
            // checkStatus.
            request.withMarkAsOpen(false);
            ComponentRegistry.getInstance().getAnalytics().checkStatus(getContext(), request);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network,
                    "updateMessageStatus Task Exception", ex);
        }
    }

    @NonNull
    public SyncResult updateIpMessageStatusAsync(@NonNull UpdateIpMessageStatusRequest request) {
        // Only the shutdown flag is checked here, not checkStatus(). SUCCESS therefore means the
        // task was scheduled, not that the update was sent, since the worker may still skip it.
        if (shutdown.get()) return SyncResult.SHUTDOWN;

        executeNow(() -> updateIpMessageStatus(request));

        return SyncResult.SUCCESS;
    }

    @NonNull
    public SyncResult deleteMessageAsync(@NonNull DeleteMessageRequest request) {
        // checkStatus() gates scheduling, and its status is returned unchanged.
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeNow(() -> deleteMessage(request));
        }

        return result;
    }

    @NonNull
    public SyncResult getMessageDetailsAsync(@NonNull GetMessageDetailsRequest request) {
        var result = checkStatus();

        if (result == SyncResult.SUCCESS) {
            executeNow(() -> getMessageDetails(request));
        }

        return result;
    }

    @NonNull
    public SyncResult listMessagesAsync(@NonNull ListMessagesRequest request) {
        if (shutdown.get()) return SyncResult.SHUTDOWN;

        // List requests run on the network executor, not executeNow. Only shutdown is checked
        // first.
        executeNetworkTask(() -> listMessages(request));

        return SyncResult.SUCCESS;
    }

    @NonNull
    public SyncResult sendMessage(@NonNull SendMessageRequest request) {
        if (!shutdown.get()) {
            final Context context = getContext();
            // A message counts as direct when the connectivity check passes or NetworkClient
            // connections are disabled. The task is submitted in both cases. For example, if the
            // device is offline and connections are enabled, sendDirect is false: the task calls
            // reportError, and the caller gets NO_INTERNET_CONNECTION even though the message was
            // queued.
            final boolean sendDirect = NetworkUtils.connectivity.check(context)
                    || !NetworkClient.isConnectionEnabled();

            final var executor = SessionExecutors.getInstance();
            // The task is registered under its tracking id. SendMessageTask.run removes that token
            // in its finally block.
            executor.executeWithToken(new SendMessageTask(request, sendDirect));

            return sendDirect ? SyncResult.SUCCESS : SyncResult.NO_INTERNET_CONNECTION;
        }

        return SyncResult.SHUTDOWN;
    }

    @NonNull
    public SyncResult syncHistoryMessageListAsync(final long memberId,
                                                  final int startPageIndex,
                                                  final int toDoNoOfPages,
                                                  final int pageSize) {
        if (shutdown.get()) return SyncResult.SHUTDOWN;

        executeNetworkTask(() -> syncHistoryMessageList(
                memberId, startPageIndex, toDoNoOfPages, pageSize));

        return SyncResult.SUCCESS;
    }

    @NonNull
    public SyncResult syncMessageListAsync(final long memberId) {
        if (shutdown.get()) return SyncResult.SHUTDOWN;

        executeNetworkTask(() -> syncMessageList(memberId));

        return SyncResult.SUCCESS;
    }

    /**
     * Sends one message on the session executor. It works through the static
     * BaseService.isAvailable() and the application context from CTAppExtension.getAppContext(),
     * because it holds no reference to a service instance.
     */
    public static class SendMessageTask implements Runnable {
        public SendMessageRequest message;
        public boolean isDirect;
        public String messageId;

        public SendMessageTask(SendMessageRequest message, boolean isDirect) {
            this.message = message;
            this.isDirect = isDirect;
            // The tracking id is captured at construction, and run's finally block removes the
            // token under that stored value.
            this.messageId = message.getTrackingId();
        }

        public String getMessageId() {
            return messageId;
        }

        @Override
        public void run() {
            try {
                if (BaseService.isAvailable()) {
                    ReportSender reportSender = ComponentRegistry.getInstance().getAnalytics();
                    // Direct messages go to reportEvent. Messages queued while offline go to
                    // reportError.
                    if (isDirect) {
                        reportSender.reportEvent(CTAppExtension.getAppContext(), message);
                    } else {
                        reportSender.reportError(CTAppExtension.getAppContext(), message);
                    }
                }
            } catch (Exception ex) {
                LogHelper.logErrorWithException(
                        MessageTaskService.class.getSimpleName() + "." + SendMessageTask.class.getSimpleName(),
                        LogCategory.Message, "Send Message Task Exception", ex);
            } finally {
                // The token is removed on every exit: after sending, when unavailable, or after a
                // logged exception.
                SessionExecutors.getInstance().removeToken(this.messageId);
            }
        }
    }
}
