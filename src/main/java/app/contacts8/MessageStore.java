package app.contacts8;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import api.AttachedFile;
import api.MessageItem;
import api.MessagePage;
import api.MessageSendResponse;

import app.callrecord.DocumentCache;
import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.conversation.delete.EventBus;
import app.data2.ConversationService;
import app.data2.SqlTableAppender;
import messaging2.MessageEventDispatcher.AttachmentType;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.image.BadgeCounter;
import app.image.IdStateTracker;
import app.imageloader.FileUtils;
import app.model3.Message2;
import app.model3.StandardMessage;
import app.notification2.ConversationNotifier;
import app.time.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.db.schema.DatabaseTable.*;
import static app.db.schema.DatabaseTable.MessageColumns.*;
import static app.log.LogHelper.debugCategorized;
import static app.log.LogHelper.errorCategorized;
import static app.log.LogHelper.logErrorWithException;
import static app.log.LogHelper.warnCategorized;

public class MessageStore extends SecureLineDb {

    /**
     * Shared object handed out by getInstance. It is created on first use. Because the field is
     * public and not final, any code can read it before it is set or assign over it.
     */
    public static MessageStore instance;
    /**
     * Passed as the tag to every log call in this class, so all entries from this store can be
     * filtered by one value.
     */
    public static final String TAG = "v0";

    /**
     * Does no setup of its own. It is public, so other instances can exist beside the one that
     * getInstance keeps.
     */
    public MessageStore() throws NullPointerException {
    }

