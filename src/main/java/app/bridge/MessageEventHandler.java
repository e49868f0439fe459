/*
 * Receives message-service callbacks (send results, list pages, opened and delivered receipts,
 * unread-count refreshes, deletions, recipient details, moderation), applies them to local
 * repositories and services, and then broadcasts named events through EventBus. The main path is
 * onMessageListReceived. For each page it applies list flags, updates conversation channels,
 * queues receipt status updates and gathers recipients and target conversation ids on the shared
 * ListMessagesRequest. It also stores per-conversation sync times, then either advances the page
 * index or, on the last page, finishes the sync. The request's extra MessageListState carries
 * paging limits and force-refresh across pages and gets loadMore and listComplete written back.
 * Static helpers turn senders into Participant records and decide which contacts must be fetched
 * once the final page arrives.
 */
package app.bridge;

import android.util.Pair;

import com.dravenex.sl2_valritor.CTAppExtension;

import api.ConversationResponseHandler;
import api.MessageItem;
import api.MessageListResponseHandler;
import api.MessagePage;
import api.MessageRecipient;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;

import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.conversation.Participant;
import app.conversation.delete.EventBus;
import app.contact3.ContactInfo;
import app.callrecord.DocumentCache;
import contact.params.GetStandardContactProfileParam;
import app.data.DatabaseUtils2;
import app.data2.AnalyticsSection;
import app.data2.ContactDao;
import app.data2.LastUpdateTimeStore;
import app.data2.ModuleLastSyncDao;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.events.MessageResponseListener;
import app.image.IdStateTracker;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.ChannelMapperKt;
import app.model3.Contact2;
import app.model3.LogCategory;
import app.model3.Message2;
import app.model3.ParticipantChannel;
import app.notification2.ConversationNotifier;
import app.notify.SyncManager;
import app.pager.PagerReminder;
import app.request.AddContactsRequest;
import app.request.BaseRequest;
import app.request.GetConversationDetailsRequest;
import app.request.ListMessagesRequest;
import app.request.UpdateIpMessageStatusRequest;
import app.service.BaseService;
import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.MessageTaskService;

import dbmigration.MigrationLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import na.ConversationType;
import enums.DeliveryStatus;
import na.MemberType;
import app.status.ModerationStatus;

@SuppressWarnings({"unchecked","rawtypes"})
public class MessageEventHandler implements MessageResponseListener {

    public static final String LOG_TAG = "l1";
    public static final int PAGE_SIZE = 20;


    // Copies the sender's type, recipient id and participant id, plus the message's conversation
    // id, into a new Participant; this is the form in which senders are collected on the request
    // for later contact lookups.
    public static Participant toRecord(MessageItem msg) {
        Participant dto = new Participant();
        dto.type = msg.getSenderType();
        dto.recipientId = msg.getSenderRecipientId();
        dto.conversationId = msg.getConversationId();
        dto.participantId = msg.getSenderParticipantId();
        return dto;
    }

    // Type codes are compared with enum ordinals, so stored types must follow MemberType's
    // declaration order; the same holds for isStandardContact.
    public static boolean isRegisteredMember(Participant dto) {
        return dto.getType() == MemberType.RegisteredMember.ordinal();
    }

    public static boolean isStandardContact(Participant dto) {
        return dto.getType() == MemberType.StandardContact.ordinal();
    }

    // Decides whether a sender still has to be fetched. A registered member qualifies when
    // ContactDao does not report it as secure for memberId. A standard contact qualifies when it
    // is not stored for memberId and its first participant record in the conversation is missing
    // or not externalStandard. Every other type returns false.
    public static boolean needsDelivery(long memberId, Participant dto) {
        if (dto.getType() == MemberType.RegisteredMember.ordinal()) {
            return !ContactDao.getInstance().isSecureContactForMember(dto.getRecipientId(), memberId);
        } else {
            if (dto.getType() == MemberType.StandardContact.ordinal() && !ContactDao.getInstance().isStandardContactExists(memberId, dto.getRecipientId())) {
                app.model3.Participant participant = ConversationService.getInstance().getFirstParticipant(dto.getConversationId(), dto.getParticipantId());
                return participant == null || !participant.externalStandard;
            }
            return false;
        }
    }

