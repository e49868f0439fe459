/*
 * Reads and writes attachment rows in the files table, which link each file to a message and a
 * conversation and record its local cache state. Most methods open the shared database through the
 * inherited dbHelper, run one query or update, and call closeDatabase in a finally block. Methods
 * that take an SQLiteDatabase argument leave opening, closing and transactions to the caller. The
 * cache bookkeeping methods count a row as cached only when CACHED_PATH is neither NULL nor empty,
 * and they share that test. The participant queries share one FROM/WHERE builder, so listing and
 * counting apply the same filter.
 */
package app.contacts8;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import api.AttachedFile;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.notification.model.MessageDetails;
import na.ConversationType;
import app.data2.SqlTableAppender;

/**
 * Reached through the lazily created singleton, although the constructor is public.
 */
public class FileCacheStore extends SecureLineDb
{
  /**
   * Log tag passed to every LogHelper call in this class; it is set in the static block below.
   */
  public static final String TAG;

  /**
   * Singleton slot filled on the first call to getInstance6; it is public and non-final, so
   * outside code can replace or clear it.
   */
  public static FileCacheStore instance7;

  static
  {
    TAG = "a0";
  }

  public FileCacheStore() throws NullPointerException
  {
  }

  /**
   * Synchronized so that two threads racing on the first call cannot each create an instance;
   * later calls return the stored one.
   */
  public static synchronized FileCacheStore getInstance6()
  {
    if (instance7 == null)
      instance7 = new FileCacheStore();
    return instance7;
  }

  /**
   * Plain alias for getInstance6, so both names return the same object.
   */
  public static FileCacheStore getInstance()
  {
    return getInstance6();
  }

  /**
   * Lists the files of one conversation joined to their messages, newest message first. Each row
   * carries all file columns plus the message's PATH_TO_ORIGINAL_FILE. Returns an empty list, not
   * null, when no database is available or the query throws.
   */
  @androidx.annotation.NonNull
  public List<ContentValues> getFilesByConversation(long conversationId)
  {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    StringBuilder condition = new StringBuilder();
    condition.append(" WHERE ");
    // The condition is qualified with the files table name because the messages table has its own
    // CONVERSATION_ID column, and an unqualified name would be ambiguous in the join.
    SqlTableAppender.appendTableName(DatabaseTable.TABLE_FILES, condition, ".");
    condition.append(DatabaseTable.FileColumns.CONVERSATION_ID.name()).append("=").append(conversationId);
    StringBuilder query = new StringBuilder();
    query.append("SELECT ").append(DatabaseTable.TABLE_FILES.name()).append(".*, ");
    query.append(DatabaseTable.TABLE_MSG.name()).append(".").append(DatabaseTable.MessageColumns.PATH_TO_ORIGINAL_FILE.name());
    query.append(" FROM ").append(DatabaseTable.TABLE_FILES.name()).append(" JOIN ");
    query.append(DatabaseTable.TABLE_MSG.name()).append(" ON ");
    query.append(DatabaseTable.TABLE_FILES.name()).append(".").append(DatabaseTable.FileColumns.MESSAGE_ID.name());
    query.append("=").append(DatabaseTable.TABLE_MSG.name()).append(".").append(DatabaseTable.MessageColumns.MESSAGE_ID.name());
    query.append(condition);
    // Sorting on the message CREATED_TIME, descending, puts the most recent attachments first.
    query.append(" ORDER BY ").append(DatabaseTable.TABLE_MSG.name());
    query.append(".").append(DatabaseTable.MessageColumns.CREATED_TIME);
    query.append(" DESC ");

    if (db != null) {
      try {
        return BaseDao.cursorToContentValuesList(db.rawQuery(query.toString(), null));
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFilesForMessage", e);
      } finally {
        // closeDatabase runs only after the list has been built from the cursor, because finally
        // executes after the return expression is evaluated.
        this.dbHelper.closeDatabase();
      }
    }

    return new ArrayList<ContentValues>();
  }