    /**
     * Synchronized so that two threads asking at the same moment on first use cannot each create
     * and store their own instance.
     */
    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    /**
     * Raises the use count of one quick message by one. getQuickMessagesList sorts by that count,
     * so frequently chosen texts move up the list; a row at 4 becomes 5. The result starts as true
     * and turns false only when an exception is caught. So it is also true when the database
     * cannot be opened and when no row has that ID.
     */
    public boolean incrementQuickMessageUsage(long quickMessageId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        boolean success = true;
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                // The increment is done inside SQL as USED_TIMES = USED_TIMES + 1, so no value is
                // read into Java and written back. The long ID is concatenated straight into the
                // statement.
                String update = "UPDATE " + TABLE_QUICK_MESSAGE.name() + " SET " + QuickMessageColumns.USED_TIMES.name() +
                        "=" + QuickMessageColumns.USED_TIMES.name() + " + 1  WHERE " + QuickMessageColumns._id.name() + "=" + quickMessageId;

                SQLiteStatement statement = sqLiteDatabase.compileStatement(update);
                // The count of changed rows is not checked, so an unknown ID is still committed
                // and reported as success.
                statement.executeUpdateDelete();
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "incrementUsingQuickMessage", sqe);
                success = false;
            } finally {
                // Runs whether or not setTransactionSuccessful was reached; after an exception it
                // rolls the update back before the database is closed.
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Builds a full message row from a server item and inserts it on the caller's open database,
     * inside the caller's transaction. CREATED_TIME and RECEIPT_TIME both take the item's receipt
     * time, while SENT_TIME takes its created time. Booleans are stored as 1 or 0. The sender
     * channel is stored as its enum ordinal, or -1 when the item has none. IS_SYNCED is always
     * written as 1 on this path. Returns false only when the insert reports -1; it does not check
     * whether the same MESSAGE_ID is already stored, which addOrUpdateMessages checks first.
     */
    public final boolean insertMessage(SQLiteDatabase sqLiteDatabase, long mid, MessageItem _msg) {
        ContentValues values = new ContentValues();
        values.put(CREATED_TIME.name(), _msg.getReceiptTime());
        values.put(CURRENT_MEMBER_ID.name(), mid);
        values.put(CONVERSATION_ID.name(), _msg.getConversationId());
        values.put(MESSAGE_ID.name(), _msg.getId());
        values.put(SENT_TIME.name(), _msg.getCreatedTime());
        values.put(SENDER_PARTICIPANT_ID.name(), _msg.getSenderRecipientId());
        //Add support for channel
        if (_msg.getSenderParticipantChannel() != null)
            values.put(SENDER_PARTICIPANT_CHANNEL.name(), _msg.getSenderParticipantChannel().ordinal());
        else
            values.put(SENDER_PARTICIPANT_CHANNEL.name(), -1);
        values.put(SENDER_TYPE.name(), _msg.getSenderType());
        values.put(TYPE.name(), _msg.getType());
        values.put(BODY.name(), _msg.getBody());
        values.put(RECEIPT_TIME.name(), _msg.getReceiptTime());
        values.put(EXPIRATION_TIME.name(), _msg.getExpirationTime());
        values.put(URGENT.name(), (_msg.isUrgent()) ? 1 : 0);
        values.put(IS_OUTGOING.name(), (_msg.isOutgoing()) ? 1 : 0);
        values.put(IS_RECIPIENTS_RECEIPT.name(), (_msg.isRecipientsReceipt()) ? 1 : 0);
        values.put(IS_RECIPIENTS_READ.name(), (_msg.isRecipientsRead()) ? 1 : 0);
        values.put(IS_RECIPIENTS_FAILED.name(), (_msg.isRecipientsFailed()) ? 1 : 0);
        values.put(IS_RECIPIENTS_PENDING_RESPONSE.name(), (_msg.isRecipientsPendingResponse()) ? 1 : 0);
        values.put(IS_EXPIRED.name(), (_msg.isExpired()) ? 1 : 0);
        values.put(IS_DELETED.name(), (_msg.isDeleted()) ? 1 : 0);
        values.put(DELETED_TIME.name(), _msg.getDeletedTime());
        values.put(IS_FAILED.name(), (_msg.isFailed()) ? 1 : 0);
        values.put(FLAGGED_CM.name(), (_msg.isFlagged() ? 1 : 0));
        values.put(BLOCKED_CM.name(), (_msg.isBlocked() ? 1 : 0));
        values.put(IS_SYNCED.name(), 1);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written, so
        // the caller's transaction stays usable and the failure shows up only in the return value.
        final long rowId = sqLiteDatabase.insert(TABLE_MSG.name(), null, values);
        return rowId != -1;
    }

    /**
     * Does nothing and returns false unless the user is logged in. Otherwise it stores a new draft
     * stamped with the current time, with sender type fixed at 1. Before the insert it sets the
     * conversation's sync flag and posts EVENT_CONVERSATION_DETAILS_UPDATED with the member and
     * conversation IDs. Both side effects therefore happen even when insertRow then reports -1.
     */
    public boolean insertDraftMessage(Message2 message2) {
        final Context context = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(context)) {
            ContentValues values = new ContentValues();
            values.put(DraftMessageColumns.CREATED_TIME.name(), TimeUtils.currentTimestamp());
            values.put(DraftMessageColumns.CURRENT_MEMBER_ID.name(), message2.getCurrentMemberId());
            values.put(DraftMessageColumns.CONVERSATION_ID.name(), message2.getConversationId());
            values.put(DraftMessageColumns.SENDER_PARTICIPANT_ID.name(), message2.getSenderParticipantId());
            values.put(DraftMessageColumns.SENDER_TYPE.name(), 1);
            values.put(DraftMessageColumns.TYPE.name(), message2.getType());
            values.put(DraftMessageColumns.BODY.name(), message2.getBody());
            values.put(DraftMessageColumns.URGENT.name(), (message2.isUrgent()) ? 1 : 0);
            // The sync flag set here is cleared again by deleteDraftMessage after a draft row is
            // removed.
            ConversationService.getInstance().setSyncFlag(message2.getConversationId(), true);
            EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED", new Pair<>(message2.getCurrentMemberId(),
                    message2.getConversationId()));
            final long rowId = insertRow(TABLE_DRAFT_MSG.name(), values);
            return rowId != -1;
        }
        return false;
    }

    /**
     * Chooses between update and insert by whether a draft row exists for the message's
     * conversation ID, so there is at most one draft per conversation as long as drafts are saved
     * through here. Both branches return false when the user is not logged in. Only the insert
     * branch sets the sync flag and posts the conversation event; an update changes the row alone.
     */
    public boolean saveDraftMessage(Message2 message2) {
        if (isMessageDraftExists(message2.getConversationId())) {
            return updateDraftMessage(message2);
        } else {
            return insertDraftMessage(message2);
        }
    }

    /**
     * Wraps draftExists in its own session. The argument is matched against the draft's
     * CONVERSATION_ID column, and saveDraftMessage passes a conversation ID. The transaction is
     * never marked successful, which is harmless because nothing is written. Returns false when
     * the database cannot be opened or the query throws.
     */
    public boolean isMessageDraftExists(long messageId) {
        boolean exists = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                exists = draftExists(sqLiteDatabase, messageId);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "isMessageDraftExists", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return exists;
    }

    /**
     * True when at least one row has the given server MESSAGE_ID, is incoming (IS_OUTGOING=0) and
     * has IS_RECIPIENTS_READ=0. A row where either flag is NULL does not match =0 in SQL, so it is
     * not counted as unread. No transaction is opened because the query only reads. Returns false
     * when the database is unavailable or the query throws.
     */
    public boolean isIncomingAndUnreadMessage(long messageId) {
        boolean unRead = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        SqlColumnAppender.append(MessageColumns._id, query, " FROM ");
        SqlTableAppender.append(TABLE_MSG, query, " WHERE ");
        query.append(MESSAGE_ID.name()).append("=").append(messageId).append(" AND ");
        SqlColumnAppender.append(MessageColumns.IS_OUTGOING, query, "=0 AND ");
        query.append(MessageColumns.IS_RECIPIENTS_READ.name()).append("=0");
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query.toString(), null);
                List<ContentValues> values = CursorMapper.cursorToContentValuesList(cursor);
                if (values.size() > 0) {
                    unRead = true;
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "isIncomingAndUnReadMessage", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return unRead;
    }

    /**
     * Counts incoming messages of this member and conversation, up to and including messageId,
     * whose IS_RECEIPT_STATUS_SENT and IS_RECIPIENTS_RECEIPT are both 0. Returns TRUE when the
     * count is 0 and FALSE otherwise. For example, if incoming messages 10, 11 and 12 exist and
     * only 11 still has both flags at 0, a call with 12 counts 1 and returns FALSE. Returns null
     * when the database cannot be opened, the query throws, or no count row comes back. Rows
     * holding NULL in either flag do not match =0 and are left out of the count.
     */
    @Nullable
    public Boolean isLocalMessageStatusReceipt(long mid, long cid, long messageId) {
        Boolean canSendReceipt = null;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                final String countMsgsQuery = "SELECT COUNT(" + MbnColumns._id.name() + ") AS countOfMsgs FROM " + TABLE_MSG.name() + " WHERE " + MessageColumns.CURRENT_MEMBER_ID.name() + "=" + mid + " AND " + MessageColumns.CONVERSATION_ID.name() + "=" + cid + " AND " + MESSAGE_ID.name() + "<=" + messageId + " AND " + MessageColumns.IS_OUTGOING.name() + "=0 AND " + MessageColumns.IS_RECEIPT_STATUS_SENT.name() + "=0 AND " + MessageColumns.IS_RECIPIENTS_RECEIPT + "=0";
                final Cursor countCursor = sqLiteDatabase.rawQuery(countMsgsQuery, null);
                final ContentValues value = CursorMapper.cursorToSingleContentValues(countCursor);
                if (value != null) {
                    final Integer countMsgs = value.getAsInteger("countOfMsgs");
                    if (countMsgs != null) {
                        // Any pending incoming message at or below messageId makes this false;
                        // only a count of exactly zero gives true.
                        canSendReceipt = countMsgs == 0;
                    }
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "isLocalMessageStatusReceipt", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return canSendReceipt;
    }

    /**
     * Works on the caller's open database and transaction. The conversation ID is bound as a
     * parameter instead of concatenated. Only the row count is used, and the cursor is closed here
     * before returning.
     */
    public final boolean draftExists(SQLiteDatabase sqLiteDatabase, long conversationId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        SqlTableAppender.append(TABLE_DRAFT_MSG, query, " WHERE ");
        query.append(DraftMessageColumns.CONVERSATION_ID.name()).append("=?");
        Cursor cursor = sqLiteDatabase.rawQuery(query.toString(), new String[]{String.valueOf(conversationId)});
        boolean hasValue = cursor.getCount() > 0;
        cursor.close();
        return hasValue;
    }

    /**
     * Same pattern as isMessageDraftExists: opens the database, runs messageExists in a
     * transaction that is never marked successful, and returns false when the database is
     * unavailable or the lookup throws.
     */
    public boolean isMessageExists(long messageId) {
        boolean exists = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                exists = messageExists(sqLiteDatabase, messageId);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "isMessageExists", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return exists;
    }

    /**
     * Matches on the server MESSAGE_ID, not the local _id. addOrUpdateMessages calls this inside
     * its own transaction to decide between update and insert for each server item. The cursor is
     * closed before returning.
     */
    public final boolean messageExists(SQLiteDatabase sqLiteDatabase, long messageId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        SqlTableAppender.append(TABLE_MSG, query, " WHERE ");
        query.append(MESSAGE_ID.name()).append("=?");
        Cursor cursor = sqLiteDatabase.rawQuery(query.toString(), new String[]{String.valueOf(messageId)});
        boolean hasValue = cursor.getCount() > 0;
        cursor.close();
        return hasValue;
    }

    /**
     * Sets IS_RECEIPT_STATUS_SENT to 1 on every message of this member and conversation with
     * MESSAGE_ID up to messageId that is not yet 1, NULL included. There is no IS_OUTGOING filter,
     * so outgoing rows in that range are marked too. It commits and returns true only when at
     * least one row changed. Example: messages 5, 6 and 7, with 5 already marked; a call with 7
     * changes two rows and returns true, and repeating it changes none and returns false.
     */
    public boolean updateLocalMessageStatusToReceipt(long mid, long cid, long messageId) {
        boolean success = false;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_RECEIPT_STATUS_SENT.name(), 1);
                // The != 1 OR IS NULL condition keeps rows that are already marked out of the
                // count, so success means something new was marked.
                int val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, CURRENT_MEMBER_ID.name() + "=? AND " + CONVERSATION_ID.name() + "=? AND " + MESSAGE_ID.name() + "<=? AND (" + IS_RECEIPT_STATUS_SENT.name() + "!=1 OR " + IS_RECEIPT_STATUS_SENT.name() + " IS NULL)", new String[]{String.valueOf(mid), String.valueOf(cid), String.valueOf(messageId)});
                success = val > 0;
                if (success) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateLocalMessageStatusToReceipt", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return success;
    }

    /**
     * Unlike the receipt update, this matches exactly one server MESSAGE_ID (=, not <=) within the
     * member and conversation, and sets IS_RECIPIENTS_FAILED to 1. No current-value filter is
     * used, so a row that was already failed still counts as updated and the call returns true.
     */
    public boolean updateLocalMessageStatusToRecipientFailed(long mid, long cid, long messageId) {
        boolean success = false;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_RECIPIENTS_FAILED.name(), 1);
                int val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, CURRENT_MEMBER_ID.name() + "=? AND " + CONVERSATION_ID.name() + "=? AND " + MESSAGE_ID.name() + "=?", new String[]{String.valueOf(mid), String.valueOf(cid), String.valueOf(messageId)});
                success = val > 0;
                if (success) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateLocalMessageStatusToRecipientFailed", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return success;
    }

    /**
     * Overwrites the stored copy of a server message, found by MESSAGE_ID, on the caller's open
     * database. The body, times, recipient status flags, deletion and failure state are replaced.
     * The conversation, sender, type and outgoing flag are not written and keep their stored
     * values. As in insertMessage, CREATED_TIME takes the receipt time. Returns true when at least
     * one row matched; the update's row count is held in a long named rowId.
     */
    public final boolean updateExistingMessage(SQLiteDatabase sqLiteDatabase, long mid, MessageItem msg) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BODY.name(), msg.getBody());
        contentValues.put(CREATED_TIME.name(), msg.getReceiptTime());
        contentValues.put(CURRENT_MEMBER_ID.name(), mid);
        contentValues.put(SENT_TIME.name(), msg.getCreatedTime());
        contentValues.put(RECEIPT_TIME.name(), msg.getReceiptTime());
        contentValues.put(EXPIRATION_TIME.name(), msg.getExpirationTime());
        contentValues.put(IS_RECIPIENTS_RECEIPT.name(), (msg.isRecipientsReceipt()) ? 1 : 0);
        contentValues.put(IS_RECIPIENTS_READ.name(), (msg.isRecipientsRead()) ? 1 : 0);
        contentValues.put(IS_RECIPIENTS_FAILED.name(), (msg.isRecipientsFailed()) ? 1 : 0);
        contentValues.put(IS_RECIPIENTS_PENDING_RESPONSE.name(), (msg.isRecipientsPendingResponse()) ? 1 : 0);
        contentValues.put(IS_EXPIRED.name(), (msg.isExpired()) ? 1 : 0);
        contentValues.put(IS_DELETED.name(), (msg.isDeleted()) ? 1 : 0);
        contentValues.put(DELETED_TIME.name(), msg.getDeletedTime());
        contentValues.put(IS_FAILED.name(), (msg.isFailed()) ? 1 : 0);
        // These three columns are given Java Booleans instead of 1 or 0. Android binds a Boolean
        // argument as the integer 1 or 0, so the stored values match what insertMessage writes.
        contentValues.put(FLAGGED_CM.name(), (msg
                .isFlagged()));
        contentValues.put(BLOCKED_CM.name(), (msg
                .isBlocked()));
        contentValues.put(URGENT.name(), (msg
                .isUrgent()));
        // Every update through this path leaves the row marked as synced.
        contentValues.put(IS_SYNCED.name(), 1);

        String whereClause = MESSAGE_ID.name() + "=?";

        final long rowId = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{String.valueOf(msg.getId())});

        return rowId > 0;

    }

    /**
     * Applies a file-send response to the local message found by _id equal to the tracking ID,
     * setting its server MESSAGE_ID, CREATED_TIME and failed flag. It then updates a conversation
     * row and inserts one file record. success is combined with &= after each step, so all three
     * must succeed before the transaction commits; otherwise every step is rolled back together.
     */
    @Deprecated
    public boolean updateMessageWithFiles(FileSendResponse response) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(CREATED_TIME.name(), response.getReceiptTime());
                contentValues.put(MESSAGE_ID.name(), response.getMessageId());
                contentValues.put(IS_FAILED.name(), response.isFailed() ? 1 : 0);

                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{response.getTrackingId()});
                success = val > 0;

                contentValues = new ContentValues();
                if (response.getDeliveredTime() > 0) {
                    contentValues.put(ConversationColumns.LAST_MSG_TIME.name(), response.getDeliveredTime());
                }
                whereClause = ConversationColumns.CONVERSATION_ID.name() + "=?";
                val = sqLiteDatabase.update(TABLE_CONVERSATION.name(), contentValues, whereClause, new String[]{String.valueOf(response.getSentTime())});
                success &= val > 0;


                // Store file info for conversation
                contentValues = new ContentValues();
                contentValues.put(FileColumns.FILE_ID.name(), response.getFileId());
                contentValues.put(FileColumns.CONVERSATION_ID.name(), response.getSentTime());
                contentValues.put(FileColumns.MESSAGE_ID.name(), response.getMessageId());
                // The file type is stored as an enum ordinal: Image when FileUtils.isImageFileName
                // accepts the download URL, Document for anything else.
                if (FileUtils.isImageFileName(response.getDownloadUrl())) {
                    contentValues.put(FileColumns.FILE_TYPE.name(), AttachmentType.Image.ordinal());
                } else {
                    contentValues.put(FileColumns.FILE_TYPE.name(), AttachmentType.Document.ordinal());
                }
                // FILE_NAME holds the download URL itself. CONTENT_LENGTH starts at 0 and
                // RECIPIENT_DOWNLOADED at 0.
                contentValues.put(FileColumns.FILE_NAME.name(), response.getDownloadUrl());
                contentValues.put(FileColumns.CONTENT_LENGTH.name(), 0);
                // CONTENT_TYPE is written only for a non-empty MIME type; otherwise the column
                // keeps whatever the table gives a new row.
                if (response.getMimeType() != null && !response.getMimeType().isEmpty()) {
                    contentValues.put(FileColumns.CONTENT_TYPE.name(), response.getMimeType());
                }
                contentValues.put(FileColumns.RECIPIENT_DOWNLOADED.name(), 0);

                long fileRowId = sqLiteDatabase.insert(TABLE_FILES.name(), null, contentValues);
                success &= (fileRowId != -1);

                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessage", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * An empty ID list is rejected before the database is opened, and only the first returned ID
     * is stored. The local row is found by its _id, carried as the tracking ID. LAST_MSG_TIME is
     * written only for a positive time, and then both rows must update for the transaction to
     * commit; otherwise neither change is kept.
     */
    public boolean updateMessageFromSendResponse(SendFilesResponseHandler parsed) {

        if (parsed.messageIds.isEmpty()) {
            errorCategorized(TAG, null, "updateMessage: No message IDs found in SendFilesResponseHandler");
            return false;
        }

        boolean success = true;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                // Read before the transaction starts; the emptiness check above guarantees index 0
                // exists. Any further IDs in the list are not used.
                Long messageId = parsed.messageIds.get(0);

                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(CREATED_TIME.name(), parsed.receiptTimeMillis);
                contentValues.put(MESSAGE_ID.name(), messageId);
                contentValues.put(IS_FAILED.name(), parsed.failed ? 1 : 0);

                String whereClause = MessageColumns._id.name() + "=?";
                // When no local row has this tracking ID, success becomes false. The conversation
                // step still runs, but the missing commit rolls it back.
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{parsed.trackingId});
                success = val > 0;

                contentValues = new ContentValues();
                if (parsed.receiptTimeMillis > 0) {
                    contentValues.put(ConversationColumns.LAST_MSG_TIME.name(), parsed.receiptTimeMillis);
                    whereClause = ConversationColumns.CONVERSATION_ID.name() + "=?";
                    // The conversation is found through the file state carried by the parsed
                    // response, not through the message row.
                    val = sqLiteDatabase.update(TABLE_CONVERSATION.name(), contentValues, whereClause, new String[]{String.valueOf(parsed.fileState.conversationId)});
                    success &= val > 0;
                }

                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessage", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Applies a text-send response to the local message found by _id equal to the tracking ID. It
     * writes server fields such as MESSAGE_ID, body, times and status flags, then updates a
     * conversation row's last-message text and time. Both updates must change at least one row for
     * the transaction to commit. If either matches nothing, the call returns false and neither
     * change is kept.
     */
    public boolean updateMessageAndConversation(MessageSendResponse response) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(CREATED_TIME.name(), response.getReceiptTime());
                contentValues.put(SENT_TIME.name(), response.getSentTime());
                contentValues.put(CONVERSATION_ID.name(), response.getTimestampLong());
                contentValues.put(URGENT.name(), response.isCompleted());
                contentValues.put(MESSAGE_ID.name(), response.getMessageId());
                contentValues.put(BODY.name(), response.getBody());
                contentValues.put(IS_FAILED.name(), (response.isFailed()) ? 1 : 0);
                contentValues.put(FLAGGED_CM.name(), (response.isFlagged()) ? 1 : 0);
                contentValues.put(BLOCKED_CM.name(), (response.isBlocked()) ? 1 : 0);
                contentValues.put(IS_RECIPIENTS_PENDING_RESPONSE.name(), (response.isPendingResponse()) ? 1 : 0);
                contentValues.put(IS_EXPIRED.name(), (response.isExpired()) ? 1 : 0);

                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{response.getTrackingId()});
                success = val > 0;

                contentValues = new ContentValues();
                // LAST_MSG is always put, so the values are never empty. LAST_MSG_TIME is added
                // only for a positive sent time, which leaves the stored time in place when the
                // response has none.
                contentValues.put(ConversationColumns.LAST_MSG.name(), response.getBody());
                if (response.getSentTime() > 0) {
                    contentValues.put(ConversationColumns.LAST_MSG_TIME.name(), response.getSentTime());
                }
                whereClause = ConversationColumns.CONVERSATION_ID.name() + "=?";
                val = sqLiteDatabase.update(TABLE_CONVERSATION.name(), contentValues, whereClause, new String[]{String.valueOf(response.getTimestampLong())});
                success &= val > 0;

                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessage", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Marks the local message whose _id equals the tracking ID as failed. It commits and returns
     * true only when that row exists; otherwise nothing is written and the result is false.
     */
    @Deprecated
    public boolean updateMessageAsFailed(FileSendResponse response) {
        boolean success = true;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_FAILED.name(), 1);

                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{response.getTrackingId()});
                success = val > 0;
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageAsFailed", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Same as updateMessageAsFailed, but reads the tracking ID from a parsed
     * SendFilesResponseHandler field instead of a getter. A tracking ID that matches no _id yields
     * false.
     */
    public boolean markMessageAsFailed(SendFilesResponseHandler response) {
        boolean success = true;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_FAILED.name(), 1);

                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{response.trackingId});
                success = val > 0;
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageAsFailed", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Marks the local row found by tracking ID as failed and, in the same update, copies the
     * response's pending-response and expired flags. That lets a failed text send still show
     * whether the server reported the message as awaiting a response or expired.
     */
    public boolean markMessageFailedWithStatus(MessageSendResponse response) {
        boolean success = true;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_FAILED.name(), 1);
                contentValues.put(IS_RECIPIENTS_PENDING_RESPONSE.name(), (response.isPendingResponse()) ? 1 : 0);
                contentValues.put(IS_EXPIRED.name(), (response.isExpired()) ? 1 : 0);
                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{response.getTrackingId()});
                success = val > 0;
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageAsFailed", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Rewrites an existing draft, found by conversation ID, with the message's body, type and
     * urgency; sender type is fixed at 1 as on insert. Member, sender participant and CREATED_TIME
     * keep their first-saved values. Returns false when the user is logged out or no draft row
     * matched. It neither sets the sync flag nor posts the conversation event that
     * insertDraftMessage does.
     */
    public boolean updateDraftMessage(Message2 message2) {
        final Context context = CTAppExtension.getAppContext();
        if (PrefsStore.isUserLoggedIn(context)) {
            ContentValues values = new ContentValues();
            values.put(DraftMessageColumns.SENDER_TYPE.name(), 1);
            values.put(DraftMessageColumns.TYPE.name(), message2.getType());
            values.put(DraftMessageColumns.BODY.name(), message2.getBody());
            values.put(DraftMessageColumns.URGENT.name(), (message2.isUrgent()) ? 1 : 0);
            String whereClause = DraftMessageColumns.CONVERSATION_ID.name() + "=?";
            long rows = updateRows(TABLE_DRAFT_MSG.name(), whereClause, values, new String[]{String.valueOf(message2.getConversationId())});
            if (rows > 0) return true;
        }
        return false;
    }

    /**
     * Takes the local _id, not the server MESSAGE_ID, and stores the Boolean, which Android binds
     * as 1 or 0. Commits and returns true only when that row exists.
     */
    public boolean updateFailedStatus(long messageId, boolean isFailed) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        boolean success = false;
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put(IS_FAILED.name(), isFailed);
                String whereClause = MessageColumns._id.name() + "=?";
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{String.valueOf(messageId)});
                success = val > 0;
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updating failed message status", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Writes both moderation flags on the message found by member and server MESSAGE_ID, as 1 or
     * 0. It returns true only when a row matched and the transaction was marked successful. An
     * exception is logged and falls through to the final false.
     */
    public boolean updateModerationStatus(long mid, long messageId, boolean flagCm, boolean blockCm) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(BLOCKED_CM.name(), (blockCm) ? 1 : 0);
                values.put(FLAGGED_CM.name(), (flagCm) ? 1 : 0);
                String whereClause = CURRENT_MEMBER_ID.name() + "=? AND " + MESSAGE_ID.name() + "=?";
                String[] selectionArgs = new String[]{String.valueOf(mid), String.valueOf(messageId)};
                Integer val = sqLiteDatabase.update(TABLE_MSG.name(), values, whereClause, selectionArgs);
                if (val <= 0) {
                    // Returning inside try still runs the finally block, so the transaction ends
                    // without being marked successful and the database is closed.
                    return false;
                }
                sqLiteDatabase.setTransactionSuccessful();
                return true;
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageModerationStatus: ", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Sets both CREATED_TIME and RECEIPT_TIME of one outgoing message (IS_OUTGOING=1) in the given
     * conversation to the new timestamp. getLatestMessage, getLastIncomingMessageId and the paging
     * queries order by CREATED_TIME, so this can move the message in those results. An incoming
     * message with the same IDs is never touched, and the call then returns false.
     */
    public boolean updateMessageReceiptTime(long conversationId, long msgId, long timeStamp) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        boolean success = false;
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(CREATED_TIME.name(), timeStamp);
                values.put(RECEIPT_TIME.name(), timeStamp);
                String whereClause = CONVERSATION_ID.name() + "=? AND " + MESSAGE_ID.name() + "=? AND " + IS_OUTGOING.name() + "=?";
                int val = sqLiteDatabase.update(TABLE_MSG.name(), values, whereClause, new String[]{String.valueOf(conversationId), String.valueOf(msgId), String.valueOf(1)});
                success = val > 0;

                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageReceiptTime", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Sets the delivery and read flags on every message in the conversation with MESSAGE_ID up to
     * msgId, skipping blocked or flagged rows. A non-null isOutgoing limits it to outgoing (true)
     * or incoming (false) rows. Each non-null flag runs its own update, which only touches rows
     * not already at the target value or still NULL. success holds the result of the last update
     * run. When both flags are given, the transaction commits only if the read update changed a
     * row. With both flags null nothing runs and the result is false.
     */
    public boolean updateMessageStatus(long conversationId, long msgId, @Nullable Boolean isOutgoing, Boolean isRecipientsReceipt, Boolean isRecipientsRead) {
        boolean success = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                String whereClause = CONVERSATION_ID.name() + "=? AND " + MESSAGE_ID.name() + "<=? AND " + BLOCKED_CM.name() + "=? AND " + FLAGGED_CM.name() + "=?";
                String[] whereArgs = new String[]{String.valueOf(conversationId), String.valueOf(msgId), String.valueOf(0), String.valueOf(0)};
                if (isOutgoing != null) {
                    whereClause += " AND " + IS_OUTGOING.name() + "=?";
                    // Grows the argument array by one slot so the value for the appended
                    // IS_OUTGOING=? placeholder lines up with it at the end.
                    whereArgs = Arrays.copyOf(whereArgs, 1 + whereArgs.length);
                    whereArgs[whereArgs.length - 1] = String.valueOf((isOutgoing) ? 1 : 0);
                }
                if (isRecipientsReceipt != null) {
                    // Built as a separate string, so the receipt filter does not carry over into
                    // the clause the read update extends below.
                    String receiptClause = whereClause + " AND (" + IS_RECIPIENTS_RECEIPT.name() + "!=" + ((isRecipientsReceipt) ? 1 : 0) + " OR " + IS_RECIPIENTS_RECEIPT.name() + " IS NULL)";
                    contentValues.put(IS_RECIPIENTS_RECEIPT.name(), isRecipientsReceipt);
                    Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, receiptClause, whereArgs);
                    success = val > 0;
                }
                if (isRecipientsRead != null) {
                    whereClause += " AND (" + IS_RECIPIENTS_READ.name() + "!=" + ((isRecipientsRead) ? 1 : 0) + " OR " + IS_RECIPIENTS_READ.name() + " IS NULL)";
                    // contentValues is shared between both updates, so when isRecipientsReceipt
                    // was also given, this second update writes the receipt column again along
                    // with the read column. Example: messages 1 to 4 in range with read at 0 or
                    // NULL all end with read set to 1.
                    contentValues.put(IS_RECIPIENTS_READ.name(), isRecipientsRead);
                    Integer val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, whereArgs);
                    success = val > 0;
                }
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }

            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageStatus", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Updates the receipt and read status of all messages in the conversation up to the given message ID.
     */
    public boolean updateMessageStatusForOlderMessages(long conversationId, long msgId, Boolean isRecipientsReceipt, Boolean isRecipientsRead) {
        boolean success = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                ContentValues contentValues = new ContentValues();
                // Unlike updateMessageStatus, there is no filter on outgoing, blocked, flagged or
                // the current value. Every message in the conversation with MESSAGE_ID up to msgId
                // is written, so the update reports success whenever any such row exists, even if
                // every flag already had the target value.
                String whereClause = CONVERSATION_ID.name() + "=? AND " + MESSAGE_ID.name() + "<=?";
                int val;
                if (isRecipientsReceipt != null) {
                    contentValues.put(IS_RECIPIENTS_RECEIPT.name(), isRecipientsReceipt);
                    val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{String.valueOf(conversationId), String.valueOf(msgId)});
                    success = val > 0;
                }
                if (isRecipientsRead != null) {
                    // contentValues still holds the receipt flag when both arguments are set, so
                    // this update rewrites both columns. success reflects this last update only.
                    contentValues.put(IS_RECIPIENTS_READ.name(), isRecipientsRead);
                    val = sqLiteDatabase.update(TABLE_MSG.name(), contentValues, whereClause, new String[]{String.valueOf(conversationId), String.valueOf(msgId)});
                    success = val > 0;
                }
                if (success) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "updateMessageStatusForOlderMessages", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Merges one page of server messages in a single transaction. For each item, a stored row is
     * deleted if the item is marked deleted, or overwritten otherwise. An unknown item is skipped
     * if deleted, or else inserted, and the conversation's last message, unread count, read state
     * and notifications are updated. Attached files are then upserted. The first failing item
     * stops the loop, and the whole page, including earlier items, is rolled back.
     */
    public boolean addOrUpdateMessages(MessagePage page, long mid, boolean shouldUpdateUnread, boolean shouldNotify) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                for (MessageItem msg : page.getMessages()) {
                    if (messageExists(sqLiteDatabase, msg.getId())) {
                        if (msg.isDeleted()) {
                            // Removes the file records and the message by server ID. The result is
                            // not assigned to success, so a delete that finds nothing does not
                            // stop the page.
                            deleteMessageRows(sqLiteDatabase, msg.getId(), false);
                        } else {
                            success = updateExistingMessage(sqLiteDatabase, mid, msg);
                        }
                    } else {
                        if (msg.isDeleted()) {
                            continue;
                        }
                        // The flag is combined with &= for each new message, so once one check
                        // returns false, no later message in this page raises the unread count.
                        // The check runs before this message is inserted.
                        shouldUpdateUnread &= ConversationDao.getInstance().hasMessagesForMemberInConversation(sqLiteDatabase, msg.getConversationId(), mid);
                        success = insertMessage(sqLiteDatabase, mid, msg);

                        // The conversation's last-message values come from this item: receipt time
                        // as CREATED_TIME, body and conversation ID. They are passed to
                        // ConversationService rather than written here.
                        ContentValues values = new ContentValues();
                        values.put(CREATED_TIME.name(), msg.getReceiptTime());
                        values.put(BODY.name(), msg.getBody());
                        values.put(CONVERSATION_ID.name(), msg.getConversationId());
                        ConversationService.getInstance().updateLastMessageValues(values);
                        // Only incoming messages raise the unread count; the user's own outgoing
                        // messages never do.
                        if (shouldUpdateUnread && !msg.isOutgoing()) {
                            ConversationService.getInstance().incrementUnreadCount(mid, msg.getConversationId(), false);
                        }
                        // An incoming urgent message calls setAllReadUpTo for its conversation and
                        // member.
                        if (!msg.isOutgoing() && msg.isUrgent()) {
                            ConversationService.getInstance().setAllReadUpTo(msg.getConversationId(), mid);
                        }
                        if (shouldNotify) {
                            // A conversation notification is refreshed only when
                            // IdStateTracker.matchesPending does not match the conversation and
                            // the message is not a broadcast. The badge count is refreshed for
                            // every new message whenever shouldNotify is set.
                            if (!IdStateTracker.matchesPending(msg.getConversationId()) && !msg.isBroadcast()) {
                                ConversationNotifier.getInstance().refreshConversationAsync(msg.getConversationId(), true, msg.isUrgent());
                            }
                            BadgeCounter.updateBadgeAsync(CTAppExtension.getAppContext());
                        }
                    }
                    // Attached files are upserted by file ID and conversation, for new messages and
                    // for updated ones alike.
                    if (msg.getAttachedFiles() != null && !msg.getAttachedFiles().isEmpty()) {

                        for (AttachedFile file : msg.getAttachedFiles()) {
                            // Only the insert's result counts toward success. An update that finds
                            // no row falls through to the insert, and a failed insert fails the
                            // page.
                            if (!FileCacheStore.getInstance().updateFileInfo(sqLiteDatabase, file, msg.getId(), msg.getConversationId())) {
                                success &= FileCacheStore.getInstance().insertFileInfo(sqLiteDatabase, file, msg.getId(), msg.getConversationId());
                            }
                        }
                    }
                    if (!success) {
                        // Leaves the rest of the page unprocessed; the missing
                        // setTransactionSuccessful below makes endTransaction discard everything
                        // written for this page.
                        break;
                    }
                }
                if (success) {
                    sqLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "addOrUpdateMessages", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Upserts quick messages keyed by their text and member ID in one transaction. Each entry
     * first tries an update with its own content values; only when no row matches is it inserted
     * with USED_TIMES starting at 0. If the list holds the same text twice for one member, the
     * second entry updates the row the first one inserted. Any failed insert rolls back the whole
     * batch. An empty list commits nothing and returns true.
     */
    public boolean addOrUpdateQuickMessages(@NonNull List<StandardMessage> messages) {
        boolean success = true;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();

                String whereClause = QuickMessageColumns.MSG_TEXT.name() + "=? AND " + QuickMessageColumns.MEMBER_ID.name() + "=?";
                for (StandardMessage msg : messages) {
                    // Update
                    int val = sqLiteDatabase.update(TABLE_QUICK_MESSAGE.name(), msg.toContentValues(), whereClause, new String[]{msg.getText(), String.valueOf(msg.getMemberId())});
                    if (val > 0) {
                        // Success
                        continue;
                    }

                    // Insert
                    ContentValues contentValues = msg.toContentValues();
                    contentValues.put(QuickMessageColumns.USED_TIMES.name(), 0);
                    long rowId = sqLiteDatabase.insert(TABLE_QUICK_MESSAGE.name(), null, contentValues);
                    success &= rowId != -1;
                }
                if (success) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "addOrUpdateQuickMessages", sqe);
                success = false;
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * Removes the draft of one conversation for one member. The delete runs without an explicit
     * transaction. The conversation's sync flag is cleared only when a row was actually deleted,
     * and only after the database has been closed.
     */
    public boolean deleteDraftMessage(long conversationId, long mid) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        boolean result = false;
        if (sqLiteDatabase != null) {
            try {
                final String where = DraftMessageColumns.CONVERSATION_ID.name() + " = ? AND " + DraftMessageColumns.CURRENT_MEMBER_ID.name() + " = ?";
                int val = sqLiteDatabase.delete(TABLE_DRAFT_MSG.name(), where, new String[]{String.valueOf(conversationId), String.valueOf(mid)});
                result = val > 0;
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteDraftMessage", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        if (result) {
            ConversationService.getInstance().setSyncFlag(conversationId, false);
        }
        return result;
    }

    /**
     * The isRowId argument decides whether id is a local _id or a server MESSAGE_ID;
     * deleteMessageRows holds the rules. The transaction commits only when a message row was
     * deleted, so a server-ID call that finds no message also rolls back the file records it
     * removed.
     */
    public boolean deleteMessage(long id, boolean isRowId) {
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                result = deleteMessageRows(sqLiteDatabase, id, isRowId);
                if (result) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteMessage", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Works on the caller's open database and lets exceptions reach the caller. With a local _id
     * only the message row is deleted. With a server ID, the file records that share that
     * MESSAGE_ID go first, then the message. The result reflects only the message delete. Example:
     * for server ID 42 with two file rows and no message row, both file rows are deleted but the
     * method returns false.
     */
    public final boolean deleteMessageRows(SQLiteDatabase sqLiteDatabase, long id, boolean isRowId) throws Exception {
        if (isRowId) {
            int val = sqLiteDatabase.delete(TABLE_MSG.name(), MessageColumns._id.name() + "=?", new String[]{String.valueOf(id)});
            return val > 0;
        }
        sqLiteDatabase.delete(TABLE_FILES.name(), FileColumns.MESSAGE_ID.name() + "=?", new String[]{String.valueOf(id)});
        int val = sqLiteDatabase.delete(TABLE_MSG.name(), MESSAGE_ID.name() + "=?", new String[]{String.valueOf(id)});

        return val > 0;
    }

    /**
     * Deletes all message rows of a conversation in one statement without an explicit transaction,
     * and logs the count. File records are not touched here. It returns true even when no rows
     * matched and when the database cannot be opened; only a thrown exception gives false.
     */
    public boolean deleteMessagesForConversation(long conversationId) {
        final SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                final String where = CONVERSATION_ID.name() + "= ?";
                final String selectionArgs[] = {String.valueOf(conversationId)};
                final int rowsDeleted = sqLiteDatabase.delete(TABLE_MSG.name(), where, selectionArgs);
                debugCategorized(TAG, null, "Messages deleted for conversation ID ["+conversationId+"] - Count: ["+rowsDeleted+"]");
                return true;
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteMessagesForConversationId failed", sqe);
                return false;
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return true;
    }

    /**
     * Purges messages with SENT_TIME strictly before timestamp, for one member when memberId is
     * given, on the caller's open database and inside the caller's transaction. It first collects
     * their server IDs and cached file paths, then deletes the file records and message rows, then
     * removes the cached files on disk. A null ID list returns false, and an empty list returns
     * true with nothing deleted. Otherwise the result is true unless an exception is caught; the
     * disk cleanup result is only logged.
     */
    public final boolean deleteOldMessagesInternal(SQLiteDatabase db, long timestamp, @Nullable Long memberId) {
        boolean result = false;
        if (db != null) {
            try {
                // Get IDs of all older messages
                ArrayList<Long> messageIds = getAllOlderMessageIds(db, timestamp, memberId);
                if (messageIds != null && !messageIds.isEmpty()) {

                    // A null path list is only logged: the database rows are still deleted, but no
                    // cached files are removed from disk.
                    final ArrayList<String> cachedPathsFiles = FileCacheStore.getInstance().getCachedFilePathsForMessages(db, messageIds);
                    if (cachedPathsFiles == null) {
                        warnCategorized(TAG, null, "deleteOldMessages : Cached Paths array is NULL. Something went wrong. Continue wipe operation. Cached files will not be removed.");
                    }

                    // Remove the file records of these messages
                    String where_files = FileColumns.MESSAGE_ID.name() + " IN (" + TextUtils.join(",", messageIds) + ")";
                    int filesCount = db.delete(TABLE_FILES.name(), where_files, null);
                    debugCategorized(TAG, null, "deleteOldMessages :removed files records:" + filesCount);

                    // Remove the older messages, only of the member if one is given
                    String where = SENT_TIME.name() + " < " + timestamp;
                    if (memberId != null) where += " AND "+CURRENT_MEMBER_ID.name()+"="+memberId;
                    filesCount = db.delete(TABLE_MSG.name(), where, null);
                    debugCategorized(TAG, null, "deleteOldMessages :removed messages records:" + filesCount);

                    if (cachedPathsFiles != null) {
                        // Remove all cached on disk files
                        result = DocumentCache.getInstance().deleteAll(cachedPathsFiles);
                        debugCategorized(TAG, null, "deleteOldMessages :cached files are removed OK=" + result);
                    }

                } else {
                    if (messageIds == null) {
                        warnCategorized(TAG, null, "deleteOldMessages : message IDs array is NULL. Something went wrong. Wiping messages operation is aborted.");
                        return false;
                    } else {
                        debugCategorized(TAG, null, "deleteOldMessages : message IDs array is EMPTY. Any messages older "+timestamp+" are not found. Report success.");
                        return true; // Indirectly it is success. There is nothing to wipe.
                    }
                }
                // Overrides the disk cleanup result, so a failed file removal still reports
                // success.
                result = true;
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteOldMessages", sqe);
                result = false;
            }
        }
        return result;
    }

    /**
     * Runs the purge for all members, or for one member when mid is given, in its own transaction.
     * It commits only when the purge reports true. A null ID list therefore rolls back, while an
     * empty one commits nothing and returns true.
     */
    public boolean deleteOldMessages(long timestamp, @Nullable Long mid) {
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                result = deleteOldMessagesInternal(sqLiteDatabase, timestamp, mid);
                if (result) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteOldMessages", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Delete messages according to retention period defined in configuration
     *
     * @param timeStampPerMember - list of Pairs.
     *                           Pair.second    Timestamp of retention period
     *                           Pair.first     Member ID
     * @return true if success.
     */
    public boolean deleteOldMessagesByRetentionPeriod(@Nullable List<Pair<Long, Long>> timeStampPerMember) {
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                // A null list leaves result false, so nothing is committed. An empty list sets it
                // true and commits an empty transaction.
                if (timeStampPerMember != null) {
                    result = true;
                    for (Pair<Long, Long> item : timeStampPerMember) { // Pair.first=Member ID
                        // result is replaced, not combined, on each pass, so only the last
                        // member's outcome decides the commit. For [(5, T1), (8, T2)], member 5
                        // loses messages sent before T1 and member 8 those sent before T2, and a
                        // failure for member 5 is discarded if member 8 succeeds.
                        result = deleteOldMessagesInternal(sqLiteDatabase, item.second, item.first);
                        debugCategorized(TAG, null, "Removed messages for member ID ["+item.first+"]=" + result);
                    }
                }
                if (result) sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "deleteOldMessagesByRetentionPeriodFromConfiguration", sqe);
            } finally {
                sqLiteDatabase.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Returns the conversation's messages for one member with the highest _id first. A non-null
     * maxCount adds LIMIT, so 20 returns the 20 rows with the highest _id values; null returns
     * every row. An empty list is returned when the database is unavailable or the query throws.
     */
    @NonNull
    public List<ContentValues> getAllMessagesByConversationId(long currentMemberId, long cid, @Nullable Integer maxCount) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " AND " + CONVERSATION_ID.name() + "=" + cid;
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT * FROM ");
        sqlQuery.append(TABLE_MSG.name());
        sqlQuery.append(whereClause);
        sqlQuery.append(" ORDER BY ");
        SqlColumnAppender.append(MessageColumns._id, sqlQuery, " DESC ");
        sqlQuery.append((maxCount != null) ? " LIMIT " + maxCount : "");

        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sqlQuery.toString(), null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getAllMessagesByConversationId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Works on the caller's database and returns null only when db is null or the query throws, so
     * callers can tell a failure from an empty result. deleteOldMessagesInternal aborts on null
     * and reports success on empty. A matching row with no MESSAGE_ID adds a null entry, since
     * getAsLong returns null for a missing value.
     */
    @Nullable
    public final ArrayList<Long> getAllOlderMessageIds(SQLiteDatabase db, long timestamp, @Nullable Long memberId) {
        ArrayList<Long> messageIds = null;
        if (db != null) {
            try {
                final String w = memberId != null ? " AND "+CURRENT_MEMBER_ID.name()+"="+memberId : "";
                final String where = " WHERE " + SENT_TIME.name() + " < " + timestamp + w;
                final String query = "SELECT " + MESSAGE_ID.name() + " FROM " + TABLE_MSG.name() + where;

                Cursor cursor = db.rawQuery(query, null);
                List<ContentValues> values = CursorMapper.cursorToContentValuesList(cursor);

                messageIds = new ArrayList<>();
                for (ContentValues v : values) {
                    final Long mid = v.getAsLong(MESSAGE_ID.name());
                    messageIds.add(mid);
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getAllOlderMessageIds", sqe);
            }
        }
        return messageIds;
    }

    /**
     * Sums the UNREAD_MSGS counters stored on conversation rows instead of counting message rows;
     * a null mid sums across all members. The result starts at 0 and stays 0 when the database is
     * unavailable or the query throws. When no conversation row matches, SQL SUM yields NULL and
     * the method returns null.
     */
    @Nullable
    public Integer getAllUnreadMessagesCount(@Nullable Long mid) {
        Integer unread = 0;

        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = mid != null ? " WHERE " + ConversationColumns.CURRENT_MEMBER_ID.name() + "=" + mid : "";
        if (sqLiteDatabase != null) {
            Cursor cursor = null;
            try {
                final String UNREAD_MSGS_SUM = "general_unread_msg_sum";
                final String sql = " SELECT SUM(" + ConversationColumns.UNREAD_MSGS.name() + ") AS " + UNREAD_MSGS_SUM + " FROM " + TABLE_CONVERSATION.name() + whereClause;
                cursor = sqLiteDatabase.rawQuery(sql, null);
                if (cursor != null) {
                    // The cursor is moved to its first row before reading, since
                    // cursorRowToContentValues copies the current row.
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, values);
                        unread = values.getAsInteger(UNREAD_MSGS_SUM);
                    }
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getAllUnreadMessagesCount", sqe);
            } finally {
                // The cursor is closed here, before the database is closed, whatever happened in
                // the try block.
                if (cursor != null)
                    cursor.close();
                dbHelper.closeDatabase();
            }
        }
        return unread;
    }

    /**
     * Returns only the MESSAGE_ID column of the newest incoming message, by CREATED_TIME, for this
     * member and conversation. Messages whose CREATED_TIME was reset by updateMessageReceiptTime
     * sort by their new value. Returns null when the database is unavailable or the query throws.
     */
    @Nullable
    public ContentValues getLastIncomingMessageId(long mid, long cid) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + CONVERSATION_ID.name() + "=" + cid + " AND " + CURRENT_MEMBER_ID.name() + "=" + mid + " AND " + IS_OUTGOING.name() + "=0";
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ");
        SqlColumnAppender.append(MessageColumns.MESSAGE_ID, sqlQuery, " FROM ");
        sqlQuery.append(TABLE_MSG.name());
        sqlQuery.append(whereClause);
        sqlQuery.append(" ORDER BY ");
        sqlQuery.append(CREATED_TIME.name());
        sqlQuery.append(" DESC LIMIT 1");
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sqlQuery.toString(), null);
                return CursorMapper.cursorToSingleContentValues(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getLastIncomingMessageIdFromConversation", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns at most one row: the conversation's message with the latest CREATED_TIME, incoming
     * or outgoing, for any member. The list is empty when the database is unavailable or the query
     * throws.
     */
    @NonNull
    public List<ContentValues> getLatestMessage(long cid) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + CONVERSATION_ID.name() + "=" + cid;
        String query = "SELECT * FROM " + TABLE_MSG.name() + whereClause + " ORDER BY " + CREATED_TIME.name() + " DESC LIMIT 1";
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessage", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Looks up by the local _id. A null argument is concatenated as the text null, and _id=null
     * matches no row in SQL, so the result is empty.
     */
    @NonNull
    public List<ContentValues> getMessageById(Long messageId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + MessageColumns._id.name() + "=" + messageId;
        String query = "SELECT * FROM " + TABLE_MSG.name() + whereClause;
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessage", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Looks up one message by its server MESSAGE_ID. Returns null when the database is unavailable
     * or the query throws.
     */
    @Nullable
    public ContentValues getMessageByServerId(Long messageId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        if (sqLiteDatabase != null) {
            String whereClause = " WHERE " + MessageColumns.MESSAGE_ID.name() + "=" + messageId;
            String query = "SELECT * FROM " + TABLE_MSG.name() + whereClause;

            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToSingleContentValues(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessageByServerId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Lists the drafts stored for one member and conversation. saveDraftMessage keeps at most one
     * per conversation when drafts are saved through it.
     */
    @NonNull
    public List<ContentValues> getDraftMessagesByConversation(long mid, long cid) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + DraftMessageColumns.CURRENT_MEMBER_ID.name() + "=" + mid + " AND " + DraftMessageColumns.CONVERSATION_ID.name() + "=" + cid;
        String query = "SELECT * FROM " + TABLE_DRAFT_MSG.name() + whereClause;
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getAllMessagesByConversationId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Finds a draft by its sender participant ID for this member. The cursor count is checked
     * first, so an empty result returns null without reaching the mapper.
     */
    @Nullable
    public ContentValues getMessageDraftByParticipantId(long mid, long userId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + DraftMessageColumns.CURRENT_MEMBER_ID.name() + "=" + mid + " AND " + DraftMessageColumns.SENDER_PARTICIPANT_ID.name() + "=" + userId;
        String query = "SELECT * FROM " + TABLE_DRAFT_MSG.name() + whereClause;
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return CursorMapper.cursorToSingleContentValues(cursor);
                }
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessageDraftByParticipantId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Reads only the delivery and read flags of one server message for this member.
     * updateMessageStatus and updateMessageStatusForOlderMessages write these columns.
     */
    @Nullable
    public ContentValues getMessageStatus(long mid, long msgId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + MessageColumns.CURRENT_MEMBER_ID.name() + "=" + mid + " AND " + MessageColumns.MESSAGE_ID.name() + "=" + msgId;
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ");
        SqlColumnAppender.append(MessageColumns.IS_RECIPIENTS_RECEIPT, sqlQuery, ", ");
        SqlColumnAppender.append(MessageColumns.IS_RECIPIENTS_READ, sqlQuery, " FROM ");
        sqlQuery.append(TABLE_MSG.name());
        sqlQuery.append(whereClause);
        String query = sqlQuery.toString();
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToSingleContentValues(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessageStatus", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Fetches the messages of one conversation whose server IDs are in the list. The inner query
     * sorts by _id descending and the outer one re-sorts ascending, so rows come back with the
     * lowest _id first.
     */
    @NonNull
    public List<ContentValues> getMessagesByMessageIds(long cid, @NonNull List<Long> messageIds) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = " WHERE " + CONVERSATION_ID.name() + "=" + cid + " AND ";

        String where = MESSAGE_ID + " IN (";
        // Builds the IN list by concatenation, adding a comma after every ID except the last; [3,
        // 7] becomes IN (3,7).
        for (int i = 0; i < messageIds.size(); i++) {
            where += messageIds.get(i);
            if (i < messageIds.size() - 1) {
                where += ",";
            }
        }
        where += ")";

        String innerQuery = "SELECT * FROM " + TABLE_MSG.name() + whereClause + where + " ORDER BY " + MessageColumns._id.name() + " DESC ";
        String query = "SELECT * FROM (" + innerQuery + ") " + " ORDER BY " + MessageColumns._id.name() + " ASC ";

        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessagesByMessageId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Loads a conversation's messages joined with sender display data, newest first inside a
     * sub-select and then re-sorted oldest first by CREATED_TIME. With a messageId other than -1,
     * the sub-select is limited to the number of messages whose MESSAGE_ID is at least messageId
     * or NULL, plus size. Example: IDs 100 to 110, two unsent rows, messageId 105 and size 20 give
     * a limit of 6 + 2 + 20 = 28 newest rows. With -1 the whole conversation is returned.
     */
    @NonNull
    public List<ContentValues> getMessagesIncludingSpecifiedMessageId(long cid, long messageId, int size) {
        final SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        final StringBuilder sqlQuery = new StringBuilder();

        String whereClause = " WHERE M." + CONVERSATION_ID.name() + "=" + cid;

        // Messages
        final SqlBuilder msgSubQuery = new SqlBuilder();
        msgSubQuery.select();
        msgSubQuery.columns("M", _id, CREATED_TIME, CURRENT_MEMBER_ID, CONVERSATION_ID,
                SENDER_PARTICIPANT_ID, SENDER_PARTICIPANT_CHANNEL, SENDER_TYPE,
                TYPE, BODY, SENT_TIME, URGENT, IS_OUTGOING,
                IS_RECIPIENTS_RECEIPT, IS_RECIPIENTS_READ, IS_RECIPIENTS_FAILED,
                IS_RECIPIENTS_PENDING_RESPONSE, IS_EXPIRED, IS_DELETED, MESSAGE_ID,
                IS_FAILED, FLAGGED_CM, BLOCKED_CM, TEMP_IMAGE_THUMB,
                IS_SYNCED, MESSAGING_TEMPLATE_ID, PATH_TO_ORIGINAL_FILE);

        // Contacts
        msgSubQuery.comma();
        msgSubQuery.columns("C", MemberContactColumns.DISPLAY_NAME, MemberContactColumns.DISPLAY_NAME_ALTERNATIVE);

        // Participants
        msgSubQuery.comma();
        msgSubQuery.columns("P",
                ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME,
                ConversationParticipantColumns.EXTERNAL_STANDARD_PHONE_NUMBER,
                ConversationParticipantColumns.IS_EXTERNAL_STANDARD);

        msgSubQuery.from();
        msgSubQuery.table(TABLE_MSG, "M");

        // Contact
        msgSubQuery.join();
        msgSubQuery.table(TABLE_CONTACTS, "C");
        msgSubQuery.on();
        msgSubQuery.column("M", SENDER_PARTICIPANT_ID);
        // The contact row is matched by member ID for a Secure sender and by standard ID for a
        // Standard sender. Any other sender type is compared with -1.
        msgSubQuery.append("=CASE  WHEN M." + SENDER_TYPE.name() + "=" + ContactInfo.ContactSecurity.Secure.ordinal() + " THEN C." + MemberContactColumns.MEMBER_ID.name() + " WHEN M." + SENDER_TYPE.name() + "=" + ContactInfo.ContactSecurity.Standard.ordinal() + " THEN C." + MemberContactColumns.STANDARD_ID.name() + " ELSE -1  END ");

        // Participant
        msgSubQuery.join();
        msgSubQuery.table(TABLE_PARTICIPANT, "P");
        msgSubQuery.on();
        // The participant join requires a Standard sender, a participant marked as an external
        // standard contact, a matching standard contact ID and the same conversation.
        msgSubQuery.columnEqualsValue("M", SENDER_TYPE, ContactInfo.ContactSecurity.Standard.ordinal());
        msgSubQuery.and();
        msgSubQuery.columnEqualsValue("P", ConversationParticipantColumns.IS_EXTERNAL_STANDARD, 1);
        msgSubQuery.and();
        msgSubQuery.columnEqualsColumn("M", SENDER_PARTICIPANT_ID, "P", ConversationParticipantColumns.STANDARD_CONTACT_ID);
        msgSubQuery.and();
        msgSubQuery.columnEqualsColumn("M", CONVERSATION_ID, "P", ConversationParticipantColumns.CONVERSATION_ID);
        msgSubQuery.append(whereClause);
        msgSubQuery.orderBy();
        msgSubQuery.column("M", CREATED_TIME);

        // Number of entries in conversation till the given message ID..
        msgSubQuery.desc();
        // -1 means no anchor message, and the sub-select then has no LIMIT.
        if (messageId != -1) {
            msgSubQuery.limit();
            // The count runs on the message table alone, so unsent rows with NULL MESSAGE_ID are
            // always counted toward the limit.
            msgSubQuery.append("(SELECT (COUNT(*) + " + size + ") FROM " + TABLE_MSG.name() + " WHERE " + CONVERSATION_ID.name() + "=" + cid + " AND (" + MESSAGE_ID + ">=" + messageId + " OR " + MESSAGE_ID.name() + " IS NULL ))");
        }

        final SqlBuilder builder = new SqlBuilder();
        builder.select();
        builder.all();
        builder.from();
        builder.append("(" + msgSubQuery.sql.toString() + ")");
        builder.orderBy();
        builder.sql.append(CREATED_TIME.name());
        builder.asc();

        sqlQuery.append(builder.sql.toString());

        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sqlQuery.toString(), null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessagesIncludingSpecifiedMessageId", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Pages backwards through a conversation by server ID. A null lastMessageId returns the newest
     * page; otherwise only messages with MESSAGE_ID below it qualify. The sub-select takes the
     * pageSize newest by CREATED_TIME, and the outer query returns them oldest first. Example:
     * lastMessageId 200 and pageSize 30 give the 30 newest messages below 200, in ascending order.
     * With an anchor given, rows with NULL MESSAGE_ID never match the < test and so are left out.
     */
    @NonNull
    public List<ContentValues> getMessagesPage(long cid, Long lastMessageId, int pageSize) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        StringBuilder sqlQuery = new StringBuilder();
        String whereClause = " WHERE M." + CONVERSATION_ID.name() + "=" + cid;
        if (lastMessageId != null) {
            whereClause += " AND M." + MESSAGE_ID.name() + "<" + lastMessageId;
        }

        // Messages
        final SqlBuilder msgSubQuery = new SqlBuilder();
        msgSubQuery.select();
        msgSubQuery.columns("M", _id, CREATED_TIME, CURRENT_MEMBER_ID, CONVERSATION_ID, SENDER_PARTICIPANT_ID,
                SENDER_PARTICIPANT_CHANNEL, SENDER_TYPE, TYPE, BODY, SENT_TIME, URGENT,
                IS_OUTGOING, IS_RECIPIENTS_RECEIPT, IS_RECIPIENTS_READ, IS_RECIPIENTS_FAILED,
                IS_RECIPIENTS_PENDING_RESPONSE, IS_EXPIRED, IS_DELETED, MESSAGE_ID, IS_FAILED,
                FLAGGED_CM, BLOCKED_CM, TEMP_IMAGE_THUMB, IS_SYNCED, MESSAGING_TEMPLATE_ID, PATH_TO_ORIGINAL_FILE);
        msgSubQuery.comma();
        msgSubQuery.columns("C", MemberContactColumns.DISPLAY_NAME, MemberContactColumns.DISPLAY_NAME_ALTERNATIVE);
        msgSubQuery.comma();
        msgSubQuery.columns("P",
                ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME,
                ConversationParticipantColumns.EXTERNAL_STANDARD_PHONE_NUMBER,
                ConversationParticipantColumns.IS_EXTERNAL_STANDARD);
        msgSubQuery.from();
        msgSubQuery.table(TABLE_MSG, "M");

        // Contact
        msgSubQuery.join();
        msgSubQuery.table(TABLE_CONTACTS, "C");
        msgSubQuery.on();
        msgSubQuery.column("M", SENDER_PARTICIPANT_ID);
        msgSubQuery.append("=CASE  WHEN M." + SENDER_TYPE.name() + "=" + ContactInfo.ContactSecurity.Secure.ordinal() + " THEN C." + MemberContactColumns.MEMBER_ID.name() + " WHEN M." + SENDER_TYPE.name() + "=" + ContactInfo.ContactSecurity.Standard.ordinal() + " THEN C." + MemberContactColumns.STANDARD_ID.name() + " ELSE -1  END ");

        // Participant
        msgSubQuery.join();
        msgSubQuery.table(TABLE_PARTICIPANT, "P");
        msgSubQuery.on();
        msgSubQuery.columnEqualsValue("M", SENDER_TYPE, ContactInfo.ContactSecurity.Standard.ordinal());
        msgSubQuery.and();
        msgSubQuery.columnEqualsValue("P", ConversationParticipantColumns.IS_EXTERNAL_STANDARD, 1);
        msgSubQuery.and();
        msgSubQuery.columnEqualsColumn("M", SENDER_PARTICIPANT_ID, "P", ConversationParticipantColumns.STANDARD_CONTACT_ID);
        msgSubQuery.and();
        msgSubQuery.columnEqualsColumn("M", CONVERSATION_ID, "P", ConversationParticipantColumns.CONVERSATION_ID);
        msgSubQuery.append(whereClause);
        msgSubQuery.orderBy();
        msgSubQuery.column("M", CREATED_TIME);
        msgSubQuery.desc();

        // Caps the newest-first sub-select at pageSize rows before the outer query reverses the
        // order.
        msgSubQuery.limitTo(pageSize);

        final SqlBuilder builder = new SqlBuilder();
        builder.select();
        builder.all();
        builder.from();

        builder.append("(" + msgSubQuery.sql.toString() + ")");
        builder.orderBy();
        builder.sql.append(CREATED_TIME.name());
        builder.asc();

        sqlQuery.append(builder.sql.toString());
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(sqlQuery.toString(), null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getMessagesPage2", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Lists this member's outgoing messages with no server MESSAGE_ID that are not marked failed,
     * in ascending _id order, so rows stored earlier come first. A send response that sets
     * MESSAGE_ID, or a failure mark, removes the row from this list.
     */
    @NonNull
    public List<ContentValues> getPendingMessages(long mid) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ");
        SqlTableAppender.append(TABLE_MSG, sql, " WHERE ");
        sql.append(CURRENT_MEMBER_ID.name()).append("=").append(mid);
        sql.append(" AND ");
        SqlColumnAppender.append(MessageColumns.IS_OUTGOING, sql, "=1 AND ");
        SqlColumnAppender.append(MessageColumns.MESSAGE_ID, sql, " IS NULL  AND ");
        SqlColumnAppender.append(MessageColumns.IS_FAILED, sql, "=0 ORDER BY ");
        sql.append(_id.name()).append(" ASC ");
        String query = sql.toString();
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getPendingMessages", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns quick messages ordered by USED_TIMES, highest first, which
     * incrementQuickMessageUsage raises. A null memberId returns the quick messages of every
     * member.
     */
    @NonNull
    public List<ContentValues> getQuickMessagesList(@Nullable Long memberId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
        String whereClause = (memberId != null) ? " WHERE " + QuickMessageColumns.MEMBER_ID.name() + "=" + memberId : "";
        String query = "SELECT * FROM " + TABLE_QUICK_MESSAGE.name() + whereClause + " ORDER BY " + QuickMessageColumns.USED_TIMES.name() + " DESC";
        if (sqLiteDatabase != null) {
            try {
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return CursorMapper.cursorToContentValuesList(cursor);
            } catch (Exception sqe) {
                logErrorWithException(TAG, null, "getQuickMessagesList", sqe);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }
}
