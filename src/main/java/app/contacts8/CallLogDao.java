/*
 * Stores, queries and updates a member's call log in a local SQLite database, across a call table,
 * a call-contact table and a per-member counter table for unlistened voicemails. Most methods open
 * the database through the inherited dbHelper, build SQL from DatabaseTable names and enum
 * ordinals, and close the database in a finally block. Any exception is logged under TAG and
 * turned into a neutral result such as 0, false, null or an empty list. Server entries arrive
 * through addOrUpdateCallLogsList or addOrUpdateCallLogsFromPush, which open one transaction and
 * pass the open database to addOrUpdateCallLog. That method uses getCallRecordByUniqueId to choose
 * between insert and update. The status columns it writes are later changed by the set*Status
 * methods and read back by the count and list queries.
 */
package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.image.CallHelper;

import app.data2.CallsRepository;
import app.db.schema.DatabaseTable;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.model3.CallType;
import app.model3.CallLogEntry;
import app.model3.Contact2;
import app.log.LogHelper;

/**
 * Reuses SecureLineDb for the dbHelper field and the insertRecord and updateRecords helpers. One
 * shared object comes from getDaoInstance, although the public constructor still lets callers
 * create more.
 */
public class CallLogDao extends SecureLineDb {
    /**
     * Log tag passed to every LogHelper call in this class, so all of its errors and warnings can
     * be filtered together.
     */
    public static final String TAG = "h1";
    /**
     * Filled lazily by getDaoInstance. The field is public and not final, so code that reads or
     * assigns it directly skips the synchronized creation path.
     */
    public static CallLogDao instance;

    /**
     * Does no work of its own; setup, including the inherited dbHelper, comes from the
     * SecureLineDb constructor.
     */
    public CallLogDao() throws NullPointerException {

    }

    /**
     * Synchronized, so callers that race through this method share one instance. Only the first
     * call constructs it; later calls return the stored object.
     */
    public static synchronized CallLogDao getDaoInstance() {
        if (instance == null)
            instance = new CallLogDao();
        return instance;
    }

    /**
     * Plain alias for getDaoInstance with the same lazy, synchronized creation.
     */
    public static CallLogDao getInstance13() {
        return getDaoInstance();
    }

    /**
     * Returns one page of the member's call log as joined rows, newest START_DATE first. Each row
     * has call, conversation subject, call-contact and contact columns. When pageSize is 0 there
     * is no LIMIT. With an anchor of 1000 and newOnes true, only calls with START_DATE above 1000
     * come back. With newOnes false and pageSize 20, the next 20 calls older than 1000 come back.
     * Returns an empty list when the database can't be opened or the query throws.
     */
    @NonNull
    public List<ContentValues> queryCallLogs(@NonNull CallsRepository.CallsListQuery query) {
        // The first condition is always the member filter, so each later clause can be appended
        // with a leading AND without checking whether a WHERE already exists.
        String where = " WHERE tCall.";
        where += (DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + query.currentMemberId);

        // The anchor is compared strictly, so a call whose START_DATE equals the anchor is left
        // out in both directions; with no anchor, the page starts from the newest call.
        if (query.callStartDateAnchor != null) {
            if(query.newOnes) {
                where += (" AND tCall." + DatabaseTable.CallColumns.START_DATE.name() + ">" + query.callStartDateAnchor);
            } else {
                where += (" AND tCall." + DatabaseTable.CallColumns.START_DATE.name() + "<" + query.callStartDateAnchor);
            }
        }

        // Narrows to missed calls by comparing TYPE with the ordinal of CallType.MISSED_CALL.
        // Reordering that enum would change which stored rows match.
        if (query.onlyMissed) {
            where += (" AND tCall." + DatabaseTable.CallColumns.TYPE.name() + "=" + CallType.MISSED_CALL.ordinal());
        }

        // Voicemail mode and normal mode exclude deleted rows by different columns. Voicemail mode
        // needs a recording, visual voicemail enabled and a VOICE_MAIL_STATUS other than Deleted.
        // Normal mode hides rows whose CALL_RECORD_STATUS is Deleted. A call deleted as a call can
        // therefore still show as a voicemail, and the reverse.
        if (query.onlyVoiceMails) {
            where += (" AND tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + "=1" +
                    " AND tCall." + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + "!=" + CallSearchCriteria.Deleted.ordinal() +
                    " AND tCall." + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + "=1");
        } else {
            where += (" AND tCall." + DatabaseTable.CallColumns.CALL_RECORD_STATUS + "!=" + CallRecordStatus.Deleted.ordinal());
        }


        // A null or empty filter adds no text clause. Otherwise one LIKE fragment from
        // BaseDao.buildLikeClause is tested against both contact display names, the conversation
        // subject and the call-contact phone number, joined with OR inside parentheses so the
        // member and status conditions still apply.
        if (query.filterText != null && !query.filterText.isEmpty()) {
            String likeSql = BaseDao.buildLikeClause(query.filterText);
            where = where + (" AND (tContact."
                    + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + likeSql + " OR tContact."
                    + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + likeSql + " OR tConv."
                    + DatabaseTable.ConversationColumns.SUBJECT.name() + likeSql
                    + " OR tCallContact." + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + likeSql + ")");
        }

        // If the database can't be opened, no query runs and the method falls through to the empty
        // list at the end.
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // All three joins are LEFT JOINs, so a call without a conversation, call-contact
                // row or matching contact still appears with nulls in those columns. A contact
                // matches only when both MEMBER_ID and STANDARD_ID equal the call-contact's
                // values. A call with several call-contact rows produces one result row per
                // contact row.
                String from =
                        DatabaseTable.TABLE_CALL.name() + " AS tCall" +
                        " LEFT JOIN " + DatabaseTable.TABLE_CONVERSATION.name() + " AS tConv ON tCall." + DatabaseTable.CallColumns.GROUP_ID.name() + "=tConv." + DatabaseTable.ConversationColumns.CONVERSATION_ID.name() +
                        " LEFT JOIN " + DatabaseTable.TABLE_CALL_CONTACT.name() + " AS tCallContact ON tCallContact." + DatabaseTable.CallContactColumns.CALL_ID.name() + "=tCall." + DatabaseTable.CallColumns._id.name() +
                        " LEFT JOIN " + DatabaseTable.TABLE_CONTACTS.name() + " AS tContact ON (tCallContact." + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=tContact." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " AND tCallContact." + DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name() + "=tContact." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ") ";