  /**
   * Lists files sent in conversations that match the participant filter from
   * buildParticipantFilesJoin, newest message first. Returns an empty list when the database is
   * missing or the query fails.
   */
  @androidx.annotation.NonNull
  public List<ContentValues> getFilesSentByParticipant(long currentMemberId, long contractOrMemberId, boolean isGroup)
  {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        String condition = buildParticipantFilesJoin(currentMemberId, contractOrMemberId, isGroup);
        StringBuilder query = new StringBuilder();
        // FILES_ALIAS and MESSAGES_ALIAS must match the aliases declared in
        // buildParticipantFilesJoin, which supplies the FROM clause.
        query.append("SELECT ").append("FILES_ALIAS").append(".*, ");
        query.append("MESSAGES_ALIAS").append(".").append(DatabaseTable.MessageColumns.PATH_TO_ORIGINAL_FILE.name());
        query.append(" ").append(condition);
        query.append(" ORDER BY ").append("MESSAGES_ALIAS").append(".").append(DatabaseTable.MessageColumns.CREATED_TIME);
        query.append(" DESC ");
        return BaseDao.cursorToContentValuesList(db.rawQuery(query.toString(), null));
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFilesForMessage", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return new ArrayList<ContentValues>();
  }

  // Builds the FROM/WHERE part joining participants, conversations, messages and files
  // for files sent by the given participant in conversations of the current member.
  public final String buildParticipantFilesJoin(long currentMemberId, long contractOrMemberId, boolean isGroup)
  {
    // Picks the participant column to filter on. With isGroup true, contractOrMemberId is matched
    // against MEMBER_ID; otherwise it is matched against STANDARD_CONTACT_ID. The same argument
    // therefore means a different kind of id in each case.
    String col = isGroup ?
      DatabaseTable.ConversationParticipantColumns.MEMBER_ID.name() :
      DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name();

    StringBuilder sb = new StringBuilder();
    sb.append(" FROM ");
    SqlTableAppender.appendTableName(DatabaseTable.TABLE_PARTICIPANT, sb, " AS PARTICIPANTS_ALIAS JOIN ");
    SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONVERSATION, sb, " AS CONVERSATIONS_ALIAS ON PARTICIPANTS_ALIAS.");
    sb.append(DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID.name())
      .append("=")
      .append("CONVERSATIONS_ALIAS")
      .append(".");
    ColumnNameAppender.appendName(DatabaseTable.ConversationColumns.CONVERSATION_ID, sb, " JOIN ");
    sb.append(DatabaseTable.TABLE_MSG.name()).append(" AS ")
      .append("MESSAGES_ALIAS")
      .append(" ON ")
      .append("CONVERSATIONS_ALIAS")
      .append(".")
      .append(DatabaseTable.ConversationColumns.CONVERSATION_ID.name())
      .append("=")
      .append("MESSAGES_ALIAS")
      .append(".");
    OrderNameAppender.appendName(DatabaseTable.MessageColumns.CONVERSATION_ID, sb, " JOIN ");
    SqlTableAppender.appendTableName(DatabaseTable.TABLE_FILES, sb, " AS FILES_ALIAS ON MESSAGES_ALIAS.");
    OrderNameAppender.appendName(DatabaseTable.MessageColumns.MESSAGE_ID, sb, "=FILES_ALIAS.");
    sb.append(DatabaseTable.FileColumns.MESSAGE_ID.name());
    // This group requires the participant id, a conversation with IS_DELETED=0, and a conversation
    // whose CURRENT_MEMBER_ID is currentMemberId. Since AND binds tighter than OR in SQL, the CASE
    // below is an alternative to this whole group.
    sb.append(" WHERE ").append("PARTICIPANTS_ALIAS").append(".").append(col);
    sb.append("=").append(contractOrMemberId);
    sb.append(" AND ").append("CONVERSATIONS_ALIAS").append(".");
    ColumnNameAppender.appendName(DatabaseTable.ConversationColumns.IS_DELETED, sb, "=0 AND CONVERSATIONS_ALIAS.");
    sb.append(DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name());
    sb.append("=").append(currentMemberId);

