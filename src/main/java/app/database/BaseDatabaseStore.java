/*
 * Wraps SQLite access for the app's tables. Static helpers build CREATE TABLE and ALTER TABLE
 * statements and log strings. Most instance methods acquire the shared database from
 * connectionManager, run one query or write, and release it in a finally block. Reads pass through
 * cursorToList, which copies rows into ContentValues and closes the cursor. Most failures are
 * logged and turned into a fallback return value (null, 0, -1 or false) rather than thrown. The
 * multi-step writes in clearDatabase and migrateNetworkConfig run inside one transaction, so a
 * failed step leaves the tables unchanged.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import app.data.BlobRecord;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.schema.DatabaseSchema;
import app.util2.Pair2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base class for all Database table operations
 */
public abstract class BaseDatabaseStore
{
  public static final String TAG = BaseDatabaseStore.class.getSimpleName();

  /**
   * Reference-counted source of the database. Each instance method pairs one acquire with one
   * release, and the release that brings the count back to zero closes the connection, so an
   * unpaired call either leaks the connection or closes it under another holder.
   */
  public DatabaseConnectionManager connectionManager;

  public BaseDatabaseStore(DatabaseConnectionManager connectionManager) throws NullPointerException
  {
    this.connectionManager = connectionManager;
  }

  /**
   * Builds a one-line log description of a domain row, e.g. values a, b and c give
   * "contentBaseUrl=a.domainUrl=b.hostName=c". A missing key prints as null, because getAsString
   * returns null and concatenation renders it as text.
   */
  public static String describeDomainValues(ContentValues contentValues)
  {
    return "contentBaseUrl=" + contentValues.getAsString(
        DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name()) + ".domainUrl=" + contentValues.getAsString(
        DatabaseSchema.DomainColumn.DOMAIN_URL.name()) + ".hostName=" + contentValues.getAsString(
        DatabaseSchema.DomainColumn.HOST_NAME.name());
  }

  public static String describeSipUrl(ContentValues contentValues)
  {
    return "sipUrl=" + contentValues.getAsString(DatabaseSchema.MemberAccountColumn.SIP_URL.name());
  }

  /**
   * Runs "ALTER TABLE <table> ADD COLUMN <columnInfo>;" directly on the given database, e.g. table
   * T and "NAME text" give "ALTER TABLE T ADD COLUMN NAME text;". It does not use
   * connectionManager, so the caller owns the database. SQLite raises an error if the column
   * already exists.
   */
  public static void addColumn(final SQLiteDatabase db, final String tableName, final String columnInfo)
  {
    final String alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnInfo + ";";
    SQLiteStatement alterStatement = db.compileStatement(alterQuery);
    alterStatement.execute();
  }

  /**
   * Wraps the column definitions in a statement that always prepends an autoincrement ID key. For
   * example, "NAME text" for table T becomes "CREATE TABLE IF NOT EXISTS T (ID integer primary key
   * autoincrement, NAME text);". The definitions passed in must therefore not declare ID
   * themselves.
   */
  public static void createTable(final SQLiteDatabase db, final String query, final String tableName)
  {
    final String queryFlattened = "CREATE TABLE IF NOT EXISTS " + tableName + " (ID integer primary key" +
        " autoincrement, " + query + ");";
    SQLiteStatement statement = db.compileStatement(queryFlattened);
    statement.execute();
  }

  /**
   * Creates the four schema tables on a database the caller already holds. Because each statement
   * uses IF NOT EXISTS, calling this again leaves existing tables and their rows untouched.
   */
  public void createAllTables(final SQLiteDatabase db)
  {
    createAccountDetailsTable(db, DatabaseSchema.TABLE_ACCOUNT_DETAILS.name());
    createDomainDetailsTable(db, DatabaseSchema.TABLE_DOMAIN_DETAILS.name());
    createMemberAccountsTable(db, DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name());
    createUserDataTable(db, DatabaseSchema.TABLE_USER_DATA.name());
  }

  /**
   * Creates the "accountDetails" table, in case it doesn't already exist
   *
   * @param db database instance to be used
   */
  public final void createAccountDetailsTable(final SQLiteDatabase db, final String tableName)
  {
    final String query = DatabaseSchema.AccountDetailsColumn.getColumnDefinitions();
    createTable(db, query, tableName);
  }

