/*
 * Turns stored message rows into Conversation, Message2 and StandardMessage objects and forwards
 * updates and deletes to MessageStore, behind one lazily created shared instance. Nearly every
 * method first checks PrefsStore.isUserLoggedIn and, when no user is logged in, returns an empty
 * list, null, false or 0 without touching storage. Read methods build one Conversation per row,
 * then add attachments through MessageRepository and, in some paths, fill sender names from row
 * columns or from ContactDao. The methods ending in Async run their synchronous counterparts on
 * ListFactory's executor and post the result to the main thread through a ResultCallback.
 */
package app.data2;

import android.content.ContentValues;
import android.util.Pair;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contacts8.BaseDao;
import app.contacts8.MessageStore;
import app.contacts8.SecureLineDb;
import app.db.schema.DatabaseTable;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.model2.Conversation;
import app.model3.ChatItemType;
import app.model3.Contact2;
import app.model3.Message2;
import app.model3.ParticipantChannel;
import app.model3.StandardMessage;
import app.time.TimeUtils;

import api.AttachedFile;
import api.MessagePage;
import api.MessageSendResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import na.ConversationType;
import enums.DeliveryStatus;

public class MessageRepository2 {

    /**
     * Shared instance, public and assignable; getInstance fills it on the first call and returns
     * the same object afterwards.
     */
    public static MessageRepository2 instance;

    public static MessageRepository2 getInstance() {
        if (instance == null) {
            instance = new MessageRepository2();
        }
        return instance;
    }

    /**
     * Returns an empty list when logged out; otherwise wraps each row from
     * getAllMessagesByConversationId(userId, rangeId, filter) in a Conversation and resolves its
     * attachments one message at a time, unlike the paged methods, which batch the attachment
     * lookup.
     */
    @NonNull
    public List<Conversation> listMessagesBetween(long userId, long rangeId,
                                                   boolean flag, @Nullable Integer filter) {
        List<Conversation> messages = new ArrayList<>();
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return messages;
        // The cast requires the store to hand back an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<ContentValues> rows = (ArrayList<ContentValues>)
                MessageStore.getInstance().getAllMessagesByConversationId(userId, rangeId, filter);
        for (ContentValues row : rows) {
            Conversation item = new Conversation(row);
            MessageRepository.getInstance().resolveAttachments(item);
            messages.add(item);
        }
        return messages;
    }