    // Filter for updateConvChannel: a non-deleted one-to-one message whose sender type equals the
    // Standard ContactSecurity ordinal.
    public static boolean isOneToOneStandard(MessageItem msg) {
        return !msg.isDeleted() && msg.getConversationType() == ConversationType.OneToOne.ordinal() && msg.getSenderType() == ContactInfo.ContactSecurity.Standard.ordinal();
    }

    // Asks ContactManager to refresh one standard contact's profile for memberId with phone-number
    // lookup on; notifyNewMessages calls it once per qualifying standard contact id.
    public static void sendReadReceipt(long memberId, Long standardContactId) {
        GetStandardContactProfileParam param = new GetStandardContactProfileParam(memberId);
        param.standardContactId = standardContactId;
        param.lookupForPhoneNumber = true;
        ContactManager.getInstance().refreshContactProfile(param);
    }

    public static boolean isNotDeleted(MessageItem msg) {
        return !msg.isDeleted();
    }

    // Records the sender's channel for memberId on the message's conversation at the message's
    // creation time. The conversation id comes from item, not from the convId argument. Only a
    // true result from updateChannelForMember raises the channel-updated event.
    public static void updateConvChannel(long memberId, Long convId, MessageItem item) {
        ParticipantChannel senderChannel = item.getSenderParticipantChannel();
        if (senderChannel != null) {
            boolean result = ConversationService.getInstance().updateChannelForMember(item.getConversationId(), memberId, item.getCreatedTime(), ChannelMapperKt.toChannel(senderChannel));
            LogHelper.debugCategorized(LOG_TAG, null, "[Update conv channel by incoming message] Conv[" + item.getConversationId() + "] channel is updated by last message[" + item.getId() + "]=" + result);
            if (result)
                EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_CHANNEL_UPDATED_BY_NEW_MSG_LOCALLY", item.getConversationId());
        } else {
            LogHelper.debugCategorized(LOG_TAG, null, "[Update conv channel by incoming message] Error, sender channel is null");
        }
    }

    // For each conversation id on the page, parses two dates and only ever widens the stored
    // window. The first date is applied when it is newer than the stored last sync time, and the
    // second when it is older than the stored history time. Example: stored last sync 1000 and
    // first date 1500 gives an update, while a first date of 900 leaves it alone. With
    // forceRefresh it also records the page index per conversation and, on the last page, calls
    // isGroupFlagged.
    public final void storeMessageTimes(MessageListResponseHandler data, boolean forceRefresh) {
        MessagePage messages = data.getMessages();
        int page = messages.getPageIndex();
        for (Long convId : messages.getMessageIds()) {
            try {
                long firstMsgTime = DatabaseUtils2.parseDate(messages.getFirstRecipientName(convId));
                Long lastSyncTime = ConversationService.getInstance().getLastSyncTime(convId);
                // A null stored value means no bound has been recorded yet, so the parsed time is
                // always applied.
                if (lastSyncTime == null || firstMsgTime > lastSyncTime)
                    ConversationService.getInstance().hasConversationLink(convId, firstMsgTime);
                long lastMsgTime = DatabaseUtils2.parseDate(messages.getSecondRecipientName(convId));
                Long syncHistoryTime = ConversationService.getInstance().getSyncHistoryTime(convId);
                if (syncHistoryTime == null || lastMsgTime < syncHistoryTime)
                    ConversationService.getInstance().markConversationRead(convId, lastMsgTime);
                if (forceRefresh) {
                    ConversationService.getInstance().setStatus(convId, page);
                    if (data.getMessages().isLastPage())
                        ConversationService.getInstance().isGroupFlagged(convId);
                }
            } catch (ParseException e) {
                // A ParseException abandons only the remaining steps for this conversation; the
                // loop continues with the next id.
                LogHelper.logErrorWithException(LOG_TAG, LogCategory.Message, "onMessageListReceived", e);
            }
        }
    }