  /**
   * Creates the "domainDetails" table, in case it doesn't already exist
   *
   * @param db      database instance to be used
   */
  public final void createDomainDetailsTable(final SQLiteDatabase db, final String tableName)
  {
    final String query = DatabaseSchema.DomainColumn.getColumnDefinitions();
    createTable(db, query, tableName);
  }

  /**
   * Creates the "memberAccounts" table, in case it doesn't already exist
   *
   * @param db database instance to be used
   */
  public final void createMemberAccountsTable(final SQLiteDatabase db, final String tableName)
  {
    final String query = DatabaseSchema.MemberAccountColumn.getColumnDefinitions();
    createTable(db, query, tableName);
  }

  /**
   * Creates the "userData" table, in case it doesn't already exist
   *
   * @param db      database instance to be used
   */
  public final void createUserDataTable(final SQLiteDatabase db, final String tableName)
  {
    final String query = DatabaseSchema.UserDataColumn.getColumnDefinitions();
    createTable(db, query, tableName);
  }

  public abstract String getDatabaseName();

  /**
   * Empties the account, domain and member tables in one transaction, so either all three are
   * cleared or none are. The user data table is not touched. Returns true only when every delete
   * ran without an exception.
   */
  public boolean clearDatabase()
  {
    SQLiteDatabase db = null;
    try
    {
      boolean success = false;
      db = connectionManager.acquire();

      try
      {
        db.beginTransaction();
        SQLiteStatement statement = db.compileStatement("DELETE FROM " + DatabaseSchema.TABLE_ACCOUNT_DETAILS.name());
        statement.executeUpdateDelete();
        statement = db.compileStatement("DELETE FROM " + DatabaseSchema.TABLE_DOMAIN_DETAILS.name());
        statement.executeUpdateDelete();
        statement = db.compileStatement("DELETE FROM " + DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name());
        statement.executeUpdateDelete();
        db.setTransactionSuccessful();
        success = true;
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "destroyDB error", e);
      }
      finally
      {
        if (db != null)
        {
          // endTransaction commits only if setTransactionSuccessful was reached. Otherwise it
          // rolls back any deletes already done.
          db.endTransaction();
        }
      }

      return success;
    }
    finally
    {
      if (db != null)
      {
        connectionManager.release();
      }
    }
  }


  /**
   * Gets the total number of rows present in a table
   *
   * @param tableName name of the table from which count will be calculated and returned
   * @return the row count, or 0 if the database is unavailable or the query fails
   */
  public int getRowCount(String tableName)
  {
    Cursor mCount = null;
    int count = 0;

    SQLiteDatabase db = connectionManager.acquire();

    if (db != null)
    {
      try
      {
        // The table name is concatenated into the SQL, so it must be a real table name rather than
        // user input.
        mCount = db.rawQuery("SELECT count(*) FROM " + tableName, null);

        // A count query yields one row. The check still leaves count at 0 if the cursor is empty.
        if (mCount.moveToFirst())
        {
          count = mCount.getInt(0);
        }
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "getCount", e);
        count = 0;
      }
      finally
      {
        if (mCount != null)
        {
          mCount.close();
        }

        connectionManager.release();
      }
    }

    return count;
  }


  /**
   * Takes its own connection and delegates to describeDatabaseState. It never returns null: a
   * failure or an unavailable database becomes a short error string instead.
   */
  @NonNull
  public String describeUrlsForMigration()
  {
    SQLiteDatabase db = connectionManager.acquire();

    if (db != null)
    {
      try
      {
        return describeDatabaseState(db);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "getListOfUrlsMigration", e);
        return "getListOfUrlsMigration:e=" + e.getMessage();
      }
      finally
      {
        connectionManager.release();
      }
    }
    else
    {
      return "getListOfUrlsMigration:db is null";
    }
  }

  /**
   * Reads the domain URL columns and the member SIP URLs from a database the caller already holds,
   * without acquiring or releasing it. This lets migrateNetworkConfig take before and after
   * snapshots inside its open transaction. Output looks like
   * "domainDetails={contentBaseUrl=a.domainUrl=b.hostName=c}memberAccount={sipUrl=s}", and an
   * empty table shows as "{}".
   */
  public final String describeDatabaseState(@NonNull SQLiteDatabase db)
  {
    try
    {
      final StringBuilder sb = new StringBuilder();
      List<ContentValues> result = cursorToList(
          db.rawQuery("SELECT " + DatabaseSchema.DomainColumn.GLOBAL_ID.name() + "," +
              DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name() + "," +
              DatabaseSchema.DomainColumn.DOMAIN_URL.name() + "," +
              DatabaseSchema.DomainColumn.HOST_NAME.name() + " FROM " +
              DatabaseSchema.TABLE_DOMAIN_DETAILS.name(), null));

      sb.append("domainDetails").append("=").append(result.stream().map(BaseDatabaseStore::describeDomainValues)
          .collect(Collectors.joining(",", "{", "}")));

      result = cursorToList(
          db.rawQuery("SELECT " + DatabaseSchema.MemberAccountColumn.MEMBER_ID.name() + "," +
              DatabaseSchema.MemberAccountColumn.SIP_URL.name() + " FROM " +
              DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name(), null));

      // The two sections are appended with no separator between them.
      sb.append("memberAccount").append("=").append(result.stream().map(BaseDatabaseStore::describeSipUrl)
          .collect(Collectors.joining(",", "{", "}")));

      return sb.toString();
    }
    catch (Exception e)
    {
      // Any query failure is reported in the returned text instead of being thrown, so logging
      // callers cannot fail because of it.
      return "exception=" + e.getMessage();
    }
  }


  /**
   * Matches one column against a bound parameter, so the value never enters the SQL text. Table
   * and column names are concatenated and must be trusted identifiers. Returns an empty list when
   * nothing matches and null when the database is unavailable or the query throws.
   */
  public ArrayList<ContentValues> queryByColumnValue(String tableName, String columnName, String columnValue)
  {
    Cursor cursor;
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        String searchQuery = "SELECT * FROM " + tableName + " WHERE " + columnName + " = ?";

        cursor = db.rawQuery(searchQuery, new String[]{String.valueOf(columnValue)});

        // cursorToList moves to the first row itself, so this positioning does not change the
        // result.
        cursor.moveToFirst();

        return cursorToList(cursor);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "getValueByCriteria", e);
      }
      finally
      {
        connectionManager.release();
      }
    }
    return null;
  }


  /**
   * The selection is appended right after the table name with no space added, so it must start
   * with one, e.g. " WHERE NAME=?". An empty selection returns every row. Returns null on failure.
   */
  public ArrayList<ContentValues> queryWithSelection(String tableName, String selection, String[] selectionArgs)
  {
    Cursor cursor;
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        String searchQuery = "SELECT * FROM " + tableName + selection;
        cursor = db.rawQuery(searchQuery, selectionArgs);
        return cursorToList(cursor);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "getValueByCriteria", e);
      }
      finally
      {
        connectionManager.release();
      }
    }
    return null;
  }


  /**
   * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails inside
   * SQLite. It returns 0 when the database is unavailable or an exception escapes.
   */
  public long insertRow(String tableName, final ContentValues recordValues)
  {
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        return db.insert(tableName, null, recordValues);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "insert", e);
      }
      finally
      {
        connectionManager.release();
      }
    }
    return 0;
  }


  /**
   * Builds the query the same way as queryWithSelection, so the selection needs a leading space.
   * Every matching row is copied before the size check, which gives true when at least one row
   * matches.
   */
  public boolean exists(String tableName, String selection, String[] selectionArgs)
  {
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        final String query = "SELECT * FROM " + tableName + selection;
        final Cursor cursor = db.rawQuery(query, selectionArgs);
        return cursorToList(cursor).size() > 0;
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "isItemExist", e);
      }
      finally
      {
        connectionManager.release();
      }
    }
    return false;
  }


  /**
   * Rewrites stored network addresses using NetComMigration.applyRules: domain rows use the first
   * rule list and member SIP URLs use the second. Only changed columns are written, keyed by
   * GLOBAL_ID or MEMBER_ID. The whole pass runs in one transaction, so either every changed row is
   * saved or none is. Returns true when the pass finishes, including when nothing needed changing.
   */
  public boolean migrateNetworkConfig(@NonNull final List<Pair2<String, String>> appNetworkConfig,
      @NonNull final List<Pair2<String, String>> appMemberNetworkConfig)
  {
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        db.beginTransaction();
        LogHelper.debugCategorized(TAG, null, "netComMigration[DMOCore]: Before=" + describeDatabaseState(db));
        boolean changed = false;
        ContentValues values;

        List<ContentValues> domainDetails = cursorToList(
            db.rawQuery("SELECT " + DatabaseSchema.DomainColumn.GLOBAL_ID.name() + "," +
                DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name() + "," +
                DatabaseSchema.DomainColumn.DOMAIN_URL.name() + "," +
                DatabaseSchema.DomainColumn.HOST_NAME.name() + " FROM " +
                DatabaseSchema.TABLE_DOMAIN_DETAILS.name(), null));
        for (final ContentValues row : domainDetails)
        {
          // A fresh ContentValues per row ensures that a change from one row is never written to
          // another row.
          values = new ContentValues();
          String networkConfig = row.getAsString(DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name());
          // Null or blank values are skipped and keep their stored value.
          if (networkConfig != null && !networkConfig.isBlank())
          {
            String migratedNetworkConfig = NetComMigration.applyRules(networkConfig, appNetworkConfig);
            // The comparison ignores case, so a rule result that differs only in letter case is
            // not written.
            if (!networkConfig.equalsIgnoreCase(migratedNetworkConfig))
            {
              values.put(DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name(), migratedNetworkConfig);
            }
          }

          networkConfig = row.getAsString(DatabaseSchema.DomainColumn.DOMAIN_URL.name());
          if (networkConfig != null && !networkConfig.isBlank())
          {
            String migratedNetworkConfig = NetComMigration.applyRules(networkConfig, appNetworkConfig);
            if (!networkConfig.equalsIgnoreCase(migratedNetworkConfig))
            {
              values.put(DatabaseSchema.DomainColumn.DOMAIN_URL.name(), migratedNetworkConfig);
            }
          }

          networkConfig = row.getAsString(DatabaseSchema.DomainColumn.HOST_NAME.name());
          if (networkConfig != null && !networkConfig.isBlank())
          {
            String migratedNetworkConfig = NetComMigration.applyRules(networkConfig, appNetworkConfig);
            if (!networkConfig.equalsIgnoreCase(migratedNetworkConfig))
            {
              values.put(DatabaseSchema.DomainColumn.HOST_NAME.name(), migratedNetworkConfig);
            }
          }

          if (values.size() > 0)
          {
            String globalId = row.getAsString(DatabaseSchema.DomainColumn.GLOBAL_ID.name());
            final String whereClause = DatabaseSchema.DomainColumn.GLOBAL_ID.name() + "=?";
            // An update that matches zero rows (for example a GLOBAL_ID that is not unique to its
            // row or was removed meanwhile) aborts the whole migration.
            if (db.update(DatabaseSchema.TABLE_DOMAIN_DETAILS.name(), values, whereClause, new String[]{globalId}) > 0)
            {
              changed = true;
            }
            else
            {
              // Returning here skips setTransactionSuccessful, so endTransaction in the finally
              // block rolls back every update made so far.
              return false;
            }
          }
        }

        List<ContentValues> memberDetails = cursorToList(
            db.rawQuery("SELECT " + DatabaseSchema.MemberAccountColumn.MEMBER_ID.name() + "," +
                DatabaseSchema.MemberAccountColumn.SIP_URL.name() + " FROM " +
                DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name(), null));

        for (final ContentValues row : memberDetails)
        {
          final String networkConfig = row.getAsString(DatabaseSchema.MemberAccountColumn.SIP_URL.name());
          if (networkConfig != null && !networkConfig.isBlank())
          {
            final String migratedSipUrl = NetComMigration.applyRules(networkConfig, appMemberNetworkConfig);

            if (!networkConfig.equalsIgnoreCase(migratedSipUrl))
            {
              final Long memberId = row.getAsLong(DatabaseSchema.MemberAccountColumn.MEMBER_ID.name());
              values = new ContentValues();
              values.put(DatabaseSchema.MemberAccountColumn.SIP_URL.name(), migratedSipUrl);
              final String whereClause = DatabaseSchema.MemberAccountColumn.MEMBER_ID.name() + "=?";
              if (db.update(DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name(), values, whereClause,
                  new String[]{String.valueOf(memberId)}) > 0)
              {
                changed = true;
              }
              else
              {
                // Same abort as for domain rows: all earlier changes in this transaction are
                // rolled back.
                return false;
              }
            }
          }
        }

        // The transaction is marked successful only when something was written. With no changes it
        // simply ends without a commit, and true is still returned.
        if (changed)
        {
          LogHelper.debugCategorized(TAG, null,
              "netComMigration[DMOCore]: After.Success=" + describeDatabaseState(db));
          db.setTransactionSuccessful();
        }

        LogHelper.debugCategorized(TAG, null, "netComMigration[DMOCore]: Finished OK.");
        return true;
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "netComMigration", e);
      }
      finally
      {
        // endTransaction runs on every path, including the early false returns and exceptions,
        // before the connection is released.
        db.endTransaction();
        connectionManager.release();
      }
    }

    return false;
  }


  /**
   * A null column array selects every column, as in SQLiteDatabase.query. Returns an empty list
   * when the table is empty and null on failure.
   */
  public ArrayList<ContentValues> queryColumns(String tableName, String[] selectionColumns)
  {
    ArrayList<ContentValues> result = null;
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        Cursor cursor = db.query(tableName, selectionColumns, null, null, null, null, null);
        result = cursorToList(cursor);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "selectColumns", e);
      }
      finally
      {
        connectionManager.release();
      }
    }
    return result;
  }


  /**
   * Writes only the fields the record actually carries: null data omits the "data" column and
   * flags of -1 omit the "type" column, so those columns keep their table defaults. Returns the
   * new row id, or -1 on any failure.
   */
  public long insertDataRecord(BlobRecord record, String tableName)
  {
    SQLiteDatabase db = connectionManager.acquire();
    if (db != null)
    {
      try
      {
        ContentValues values = new ContentValues();
        if (record.getData() != null)
        {
          values.put("data", record.getData());
        }
        if (record.getFlags() != -1)
        {
          values.put("type", record.getFlags());
        }
        return db.insert(tableName, null, values);
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "sqlInsert", e);
      }
      finally
      {
        connectionManager.release();
      }
    }

    return -1;
  }


  /**
   * The value is bound as a string, e.g. 42 becomes "42", and SQLite's column affinity handles the
   * comparison. Returns true only if at least one row changed.
   */
  public boolean updateWhere(String tableName, ContentValues values, String field, Object value)
  {
    String whereClause = field + "=?";
    SQLiteDatabase db = connectionManager.acquire();

    if (db != null)
    {
      try
      {
        int rowsAffected = db.update(tableName, values, whereClause, new String[]{String.valueOf(value)});

        if (rowsAffected > 0)
        {
          return true;
        }
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "update", e);
      }
      finally
      {
        connectionManager.release();
      }
    }

    return false;
  }


  /**
   * Applies the values to every row of the table, since no where clause is passed. Returns true if
   * the table had at least one row.
   */
  public boolean updateAllRows(String tableName, ContentValues values, String field, Object value)
  {
    SQLiteDatabase db = connectionManager.acquire();

    if (db != null)
    {
      try
      {
        int rowsAffected = db.update(tableName, values, null, null);

        if (rowsAffected > 0)
        {
          return true;
        }
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "update", e);
      }
      finally
      {
        connectionManager.release();
      }
    }

    return false;
  }


  /**
   * Replaces the SIP URL, port and protocol of the member row with this id in a single update.
   * Returns false if no such member exists or the update throws.
   */
  public boolean updateVoiceConfiguration(long memberId, @NonNull String sipUrl, int sipPort,
      @NonNull String sipProtocol)
  {
    SQLiteDatabase db = connectionManager.acquire();

    if (db != null)
    {
      try
      {
        ContentValues values = new ContentValues();
        values.put(DatabaseSchema.MemberAccountColumn.SIP_URL.name(), sipUrl);
        values.put(DatabaseSchema.MemberAccountColumn.SIP_PORT.name(), sipPort);
        values.put(DatabaseSchema.MemberAccountColumn.SIP_PROTOCOL.name(), sipProtocol);
        String whereClause;
        whereClause = DatabaseSchema.MemberAccountColumn.MEMBER_ID.name() + "=?";
        final int rowsAffected = db.update(DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name(), values, whereClause,
            new String[]{String.valueOf(memberId)});

        if (rowsAffected > 0)
        {
          return true;
        }
      }
      catch (Exception e)
      {
        LogHelper.logErrorWithException(TAG, null, "updateVoiceConfiguration", e);
      }
      finally
      {
        connectionManager.release();
      }
    }

    return false;
  }

  /**
   * Copies every row into its own ContentValues, then closes the cursor in all non-throwing cases,
   * so callers must not reuse it afterwards. An empty cursor yields an empty list.
   */
  public final ArrayList<ContentValues> cursorToList(final Cursor cursor)
  {
    final ArrayList<ContentValues> dataList = new ArrayList<>();

    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();

      do
      {
        ContentValues tempClientData = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, tempClientData);
        dataList.add(tempClientData);
      }
      while (cursor.moveToNext());
    }

    cursor.close();

    return dataList;
  }
}
