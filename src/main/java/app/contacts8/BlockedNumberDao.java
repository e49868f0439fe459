/*
 * Stores and queries the blocked phone numbers of each current member, joining to contacts and
 * conversations to attach contact names and ids. Public methods without a database argument
 * acquire the shared handle from dbHelper, run one query or call, and release it in finally. The
 * methods that take a SQLiteDatabase run on a handle the caller already holds, as applyBatch does
 * inside one transaction. Queries are built with SqlQueryBuilder in the order of its calls, with
 * phone numbers and keywords passed as bound arguments or escaped literals. Failures are logged
 * through LogHelper and turned into false, null or an empty list rather than thrown.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactInfo;
import app.log.LogHelper;
import app.phonenumber.model.TordaTraNumber;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.TordaTraNumberColumns;
import app.db.schema.DatabaseTable.ConversationColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SecureLineDb, so dbHelper here is the same static holder that class keeps for all its
 * subclasses.
 */
public class BlockedNumberDao extends SecureLineDb {

    /**
     * Tag passed to LogHelper with every failure logged in this class.
     */
    public final String tag = BlockedNumberDao.class.getSimpleName();

    /**
     * Created lazily by getInstance; it is public and non-final, so other code can replace it.
     */
    public static BlockedNumberDao instance;

    /**
     * Synchronized so two threads calling at once cannot each build an instance. The first call
     * runs the constructor, which reads SecureLineDb.dbHelper, so SecureLineDb.initialize must
     * have run before it.
     */
    public static synchronized BlockedNumberDao getInstance() {
        if (instance == null) {
            instance = new BlockedNumberDao();
        }
        return instance;
    }

    /**
     * Returns the same singleton as getInstance by delegating to it.
     */
    public static BlockedNumberDao getInstance9() {
        return getInstance();
    }

    /**
     * super() hands BaseDao the static dbHelper value current at construction time.
     */
    public BlockedNumberDao() throws NullPointerException {
        super();
    }

    // CREATE