    public final boolean saveSentMessage(MessageSendResponse data) {
        return MessageRepository2.getInstance().updateConversationFlags(data);
    }

    // Only the map's keys are used. Conversations that IdStateTracker contains are skipped, and
    // the rest get updateIfPresentAsync(convId, true, false).
    public final void removeDeletedConversations(Map<Long, ?> conversationIds) {
        for (Long convId : conversationIds.keySet()) {
            if (!IdStateTracker.containsId(convId))
                ConversationNotifier.getInstance().updateIfPresentAsync(convId, true, false);
        }
    }

    // Per-sync paging state carried as the request's extra across pages. pageSize caps the page
    // index, with 0 meaning no cap. enabled turns off the details-page flag and, on syncs without
    // fromLastUpdate, suppresses target-id collection. forceRefresh selects the refresh path.
    // loadMore and listComplete are outputs written by onMessageListReceived.
    public static class MessageListState {
        public int pageSize = 0;
        public boolean loadMore = false;
        public boolean listComplete = false;
        public boolean enabled = false;
        public boolean forceRefresh = false;
    }

    @androidx.annotation.NonNull
    public final List<Participant> toDistinctRecords(@androidx.annotation.NonNull List<MessageItem> messages) {
        // Deleted messages are dropped before mapping; distinct() on this ordered stream keeps the
        // first occurrence of each equal Participant.
        return messages.stream().filter(r -> !r.isDeleted()).map(MessageEventHandler::toRecord).distinct().collect(Collectors.toList());
    }

    @Override
    public void onSendFailure(MessageSendResponse data) {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Message Sent");
        String message = data != null ? data.getErrorMessage() : "Unknown server error";
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Error caught in Message Sent: " + message);
        saveSentMessage(data);
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_SENT", data);
        boolean updateParticipants = data != null && ServerErrorCode.SYS_1015.name().equalsIgnoreCase(data.getErrorCode());
        if (updateParticipants && data.getContent() != null) {
            GetConversationDetailsRequest request = new GetConversationDetailsRequest();
            request.memberId = data.getContent().getMemberId();
            request.conversationId = data.getTimestampLong();
            ConversationManager.getInstance().getConversationDetails(request, "participants_update");
        }
    }

    @Override
    public void onMessageListFailure(MessageListResponseHandler errModel) {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Message List Received");
        String message = errModel != null ? errModel.getErrorMessage() : "Unknown server error";
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Error caught in getting Message List: " + message);
        EventBus.getInstance().notifyListeners("EVENT_MESSAGES_PULL_DOWN_SYNC_COMPLETED", false);
        SyncManager.getInstance().setBusy(false);
    }

    @Override
    public void onMessageDetailsFailure(MessageRecipientsResponseHandler data) {
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE", data);
    }

