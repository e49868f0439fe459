/*
 * Base data-access class that runs SQLite reads, writes, deletes and schema creation against a
 * database taken from a shared DatabaseHolder. Instance methods that open the database call
 * connection.acquire(), skip their work when that yields null, and call connection.release() in a
 * finally block. insertRecord and insertRowWithoutClose instead work on a database the caller
 * already holds. Query methods turn cursors into ContentValues lists through the static helpers,
 * which close the cursor. Methods that open the database catch and log errors, so callers see
 * failure only as a default result: 0, false or null.
 */
package app.contacts8;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model3.HistoryBean;
import app.model3.LogCategory;
import app.util2.Pair2;
import dbmigration.MigrationLogger;

import java.util.ArrayList;

public abstract class BaseDao {
    /**
     * Log tag passed to each LogHelper and MigrationLogger call in this class.
     */
    public static final String TAG = "c";
    /**
     * Integer encodings of false (0) and true (1), returned by booleanToInt.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    /**
     * Source of the database for every instance method that acquires one. It is public and
     * non-final, so it can be replaced after construction.
     */
    public DatabaseHolder connection;

    public BaseDao(DatabaseHolder connection) throws NullPointerException {
        this.connection = connection;
    }

    /**
     * Copies each row of the cursor into its own ContentValues, in cursor order, and always closes
     * the cursor, so the caller must not read it afterwards. An empty cursor gives an empty list,
     * and the returned list is never null.
     */
    @NonNull
    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor cursor) {
        final ArrayList<ContentValues> cursorValuesList = new ArrayList<>();
        try {
            if (cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so it must be moved to the first row
                // before the do-while reads that row and then advances.
                cursor.moveToFirst();

                do {
                    ContentValues rowData = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, rowData);
                    cursorValuesList.add(rowData);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            // The error is logged and swallowed: the finally block still closes the cursor, and
            // the rows copied before the failure are returned.
            LogHelper.logErrorWithException(TAG, null, "cursorToContentValues", err);
        } finally {
            cursor.close();
        }
        return cursorValuesList;
    }

    /**
     * Reads only the first row and ignores any others. Returns null for an empty cursor. The
     * cursor is closed in every case.
     */
    @Nullable
    public static ContentValues cursorToSingleContentValues(@NonNull Cursor cursor) {
        ContentValues rowData = null;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                rowData = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, rowData);
            }
        } catch (Exception err) {
            LogHelper.logErrorWithException(TAG, null, "cursorToSingleContentValues", err);
        } finally {
            cursor.close();
        }
        return rowData;
    }

    /**
     * Builds a parameterised LIKE fragment and its bound argument for a substring match. Example:
     * "50%_off" gives the argument "%50\%\_off%" and the fragment " LIKE ? ESCAPE '\' ". The
     * spaces at both ends of the fragment let it be appended straight after a column name.
     */
    public static Pair2<String, String> buildLikeParts(@NonNull String value) {
        Pair2<String, String> result = new Pair2<>();
        // The replacement is written with four backslashes because Java string syntax and
        // replaceAll's replacement syntax each consume one level, leaving a single backslash
        // before the %.
        value = value.replaceAll("%", "\\\\%");
        value = value.replaceAll("_", "\\\\_");
        value = value.replaceAll("'", "\\\\'");
        // With ESCAPE '\', a backslash before % or _ makes that character match literally instead
        // of acting as a wildcard.
        result.first = " LIKE ? ESCAPE '\\' ";
        // The surrounding % wildcards make the pattern match the value anywhere inside the column
        // text.
        result.second = "%" + value + "%";
        return result;
    }

    /**
     * Inlines the pattern from buildLikeParts into the fragment instead of binding it as an
     * argument. Example: "ab" becomes " LIKE '%ab%' ESCAPE '\' ", because sqlEscapeString wraps
     * the pattern in single quotes and doubles any quote inside it.
     */
    @Nullable
    public static String buildLikeClause(@NonNull String value) {
        Pair2<String, String> parts = buildLikeParts(value);
        if (parts.first == null || parts.second == null) {
            return null;
        }

        String clause = parts.first;
        // String.replace scans only the original fragment, which has one ?, so a ? inside the
        // inserted pattern is left as it is.
        clause = clause.replace("?", DatabaseUtils.sqlEscapeString(parts.second));
        return clause;
    }

    /**
     * Null-tolerant check: null, zero and negative values all give false.
     */
    public static boolean isPositive(@Nullable Integer number) {
        return number != null && number > 0;
    }

    /**
     * Primitive overload. The boolean is boxed on the way to booleanToInt, so it cannot be null
     * here.
     */
    public static int toInt(boolean value) {
        return booleanToInt(value);
    }

    /**
     * Maps true to STATE_ENABLED (1) and false to STATE_DISABLED (0). The Boolean is unboxed, so a
     * null argument throws NullPointerException.
     */
    public static int booleanToInt(Boolean value) {
        return value ? STATE_ENABLED : STATE_DISABLED;
    }

    /**
     * Creates tableName only if it is absent, always putting an autoincrement integer primary key
     * named BaseColumns._ID first. sql must hold the remaining comma-separated column definitions
     * without parentheses. Example: sql "name text" and table "t" give CREATE TABLE IF NOT EXISTS
     * t (_id integer primary key autoincrement, name text);. An existing table is left unchanged
     * even if its columns differ. Errors are not caught.
     */
    public static void createTable(SQLiteDatabase db, String sql, String tableName) {
        SQLiteStatement stmt =
                db.compileStatement("CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID + " integer primary key autoincrement, " + sql + ");");
        stmt.execute();
    }

    /**
     * Renames a table with ALTER TABLE. Both names go into the SQL text unquoted, and any SQLite
     * error reaches the caller because nothing is caught.
     */
    public static void renameTable(SQLiteDatabase db, String oldName, String newName) {
        SQLiteStatement stmt =
                db.compileStatement("ALTER TABLE " + oldName + " RENAME TO " + newName + ";");
        stmt.execute();
    }

    /**
     * Each subclass returns the name of its own table here.
     */
    public abstract String getTableName();

    /**
     * Deletes rows whose key column equals the bound value and returns how many were removed.
     * value supplies the argument for the single ? placeholder.
     */
    public int deleteRows(String tableName, String key, String[] value) {
        int rowsDeleted = 0;
        String clause = key + " = ?";
        // A null database skips the delete, so 0 is returned.
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                rowsDeleted = db.delete(tableName, clause, value);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "delete", err);
            } finally {
                // Releasing in finally pairs the acquire above even when delete throws, which
                // keeps the holder's acquire and release calls balanced.
                connection.release();
            }
        }
        return rowsDeleted;
    }

    //  delete db...
    public synchronized boolean deleteDatabase(Context context, String dbName) {
        // The connection is released before the file is removed. The method is synchronized on
        // this instance, so concurrent calls on one DAO run one at a time.
        connection.release();
        // Returns true only if Context actually removed the database file.
        return context.deleteDatabase(dbName);
    }

    /**
     * Single-value form of deleteRows: it builds key=? and binds value. key must not be null,
     * because key.equals would throw.
     */
    public int deleteRow(String tableName, String key, String value) {
        int rowsDeleted = 0;
        String clause = null;
        // An empty key returns 0 before any database is acquired, so no delete runs without a
        // column name.
        if (!key.equals("")) {
            clause = key + "=?";
        }
        if (clause == null) {
            return rowsDeleted;
        }
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                rowsDeleted = db.delete(tableName, clause, new String[]{value});
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "deleteRow", err);
            } finally {
                connection.release();
            }
        }
        return rowsDeleted;
    }

    /**
     * Empties every listed table in one transaction and returns true only if all the deletes
     * succeed. Tables are emptied with DELETE FROM, so their schemas remain. If any statement
     * throws, setTransactionSuccessful is never reached, every delete is rolled back, and false is
     * returned. Returns false without doing anything when the database is unavailable.
     */
    public boolean deleteAllData(boolean bDeleteHistory) {
        boolean bDone = false;
        SQLiteDatabase db = connection.acquire();
        SQLiteStatement statement;
        if (db != null) {
            try {
                // One transaction ties all the DELETE statements together. The finally block
                // always ends the transaction and releases the connection.
                db.beginTransaction();
                String table_call = "DELETE FROM " + DatabaseTable.TABLE_CALL.name();
                statement = db.compileStatement(table_call);
                // executeUpdateDelete returns a row count, which is ignored. Only an exception
                // changes the outcome.
                statement.executeUpdateDelete();

                String table_conversation = "DELETE FROM " + DatabaseTable.TABLE_CONVERSATION.name();
                statement = db.compileStatement(table_conversation);
                statement.executeUpdateDelete();

                String table_call_contact = "DELETE FROM " + DatabaseTable.TABLE_CALL_CONTACT.name();
                statement = db.compileStatement(table_call_contact);
                statement.executeUpdateDelete();

                String table_msg = "DELETE FROM " + DatabaseTable.TABLE_MSG.name();
                statement = db.compileStatement(table_msg);
                statement.executeUpdateDelete();

                String table_draft_msg = "DELETE FROM " + DatabaseTable.TABLE_DRAFT_MSG.name();
                statement = db.compileStatement(table_draft_msg);
                statement.executeUpdateDelete();

                String table_quick_message = "DELETE FROM " + DatabaseTable.TABLE_QUICK_MESSAGE.name();
                statement = db.compileStatement(table_quick_message);
                statement.executeUpdateDelete();

                String table_voicemails = "DELETE FROM " + DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name();
                statement = db.compileStatement(table_voicemails);
                statement.executeUpdateDelete();

                String table_files = "DELETE FROM " + DatabaseTable.TABLE_FILES.name();
                statement = db.compileStatement(table_files);
                statement.executeUpdateDelete();

                String table_contacts = "DELETE FROM " + DatabaseTable.TABLE_CONTACTS.name();
                statement = db.compileStatement(table_contacts);
                statement.executeUpdateDelete();

                String table_participant = "DELETE FROM " + DatabaseTable.TABLE_PARTICIPANT.name();
                statement = db.compileStatement(table_participant);
                statement.executeUpdateDelete();

                String table_message_receipt = "DELETE FROM " + DatabaseTable.TABLE_MESSAGE_RECIPIENT.name();
                statement = db.compileStatement(table_message_receipt);
                statement.executeUpdateDelete();

                String table_groups = "DELETE FROM " + DatabaseTable.TABLE_GROUPS.name();
                statement = db.compileStatement(table_groups);
                statement.executeUpdateDelete();

                String table_groups_contacts = "DELETE FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name();
                statement = db.compileStatement(table_groups_contacts);
                statement.executeUpdateDelete();

                String table_mobile_number_metadata = "DELETE FROM " + DatabaseTable.TABLE_MBN_METADATA.name();
                statement = db.compileStatement(table_mobile_number_metadata);
                statement.executeUpdateDelete();

                String table_mbn_related_numbers = "DELETE FROM " + DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name();
                statement = db.compileStatement(table_mbn_related_numbers);
                statement.executeUpdateDelete();


                String table_contacts_metadata = "DELETE FROM " + DatabaseTable.TABLE_CONTACTS_METADATA.name();
                statement = db.compileStatement(table_contacts_metadata);
                statement.executeUpdateDelete();

                String table_member_accounts_full_info = "DELETE FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name();
                statement = db.compileStatement(table_member_accounts_full_info);
                statement.executeUpdateDelete();

                String table_last_update = "DELETE FROM " + DatabaseTable.TABLE_LAST_UPDATE.name();
                statement = db.compileStatement(table_last_update);
                statement.executeUpdateDelete();

                String table_module_last_sync = "DELETE FROM " + DatabaseTable.TABLE_MODULE_LAST_SYNC.name();
                statement = db.compileStatement(table_module_last_sync);
                statement.executeUpdateDelete();

                String table_timezone = "DELETE FROM " + DatabaseTable.TABLE_TIME_ZONES.name();
                statement = db.compileStatement(table_timezone);
                statement.executeUpdateDelete();

                String table_configuration = "DELETE FROM " + DatabaseTable.TABLE_CONFIGURATION.name();
                statement = db.compileStatement(table_configuration);
                statement.executeUpdateDelete();

                String table_scheduled_messages = "DELETE FROM " + DatabaseTable.TABLE_SCHEDULED_MSG.name();
                statement = db.compileStatement(table_scheduled_messages);
                statement.executeUpdateDelete();

                String table_scheduled_message_recipient = "DELETE FROM " + DatabaseTable.TABLE_SCHEDULED_MSG_RECIPIENT.name();
                statement = db.compileStatement(table_scheduled_message_recipient);
                statement.executeUpdateDelete();

                String table_automatic_replies = "DELETE FROM " + DatabaseTable.TABLE_AUTOMATIC_REPLIES.name();
                statement = db.compileStatement(table_automatic_replies);
                statement.executeUpdateDelete();

                String tableTordaTraNumbers = "DELETE FROM " + DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name();
                statement = db.compileStatement(tableTordaTraNumbers);
                statement.executeUpdateDelete();

                String table_messaging_template = "DELETE FROM " + DatabaseTable.TABLE_MESSAGING_TEMPLATES.name();

                statement = db.compileStatement(table_messaging_template);
                statement.executeUpdateDelete();

                String table_provision_channel_phone_number = "DELETE FROM " + DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER.name();
                statement = db.compileStatement(table_provision_channel_phone_number);
                statement.executeUpdateDelete();

                String table_licenses = "DELETE FROM " + DatabaseTable.TABLE_LICENSES.name();
                statement = db.compileStatement(table_licenses);
                statement.executeUpdateDelete();

                // The history table is cleared on every call, unlike the logs, push tokens and
                // event logs below.
                String table_history = "DELETE FROM " + DatabaseTable.TABLE_HISTORY.name();
                statement = db.compileStatement(table_history);
                statement.executeUpdateDelete();

                String table_exchange_contact_folder = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name();
                statement = db.compileStatement(table_exchange_contact_folder);
                statement.executeUpdateDelete();

                String table_exchange_contact = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_CONTACT.name();
                statement = db.compileStatement(table_exchange_contact);
                statement.executeUpdateDelete();

                String table_exchange_contact_phone = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name();
                statement = db.compileStatement(table_exchange_contact_phone);
                statement.executeUpdateDelete();

                String table_exchange_contact_email = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name();
                statement = db.compileStatement(table_exchange_contact_email);
                statement.executeUpdateDelete();

                String table_outlook_category = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name();
                statement = db.compileStatement(table_outlook_category);
                statement.executeUpdateDelete();

                String table_contact_category = "DELETE FROM " + DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name();
                statement = db.compileStatement(table_contact_category);
                statement.executeUpdateDelete();
                // Logged only once all the unconditional deletes have run without throwing.
                LogHelper.debugCategorized(TAG, LogCategory.General, "LogoutData: Delete Data");

                // Logs, push tokens and event logs are cleared only when the caller passes true;
                // otherwise they survive.
                if(bDeleteHistory) {
                    LogHelper.debugCategorized(TAG, LogCategory.General, "LogoutData: Delete History Data");
                    String table_logs = "DELETE FROM " + DatabaseTable.TABLE_LOGS.name();
                    statement = db.compileStatement(table_logs);
                    statement.executeUpdateDelete();

                    String table_push_token = "DELETE FROM " + DatabaseTable.TABLE_PUSH_TOKEN.name();
                    statement = db.compileStatement(table_push_token);
                    statement.executeUpdateDelete();

                    String table_event_logs = "DELETE FROM " + DatabaseTable.TABLE_EVENT_LOGS.name();
                    statement = db.compileStatement(table_event_logs);
                    statement.executeUpdateDelete();

                }

                // Marks the transaction for commit. This line is reached only when every preceding
                // delete ran without throwing.
                db.setTransactionSuccessful();

                // bDone is set after the commit is marked. An exception before this point leaves
                // it false.
                bDone = true;
            }  catch (Exception err) {
                LogHelper.errorWithException(TAG, "destroyDB error", err);
            } finally {
                // Commits if the transaction was marked successful, and otherwise rolls back every
                // delete above.
                db.endTransaction();
                connection.release();
            }
        }
        return bDone;
    }

    /**
     * Drops the table if it is present. IF EXISTS turns a missing table into a no-op instead of an
     * error; other failures are logged and swallowed.
     */
    public void dropTable(String tableName) {
        String clause = "DROP TABLE IF EXISTS " + tableName;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                SQLiteStatement statement = db.compileStatement(clause);
                statement.execute();
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "dropTable", err);
            } finally {
                connection.release();
            }
        }
    }

    /**
     * Returns all columns of the rows whose key column equals value. Returns null when the
     * database is unavailable or the query throws, and an empty list when nothing matches.
     */
    public ArrayList<ContentValues> queryByEquality(String tableName, String key, Object value) {
        ArrayList<ContentValues> cursorValuesList = null;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                String clause = "SELECT * FROM " + tableName + " WHERE " + key + " = ?";
                // The value is bound through String.valueOf, so a null value is bound as the text
                // "null" and 5 as "5".
                final Cursor cursor = db.rawQuery(clause, new String[]{String.valueOf(value)});
                cursorValuesList = cursorToContentValuesList(cursor);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "getValueByCriteria", err);
            } finally {
                connection.release();
            }
        }
        return cursorValuesList;
    }

    /**
     * Returns all columns of the rows selected by a caller-written clause, with params bound to
     * its ? placeholders in order. Returns null when the database is unavailable or the query
     * fails.
     */
    public ArrayList<ContentValues> queryByWhereClause(String tableName, String clause, String[] params) {
        ArrayList<ContentValues> cursorValuesList = null;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                // clause is appended directly after the table name, so it must start with a space,
                // e.g. " WHERE a=? AND b=?" with params {"1","2"}. An empty clause selects every
                // row.
                String command = "SELECT * FROM " + tableName + clause;
                final Cursor cursor = db.rawQuery(command, params);
                cursorValuesList = cursorToContentValuesList(cursor);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "getValueByCriteria", err);
            } finally {
                connection.release();
            }
        }
        return cursorValuesList;
    }

    /**
     * Returns the new row id from insert, which itself returns -1 when the insert fails. A result
     * of 0 means the database was unavailable or insert threw.
     */
    public long insertRow(String tableName, ContentValues data) {
        long result = 0;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                // With a null nullColumnHack, an empty ContentValues names no column, so the
                // insert fails.
                result = db.insert(tableName, null, data);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "insert", err);
            } finally {
                connection.release();
            }
        }
        return result;
    }

    /**
     * Alias for insertRowWithoutClose. The caller supplies db and keeps ownership of it.
     */
    public long insertRecord(SQLiteDatabase db, String tableName, ContentValues contentValues) {
        return insertRowWithoutClose(db, tableName, contentValues);
    }

    /**
     * Alias for updateRows, with the arguments passed through in the same order.
     */
    public int updateRecords(String tableName, String whereClause, ContentValues values, String[] whereArgs) {
        return updateRows(tableName, whereClause, values, whereArgs);
    }

    /**
     * Inserts on a database the caller already holds and never calls acquire or release, so it can
     * run inside a transaction the caller has open. Returns 0 for a null db or a thrown exception,
     * and insert's own -1 when the insert fails.
     */
    public long insertRowWithoutClose(SQLiteDatabase db, String tableName, ContentValues contentValues) {
        long result = 0;
        if (db != null) {
            try {
                result = db.insert(tableName, null, contentValues);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "insertWithoutCloseConnection", err);
            }
        }
        return result;
    }

    public boolean isCursorEmpty(@NonNull Cursor cursor) {
        // try-with-resources closes the cursor before returning, so the cursor cannot be read
        // after this check.
        try (Cursor autoClosed = cursor) {
            int size = autoClosed.getCount();
            boolean bIsEmpty = size <= 0;
            return bIsEmpty;
        }
    }

    /**
     * Reports whether the history table has any row for url, whatever its username.
     */
    public boolean isHistoryForUrlExists(String url) {
        SQLiteDatabase db = connection.acquire();
        boolean exist = false;

        String whereClause =  " WHERE " + DatabaseTable.AccountColumns.URL.name() + "=?";
        String command = "SELECT * FROM " + DatabaseTable.TABLE_HISTORY.name() + whereClause;
        if (db != null) {
            try {
                final Cursor cursor = db.rawQuery(command, new String[]{url});
                // Only the row count is needed, so no rows are read before the cursor is closed.
                exist = cursor.getCount() > 0;
                cursor.close();
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "isHistoryForUsernameAndUrlExists", err);
            } finally {
                connection.release();
            }
        }
        return exist;
    }

    /**
     * True only when a single history row matches both username and url.
     */
    public boolean isHistoryForUsernameAndUrlExists(String username, String url) {
        SQLiteDatabase db = connection.acquire();
        boolean exist = false;

        String whereClause =  " WHERE " + DatabaseTable.AccountColumns.USERNAME.name() + "=? AND "
                + DatabaseTable.AccountColumns.URL.name() + "=?";
        String command = "SELECT * FROM " + DatabaseTable.TABLE_HISTORY.name() + whereClause;
        if (db != null) {
            try {
                final Cursor cursor = db.rawQuery(command, new String[]{username, url});
                exist = cursor.getCount() > 0;
                cursor.close();
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "isHistoryForUsernameAndUrlExists", err);
            } finally {
                connection.release();
            }
        }
        return exist;
    }

    /**
     * Also closes the cursor, through isCursorEmpty.
     */
    public boolean isCursorNotEmpty(@NonNull Cursor cursor) {
        return !isCursorEmpty(cursor);
    }

    /**
     * Returns every row of the table, limited to columnNames (all columns when null), with no
     * filter and no ORDER BY. Returns null when the database is unavailable or the query fails.
     */
    public ArrayList<ContentValues> queryColumns(String tableName, String[] columnNames) {
        ArrayList<ContentValues> cursorValuesList = null;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                final Cursor cursor = db.query(tableName, columnNames, null, null, null, null, null);
                // A null cursor gives a null result instead of being passed to
                // cursorToContentValuesList.
                cursorValuesList = cursor != null ? cursorToContentValuesList(cursor) : null;
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "getValueByCriteria", err);
            } finally {
                connection.release();
            }
        }
        return cursorValuesList;
    }

    public ArrayList<ContentValues> selectRowByColumn(String tableName, String columnName, long columnValue) {
        ArrayList<ContentValues> cursorValuesList = null;
        SQLiteDatabase db = connection.acquire();
        // The long is written into the selection text rather than bound: column "_id" and 42 give
        // "_id=42".
        String selection = columnName + "=" + columnValue;
        if (db != null) {
            try {
                // No selection arguments are needed because the value is already in the selection
                // text.
                final Cursor cursor = db.query(tableName, null, selection, null, null, null, null);
                cursorValuesList = cursorToContentValuesList(cursor);
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "selectRowByColumn", err);
            } finally {
                connection.release();
            }
        }
        return cursorValuesList;
    }

    /**
     * Applies values to the rows matching whereClause, with whereArgs bound to its placeholders. A
     * null whereClause updates every row. Returns the number of rows changed, or 0 when the
     * database is unavailable or update throws.
     */
    public int updateRows(String tableName, String whereClause, ContentValues values, String[] whereArgs) {
        int rowsUpdated = 0;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                rowsUpdated = db.update(tableName, values, whereClause, whereArgs);

            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "update", err);
            } finally {
                connection.release();
            }
        }
        return rowsUpdated;
    }

    /**
     * Updates the rows of the given table whose URL matches.
     *
     * @param url        url value for account
     * @param values     new values
     * @param tableName  table to update
     * @return true if at least one row was updated
     */
    public boolean updatePushTokenDetails(String url, ContentValues values, String tableName) {
        boolean bResult = false;
        SQLiteDatabase db = connection.acquire();
        // Matches on URL only, so every row with this URL is updated regardless of its username.
        String whereClause = DatabaseTable.AccountColumns.URL.name()
                + "=?";
        String[] whereArgs = new String[]{url};
        if (db != null) {
            try {

                int rowNumber = db.update(tableName, values, whereClause, whereArgs);
                // Zero matching rows leave the result false, the same as a failed update.
                if (rowNumber > 0) {
                    bResult = true;
                }
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "updatePushTokenDetails", err);
            } finally {
                connection.release();
            }
        }
        return bResult;
    }

    /*
        Updates the rows matching the username and URL of the given history entry
     */
    public boolean updateHistoryInfo(HistoryBean historyBean, ContentValues values, String tableName) {
        boolean bResult = false;
        SQLiteDatabase db = connection.acquire();
        String whereClause = DatabaseTable.AccountColumns.USERNAME.name()
                + "=? AND " + DatabaseTable.AccountColumns.URL.name()
                + "=?";
        // Username first and URL second, matching the order of the placeholders in whereClause.
        String[] whereArgs = new String[]{historyBean.getUsername(), historyBean.getUrl()};
        if (db != null) {
            try {

                int rowNumber = db.update(tableName, values, whereClause, whereArgs);
                if (rowNumber > 0) {
                    bResult = true;
                }

            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "updatePushTokenDetails", err);
            } finally {
                connection.release();
            }
        }
        // Logged after the connection has been released, for both a true and a false result.
        MigrationLogger.logMigration("updateHistoryInfo: ", bResult, TAG, null);
        return bResult;
    }

    /**
     * Updates the rows that match both url and username in the given table. No result is returned,
     * and failures are only logged.
     */
    public void updateSelectedDomainGuidHistoryInfo(String username, String url, ContentValues values, String tableName) {
        SQLiteDatabase db = connection.acquire();
        String whereClause = DatabaseTable.AccountColumns.URL.name()
                + "=? AND " + DatabaseTable.AccountColumns.USERNAME.name()
                + "=?";
        // URL first and username second, matching the order of the placeholders in whereClause.
        String[] whereArgs = new String[]{url, username};
        if (db != null) {
            try {

                db.update(tableName, values, whereClause, whereArgs);

            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "updateSelectedDomainGuidHistoryInfo", err);
            } finally {
                connection.release();
            }
        }
    }

    /**
     * exists, hasResults and hasRows are identical aliases of checkIfExists.
     */
    public boolean exists(String query, String[] whereArgs) {
        return checkIfExists(query, whereArgs);
    }

    public boolean hasResults(String query, String[] whereArgs) {
        return checkIfExists(query, whereArgs);
    }

    public boolean hasRows(String query, String[] whereArgs) {
        return checkIfExists(query, whereArgs);
    }

    /**
     * Alias for isHistoryForUsernameAndUrlExists.
     */
    public boolean hasUserHistory(String username, String url) {
        return isHistoryForUsernameAndUrlExists(username, url);
    }

    /**
     * Runs a complete SQL query supplied by the caller and returns true if it yields at least one
     * row. An unavailable database or any error also gives false, so a failed query cannot be told
     * apart from an empty result.
     */
    public boolean checkIfExists(String query, String[] whereArgs) {
        boolean bResult = false;
        SQLiteDatabase db = connection.acquire();
        if (db != null) {
            try {
                // whereArgs bind to the query's ? placeholders in order. Pass null when the query
                // has none.
                final Cursor cursor = db.rawQuery(query, whereArgs);
                bResult = cursor.getCount() > 0;
                cursor.close();
            } catch (Exception err) {
                LogHelper.logErrorWithException(TAG, null, "checkIfExists", err);
            } finally {
                connection.release();
            }
        }
        return bResult;
    }

    /**
     * Creates every application table on the caller's database through createTable. Running it
     * where the tables already exist changes nothing. It neither acquires nor releases the
     * connection, and SQL errors are not caught. It creates the same set of tables that
     * deleteAllData clears when bDeleteHistory is true, so a table added in one method also needs
     * adding in the other.
     */
    public void createAllTables(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ConversationColumns.createTableSql(), DatabaseTable.TABLE_CONVERSATION.name());
        createTable(db, DatabaseTable.CallColumns.createTableSql(), DatabaseTable.TABLE_CALL.name());
        createTable(db, DatabaseTable.CallContactColumns.createTableSql(), DatabaseTable.TABLE_CALL_CONTACT.name());
        createLogsTable(db);
        createEventLogsTable(db);
        createHistoryTable(db);
        createMsgTable(db);
        createDraftMsgTable(db);
        createFilesTable(db);
        createContactsTable(db);
        createParticipantTable(db);
        createMessageRecipientTable(db);
        createGroupsTable(db);
        createGroupsContactsTable(db);
        createMbnMetadataTable(db);
        createContactsMetadataTable(db);
        createMemberAccountsTable(db);
        createPushTokenTable(db);
        createQuickMessageTable(db);
        createVoicemailMessagesTable(db);
        createLastUpdateTable(db);
        createModuleLastSyncTable(db);
        createTimeZonesTable(db);
        createConfigurationTable(db);
        createTable(db, DatabaseTable.ScheduledMessageColumns.createTableSql(), DatabaseTable.TABLE_SCHEDULED_MSG.name());
        createTable(db, DatabaseTable.ScheduledMessageRecipientColumns.createTableSql(), DatabaseTable.TABLE_SCHEDULED_MSG_RECIPIENT.name());
        createTable(db, DatabaseTable.AutomaticReplyColumns.createTableSql(), DatabaseTable.TABLE_AUTOMATIC_REPLIES.name());
        createTable(db, DatabaseTable.TordaTraNumberColumns.createTableSql(), DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name());
        createTable(db, DatabaseTable.MessagingTemplateColumns.createTableSql(), DatabaseTable.TABLE_MESSAGING_TEMPLATES.name());
        createTable(db, DatabaseTable.ProvisionChannelColumns.createTableSql(), DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER.name());
        createTable(db, DatabaseTable.LicenseColumns.createTableSql(), DatabaseTable.TABLE_LICENSES.name());
        createTable(db, DatabaseTable.ExchangeFolderColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name());
        createTable(db, DatabaseTable.ContactColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_CONTACT.name());
        createTable(db, DatabaseTable.PhoneColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name());
        createTable(db, DatabaseTable.EmailColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name());
        createTable(db, DatabaseTable.CategoryColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name());
        createTable(db, DatabaseTable.FilterColumns.createTableSql(), DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name());
        createTable(db, DatabaseTable.MbnRelatedNumberColumns.createTableSql(), DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name());
    }

    /**
     * Each final create*Table helper pairs one table name with its column definitions, and
     * createAllTables calls every one of them.
     */
    public final void createConfigurationTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ConfigurationColumns.createTableSql(), DatabaseTable.TABLE_CONFIGURATION.name());
    }

    public final void createContactsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.MemberContactColumns.createTableSql(), DatabaseTable.TABLE_CONTACTS.name());
    }

    public final void createContactsMetadataTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ContactMetadataColumns.createTableSql(), DatabaseTable.TABLE_CONTACTS_METADATA.name());
    }

    public final void createDraftMsgTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.DraftMessageColumns.createTableSql(), DatabaseTable.TABLE_DRAFT_MSG.name());
    }

    public final void createEventLogsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.EventLogColumns.createTableSql(), DatabaseTable.TABLE_EVENT_LOGS.name());
    }

    public final void createFilesTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.FileColumns.createTableSql(), DatabaseTable.TABLE_FILES.name());
    }

    public final void createGroupsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.GroupColumns.createTableSql(), DatabaseTable.TABLE_GROUPS.name());
    }

    public final void createGroupsContactsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.GroupContactColumns.createTableSql(), DatabaseTable.TABLE_GROUPS_CONTACTS.name());
    }

    /**
     * The history table uses the AccountColumns definitions, including the USERNAME and URL
     * columns queried by the history lookups above.
     */
    public final void createHistoryTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.AccountColumns.createTableSql(), DatabaseTable.TABLE_HISTORY.name());
    }

    public final void createLastUpdateTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.LastUpdateColumns.createTableSql(), DatabaseTable.TABLE_LAST_UPDATE.name());
    }

    public final void createLogsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.LogColumns.createTableSql(), DatabaseTable.TABLE_LOGS.name());
    }

    public final void createMbnMetadataTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.MbnColumns.createTableSql(), DatabaseTable.TABLE_MBN_METADATA.name());
    }

    public final void createMemberAccountsTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ContactInfoColumns.createTableSql(), DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name());
    }

    public final void createMessageRecipientTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.MessageReceiptColumns.createTableSql(), DatabaseTable.TABLE_MESSAGE_RECIPIENT.name());
    }

    public final void createModuleLastSyncTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ModuleSyncColumns.createTableSql(), DatabaseTable.TABLE_MODULE_LAST_SYNC.name());
    }

    public final void createMsgTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.MessageColumns.createTableSql(), DatabaseTable.TABLE_MSG.name());
    }

    public final void createParticipantTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.ConversationParticipantColumns.createTableSql(), DatabaseTable.TABLE_PARTICIPANT.name());
    }

    public final void createPushTokenTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.PushTokenColumns.createTableSql(), DatabaseTable.TABLE_PUSH_TOKEN.name());
    }

    public final void createQuickMessageTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.QuickMessageColumns.createTableSql(), DatabaseTable.TABLE_QUICK_MESSAGE.name());
    }

    public final void createTimeZonesTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.TimeZoneColumns.createTableSql(), DatabaseTable.TABLE_TIME_ZONES.name());
    }

    /**
     * Still called by createAllTables, and its table is still cleared by deleteAllData, despite
     * the deprecation.
     */
    @Deprecated
    public final void createVoicemailMessagesTable(SQLiteDatabase db) {
        createTable(db, DatabaseTable.UnlistenedColumns.createTableSql(), DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name());
    }
}
