/*
 * Reads, writes and trims rows of the logs table through a database handle taken from the
 * inherited dbHelper. Each data method acquires the handle and, when it is non-null, releases it
 * in a finally block, so the release happens whether the body returns or throws. clearOldLogs,
 * insertLog and the filter form of deleteLogs run inside a transaction that commits only after
 * setTransactionSuccessful. Level and section are stored as enum ordinals and CREATED_TIME as
 * epoch milliseconds, which the filters in deleteLogs, queryHistory and clearOldLogs rely on.
 * Errors are caught and turned into null, false or an empty list, mostly after being logged.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.LogEntry;
import app.model3.LogLevel2;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LogDao extends SecureLineDb {

    public static final String TAG = "g0";
    public static LogDao instance;

    /**
     * Row ceiling used by clearOldLogs: after the age delete, rows above this count are trimmed,
     * lowest _id first.
     */
    public final int MAX_LOGS = 10_000;
    public final int CLEANUP_TARGET = 6_000;

    public final int BATCH_SIZE = 500;

    public LogDao() throws NullPointerException {
    }

    /**
     * getInstance is synchronized, so concurrent first calls still create a single LogDao.
     */
    public synchronized static LogDao getInstance() {
        if (instance == null) {
            instance = new LogDao();
        }
        return instance;
    }

    /**
     * Trims the logs in one transaction, first by age and then by count. timeFrom must be in epoch
     * milliseconds to match the CREATED_TIME that insertLog writes; null skips the age step. It
     * returns false only when a step throws, in which case endTransaction rolls back both deletes.
     * Otherwise it returns true, and a null handle also gives true.
     */
    @Deprecated
    public boolean clearOldLogs(@Nullable Long timeFrom,
                                int amount) {

        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            try {
                db.beginTransaction();
                if (timeFrom != null) {
                    final StringBuilder builder = new StringBuilder();
                    builder.append(DatabaseTable.LogColumns.CREATED_TIME.name()).append(" < ").
                            append(timeFrom);
                    String clause = builder.toString();
                    // Deletes every row older than timeFrom; for example, timeFrom 1000 removes
                    // rows whose CREATED_TIME is 999 or less.
                    int numRows = db.delete(DatabaseTable.TABLE_LOGS.name(), clause, null);
                    LogHelper.debugCategorized(TAG, null, "deleteOldLogs: removed records by retention time=" + numRows);
                }

                final String logCountSql = "SELECT COUNT(*) FROM " +
                        DatabaseTable.TABLE_LOGS.name();
                int currentCount = 0;
                // The count is taken after the age delete inside the same transaction, so rows
                // just removed are not counted.
                Cursor countCursor = db.rawQuery(logCountSql, null);
                if (countCursor.moveToFirst()) {
                    currentCount = countCursor.getInt(0);
                }
                countCursor.close();

                LogHelper.debugCategorized(TAG, null, "deleteOldLogs: Logs size=" +
                        currentCount + "." + "Limit=" + MAX_LOGS);

                // Example: 10,250 rows after the age step give LIMIT 250, so the subquery picks
                // the 250 smallest _id values and exactly 10,000 rows remain; at 10,000 or fewer
                // rows nothing is removed.
                if (currentCount > MAX_LOGS) {
                    // Remove the oldest records that exceed the limit
                    final StringBuilder where = new StringBuilder();
                    where.append(DatabaseTable.LogColumns._id.name()).append(" IN ");
                    where.append("( SELECT ").append(DatabaseTable.LogColumns._id.name()).append(" ");
                    where.append("FROM ").append(DatabaseTable.TABLE_LOGS.name()).append(" ");
                    where.append("ORDER BY ").append(DatabaseTable.LogColumns._id.name()).append(" ");
                    where.append("ASC LIMIT ").append(currentCount - MAX_LOGS).append(")");
                    final String whereClause = where.toString();
                    final int numRows = db.delete(
                            DatabaseTable.TABLE_LOGS.name(),
                            whereClause,
                            null);
                    LogHelper.debugCategorized(TAG, null, "deleteOldLogs: removed records by limit=" + numRows);
                } else {
                    LogHelper.debugCategorized(TAG, null, "deleteOldLogs: Logs limit is not reached");
                }
                // Marks the transaction for commit; without this call, the endTransaction in
                // finally rolls back both deletes.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "clearByLimitAndDate", e);
                return false;
            } finally {
                // Runs even after the catch returns false, so the transaction is closed and the
                // handle released on every path.
                db.endTransaction();
                dbHelper.release();
            }
        }
        return true;
    }

    /**
     * The level and section filters are ANDed. If both are null, every row is deleted. Stored
     * values are enum ordinals, so reordering LogLevel2 or LogCategory constants changes which rows
     * match. It returns true only when at least one row was deleted.
     */
    @Deprecated
    public boolean deleteLogs(@Nullable LogLevel2 logLevel,
                              @Nullable LogCategory logSection) {
        String where = "";
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            try {
                db.beginTransaction();

                where = logLevel == null
                        ? ""
                        : " WHERE " + DatabaseTable.LogColumns.LEVEL.name() +
                        "=" + logLevel.ordinal();

                // With a level set, the section is joined with AND; otherwise it opens the WHERE
                // clause. For example, level ordinal 2 and section ordinal 1 give DELETE FROM
                // TABLE_LOGS WHERE LEVEL=2 AND SECTION=1.
                if (logSection != null) {
                    where += where.isEmpty()
                            ? " WHERE " + DatabaseTable.LogColumns.SECTION.name() +
                            "=" + logSection.ordinal()
                            : " AND " + DatabaseTable.LogColumns.SECTION.name() +
                            "=" + logSection.ordinal();
                }

                final String sql = "DELETE FROM " +
                        DatabaseTable.TABLE_LOGS.name() +
                        where;
                final SQLiteStatement deleteStmt = db.compileStatement(sql);
                int rows = deleteStmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                // Returning here still runs the finally block, so endTransaction commits before
                // the handle is released; an exception skips setTransactionSuccessful and falls
                // through to false.
                return rows > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "delete all log info error", e);
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
        }
        return false;
    }

    /**
     * Deletes the rows whose _id lies between firstId and lastId, both included. It returns true
     * only when at least one row was deleted.
     */
    @Deprecated
    public boolean deleteLogs(long firstId, long lastId) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            try {
                final String sql = "DELETE FROM " + DatabaseTable.TABLE_LOGS.name() + " WHERE " +
                        DatabaseTable.LogColumns._id.name() + " BETWEEN ? AND ?";
                // A single statement runs with no transaction, and the two ? slots are bound by
                // position. Example: 5 and 9 delete ids 5 through 9; if firstId exceeds lastId,
                // BETWEEN matches no row and false is returned.
                final SQLiteStatement deleteStmt = db.compileStatement(sql);
                deleteStmt.bindLong(1, firstId);
                deleteStmt.bindLong(2, lastId);
                return deleteStmt.executeUpdateDelete() > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "delete log range error", e);
            } finally {
                dbHelper.release();
            }
        }
        return false;
    }

    /**
     * Builds a SELECT over the logs table from the filters and returns the rows as ContentValues,
     * or null when the handle is null or the query throws. The handle is acquired before the SQL
     * text is built.
     */
    @Deprecated
    @Nullable
    public ArrayList<ContentValues> queryHistory(boolean onlyImportantLogs,
                                                 @Nullable LogLevel2 logLevel,
                                                 @Nullable LogCategory logSection,
                                                 @Nullable Integer limit) {

        SQLiteDatabase db = dbHelper.acquire();

        StringBuilder builder1 = new StringBuilder();

        // The important-levels filter matches WARNING, ERROR or INFO. A non-null logLevel then
        // replaces this whole clause instead of narrowing it, so onlyImportantLogs has no effect
        // once a level is given.
        String where = onlyImportantLogs
                ? " WHERE (" +
                DatabaseTable.LogColumns.LEVEL.name() + " = " + // WARNING OR ERROR OR INFO
                LogLevel2.WARNING.ordinal() +
                " OR " +
                DatabaseTable.LogColumns.LEVEL.name() + " = " +
                LogLevel2.ERROR.ordinal() +
                " OR " +
                DatabaseTable.LogColumns.LEVEL.name() + "=" +
                LogLevel2.INFO.ordinal() +
                ")"
                : "";

        where = logLevel == null
                ? where
                : " WHERE " +
                DatabaseTable.LogColumns.LEVEL.name() +
                "=" + logLevel.ordinal();

        // The section is added with AND after a level or important-levels filter, or it opens the
        // WHERE clause when there is none.
        if (logSection != null) {
            where += where.isEmpty()
                    ? " WHERE " + DatabaseTable.LogColumns.SECTION.name() +
                    "=" + logSection.ordinal()
                    : " AND " + DatabaseTable.LogColumns.SECTION.name() +
                    "=" + logSection.ordinal();
        }

        builder1.append("SELECT * FROM ").append(DatabaseTable.TABLE_LOGS.name()).append(where);

        String sql = builder1.toString();
        // With a limit, the filtered query becomes a subquery ordered by _id descending and cut to
        // limit rows, and the outer query restores ascending _id order. Example: limit 3 over ids
        // 1 to 10 returns 8, 9, 10.
        if (limit != null) {
            String sql2 = builder1.toString();
            final StringBuilder builder = new StringBuilder();
            builder.append("SELECT * FROM (").append(sql2).append(" ORDER BY ");
            final String idCol = DatabaseTable.LogColumns._id.name();
            builder.append(idCol).append(" DESC LIMIT ").append(limit).append(")");
            builder.append(" ORDER BY ").append(idCol);

            sql = builder.toString();
        }

        if (db != null) {
            // Stays null if rawQuery or the conversion throws, so callers must handle null as well
            // as an empty list.
            ArrayList<ContentValues> logContentItems = null;
            try {
                Cursor cursor = db.rawQuery(sql, null);
                logContentItems = BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllHistory", e);
            } finally {
                dbHelper.release();
            }
            return logContentItems;
        } else return null;
    }

    /**
     * Returns {smallest _id, largest _id} from two single-row queries, or null when the table is
     * empty, the handle is null or a query throws.
     */
    @Deprecated
    @Nullable
    public Long[] getFirstLastLogId() {
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            Cursor cursor;
            Long firstEntryId = null;
            Long lastEntryId = null;
            try {
                final DatabaseTable.LogColumns id = DatabaseTable.LogColumns._id;
                final DatabaseTable logs = DatabaseTable.TABLE_LOGS;
                cursor = db.rawQuery("SELECT " + id.name() + " FROM " + logs.name() +
                        " ORDER BY " + id.name() + " " + "ASC LIMIT 1", null);
                if (cursor.moveToFirst()) {
                    firstEntryId = cursor.getLong(0);
                }
                cursor.close();

                cursor = db.rawQuery("SELECT " + id.name() + " FROM " + logs.name() +
                        " ORDER BY " + id.name() + " " + "DESC LIMIT 1", null);
                if (cursor.moveToFirst()) {
                    lastEntryId = cursor.getLong(0);
                }
                cursor.close();

                // The two ids are null together only when the table is empty; a single row gives
                // the same id twice, for example {7, 7}.
                if (firstEntryId != null && lastEntryId != null) {
                    return new Long[]{firstEntryId, lastEntryId};
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getFirstLastLogId", e);
            } finally {
                dbHelper.release();
            }
        }
        return null;
    }

    /**
     * Looks up one row by _id, with the id written directly into the SQL; the result stays null
     * when the handle is null or the query throws.
     */
    @Deprecated
    @Nullable
    public ContentValues getLogItem(long id) {
        SQLiteDatabase db = dbHelper.acquire();
        ContentValues cv = null;
        if (db != null) {
            try {
                final DatabaseTable table = DatabaseTable.TABLE_LOGS;
                final DatabaseTable.LogColumns _id = DatabaseTable.LogColumns._id;
                String sql = "SELECT * FROM " + table.name() + " WHERE " + _id.name() + "=" + id;
                Cursor cursor = db.rawQuery(sql, null);
                cv = BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "get Log item", e);
            } finally {
                dbHelper.release();
            }
        }
        return cv;
    }

    /**
     * Returns at most amount rows whose _id is at least startId. For example, startId 100 and
     * amount 50 give up to 50 rows with ids from 100 upward; the query has no ORDER BY.
     */
    @Deprecated
    @Nullable
    public ArrayList<ContentValues> getPagedLogs(long startId, int amount) {
        SQLiteDatabase db = dbHelper.acquire();
        ArrayList<ContentValues> data = null;
        if (db != null) {
            try {
                final DatabaseTable table = DatabaseTable.TABLE_LOGS;
                final DatabaseTable.LogColumns _id = DatabaseTable.LogColumns._id;
                String sql = "SELECT * FROM " + table.name() + " WHERE " + _id.name() + ">=" + startId + " LIMIT " + amount;
                Cursor cursor = db.rawQuery(sql, null);
                data = BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getPagedLogs", e);
            } finally {
                dbHelper.release();
            }
        }
        return data;
    }

    /**
     * Unlike the deprecated readers, this never returns null: a null handle or a failed query
     * yields a new empty list.
     */
    @NonNull
    public List<ContentValues> getLatestLogs(int amount) {
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            String query;
            try {
                final String tableName = DatabaseTable.TABLE_LOGS.name();
                final String idColumn = DatabaseTable.LogColumns._id.name();
                // Take the newest entries, then return them in ascending order
                query = "SELECT * FROM  (SELECT * FROM " + tableName + " ORDER BY " + idColumn
                        + " DESC LIMIT " + amount + ") AS tmp ORDER BY " + idColumn + " ASC ";
                Cursor cursor = db.rawQuery(query, null);
                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getTheLatestLogs", e);
            } finally {
                dbHelper.release();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Inserts one row stamped with the current time in epoch milliseconds. The transaction is
     * marked successful only when insert returns a positive row id; insert reports failure as -1,
     * which leaves the row rolled back. When onlyEntry is false the result is null even after a
     * successful insert; when it is true, the new id is added to the same ContentValues, which is
     * then wrapped in a LogEntry.
     */
    @Nullable
    @Deprecated
    public LogEntry insertLog(int logLevelId,
                              int logSectionId,
                              String logTag,
                              String log,
                              boolean onlyEntry) {
        LogEntry entry = null;
        ContentValues contentValuesLog;
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            try {
                db.beginTransaction();
                contentValuesLog = new ContentValues();
                final long timestamp = System.currentTimeMillis();
                contentValuesLog.put(DatabaseTable.LogColumns.CREATED_TIME.name(), timestamp);
                contentValuesLog.put(DatabaseTable.LogColumns.LEVEL.name(), logLevelId);
                contentValuesLog.put(DatabaseTable.LogColumns.SECTION.name(), logSectionId);
                contentValuesLog.put(DatabaseTable.LogColumns.TAG.name(), logTag);
                contentValuesLog.put(DatabaseTable.LogColumns.LOG.name(), log);

                final DatabaseTable table = DatabaseTable.TABLE_LOGS;
                final long id = db.insert(table.name(), null, contentValuesLog);
                if (id > 0) {
                    db.setTransactionSuccessful();
                    if (onlyEntry) {
                        final DatabaseTable.LogColumns idColumn = DatabaseTable.LogColumns._id;
                        contentValuesLog.put(idColumn.name(), id);
                        entry = new LogEntry(contentValuesLog);
                    }
                }
            } catch (Exception e) {
                // Any exception yields null, and nothing is logged here.
                entry = null;
            } finally {
                // endTransaction is skipped when no transaction is open, for example when
                // beginTransaction itself threw.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                dbHelper.release();
            }
        }
        return entry;
    }

    /**
     * Counts rows with COUNT(_id): the result is 0 for an empty table and null when the handle is
     * null or the query throws.
     */
    @Deprecated
    @Nullable
    public Integer getLogsSize() {

        Integer size = null;
        SQLiteDatabase db = dbHelper.acquire();
        if (db != null) {
            try {
                final DatabaseTable table = DatabaseTable.TABLE_LOGS;
                Cursor cursor = db.rawQuery("SELECT COUNT(" +
                        DatabaseTable.LogColumns._id.name() +
                        ") FROM " + table.name(), null);
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "logsSize", e);
            } finally {
                dbHelper.release();
            }
        }
        return size;
    }

}