    // A CASE with no ELSE yields NULL when its WHEN test is false, and WHERE treats NULL as false.
    // Rows pass this branch only when both the WHEN test and the THEN test hold.
    sb.append(" OR CASE WHEN (");
    sb.append("CONVERSATIONS_ALIAS").append(".");
    ColumnNameAppender.appendName(DatabaseTable.ConversationColumns.TYPE,sb, "=");
    // The conversation type is compared as the enum ordinal, so the TYPE values in the table
    // depend on the declaration order of ConversationType.
    sb.append(ConversationType.Dispatch.ordinal()).append(" AND ");
    sb.append("PARTICIPANTS_ALIAS").append(".").append(DatabaseTable.ConversationParticipantColumns.IS_INITIATOR.name());
    sb.append("=0) THEN (");
    sb.append("PARTICIPANTS_ALIAS").append(".").append(DatabaseTable.ConversationParticipantColumns.MEMBER_ID.name());
    sb.append("=").append(currentMemberId);
    sb.append(" AND ");
    sb.append("PARTICIPANTS_ALIAS").append(".").append(DatabaseTable.ConversationParticipantColumns.IS_INITIATOR.name());
    sb.append("=1) END ");

    // The result begins with " FROM ", so callers append it directly after their select list, as
    // getFilesSentByParticipant and getSentAttachmentCount do.
    return sb.toString();
  }

  /**
   * Counts files whose CONVERSATION_ID equals folderId by loading all matching rows and reading
   * the cursor count. Returns -1 when no database is available or the query fails, so a failure is
   * distinct from an empty folder, which gives 0.
   */
  @SuppressLint({"Range"})
  public int getFileCount(Long folderId) {
    int size = -1;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = "SELECT * FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID + "=" + folderId;

    if (db != null) {
      try {
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        size = cursor.getCount();
        cursor.close();
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFilesForMessage", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }
    return size;
  }

  /**
   * Counts attachments under the same join and filter as getFilesSentByParticipant, using COUNT
   * over the file _id. Returns -1 when the database is missing, the query fails or no result row
   * comes back.
   */
  public int getSentAttachmentCount(long currentMemberId, long contractOrMemberId, boolean isGroup)
  {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        StringBuilder query = new StringBuilder();
        query.append("SELECT COUNT(");
        query.append("FILES_ALIAS").append(".").append(DatabaseTable.FileColumns._id.name()).append(")");
        query.append(" AS ");
        // The alias RESULT_FIELD is the key read back from the single ContentValues row below.
        query.append("RESULT_FIELD");
        query.append(buildParticipantFilesJoin(currentMemberId, contractOrMemberId, isGroup));
        ContentValues result = BaseDao.cursorToSingleContentValues(db.rawQuery(query.toString(), null));
        return result != null ? result.getAsInteger("RESULT_FIELD") : -1;
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getCountOfSentAttachmentsFromUser", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return -1;
  }

  /**
   * Fetches one file row by conversation id and file id, as built by cursorToSingleContentValues.
   * Returns null when no database is available or the query fails.
   */
  @androidx.annotation.Nullable
  public ContentValues getFileInfo(long conversationId, long fileId)
  {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = " WHERE " + DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=" + conversationId +
      " AND " + DatabaseTable.FileColumns.FILE_ID.name() + "=" + fileId;

    if (db != null) {
      try {
        return BaseDao.cursorToSingleContentValues(
                db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_FILES.name() + query, null));
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFileInfo", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return null;
  }

  /**
   * Returns all file rows of one message. Unlike getFilesByConversation, it returns null rather
   * than an empty list when no database is available or the query fails, so callers must check for
   * null.
   */
  public ArrayList<ContentValues> getFilesForMessage(long messageId) {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = " WHERE " + DatabaseTable.FileColumns.MESSAGE_ID.name() + "=" + messageId;

    if (db != null) {
      try {
        return BaseDao.cursorToContentValuesList(
          db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_FILES.name() + query, null));
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFilesForMessage", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return null;
  }

  /**
   * Works like getFilesForMessage for several messages at once. The ids are joined with commas
   * into an IN list; for example, [3, 7] becomes "IN (3,7)". Returns null on a missing database or
   * an error.
   */
  public ArrayList<ContentValues> getFilesForMessages(List<Long> messageIds) {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = " WHERE " + DatabaseTable.FileColumns.MESSAGE_ID.name() +
      " IN (" + TextUtils.join(",", messageIds) + ")";

    if (db != null) {
      try {
        return BaseDao.cursorToContentValuesList(
          db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_FILES.name() + query, null));
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getFilesForMessages", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return null;
  }

  /**
   * Sums CONTENT_LENGTH_KB over cached files, meaning rows whose CACHED_PATH is neither NULL nor
   * empty, that have the given PROTECTED_BY_USER flag. The result uses the column's kilobyte unit.
   */
  public long getOccupiedCacheSize(boolean isProtected) {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = "SELECT SUM(" + DatabaseTable.FileColumns.CONTENT_LENGTH_KB.name() +
      ") AS sum_value FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL  AND " +
      DatabaseTable.FileColumns.CACHED_PATH.name() + "!=''  AND " +
      DatabaseTable.FileColumns.PROTECTED_BY_USER.name() +
      "=" + (isProtected ? 1 : 0);
    // Stays 0 when the database is missing, the query fails or no row comes back.
    long size = 0L;

    if (db != null) {
      try {
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          int columnIndex = cursor.getColumnIndex("sum_value");
          // getColumnIndex returns -1 for a missing column, and this check keeps getLong from
          // being called with that index.
          if (columnIndex >= 0) {
            size = cursor.getLong(columnIndex);
          }
        }
        cursor.close();
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getting occupied size of cache error", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }
    return size;
  }

  /**
   * Counts cached files with the given protection flag, using the same cached test as
   * getOccupiedCacheSize. Returns 0 on a missing database or an error.
   */
  public int getCachedFilesCount(boolean isProtected) {
    int count = 0;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = "SELECT COUNT(*) FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL  AND " +
      DatabaseTable.FileColumns.CACHED_PATH.name() + "!='' AND " +
      DatabaseTable.FileColumns.PROTECTED_BY_USER.name() +
      "=" + (isProtected ? 1 : 0);

    if (db != null) {
      try {
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
          // COUNT(*) always yields exactly one row, so column 0 holds the count.
          count = cursor.getInt(0);
        }
        cursor.close();
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getCachedFilesCount", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }
    return count;
  }

  /**
   * Returns the cached file with the smallest DATE_OF_CACHE among rows with the given protection
   * flag, or null. The default ascending ORDER BY with LIMIT 1 picks that earliest row. Rows with
   * equal dates come back in no defined order.
   */
  public ContentValues getOldestCachedFile(boolean isProtected) {
    SQLiteDatabase db = this.dbHelper.getDatabase();
    String query = "SELECT * FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL  AND " +
      DatabaseTable.FileColumns.CACHED_PATH.name() + "!='' AND " +
      DatabaseTable.FileColumns.PROTECTED_BY_USER.name() +
      "=" + (isProtected ? 1 : 0) +
      " ORDER BY " + DatabaseTable.FileColumns.DATE_OF_CACHE.name() + " LIMIT 1";

    if (db != null) {
      try {
        ContentValues result = BaseDao.cursorToSingleContentValues(db.rawQuery(query, null));
        return result;
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getOldestFileInfo", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }

    return null;
  }

  /**
   * Collects CACHED_PATH values for one conversation on the caller's database, which this method
   * does not close. Only NULL paths are excluded, so entries may be empty strings, because
   * updateCachedFileInfo stores "" for a null path. Returns null if db is null or the query fails,
   * and an empty list if no file matches.
   */
  @androidx.annotation.Nullable
  public ArrayList<String> getCachedFilePathsForConversation(SQLiteDatabase db, long conversationId) {
    ArrayList<String> result = null;
    String query = "SELECT " + DatabaseTable.FileColumns.CACHED_PATH.name() +
      " FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=" + conversationId +
      " AND " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL ";

    try {
      if (db != null) {
        ArrayList<ContentValues> dbResults = BaseDao.cursorToContentValuesList(db.rawQuery(query, null));
        result = new ArrayList<String>();
        for (ContentValues row : dbResults) {
          result.add(row.getAsString(DatabaseTable.FileColumns.CACHED_PATH.name()));
        }
      }
    } catch (Exception e) {
      LogHelper.logErrorWithException(TAG, null, "getCachedFilesRelatedToConversationId", e);
    }

    return result;
  }

  /**
   * Works like getCachedFilePathsForConversation but filters by message ids through a comma-joined
   * IN list. The caller owns db, and empty-string paths can appear in the result.
   */
  @androidx.annotation.Nullable
  public ArrayList<String> getCachedFilePathsForMessages(SQLiteDatabase db, ArrayList<Long> messageIds) {
    ArrayList<String> result = null;
    String query = "SELECT " + DatabaseTable.FileColumns.CACHED_PATH.name() +
      " FROM " + DatabaseTable.TABLE_FILES.name() +
      " WHERE " + DatabaseTable.FileColumns.MESSAGE_ID.name() + " IN (" +
      TextUtils.join(",", messageIds) +
      ")  AND " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL ";

    try {
      if (db != null) {
        ArrayList<ContentValues> dbResults = BaseDao.cursorToContentValuesList(db.rawQuery(query, null));
        result = new ArrayList<String>();
        for (ContentValues row : dbResults) {
          result.add(row.getAsString(DatabaseTable.FileColumns.CACHED_PATH.name()));
        }
      }
    } catch (Exception e) {
      LogHelper.logErrorWithException(TAG, null, "getCachedFilesRelatedToMessageIds", e);
    }

    return result;
  }

  /**
   * Inserts one file row on the caller's database, with no transaction or close here. CACHED_PATH
   * is left unset and DATE_OF_CACHE starts at 0; updateCachedFileInfo is the method here that
   * fills the cache fields. Returns false when insert reports -1.
   */
  public boolean insertFileInfo(SQLiteDatabase db, AttachedFile fileInfo, long messageId, long conversationId) {
    ContentValues values = new ContentValues();
    values.put(DatabaseTable.FileColumns.FILE_ID.name(), fileInfo.getFileId());
    values.put(DatabaseTable.FileColumns.CONVERSATION_ID.name(), conversationId);
    values.put(DatabaseTable.FileColumns.MESSAGE_ID.name(), messageId);
    values.put(DatabaseTable.FileColumns.FILE_TYPE.name(), fileInfo.getFileType());
    values.put(DatabaseTable.FileColumns.FILE_NAME.name(), fileInfo.getFileName());
    values.put(DatabaseTable.FileColumns.CONTENT_LENGTH.name(), fileInfo.getContentLength());
    values.put(DatabaseTable.FileColumns.DATE_OF_CACHE.name(), 0);
    values.put(DatabaseTable.FileColumns.CONTENT_TYPE.name(), fileInfo.getContentType());
    values.put(DatabaseTable.FileColumns.RECIPIENT_DOWNLOADED.name(), fileInfo.isRecipientDownloaded() ? 1 : 0);
    return db.insert(DatabaseTable.TABLE_FILES.name(), null, values) != -1L;
  }

  /**
   * Writes the recipient-downloaded flag and the download time for the row matched by file id and
   * conversation id, inside its own transaction. The transaction is marked successful only when at
   * least one row changed. In every other case, including an exception, endTransaction in the
   * finally block rolls it back.
   */
  public boolean updateDownloadStatus(AttachedFile attachedFile, Long conversationId) {
    boolean result = false;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.FileColumns.RECIPIENT_DOWNLOADED.name(), attachedFile.isRecipientDownloaded() ? 1 : 0);
        values.put(DatabaseTable.FileColumns.DOWNLOAD_TIME.name(), attachedFile.getDownloadTimeString());
        result = db.update(DatabaseTable.TABLE_FILES.name(),
          values,
          DatabaseTable.FileColumns.FILE_ID.name() + "=? AND " + DatabaseTable.FileColumns.CONVERSATION_ID.name() + " = ?",
          new String[]{attachedFile.getFileId() + "", conversationId + ""}) > 0;
        if (result) {
          LogHelper.debugCategorized(TAG, null, "updateDownloadStatusForFile success");
          db.setTransactionSuccessful();
        }
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "updateDownloadStatusForFile failed", e);
        result = false;
      } finally {
        db.endTransaction();
        this.dbHelper.closeDatabase();
      }
    }
    return result;
  }

  /**
   * Rewrites the file's descriptive columns on the caller's database and returns true when at
   * least one row matched. The caller handles transactions and closing. No row is created when
   * none matches, so false means nothing was written.
   */
  public boolean updateFileInfo(SQLiteDatabase db, AttachedFile fileInfo, long messageId, long conversationId) {
    ContentValues values = new ContentValues();
    values.put(DatabaseTable.FileColumns.FILE_TYPE.name(), fileInfo.getFileType());
    values.put(DatabaseTable.FileColumns.RECIPIENT_DOWNLOADED.name(), fileInfo.isRecipientDownloaded() ? 1 : 0);
    values.put(DatabaseTable.FileColumns.FILE_ID.name(), fileInfo.getFileId());
    values.put(DatabaseTable.FileColumns.CONVERSATION_ID.name(), conversationId);
    values.put(DatabaseTable.FileColumns.MESSAGE_ID.name(), messageId);
    values.put(DatabaseTable.FileColumns.FILE_NAME.name(), fileInfo.getFileName());
    values.put(DatabaseTable.FileColumns.CONTENT_LENGTH.name(), fileInfo.getContentLength());
    values.put(DatabaseTable.FileColumns.DATE_OF_CACHE.name(), 0);
    values.put(DatabaseTable.FileColumns.CONTENT_TYPE.name(), fileInfo.getContentType());
    // The row is matched on both file id and conversation id.
    // DATE_OF_CACHE is reset to 0 as well.
    return db.update(DatabaseTable.TABLE_FILES.name(),
      values,
      DatabaseTable.FileColumns.FILE_ID.name() + "=? AND " + DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=?",
      new String[]{fileInfo.getFileId() + "", conversationId + ""}) > 0;
  }

  /**
   * Records a file's cache state (path, size in kilobytes, cache date and protection flag) in a
   * transaction that commits only if a row matched. Each null argument is stored as a default: ""
   * for the path and 0 for the rest. A null path therefore makes the row count as not cached in
   * the filters that require CACHED_PATH!=''.
   */
  public boolean updateCachedFileInfo(long conversationId, long fileId,
                                      @androidx.annotation.Nullable String cachedPath, @androidx.annotation.Nullable Long contentLengthKb,
                                      @androidx.annotation.Nullable Long dateOfCache, @androidx.annotation.Nullable Boolean protectedByUser) {
    boolean result = true;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.FileColumns.CACHED_PATH.name(), cachedPath == null ? "" : cachedPath);
        values.put(DatabaseTable.FileColumns.CONTENT_LENGTH_KB.name(), contentLengthKb == null ? 0L : contentLengthKb.longValue());
        values.put(DatabaseTable.FileColumns.DATE_OF_CACHE.name(), dateOfCache == null ? 0L : dateOfCache.longValue());
        values.put(DatabaseTable.FileColumns.PROTECTED_BY_USER.name(), protectedByUser == null ? 0 : (protectedByUser.booleanValue() ? 1 : 0));

        result = db.update(DatabaseTable.TABLE_FILES.name(),
          values,
          DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=? AND " + DatabaseTable.FileColumns.FILE_ID.name() + "=?",
          new String[]{conversationId + "", fileId + ""}) > 0;
        if (result) {
          db.setTransactionSuccessful();
        }
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "insert info: file cached", e);
        result = false;
      } finally {
        db.endTransaction();
        this.dbHelper.closeDatabase();
      }
    }
    return result;
  }

  /**
   * True when the row for this conversation and file has a non-empty cached path. False when the
   * path is empty, no row matches, the database is missing or the query fails.
   */
  public boolean isFileCached(long conversationId, long fileId) {
    boolean result = false;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        String query = DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=" + conversationId +
          " AND " + DatabaseTable.FileColumns.FILE_ID.name() + "=" + fileId +
          " AND " + DatabaseTable.FileColumns.CACHED_PATH.name() + " IS NOT NULL  AND " + DatabaseTable.FileColumns.CACHED_PATH.name() + "!=''";
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_FILES.name() + " WHERE " + query, null);
        if (cursor.getCount() > 0) {
          result = true;
        }
        cursor.close();
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "getting occupied size of cache error", e);
      } finally {
        this.dbHelper.closeDatabase();
      }
    }
    return result;
  }

  /**
   * Updates a message and its file row together in one transaction. The message BODY is set to the
   * file name, and the file row matched by file id and conversation id gets the new type, ids,
   * name, length and content type. Both updates must touch a row for a commit; otherwise
   * endTransaction rolls back both, so the two rows change together or not at all.
   */
  public boolean updateMessageFile(MessageDetails messageDetails) {
    boolean result = true;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        db.beginTransaction();
        ContentValues messageValues = new ContentValues();
        messageValues.put(DatabaseTable.MessageColumns.BODY.name(), messageDetails.getFileName());
        boolean messageUpdated = db.update(DatabaseTable.TABLE_MSG.name(),
          messageValues,
          DatabaseTable.MessageColumns.MESSAGE_ID.name() + "=?", new String[]{messageDetails.getMessageId() + ""}) > 0;

        ContentValues fileValues = new ContentValues();
        fileValues.put(DatabaseTable.FileColumns.FILE_TYPE.name(), messageDetails.getFileType());

        fileValues.put(DatabaseTable.FileColumns.FILE_ID.name(), messageDetails.getFileId());
        fileValues.put(DatabaseTable.FileColumns.CONVERSATION_ID.name(), messageDetails.getConversationId());
        fileValues.put(DatabaseTable.FileColumns.MESSAGE_ID.name(), messageDetails.getMessageId());
        fileValues.put(DatabaseTable.FileColumns.FILE_NAME.name(), messageDetails.getFileName());
        fileValues.put(DatabaseTable.FileColumns.CONTENT_LENGTH.name(), messageDetails.getContentLength());
        fileValues.put(DatabaseTable.FileColumns.CONTENT_TYPE.name(), messageDetails.getContentType());
        boolean fileUpdated = db.update(DatabaseTable.TABLE_FILES.name(),
          fileValues,
          DatabaseTable.FileColumns.FILE_ID.name() + "=? AND " + DatabaseTable.FileColumns.CONVERSATION_ID.name() + "=?",
          new String[]{messageDetails.getFileId() + "", messageDetails.getConversationId() + ""}) > 0;

        // The non-short-circuit & only combines the two results, since both updates have already
        // run.
        result = messageUpdated & fileUpdated;
        if (result)
          db.setTransactionSuccessful();
      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "update file info", e);
        result = false;
      } finally {
        db.endTransaction();
        this.dbHelper.closeDatabase();
      }
    }
    return result;
  }

  /**
   * Opens the shared database and delegates to queryFileExists. The transaction is never marked
   * successful, so endTransaction rolls it back, which for this read-only query leaves the data
   * unchanged.
   */
  public boolean checkFileExists(long fileId) {
    boolean result = false;
    SQLiteDatabase db = this.dbHelper.getDatabase();
    if (db != null) {
      try {
        db.beginTransaction();
        result = queryFileExists(db, fileId);

      } catch (Exception e) {
        LogHelper.logErrorWithException(TAG, null, "isFileExists", e);
      } finally {
        db.endTransaction();
        this.dbHelper.closeDatabase();
      }
    }
    return result;
  }

  /**
   * Reports whether any file row has this FILE_ID, across all conversations, unlike the lookups
   * above that also match the conversation id. The id is passed as a bound argument. Errors are
   * logged and reported as false, and the caller's db is neither closed nor put in a transaction
   * here.
   */
  public boolean queryFileExists(SQLiteDatabase db, long fileId) {
    boolean exists = false;
    Cursor c = null;
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT * FROM ");
    SqlTableAppender.appendTableName(DatabaseTable.TABLE_FILES, sb, " WHERE ");
    sb.append(DatabaseTable.FileColumns.FILE_ID.name()).append("=?");

    try {
      if (db != null) {
        c = db.rawQuery(sb.toString(), new String[]{String.valueOf(fileId)});
        exists = (c.getCount() > 0);
        c.close();
      }
    } catch (Exception e) {
      LogHelper.logErrorWithException(TAG, null, "isFileExists", e);
    }
    return exists;
  }
}
