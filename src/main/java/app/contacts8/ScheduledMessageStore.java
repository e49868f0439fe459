/*
 * Stores scheduled messages and their recipients in two SQLite tables through the dbHelper
 * inherited from DatabaseAccess. Message rows are keyed by scheduled message id plus sender member
 * id, while recipient rows hang off the scheduled message id alone. Each write method takes the
 * database, opens a transaction, marks it successful only when the intended rows changed, and ends
 * the transaction and releases the database in finally. Reads build raw SQL and hand the cursor to
 * CursorMapper, getting rows back as ContentValues lists. When getDatabase yields null, the write
 * methods return true without writing and getScheduledMessages returns null.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DatabaseTable.ScheduledMessageColumns;
import app.db.schema.DatabaseTable.ScheduledMessageRecipientColumns;
import app.image.ListDifference;
import app.log.LogHelper;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;
import app.scheduled.ScheduledMessageStatusRequest;
import messages.UpdateScheduledMessage;

import java.util.ArrayList;
import java.util.List;

import static app.db.schema.DatabaseTable.TABLE_SCHEDULED_MSG;
import static app.db.schema.DatabaseTable.TABLE_SCHEDULED_MSG_RECIPIENT;

public class ScheduledMessageStore extends DatabaseAccess {

    /**
     * Tag passed to LogHelper whenever a method here catches an exception.
     */
    public static final String LOG_TAG = "a1";

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static ScheduledMessageStore instance;

    public ScheduledMessageStore() throws NullPointerException {
        super();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ScheduledMessageStore getInstance() {
        if (instance == null) {
            instance = new ScheduledMessageStore();
        }

        return instance;
    }

    /**
     * Upserts a message by trying an UPDATE on message id plus sender id and inserting only when
     * no row matched. Unless skipRecipients is set, recipients are written in the same
     * transaction. For a new message, every recipient is inserted; for an existing one, the stored
     * rows are reconciled against the object's list. Returns true only when the transaction is
     * committed. Any failed insert or caught exception gives false. When no database is available,
     * it returns true and writes nothing.
     */
    public boolean addOrUpdateScheduledMessage(ScheduledMessage toAdd, boolean skipRecipients) {
        SQLiteDatabase db = dbHelper.getDatabase();

        if (db != null) {

            try {
                boolean messageWritten;
                // Starts true so that skipping recipients, or an empty recipient list, does not
                // stop the commit.
                boolean recipientsWritten = true;
                db.beginTransaction();

                String where = ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + "=? AND " + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + "=?";
                ContentValues values = messageToContentValues(toAdd);
                // The row count decides existence. For example, if message 42 from sender 7 is
                // already stored, one row is updated and the insert below is skipped.
                boolean updated = db.update(TABLE_SCHEDULED_MSG.name(), values, where,
                    new String[] { String.valueOf(toAdd.getMessageId()), String.valueOf(toAdd.getSenderMemberId()) }) > 0;
                messageWritten = updated;

                if (!updated) {
                    long result = db.insert(TABLE_SCHEDULED_MSG.name(), null, values);
                    // SQLiteDatabase.insert returns -1 on failure.
                    messageWritten = result != -1;
                }

                if (!skipRecipients) {
                    // A newly inserted message gets all recipients, an updated one only the changed ones
                    if (!updated) {
                        ArrayList<ScheduledMessageRecipient> recipients = toAdd.getRecipients();
                        for (final ScheduledMessageRecipient recipient : recipients) {
                            ContentValues recipientContentValues = recipientToContentValues(recipient);
                            long result = db.insert(TABLE_SCHEDULED_MSG_RECIPIENT.name(), null, recipientContentValues);
                            // Once any insert fails the flag stays false, so the transaction is
                            // never marked successful and the message row is rolled back along
                            // with the recipients.
                            recipientsWritten = recipientsWritten && result != -1;
                        }
                    } else {
                        // Runs on this same db and inside the open transaction; the helper neither
                        // opens nor releases the database. On a query error it returns null, and
                        // the recipients are then left as they were while the message update can
                        // still commit.
                        List<ContentValues> oldParticipantValues = getScheduledMessageParticipants(db, toAdd.getMessageId());
                        if (oldParticipantValues != null) {
                            List<ScheduledMessageRecipient> oldRecipients = new ArrayList<>();
                            for (ContentValues contentValues : oldParticipantValues) {
                                oldRecipients.add(new ScheduledMessageRecipient(contentValues));
                            }

                            // Which recipients end up in each list depends on ListDifference and
                            // on how ScheduledMessageRecipient instances compare. The two results
                            // are used as the rows to insert and the rows to delete.
                            List<ScheduledMessageRecipient> recipientsToAdd = new ListDifference<ScheduledMessageRecipient>(0)
                                    .complement(oldRecipients, toAdd.getRecipients());
                            List<ScheduledMessageRecipient> recipientsToDelete = new ListDifference<ScheduledMessageRecipient>(0)
                                    .difference(oldRecipients, toAdd.getRecipients());

                            for (final ScheduledMessageRecipient recipient: recipientsToAdd) {
                                ContentValues recipientContentValues = recipientToContentValues(recipient);
                                long result = db.insert(TABLE_SCHEDULED_MSG_RECIPIENT.name(), null, recipientContentValues);
                                recipientsWritten = recipientsWritten && result != -1;
                            }
                            for (final ScheduledMessageRecipient recipient: recipientsToDelete) {
                                // Matches only on scheduled message id and participant id, so
                                // other recipient columns play no part. Delete results do not
                                // affect recipientsWritten.
                                String deleteWhere = ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name() + "=? AND " + ScheduledMessageRecipientColumns.PARTICIPANT_ID.name() + "=? ";
                                db.delete(TABLE_SCHEDULED_MSG_RECIPIENT.name(), deleteWhere, new String[] { String.valueOf(recipient.getScheduledMessageId()), String.valueOf(recipient.getParticipantId()) });
                            }
                        }
                    }
                }

                // Without this call, endTransaction in finally rolls back every write made by this
                // method.
                if (messageWritten && recipientsWritten) {
                    db.setTransactionSuccessful();
                }

                // True only when the transaction was committed, i.e. the message row and every
                // recipient insert succeeded.
                return messageWritten && recipientsWritten;
            } catch (Exception ex) {
                // Exceptions are logged and reported as false. The finally block then ends the
                // uncommitted transaction, which rolls it back.
                LogHelper.logErrorWithException(LOG_TAG, null, "addOrUpdateScheduledMessage", ex);
                return false;
            } finally {
                // Runs on every path once the try is entered, committing or rolling back before
                // the database is released.
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
        }

        // Reached only when getDatabase returned null.
        return true;
    }

    /**
     * Removes the message row that matches both ids, then every recipient row carrying that
     * message id. Recipients are deleted, and the transaction committed, only if a message row was
     * removed. If no message row matches, nothing changes and the method returns false.
     */
    public boolean deleteScheduledMessageById(final long messageId, final long senderMemberId) {
        SQLiteDatabase db = dbHelper.getDatabase();

        if (db != null) {

            try {
                boolean deleted;
                db.beginTransaction();

                String where = ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + "=? AND " + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + "=?";
                deleted = db.delete(TABLE_SCHEDULED_MSG.name(), where, new String[] { String.valueOf(messageId), String.valueOf(senderMemberId) }) > 0;

                if (deleted) {
                    String deleteRecipientsWhere = ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name() + "=?";
                    db.delete(TABLE_SCHEDULED_MSG_RECIPIENT.name(), deleteRecipientsWhere, new String[] { String.valueOf(messageId) });
                }

                if (deleted) {
                    db.setTransactionSuccessful();
                }

                return deleted;
            } catch (Exception ex) {
                LogHelper.logErrorWithException(LOG_TAG, null, "deleteScheduledMessageById", ex);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
        }

        // Reached only when getDatabase returned null.
        return true;
    }

    @androidx.annotation.Nullable
    public final List<ContentValues> getScheduledMessageParticipants(final SQLiteDatabase db, final long msgId) {
        String columns = ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name() + ", "
            + ScheduledMessageRecipientColumns.PARTICIPANT_ID.name() + ", "
            + ScheduledMessageRecipientColumns.PARTICIPANT_TYPE.name() + ", "
            + ScheduledMessageRecipientColumns.CONVERSATION_ID.name() + ", "
            + ScheduledMessageRecipientColumns.MEMBER_ID.name() + ", "
            + ScheduledMessageRecipientColumns.STANDARD_CONTACT_ID.name() + ", "
            + ScheduledMessageRecipientColumns.CONTACT_GROUP_ID.name();

        // msgId is a primitive long, so concatenation yields only digits. For example, 42 gives "
        // WHERE SCHEDULED_MESSAGE_ID=42".
        final String where = " WHERE " + ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name() + "=" + msgId;

        String sql = " SELECT " + columns + " FROM " + TABLE_SCHEDULED_MSG_RECIPIENT.name() + where;

        try {
            Cursor cursor = db.rawQuery(sql, null);

            return CursorMapper.cursorToContentValuesList(cursor);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(LOG_TAG, null, "getScheduledMessageParticipants", ex);
        }

        // Null signals that the query or the mapping threw. An empty result comes from
        // CursorMapper instead.
        return null;
    }

    @androidx.annotation.Nullable
    public List<ContentValues> getScheduledMessages(final long senderMemberId, @androidx.annotation.Nullable final Long scheduledMessageId,
                                                    @androidx.annotation.Nullable ScheduledMessage.Status status) {
        SQLiteDatabase db = dbHelper.getDatabase();

        String columns = "sm." + ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + ", sm." + ScheduledMessageColumns.ORGANIZATION_ID.name() + ", "
            + "sm." + ScheduledMessageColumns.DOMAIN_ID.name() + ", sm." + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + ", "
            + "sm." + ScheduledMessageColumns.BODY.name() + ", sm." + ScheduledMessageColumns.TYPE.name() + ", "
            + "sm." + ScheduledMessageColumns.CREATED_TIME.name() + ", sm." + ScheduledMessageColumns.UPDATED_TIME.name() + ", "
            + "sm." + ScheduledMessageColumns.SCHEDULED_TIME.name() + ", sm." + ScheduledMessageColumns.STATUS.name() + ", "
            + "sm." + ScheduledMessageColumns.IS_URGENT.name() + ", sm." + ScheduledMessageColumns.IS_DELETED.name() + ", "
            + "sm." + ScheduledMessageColumns.IS_FAILED.name() + ", sm." + ScheduledMessageColumns.FAILURE_REASON.name() + ", "
            + "sm." + ScheduledMessageColumns.SUBJECT.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name() + " AS RECIPIENT_SM_ID, "
            + "rc." + ScheduledMessageRecipientColumns.PARTICIPANT_TYPE.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.PARTICIPANT_ID.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.CONVERSATION_ID.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.MEMBER_ID.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.STANDARD_CONTACT_ID.name() + ", "
            + "rc." + ScheduledMessageRecipientColumns.CONTACT_GROUP_ID.name();

        String joinStatement = " LEFT JOIN " + TABLE_SCHEDULED_MSG_RECIPIENT.name() + " AS rc  " +
            "ON sm.SCHEDULED_MESSAGE_ID=rc.SCHEDULED_MESSAGE_ID ";

        String where = " WHERE sm." + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + "=" + senderMemberId;

        if (scheduledMessageId != null) {
            where += (" AND sm." + ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + "=" + scheduledMessageId);
        }

        if (status != null) {
            where += (" AND sm." + ScheduledMessageColumns.STATUS.name() + "=" + status.ordinal());
        }
        
        // The query runs, and releaseDatabase is called, only when a database was obtained.
        if (db != null) {
            try {
                String orderBy = " ORDER BY sm.SCHEDULED_TIME DESC ";
                String sql = " SELECT " + columns + " FROM " + TABLE_SCHEDULED_MSG.name() + " AS " + " sm " + joinStatement + where + orderBy;
                Cursor cursor = db.rawQuery(sql, null);


                return CursorMapper.cursorToContentValuesList(cursor);

            } catch (Exception ex) {
                LogHelper.logErrorWithException(LOG_TAG, null, "getScheduledMessages", ex);
            } finally {
                dbHelper.releaseDatabase();
            }

            // Reached after a logged exception, once the finally block has released the database.
            return null;
        }

        return null;

    }

    /**
     * Builds one row holding all seven recipient columns, the same set that
     * getScheduledMessageParticipants reads back.
     */
    public final ContentValues recipientToContentValues(ScheduledMessageRecipient recipient) {
        ContentValues values = new ContentValues();
        values.put(ScheduledMessageRecipientColumns.SCHEDULED_MESSAGE_ID.name(), recipient.getScheduledMessageId());
        values.put(ScheduledMessageRecipientColumns.PARTICIPANT_ID.name(), recipient.getParticipantId());
        values.put(ScheduledMessageRecipientColumns.PARTICIPANT_TYPE.name(), recipient.getParticipantType());
        values.put(ScheduledMessageRecipientColumns.CONVERSATION_ID.name(), recipient.getConversationId());
        values.put(ScheduledMessageRecipientColumns.MEMBER_ID.name(), recipient.getMemberId());
        values.put(ScheduledMessageRecipientColumns.STANDARD_CONTACT_ID.name(), recipient.getStandardContactId());
        values.put(ScheduledMessageRecipientColumns.CONTACT_GROUP_ID.name(), recipient.getContactGroupId());

        return values;
    }

    /**
     * Includes the key columns SCHEDULED_MESSAGE_ID and SENDER_MEMBER_ID. An update therefore
     * rewrites them with the same values its WHERE clause matched, and an insert gets its full
     * key. Flags are stored as 1 or 0; for example, an urgent message stores IS_URGENT=1.
     */
    public final ContentValues messageToContentValues(ScheduledMessage toAdd) {
        ContentValues values = new ContentValues();

        values.put(ScheduledMessageColumns.ORGANIZATION_ID.name(), toAdd.getOrganizationId());
        values.put(ScheduledMessageColumns.SENDER_MEMBER_ID.name(), toAdd.getSenderMemberId());
        values.put(ScheduledMessageColumns.TYPE.name(), toAdd.getType());
        values.put(ScheduledMessageColumns.SUBJECT.name(), toAdd.getSubject());
        values.put(ScheduledMessageColumns.BODY.name(), toAdd.getBody());
        values.put(ScheduledMessageColumns.IS_URGENT.name(), toAdd.isUrgent() ? 1 : 0);
        values.put(ScheduledMessageColumns.IS_DELETED.name(), toAdd.isDeleted() ? 1 : 0);
        values.put(ScheduledMessageColumns.IS_FAILED.name(), toAdd.isFailed() ? 1 : 0);
        values.put(ScheduledMessageColumns.FAILURE_REASON.name(), toAdd.getFailureReason());
        values.put(ScheduledMessageColumns.STATUS.name(), toAdd.getStatus());
        values.put(ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name(), toAdd.getMessageId());
        values.put(ScheduledMessageColumns.DOMAIN_ID.name(), toAdd.getDomainId());
        values.put(ScheduledMessageColumns.CREATED_TIME.name(), toAdd.getCreatedTime());
        values.put(ScheduledMessageColumns.UPDATED_TIME.name(), toAdd.getLastUpdate());
        values.put(ScheduledMessageColumns.SCHEDULED_TIME.name(), toAdd.getScheduledTime());

        return values;
    }

    /**
     * Writes only the columns that UpdateScheduledMessage.toContentValues produces. The row is
     * matched on the message id from the request and the sender id from the update payload, not
     * from the request. Commits and returns true only when a row matched; returns false on no
     * match or on an exception.
     */
    public boolean updateScheduledMessage(ScheduledMessageStatusRequest request) {
        SQLiteDatabase db = dbHelper.getDatabase();

        if (db != null) {
            boolean updated = false;

            try {
                db.beginTransaction();

                UpdateScheduledMessage updateScheduledMessage = request.getStatus();

                ContentValues values = updateScheduledMessage.toContentValues();

                String where = ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + "=? AND " + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + "=?";
                updated = db.update(TABLE_SCHEDULED_MSG.name(), values, where,
                    new String[] { String.valueOf(request.getMessageId()), String.valueOf(updateScheduledMessage.senderId) }) > 0;

                if (updated) {
                    db.setTransactionSuccessful();
                }

                return updated;
            } catch (Exception ex) {
                LogHelper.logErrorWithException(LOG_TAG, null, "updateScheduledMessage", ex);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
        }

        // Reached only when getDatabase returned null.
        return true;
    }

    /**
     * Overwrites only STATUS with the given int. Rows are later found by getScheduledMessages only
     * if that int equals the ordinal of the status it filters on.
     */
    public boolean updateScheduledMessageStatus(final long messageId, final long senderMemberId, int status) {
        SQLiteDatabase db = dbHelper.getDatabase();

        if (db != null) {

            try {
                boolean updated;
                db.beginTransaction();

                String where = ScheduledMessageColumns.SCHEDULED_MESSAGE_ID.name() + "=? AND " + ScheduledMessageColumns.SENDER_MEMBER_ID.name() + "=?";
                ContentValues values = new ContentValues();
                values.put(ScheduledMessageColumns.STATUS.name(), status);

                updated = db.update(TABLE_SCHEDULED_MSG.name(), values, where,
                    new String[] { String.valueOf(messageId), String.valueOf(senderMemberId) }) > 0;

                if (updated) {
                    db.setTransactionSuccessful();
                }

                return updated;
            } catch (Exception ex) {
                LogHelper.logErrorWithException(LOG_TAG, null, "updateScheduledMessageStatus", ex);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
        }

        // Reached only when getDatabase returned null, so no update took place.
        return true;
    }
}