                // Every column is aliased to its bare DatabaseTable name so the returned
                // ContentValues use plain keys. The four voicemail file and status columns are
                // selected only in voicemail mode, so normal-mode rows lack those keys. The ORDER
                // BY and LIMIT are applied after the WHERE clause built above.
                String sql =
                        "SELECT tCall." + DatabaseTable.CallColumns._id.name() + " AS " + DatabaseTable.CallColumns._id.name() + ", tCall." + DatabaseTable.CallColumns.UNIQUE_ID.name() + " AS " + DatabaseTable.CallColumns.UNIQUE_ID.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.GROUP_ID.name() + " AS " + DatabaseTable.CallColumns.GROUP_ID.name() + ", tCall." + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + " AS " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + ", tCall." + DatabaseTable.CallColumns.TYPE.name() + " AS " + DatabaseTable.CallColumns.TYPE.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.STATUS.name() + " AS " + DatabaseTable.CallColumns.STATUS.name() + ", tCall." + DatabaseTable.CallColumns.SECURE.name() + " AS " + DatabaseTable.CallColumns.SECURE.name() + ", tCall." + DatabaseTable.CallColumns.TARGET_MBN.name() + " AS " + DatabaseTable.CallColumns.TARGET_MBN.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.CALL_DATE.name() + " AS " + DatabaseTable.CallColumns.CALL_DATE.name() + ", tCall." + DatabaseTable.CallColumns.START_DATE.name() + " AS " + DatabaseTable.CallColumns.START_DATE.name() + ", tCall." + DatabaseTable.CallColumns.END_DATE.name() + " AS " + DatabaseTable.CallColumns.END_DATE.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.DURATION.name() + " AS " + DatabaseTable.CallColumns.DURATION.name() + ", tCall." + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + " AS " + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.CORE_VERSION.name() + " AS " + DatabaseTable.CallColumns.CORE_VERSION.name() + ", tCall." + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + " AS " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + ", "
                        + (query.onlyVoiceMails
                            ? "tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name() + ", "
                            : "")
                        + (query.onlyVoiceMails
                            ? "tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name() + ", "
                            : "")
                        + (query.onlyVoiceMails
                            ? "tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name() + ", "
                            : "")
                        + (query.onlyVoiceMails
                            ? "tCall." + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + ", "
                            : "")
                        + "tConv." + DatabaseTable.ConversationColumns.SUBJECT.name() + " AS " + DatabaseTable.ConversationColumns.SUBJECT.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " AS " + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + ", "
                        + "tCallContact." + DatabaseTable.CallContactColumns.LOCATION.name() + " AS " + DatabaseTable.CallContactColumns.LOCATION.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + " AS " + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + ", "
                        + "tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + ", tContact." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + " AS " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " AS " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + ", "
                        + "tContact." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.LAST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.LAST_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + " AS " + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + ", "
                        + "tContact." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + " AS " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + ", tContact." + DatabaseTable.MemberContactColumns.GLOBAL_ID.name() + " AS " + DatabaseTable.MemberContactColumns.GLOBAL_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " AS " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " "
                        + "FROM " + from
                        + where
                        + " ORDER BY tCall." + DatabaseTable.CallColumns.START_DATE.name() + " DESC "
                        + (query.pageSize != 0 ? (" LIMIT " + query.pageSize) : "");