    public final boolean insertBlockedNumber(@NonNull SQLiteDatabase db, @NonNull TordaTraNumber blockedNumber) {
        // Runs on the caller's handle and neither acquires nor releases it. SQLiteDatabase.insert
        // returns -1 on failure, so only a positive row id counts as success.
        long l = 0;
        try {
            l = db.insert(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name(), null, blockedNumber.toContentValues());
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "add BlockedNumber", e);
            return false;
        }
        return l > 0;
    }

    /**
     * An empty list returns true before any handle is acquired. Otherwise each entry is routed by
     * its own state inside one transaction: if flagged deleted it is removed by id, if its id is
     * already stored it is updated, and otherwise it is inserted.
     */
    public boolean applyBatch(@NonNull List<TordaTraNumber> blockedNumberList) {
        if (blockedNumberList.isEmpty())
            return true;
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return false;
        try {
            db.beginTransaction();
            // The three helpers catch their own exceptions and return false, and their results are
            // not checked here, so the loop goes on after a row that fails. Only an exception that
            // reaches this method's catch skips setTransactionSuccessful, so endTransaction rolls
            // back and false is returned.
            for (TordaTraNumber tordaTraNumber : blockedNumberList) {
                if (tordaTraNumber.isDeleted()) {
                    deleteBlockedNumberById(db, tordaTraNumber.getId());
                } else if (existsInDatabase(db, tordaTraNumber.getId())) {
                    updateBlockedNumber(db, tordaTraNumber);
                } else {
                    insertBlockedNumber(db, tordaTraNumber);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "addOrUpdateOrRemove", e);
            return false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. release runs on
            // every path once acquire has returned a handle, pairing with it.
            db.endTransaction();
            dbHelper.release();
        }
        return true;
    }

    // DELETE

    public boolean deleteBlockedNumber(long id) {
        // Returns false in three cases: no handle could be acquired, an exception was thrown, or
        // no row had that id.
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return false;
        try {
            return deleteBlockedNumberById(db, id);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "delete", e);
        } finally {
            // Runs after the return value in the try is computed, so the handle is released before
            // the caller gets the result.
            dbHelper.release();
        }
        return false;
    }

    /**
     * Deletes by id on the caller's handle with no member filter. Returns true when at least one
     * row was removed, and false on zero rows or an exception.
     */
    public final boolean deleteBlockedNumberById(@NonNull SQLiteDatabase db, long id) {
        int delete = 0;
        try {
            final String WHERE_CLAUSE = TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name() + "=?";
            delete = db.delete(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name(), WHERE_CLAUSE, new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "delete BlockedNumber", e);
            return false;
        }
        return delete > 0;
    }

    // READ

    @Nullable
    public ContentValues getBlockedNumber(long currentMemberId, long memberId) {
        // Returns the member's blocked row with that id, plus the matching standard contact's id
        // and both display names, as one ContentValues, or null.
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.allColumnsOf("B");
            sqb.comma();
            sqb.aliasedColumns("C", new MemberContactColumns[]{MemberContactColumns.STANDARD_ID,
                    MemberContactColumns.DISPLAY_NAME, MemberContactColumns.DISPLAY_NAME_ALTERNATIVE});
            sqb.from();
            sqb.tableAs(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS, "B");
            // LEFT JOIN keeps the blocked row even when no contact matches; the three contact
            // columns then come back null.
            sqb.leftJoin();
            sqb.tableAs(DatabaseTable.TABLE_CONTACTS, "C");
            sqb.on();
            sqb.aliasedColumnsEqual("B", TordaTraNumberColumns.PHONE_NUMBER, "C", MemberContactColumns.PHONE_NUMBER);
            sqb.and();
            sqb.aliasedColumnsEqual("B", TordaTraNumberColumns.CURRENT_MEMBER_ID, "C", MemberContactColumns.CURRENT_MEMBER_ID);
            sqb.and();
            // The contact-type test sits in the ON clause rather than WHERE, so non-standard
            // contacts are left out of the join without removing the blocked row.
            sqb.aliasedColumnEquals("C", MemberContactColumns.TYPE, ContactInfo.ContactSecurity.Standard.ordinal());
            sqb.where();
            sqb.aliasedColumnEquals("B", TordaTraNumberColumns.CURRENT_MEMBER_ID, currentMemberId);
            sqb.and();
            sqb.aliasedColumnEquals("B", TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID, memberId);
            // The ids are written into the SQL text by the builder and no placeholder is emitted,
            // so the selection args are null.
            Cursor cursor = db.rawQuery(sqb.sql.toString(), null);
            return cursorToSingleContentValues(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumber", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Exact match on the phone number within the member's rows, returned as one ContentValues of
     * every column, or null.
     */
    @Nullable
    public ContentValues getBlockedNumberByPhoneNumber(long currentMemberId, @NonNull String phoneNumber) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.allColumns();
            sqb.from();
            sqb.table(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS);
            sqb.where();
            sqb.columnEqualsParameter(TordaTraNumberColumns.PHONE_NUMBER);
            sqb.and();
            sqb.columnEquals(TordaTraNumberColumns.CURRENT_MEMBER_ID, currentMemberId);
            // The phone number is the only bind argument and fills the placeholder written by
            // columnEqualsParameter.
            Cursor cursor = db.rawQuery(sqb.sql.toString(), new String[]{phoneNumber});
            return cursorToSingleContentValues(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumber", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Starts from the member's contact with that standard id and finds a blocked row whose number
     * equals the contact's number or appears in it followed by a comma.
     */
    @Nullable
    public ContentValues getBlockedNumberByStandardContactId(long currentMemberId, long standardContactId) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.allColumnsOf("B");
            sqb.from();
            sqb.tableAs(DatabaseTable.TABLE_CONTACTS, "C");
            sqb.innerJoin();
            sqb.tableAs(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS, "B");
            sqb.on();
            // This parenthesis is closed by the text appended after the OR, so both alternatives
            // stay grouped and the member-id test below applies to either one.
            sqb.append("(");
            sqb.aliasedColumnsEqual("C", MemberContactColumns.PHONE_NUMBER, "B", TordaTraNumberColumns.PHONE_NUMBER);
            sqb.or();
            // Also match when the contact's phone number field holds several numbers
            sqb.append(" INSTR(C." + MemberContactColumns.PHONE_NUMBER.name() + ",B."
                    + TordaTraNumberColumns.PHONE_NUMBER.name() + " || ',') > 0)");
            sqb.and();
            sqb.aliasedColumnsEqual("C", MemberContactColumns.CURRENT_MEMBER_ID, "B", TordaTraNumberColumns.CURRENT_MEMBER_ID);
            sqb.where();
            sqb.aliasedColumnEquals("C", MemberContactColumns.STANDARD_ID, standardContactId);
            sqb.and();
            sqb.aliasedColumnEquals("C", MemberContactColumns.CURRENT_MEMBER_ID, currentMemberId);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), null);
            return cursorToSingleContentValues(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumberIdByStandardContactId", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Same lookup as getBlockedNumberByPhoneNumber, but only the id is selected. Returns null when
     * there is no row, when an error occurs, or when getAsLong cannot read the value.
     */
    @Nullable
    public Long getBlockedNumberId(long currentMemberId, @NonNull String phoneNumber) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.column(TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID);
            sqb.from();
            sqb.table(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS);
            sqb.where();
            sqb.columnEqualsParameter(TordaTraNumberColumns.PHONE_NUMBER);
            sqb.and();
            sqb.columnEquals(TordaTraNumberColumns.CURRENT_MEMBER_ID, currentMemberId);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), new String[]{phoneNumber});
            ContentValues contentValues = cursorToSingleContentValues(cursor);
            if (contentValues == null)
                return null;
            return contentValues.getAsLong(TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name());
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumberId", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Same join and filters as getBlockedNumberByStandardContactId, reduced to the blocked id.
     * Returns null when the contact has no blocked match.
     */
    @Nullable
    public Long getBlockedNumberIdByStandardContactId(long currentMemberId, long standardContactId) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.aliasedColumn("B", TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID);
            sqb.from();
            sqb.tableAs(DatabaseTable.TABLE_CONTACTS, "C");
            sqb.innerJoin();
            sqb.tableAs(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS, "B");
            sqb.on();
            sqb.append("(");
            sqb.aliasedColumnsEqual("C", MemberContactColumns.PHONE_NUMBER, "B", TordaTraNumberColumns.PHONE_NUMBER);
            sqb.or();
            // Also match when the contact's phone number field holds several numbers
            sqb.append(" INSTR(C." + MemberContactColumns.PHONE_NUMBER.name() + ",B."
                    + TordaTraNumberColumns.PHONE_NUMBER.name() + " || ',') > 0)");
            sqb.and();
            sqb.aliasedColumnsEqual("C", MemberContactColumns.CURRENT_MEMBER_ID, "B", TordaTraNumberColumns.CURRENT_MEMBER_ID);
            sqb.where();
            sqb.aliasedColumnEquals("C", MemberContactColumns.STANDARD_ID, standardContactId);
            sqb.and();
            sqb.aliasedColumnEquals("C", MemberContactColumns.CURRENT_MEMBER_ID, currentMemberId);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), null);
            ContentValues contentValues = cursorToSingleContentValues(cursor);
            if (contentValues == null)
                return null;
            return contentValues.getAsLong(TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name());
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumberIdByStandardContactId", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Returns every blocked row of the member whose number is in the list. Returns an empty list
     * when no handle is available or an error occurs.
     */
    @NonNull
    public List<ContentValues> getBlockedNumbers(long currentMemberId, @NonNull List<String> phoneNumberList) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return new ArrayList<>();
        try {
            // Quote and escape every number before it goes into the IN list
            List<String> quotedPhoneNumbers = new ArrayList<>();
            for (String phoneNumber : phoneNumberList) {
                // sqlEscapeString wraps each value in single quotes and doubles any quote inside
                // it, so 55'1 becomes '55''1'. String.valueOf turns a null element into the text
                // null.
                quotedPhoneNumbers.add(DatabaseUtils.sqlEscapeString(String.valueOf(phoneNumber)));
            }
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.allColumns();
            sqb.from();
            sqb.table(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS);
            sqb.where();
            sqb.column(TordaTraNumberColumns.PHONE_NUMBER);
            // An empty input list still puts one quoted literal between the parentheses, so the IN
            // list never has zero items.
            sqb.in(quotedPhoneNumbers.isEmpty() ? "''" : TextUtils.join(",", quotedPhoneNumbers));
            sqb.and();
            sqb.columnEquals(TordaTraNumberColumns.CURRENT_MEMBER_ID, currentMemberId);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), null);
            return cursorToContentValuesList(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getTordaTraNumbers", e);
        } finally {
            dbHelper.release();
        }
        return new ArrayList<>();
    }

    /**
     * Lists the member's blocked numbers with any matching standard contact's id and names,
     * optionally filtered by a keyword. Results are sorted by number, then by last update time.
     */
    @NonNull
    public List<ContentValues> searchBlockedNumbers(long currentMemberId, @NonNull String keyword) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return new ArrayList<>();
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.allColumnsOf("B");
            sqb.comma();
            sqb.aliasedColumns("C", new MemberContactColumns[]{MemberContactColumns.STANDARD_ID,
                    MemberContactColumns.DISPLAY_NAME, MemberContactColumns.DISPLAY_NAME_ALTERNATIVE});
            sqb.from();
            sqb.tableAs(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS, "B");
            // LEFT JOIN with the type test in ON, as in getBlockedNumber, so numbers without a
            // contact are still listed.
            sqb.leftJoin();
            sqb.tableAs(DatabaseTable.TABLE_CONTACTS, "C");
            sqb.on();
            sqb.aliasedColumnsEqual("B", TordaTraNumberColumns.PHONE_NUMBER, "C", MemberContactColumns.PHONE_NUMBER);
            sqb.and();
            sqb.aliasedColumnsEqual("B", TordaTraNumberColumns.CURRENT_MEMBER_ID, "C", MemberContactColumns.CURRENT_MEMBER_ID);
            sqb.and();
            sqb.aliasedColumnEquals("C", MemberContactColumns.TYPE, ContactInfo.ContactSecurity.Standard.ordinal());
            sqb.where();
            sqb.aliasedColumnEquals("B", TordaTraNumberColumns.CURRENT_MEMBER_ID, currentMemberId);
            sqb.and();
            // Keeps rows whose contact is not deleted, plus rows with no contact at all, where the
            // LEFT JOIN left STANDARD_ID null.
            sqb.append("(");
            sqb.aliasedColumnIs("C", MemberContactColumns.IS_DELETED, false);
            sqb.or();
            sqb.aliasedColumnIsNull("C", MemberContactColumns.STANDARD_ID);
            sqb.append(")");
            // Stays empty when there is no keyword, which matches a query with no placeholders.
            String[] args = {};
            if (!keyword.isEmpty()) {
                // Wraps the keyword for a contains match, so 555 becomes %555%; any % or _ the
                // caller passes also acts as a LIKE wildcard. The same value fills all three
                // placeholders, in the order of the three LIKE tests below.
                keyword = "%" + keyword + "%";
                args = new String[]{keyword, keyword, keyword};
                sqb.and();
                sqb.append("(");
                sqb.aliasedColumn("B", TordaTraNumberColumns.PHONE_NUMBER);
                sqb.append(" LIKE ?");
                sqb.or();
                sqb.aliasedColumn("C", MemberContactColumns.DISPLAY_NAME);
                sqb.append(" LIKE ?");
                sqb.or();
                sqb.aliasedColumn("C", MemberContactColumns.DISPLAY_NAME_ALTERNATIVE);
                sqb.append(" LIKE ?");
                sqb.append(")");
            }
            sqb.orderBy();
            sqb.aliasedColumn("B", TordaTraNumberColumns.PHONE_NUMBER);
            sqb.thenBy();
            sqb.aliasedColumn("B", TordaTraNumberColumns.LAST_UPDATED_TIME);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), args);
            return cursorToContentValuesList(cursor);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getListTordaTraNumbers", e);
        } finally {
            dbHelper.release();
        }
        return new ArrayList<>();
    }

    /**
     * Finds the conversation of the member's standard contact whose phone field equals the number
     * exactly. Unlike the standard-contact lookups above, it does not search inside a field that
     * holds several numbers.
     */
    @Nullable
    public Long getStandardConversationIdByPhoneNumber(long currentMemberId, @NonNull String phoneNumber) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return null;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.aliasedColumn("CONV", ConversationColumns.CONVERSATION_ID);
            sqb.from();
            sqb.tableAs(DatabaseTable.TABLE_CONTACTS, "CONTACT");
            sqb.innerJoin();
            sqb.tableAs(DatabaseTable.TABLE_CONVERSATION, "CONV");
            sqb.on();
            // Conversations are linked through the contact's standard id, so a contact with no
            // conversation yields no row and the method returns null.
            sqb.aliasedColumnsEqual("CONTACT", MemberContactColumns.STANDARD_ID, "CONV", ConversationColumns.STANDARD_CONTACT_ID);
            sqb.where();
            sqb.aliasedColumnEqualsParameter("CONTACT", MemberContactColumns.PHONE_NUMBER);
            sqb.and();
            sqb.aliasedColumnEquals("CONTACT", MemberContactColumns.TYPE, ContactInfo.ContactSecurity.Standard.ordinal());
            sqb.and();
            sqb.aliasedColumnEquals("CONTACT", MemberContactColumns.CURRENT_MEMBER_ID, currentMemberId);
            Cursor cursor = db.rawQuery(sqb.sql.toString(), new String[]{phoneNumber});
            ContentValues contentValues = cursorToSingleContentValues(cursor);
            if (contentValues == null)
                return null;
            return contentValues.getAsLong(ConversationColumns.CONVERSATION_ID.name());
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "getStandardConversationIdByRecipientPhoneNumber", e);
        } finally {
            dbHelper.release();
        }
        return null;
    }

    /**
     * Acquires its own handle for a one-off check; returns false also when no handle is available.
     */
    public boolean exists(long id) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db == null)
            return false;
        try {
            return existsInDatabase(db, id);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "isExist", e);
        } finally {
            dbHelper.release();
        }
        return false;
    }

    /**
     * Checks by id on the caller's handle across all members. It closes the cursor itself because
     * no other code receives it. On a query error it logs and returns false, so applyBatch then
     * treats the row as absent and inserts it.
     */
    public final boolean existsInDatabase(@NonNull SQLiteDatabase db, long id) {
        Cursor cursor = null;
        boolean isExists = false;
        try {
            SqlQueryBuilder sqb = new SqlQueryBuilder();
            sqb.select();
            sqb.column(TordaTraNumberColumns._id);
            sqb.from();
            sqb.table(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS);
            sqb.where();
            sqb.columnEquals(TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID, id);
            cursor = db.rawQuery(sqb.sql.toString(), null);
            isExists = cursor.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "isExist(db)", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }

    // UPDATE

    public final boolean updateBlockedNumber(@NonNull SQLiteDatabase db, @NonNull TordaTraNumber blockedNumber) {
        // Overwrites the row that matches both the entity's id and its current member id with all
        // of the entity's content values. Returns true only if at least one row changed.
        int update = 0;
        try {
            final String WHERE_CLAUSE = TordaTraNumberColumns.BLOCKED_PHONE_NUMBER_ID.name() + "=? AND "
                    + TordaTraNumberColumns.CURRENT_MEMBER_ID.name() + "=?";
            update = db.update(DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name(), blockedNumber.toContentValues(), WHERE_CLAUSE, new String[]{
                    String.valueOf(blockedNumber.getId()), String.valueOf(blockedNumber.getCurrentMemberId())
            });
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, null, "update BlockedNumber", e);
            return false;
        }
        return update > 0;
    }
}