    /**
     * Loads up to limit rows around otherId through getMessagesIncludingSpecifiedMessageId, sets
     * both display-name forms on each item from the row's contact columns, then attaches files for
     * all FILE and MMS messages with one grouped lookup instead of one query per message.
     */
    @NonNull
    public List<Conversation> listMessagesPaged(long userId, long otherId,
                                                int limit, boolean before) {
        List<Conversation> messages = new ArrayList<>();
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return messages;
        ArrayList<ContentValues> rows = (ArrayList<ContentValues>)
                MessageStore.getInstance().getMessagesIncludingSpecifiedMessageId(userId, otherId, limit);
        if (!rows.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<>();
            for (ContentValues row : rows) {
                Conversation item = new Conversation(row);
                String name = row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
                String nameAlt = row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
                Integer externalStandard = row.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name());
                // Fallback for participants with no member contact name: when IS_EXTERNAL_STANDARD
                // is positive, the external display name is used for both name forms. For example,
                // DISPLAY_NAME null, IS_EXTERNAL_STANDARD 1 and EXTERNAL_STANDARD_DISPLAY_NAME
                // "Sales" give firstLastName and lastFirstName both "Sales".
                if (name == null && BaseDao.isPositive(externalStandard)) {
                    name = row.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name());
                    nameAlt = name;
                }
                // A name still null or empty after the fallback becomes the localized
                // unknown-contact string for both forms. When DISPLAY_NAME is present, the
                // alternative form keeps whatever DISPLAY_NAME_ALTERNATIVE held, which may be
                // null.
                if (name == null || name.isEmpty()) {
                    name = CTAppExtension.appContext.getString(R.string.chatUnknownContactName);
                    nameAlt = name;
                }
                item.firstLastName = name;
                item.lastFirstName = nameAlt;
                // Only FILE and MMS items with a non-null messageId are queued for the attachment
                // lookup. transport must be non-null here or equals throws.
                if (item.transport.equals(ChatItemType.FILE) || item.transport.equals(ChatItemType.MMS)) {
                    Long msgId = item.messageId;
                    if (msgId != null) ids.add(msgId);
                }
                messages.add(item);
            }
            // Skips the grouped query when no row needs attachments.
            if (!ids.isEmpty()) {
                HashMap<Long, ArrayList<AttachedFile>> imagetNames = MessageRepository.getInstance().groupByMessageId(ids);
                if (imagetNames != null) {
                    // For each id in the grouped result, the first Conversation whose message id
                    // matches gets that file list and the search stops. With ids [7, 9] and a
                    // result {7: [a, b]}, message 7 receives [a, b] and message 9 is left as built
                    // from its row.
                    for (Map.Entry<Long, ArrayList<AttachedFile>> entry : imagetNames.entrySet()) {
                        for (Conversation item : messages) {
                            if (entry.getKey().equals(item.getMessageId())) {
                                item.setAttachments(entry.getValue());
                                break;
                            }
                        }
                    }
                }
            }
        }
        return messages;
    }

    /**
     * Same row-to-Conversation, name and attachment steps as listMessagesPaged, but rows come from
     * getMessagesPage(lowerKey, upperKey, limit), with a null upperKey passed through unchanged.
     */
    @NonNull
    public List<Conversation> listMessagesPagedByKey(Long lowerKey,
                                                      @Nullable Long upperKey,
                                                      int limit, boolean before) {
        List<Conversation> messages = new ArrayList<>();
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return messages;
        ArrayList<ContentValues> rows = (ArrayList<ContentValues>)
                MessageStore.getInstance().getMessagesPage(lowerKey, upperKey, limit);
        if (!rows.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<>();
            for (ContentValues row : rows) {
                Conversation item = new Conversation(row);
                String name = row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name());
                String nameAlt = row.getAsString(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name());
                Integer externalStandard = row.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name());
                if (name == null && BaseDao.isPositive(externalStandard)) {
                    name = row.getAsString(DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name());
                    nameAlt = name;
                }
                if (name == null || name.isEmpty()) {
                    name = CTAppExtension.appContext.getString(R.string.chatUnknownContactName);
                    nameAlt = name;
                }
                item.firstLastName = name;
                item.lastFirstName = nameAlt;
                if (item.transport.equals(ChatItemType.FILE) || item.transport.equals(ChatItemType.MMS)) {
                    Long msgId = item.messageId;
                    if (msgId != null) ids.add(msgId);
                }
                messages.add(item);
            }
            if (!ids.isEmpty()) {
                HashMap<Long, ArrayList<AttachedFile>> imagetNames = MessageRepository.getInstance().groupByMessageId(ids);
                if (imagetNames != null) {
                    for (Map.Entry<Long, ArrayList<AttachedFile>> entry : imagetNames.entrySet()) {
                        for (Conversation item : messages) {
                            if (entry.getKey().equals(item.getMessageId())) {
                                item.setAttachments(entry.getValue());
                                break;
                            }
                        }
                    }
                }
            }
        }
        return messages;
    }

    /**
     * Maps each row from getPendingMessages(msgId) through ModelMapper.toModel into a Message2; an
     * empty list is returned when logged out.
     */
    @NonNull
    public List<Message2> listParticipants(long msgId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        return MessageStore.getInstance().getPendingMessages(msgId)
                .stream()
                .map(ModelMapper::toModel)
                .collect(Collectors.toList());
    }

    /**
     * Maps each row from getQuickMessagesList(statusId) into a StandardMessage with a fresh
     * DomainMapper; a null statusId is passed to the store as is.
     */
    @NonNull
    public List<StandardMessage> listContacts(@Nullable Long statusId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return new ArrayList<>();
        return MessageStore.getInstance().getQuickMessagesList(statusId)
                .stream()
                .map(new DomainMapper())
                .collect(Collectors.toList());
    }

    /**
     * Returns 0 both when logged out and when the store reports null, so callers cannot tell those
     * cases from a real count of zero.
     */
    public int getUnreadCount(long memberId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return 0;
        Integer count = MessageStore.getInstance().getAllUnreadMessagesCount(memberId);
        return count != null ? count : 0;
    }

    /**
     * Returns whatever incrementQuickMessageUsage reports for msgId.
     */
    public boolean isPinned(long msgId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().incrementQuickMessageUsage(msgId);
    }

    /**
     * For a one-to-one conversation, the sender participant is set to a member whose id differs
     * from the current member; the loop keeps the last such member, and null if there is none. For
     * members 5 and 8 with current member 5, the sender participant becomes 8. The message is then
     * stored through saveDraftMessage.
     */
    public boolean saveConversation(int conversationType, @NonNull Message2 message) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        if (conversationType == ConversationType.OneToOne.ordinal()) {
            List<Contact2> contacts = ConversationService.getInstance().getMemberList(message.getConversationId());
            Long membId = null;
            for (Contact2 item : contacts) {
                if (item.getMemberId() != message.getCurrentMemberId()) membId = item.getMemberId();
            }
            message.setSenderParticipantId(membId);
        }
        return MessageStore.getInstance().saveDraftMessage(message);
    }

    /**
     * Builds an outgoing Secure-channel row with sender type 1, error code 0, error text "OK" and
     * the failed flag cleared, inserts it into TABLE_MSG and returns the row id from insertRow, or
     * 0 when logged out.
     */
    public long insertMessage(@NonNull Message2 message) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return 0;
        BaseDao db = SecureLineDb.getInstance();
        ContentValues row = new ContentValues();
        // Each time column gets its own TimeUtils.futureTimestamp call, so the four stored times
        // may differ slightly.
        row.put(DatabaseTable.MessageColumns.CREATED_TIME.name(), TimeUtils.futureTimestamp());
        // CURRENT_MEMBER_ID is filled from the sender participant id, the same value as
        // SENDER_PARTICIPANT_ID below.
        row.put(DatabaseTable.MessageColumns.CURRENT_MEMBER_ID.name(), message.getSenderParticipantId());
        row.put(DatabaseTable.MessageColumns.CONVERSATION_ID.name(), message.getConversationId());
        row.put(DatabaseTable.MessageColumns.SENDER_PARTICIPANT_ID.name(), message.getSenderParticipantId());
        row.put(DatabaseTable.MessageColumns.SENDER_PARTICIPANT_CHANNEL.name(), ParticipantChannel.Secure.ordinal());
        row.put(DatabaseTable.MessageColumns.SENDER_TYPE.name(), 1);
        row.put(DatabaseTable.MessageColumns.TYPE.name(), message.getType());
        row.put(DatabaseTable.MessageColumns.BODY.name(), message.getBody());
        row.put(DatabaseTable.MessageColumns.SENT_TIME.name(), TimeUtils.futureTimestamp());
        row.put(DatabaseTable.MessageColumns.RECEIPT_TIME.name(), TimeUtils.futureTimestamp());
        row.put(DatabaseTable.MessageColumns.EXPIRATION_TIME.name(), TimeUtils.futureTimestamp());
        row.put(DatabaseTable.MessageColumns.URGENT.name(), message.isUrgent() ? 1 : 0);

        row.put(DatabaseTable.MessageColumns.ERROR_CODE.name(), 0);
        row.put(DatabaseTable.MessageColumns.IS_OUTGOING.name(), 1);
        row.put(DatabaseTable.MessageColumns.ERROR_MESSAGE.name(), "OK");
        row.put(DatabaseTable.MessageColumns.IS_FAILED.name(), 0);
        row.put(DatabaseTable.MessageColumns.MESSAGING_TEMPLATE_ID.name(), message.getMessagingTemplateId());
        // The thumbnail and original-file path columns are put only when present, so the row
        // leaves them out rather than storing null.
        if (message.getTempImageThumb() != null) {
            row.put(DatabaseTable.MessageColumns.TEMP_IMAGE_THUMB.name(), message.getTempImageThumb());
        }
        if (message.getPathToOriginalFile() != null) {
            row.put(DatabaseTable.MessageColumns.PATH_TO_ORIGINAL_FILE.name(), message.getPathToOriginalFile());
        }
        // The conversation's last-message values are updated from the same row afterwards; that
        // row carries no MESSAGE_ID column, because the id returned by insertRow is not added to
        // it.
        long msgId = db.insertRow(DatabaseTable.TABLE_MSG.name(), row);
        // update the conversation
        ConversationService.getInstance().updateLastMessageValues(row);

        return msgId;
    }

    /**
     * Declared nullable, but returns Boolean.FALSE rather than null when logged out; a null can
     * only come from isLocalMessageStatusReceipt.
     */
    @Nullable
    public Boolean isMessageDelivered(long msgId, long statusTime, long userId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return Boolean.FALSE;
        return MessageStore.getInstance().isLocalMessageStatusReceipt(msgId, statusTime, userId);
    }

    /**
     * Returns the result of deleteDraftMessage(statusId, actualStatusTime).
     */
    public boolean isDuplicate(long statusId, long actualStatusTime) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().deleteDraftMessage(statusId, actualStatusTime);
    }

    /**
     * Passes the page and its three options straight to addOrUpdateMessages.
     */
    public boolean updateMessageStatus(MessagePage msgPage, long statusExpirationTime, boolean includeExpired, boolean includeOwnMessages) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().addOrUpdateMessages(msgPage, statusExpirationTime, includeExpired, includeOwnMessages);
    }

    public boolean updateMessageId(long messageId, long newId, long oldId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateMessageReceiptTime(messageId, newId, oldId);
    }

    public boolean updateReadReceipt(long currentMemberId, long conversationId, boolean isUnRead, boolean updateSubtype) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateModerationStatus(currentMemberId, conversationId, isUnRead, updateSubtype);
    }

    public boolean updateContacts(@NonNull List<StandardMessage> contacts) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().addOrUpdateQuickMessages(contacts);
    }

    /**
     * Forwards to updateMessageStatus(MessageSendResponse), so it shares that method's login check
     * and success branch.
     */
    public boolean updateConversationFlags(@NonNull MessageSendResponse response) {
        return updateMessageStatus(response);
    }

    public boolean updateMessageStatus(@NonNull MessageSendResponse response) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        // A successful response updates the message and its conversation. Any other response marks
        // the message as failed.
        if (response.isSuccess()) {
            return MessageStore.getInstance().updateMessageAndConversation(response);
        } else {
            return MessageStore.getInstance().markMessageFailedWithStatus(response);
        }
    }

    /**
     * Same success-or-failure split as updateMessageStatus, keyed on
     * SendFilesResponseHandler.isSuccessful.
     */
    @Deprecated
    public boolean updateConversationState(SendFilesResponseHandler result) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        if (result.isSuccessful()) {
            return MessageStore.getInstance().updateMessageFromSendResponse(result);
        } else {
            return MessageStore.getInstance().markMessageAsFailed(result);
        }
    }

    /**
     * Branches on the response's success field: success writes the file data through
     * updateMessageWithFiles, anything else goes to updateMessageAsFailed.
     */
    public boolean updateRecipientStatus(FileSendResponse fileResponse) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        if (fileResponse.success) {
            return MessageStore.getInstance().updateMessageWithFiles(fileResponse);
        } else {
            return MessageStore.getInstance().updateMessageAsFailed(fileResponse);
        }
    }

    /**
     * Returns whether isMessageExists finds statusId.
     */
    public boolean isArchived(long statusId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().isMessageExists(statusId);
    }

    /**
     * Returns the result of isIncomingAndUnreadMessage(messageId).
     */
    public boolean deleteMessage(long messageId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().isIncomingAndUnreadMessage(messageId);
    }

    public boolean removeParticipant(long runId, long userId, long statusExpirationTime) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateLocalMessageStatusToReceipt(runId, userId, statusExpirationTime);
    }

    public boolean deleteMessageInConversation(long runId, long userId, long statusExpirationTime) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateLocalMessageStatusToRecipientFailed(runId, userId, statusExpirationTime);
    }

    /**
     * Calls deleteOldMessages with statusReceiptTime and a null second argument.
     */
    public boolean isBlocked(long statusReceiptTime) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().deleteOldMessages(statusReceiptTime, null);
    }

    /**
     * Runs without the login check that guards the other store calls in this class.
     */
    public boolean isDeleted(long msgId) {
        return MessageStore.getInstance().deleteMessagesForConversation(msgId);
    }

    public boolean updateConversationPreferences(long statusReceiptTime, long timeStamp, @Nullable Boolean existing, @Nullable Boolean opened) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateMessageStatusForOlderMessages(statusReceiptTime, timeStamp, existing, opened);
    }

    public boolean updateConversationSettings(long lastMsgId, long messageTime, @Nullable Boolean enabled, @Nullable Boolean receiptEnabled, @Nullable Boolean readReceiptEnabled) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateMessageStatus(lastMsgId, messageTime, enabled, receiptEnabled, readReceiptEnabled);
    }

    /**
     * A null ranges list is passed through to deleteOldMessagesByRetentionPeriod unchanged.
     */
    public boolean deleteMessageRanges(@Nullable List<Pair<Long, Long>> ranges) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().deleteOldMessagesByRetentionPeriod(ranges);
    }

    /**
     * Returns null when logged out, when the store finds no row, or when the row is empty;
     * otherwise the row's MESSAGE_ID, which getAsLong may still give as null if that column is
     * absent.
     */
    @Nullable
    public Long findMessageId(long contactId, long conversationId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return null;
        }
        ContentValues messagesPage = MessageStore.getInstance().getLastIncomingMessageId(contactId, conversationId);
        if (messagesPage != null && messagesPage.size() > 0) {
            return messagesPage.getAsLong(DatabaseTable.MessageColumns.MESSAGE_ID.name());
        } else {
            return null;
        }
    }

    /**
     * Takes only the first row from getLatestMessage(contactId) and resolves its attachments; null
     * when the result is empty.
     */
    @Nullable
    public Conversation findFirstMessage(long contactId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        ArrayList<ContentValues> messages = (ArrayList<ContentValues>) MessageStore.getInstance().getLatestMessage(contactId);
        if (!messages.isEmpty()) {
            Conversation item = new Conversation(messages.get(0));
            MessageRepository.getInstance().resolveAttachments(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Looks up rows through getMessageById(lowerKey) and returns the first as a Conversation with
     * attachments, or null when none match.
     */
    @Nullable
    public Conversation findMessageByKey(@Nullable Long lowerKey, boolean isUpper) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        ArrayList<ContentValues> messages = (ArrayList<ContentValues>) MessageStore.getInstance().getMessageById(lowerKey);
        if (!messages.isEmpty()) {
            Conversation item = new Conversation(messages.get(0));
            MessageRepository.getInstance().resolveAttachments(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Shortcut for getMessageById with isUpper set to true.
     */
    @Nullable
    public Conversation getMessage(@Nullable Long runId) {
        return getMessageById(runId, true);
    }

    /**
     * A null key returns null before any query; otherwise the row from getMessageByServerId
     * becomes a Conversation with attachments.
     */
    @Nullable
    public Conversation getMessageById(@Nullable Long statusTime, boolean isUpper) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        if (statusTime == null) return null;
        ContentValues messages = MessageStore.getInstance().getMessageByServerId(statusTime);
        if (messages != null) {
            Conversation item = new Conversation(messages);
            MessageRepository.getInstance().resolveAttachments(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Loads the message through getMessage, then fills its sender names through resolveContact;
     * null when logged out or not found.
     */
    @Nullable
    public Conversation getAndMarkRead(long runId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;
        Conversation threadItem = getMessage(runId);
        if (threadItem != null) {
            resolveContact(threadItem);
        }
        return threadItem;
    }

    /**
     * Fire-and-forget: the boolean from saveConversation is discarded and no callback is given.
     */
    public void saveConversationAsync(int conversationType, Message2 message) {
        ListFactory.getExecutor().execute(() -> {
            saveConversationSync(conversationType, message);
        });
    }

    /**
     * The callback is held only through a WeakReference, so if nothing else keeps it alive before
     * the background load ends, the result is dropped. When logged out, the callback runs at once
     * on the calling thread with null. userId is passed as the conversation id to getLastMessage.
     */
    public void fetchLastMessageAsync(long userId, long statusExpirationTime,
                                       @NonNull ResultCallback<Conversation> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            WeakReference<ResultCallback> ref = new WeakReference<>(callback);
            ListFactory.getExecutor().execute(() -> {
                Conversation threadItem = getLastMessage(userId, statusExpirationTime);
                ListFactory.getExecutor().postToMain(() -> {
                    ResultCallback target = ref.get();
                    if (target != null) {
                        target.onResult(threadItem);
                    }
                });
            });
        } else {
            callback.onResult(null);
        }
    }

    /**
     * No login check before scheduling; findMessageByKey returns null when logged out, so the
     * callback still runs on the main thread with null. The callback is held strongly.
     */
    public void fetchMessageAsync(@Nullable Long msgId, boolean isFlag, ResultCallback<Conversation> callback) {
        ListFactory.getExecutor().execute(() -> {
            Conversation result = findMessageByKey(msgId, isFlag);
            ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
        });
    }

    /**
     * statusTime is autoboxed into getMessageById's Long parameter, so the null check there never
     * returns early for this path.
     */
    public void fetchMessageByIdAsync(long statusTime,boolean isUpper, ResultCallback<Conversation> callback) {
        ListFactory.getExecutor().execute(() -> {
            Conversation result = getMessageById(statusTime, isUpper);
            ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
        });
    }

    /**
     * Runs getAndMarkRead in the background and posts its result, which may be null, to the main
     * thread.
     */
    public void fetchUnreadAsync(long runId, @NonNull ResultCallback<Conversation> callback) {
        ListFactory.getExecutor().execute(() -> {
            Conversation result = getAndMarkRead(runId);
            ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
        });
    }

    /**
     * When logged out, the callback receives null synchronously, whereas loadMessagesByIds itself
     * would return an empty list.
     */
    public void loadMessagesByIdsAsync(long lowerKey, ArrayList<Long> upperKey,
                                        boolean isUpper, ResultCallback<List<Conversation>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ListFactory.getExecutor().execute(() -> {
                List<Conversation> result = loadMessagesByIds(lowerKey, upperKey, isUpper);
                ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
            });
        } else {
            callback.onResult(null);
        }
    }

    /**
     * When logged out, the callback gets null at once rather than the empty list listContacts
     * would return.
     */
    public void fetchContactsAsync(@Nullable Long statusId, ResultCallback<List<StandardMessage>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ListFactory.getExecutor().execute(() -> {
                List<StandardMessage> result = listContacts(statusId);
                ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
            });
        } else {
            callback.onResult(null);
        }
    }

    /**
     * The int count is boxed for the callback; the logged-out branch delivers null instead of 0.
     */
    public void fetchUnreadCountAsync(long memberId, ResultCallback<Integer> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ListFactory.getExecutor().execute(() -> {
                int result = getUnreadCount(memberId);
                ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
            });
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Runs hasFlagSet in the background; the logged-out branch passes null to a callback typed
     * Boolean.
     */
    public void isConversationMutedAsync(long id, boolean isFlag, @NonNull ResultCallback<Boolean> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ListFactory.getExecutor().execute(() -> {
                boolean result = hasFlagSet(id, isFlag);
                ListFactory.getExecutor().postToMain(() -> callback.onResult(result));
            });
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Background call to markConversationRead with its boolean result discarded.
     */
    public void markConversationReadAsync(long conversationId, boolean isReadAndOpenedStatus) {
        ListFactory.getExecutor().execute(() -> markConversationRead(conversationId, isReadAndOpenedStatus));
    }

    /**
     * Synchronous wrapper that drops saveConversation's result.
     */
    public final void saveConversationSync(int conversationType, Message2 message) {
        saveConversation(conversationType, message);
    }

    /**
     * Synchronous wrapper that drops markConversationRead's result.
     */
    public final void markReadSync(long msgId, boolean enabled) {
        markConversationRead(msgId, enabled);
    }

    /**
     * A sender type equal to the Secure ordinal is looked up as a secure contact; any other type
     * is tried as a standard contact and then as an external contact tied to this conversation.
     * Only a match found through that external lookup sets the conversation pinned. With no match,
     * only firstLastName becomes the unknown-contact string and lastFirstName keeps its earlier
     * value.
     */
    public final void resolveContact(Conversation conversation) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return;
        Contact2 contact;
        if (conversation.getSenderType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
            contact = ContactDao.getInstance().getSecureContact(conversation.getSenderParticipantId());
        } else {
            contact = ContactDao.getInstance().getStandardContact(conversation.getSenderParticipantId());
            if (contact == null) {
                // fall back to a contact linked through the conversation
                contact = ContactDao.getInstance().getExternalStandardContact(conversation.getSenderParticipantId(), conversation.getConversationId());
                if (contact != null) {
                    conversation.setPinned(true);
                }
            }
        }
        if (contact != null) {
            conversation.setFirstLastName(contact.getDisplayName());
            conversation.setLastFirstName(contact.getDisplayNameAlt());
        } else {
            conversation.setFirstLastName(CTAppExtension.appContext.getString(R.string.chatUnknownContactName));
        }
    }

    /**
     * Applies the same lookup order, pinning rule and unknown-name fallback as resolveContact to
     * each item, with one login check for the whole list; changes to one should be made in the
     * other too.
     */
    public final void resolveContacts(ArrayList<Conversation> items) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return;
        for (Conversation threadItem : items) {
            Contact2 contact;
            if (threadItem.getSenderType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
                contact = ContactDao.getInstance().getSecureContact(threadItem.getSenderParticipantId());
            } else {
                contact = ContactDao.getInstance().getStandardContact(threadItem.getSenderParticipantId());
                if (contact == null) {
                    // fall back to a contact linked through the conversation
                    contact = ContactDao.getInstance().getExternalStandardContact(threadItem.getSenderParticipantId(), threadItem.getConversationId());
                    if (contact != null) {
                        threadItem.setPinned(true);
                    }
                }
            }
            if (contact != null) {
                threadItem.setFirstLastName(contact.getDisplayName());
                threadItem.setLastFirstName(contact.getDisplayNameAlt());
            } else {
                threadItem.setFirstLastName(CTAppExtension.appContext.getString(R.string.chatUnknownContactName));
            }
        }
    }

    /**
     * Every returned row is turned into a Conversation with its attachments resolved, but each
     * overwrites the last, so only the final row is returned. Three rows mean three attachment
     * lookups and the third Conversation as the result; no rows gives null.
     */
    @Nullable
    public Conversation getLastMessage(long conversationId, long statusTime) {
        Conversation message = null;

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return message;

        ArrayList<ContentValues> messages = (ArrayList<ContentValues>)
                MessageStore.getInstance().getDraftMessagesByConversation(conversationId, statusTime);
        for (ContentValues msgRow : messages) {
            message = new Conversation(msgRow);
            MessageRepository.getInstance().resolveAttachments(message);
        }
        return message;
    }

    /**
     * Wraps the single row from getMessageDraftByParticipantId, with attachments, or returns null
     * when the store has none.
     */
    @Nullable
    public Conversation getMessageInConversation(long lastMsgId, long messageTime) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;

        ContentValues messages = MessageStore.getInstance().getMessageDraftByParticipantId(lastMsgId, messageTime);
        if (messages != null) {
            Conversation item = new Conversation(messages);
            MessageRepository.getInstance().resolveAttachments(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Returns the result of updateFailedStatus(conversationId, isReadAndOpenedStatus).
     */
    public boolean markConversationRead(long conversationId, boolean isReadAndOpenedStatus) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().updateFailedStatus(conversationId, isReadAndOpenedStatus);
    }

    /**
     * Status priority is read, then receipt, then offline, each flag tested with
     * BaseDao.isPositive. IS_RECIPIENTS_READ 1 gives Opened whatever the receipt flag holds; read
     * 0 and receipt 1 gives Receipt; neither positive gives Offline. A missing row returns null.
     */
    @Nullable
    public DeliveryStatus getDeliveryStatus(long conversationId, long msgId) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return null;

        ContentValues messages = MessageStore.getInstance().getMessageStatus(conversationId, msgId);
        if (messages != null) {
            DeliveryStatus status;
            if (BaseDao.isPositive(messages.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_READ.name()))) {
                status = DeliveryStatus.Opened;
            } else if (BaseDao.isPositive(messages.getAsInteger(DatabaseTable.MessageColumns.IS_RECIPIENTS_RECEIPT.name()))) {
                status = DeliveryStatus.Receipt;
            } else {
                status = DeliveryStatus.Offline;
            }
            return status;
        }
        return null;
    }

    /**
     * Each row is converted and given its attachments one by one; sender names then come from
     * ContactDao through resolveContacts rather than from the row's name columns, as the paged
     * lists do. Nothing is resolved when the store returns no rows.
     */
    @NonNull
    public final List<Conversation> loadMessagesByIds(long lowerKey, @NonNull List<Long> upperKey,
                                                       boolean isUpper) {
        ArrayList<Conversation> items = new ArrayList<>();

        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return items;

        ArrayList<ContentValues> messages = (ArrayList<ContentValues>)
                MessageStore.getInstance().getMessagesByMessageIds(lowerKey, upperKey);
        if (!messages.isEmpty()) {
            for (ContentValues msgRow : messages) {
                Conversation item = new Conversation(msgRow);
                MessageRepository.getInstance().resolveAttachments(item);
                items.add(item);
            }
            resolveContacts(items);
        }
        return items;
    }

    /**
     * Returns the result of MessageStore.deleteMessage(statusTime, isReadAndOpenedStatus).
     */
    public boolean hasFlagSet(long statusTime, boolean isReadAndOpenedStatus) {
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) return false;
        return MessageStore.getInstance().deleteMessage(statusTime, isReadAndOpenedStatus);
    }

}
