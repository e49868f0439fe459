/*
 * Upgrades the app's SQLite schema one version at a time, with one static method for each target
 * version from 2 through 42, each taking the open database and a MigrationReport. Each method
 * opens a transaction, runs its ALTER, CREATE, UPDATE, DELETE or INSERT…SELECT statements
 * (directly as compiled statements or through BaseDao.createTable), marks success and ends the
 * transaction, so a version applies fully or not at all. On an exception the method logs under
 * TAG, copies the exception message into report.errorMessage and returns false; otherwise it
 * returns true. Later steps rely on tables and columns made by earlier ones, so the methods must
 * run in ascending version order.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.conversation.ConversationChannel;
import app.contacts8.BaseDao;
import app.contacts8.ContactDao;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.ValueType;
import dbmigration.MigrationReport;

/**
 * Has no instance state, and the methods share only TAG. Any method can be called on whichever
 * SQLiteDatabase the caller holds open, as long as that database is at the version just below the
 * method's target.
 */
public class DatabaseMigrations {

    /**
     * Log tag passed as the first argument to every LogHelper call in this class. Changing it
     * changes the tag on every start, end and error line the migrations write.
     */
    public static final String TAG = "b";

    /**
     * Adds the quick-message table, moves the existing history table aside under the event-logs
     * name, then creates a new table under the history name from the account columns. Unlike every
     * later step, it writes no start or end debug line, only the error line on failure.
     */
    public static boolean migrateToVersion2(SQLiteDatabase db, MigrationReport report) {
        // All three schema changes share this transaction. If the final create fails, the rename
        // is rolled back too and TABLE_HISTORY keeps its old rows.
        db.beginTransaction();
        try {
            BaseDao.createTable(db, DatabaseTable.QuickMessageColumns.createTableSql(), DatabaseTable.TABLE_QUICK_MESSAGE.name());
            // This rename must run before the next create. SQLite allows only one table per name,
            // so the TABLE_HISTORY name has to be freed before it is handed to createTable again.
            BaseDao.renameTable(db, DatabaseTable.TABLE_HISTORY.name(), DatabaseTable.TABLE_EVENT_LOGS.name());
            // After this step, code that reads TABLE_HISTORY sees the account columns. The old
            // history rows now live under TABLE_EVENT_LOGS.
            BaseDao.createTable(db, DatabaseTable.AccountColumns.createTableSql(), DatabaseTable.TABLE_HISTORY.name());

            // Only marks the transaction; nothing is committed until endTransaction in the finally
            // block. A statement that throws skips this line, and that is what makes
            // endTransaction roll back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The log line adds the version number for context. report.errorMessage below gets
            // only the bare exception message, which is null for exceptions created without one.
            String errorMessage = String.format("Error updating DB to version 2: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            // report must be non-null. A null report would throw from inside this catch, and that
            // exception would leave the method after the finally block instead of a false return.
            report.errorMessage = e.getMessage();

            // Returning from the catch still runs the finally block, so the rollback happens
            // before the caller sees false.
            return false;
        } finally {
            // Ends the transaction on every path: it commits when setTransactionSuccessful was
            // reached and rolls back otherwise. If the caller already holds a transaction, Android
            // nests this one, and ending it unmarked makes the outer transaction roll back as
            // well.
            db.endTransaction();
        }

        // Reached only when no exception was thrown, that is, after the commit.
        return true;
    }

    /**
     * The largest step. It adds contact and conversation columns, rebuilds the participant table
     * twice and the call-contact table once, and creates the voicemail table. Everything shares
     * one transaction, so a failure in the second participant rebuild also undoes the first
     * rebuild and every column added before it.
     */
    public static boolean migrateToVersion3(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 3");
        db.beginTransaction();

        try {
            // ADD COLUMN without a DEFAULT leaves every existing row NULL in the new column. Each
            // such ALTER in this step is therefore followed by an UPDATE that writes a
            // placeholder: -1 for the id columns, 0 for TYPE and 1 for IS_NOTIFICATION_ENABLED.
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONTACTS.name() + " ADD COLUMN STANDARD_ID INTEGER").execute();
            // executeUpdateDelete returns the number of rows changed, and that number is ignored
            // here. On an empty table nothing changes and the step continues.
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONTACTS.name() + " SET STANDARD_ID=-1").executeUpdateDelete();

            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONTACTS.name() + " ADD COLUMN TYPE INTEGER").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONTACTS.name() + " SET TYPE=0").executeUpdateDelete();

            // add standard contact ID to conversations
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONVERSATION.name() + " ADD COLUMN STANDARD_CONTACT_ID INTEGER").execute();
            // Only rows present at this point receive -1. Conversations inserted later get NULL in
            // STANDARD_CONTACT_ID unless the inserting code sets it, because the column has no
            // DEFAULT.
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONVERSATION.name() + " SET STANDARD_CONTACT_ID=-1").executeUpdateDelete();

            // remove address book contact id from participants
            db.compileStatement("ALTER TABLE table_participant RENAME TO tmp_table_participant").execute();
            // First rebuild of table_participant. The ALTER just above moved the old table to
            // tmp_table_participant, and this shape keeps its columns except that
            // ADDRESS_BOOK_CONTACT_ID gives way to STANDARD_CONTACT_ID. _id is declared without a
            // type, so in this shape it has no type affinity and no primary-key constraint. The
            // lowercase name is the same table as TABLE_PARTICIPANT elsewhere, since SQLite table
            // names are case-insensitive.
            String participantTableCreateQuery = "CREATE TABLE table_participant (" +
                    "     _id, " +
                    "     CONVERSATION_ID INTEGER, " +
                    "     CREATE_TIME INTEGER, " +
                    "     MEMBER_ID INTEGER, " +
                    "     MEMBER_TYPE INTEGER, " +
                    "     STANDARD_CONTACT_ID INTEGER, " +
                    "     IS_INITIATOR INTEGER, " +
                    "     HAS_LEFT INTEGER, " +
                    "     IS_REMOVED INTEGER, " +
                    "     LAST_UPDATE INTEGER, " +
                    "     PARTICIPANT_ID INTEGER" +
                    " )";
            db.compileStatement(participantTableCreateQuery).execute();

            // Copies every row by position. The old ADDRESS_BOOK_CONTACT_ID value lands in
            // STANDARD_CONTACT_ID, so a participant with address-book id 7 now has
            // STANDARD_CONTACT_ID 7, and _id values carry over unchanged. The two column lists
            // must stay aligned, because INSERT…SELECT matches columns by position, not by name.
            String participantTableInsertQuery = "INSERT INTO table_participant (_id, CONVERSATION_ID, CREATE_TIME, MEMBER_ID, MEMBER_TYPE, STANDARD_CONTACT_ID, IS_INITIATOR, HAS_LEFT, IS_REMOVED, LAST_UPDATE, PARTICIPANT_ID) " +
                    "     SELECT _id, CONVERSATION_ID, CREATE_TIME, MEMBER_ID, MEMBER_TYPE, ADDRESS_BOOK_CONTACT_ID, IS_INITIATOR, HAS_LEFT, IS_REMOVED, LAST_UPDATE, PARTICIPANT_ID " +
                    "     FROM tmp_table_participant";
            // executeInsert returns the row id of the last inserted row, and that value is not
            // used. An empty old table copies nothing and the step continues.
            db.compileStatement(participantTableInsertQuery).executeInsert();

            // Dropping the copy frees the tmp_table_participant name, which the second rebuild
            // reuses right away. Without this drop, the next RENAME would fail because that name
            // still exists.
            db.compileStatement("DROP TABLE tmp_table_participant").execute();

            // add type column
            db.compileStatement("ALTER TABLE table_participant RENAME TO tmp_table_participant").execute();
            // Second rebuild, done the same way. The shape matches the one above except that
            // MEMBER_TYPE becomes TYPE. ALTER TABLE is used in this class only to rename tables
            // and add columns, so renaming or removing a column is done by rename, create, copy
            // and drop.
            String newParticipantTableCreateQuery = "CREATE TABLE table_participant (" +
                    "     _id, " +
                    "     CONVERSATION_ID INTEGER, " +
                    "     CREATE_TIME INTEGER, " +
                    "     MEMBER_ID INTEGER, " +
                    "     TYPE INTEGER, " +
                    "     STANDARD_CONTACT_ID INTEGER, " +
                    "     IS_INITIATOR INTEGER, " +
                    "     HAS_LEFT INTEGER, " +
                    "     IS_REMOVED INTEGER, " +
                    "     LAST_UPDATE INTEGER, " +
                    "     PARTICIPANT_ID INTEGER" +
                    " )";
            db.compileStatement(newParticipantTableCreateQuery).execute();

            // Here the positional mapping turns MEMBER_TYPE into TYPE: a row with MEMBER_TYPE 2
            // comes out with TYPE 2. STANDARD_CONTACT_ID is copied as the first rebuild left it.
            String newParticipantTableInsertQuery = "INSERT INTO table_participant (_id, CONVERSATION_ID, CREATE_TIME, MEMBER_ID, TYPE, STANDARD_CONTACT_ID, IS_INITIATOR, HAS_LEFT, IS_REMOVED, LAST_UPDATE, PARTICIPANT_ID) " +
                    "     SELECT _id, CONVERSATION_ID, CREATE_TIME, MEMBER_ID, MEMBER_TYPE, STANDARD_CONTACT_ID, IS_INITIATOR, HAS_LEFT, IS_REMOVED, LAST_UPDATE, PARTICIPANT_ID " +
                    "     FROM tmp_table_participant";
            db.compileStatement(newParticipantTableInsertQuery).executeInsert();

            db.compileStatement("DROP TABLE tmp_table_participant").execute();

            // Existing conversations get notifications set to 1. Later inserts get NULL unless
            // they set the column, since it has no DEFAULT.
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONVERSATION.name() + " ADD COLUMN IS_NOTIFICATION_ENABLED INTEGER").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONVERSATION.name() + " SET IS_NOTIFICATION_ENABLED=1").executeUpdateDelete();

            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CALL_CONTACT.name() + " ADD COLUMN STANDARD_CONTACT_ID INTEGER").execute();
            // Writes -1 into every call contact before the rebuild below. The surviving rows carry
            // that -1 into the new table through the copy.
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CALL_CONTACT.name() + " SET STANDARD_CONTACT_ID=-1").executeUpdateDelete();

            // Deletes call contacts that point at a device contact, while DEVICE_CONTACT_ID still
            // exists to filter on. Only rows whose value is neither NULL nor -1 are removed: a row
            // with 12 is deleted, while rows with -1 or NULL are kept and copied below.
            db.compileStatement("DELETE FROM " + DatabaseTable.TABLE_CALL_CONTACT.name() + " WHERE DEVICE_CONTACT_ID!=-1 AND DEVICE_CONTACT_ID IS NOT NULL").executeUpdateDelete();

            // Moves the filtered table aside so the new table can take the table_call_contact
            // name. The next statements copy from this temporary name.
            db.compileStatement("ALTER TABLE table_call_contact RENAME TO tmp_table_call_contact").execute();

            // removing DEVICE_CONTACT_ID
            String tmpTableCallContactCreateQuery = "CREATE TABLE table_call_contact (_id, CALL_ID, MEMBER_ID, STANDARD_CONTACT_ID, PHONE_NUMBER, LOCATION)";

            // The new table lists six untyped columns and leaves out DEVICE_CONTACT_ID. The INSERT
            // below copies those six columns from the renamed table, so every DEVICE_CONTACT_ID
            // value is discarded.
            db.compileStatement(tmpTableCallContactCreateQuery).execute();

            String tmpTableCallContactInsertQuery = "INSERT INTO table_call_contact (_id, CALL_ID, MEMBER_ID, STANDARD_CONTACT_ID, PHONE_NUMBER, LOCATION) " +
                    " SELECT _id, CALL_ID, MEMBER_ID, STANDARD_CONTACT_ID, PHONE_NUMBER, LOCATION " +
                    " FROM tmp_table_call_contact";

            db.compileStatement(tmpTableCallContactInsertQuery).executeInsert();

            // After this drop only the rebuilt table remains, and the tmp_table_call_contact name
            // is free again.
            db.compileStatement("DROP TABLE tmp_table_call_contact").execute();

            // Created last, after all the rebuilds. If it fails, everything above is rolled back
            // as well, because it all shares this transaction.
            BaseDao.createTable(db, DatabaseTable.UnlistenedColumns.createTableSql(),
                    DatabaseTable.TABLE_VOICEMAIL_MESSAGES.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 3: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            // The end line is written after endTransaction on both success and failure. An "Ended"
            // line alone does not mean the step succeeded; the error line before it, or the return
            // value, tells which.
            LogHelper.d(TAG, null, "Ended updating DB to version 3");
        }

        return true;
    }

    /**
     * Adds MIDDLE_NAME and COMPANY to contacts and then calls BaseDao.createTable with the
     * member-contact column SQL.
     */
    public static boolean migrateToVersion4(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 4");
        db.beginTransaction();

        try {
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONTACTS.name() + " ADD COLUMN MIDDLE_NAME TEXT").execute();
            // Existing contacts read '' rather than NULL for MIDDLE_NAME and, after the next pair,
            // for COMPANY. Rows inserted later get NULL unless they supply a value, since neither
            // column has a DEFAULT.
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONTACTS.name() + " SET MIDDLE_NAME=''").executeUpdateDelete();

            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_CONTACTS.name() + " ADD COLUMN COMPANY TEXT").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_CONTACTS.name() + " SET COMPANY=''").executeUpdateDelete();

            BaseDao.createTable(db, DatabaseTable.MemberContactColumns.createTableSql(),
                    DatabaseTable.TABLE_CONTACTS.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 4: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 4");
        }

        return true;
    }

    public static boolean migrateToVersion5(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 5");
        db.beginTransaction();

        try {
            // PRIMARY_TYPE has no DEFAULT, so the UPDATE that follows writes 0 into every existing
            // metadata row. Readers then never see NULL there for rows that existed before this
            // step.
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_MBN_METADATA.name() + " ADD COLUMN PRIMARY_TYPE INTEGER").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_MBN_METADATA.name() + " SET PRIMARY_TYPE=0").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 5: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 5");
        }

        return true;
    }

    public static boolean migrateToVersion6(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 6");
        db.beginTransaction();

        try {
            // The whole step is one createTable call. Any exception it throws is caught below and
            // reported like an SQL failure.
            BaseDao.createTable(db, DatabaseTable.LastUpdateColumns.createTableSql(),
                    DatabaseTable.TABLE_LAST_UPDATE.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 6: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 6");
        }

        return true;
    }

    public static boolean migrateToVersion7(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 7");
        db.beginTransaction();

        try {
            // SIP_PROTOCOL gets no DEFAULT and no UPDATE. Every account row that exists at this
            // point holds NULL in it until something writes a value.
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() + " ADD COLUMN SIP_PROTOCOL TEXT").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 7: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 7");
        }

        return true;
    }

    public static boolean migrateToVersion8(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 8");
        db.beginTransaction();

        try {
            // Three columns are added to the MBN metadata table, each followed by a backfill:
            // COUNTRY_CODE and ASSIGNED_TO_NAME become '', and ASSIGNED_TO_ID becomes -1. Each
            // UPDATE must come after its own ALTER, because it can only name a column that already
            // exists.
            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_MBN_METADATA.name() + " ADD COLUMN COUNTRY_CODE TEXT").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_MBN_METADATA.name() + " SET COUNTRY_CODE=''").executeUpdateDelete();

            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_MBN_METADATA.name() + " ADD COLUMN ASSIGNED_TO_ID INTEGER").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_MBN_METADATA.name() + " SET ASSIGNED_TO_ID=-1").executeUpdateDelete();

            db.compileStatement("ALTER TABLE " + DatabaseTable.TABLE_MBN_METADATA.name() + " ADD COLUMN ASSIGNED_TO_NAME TEXT").execute();
            db.compileStatement("UPDATE " + DatabaseTable.TABLE_MBN_METADATA.name() + " SET ASSIGNED_TO_NAME=''").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 8: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 8");
        }

        return true;
    }

    public static boolean migrateToVersion9(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 9");
        db.beginTransaction();

        try {
            // convert country ids to country codes
            if(!ContactDao.getInstance().updateAllCountryIdsToCountryCodes(db)) {
                // Turns a false result from the country-code conversion into an exception, so it
                // takes the same catch path as an SQL error. The transaction rolls back and
                // report.errorMessage holds this exception's text. The conversion is handed this
                // db, so any writes it makes through it fall inside this transaction and are
                // undone with it.
                throw new Exception("Country codes weren't updated successfully");
            }

            // update logs
            db.compileStatement("ALTER TABLE TABLE_LOGS ADD COLUMN SECTION INTEGER").execute();
            // Stores the ordinal of LogCategory.General, not its name, in every existing log row.
            // The number is fixed when the migration runs, so reordering the LogCategory constants
            // later would change which category these rows appear to belong to.
            db.compileStatement("UPDATE TABLE_LOGS SET SECTION=" + LogCategory.General.ordinal()).executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 9: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 9");
        }

        return true;
    }

    public static boolean migrateToVersion10(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 10");
        db.beginTransaction();

        try {
            // Marks every existing contact with IS_DELETED 0 in the next UPDATE. The column has no
            // DEFAULT, so new contacts get NULL unless the insert sets it.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN IS_DELETED INTEGER").execute();
            db.compileStatement("UPDATE TABLE_CONTACTS SET IS_DELETED=0").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 10: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 10");
        }

        return true;
    }

    public static boolean migrateToVersion11(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 11");
        db.beginTransaction();

        try {
            // Creates the module-sync table as the only change in this version. Its failure leaves
            // the database at version 10 with nothing applied.
            BaseDao.createTable(db, DatabaseTable.ModuleSyncColumns.createTableSql(),
                    DatabaseTable.TABLE_MODULE_LAST_SYNC.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 11: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 11");
        }

        return true;
    }

    public static boolean migrateToVersion12(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 12");
        db.beginTransaction();

        try {
            // From this step on, most columns are added with a DEFAULT, which SQLite also reports
            // for rows that existed before the ALTER. Here the UPDATE after each ALTER also writes
            // 0 explicitly into the existing account and contact rows.
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN TIME_ZONE INTEGER DEFAULT 0").execute();
            db.compileStatement("UPDATE TABLE_MEMBER_ACCOUNTS_FULL_INFO SET TIME_ZONE=0").executeUpdateDelete();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN TIME_ZONE INTEGER DEFAULT 0").execute();
            db.compileStatement("UPDATE TABLE_CONTACTS SET TIME_ZONE=0").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 12: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 12");
        }

        return true;
    }

    public static boolean migrateToVersion13(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 13");
        db.beginTransaction();

        try {
            // CURRENT_MEMBER_ID is added to both the call table and the call-contact table, and
            // each is backfilled with -1. Rows from before this step therefore carry -1 in both
            // tables.
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN CURRENT_MEMBER_ID INTEGER").execute();
            db.compileStatement("UPDATE TABLE_CALL SET CURRENT_MEMBER_ID=-1").executeUpdateDelete();

            db.compileStatement("ALTER TABLE TABLE_CALL_CONTACT ADD COLUMN CURRENT_MEMBER_ID INTEGER").execute();
            db.compileStatement("UPDATE TABLE_CALL_CONTACT SET CURRENT_MEMBER_ID=-1").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 13: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 13");
        }

        return true;
    }

    public static boolean migrateToVersion14(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 14");
        db.beginTransaction();

        try {
            // Creates the time-zone table, the only change in this version, through BaseDao with
            // the same rollback-on-throw handling.
            BaseDao.createTable(db, DatabaseTable.TimeZoneColumns.createTableSql(),
                    DatabaseTable.TABLE_TIME_ZONES.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 14: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 14");
        }

        return true;
    }

    public static boolean migrateToVersion15(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 15");
        db.beginTransaction();

        try {
            // TARGET_MBN here and MBN_TO_CALL below both default to '' and are also set to '' on
            // existing rows. Old and new rows read an empty string, not NULL, unless an insert
            // writes NULL explicitly.
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN TARGET_MBN TEXT DEFAULT ''").execute();
            db.compileStatement("UPDATE TABLE_CALL SET TARGET_MBN=''").executeUpdateDelete();

            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN MBN_TO_CALL TEXT DEFAULT ''").execute();
            db.compileStatement("UPDATE TABLE_CONTACTS SET MBN_TO_CALL=''").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 15: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 15");
        }

        return true;
    }

    public static boolean migrateToVersion16(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 16");
        db.beginTransaction();

        try {
            // No UPDATE is needed: the DEFAULT -1 is what existing contact rows read for
            // STANDARD_PHONE_TYPE.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN STANDARD_PHONE_TYPE INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 16: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 16");
        }

        return true;
    }

    /**
     * Rebuilds TABLE_PARTICIPANT with an autoincrementing integer _id primary key and seven
     * columns. CREATE_TIME, HAS_LEFT, IS_REMOVED and LAST_UPDATE are dropped together with their
     * data. The copy relies on the TYPE and STANDARD_CONTACT_ID columns created by
     * migrateToVersion3; against an older shape the INSERT fails and the step is rolled back.
     */
    public static boolean migrateToVersion17(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 17");

        try {
            db.beginTransaction();
            db.compileStatement("ALTER TABLE TABLE_PARTICIPANT RENAME TO TMP_TABLE_PARTICIPANT").execute();
            // _id is now INTEGER PRIMARY KEY, which makes it the table's rowid. Duplicate _id
            // values in the old table make the copy fail with a constraint error, and a NULL _id
            // is given a fresh rowid.
            db.compileStatement("CREATE TABLE TABLE_PARTICIPANT (_id INTEGER primary key autoincrement, CONVERSATION_ID INTEGER, " +
                    "MEMBER_ID INTEGER, TYPE INTEGER, STANDARD_CONTACT_ID INTEGER, IS_INITIATOR INTEGER, PARTICIPANT_ID INTEGER )").execute();
            // Existing _id values are copied explicitly, so participant ids stay stable. With
            // AUTOINCREMENT, rows added later get ids above the largest one copied.
            db.compileStatement("INSERT INTO TABLE_PARTICIPANT (_id, CONVERSATION_ID, MEMBER_ID, TYPE, STANDARD_CONTACT_ID, " +
                    "IS_INITIATOR, PARTICIPANT_ID) " +
                    " SELECT _id, CONVERSATION_ID, MEMBER_ID, TYPE, STANDARD_CONTACT_ID, IS_INITIATOR, PARTICIPANT_ID " +
                    " FROM TMP_TABLE_PARTICIPANT").executeInsert();
            // Once the transaction commits, this drop discards the four removed columns for good.
            db.compileStatement("DROP TABLE TMP_TABLE_PARTICIPANT").execute();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 17: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 17");
        }

        return true;
    }

    public static boolean migrateToVersion18(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 18");
        db.beginTransaction();

        try {
            // Creates the configuration table before the account column is added. A failure in
            // either rolls back both.
            BaseDao.createTable(db, DatabaseTable.ConfigurationColumns.createTableSql(),
                    DatabaseTable.TABLE_CONFIGURATION.name());

            // ORGANIZATION_ID reads 0 for existing accounts through its DEFAULT, with no separate
            // UPDATE.
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN ORGANIZATION_ID INTEGER DEFAULT 0").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 18: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 18");
        }

        return true;
    }

    public static boolean migrateToVersion19(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 19");
        db.beginTransaction();

        try {
            // ROUTE_TYPE defaults to 0. SIM_PHONE_NUMBER on the next line has no default and is
            // NULL on existing rows, and migrateToVersion26 later reads it to decide verification.
            db.compileStatement("ALTER TABLE TABLE_MBN_METADATA ADD COLUMN ROUTE_TYPE INTEGER DEFAULT 0").execute();
            db.compileStatement("ALTER TABLE TABLE_MBN_METADATA ADD COLUMN SIM_PHONE_NUMBER TEXT").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 19: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 19");
        }

        return true;
    }

    public static boolean migrateToVersion20(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 20");
        db.beginTransaction();

        try {
            // The scheduled-message table is created before its recipient table. Both live in the
            // same transaction, so after a failure neither is kept.
            BaseDao.createTable(db, DatabaseTable.ScheduledMessageColumns.createTableSql(),
                    DatabaseTable.TABLE_SCHEDULED_MSG.name());

            BaseDao.createTable(db, DatabaseTable.ScheduledMessageRecipientColumns.createTableSql(),
                    DatabaseTable.TABLE_SCHEDULED_MSG_RECIPIENT.name());

            // Adds IS_ADMIN to the participant table as rebuilt in migrateToVersion17. Existing
            // participants read 0 through the DEFAULT.
            db.compileStatement("ALTER TABLE TABLE_PARTICIPANT ADD COLUMN IS_ADMIN INTEGER DEFAULT 0").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 20: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 20");
        }

        return true;
    }

    public static boolean migrateToVersion21(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 21");
        db.beginTransaction();

        try {
            // Participants that existed before this step read IS_EXTERNAL_STANDARD 0. They read
            // NULL for the two new text columns, which have no DEFAULT.
            db.compileStatement("ALTER TABLE TABLE_PARTICIPANT ADD COLUMN IS_EXTERNAL_STANDARD INTEGER DEFAULT 0").execute();
            db.compileStatement("ALTER TABLE TABLE_PARTICIPANT ADD COLUMN EXTERNAL_STANDARD_PHONE_NUMBER TEXT").execute();
            db.compileStatement("ALTER TABLE TABLE_PARTICIPANT ADD COLUMN EXTERNAL_STANDARD_DISPLAY_NAME TEXT").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 21: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 21");
        }

        return true;
    }

    public static boolean migrateToVersion22(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 22");
        db.beginTransaction();

        try {
            // MBN_ID defaults to -1 for groups. GLOBAL_ID and UNIQUE_ID have no default, so
            // existing account and call rows hold NULL in them. The three ALTERs touch three
            // tables but commit or roll back together.
            db.compileStatement("ALTER TABLE TABLE_GROUPS ADD COLUMN MBN_ID INTEGER DEFAULT -1").execute();
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN GLOBAL_ID TEXT").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN UNIQUE_ID TEXT").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 22: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 22");
        }

        return true;
    }

    public static boolean migrateToVersion23(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 23");
        db.beginTransaction();

        try {
            // IS_RECEIPT_STATUS_SENT reads 0 for existing messages. CONFERENCE_SUBJECT on the next
            // line states DEFAULT NULL, which gives the same value as a column with no default.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN IS_RECEIPT_STATUS_SENT INTEGER DEFAULT 0").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN CONFERENCE_SUBJECT TEXT DEFAULT NULL").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 23: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 23");
        }

        return true;
    }

    public static boolean migrateToVersion24(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 24");
        db.beginTransaction();

        try {
            // Creates the automatic-reply table, the only change in this version.
            BaseDao.createTable(db, DatabaseTable.AutomaticReplyColumns.createTableSql(),
                    DatabaseTable.TABLE_AUTOMATIC_REPLIES.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 24: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 24");
        }

        return true;
    }

    public static boolean migrateToVersion25(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 25");
        db.beginTransaction();

        try {
            // Adds three ringtone and three message-tone columns to contacts. The URI and name
            // columns default to NULL and each SOURCE column to -1, so an untouched contact reads
            // NULL, NULL, -1 for each tone. A failure on any of the six ALTERs rolls back all of
            // them.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN RINGTONE_URI TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN RINGTONE_NAME TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN RINGTONE_SOURCE INTEGER DEFAULT -1").execute();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN MESSAGE_TONE_URI TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN MESSAGE_TONE_NAME TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN MESSAGE_TONE_SOURCE INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 25: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 25");
        }

        return true;
    }

    public static boolean migrateToVersion26(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 26");
        db.beginTransaction();

        try {
            db.compileStatement("ALTER TABLE TABLE_MBN_METADATA ADD COLUMN SIM_PHONE_NUMBER_VERIFIED INTEGER DEFAULT 0").execute();
            // Backfills the verified flag from the number added in migrateToVersion19. A row with
            // a non-empty SIM_PHONE_NUMBER becomes 1, and rows holding NULL or '' keep the DEFAULT
            // 0. NULL != '' evaluates to NULL in SQL, so NULL rows are never matched.
            db.compileStatement("UPDATE TABLE_MBN_METADATA SET SIM_PHONE_NUMBER_VERIFIED=1 WHERE SIM_PHONE_NUMBER IS NOT NULL AND SIM_PHONE_NUMBER!=''").executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 26: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 26");
        }

        return true;
    }

    public static boolean migrateToVersion27(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 27");
        db.beginTransaction();

        try {
            // Existing conversations read -1 for LINKED_GROUP_ID through the DEFAULT.
            db.compileStatement("ALTER TABLE TABLE_CONVERSATION ADD COLUMN LINKED_GROUP_ID INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 27: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 27");
        }

        return true;
    }

    public static boolean migrateToVersion28(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 28");
        db.beginTransaction();

        try {
            // STANDARD_CONTACT_PROVIDER reads -1 for every contact row that existed before this
            // step, with no UPDATE needed.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN STANDARD_CONTACT_PROVIDER INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 28: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 28");
        }

        return true;
    }

    public static boolean migrateToVersion29(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 29");
        db.beginTransaction();

        try {
            // Creates the blocked-numbers table from the column class named here, the only change
            // in this version.
            BaseDao.createTable(db, DatabaseTable.TordaTraNumberColumns.createTableSql(),
                    DatabaseTable.TABLE_BLOCKED_PHONE_NUMBERS.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 29: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 29");
        }

        return true;
    }

    public static boolean migrateToVersion30(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 30");
        db.beginTransaction();

        try {
            // Existing messages read -1 for SENDER_PARTICIPANT_CHANNEL.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN SENDER_PARTICIPANT_CHANNEL INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 30: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 30");
        }

        return true;
    }

    public static boolean migrateToVersion31(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 31");
        db.beginTransaction();

        try {
            // Creates the messaging-template table and then adds columns to three existing tables,
            // all within one transaction.
            BaseDao.createTable(db, DatabaseTable.MessagingTemplateColumns.createTableSql(),
                    DatabaseTable.TABLE_MESSAGING_TEMPLATES.name());

            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN IS_RECIPIENTS_FAILED INTEGER DEFAULT 0").execute();

            // The DEFAULT is the ordinal of ValueType.Long, worked out when this step runs and
            // written into the schema as a number. Existing contacts read that number, and
            // reordering ValueType later would not update it.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN STANDARD_PHONE_CODE_TYPE INTEGER DEFAULT "
                    + ValueType.Long.ordinal()).execute();

            // Existing calls read IS_DELETED 0 through the DEFAULT.
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN IS_DELETED INTEGER DEFAULT 0").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 31: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 31");
        }

        return true;
    }

    public static boolean migrateToVersion32(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 32");
        db.beginTransaction();

        try {
            db.compileStatement("ALTER TABLE TABLE_GROUPS ADD COLUMN PARTICIPANTS_COUNT INTEGER DEFAULT 0").execute();

            // Counts, for each group, the rows in TABLE_GROUPS_CONTACTS with the same GROUP_ID: a
            // group with three such rows gets 3. For a group with no such rows the subquery yields
            // no row, which SQL turns into NULL. The UPDATE has no WHERE clause, so such a group
            // ends with NULL rather than the DEFAULT 0.
            String migrationQuery = "UPDATE TABLE_GROUPS SET PARTICIPANTS_COUNT = (" +
                    "SELECT COUNT(_id) FROM TABLE_GROUPS_CONTACTS " +
                    "WHERE TABLE_GROUPS_CONTACTS.GROUP_ID=TABLE_GROUPS.GROUP_ID GROUP BY TABLE_GROUPS_CONTACTS.GROUP_ID)";

            // Runs through execute(), so the number of updated rows is not returned.
            db.compileStatement(migrationQuery).execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 32: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 32");
        }

        return true;
    }

    public static boolean migrateToVersion33(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 33");
        db.beginTransaction();

        try {
            // Creates the provisioning-channel phone-number table, the only change in this
            // version.
            BaseDao.createTable(db, DatabaseTable.ProvisionChannelColumns.createTableSql(),
                    DatabaseTable.TABLE_PROVISION_CHANNEL_PHONE_NUMBER.name());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 33: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 33");
        }

        return true;
    }

    public static boolean migrateToVersion34(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 34");
        db.beginTransaction();

        try {
            // Creates the license table first, then adds columns to the MBN metadata, message,
            // account and conversation tables, all rolled back together on any failure.
            BaseDao.createTable(db, DatabaseTable.LicenseColumns.createTableSql(),
                    DatabaseTable.TABLE_LICENSES.name());

            db.compileStatement("ALTER TABLE TABLE_MBN_METADATA ADD COLUMN RELAY_TYPE INTEGER DEFAULT 0").execute();

            // IS_SYNCED defaults to 0, but the UPDATE that follows sets it to 1 on every message
            // that exists now. Only messages inserted after the migration start at 0, unless the
            // insert sets the column.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN IS_SYNCED INTEGER DEFAULT 0").execute();
            db.compileStatement("UPDATE TABLE_MSG SET IS_SYNCED=1").execute();

            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN DISCLAIMER_TEXT TEXT DEFAULT NULL").execute();

            // Both session-bound columns read -1 for existing conversations.
            db.compileStatement("ALTER TABLE TABLE_CONVERSATION ADD COLUMN WHATSAPP_SESSION_START_TIME INTEGER DEFAULT -1").execute();
            db.compileStatement("ALTER TABLE TABLE_CONVERSATION ADD COLUMN WHATSAPP_SESSION_END_TIME INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 34: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 34");
        }

        return true;
    }

    public static boolean migrateToVersion35(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 35");
        db.beginTransaction();

        try {
            // Fixes the CHANNEL default to the ordinal of ConversationChannel.getDefault() as
            // evaluated when this step runs. Existing conversations read that number, and a later
            // change to the default channel or to the enum order does not update the schema.
            db.compileStatement("ALTER TABLE TABLE_CONVERSATION ADD COLUMN CHANNEL INTEGER DEFAULT " + ConversationChannel.getDefault().ordinal()).execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 35: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 35");
        }

        return true;
    }

    public static boolean migrateToVersion36(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 36");
        db.beginTransaction();

        try {
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-NULL DEFAULT is given, which
            // is why each NOT NULL column here carries one. VOICE_MAIL_RECORD_FILE_MIME_TYPE has
            // neither, so existing calls hold NULL there.
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VOICE_MAIL_RECORD_PRESENT INTEGER DEFAULT 0 NOT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VOICE_MAIL_RECORD_FILE_ID TEXT DEFAULT '' NOT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VOICE_MAIL_RECORD_FILE_MIME_TYPE TEXT").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VOICE_MAIL_RECORD_DURATION INTEGER DEFAULT 0 NOT NULL").execute();
            // This DEFAULT and the one on the next line are enum ordinals taken from getDefault()
            // when the migration runs: CallSearchCriteria for VOICE_MAIL_STATUS and
            // CallRecordStatus for CALL_RECORD_STATUS. The numbers stay in the schema even if
            // those enums change.
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VOICE_MAIL_STATUS INTEGER DEFAULT " + CallSearchCriteria.getDefault().ordinal() + " NOT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN CALL_RECORD_STATUS INTEGER DEFAULT " + CallRecordStatus.getDefault().ordinal() + " NOT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN CORE_VERSION INTEGER DEFAULT -1 NOT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_CALL ADD COLUMN VISUAL_VOICEMAIL_ENABLED INTEGER DEFAULT 0 NOT NULL").execute();
            // The only message-table change in this step. Existing messages read -1 for
            // MESSAGING_TEMPLATE_ID.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN MESSAGING_TEMPLATE_ID INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 36: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 36");
        }

        return true;
    }

    public static boolean migrateToVersion37(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 37");
        db.beginTransaction();

        try {
            // STANDARD_CONTACT_STATUS reads -1 on existing contacts through the DEFAULT.
            db.compileStatement("ALTER TABLE TABLE_CONTACTS ADD COLUMN STANDARD_CONTACT_STATUS INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 37: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 37");
        }

        return true;
    }

    public static boolean migrateToVersion38(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 38");
        db.beginTransaction();

        try {
            // Both new message columns default to 0, so existing messages read 0 for each.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN FLAGGED_CM INTEGER DEFAULT 0").execute();
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN BLOCKED_CM INTEGER DEFAULT 0").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 38: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 38");
        }

        return true;
    }

    public static boolean migrateToVersion39(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 39");
        db.beginTransaction();

        try {
            // PARTICIPANT_NAME has no default, so existing call contacts hold NULL in it.
            db.compileStatement("ALTER TABLE TABLE_CALL_CONTACT ADD COLUMN PARTICIPANT_NAME TEXT").execute();

            // If any of the six createTable calls from here on throws, the tables created before
            // it and the PARTICIPANT_NAME column are rolled back with it.
            BaseDao.createTable(db, DatabaseTable.ExchangeFolderColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name());

            BaseDao.createTable(db, DatabaseTable.ContactColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_CONTACT.name());

            BaseDao.createTable(db, DatabaseTable.PhoneColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name());

            BaseDao.createTable(db, DatabaseTable.EmailColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name());

            BaseDao.createTable(db, DatabaseTable.CategoryColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name());

            BaseDao.createTable(db, DatabaseTable.FilterColumns.createTableSql(),
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name());

            // Gives member accounts the same three ringtone columns and defaults that
            // migrateToVersion25 gave contacts. Untouched rows read NULL, NULL and -1.
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN RINGTONE_URI TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN RINGTONE_NAME TEXT DEFAULT NULL").execute();
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN RINGTONE_SOURCE INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 39: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 39");
        }

        return true;
    }

    public static boolean migrateToVersion40(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 40");
        db.beginTransaction();

        try {
            BaseDao.createTable(db, DatabaseTable.MbnRelatedNumberColumns.createTableSql(),
                    DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name());
            // BOUND_SIM_NUMBER reads NULL for existing metadata rows. It is added after the
            // related-numbers table, and the two roll back together.
            db.compileStatement("ALTER TABLE TABLE_MBN_METADATA ADD COLUMN BOUND_SIM_NUMBER TEXT DEFAULT NULL").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 40: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 40");
        }

        return true;
    }

    public static boolean migrateToVersion41(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 41");
        db.beginTransaction();

        try {
            // Both new message columns read 0 for existing messages through their DEFAULTs.
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN IS_RECIPIENTS_PENDING_RESPONSE INTEGER DEFAULT 0").execute();
            db.compileStatement("ALTER TABLE TABLE_MSG ADD COLUMN IS_EXPIRED INTEGER DEFAULT 0").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 41: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 41");
        }

        return true;
    }

    public static boolean migrateToVersion42(SQLiteDatabase db, MigrationReport report) {
        LogHelper.d(TAG, null, "Started updating DB to version 42");
        db.beginTransaction();

        try {
            // DOMAIN_ID reads -1 for every existing account, with no UPDATE needed.
            db.compileStatement("ALTER TABLE TABLE_MEMBER_ACCOUNTS_FULL_INFO ADD COLUMN DOMAIN_ID INTEGER DEFAULT -1").execute();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMessage = String.format("Error updating DB to version 42: %s", e.getMessage());
            LogHelper.e(TAG, null, errorMessage);
            report.errorMessage = e.getMessage();
            return false;
        } finally {
            db.endTransaction();
            LogHelper.d(TAG, null, "Ended updating DB to version 42");
        }

        return true;
    }
}