    @Override
    public void onMessageSent(MessageSendResponse data) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Message Sent");
        saveSentMessage(data);
        markMessageRead(data);
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_SENT", data);

    }

    public final void applyListFlags(MessageListResponseHandler data) {
        // In restricted mode both flags passed to updateMessageStatus are false. Otherwise the
        // defaults are isDetailsPage = !includeDetails and loadRecipientList = true, and a
        // MessageListState extra replaces them with !enabled and !forceRefresh. Example:
        // enabled=false and forceRefresh=true give isDetailsPage true and loadRecipientList false.
        boolean isDetailsPage = !UiHelper.restrictedMode && !data.getPaging().isIncludeDetails();
        boolean loadRecipientList = !UiHelper.restrictedMode;
        if (!UiHelper.restrictedMode) {
            Object extra = data.getPaging().getExtra();
            if (extra instanceof MessageListState) {
                MessageListState state = (MessageListState) extra;
                isDetailsPage = !state.enabled;
                loadRecipientList = !state.forceRefresh;
            }
        }
        BaseRequest paging = data.getPaging();
        MessageRepository2.getInstance().updateMessageStatus(data.getMessages(), paging.getMemberId(), isDetailsPage, loadRecipientList);

    }


    // Runs only on the last page. A one-page sync (last page with request page index 1) uses all
    // recipients on the request; otherwise the distinct set is used. Those passing needsDelivery
    // are split by type. Registered members go into one hidden AddContactsRequest, and each
    // standard contact gets its own profile refresh.
    public final void notifyNewMessages(@androidx.annotation.NonNull MessageListResponseHandler data) {
        long memberId = data.getPaging().getMemberId();
        MessagePage messages = data.getMessages();
        Collection<Participant> recipients;
        if (messages.isLastPage() && data.getPaging().getPageIndex() == 1)
            recipients = data.getPaging().getRecipients();
        else
            recipients = data.getPaging().getDistinctRecipients();
        List<Participant> needsDelivery = recipients.stream().filter(dto -> needsDelivery(memberId, dto)).collect(Collectors.toList());
        ArrayList<Long> contactsToSet = needsDelivery.stream().filter(MessageEventHandler::isRegisteredMember).map(Participant::getRecipientId).collect(Collectors.toCollection(ArrayList::new));
        List<Long> onlineStandard = needsDelivery.stream().filter(MessageEventHandler::isStandardContact).map(Participant::getRecipientId).collect(Collectors.toList());
        if (!contactsToSet.isEmpty()) {
            AddContactsRequest param = new AddContactsRequest(memberId);
            param.isHiddenFlag = true;
            param.memberIds = contactsToSet;
            ContactManager.getInstance().requestAllContacts(param);
        }
        if (!onlineStandard.isEmpty()) {
            onlineStandard.forEach(standardContactId -> sendReadReceipt(memberId, standardContactId));
        }
    }

    // Returns PrefsStore's stored sync-state value; callers compare it with request member ids to
    // choose between the current-member and other-member events.
    public final long getCurrentMemberId() {
        return PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
    }

    @Override
    public void onMessageListReceived(MessageListResponseHandler data) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Message List Received");
        // Returns without events, busy reset or page changes when voice is not ready or
        // BaseService is shut down.
        if (!AppLifecycle.isVoiceReady() || BaseService.isShutdown()) return;
        MessageListResponseHandler.MessageIndex index = data.getMessageIndex();
        ArrayList<Long> deliveredList = index.ungroupedIds;
        HashMap<Long, ArrayList<Long>> deletedList = index.groupedIds;
        List<MessageItem> messages = data.getMessages().getMessages();
        long memberId = data.getPaging().getMemberId();
        // A page with nothing delivered and nothing deleted completes the sync at once. It clears
        // busy only when includeDetails is set, records the last sync and leaves the paging state
        // untouched.
        if (deliveredList.isEmpty() && deletedList.isEmpty()) {
            EventBus.getInstance().notifyListeners("EVENT_MESSAGES_PULL_DOWN_SYNC_COMPLETED", true);
            if (data.getPaging().isIncludeDetails())
                SyncManager.getInstance().setBusy(false);
            ModuleLastSyncDao.INSTANCE.updateLastSync(data.getPaging().getMemberId(), AnalyticsSection.Messages);
            return;
        }
        // Captured before setPageIndex changes the request below, so all completion checks use the
        // index of the page just received.
        int pageIndex = data.getMessages().getPageIndex();
        applyListFlags(data);
        if (!UiHelper.restrictedMode) {
            long finalMemberId = memberId;
            data.getMessages().getFilteredMessages(MessageEventHandler::isOneToOneStandard)
                    .forEach((k,v) ->  updateConvChannel(finalMemberId, k, v));
        }
        ListMessagesRequest param = data.getPaging();
        // Unlike applyListFlags, this cast does no instanceof check, so the extra must be null or
        // a MessageListState.
        MessageListState state = (MessageListState) param.getExtra();
        MessagePage page = data.getMessages();
        if (!deliveredList.isEmpty()) {
            // Send a receipt status update for the last received message of each conversation
            for (Map.Entry<Long, Long> entry : page.getReceiptTimes().entrySet()) {
                Long convId = entry.getKey();
                Long msgId = entry.getValue();
                // A message id of 0 or less means there is nothing to acknowledge; the target-id
                // check below still runs for that conversation.
                if (msgId > 0L) {
                    Boolean muted = ConversationService.getInstance().getMuteFlag(memberId, convId);
                    // When getMuteFlag returns true the receipt status update is skipped for this
                    // conversation.
                    if (muted != null && muted.booleanValue()) {
                        LogHelper.debugCategorized(LOG_TAG, null, "UpdateMessageStatus(RECEIPT) IGNORED because is broadcast: convId=" + convId + ". msgId=" + msgId);
                    } else {
                        LogHelper.debugCategorized(LOG_TAG, null, "UpdateMessageStatus(RECEIPT): convId=" + convId + ". msgId=" + msgId);
                        UpdateIpMessageStatusRequest updateMessageStatusRequest = new UpdateIpMessageStatusRequest();
                        updateMessageStatusRequest.lastMessageId = msgId;
                        updateMessageStatusRequest.conversationId = convId;
                        updateMessageStatusRequest.memberId = data.getPaging().getMemberId();
                        MessageTaskService.getInstance().markMessageUnread(updateMessageStatusRequest);
                    }
                }
                // A conversation becomes a target unless hidden items are included, the state is
                // enabled on a sync without fromLastUpdate, or the conversation is muted. Targets
                // pile up on the request across pages and get requestUnknownConversationSync on
                // the last page.
                boolean skipTarget = state != null && state.enabled && param.getFromLastUpdate() == null;
                if (!param.isIncludeHidden() && !skipTarget && !ConversationService.getInstance().isMuted(convId)) {
                    param.addTargetId(convId);
                }
            }
        }
        List<Participant> distinctList = toDistinctRecords(messages);
        // Recipients also pile up on the request page by page, for notifyNewMessages on the final
        // page.
        param.addRecipients(distinctList);
        boolean listComplete = page.isLastPage();
        // Example: with state.pageSize 3, page 3 sets listComplete even if the server has more.
        // With pageSize 0, page 40 sets loadMore because 40 is a multiple of 20. Page 0 triggers
        // neither.
        boolean loadMore = false;
        boolean forceRefresh = false;
        if (state != null) {
            forceRefresh = state.forceRefresh;
            if (pageIndex > 0) {
                if (state.pageSize != 0) {
                    if (pageIndex >= state.pageSize)
                        listComplete = true;
                } else if (pageIndex % 20 == 0) {
                    loadMore = true;
                }
            }
            // Written back into the shared state so the code driving the next request can read
            // where paging stands.
            state.loadMore = loadMore;
            state.listComplete = listComplete;
        }
        // Runs for every non-empty page, before the branch on completion, with forceRefresh taken
        // from the state or false.
        storeMessageTimes(data, forceRefresh);
        // Intermediate page: publishes this page's delivered and deleted ids and records server
        // time only on page 1 of a forced refresh. It then releases the page and moves the request
        // to the next index.
        if (!listComplete) {
            if (getCurrentMemberId() == param.getMemberId()) {
                EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", deliveredList);
            } else {
                EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", deliveredList);
            }
            if (!deletedList.isEmpty()) {
                EventBus.getInstance().notifyListeners("EVENT_DELETED_MESSAGES_ARRIVED", deletedList);
                if (!UiHelper.restrictedMode)
                    removeDeletedConversations(deletedList);
            }
            if (forceRefresh && param.getPageIndex() == 1) {
                LastUpdateTimeStore.getInstance().setLastUpdateTime(param.getMemberId(), LastUpdateTimeStore.ModuleName.ListMessages, data.getServerTime());
            }
            // The page is cleared from the response only after storeMessageTimes and the events
            // have used it.
            data.setMessages(null);
            // Without loadMore the advanced request goes to ComponentRegistry's analytics
            // reportItem; with loadMore only the index advances.
            if (!loadMore) {
                param.setPageIndex(pageIndex + 1);
                ComponentRegistry.getInstance().getAnalytics().reportItem(CTAppExtension.appContext, param);
                return;
            }
            param.setPageIndex(pageIndex + 1);
            return;
        }
        // Final page: server time is stored whenever the sync was not forced, and on a forced sync
        // only when the request is on page 1. For example, forceRefresh on page 2 stores nothing.
        if (!forceRefresh) {
            LastUpdateTimeStore.getInstance().setLastUpdateTime(param.getMemberId(), LastUpdateTimeStore.ModuleName.ListMessages, data.getServerTime());
        } else if (forceRefresh && param.getPageIndex() == 1) {
            LastUpdateTimeStore.getInstance().setLastUpdateTime(param.getMemberId(), LastUpdateTimeStore.ModuleName.ListMessages, data.getServerTime());
        }
        for (Long convId : param.getTargetIds()) {
            SyncManager.getInstance().requestUnknownConversationSync(param.getMemberId(), convId);
        }
        // Contact fetches run before the refresh, deletion, new-message, details and completion
        // events, and busy is cleared only when includeDetails is set.
        notifyNewMessages(data);
        if (getCurrentMemberId() == data.getPaging().getMemberId()) {
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", deliveredList);
        } else {
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", deliveredList);
        }
        if (!deletedList.isEmpty()) {
            EventBus.getInstance().notifyListeners("EVENT_DELETED_MESSAGES_ARRIVED", deletedList);
            if (!UiHelper.restrictedMode)
                removeDeletedConversations(deletedList);
        }
        EventBus.getInstance().notifyListeners("EVENT_NEW_MESSAGE_ARRIVED", data.getPaging().getMemberId());
        ModuleLastSyncDao.INSTANCE.updateLastSync(param.getMemberId(), AnalyticsSection.Messages);
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED", new Pair(Long.valueOf(param.getMemberId()), null));
        EventBus.getInstance().notifyListeners("EVENT_MESSAGES_PULL_DOWN_SYNC_COMPLETED", true);
        if (data.getPaging().isIncludeDetails()) {
            SyncManager.getInstance().setBusy(false);
        }
    }




    @Override
    public void onMessageOpened(MessageResponseListener.TimeSpan duration) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Message Opened");
        ArrayList<Message2> sendReceipts = new ArrayList();
        if (getCurrentMemberId() == duration.getStart()) {
            Boolean objLinkedCheck = ConversationService.getInstance().isLinked(duration.getStart(), duration.getEnd());
            List<? extends Message2> messages = MessageRepository2.getInstance().listMessagesBetween(duration.getStart(), duration.getEnd(), objLinkedCheck != null && objLinkedCheck.booleanValue(), IdStateTracker.getCount(duration.getEnd()));
            for (Message2 msg : messages) {
                if (!msg.getBlocked() && !msg.isFlagged() && !msg.isRecipientsRead() && msg.hasMessageId() && msg.isOutgoing() && (duration.getOptionalFlag() != null ? duration.getOptionalFlag().booleanValue() : true)) {
                    // Marks the message object that is then handed to listeners in
                    // EVENT_MESSAGE_OPENED.
                    msg.setRecipientsRead(true);
                    sendReceipts.add(msg);
                }
            }
        }
        // Runs for any member, after the selection above, so the selection sees the state from
        // before this update.
        MessageRepository2.getInstance().updateConversationSettings(duration.getEnd(), duration.getDuration(), duration.getOptionalFlag(), null, true);
        // When isFlag is set: unread count goes to 0, the notification is removed unless
        // IdStateTracker holds the conversation, everything up to start is marked read and
        // PagerReminder refreshes.
        if (duration.isFlag()) {
            ConversationService.getInstance().setUnreadMsgs(duration.getEnd(), 0);
            if (!IdStateTracker.containsId(duration.getEnd()))
                ConversationNotifier.getInstance().removeNotificationAsync(duration.getEnd());
            ConversationService.getInstance().setAllReadUpTo(duration.getEnd(), duration.getStart());
            PagerReminder.getInstance().refresh();
        }
        if (sendReceipts.size() > 0)
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_OPENED", sendReceipts);
        if (getCurrentMemberId() == duration.getStart()) {
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", duration);
        } else {
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", duration);
        }
    }

    @Override
    public void onMessageDelivered(MessageResponseListener.TimeSpan duration) {
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Message Delivered");
        MessageRepository2.getInstance().updateConversationSettings(duration.getEnd(), duration.getDuration(), null, true, null);
        if (getCurrentMemberId() == duration.getStart()) {
            Boolean objLinkedCheck = ConversationService.getInstance().isLinked(duration.getStart(), duration.getEnd());
            List<? extends Message2> messages = MessageRepository2.getInstance().listMessagesBetween(duration.getStart(), duration.getEnd(), objLinkedCheck != null && objLinkedCheck.booleanValue(), IdStateTracker.getCount(duration.getEnd()));
            ArrayList<Message2> deliveredMessages = new ArrayList();
            for (Message2 msg : messages) {
                if (!msg.getBlocked() && !msg.isFlagged() && msg.hasMessageId() && msg.isOutgoing()) {
                    deliveredMessages.add(msg);
                }
            }
            if (deliveredMessages.size() > 0)
                EventBus.getInstance().notifyListeners("EVENT_MESSAGE_DELIVERED", deliveredMessages);
        }
    }

    @Override
    public void onUnreadCountFailure() {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Unread messages count refresh failed for conversation");
    }

    @Override
    public void onUnreadCountRefreshed(UpdateIpMessageStatusRequest data) {
        long memberId = data.getMemberId();
        boolean markAsOpen = data.isMarkAsOpen();
        if (!markAsOpen) {
            MessageRepository2.getInstance().removeParticipant(memberId, data.getConversationId(), data.getLastMessageId());
        }
        if (memberId == getCurrentMemberId())
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_STATUS_UPDATED", markAsOpen);
        LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Unread messages count successfully refreshed for conversation. MemberId=" + memberId + ".MarkAsOpen=" + markAsOpen);
    }

    @Override
    public void onMessageDeleted(ConversationResponseHandler data) {
        if (data.isSuccess()) {
            long messageId = data.getConversation().getMessageId();
            long convId = data.getConversation().getConversationId();
            handleDeletedMessage(data.getConversation().getMemberId(), messageId, convId, true);
        }
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_DELETED", data);
    }

    // Only ids that isArchived reports are processed; any other id returns true with no change.
    // For a processed id the order is: delete, check the document cache lock (logged as the
    // cached-file result), then read hasFlagSet(messageId, false) as the return value.
    // Notification settings are refreshed when resetOnSoftDelete is set, and conversation details
    // are requested when deleteMessage returned true.
    public final boolean handleDeletedMessage(long memberId, long messageId, long conversationId, boolean resetOnSoftDelete) {
        if (MessageRepository2.getInstance().isArchived(messageId)) {
            boolean isSoftDeleteFlagSet = MessageRepository2.getInstance().deleteMessage(messageId);
            boolean removeLockedFile = DocumentCache.getInstance().isLocked(messageId);
            boolean deletedFlagSet = MessageRepository2.getInstance().hasFlagSet(messageId, false);
            if (resetOnSoftDelete) {
                ConversationService.getInstance().refreshNotificationSettings(conversationId);
            }
            MigrationLogger.logMigration("Message Deleted: Related cached file removed = ", removeLockedFile, LOG_TAG, null);
            if (isSoftDeleteFlagSet) {
                GetConversationDetailsRequest participantsRequest = new GetConversationDetailsRequest();
                participantsRequest.memberId = memberId;
                participantsRequest.conversationId = conversationId;
                ConversationManager.getInstance().getConversationDetails(participantsRequest, "SYNC_CONV_ON_MSG_DELETED");
            }
            return deletedFlagSet;
        }
        return true;
    }

    @Override
    public void onMessageDetailsReceived(MessageRecipientsResponseHandler data) {
        ArrayList<MessageRecipient> recipients = data.getRecipients();
        if(recipients!=null && !recipients.isEmpty()) {
            int total = recipients.size();
            long disId, msgId;
            int read = 0, receipt = 0;
            for (MessageRecipient recipient : recipients) {
                if (recipient.getStatus() == DeliveryStatus.Receipt.ordinal()) {
                    receipt++;
                }
                if (recipient.getStatus() == DeliveryStatus.Opened.ordinal()) {
                    receipt++;
                    read++;
                }
            }
            disId = data.getSenderId();
            // The message id is taken from the first recipient, so every entry is expected to
            // refer to the same message.
            msgId = recipients.get(0).getMessageId();
            DeliveryStatus status = MessageRepository2.getInstance().getDeliveryStatus(disId, msgId);
            if (status != null) {
                if (receipt == total && !status.equals(DeliveryStatus.Receipt)) {
                    MessageRepository2.getInstance().updateConversationPreferences(data.getConversationId(), msgId, true, null);
                }
                if (read == total && !status.equals(DeliveryStatus.Opened)) {
                    MessageRepository2.getInstance().updateConversationPreferences(data.getConversationId(), msgId, null, true);
                }
            }
            app.model3.Conversation disp = ConversationService.getInstance().getMemberRecord(data.getConversationId(), disId);
            // For dispatch conversations the sender counts as a member when its own record has
            // sort order 1. Otherwise the list is trimmed in place after counting, so the counts
            // above are unaffected and only listeners see the shorter list.
            if (disp != null && disp.type == ConversationType.Dispatch.ordinal()) {
                ArrayList<Contact2> contacts = ConversationService.getInstance().getMembersDetailed(disId, data.getConversationId());
                boolean isMember = false;
                for (Contact2 c : contacts) {
                    if (c.getSortOrder() == 1 && c.getMemberId() == disId) {
                        isMember = true;
                        break;
                    }
                }
                // Both stay 0 when no matching contact exists, so recipients are then kept only if
                // their recipient id is 0.
                long admDisId = 0, subDisId = 0;
                if (!isMember) {
                    // Keep only the recipients matching the dispatch admin or this member's record
                    for (Contact2 c : contacts) {
                        if (c.getSortOrder() == 1) admDisId = c.getUpdatedAt();
                        if (c.getMemberId() == disId) subDisId = c.getUpdatedAt();
                    }
                    for (Iterator<MessageRecipient> i = recipients.iterator(); i.hasNext(); ) {
                        MessageRecipient rec = i.next();
                        if (rec.getReceiverDetails().getRecipientId() != admDisId && rec.getReceiverDetails().getRecipientId() != subDisId)
                            i.remove();
                    }
                }
            }
        }
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_DETAILS_RECEIVED", data);
    }

    // Returns isDuplicate for the send response's timestamp and PrefsStore's stored sync-state
    // value.
    public final boolean markMessageRead(MessageSendResponse data) {
        long msgTime = data.getTimestampLong();
        long lastSyncTime = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
        return MessageRepository2.getInstance().isDuplicate(msgTime, lastSyncTime);
    }

    @Override
    public void onMessageModerated(@androidx.annotation.NonNull MessageResponseListener.TimeRange data) {
        // Review and Blocked map to the two boolean arguments, so any other status passes false
        // for both. The event fires only when the repository reports an update.
        boolean flag = MessageRepository2.getInstance().updateReadReceipt(data.end, data.start, data.options == ModerationStatus.Review, data.options == ModerationStatus.Blocked);
        if (flag) {
            LogHelper.debugCategorized(LOG_TAG, null, "onMessageModerated: SUCCESS: Message status was updated in local DB.");
            EventBus.getInstance().notifyListeners("EVENT_MESSAGE_MODERATED", data);
        } else LogHelper.debugCategorized(LOG_TAG, null, "onMessageModerated: FAILURE: Message status was not updated in local DB.");
    }
}