                // The finally block's closeDatabase runs after this return value is computed, so
                // the rows must be fully copied into the list by BaseDao.cursorToContentValuesList
                // before the database is closed.
                return BaseDao.cursorToContentValuesList(db.rawQuery(sql, null));
            } catch (Exception e) {
                // Logs under the name getPagedCallLog3 rather than this method's name, and uses
                // LogHelper.errorWithException instead of the logErrorWithException form used by
                // most other methods here.
                LogHelper.errorWithException(TAG, "getPagedCallLog3", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        // Reached when the database is unavailable or the query threw; callers always get a
        // non-null list.
        return new ArrayList<>();
    }

    /**
     * Builds the body of a SQL IN list from string ids. DatabaseUtils.sqlEscapeString wraps each
     * value in single quotes and doubles any quote inside it, so ["a", "b'c"] becomes 'a','b''c'.
     * A null element turns into the text 'null' through String.valueOf. An empty list gives an
     * empty string, which is why callers check for emptiness before using it.
     */
    private static String toQuotedSqlList(@NonNull List<String> values) {
        return values.stream()
                .map(v -> DatabaseUtils.sqlEscapeString(String.valueOf(v)))
                .collect(Collectors.joining(","));
    }

    /**
     * Reads UNIQUE_ID from a row; used as the mapper in getLocallyDeletedCallRecordsUniqueIds and
     * returns null when the key is absent.
     */
    public static String getDeletedRecordUniqueId(ContentValues cv) {
        return cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
    }

    /**
     * Pairs the local _id with UNIQUE_ID. Returns null when either is missing, so
     * getAllUnwatchedCallUniqueIds can drop incomplete rows with a nonNull filter.
     */
    public static Pair<Long, String> toUnwatchedCallPair(ContentValues cv) {
        Long id = cv.getAsLong(DatabaseTable.CallColumns._id.name());
        String uniqueId = cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
        return id != null && uniqueId != null ? new Pair<>(id, uniqueId) : null;
    }

    /**
     * Reads UNIQUE_ID for getLocallyNotViewedCallRecordsUniqueIds; the same read as getUniqueId
     * and getDeletedRecordUniqueId.
     */
    public static String getNotViewedRecordUniqueId(ContentValues cv) {
        return cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
    }

    /**
     * Mapper for getAllCallsUniqueIds; a missing UNIQUE_ID yields null, which that method then
     * filters out.
     */
    public static String getUniqueId(ContentValues cv) {
        return cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
    }

    /**
     * Same null rule as toUnwatchedCallPair, used by getCallIdsByLocalIds: a row lacking _id or
     * UNIQUE_ID maps to null and is filtered out.
     */
    public static Pair<Long, String> toIdUniqueIdPair(ContentValues cv) {
        Long id = cv.getAsLong(DatabaseTable.CallColumns._id.name());
        String uniqueId = cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
        return id != null && uniqueId != null ? new Pair<>(id, uniqueId) : null;
    }

    /**
     * Counts calls that are missed, carry a voicemail recording and have visual voicemail enabled,
     * whatever their VOICE_MAIL_STATUS. A null memberId counts across every member. Returns 0 when
     * nothing matches, the count is null, or any step fails.
     */
    @Deprecated
    public int getTotalVoiceMailsCount(@Nullable Long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // COUNT is aliased to QUERY_RESULT so the single result row can be read by a fixed
                // key below.
                String sql = "SELECT COUNT(" + DatabaseTable.CallColumns._id.name() + ") AS QUERY_RESULT FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.TYPE.name() + "=" + CallType.MISSED_CALL.ordinal() +
                        " AND " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + "=1" +
                        " AND " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + "=1";

                if (memberId != null) {
                    sql = sql + " AND " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + memberId;
                }

                Cursor c = db.rawQuery(sql, null);
                ContentValues cv = BaseDao.cursorToSingleContentValues(c);
                if (cv != null) {
                    // getAsInteger may return null, which is mapped to 0 so the int return never
                    // unboxes a null.
                    Integer count = cv.getAsInteger("QUERY_RESULT");
                    return count != null ? count : 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getTotalVoiceMailsCount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }

    /**
     * Counts visual voicemails still in the New state. When excludedMemberId is set, it counts
     * every other member and ignores memberId. With excludedMemberId 5 and memberId 7, rows of all
     * members except 5 are counted. Only when excludedMemberId is null does memberId narrow the
     * count to that one member. With both null, every member is counted.
     */
    public int getUnheardVoiceMailsCount(@Nullable Long memberId, @Nullable Long excludedMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "SELECT COUNT(" + DatabaseTable.CallColumns._id.name() + ") AS QUERY_RESULT FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.TYPE.name() + "=" + CallType.MISSED_CALL.ordinal() +
                        " AND " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + "=1" +
                        " AND " + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + "=" + CallSearchCriteria.New.ordinal() +
                        " AND " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + "=1";
                // The exclusion branch is checked first, so it wins whenever both ids are given.
                if (excludedMemberId != null) {
                    sql = sql + " AND " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "!=" + excludedMemberId;
                } else if (memberId != null) {
                    sql = sql + " AND " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + memberId;
                }

                Cursor c = db.rawQuery(sql, null);
                ContentValues cv = BaseDao.cursorToSingleContentValues(c);
                if (cv != null) {
                    Integer count = cv.getAsInteger("QUERY_RESULT");
                    return count != null ? count : 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getUnheardVoiceMailsCount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }

    /**
     * Reads the stored counter from the voicemail-messages table rather than counting call rows.
     * If the member has no row, the result is 0. The counter row is created by
     * addMemberIdToVoiceMailMessagesIfNotExists and changed by the increment and set methods.
     */
    @Deprecated
    public int getUnreadVoiceMailMessagesCount(long currentMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "SELECT " + DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name() + " FROM " + DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name() +
                        " WHERE " + DatabaseTable.UnlistenedColumns.MEMBER_ID.name() + "=" + currentMemberId;
                Cursor countCursor = db.rawQuery(sql, null);
                if (countCursor != null) {
                    ContentValues cv = BaseDao.cursorToSingleContentValues(countCursor);
                    if (cv != null) {
                        // Returns the stored UNLISTENED_QTY for the first matching row.
                        return cv.getAsInteger(DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name());
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getUnreadVoiceMailMessagesCount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }

    /**
     * Calculates the quantity of missed calls which user hasn't watched yet.
     *
     * @param currentMemberId the member ID whom to check.
     * @return the quantity of missed calls which user hasn't watched yet.
     */
    public int getUnwatchedMissedCallsCount(long currentMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "SELECT COUNT(" + DatabaseTable.CallColumns._id.name() + ") AS NOT_VIEWED_COUNT_AGGR FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.TYPE.name() + "=" + CallType.MISSED_CALL.ordinal() +
                        " AND " + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + "=" + CallRecordStatus.New.ordinal() +
                        " AND " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId;
                ContentValues cv = BaseDao.cursorToSingleContentValues(db.rawQuery(sql, null));
                // The key check guards against a result row without the alias; otherwise the
                // method falls through to return 0.
                if ((cv != null) && cv.containsKey("NOT_VIEWED_COUNT_AGGR")) {
                    return cv.getAsInteger("NOT_VIEWED_COUNT_AGGR");
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getUnwatchedMissedCallsCount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }

    @Deprecated
    public void incrementUnlistenedVoiceMailMessagesCount(long currentMemberId, int value) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "UPDATE " + DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name() +
                        " SET " + DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name() + "=" + DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name() + "+" + value +
                        " WHERE " + DatabaseTable.UnlistenedColumns.MEMBER_ID.name() + "=" + currentMemberId;

                // The transaction wraps a single statement and is ended in finally, which commits
                // only if setTransactionSuccessful was reached.
                db.beginTransaction();
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "incrementUnlistenedVoiceMailMessagesCount", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
    }

    @Deprecated
    public final boolean hasVoiceMailMessagesForMember(long memberId) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("SELECT * FROM ");
        sbSql.append(DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name()).append(" WHERE ");
        sbSql.append(DatabaseTable.UnlistenedColumns.MEMBER_ID.name()).append("=?");
        return SecureLineDb.getInstance().exists(sbSql.toString(),  new String[]{String.valueOf(memberId)});
    }

    /**
     * True when the call's VOICE_MAIL_STATUS maps to anything other than New, so a Deleted
     * voicemail also counts as listened. Returns false when no row matches the member and call id,
     * or on error, so a missing call reads as not listened.
     */
    public boolean isVoiceMailListened(long currentMemberId, long callId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "SELECT " + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
                        " AND " + DatabaseTable.CallColumns._id.name() + "=" + callId;
                Cursor countCursor = db.rawQuery(sql, null);
                if (countCursor != null) {
                    ContentValues cv = BaseDao.cursorToSingleContentValues(countCursor);
                    if (cv != null) {
                        return CallSearchCriteria.fromValue(cv.getAsInteger(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name())) != CallSearchCriteria.New;
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isVoiceMailListened", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Sets CALL_RECORD_STATUS for calls with the given local ids, limited to the member, which is
     * passed as a bind argument. The numeric ids are joined straight into the IN list, for example
     * [3, 7, 9] becomes IN (3,7,9). An empty list leaves the transaction unmarked, so it ends with
     * nothing changed and the method returns false. Otherwise it returns true when at least one
     * row changed.
     */
    public boolean setCallStatus(long memberId, @NonNull List<Long> ids, @NonNull CallRecordStatus callRecordStatus) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (!ids.isEmpty()) {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name(), callRecordStatus.ordinal());

                    String where =
                            DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=? AND " +
                            DatabaseTable.CallColumns._id.name() + " IN (" + TextUtils.join(",", ids) + ")";
                    String[] whereArgs =
                            new String[]{
                                    String.valueOf(memberId)
                            };

                    // Rows of other members with the same ids are untouched, and ids with no row
                    // are skipped silently, so the result only reports whether any row changed.
                    int rowsAffected = db.update(DatabaseTable.TABLE_CALL.name(), cv, where, whereArgs);
                    db.setTransactionSuccessful();
                    return rowsAffected > 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "setCallStatus", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Sets CALL_RECORD_STATUS by server unique id, or on every call of the member when all is
     * true, in which case the id list is ignored. It also maintains the local flags read by the
     * getLocally* queries. Example: status Deleted, ids ["u1"], all false sets status Deleted,
     * IS_VIEWED 1 and IS_DELETED 1 on the member's row with UNIQUE_ID 'u1'. An empty list with all
     * false changes nothing and returns false.
     */
    public boolean setCallStatusByUniqueIds(long memberId, @NonNull List<String> callRecordIds, boolean all, @NonNull CallRecordStatus callRecordStatus) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (!callRecordIds.isEmpty() || all) {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name(), callRecordStatus.ordinal());
                    // Any status other than New marks the row viewed. Setting New does not reset
                    // IS_VIEWED, so a row once viewed stays out of
                    // getLocallyNotViewedCallRecordsUniqueIds.
                    if (callRecordStatus != CallRecordStatus.New) {
                        cv.put(DatabaseTable.CallColumns.IS_VIEWED.name(), 1);
                    }
                    // IS_DELETED is only ever set here, never cleared. A later call with a
                    // different status leaves the row listed by
                    // getLocallyDeletedCallRecordsUniqueIds.
                    if (callRecordStatus == CallRecordStatus.Deleted) {
                        cv.put(DatabaseTable.CallColumns.IS_DELETED.name(), 1);
                    }

                    String where = DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=?";
                    // Only the member filter remains when all is true, so every call of that
                    // member is updated.
                    if (!all && !callRecordIds.isEmpty()) {
                        where = where + (" AND " + DatabaseTable.CallColumns.UNIQUE_ID.name() + " IN (" + toQuotedSqlList(callRecordIds) + ")");
                    }

                    String[] whereArgs =
                            new String[]{
                                    String.valueOf(memberId)
                            };

                    int rowsAffected = db.update(DatabaseTable.TABLE_CALL.name(), cv, where, whereArgs);
                    db.setTransactionSuccessful();
                    return rowsAffected > 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "setCallStatusByUniqueIds", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Voicemail counterpart of setCallStatus: writes the ordinal of the given CallSearchCriteria
     * into VOICE_MAIL_STATUS for the member's calls with these local ids. It follows the same
     * empty-list rule (nothing changes, false) and returns true only when at least one row
     * changed.
     */
    public boolean setVoiceMailStatus(long memberId, @NonNull List<Long> ids, @NonNull CallSearchCriteria callSearchCriteria) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (!ids.isEmpty()) {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name(), callSearchCriteria.ordinal());

                    String where =
                            DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=? AND " +
                            DatabaseTable.CallColumns._id.name() + " IN (" + TextUtils.join(",", ids) + ")";
                    String[] whereArgs =
                            new String[]{
                                    String.valueOf(memberId)
                            };

                    int rowsAffected = db.update(DatabaseTable.TABLE_CALL.name(), cv, where, whereArgs);
                    db.setTransactionSuccessful();
                    return rowsAffected > 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "setVoiceMailStatus", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Voicemail counterpart of setCallStatusByUniqueIds. all=true updates every call of the member
     * and ignores the list. Unlike the call-status version, it touches no IS_VIEWED or IS_DELETED
     * flag, only VOICE_MAIL_STATUS.
     */
    public boolean setVoiceMailStatusByUniqueIds(long memberId, @NonNull List<String> callRecordIds, boolean all, @NonNull CallSearchCriteria callSearchCriteria) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (!callRecordIds.isEmpty() || all) {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name(), callSearchCriteria.ordinal());

                    String where = DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=?";
                    if (!all && !callRecordIds.isEmpty()) {
                        where = where + (" AND " + DatabaseTable.CallColumns.UNIQUE_ID.name() + " IN (" + toQuotedSqlList(callRecordIds) + ")");
                    }

                    String[] whereArgs =
                            new String[]{
                                    String.valueOf(memberId)
                            };

                    int rowsAffected = db.update(DatabaseTable.TABLE_CALL.name(), cv, where, whereArgs);
                    db.setTransactionSuccessful();
                    return rowsAffected > 0;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "setVoiceMailStatusByUniqueIds", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Runs when a phone number becomes a secure contact. It points the member's call-contact rows
     * with that number, in either of two forms, at memberId. It then sets SECURE=1 on every call
     * that has a call-contact row for memberId. The work commits only if both updates changed at
     * least one row; otherwise endTransaction discards both.
     */
    public void updateCallLogsAccordingToNewSecureContact(long currentMemberId, long memberId, @NonNull String contactPhone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();

                boolean successfulUpdate = false;

                ContentValues cv = new ContentValues();
                cv.put(DatabaseTable.CallContactColumns.MEMBER_ID.name(), memberId);

                String where =
                        "(" + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " =? OR " + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " =?) AND " +
                                DatabaseTable.CallContactColumns.CURRENT_MEMBER_ID.name() + "=? ";
                // The second argument is the form from CallHelper.togglePlus, so stored numbers
                // written with or without that variation both match the one phone string passed
                // in.
                String[] whereArgs = new String[]{
                        contactPhone,
                        CallHelper.togglePlus(contactPhone),
                        String.valueOf(currentMemberId)};
                int rowsAffected = db.update(DatabaseTable.TABLE_CALL_CONTACT.name(), cv, where, whereArgs);

                successfulUpdate = rowsAffected > 0;

                ContentValues cv2 = new ContentValues();
                cv2.put(DatabaseTable.CallColumns.SECURE.name(), 1);
                // The subquery names the call-contact table and its columns as literals instead of
                // using DatabaseTable, and is not limited to currentMemberId. Calls of any member
                // linked to memberId are marked secure.
                String where2 =
                        DatabaseTable.CallColumns._id.name() + " IN (SELECT DISTINCT CALL_ID FROM table_call_contact WHERE MEMBER_ID=?)";
                String[] whereArgs2 = new String[]{
                        String.valueOf(memberId)};
                int rowsAffected2 = db.update(DatabaseTable.TABLE_CALL.name(), cv2, where2, whereArgs2);

                // If the first update matched nothing, this stays false whatever the second update
                // did, and the transaction is not committed.
                successfulUpdate &= rowsAffected2 > 0;

                if (successfulUpdate) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateCallLogsAccordingToNewSecureContact", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Links every call-contact row with this number, in either form, to the standard contact id
     * across all members. It also rewrites PHONE_NUMBER to the exact contactPhone string, so both
     * stored forms end up identical. A null phone skips the work entirely. The update commits even
     * when no row matched.
     */
    public void updateCallLogsAccordingToNewStandardContact(long standardId, @Nullable String contactPhone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null && contactPhone != null) {
            try {
                db.beginTransaction();

                ContentValues cv = new ContentValues();
                cv.put(DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name(), standardId);
                cv.put(DatabaseTable.CallContactColumns.PHONE_NUMBER.name(), contactPhone);

                String where = DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " =? OR " + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " =?";
                String[] whereArgs =
                        new String[]{
                                contactPhone,
                                CallHelper.togglePlus(contactPhone),
                        };

                db.update(DatabaseTable.TABLE_CALL_CONTACT.name(), cv, where, whereArgs);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateCallLogsAccordingToNewStandardContact", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
    }

    @Deprecated
    public void setUnreadVoiceMailMessagesCount(long currentMemberId, int quantity) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name(), quantity);

                String where = DatabaseTable.UnlistenedColumns.MEMBER_ID.name() + "=?";
                String[] whereArgs =
                        new String[]{
                                String.valueOf(currentMemberId)
                        };
                // The transaction begins only after the values are built; the finally block still
                // calls endTransaction for it.
                db.beginTransaction();
                db.update(DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name(), cv, where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "setUnreadVoiceMailMessagesCount", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
    }

    @Deprecated
    public void addMemberIdToVoiceMailMessagesIfNotExists(long currentMemberId) {
        if (!hasVoiceMailMessagesForMember(currentMemberId)) {
            SQLiteDatabase db = dbHelper.openDatabase();
            if (db != null) {
                try {
                    db.beginTransaction();

                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseTable.UnlistenedColumns.MEMBER_ID.name(), currentMemberId);
                    cv.put(DatabaseTable.UnlistenedColumns.UNLISTENED_QTY.name(), 0);

                    insertRecord(db, DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name(), cv);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "addMemberIdToVoiceMailMessagesIfNotExists", e);
                } finally {
                    db.endTransaction();
                    dbHelper.closeDatabase();
                }
            }
        }
    }


    @Nullable
    public CallLogsUpdateResult addOrUpdateCallLogsList(long currentMemberId, @NonNull List<CallLogEntry> callLogEntries) {
        CallLogsUpdateResult callLogsUpdateResult = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                boolean hasNewMissedCalls = false;
                int newUnheardLegacyVoiceMailsQuantity = 0;
                int newUnheardVisualVoiceMailsQuantity = 0;
                ArrayList<String> callsUniqueIdsToNotifyViewedOnServer = new ArrayList<>();

                for (CallLogEntry callLogEntry : callLogEntries) {
                    CallRecordAddOrUpdateResult callRecordAddOrUpdateResult = addOrUpdateCallLog(db, currentMemberId, callLogEntry, true);

                    // Only entries inserted for the first time count, so re-syncing an already
                    // stored missed call never raises the flag again.
                    hasNewMissedCalls |= (!callRecordAddOrUpdateResult.callRecordExists && callLogEntry.getType() == CallType.MISSED_CALL);

                    // New voicemails are split by the entry's visualVMEnabled flag into visual and
                    // legacy totals; stored entries add to neither.
                    if (!callRecordAddOrUpdateResult.callRecordExists && callLogEntry.isVoiceMailRecordPresent()) {
                        if (callLogEntry.getVersionInfo().visualVMEnabled) {
                            newUnheardVisualVoiceMailsQuantity++;
                        } else {
                            newUnheardLegacyVoiceMailsQuantity++;
                        }
                    }

                    // Collects unique ids of calls that stayed Listened locally while the server
                    // still said New, so the caller can send the viewed state back to the server.
                    if (callRecordAddOrUpdateResult.updateServerWithIsViewedStatus) {
                        callsUniqueIdsToNotifyViewedOnServer.add(callLogEntry.getUniqueId());
                    }
                }

                // Marked successful only after the loop finishes; the result object is built
                // afterwards, so it exists only for a committed batch.
                db.setTransactionSuccessful();

                callLogsUpdateResult =
                        new CallLogsUpdateResult(
                                hasNewMissedCalls,
                                newUnheardLegacyVoiceMailsQuantity,
                                newUnheardVisualVoiceMailsQuantity,
                                callsUniqueIdsToNotifyViewedOnServer
                        );
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateCallLogsList", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return callLogsUpdateResult;
    }


    @NonNull
    public final CallRecordAddOrUpdateResult addOrUpdateCallLog(
            @NonNull SQLiteDatabase db,
            long currentMemberId,
            @NonNull CallLogEntry callLogEntry,
            boolean updateLocalRecordStatusIfAlreadyListenedAndReadOnServer
    ) throws Exception {
        Boolean callRecordExists = false;
        Boolean updateServerWithIsViewedStatus = false;

        // A null unique id makes getCallRecordByUniqueId return null, so such an entry is always
        // inserted as a new row.
        CallRecord callRecord = getCallRecordByUniqueId(db, callLogEntry.getUniqueId());
        if (callRecord != null) {
            callRecordExists = true;
        }

        ContentValues cv = new ContentValues();
        cv.put(DatabaseTable.CallColumns.GROUP_ID.name(), callLogEntry.getGroupId());
        cv.put(DatabaseTable.CallColumns.UNIQUE_ID.name(), callLogEntry.getUniqueId());
        // CALL_DATE takes the entry's start date, the same value as START_DATE. That is the column
        // that clearCallRecordsOlderTimestamp and the latest-call queries sort and cut by.
        cv.put(DatabaseTable.CallColumns.CALL_DATE.name(), callLogEntry.getStartDate());
        cv.put(DatabaseTable.CallColumns.START_DATE.name(), callLogEntry.getStartDate());
        cv.put(DatabaseTable.CallColumns.END_DATE.name(), callLogEntry.getEndDate());
        cv.put(DatabaseTable.CallColumns.SECURE.name(), callLogEntry.isSecure() ? 1 : 0);
        cv.put(DatabaseTable.CallColumns.TARGET_MBN.name(), callLogEntry.getTargetMbn());
        cv.put(DatabaseTable.CallColumns.DURATION.name(), callLogEntry.getDuration());
        cv.put(DatabaseTable.CallColumns.TYPE.name(), callLogEntry.getType().ordinal());
        cv.put(DatabaseTable.CallColumns.STATUS.name(), callLogEntry.getStatus().ordinal());
        cv.put(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name(), callLogEntry.getCallRecordStatus().ordinal());
        cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name(), callLogEntry.isVoiceMailRecordPresent() ? 1 : 0);
        cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name(), callLogEntry.getVoiceMailRecordFileId());
        cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name(), callLogEntry.getVoiceMailRecordFileMimeType());
        cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name(), callLogEntry.getVoiceMailRecordDuration());
        cv.put(DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name(), callLogEntry.getVoiceMailStatus().ordinal());
        cv.put(DatabaseTable.CallColumns.CORE_VERSION.name(), callLogEntry.getVersionInfo().coreVersion);
        cv.put(DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name(), callLogEntry.getVersionInfo().visualVMEnabled);
        cv.put(DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name(), currentMemberId);


        // IS_VIEWED is set only on insert; updates leave the local viewed flag as it was.
        if (callRecordExists) {
            // Keep the local Listened status when the server still reports the call as New
            if (updateLocalRecordStatusIfAlreadyListenedAndReadOnServer &&
                    callRecord.status == CallRecordStatus.Listened && callLogEntry.getCallRecordStatus() == CallRecordStatus.New) {
                // Example: stored status Listened and server status New, with the flag true, keep
                // Listened in the row and report updateServerWithIsViewedStatus true. With the
                // push path's false, the server's New replaces Listened.
                cv.put(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name(), CallRecordStatus.Listened.ordinal());
                updateServerWithIsViewedStatus = true;
            }
        } else {
            // A new call counts as viewed unless the server status is New, which matches the rule
            // setCallStatusByUniqueIds follows for later changes.
            cv.put(DatabaseTable.CallColumns.IS_VIEWED.name(), callLogEntry.getCallRecordStatus() != CallRecordStatus.New ? 1 : 0);
        }

        // -1 stands for a failed write: an existing row supplies its own id, and for a new row
        // insertRecord's return replaces it.
        long callId = -1;
        if (callRecord != null) {
            callId = callRecord.id;
        }
        if (!callRecordExists) {
            callId = insertRecord(db, DatabaseTable.TABLE_CALL.name(), cv);
        } else {
            // The update matches by UNIQUE_ID alone, so it rewrites every column in cv, including
            // CURRENT_MEMBER_ID, on that row.
            updateRecords(
                    DatabaseTable.TABLE_CALL.name(),
                    DatabaseTable.CallColumns.UNIQUE_ID + "=?",
                    cv,
                    new String[]{callLogEntry.getUniqueId()});
        }
        // On a failed insert no call-contact row is written; the method still returns normally
        // with callRecordExists false.
        if (callId == -1) {
            LogHelper.warnCategorized(TAG, null, "Error while creating Call record. Returned -1.");
        } else {
            // Only calls without a group id get a call-contact row; group calls rely on the
            // conversation join for their display data.
            if (callLogEntry.getGroupId() == null) {
                if (callLogEntry.getContacts() == null || callLogEntry.getContacts().isEmpty()) {
                    LogHelper.warnCategorized(TAG, null, "Contacts list is empty for Call_contact table.");
                } else {
                    // Only the first contact of the entry is stored; any further contacts are not
                    // written.
                    Contact2 contact = callLogEntry.getContacts().get(0);
                    ContentValues cv2 = new ContentValues();
                    cv2.put(DatabaseTable.CallContactColumns.CALL_ID.name(), callId);
                    cv2.put(DatabaseTable.CallContactColumns.MEMBER_ID.name(), contact.getMemberId());
                    cv2.put(DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name(), contact.getStandardId());
                    cv2.put(DatabaseTable.CallContactColumns.PHONE_NUMBER.name(), contact.getPhoneNumber());
                    cv2.put(DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name(), contact.getDisplayName());
                    // The LOCATION column is filled from the contact's first name.
                    cv2.put(DatabaseTable.CallContactColumns.LOCATION.name(), contact.getFirstName());
                    cv2.put(DatabaseTable.CallContactColumns.CURRENT_MEMBER_ID.name(), currentMemberId);

                    // On update, the existing call-contact row is found by call id, member id and
                    // standard contact id together. If the contact's ids changed on the server, no
                    // row matches and no new row is added.
                    if (!callRecordExists) {
                        insertRecord(db, DatabaseTable.TABLE_CALL_CONTACT.name(), cv2);
                    } else {
                        updateRecords(
                                DatabaseTable.TABLE_CALL_CONTACT.name(),
                                DatabaseTable.CallContactColumns.CALL_ID + "=? AND " + DatabaseTable.CallContactColumns.MEMBER_ID + "=? AND " + DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID + "=?",
                                cv2,
                                new String[]{String.valueOf(callId), String.valueOf(contact.getMemberId()), String.valueOf(contact.getStandardId())});
                    }
                }
            }
        }
        return new CallRecordAddOrUpdateResult(callRecordExists, updateServerWithIsViewedStatus);
    }

    /**
     * Stores a single entry from a push in its own transaction. It passes false so the server's
     * status replaces a local Listened one. Returns true only when the entry was newly inserted
     * and is a missed call; a stored entry or any failure gives false.
     */
    public boolean addOrUpdateCallLogsFromPush(long currentMemberId, @NonNull CallLogEntry callLogEntry) {
        boolean hasNewMissedCall = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                CallRecordAddOrUpdateResult addResult = addOrUpdateCallLog(db, currentMemberId, callLogEntry, false);

                hasNewMissedCall = !addResult.callRecordExists && callLogEntry.getType() == CallType.MISSED_CALL;
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateCallLogsFromPush", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return hasNewMissedCall;
    }

    @Deprecated
    public boolean addVoiceMailRecordDataToCallRecord(long currentMemberId, @NonNull String uniqueId, @NonNull String fileId, @Nullable String mimeType, long duration) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name(), 1);
                cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name(), fileId);
                cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name(), mimeType);
                cv.put(DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name(), duration);

                String where =
                        DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=? AND " +
                        DatabaseTable.CallColumns.UNIQUE_ID.name() + "=?";
                String[] whereArgs =
                        new String[]{
                                String.valueOf(currentMemberId),
                                uniqueId
                        };

                // The transaction starts after the values and arguments are built; the finally
                // block ends it whether or not the update succeeded.
                db.beginTransaction();
                int rowsAffected = db.update(DatabaseTable.TABLE_CALL.name(), cv, where, whereArgs);
                db.setTransactionSuccessful();
                return rowsAffected > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addVoiceMailRecordDataToCallRecord", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    @Deprecated
    public boolean atLeastOneCallRecordIsPresent(long currentMemberId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                String sql = "SELECT " + DatabaseTable.CallColumns._id.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " LIMIT 1 ";
                c = db.rawQuery(sql, null);
                if (c != null && c.getCount() > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "atLeastOneCallRecordIsPresent", e);
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception ignored) {

                    }
                }
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    @Deprecated
    public boolean atLeastOneVisualVoiceMailPresent() {
        boolean result = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                String sql = "SELECT " + DatabaseTable.CallColumns._id.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.TYPE.name() + "=" + CallType.MISSED_CALL.ordinal() +
                        " AND " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + "=1" +
                        " AND " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + "=1 LIMIT 1 ";
                c = db.rawQuery(sql, null);
                result = c != null && c.getCount() > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "atLeastOneVisualVoiceMailPresent", e);
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception ignored) {

                    }
                }
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Deletes calls with CALL_DATE before timestamp, then the call-contact rows they leave
     * orphaned, in one transaction so the two tables stay consistent. Returns false only if a step
     * threw. It also returns true when the database couldn't be opened and nothing was deleted.
     */
    public boolean clearCallRecordsOlderTimestamp(long timestamp) {
        boolean success = true;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                // The cut-off is by each call's own CALL_DATE, not by row id: calls are stored in
                // the order they are synced or pushed, so an old call may have a higher id than
                // newer ones. This runs across all members.
                String sql1 = "DELETE FROM " + DatabaseTable.TABLE_CALL.name() + " WHERE " + DatabaseTable.CallColumns.CALL_DATE.name() + "<?";
                // Removes every call-contact row whose call no longer exists, including orphans
                // from earlier; it must run after the call delete to catch the rows that delete
                // just orphaned.
                String sql2 = "DELETE FROM " + DatabaseTable.TABLE_CALL_CONTACT.name() + " WHERE " + DatabaseTable.CallContactColumns.CALL_ID.name() + " NOT IN (SELECT " + DatabaseTable.CallColumns._id.name() + " FROM " + DatabaseTable.TABLE_CALL.name() + ")";

                // The timestamp goes in as a bind argument and is compared in the same units as
                // the stored CALL_DATE values.
                db.execSQL(sql1, new Object[]{timestamp});
                db.compileStatement(sql2).executeUpdateDelete();

                db.setTransactionSuccessful();
            } catch (Exception e) {
                success = false;
                LogHelper.logErrorWithException(TAG, null, "clearCallRecordsOlderTimestamp", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }


    @NonNull
    public List<Pair<Long, String>> getAllUnwatchedCallUniqueIds(long currentMemberId, @NonNull CallRecordStatus callRecordStatus) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery(
                        "SELECT " + DatabaseTable.CallColumns._id.name() + "," +
                            DatabaseTable.CallColumns.UNIQUE_ID.name() +
                            " FROM " +
                            DatabaseTable.TABLE_CALL.name() +
                            " WHERE " +
                            DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + "=" + callRecordStatus.ordinal() +
                            " AND " +
                            DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId,
                        null);
                return BaseDao.cursorToContentValuesList(cursor)
                    .stream()
                    .map(t -> toUnwatchedCallPair(t))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllUnwatchedCallUniqueIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    @NonNull
    public List<Pair<Long, String>> getCallIdsByLocalIds(@NonNull List<Long> localIds) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery(
                        "SELECT " + DatabaseTable.CallColumns._id.name() + "," +
                                DatabaseTable.CallColumns.UNIQUE_ID.name() +
                                " FROM " +
                                DatabaseTable.TABLE_CALL.name() +
                                " WHERE " +
                                DatabaseTable.CallColumns._id.name() + " IN (" + TextUtils.join(",", localIds) + ")",
                        null);
                return BaseDao.cursorToContentValuesList(cursor)
                        .stream()
                        .map(t -> toIdUniqueIdPair(t))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getCallIdsByLocalIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }


    @NonNull
    public List<String> getAllCallsUniqueIds(long currentMemberId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery(
                        "SELECT " + DatabaseTable.CallColumns.UNIQUE_ID.name() +
                                " FROM " +
                                DatabaseTable.TABLE_CALL.name() +
                                " WHERE " +
                                DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId,
                        null);
                return BaseDao.cursorToContentValuesList(cursor)
                        .stream()
                        .map(t -> getUniqueId(t))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllCallsUniqueIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    @Nullable
    public final CallRecord getCallRecordByUniqueId(@NonNull SQLiteDatabase db, @Nullable String uniqueId) throws Exception {
        if (uniqueId == null) {
            return null;
        }

        String sql = "SELECT " + DatabaseTable.CallColumns._id.name() + "," + DatabaseTable.CallColumns.UNIQUE_ID.name() + "," + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "," + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() +
                " FROM " +
                DatabaseTable.TABLE_CALL.name() +
                " WHERE " +
                DatabaseTable.CallColumns.UNIQUE_ID.name() + "=?";

        Cursor cursor = db.rawQuery(
                sql,
                new String[]{uniqueId});
        ContentValues cv = BaseDao.cursorToSingleContentValues(cursor);
        CallRecord record;
        if (cv != null) {
            // CallRecord's constructor unboxes _id and CURRENT_MEMBER_ID to long, so the row must
            // hold both; this query selects them along with UNIQUE_ID and CALL_RECORD_STATUS.
            record = new CallRecord(cv);
        } else {
            record = null;
        }
        return record;
    }

    /**
     * Returns the local _id for a unique id, or null when none exists. It closes its cursor itself
     * and does not open or close the database, which stays the caller's. A null database gives
     * null without any query.
     */
    public final Long getCallIdByUniqueId(@NonNull SQLiteDatabase db, @NonNull String uniqueId) throws Exception {
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery(
                        "SELECT " + DatabaseTable.CallColumns._id.name() +
                            " FROM " +
                            DatabaseTable.TABLE_CALL.name() +
                            " WHERE " +
                            DatabaseTable.CallColumns.UNIQUE_ID.name() + "=?",
                        new String[]{uniqueId});
                ContentValues cv = BaseDao.cursorToSingleContentValues(cursor);
                if (cv != null) {
                    return cv.getAsLong(DatabaseTable.CallColumns._id.name());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Nullable
    public ContentValues getCallRecordById(long callId) {
        String sql =
                "SELECT tCall." + DatabaseTable.CallColumns._id.name() + " AS " + DatabaseTable.CallColumns._id.name() + ", tCall." + DatabaseTable.CallColumns.UNIQUE_ID.name() + " AS " + DatabaseTable.CallColumns.UNIQUE_ID.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.GROUP_ID.name() + " AS " + DatabaseTable.CallColumns.GROUP_ID.name() + ", tCall." + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + " AS " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + ", tCall." + DatabaseTable.CallColumns.TYPE.name() + " AS " + DatabaseTable.CallColumns.TYPE.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.STATUS.name() + " AS " + DatabaseTable.CallColumns.STATUS.name() + ", tCall." + DatabaseTable.CallColumns.SECURE.name() + " AS " + DatabaseTable.CallColumns.SECURE.name() + ", tCall." + DatabaseTable.CallColumns.TARGET_MBN.name() + " AS " + DatabaseTable.CallColumns.TARGET_MBN.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.CALL_DATE.name() + " AS " + DatabaseTable.CallColumns.CALL_DATE.name() + ", tCall." + DatabaseTable.CallColumns.START_DATE.name() + " AS " + DatabaseTable.CallColumns.START_DATE.name() + ", tCall." + DatabaseTable.CallColumns.END_DATE.name() + " AS " + DatabaseTable.CallColumns.END_DATE.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.DURATION.name() + " AS " + DatabaseTable.CallColumns.DURATION.name() + ", tCall." + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + " AS " + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_DURATION.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_ID.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_FILE_MIME_TYPE.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_STATUS.name() + ", "
                        + "tCall." + DatabaseTable.CallColumns.CORE_VERSION.name() + " AS " + DatabaseTable.CallColumns.CORE_VERSION.name() + ", tCall." + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + " AS " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + ", tConv." + DatabaseTable.ConversationColumns.SUBJECT.name() + " AS " + DatabaseTable.ConversationColumns.SUBJECT.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " AS " + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + ", "
                        + "tCallContact." + DatabaseTable.CallContactColumns.LOCATION.name() + " AS " + DatabaseTable.CallContactColumns.LOCATION.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + " AS " + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + ", "
                        + "tContact." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + " AS " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " AS " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.LAST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.LAST_NAME.name() + ", "
                        + "tContact." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + " AS " + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + ", tContact." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + " AS " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + ", tContact." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " AS " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " "
                        + "FROM " + DatabaseTable.TABLE_CALL.name() + " AS tCall LEFT JOIN " + DatabaseTable.TABLE_CONVERSATION.name() + " AS tConv ON tCall." + DatabaseTable.CallColumns.GROUP_ID.name() + "=tConv." + DatabaseTable.ConversationColumns.CONVERSATION_ID.name()
                        + " LEFT JOIN " + DatabaseTable.TABLE_CALL_CONTACT.name() + " AS tCallContact ON tCallContact." + DatabaseTable.CallContactColumns.CALL_ID.name() + "=tCall." + DatabaseTable.CallColumns._id.name()
                        + " LEFT JOIN " + DatabaseTable.TABLE_CONTACTS.name() + " AS tContact ON (tCallContact." + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=tContact." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " AND tCallContact." + DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name() + "=tContact." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ") "
                        + " WHERE tCall." + DatabaseTable.CallColumns._id.name() + "=" + callId;

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor c = db.rawQuery(sql, null);
                return BaseDao.cursorToSingleContentValues(c);
            } catch (Exception e) {
                LogHelper.errorWithException(TAG, "getCallRecordById2", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    @Nullable
    public Long getLastCallStartDate(long currentMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String sql = "SELECT " + DatabaseTable.CallColumns.START_DATE.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
                        " ORDER BY " + DatabaseTable.CallColumns.START_DATE.name() + " DESC LIMIT 1";
                Cursor countCursor = db.rawQuery(sql, null);
                ContentValues cv = BaseDao.cursorToSingleContentValues(countCursor);
                // The size check treats a row without the column as absent rather than reading a
                // missing key.
                return cv != null && cv.size() > 0 ? cv.getAsLong(DatabaseTable.CallColumns.START_DATE.name()) : null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLastCallStartDate", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    @Nullable
    public ContentValues getLastContactCallDate(long memberId, long standardContactId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            String sql =
                    "SELECT " + DatabaseTable.CallColumns.CALL_DATE.name() +
                            " FROM " +
                            new StringBuilder(DatabaseTable.TABLE_CALL.name()).append(" JOIN ")
                                    .append(DatabaseTable.TABLE_CALL_CONTACT.name())
                                    .append(" ON ")
                                    .append(DatabaseTable.TABLE_CALL.name()).append(".").append(DatabaseTable.CallColumns._id.name())
                                    .append("=")
                                    .append(DatabaseTable.TABLE_CALL_CONTACT.name()).append(".").append(DatabaseTable.CallContactColumns.CALL_ID.name())
                                    .append(" WHERE ")
                                    .append(memberId != -1 ? DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=" + memberId : DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name() + "=" + standardContactId)
                                    .append(" AND ")
                                    .append(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name()).append("!=").append(CallRecordStatus.Deleted.ordinal())
                                    .append(" ORDER BY ")
                                    .append(DatabaseTable.CallColumns.CALL_DATE.name()).append(" DESC ")
                                    .append(" LIMIT 1")
                                    .toString();
            try {
                Cursor c = db.rawQuery(sql, null);
                return BaseDao.cursorToSingleContentValues(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLastContactCallDate2", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    @NonNull
    public List<ContentValues> getLatestUniqueCalls(int limit, long currentMemberId) {
        String sql =
                "SELECT tCall." + DatabaseTable.CallColumns._id.name() + " AS " + DatabaseTable.CallColumns._id.name() + ", tCall." + DatabaseTable.CallColumns.UNIQUE_ID.name() + " AS " + DatabaseTable.CallColumns.UNIQUE_ID.name() + ", "
                    + "tCall." + DatabaseTable.CallColumns.GROUP_ID.name() + " AS " + DatabaseTable.CallColumns.GROUP_ID.name() + ", tCall." + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + " AS " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + ", tCall." + DatabaseTable.CallColumns.TYPE.name() + " AS " + DatabaseTable.CallColumns.TYPE.name() + ", "
                    + "tCall." + DatabaseTable.CallColumns.STATUS.name() + " AS " + DatabaseTable.CallColumns.STATUS.name() + ", tCall." + DatabaseTable.CallColumns.SECURE.name() + " AS " + DatabaseTable.CallColumns.SECURE.name() + ", tCall." + DatabaseTable.CallColumns.TARGET_MBN.name() + " AS " + DatabaseTable.CallColumns.TARGET_MBN.name() + ", "
                    + "MAX(tCall." + DatabaseTable.CallColumns.CALL_DATE.name() + ") AS " + DatabaseTable.CallColumns.CALL_DATE.name() + ", tCall." + DatabaseTable.CallColumns.START_DATE.name() + " AS " + DatabaseTable.CallColumns.START_DATE.name() + ", tCall." + DatabaseTable.CallColumns.END_DATE.name() + " AS " + DatabaseTable.CallColumns.END_DATE.name() + ", "
                    + "tCall." + DatabaseTable.CallColumns.DURATION.name() + " AS " + DatabaseTable.CallColumns.DURATION.name() + ", tCall." + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + " AS " + DatabaseTable.CallColumns.CALL_RECORD_STATUS.name() + ", tCall." + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + " AS " + DatabaseTable.CallColumns.VOICE_MAIL_RECORD_PRESENT.name() + ", "
                    + "tCall." + DatabaseTable.CallColumns.CORE_VERSION.name() + " AS " + DatabaseTable.CallColumns.CORE_VERSION.name() + ", tCall." + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + " AS " + DatabaseTable.CallColumns.VISUAL_VOICEMAIL_ENABLED.name() + ", tConv." + DatabaseTable.ConversationColumns.SUBJECT.name() + " AS " + DatabaseTable.ConversationColumns.SUBJECT.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + " AS "
                        + DatabaseTable.CallContactColumns.PHONE_NUMBER.name() + ", "
                    + "tCallContact." + DatabaseTable.CallContactColumns.LOCATION.name() + " AS " + DatabaseTable.CallContactColumns.LOCATION.name() + ", tCallContact." + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + " AS " + DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " AS " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + ", "
                    + "tContact." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + " AS " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " AS " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + ", tContact." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.FIRST_NAME.name() + ", tContact." + DatabaseTable.MemberContactColumns.LAST_NAME.name() + " AS " + DatabaseTable.MemberContactColumns.LAST_NAME.name() + ", "
                    + "tContact." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + " AS " + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + ", tContact." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + " AS " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + ", tContact." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " AS " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + " "
                    + "FROM " + new StringBuilder(DatabaseTable.TABLE_CALL.name()).append(" AS tCall LEFT JOIN ").append(DatabaseTable.TABLE_CONVERSATION.name())
                              .append(" AS tConv ON tCall.").append(DatabaseTable.CallColumns.GROUP_ID.name()).append("=tConv.").append(DatabaseTable.ConversationColumns.CONVERSATION_ID.name())
                              .append(" LEFT JOIN ").append(DatabaseTable.TABLE_CALL_CONTACT.name()).append(" AS tCallContact ON tCallContact.")
                              .append(DatabaseTable.CallContactColumns.CALL_ID.name()).append("=tCall.").append(DatabaseTable.CallColumns._id.name())
                              .append(" LEFT JOIN ").append(DatabaseTable.TABLE_CONTACTS.name()).append(" AS tContact ON (tCallContact.")
                              .append(DatabaseTable.CallContactColumns.MEMBER_ID.name()).append("=tContact.").append(DatabaseTable.MemberContactColumns.MEMBER_ID.name())
                              .append(" AND tCallContact.").append(DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID.name()).append("=tContact.").append(DatabaseTable.MemberContactColumns.STANDARD_ID.name()).append(") ")
                              .append(" WHERE tCall.").append(DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name()).append("=").append(currentMemberId)
                              .append(" AND ").append(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name()).append("!=").append(CallRecordStatus.Deleted.ordinal())
                              .append(" GROUP BY ").append("tCallContact.").append(DatabaseTable.CallContactColumns.MEMBER_ID).append(",").append("tCallContact.").append(DatabaseTable.CallContactColumns.STANDARD_CONTACT_ID).append(",").append("tCallContact.").append(DatabaseTable.CallContactColumns.PHONE_NUMBER)
                              .append(" ORDER BY MAX(tCall.").append(DatabaseTable.CallColumns.CALL_DATE.name()).append(") DESC ")
                              .append(" LIMIT ").append(limit)
                              .toString();

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor c = db.rawQuery(sql, null);
                // Same pattern as the other readers: rows are copied into a list before the
                // finally block closes the database, and any failure gives an empty list.
                return BaseDao.cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLatestUniqueCalls", e);
            } finally {
                dbHelper.closeDatabase();
            }

        }
        return new ArrayList<>();
    }

    @NonNull
    @Deprecated
    public List<String> getLocallyDeletedCallRecordsUniqueIds(long currentMemberId) {
        SQLiteDatabase table = dbHelper.openDatabase();
        if (table != null) {
            try {
                Cursor cursor = table.rawQuery(
                    "SELECT " + DatabaseTable.CallColumns.UNIQUE_ID.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                        " WHERE " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " AND " + DatabaseTable.CallColumns.IS_DELETED.name() + "=1",
                    null);
                return BaseDao.cursorToContentValuesList(cursor)
                    .stream()
                    .map(t -> getDeletedRecordUniqueId(t))
                    .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLocallyDeletedCallRecordsUniqueIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
            
        }
        return new ArrayList<>();
    }

    @NonNull
    @Deprecated
    public List<String> getLocallyNotViewedCallRecordsUniqueIds(long currentMemberId) {
        SQLiteDatabase table = dbHelper.openDatabase();
        if (table != null) {
            try {
                Cursor cursor = table.rawQuery(
                        "SELECT " + DatabaseTable.CallColumns.UNIQUE_ID.name() + " FROM " + DatabaseTable.TABLE_CALL.name() +
                                " WHERE " + DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " AND " + DatabaseTable.CallColumns.IS_VIEWED.name() + "=0",
                        null);
                return BaseDao.cursorToContentValuesList(cursor)
                    .stream()
                    .map(t -> getNotViewedRecordUniqueId(t))
                    .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLocallyNotViewedCallRecordsUniqueIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
            
        }
        return new ArrayList<>();
    }

    /**
     * In-memory copy of the four columns that getCallRecordByUniqueId selects. addOrUpdateCallLog
     * reads id for the contact row and status for the Listened override.
     */
    public static class CallRecord {
        public long id;
        @NonNull
        public String uniqueId;
        public long memberId;
        @NonNull
        public CallRecordStatus status;

        /**
         * Requires non-null _id and CURRENT_MEMBER_ID, since both are unboxed into long fields.
         * The status integer is converted through CallRecordStatus.fromValue.
         */
        public CallRecord(@NonNull ContentValues cv) {
            id = cv.getAsLong(DatabaseTable.CallColumns._id.name());
            uniqueId = cv.getAsString(DatabaseTable.CallColumns.UNIQUE_ID.name());
            memberId = cv.getAsLong(DatabaseTable.CallColumns.CURRENT_MEMBER_ID.name());
            status = CallRecordStatus.fromValue(cv.getAsInteger(DatabaseTable.CallColumns.CALL_RECORD_STATUS.name()));
        }
    }
}
