/*
 * Reads and writes the local SQLite tables that hold a member's contacts, the contacts' phone,
 * address and internet metadata, the MBN rows, the time zones, and a few lookups into the
 * participant and conversation tables. Most public methods get a connection from dbHelper, build
 * SQL by joining column enum names with ids, turn the cursor into ContentValues through shared
 * helpers, and give the connection back in finally. Methods that take an SQLiteDatabase run on the
 * caller's connection, so insertContact, updateContactRecord and the addOrUpdate sync helpers can
 * be combined inside one caller-owned transaction. Contact rows are keyed by MEMBER_ID for secure
 * contacts and by STANDARD_ID for standard ones, with -1 written into the unused id column, and
 * CURRENT_MEMBER_ID ties each row to the signed-in account. Caught exceptions are logged, and the
 * method then returns the fallback it prepared, typically null, an empty list, zero or false.
 */
package app.contacts8;

import app.build.PrefsStore;
import app.contact3.MbnInfo;
import app.contact3.MbnType;
import app.contact3.MbnType2;
import app.contact3.RelayType;
import app.data2.ValuesToMetadataMapper;
import app.db.schema.DatabaseTable;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.Metadata;
import app.model3.MetadataType;
import app.util2.Pair2;
import com.dravenex.sl2_valritor.CTAppExtension;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.PhoneRecord;
import app.data2.NameJoiner;
import app.data2.SqlTableAppender;
import app.bridge.ContactCallbackHandler;
import app.contact3.RouteType;
import app.db.schema.DatabaseTable.ContactMetadataColumns;
import app.db.schema.DatabaseTable.ConversationParticipantColumns;
import app.db.schema.DatabaseTable.MbnColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;
import app.db.schema.DatabaseTable.TimeZoneColumns;
import app.drafts.Member;
import app.model3.Contact2;
import app.model4.TimeZoneInfo;
import app.phone.PhoneParsingUtils;
import app.contacts.ContactSortOrder;
import app.contacts6.ContactFilterMode;
import app.image.PhoneNumbers;
import app.phone.PhoneNumberStringExtKt;
import app.phone.StringExtKt;
import java.util.Arrays;
import java.util.function.Function;
import java.util.HashMap;
import java.util.Map;
import app.conversation.Participant;
import app.model3.ValueType;
import provider.ContactProvider;
import app.image.CountryUtils;
import app.contact3.ContactInfo.ContactSecurity;
import app.contact3.MemberInfo;
import app.db.schema.DatabaseTable.GroupContactColumns;

import static app.db.schema.DatabaseTable.MemberContactColumns.*;

/**
 * Data access for the contacts, contact-metadata and MBN tables. The insert and bulk-update
 * helpers use the database the caller passes in and never close it. The query and single-row
 * update methods open and close their own database through dbHelper.
 *
 * Access to contacts, contact metadata, MBNs and time zones. Methods that fetch the database from
 * dbHelper release it in finally. Methods taking a SQLiteDatabase leave the transaction and the
 * release to the caller.
 *
 * Data access for the contacts, groups-contacts, MBN metadata and contact metadata tables. Methods
 * that take an SQLiteDatabase argument run on the caller's connection and never open or close it.
 * Most others open through dbHelper and call closeDatabase in finally.
 *
 * Data access for the contacts table, scoped by the current member's id. Methods that obtain the
 * database themselves mostly release it in finally. Methods that receive a SQLiteDatabase leave
 * its lifetime to the caller.
 *
 * Methods that open the database themselves close it through dbHelper in a finally block. Methods
 * given an SQLiteDatabase leave closing to the caller when one is passed.
 */
public class ContactDao extends SecureLineDb {
    /**
     * TAG and TAG31 hold the same string, the simple class name, so log lines written under either
     * tag read alike.
     */
    public static final String TAG = ContactDao.class.getSimpleName();
    public static final String TAG31 = ContactDao.class.getSimpleName();
    /**
     * Holds the object created by getInstance; it stays null until the first call and is then
     * reused.
     */
    public static ContactDao instance = null;

    public ContactDao() throws NullPointerException
    {
    }

    /**
     * Returns the negation of String.isBlank, so the result is true only when the string has at
     * least one non-whitespace character. A null argument throws NullPointerException, because
     * isBlank is called on it directly.
     */
    public static boolean isNotBlank(String str)
    {
        return !str.isBlank();
    }

    /**
     * This method generates a where clause for the sql search query.
     * the sql search is applied on the "FIRST_NAME, LAST_NAME, MIDDLE_NAME,
     * DISPLAY_NAME, DISPLAY_NAME_ALTERNATIVE, COMPANY, TITLE, EMAIL" columns,
     * on the "PHONE_NUMBER" of standard contacts and on the primary MBN.
     *
     * @param filter query keyword
     * @return the full search string
     */
    public static String buildContactSearchClause(String filter)
    {
        // buildLikeClause turns the keyword into one fragment that is appended after every
        // searched column; the same fragment also serves the MBN test at the end, so every column
        // is matched with the same rule.
        String queryFilter = BaseDao.buildLikeClause(filter);
        // The builder starts with the contacts alias, so the first appendName call continues "C."
        // with its column. Each separator passed afterwards ends with the alias of the next
        // column, which is why the chain never adds an alias of its own between calls.
        StringBuilder builder = new StringBuilder("C.");

        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.FIRST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.LAST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.MIDDLE_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.COMPANY, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.TITLE, builder, queryFilter, " OR C.");
        // The separator " OR (C." opens the group that holds the phone number test; the IS_SECURE
        // append two lines below closes it with "=0)".
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.EMAIL, builder, queryFilter, " OR (C.");

        // The phone number is joined with AND rather than OR, so a PHONE_NUMBER hit counts only
        // for rows that are not secure. Secure contacts are reached by number only through the MBN
        // test that follows.
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.PHONE_NUMBER, builder, queryFilter, " AND C.");
        builder.append(DatabaseTable.MemberContactColumns.IS_SECURE.name()).append("=0) OR");
        // M is the MBN table alias that the caller's query must provide through a join. Only the
        // primary MBN row of a contact can match, so searching a secondary number of a secure
        // contact does not find it through this clause.
        builder.append(" (M.").append(DatabaseTable.MbnColumns.MBN.name()).append(queryFilter);
        builder.append(" AND M.").append(DatabaseTable.MbnColumns.IS_PRIMARY.name());
        builder.append("=1)");
        // The clause has no leading AND and no outer parentheses, so a caller combining it with
        // other conditions must wrap it; otherwise the ORs inside would escape the caller's own
        // AND conditions.
        return builder.toString();
    }

    /**
     * Builds the name-only variant of buildContactSearchClause: the same name, company and title
     * columns plus EMAIL, without the phone or MBN tests. The result is already wrapped as " AND
     * (…) " so it can be appended straight after an existing WHERE condition.
     */
    public static String buildNameSearchClause(String filter)
    {
        String queryFilter = BaseDao.buildLikeClause(filter);
        // The leading " AND (" and the closing ") " appended below make the whole OR chain one
        // condition; without them the ORs would bind outside any preceding AND in the caller's
        // query.
        StringBuilder builder = new StringBuilder(" AND (C.");

        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.FIRST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.LAST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.MIDDLE_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.COMPANY, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.TITLE, builder, queryFilter, " OR C.");
        // EMAIL is appended by hand because it is the last column and must be followed by the
        // closing parenthesis instead of another " OR C." separator.
        builder.append(DatabaseTable.MemberContactColumns.EMAIL.name()).append(queryFilter);
        builder.append(") ");
        return builder.toString();
    }

    /**
     * Synchronized, so two threads calling at the same time cannot each create an object; the
     * first call creates it and every later call returns that same object.
     */
    public static synchronized ContactDao getInstance()
    {
        if (instance == null)
        {
            instance = new ContactDao();
        }
        return instance;
    }

    /**
     * Remove MBN from the database by its ID. This function can be both supplied with an open database or
     * it can (if null is supplied) open the database itself.
     * Null for database means that a transaction will be opened and closed as well.
     *
     * @param db    Database to use or null to use the regular factory
     * @param mbnId The mbnId to delete
     * @return The rows affected
     */
    public static int deleteMbnById(@Nullable SQLiteDatabase db, long mbnId)
    {
        // True only when this call opened the database itself. That flag decides whether this
        // method also owns the transaction and the close, so a caller-supplied connection is never
        // ended here.
        boolean handleTransactionForMbn = false;

        int num_rows = 0;
        // With a caller-supplied database no transaction is started, so the delete simply joins
        // whatever transaction the caller has open, as addOrUpdateMbn relies on.
        if (db == null)
        {
            db = dbHelper.openDatabase();
            handleTransactionForMbn = true;
        }
        if (db != null)
        {
            try
            {
                if (handleTransactionForMbn)
                {
                    db.beginTransaction();
                }
                // Deletes by MBN_ID regardless of owner. The return value is the number of rows
                // removed, 0 when no row had that id.
                num_rows = db.delete(DatabaseTable.TABLE_MBN_METADATA.name(), DatabaseTable.MbnColumns.MBN_ID.name() + " = ?",
                        new String[]{String.valueOf(mbnId)});
                if (handleTransactionForMbn)
                {
                    db.setTransactionSuccessful();
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "deleteMbnById", e);
                // A failed delete reports 0 rows. When the method owns the transaction, it is then
                // ended without setTransactionSuccessful, so SQLite rolls it back.
                num_rows = 0;
            }
            finally
            {
                // Only the owner of the transaction ends it and closes the database; a caller that
                // passed its own db keeps both the transaction and the connection open.
                if (handleTransactionForMbn)
                {
                    db.endTransaction();
                    dbHelper.closeDatabase();
                }
            }
        }
        return num_rows;
    }

    /**
     * This function is used to find an existing a member contact id with a SINGLE MBN number
     * and a database select query based on the corresponding table in the database
     */
    @Nullable
    public Long findContactIdByMbn(long memberId, @NonNull String phoneNumber, boolean isDeleted)
    {
        // Holds the MEMBER_ID read from the first matching MBN row. It is returned only after both
        // contact checks pass; every other path ends in null.
        Long resVal;
        // The number is normalised into both forms the table may hold: "5551234" becomes
        // "+5551234" here and "5551234" below, while "+5551234" keeps its plus. Binding both forms
        // means a match does not depend on whether the MBN was stored with a plus.
        if (!phoneNumber.contains("+"))
        {
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        }
        // replace removes every plus sign in the string, not only a leading one.
        String phoneNumberNoPlus = phoneNumber.replace("+", "");

        SQLiteDatabase db = dbHelper.openDatabase();

        if (db != null)
        {
            try
            {
                // The MBN table's MEMBER_ID, the owner of the number, is what gets read and
                // returned, not a contact row id.
                DatabaseTable.MbnColumns col = DatabaseTable.MbnColumns.MEMBER_ID;
                String memberIdsQuery = "SELECT " + col.name() + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
                        " WHERE " + DatabaseTable.MbnColumns.MBN.name() + " = ?" + " OR " +
                        DatabaseTable.MbnColumns.MBN.name() + " = ?";

                // Bound in placeholder order: the plain form for the first "= ?", the plus form
                // for the second.
                String[] selectionArgs = {phoneNumberNoPlus, phoneNumber};
                Cursor cursor = db.rawQuery(memberIdsQuery, selectionArgs);
                ArrayList<ContentValues> cursorToContentValuesList = BaseDao.cursorToContentValuesList(cursor);
                if (!cursorToContentValuesList.isEmpty())
                {
                    // Only the first matching row is used. If the same number is stored for
                    // several owners, which owner comes first is left to SQLite's row order.
                    resVal = cursorToContentValuesList.get(0).getAsLong(col.name());
                    // isMemberContactExists receives the found id as MEMBER_ID and memberId as
                    // CURRENT_MEMBER_ID, so the number's owner must also be one of this account's
                    // contacts.
                    if (resVal != null && isMemberContactExists(db, resVal, memberId))
                    {
                        // With isDeleted true a hidden or deleted contact is still returned; with
                        // false, a hidden or deleted contact makes the method fall through to
                        // null.
                        if (isDeleted || !isContactHiddenOrDeleted(db, resVal, memberId))
                        {
                            return resVal;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Errors from the query and from the two helper checks, which do not catch their
                // own, end here, and the method returns null.
                LogHelper.logErrorWithException(TAG, null, "findContactIdByMBN", e);
            }
            finally
            {
                // Runs on every path, including the early return of resVal above, because finally
                // executes before the return completes.
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * This function is used to return 1 full regular contact entry by searching for a phone number
     * and a database select query based on the corresponding table in the database
     */
    @Nullable
    public ContentValues getStandardContactByPhoneNumber(long memberId, String phoneNumber)
    {
        // Same two-form normalisation as findContactIdByMbn: the number is looked up both with and
        // without its plus.
        if (!phoneNumber.contains("+"))
        {
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        }
        String phoneNumberNoPlus = phoneNumber.replace("+", "");

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                DatabaseTable.MemberContactColumns phoneNumColumn = DatabaseTable.MemberContactColumns.PHONE_NUMBER;
                DatabaseTable table = DatabaseTable.TABLE_CONTACTS;
                // Restricted to non-secure rows of this account. memberId is written into the SQL
                // as a number, while the two phone forms are bound as arguments.
                String query = "SELECT * " + " FROM " + table.name() +
                        " WHERE (" + phoneNumColumn.name() + " = ?" + " OR " +
                        phoneNumColumn.name() + " = ?)" +
                        " AND " + table.name() + "." + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=0" +
                        " AND " + table.name() + "." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() +
                        "=" + memberId;

                String[] selectionArgs = {phoneNumberNoPlus, phoneNumber};
                Cursor cursor = db.rawQuery(query, selectionArgs);
                // Returns only the first row produced by cursorToSingleContentValues; null when no
                // row matches, and null from the fallback below when the query fails.
                return BaseDao.cursorToSingleContentValues(cursor);
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "getStandardContactByPhoneNumber", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * @param mbnId       - selected MBN
     * @param countryCode - given Country Code
     * @return true if updated
     */
    public boolean updateMbnCountryCode(long mbnId, String countryCode)
    {
        boolean updated = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                // The single update runs inside its own transaction, which is committed only when
                // a row was actually changed.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), countryCode);
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                // An mbnId with no row leaves updated false, so the transaction is ended without
                // being marked successful and nothing is committed.
                if (db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(mbnId)}) > 0)
                {
                    updated = true;
                }
                if (updated)
                {
                    db.setTransactionSuccessful();
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "updateMBNCountryCode", e);
                updated = false;
            }
            finally
            {
                // endTransaction runs on every path; without setTransactionSuccessful it rolls the
                // transaction back.
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return updated;
    }

    /**
     * This function is used to returns all of the member Ids of a Secure Contacts which have a phone metadata entry
     * where the phone number is equal to the given phone number
     * and a database select query based on the corresponding table in the database
     */
    @NonNull
    public List<Metadata> findSecureContactIdsByMetadataPhoneNumber(long memberId, @NonNull String phoneNumber, boolean isDeleted)
    {
        List<ContentValues> rawResult;

        // Phone metadata may be stored with or without a plus, so both forms are prepared and
        // bound.
        if (!phoneNumber.contains("+"))
        {
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        }
        String phoneNumberNoPlus = phoneNumber.replace("+", "");

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                // Joins phone metadata to contacts on MEMBER_ID and keeps secure contacts of this
                // account. isDeleted drives both IS_DELETED and IS_HIDDEN to the same value: false
                // keeps contacts that are neither, true keeps only those that are both deleted and
                // hidden. Grouping by MEMBER_ID and SUB_TYPE yields one metadata row per member
                // and sub type, so a number stored twice under one sub type appears once.
                String query = "SELECT " + "m.*" + " FROM " +
                        DatabaseTable.TABLE_CONTACTS_METADATA.name() + " AS m " + " JOIN " +
                        DatabaseTable.TABLE_CONTACTS.name() + " AS c " + " ON m." +
                        DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=c." +
                        DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " WHERE m." +
                        DatabaseTable.ContactMetadataColumns.TYPE.name() + "=" +
                        MetadataType.Phone.ordinal() + " AND (m." +
                        DatabaseTable.ContactMetadataColumns.VALUE.name() + " = ?" + " OR m." +
                        DatabaseTable.ContactMetadataColumns.VALUE.name() + " = ?)" + " AND c." +
                        DatabaseTable.MemberContactColumns.IS_SECURE + "=" + 1 + " AND c." +
                        DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + memberId +
                        " AND c." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=" +
                        (isDeleted ? 1 : 0) + " AND c." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() +
                        "=" + (isDeleted ? 1 : 0) + " GROUP BY m." +
                        DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + ", m." +
                        DatabaseTable.ContactMetadataColumns.SUB_TYPE.name();

                String[] selectionArgs = {phoneNumberNoPlus, phoneNumber};
                Cursor cursor = db.rawQuery(query, selectionArgs);
                rawResult = BaseDao.cursorToContentValuesList(cursor);
                // Each row becomes a Metadata object through ValuesToMetadataMapper; the result
                // holds whole metadata rows, from which callers read the member ids.
                return rawResult.stream().map(new ValuesToMetadataMapper()).collect(Collectors.toList());
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "findSecureContactIdByMetadataPhoneNumber", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        // No database or a caught error gives an empty list, never null, matching the @NonNull
        // contract.
        return new ArrayList<>();
    }

    /**
     * This function is used to return a Standard Contact's phone number
     * and a database select query based on the corresponding table in the database
     */
    @Nullable
    public String getStandardContactPhoneNumber(long regContactId)
    {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                DatabaseTable.MemberContactColumns phoneNumColumn = DatabaseTable.MemberContactColumns.PHONE_NUMBER;
                // Matched by STANDARD_ID alone, without an account filter, so the first such row
                // of any account supplies the number.
                String query = "SELECT " + phoneNumColumn.name() + " FROM " +
                        DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        DatabaseTable.MemberContactColumns.STANDARD_ID.name() + " = " + regContactId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues contentValues = BaseDao.cursorToSingleContentValues(cursor);
                if (contentValues != null)
                {
                    // Returns null both when no row matches and when the stored PHONE_NUMBER
                    // itself is null.
                    return contentValues.getAsString(phoneNumColumn.name());
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "getStandardContactPhoneNumber", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * @param mbnId       - selected MBN
     * @param countryId   - given Country ID
     * @param countryCode - given Country Code.  If null then not modified.
     * @return true if updated
     */
    public boolean updateMbnCountryId(long mbnId, int countryId, String countryCode)
    {
        boolean updated = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), countryId);
                // A null countryCode leaves COUNTRY_CODE untouched, so only COUNTRY_ID changes; a
                // non-null one updates both in the same statement.
                if (countryCode != null)
                {
                    values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), countryCode);
                }
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                if (db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(mbnId)}) > 0)
                {
                    updated = true;
                }
                // Committed only when the MBN row existed; otherwise endTransaction rolls the
                // empty transaction back and the method reports false.
                if (updated)
                {
                    db.setTransactionSuccessful();
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "updateMBNCountryId", e);
                updated = false;
            }
            finally
            {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return updated;
    }

    /**
     * This function is used to return the Available Counts of Secure Contacts in the database.
     * and a database select query based on the corresponding table in the database
     *
     * @return Secure Contacts Count
     */
    public int getAvailableSecureContactsCount(long memberId)
    {
        // There is no catch here: countAvailableSecureContacts logs its own errors and returns 0,
        // and finally still closes the database.
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                return countAvailableSecureContacts(db, memberId);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        // 0 when no database could be opened, the same value as an empty result, so callers cannot
        // tell the two apart.
        return 0;
    }

    /**
     * This method retrieves a time zone from database by Id
     *
     * @param timezoneId database time zone row id
     * @return time zone or null
     */
    @Nullable
    public ContentValues getTimeZoneById(long timezoneId)
    {
        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null)
        {
            try
            {
                // Matches the TIME_ZONE_ID column with the given id; the first matching row is
                // returned, or null when none or on error.
                String query = "SELECT * FROM " + DatabaseTable.TABLE_TIME_ZONES.name() + " WHERE " +
                        DatabaseTable.TimeZoneColumns.TIME_ZONE_ID + "=" + timezoneId;
                Cursor cursor = database.rawQuery(query, null);
                return BaseDao.cursorToSingleContentValues(cursor);
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "getTimeZoneById", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Rewrites every column of each listed MBN row, matched by MBN_ID, on the caller's database
     * and without opening a transaction. It returns true only when the affected rows add up to the
     * list size: three MBNs each matching one row give 3 and true; if one id is not stored the sum
     * is 2 and the result is false. A null list gives false and an empty list gives true.
     */
    public boolean updateMbnInfo(SQLiteDatabase sqlDatabase, ArrayList<MbnInfo> mbnArray)
    {
        int count = 0;
        if (mbnArray != null)
        {
            for (int i = 0; i < mbnArray.size(); i++)
            {

                MbnInfo mbnInfo = mbnArray.get(i);

                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.MBN_ID.name(), mbnInfo.getId());
                values.put(DatabaseTable.MbnColumns.CREATED_TIME.name(), mbnInfo.getCreatedTime());
                values.put(DatabaseTable.MbnColumns.MEMBER_ID.name(), mbnInfo.getOwnerId());
                values.put(DatabaseTable.MbnColumns.TYPE.name(), mbnInfo.getType());

                // trim and stripPhoneFormatting run outside the per-row try, so a null MBN string
                // throws out of the method instead of being logged and skipped.
                String mbnNumber = StringUtils.stripPhoneFormatting(mbnInfo.getMbn().trim());
                values.put(DatabaseTable.MbnColumns.MBN.name(), mbnNumber);
                values.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbnInfo.getCountryId());
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbnInfo.getCountryCode());
                values.put(DatabaseTable.MbnColumns.NOTES.name(), mbnInfo.getNotes());
                // put with a Boolean keeps IS_DELETED as a Boolean, which SQLite stores as 1 or 0;
                // IS_PRIMARY and IS_DISABLED are converted explicitly.
                values.put(DatabaseTable.MbnColumns.IS_DELETED.name(), mbnInfo.isDeleted());
                values.put(DatabaseTable.MbnColumns.IS_PRIMARY.name(), mbnInfo.isPrimary() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.PRIMARY_TYPE.name(), mbnInfo.getPrimaryType());
                // A missing deleted time is stored as 0
                values.put(DatabaseTable.MbnColumns.DELETED_TIME.name(),
                        mbnInfo.getDeletedTime() == null ? 0L : mbnInfo.getDeletedTime());

                values.put(DatabaseTable.MbnColumns.ORGANIZATION.name(), mbnInfo.getOrganizationId());
                values.put(DatabaseTable.MbnColumns.VENDOR_ID.name(), mbnInfo.getVendorId());
                values.put(DatabaseTable.MbnColumns.IS_DISABLED.name(), mbnInfo.isDisabled() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), mbnInfo.getMbnRouteType());
                values.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), mbnInfo.getMbnRelayType());

                // The where argument repeats the id that is also written into MBN_ID, so the id of
                // a row never changes through this update.
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                try
                {
                    // A row that throws is logged and the loop continues with the next MBN; the
                    // failure then shows only as a count below the list size.
                    count = count + sqlDatabase.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(mbnInfo.getId())});
                }
                catch (Exception e)
                {
                    LogHelper.logErrorWithException(TAG, null, "updateMBNInfo error", e);
                }
            }
        }
        // The comparison uses a sum of row counts, so one id matching two rows would offset an id
        // matching none.
        return (mbnArray != null) && mbnArray.size() == count;
    }

    /**
     * Get the number of secure contacts in the database
     *
     * @param db - database handle
     * @return the number of secure contacts in the database
     */
    public int countAvailableSecureContacts(@NonNull SQLiteDatabase db, long memberId)
    {
        Integer resultVal;
        try
        {
            // Counts this account's contacts that are secure, not deleted and not hidden. The
            // COUNT is aliased QUERY_RESULT so it can be read by name from the ContentValues.
            String query = "SELECT COUNT(" +
                    DatabaseTable.MemberContactColumns._id.name() + ")" +
                    " AS QUERY_RESULT" +
                    " FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                    " WHERE " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + memberId +
                    " AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=" + 0 +
                    " AND " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=" + 0 +
                    " AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=" + 1;

            Cursor cursor = db.rawQuery(query, null);
            ContentValues resultValues = BaseDao.cursorToSingleContentValues(cursor);
            if (resultValues != null)
            {
                resultVal = resultValues.getAsInteger("QUERY_RESULT");
                if (resultVal != null)
                {
                    return resultVal;
                }
            }
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(TAG, null, "getAllAvailableSecureContactsCount", e);
        }
        // 0 is returned both for an empty result and for a caught error.
        return 0;
    }

    /** The member's primary (voice) MBN row; null when none is stored. */
    @Nullable
    public ContentValues getMbnForMember(long memberId) {
        // Delegates to getPrimaryMbnMetadata, which opens and closes its own database around the
        // voice primary lookup.
        return getPrimaryMbnMetadata(memberId);
    }

    /**
     * This function is used to return the voice primary mbn metadata
     * and a database select query based on the corresponding table in the database
     *
     * @return ContentValues - primary MBN Metadata
     */
    @Nullable
    public ContentValues getPrimaryMbnMetadata(long memberId)
    {
        // Opens the database, delegates to getVoicePrimaryMbnMetadata, and closes in finally; the
        // delegate catches its own errors, so no catch is needed here.
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                return getVoicePrimaryMbnMetadata(db, memberId);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Method to update the Mbn relay type
     *
     * @param mbnId     MBN id
     * @param relayType relay type
     * @return true if the update was successful, false otherwise
     */
    public boolean updateMbnRelayType(long mbnId, @NonNull RelayType relayType)
    {
        boolean success = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // The relay type is stored as its enum ordinal, so the order of RelayType
                // constants defines the meaning of stored values.
                values.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), relayType.ordinal());
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                // Commit and success are set together, only when the MBN_ID matched a row;
                // otherwise the transaction ends uncommitted.
                if (db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(mbnId)}) > 0)
                {
                    db.setTransactionSuccessful();
                    success = true;
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "updateMbnRelayType", e);
                success = false;
            }
            finally
            {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    /**
     * This function is used to return the ids of all contacts from the database
     * and a database select query based on the corresponding table in the database
     *
     * @return list of member contact ids.
     */
    public final ArrayList<Long> getContactIdsByMemberId(Long ownMemberId)
    {
        ArrayList<ContentValues> rawResult = new ArrayList<>();
        ArrayList<Long> memberIdList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                // Reads MEMBER_ID for every contact of the account, including deleted and hidden
                // ones. Standard contacts, which the insert methods here store with MEMBER_ID -1,
                // add -1 entries to the list. A null ownMemberId is concatenated as "null", and "=
                // null" matches no row in SQL, so the list is empty.
                String rawQuery = "SELECT " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " FROM " +
                        DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + " = " +
                        ownMemberId;
                Cursor cursor = db.rawQuery(rawQuery, null);
                rawResult = BaseDao.cursorToContentValuesList(cursor);
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "getAllContactsIdsByMemberId", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }

        // Rows are converted after the database is closed; an error leaves rawResult empty and the
        // method returns an empty list.
        if (rawResult.size() > 0)
        {
            for (ContentValues row : rawResult)
            {

                // getAsLong returns null for a NULL column, so the list can contain null entries.
                memberIdList.add(row.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name()));
            }
        }
        return memberIdList;
    }

    /**
     * This function is used to return the primary mbn metadata which is voice supported
     **/
    @Nullable
    public ContentValues getVoicePrimaryMbnMetadata(@NonNull SQLiteDatabase db, long memberId)
    {
        ContentValues mbnValues = null;
        try
        {
            // Three conditions must all hold: the row is primary, its PRIMARY_TYPE is the Voice or
            // VoiceAndMessaging ordinal of MbnType, and its TYPE is the VoiceOnly or
            // VoiceAndMessaging ordinal of MbnType2. The two enums are compared against different
            // columns. Only the first matching row is returned.
            String rawQuery = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " +
                    DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId +
                    " AND " + DatabaseTable.MbnColumns.IS_PRIMARY.name() + "=1" +
                    " AND (" + DatabaseTable.MbnColumns.PRIMARY_TYPE.name() + "=" + MbnType.Voice.ordinal() +
                    " OR " + DatabaseTable.MbnColumns.PRIMARY_TYPE.name() + "=" + MbnType.VoiceAndMessaging.ordinal() + ")" +
                    " AND (" + DatabaseTable.MbnColumns.TYPE.name() + "=" + MbnType2.VoiceOnly.ordinal() +
                    " OR " + DatabaseTable.MbnColumns.TYPE.name() + "=" + MbnType2.VoiceAndMessaging.ordinal() + ")";
            Cursor cursor = db.rawQuery(rawQuery, null);
            mbnValues = BaseDao.cursorToSingleContentValues(cursor);
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(TAG, null, "getVoicePrimaryMbnMetadata", e);
        }
        // null when no row matches or the query failed; the caller keeps ownership of the database
        // passed in.
        return mbnValues;
    }

    /**
     * Method to update the Mbn Route type
     *
     * @param mbnId       MBN id
     * @param routeType   route Type
     * @param simNumber   sim phone number
     * @param updateField update sms field
     * @return true if the update was successful, false otherwise
     */
    public boolean updateMbnRouteType(long mbnId, int routeType, @Nullable String simNumber, boolean updateField)
    {
        boolean success = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), routeType);
                // SIM_PHONE_NUMBER is written only when updateField is set; a null simNumber with
                // updateField true clears the column.
                if (updateField)
                {
                    values.put(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER.name(), simNumber);
                }
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                if (db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where,
                        new String[]{String.valueOf(mbnId)}) > 0)
                {
                    db.setTransactionSuccessful();
                    success = true;
                    // The preference is written only after the row update succeeded and only with
                    // a non-null number, so clearing the column in the database leaves the stored
                    // preference as it was. It is written before endTransaction commits in
                    // finally.
                    if (updateField && simNumber != null)
                    {
                        PrefsStore.setProvisionedSimPhoneNumber(CTAppExtension.getAppContext(), simNumber);
                    }
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "updateMbnRouteType", e);
                success = false;
            }
            finally
            {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return success;
    }

    @Deprecated
    @NonNull
    public List<ContentValues> getAllContactsListForScheduledMsg(@Nullable String searchStr, long memberId,
                                                                 @NonNull List<Long> memberIds, @NonNull List<Long> contactIds)
    {
        SQLiteDatabase db = dbHelper.openDatabase();
        List<ContentValues> values;
        // memberId is written into the clause as a number; the column names here are literal
        // strings rather than enum names.
        String whereClause = " WHERE CURRENT_MEMBER_ID=" + memberId;

        // Without id lists only visible rows are returned. With lists, AND binds tighter than OR
        // inside the group, so it reads visible OR listed member ids OR listed standard ids:
        // memberIds [5,7] and no contactIds give "AND (IS_HIDDEN=0 AND IS_DELETED=0 OR MEMBER_ID
        // IN (5,7))", which lets listed contacts through even when hidden or deleted.
        if (memberIds.isEmpty() && contactIds.isEmpty())
        {
            whereClause = whereClause + " AND IS_HIDDEN=0 AND IS_DELETED=0";
        }
        else
        {
            whereClause = whereClause + " AND (IS_HIDDEN=0 AND IS_DELETED=0";
            if (!memberIds.isEmpty())
            {
                whereClause = whereClause + " OR MEMBER_ID IN (" +
                        TextUtils.join(",", memberIds) + ")";
            }
            if (!contactIds.isEmpty())
            {
                whereClause = whereClause + " OR STANDARD_ID IN (" +
                        TextUtils.join(",", contactIds) + ")";
            }
            whereClause = whereClause + ")";
        }

        String[] whereCondition = null;
        // A non-empty search adds a DISPLAY_NAME condition from buildLikeParts; its second part is
        // the only bound argument, so whereCondition stays null when there is no search text.
        if (searchStr != null && !searchStr.isEmpty())
        {
            Pair2 stringStringPair = BaseDao.buildLikeParts(searchStr);
            whereClause = whereClause + " AND DISPLAY_NAME " + (String) stringStringPair.first;
            whereCondition = new String[]{(String) stringStringPair.second};
        }
        if (db != null)
        {
            try
            {
                // Only the columns the caller reads are selected, which keeps large columns such
                // as avatar data out of the result.
                String rawQuery = "SELECT " +
                        DatabaseTable.MemberContactColumns.MEMBER_ID.name() + ", " +
                        DatabaseTable.MemberContactColumns.STANDARD_ID.name() + ", " +
                        DatabaseTable.MemberContactColumns.TYPE.name() + ", " +
                        DatabaseTable.MemberContactColumns.IS_SECURE.name() + ", " +
                        DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name() + ", " +
                        DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + ", " +
                        DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() + ", " +
                        DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " FROM " +
                        DatabaseTable.TABLE_CONTACTS.name() + whereClause;

                Cursor cursor = db.rawQuery(rawQuery, whereCondition);
                values = BaseDao.cursorToContentValuesList(cursor);
                return values;
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "getAllContactsListForScheduledMsg", e);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
        // An empty list when no database was opened or the query failed.
        return new ArrayList<>();
    }

    /**
     * Inserts each address as a contacts-metadata row on the caller's database, without a
     * transaction of its own. The address kind goes to TYPE and its type to SUB_TYPE.
     * SQLiteDatabase.insert returns -1 on failure, so only other results count; the method returns
     * true when every address was inserted, false for a null list and true for an empty one.
     */
    public boolean insertAddressInfos(SQLiteDatabase db, ArrayList<ContactAddress> addresses) {
        int affected = 0;
        if (addresses != null) {
            for (int j = 0; j < addresses.size(); j++) {
                ContactAddress account = addresses.get(j);
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), account.getId());
                values.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), account.getCreatedTime());
                values.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), account.getMemberId());
                values.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), account.getStandardContactId());
                values.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), account.getValue());
                values.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), account.getKind());
                values.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), account.getType());
                try {
                    // A thrown error is logged and the loop continues, so later addresses are
                    // still inserted and only the final count reports the failure.
                    long success = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null, values);
                    if (success != -1) {
                        affected++;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertAddressInfo error", e);
                }
            }
        }
        return addresses != null && addresses.size() == affected;
    }

    /**
     * Same pattern as insertAddressInfos for internet entries: one metadata row per entry on the
     * caller's database, true only if every insert returned a result other than -1; null gives
     * false, empty gives true.
     */
    public boolean insertInternetInfos(SQLiteDatabase db, ArrayList<ContactInternet> internets) {
        int affected = 0;
        if (internets != null) {
            for (int j = 0; j < internets.size(); j++) {
                ContactInternet internet = internets.get(j);
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), internet.getId());
                values.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), internet.getCreatedTime());
                values.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), internet.getMemberId());
                values.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), internet.getStandardContactId());
                values.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), internet.getValue());
                values.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), internet.getKind());
                values.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), internet.getType());
                try {
                    long success = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null, values);
                    if (success != -1) {
                        affected++;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertInternetInfo error", e);
                }
            }
        }
        return internets != null && internets.size() == affected;
    }

    /**
     * Inserts each MBN with the same column set that updateMbnInfo writes, so a row inserted here
     * and one rewritten there hold the same fields. Returns true when every insert succeeded; a
     * null list gives false and an empty one true.
     */
    public boolean insertMbnInfos(SQLiteDatabase db, ArrayList<MbnInfo> mbns) {
        int affected = 0;
        if (mbns != null) {
            for (int j = 0; j < mbns.size(); j++) {
                MbnInfo mbn = mbns.get(j);
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.MBN_ID.name(), mbn.getId());
                values.put(DatabaseTable.MbnColumns.CREATED_TIME.name(), mbn.getCreatedTime());
                values.put(DatabaseTable.MbnColumns.MEMBER_ID.name(), mbn.getOwnerId());
                values.put(DatabaseTable.MbnColumns.TYPE.name(), mbn.getType());
                // As in updateMbnInfo, the number is trimmed and stripped of formatting before
                // storage; this call is outside the per-row try, so a null number throws to the
                // caller.
                String number = StringUtils.stripPhoneFormatting(mbn.getMbn().trim());
                values.put(DatabaseTable.MbnColumns.MBN.name(), number);
                values.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbn.getCountryId());
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbn.getCountryCode());
                values.put(DatabaseTable.MbnColumns.NOTES.name(), mbn.getNotes());
                values.put(DatabaseTable.MbnColumns.IS_DELETED.name(), mbn.isDeleted());
                values.put(DatabaseTable.MbnColumns.IS_PRIMARY.name(), mbn.isPrimary() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.PRIMARY_TYPE.name(), mbn.getPrimaryType());
                values.put(DatabaseTable.MbnColumns.DELETED_TIME.name(), mbn.getDeletedTime() == null ? 0L : mbn.getDeletedTime());
                values.put(DatabaseTable.MbnColumns.ORGANIZATION.name(), mbn.getOrganizationId());
                values.put(DatabaseTable.MbnColumns.VENDOR_ID.name(), mbn.getVendorId());
                values.put(DatabaseTable.MbnColumns.IS_DISABLED.name(), mbn.isDisabled() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), mbn.getMbnRouteType());
                values.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), mbn.getMbnRelayType());
                // Each failed insert is logged and skipped, so one bad MBN does not stop the
                // others on the same connection.
                try {
                    long success = db.insert(DatabaseTable.TABLE_MBN_METADATA.name(), null, values);
                    if (success != -1) {
                        affected++;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertMBNInfo error", e);
                }
            }
        }
        return mbns != null && mbns.size() == affected;
    }

    /**
     * Rewrites each phone metadata row on the caller's database and sums the affected rows; true
     * only when the sum equals the list size, false for a null list and true for an empty one.
     */
    public boolean updatePhoneInfos(SQLiteDatabase db, ArrayList<PhoneRecord> phones) {
        int affected = 0;
        if (phones != null) {
            for (int j = 0; j < phones.size(); j++) {
                PhoneRecord phone = phones.get(j);
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), phone.getId());
                values.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), phone.getCreatedTime());
                values.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), phone.getMemberId());
                values.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), phone.getStandardContactId());
                // Only values labelled as phone numbers are trimmed and stripped of formatting;
                // other label types are stored unchanged.
                if (phone.getLabelType() == MetadataType.Phone.ordinal()) {
                    String ph = StringUtils.stripPhoneFormatting(phone.getValue().trim());
                    values.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), ph);
                } else {
                    values.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), phone.getValue());
                }
                values.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), phone.getLabelType());
                values.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), phone.getType());
                long entry_id;
                String where;
                // Secure members are matched by member id, standard contacts by their contact id
                if (phone.getMemberId() > 0) {
                    where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND "
                            + DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=? AND "
                            + DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
                    entry_id = phone.getMemberId();
                } else {
                    where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND "
                            + DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=? AND "
                            + DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
                    entry_id = (phone.getStandardContactId());
                }
                // The where arguments follow the placeholder order: metadata id, owner id, then
                // the Phone ordinal for TYPE.
                try {
                    int success = db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), values,
                            where, new String[]{String.valueOf(phone.getId()),
                                    String.valueOf(entry_id), String.valueOf(MetadataType.Phone.ordinal())});
                    affected += success;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "updatePhoneInfo error", e);
                }
            }
        }
        return phones != null && phones.size() == affected;
    }

    /**
     * Writes one contact row on the caller's database and, when that insert succeeds, its
     * addresses, MBNs, phones and internet entries. memberType decides which id column carries the
     * id: the Secure ordinal stores the member id with STANDARD_ID -1, anything else stores
     * MEMBER_ID -1 with the row id and its phone types. The child inserts' own results are
     * ignored, so the return value reports only the contact row.
     */
    public final boolean insertContact(SQLiteDatabase db, ContactInfo contact, byte[] avatar, int memberType) {
        boolean result = false;
        ContentValues values = new ContentValues();
        // A missing GUID is only logged; the contact is still inserted
        if (TextUtils.isEmpty(contact.getGlobalId()) && contact.getMemberId() != -1) {
            // The exception is thrown and caught at once only to carry its message into the
            // categorized error log; insertion continues with the empty GUID.
            try {
                throw new Exception("GUID empty or null for user " + contact.getFullName() + " (memberID = " + contact.getMemberId() + ")");
            } catch (Exception e) {
                LogHelper.errorCategorized(TAG, null, e.getMessage());
            }
        }
        // CURRENT_MEMBER_ID comes from the contact's account id, so the caller must set it before
        // inserting, as the batch writers below do.
        values.put(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name(), contact.getAccountId());
        if (memberType == ContactInfo.ContactSecurity.Secure.ordinal()) {
            values.put(DatabaseTable.MemberContactColumns.MEMBER_ID.name(), contact.getMemberId());
            values.put(DatabaseTable.MemberContactColumns.STANDARD_ID.name(), -1);
        } else {
            values.put(DatabaseTable.MemberContactColumns.MEMBER_ID.name(), -1);
            values.put(DatabaseTable.MemberContactColumns.STANDARD_ID.name(), contact.getRowId());
            values.put(DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name(), contact.getPhoneType());
            values.put(DatabaseTable.MemberContactColumns.STANDARD_PHONE_CODE_TYPE.name(), contact.getCodeType());
        }

        values.put(DatabaseTable.MemberContactColumns.CREATED_TIME.name(), contact.getCreatedTime());
        values.put(DatabaseTable.MemberContactColumns.GLOBAL_ID.name(), contact.getGlobalId());
        values.put(DatabaseTable.MemberContactColumns.DISPLAY_NAME.name(), contact.getFullName());
        values.put(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name(), contact.getFormalName());
        values.put(DatabaseTable.MemberContactColumns.FIRST_NAME.name(), contact.getFirstName());
        values.put(DatabaseTable.MemberContactColumns.LAST_NAME.name(), contact.getLastName());
        values.put(DatabaseTable.MemberContactColumns.MIDDLE_NAME.name(), contact.getMiddleName());
        values.put(DatabaseTable.MemberContactColumns.COMPANY.name(), contact.getCompany());
        values.put(DatabaseTable.MemberContactColumns.TITLE.name(), contact.getTitle());
        values.put(DatabaseTable.MemberContactColumns.EMAIL.name(), contact.getEmail());
        values.put(DatabaseTable.MemberContactColumns.PHONE_NUMBER.name(), contact.getPhoneNumber());
        values.put(DatabaseTable.MemberContactColumns.LOCATION_ID.name(), contact.getLocationId());
        values.put(DatabaseTable.MemberContactColumns.TIME_ZONE.name(), contact.getTimeZone());
        values.put(DatabaseTable.MemberContactColumns.THUMBNAIL.name(), contact.getThumbnail());
        values.put(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name(), contact.getPresenceStatus());
        values.put(DatabaseTable.MemberContactColumns.MEMBER_TYPE.name(), memberType);
        values.put(DatabaseTable.MemberContactColumns.TYPE.name(), contact.getType());
        values.put(DatabaseTable.MemberContactColumns.IS_HIDDEN.name(), contact.isHidden() ? 1 : 0);
        values.put(DatabaseTable.MemberContactColumns.IS_DELETED.name(), contact.isDeleted() ? 1 : 0);
        values.put(DatabaseTable.MemberContactColumns.IS_FAVORITE.name(), contact.isFavorite() ? 1 : 0);
        // IS_SECURE follows the contact's own type, not memberType, so the two values come from
        // different inputs.
        values.put(DatabaseTable.MemberContactColumns.IS_SECURE.name(),
                contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal() ? 1 : 0);
        // Order matters here: the avatar bytes are put first, and a missing or empty thumbnail
        // then overwrites them with null, so avatar data is kept only for contacts that have a
        // thumbnail.
        if (avatar != null) {
            values.put(DatabaseTable.MemberContactColumns.AVATAR_DATA.name(), avatar);
        }
        if (contact.getThumbnail() == null || contact.getThumbnail().isEmpty()) {
            values.putNull(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
        }
        // LAST_SEEN is left out unless it is positive, so the column keeps its default instead of
        // receiving 0 or null.
        if(contact.getLastSeenDate() != null && contact.getLastSeenDate() > 0) {
            values.put(DatabaseTable.MemberContactColumns.LAST_SEEN.name(), contact.getLastSeenDate());
        }
        // IS_NEW receives the contact's synced flag; the batch writers set that flag on contacts
        // they insert.
        values.put(DatabaseTable.MemberContactColumns.IS_NEW.name(), contact.isSynced());
        values.put(DatabaseTable.MemberContactColumns.STATUS_MESSAGE.name(), contact.getNote());

        values.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_PROVIDER.name(), contact.getStandardContactProvider());
        // STANDARD_CONTACT_STATUS is written as the enum ordinal and only when a status is set.
        if (contact.getStatus() != null) {
            values.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name(), contact.getStatus().ordinal());
        }
        // insert returns the new row id or -1, so the check treats a positive row id as success.
        if (db.insert(DatabaseTable.TABLE_CONTACTS.name(), null, values) > 0L) {
            result = true;
        }
        // Child rows are written only after the contact row exists; a failed contact insert writes
        // none of them.
        if (result) {
            insertAddressInfos(db, contact.getContactAddresses());

            insertMbnInfos(db, contact.getMbns());

            insertPhoneInfo(db, contact.getContactPhones());

            insertInternetInfos(db, contact.getContactInternets());
        }
        return result;
    }

    /**
     * Returns the METADATA_IDs of one metadata type for a contact, using its own short-lived
     * database connection. A positive memberId selects by MEMBER_ID; otherwise standardId selects
     * by STANDARD_CONTACT_ID, and a null standardId is written as "null", which matches nothing.
     * memberId is unboxed for the comparison, so it must not be null.
     */
    public final ArrayList<Long> getAllProfileIdsByMemberId(Long memberId, Long standardId, int type) {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<Long> profileIds = new ArrayList<Long>();
        String where;
        if (memberId > 0) {
            where = " WHERE " + DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + " = " + memberId + " AND " + DatabaseTable.ContactMetadataColumns.TYPE.name() + " = " + type;
        } else {
            where = " WHERE " + DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name() + " = " + standardId + " AND " + DatabaseTable.ContactMetadataColumns.TYPE.name() + " = " + type;
        }
        String query = "SELECT * FROM " + DatabaseTable.TABLE_CONTACTS_METADATA.name() + where;

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery(query, null);
                cvs = CursorUtils.toContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllProfileIdsByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        // Ids are collected after the database is closed; on error the list is simply empty.
        if (cvs.size() > 0) {
            for (ContentValues addressCV : cvs) {
                profileIds.add(addressCV.getAsLong(DatabaseTable.ContactMetadataColumns.METADATA_ID.name()));
            }
        }

        return profileIds;
    }

    /**
     * Lists the MBN_IDs owned by one member, from its own short-lived connection; the list is
     * empty on error or when the member has no MBN rows.
     */
    public final ArrayList<Long> getAllMbnIdsByMemberId(Long memberId) {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<Long> mbnIds = new ArrayList<Long>();
        String where = " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + " = " + memberId;
        String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + where;

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery(query, null);
                cvs = CursorUtils.toContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllMbnIdByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        if (cvs.size() > 0) {
            for (ContentValues mbnCv : cvs) {
                mbnIds.add(mbnCv.getAsLong(DatabaseTable.MbnColumns.MBN_ID.name()));
            }
        }

        return mbnIds;
    }

    /**
     * Updates presence on every contact row with that MEMBER_ID, across accounts, and returns true
     * when at least one row changed.
     */
    public boolean updatePresenceStatus(long contact_id, int presenceStatus, @Nullable Long lastSeenDate) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues contactValue = new ContentValues();
                // A null lastSeenDate leaves LAST_SEEN unchanged rather than clearing it.
                if (lastSeenDate != null) {
                    contactValue.put(DatabaseTable.MemberContactColumns.LAST_SEEN.name(), lastSeenDate);
                }
                contactValue.put(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name(), presenceStatus);
                String where = DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=?";
                int affectedRows = db.update(DatabaseTable.TABLE_CONTACTS.name(), contactValue, where, new String[]{String.valueOf(contact_id)});
                if (affectedRows > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updatePresenceStatus", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Sets or clears a contact's ringtone on all rows matched by MEMBER_ID or STANDARD_ID, chosen
     * by byMemberId; true when at least one row changed.
     */
    public boolean updateRingtone(long profile_id, boolean byMemberId, @Nullable Ringtone newTone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean result = false;
        ContentValues cv = new ContentValues();
        // A tone without a URI is treated like no tone: URI and name become null and
        // RINGTONE_SOURCE becomes -1.
        if (newTone != null && newTone.getUri() != null) {
            cv.put(DatabaseTable.MemberContactColumns.RINGTONE_URI.name(), newTone.getUri().toString());
            cv.put(DatabaseTable.MemberContactColumns.RINGTONE_NAME.name(), newTone.getName());
            cv.put(DatabaseTable.MemberContactColumns.RINGTONE_SOURCE.name(), newTone.getSource());
        } else {
            cv.putNull(DatabaseTable.MemberContactColumns.RINGTONE_URI.name());
            cv.putNull(DatabaseTable.MemberContactColumns.RINGTONE_NAME.name());
            cv.put(DatabaseTable.MemberContactColumns.RINGTONE_SOURCE.name(), -1);
        }
        String where;
        if (byMemberId) {
            where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?");
        } else {
            where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.STANDARD_ID, new StringBuilder(), "=?");
        }
        // Values and where clause are prepared before the null check, so nothing is written and
        // false is returned when no database is available.
        if (db != null) {
            try {
                int affected = db.update(DatabaseTable.TABLE_CONTACTS.name(), cv, where, new String[]{String.valueOf(profile_id)});
                if (affected > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateRingtone", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Message-tone counterpart of updateRingtone, writing the MESSAGE_TONE columns with the same
     * clearing rule: a missing tone or URI stores null name and URI and source -1.
     */
    public boolean updateMessageTone(long profile_id, boolean byMemberId, @Nullable Ringtone newTone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean result = false;
        ContentValues cv = new ContentValues();
        if (newTone != null && newTone.getUri() != null) {
            cv.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name(), newTone.getUri().toString());
            cv.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name(), newTone.getName());
            cv.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name(), newTone.getSource());
        } else {
            cv.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name());
            cv.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name());
            cv.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name(), -1);
        }
        String where;
        if (byMemberId) {
            where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?");
        } else {
            where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.STANDARD_ID, new StringBuilder(), "=?");
        }
        if (db != null) {
            try {
                int affected = db.update(DatabaseTable.TABLE_CONTACTS.name(), cv, where, new String[]{String.valueOf(profile_id)});
                if (affected > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateMessageTone", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Lists this account's standard contacts ordered by LAST_NAME without case; whereSecure always
     * requires IS_SECURE='0'. isReturnDeleted false adds the hidden and deleted filters, and
     * isAllColumns chooses between * and the column list from qualifiedColumnList(null). Returns
     * null when no database was opened or the query failed.
     */
    public @Nullable
    ArrayList<ContentValues> getContactsByCurrentMemberId(long currentMemberId, boolean isReturnDeleted, boolean isAllColumns) {
        String whereDeleted = "";
        if (!isReturnDeleted) {
            // Both flag columns are compared with the quoted value '0' and qualified with the
            // table name.
            StringBuilder deletedBuilder = new StringBuilder(" AND ");
            SqlTableAppender.appendEnumName(DatabaseTable.TABLE_CONTACTS, deletedBuilder, ".");
            deletedBuilder.append(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()).append("='0' AND ")
                    .append(DatabaseTable.TABLE_CONTACTS.name()).append(".");
            whereDeleted = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_DELETED, deletedBuilder, "='0'");
        }
        StringBuilder secureBuilder = new StringBuilder(" AND ");
        SqlTableAppender.appendEnumName(DatabaseTable.TABLE_CONTACTS, secureBuilder, ".");
        String whereSecure = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_SECURE, secureBuilder, "='0'");
        String columns = isAllColumns ? "*" : DatabaseTable.MemberContactColumns.qualifiedColumnList(null);

        String sql = "SELECT " + columns + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                + " WHERE " + DatabaseTable.TABLE_CONTACTS.name() + "." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name()
                + "=" + (currentMemberId) + whereDeleted + whereSecure
                + " ORDER BY " + DatabaseTable.MemberContactColumns.LAST_NAME + " COLLATE NOCASE ASC ";

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery(sql, null);
                return CursorUtils.toContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getContactsByCurrentMemberID", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Collects PHONE_NUMBER of this account's standard contacts, filtered by TYPE rather than
     * IS_SECURE. Null entries are kept for contacts without a number.
     */
    public @Nullable
    ArrayList<String> getAllStandardContactsPhones(long currentMemberId, boolean isReturnDeleted) {
        SQLiteDatabase db = dbHelper.openDatabase();
        String whereDeleted = "";
        // isReturnDeleted false drops both hidden and deleted rows; true returns every standard
        // contact of the account.
        if (!isReturnDeleted) {
            whereDeleted = " AND " + DatabaseTable.MemberContactColumns.IS_DELETED + "=0 " +
                    "AND " + DatabaseTable.MemberContactColumns.IS_HIDDEN + "=0";
        }

        String sql = "SELECT " + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name()
                + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                + " WHERE " + DatabaseTable.MemberContactColumns.TYPE.name() + "=" + ContactInfo.ContactSecurity.Standard.ordinal()
                + " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + whereDeleted;

        if (db != null) {
            ArrayList<String> phones = null;
            try {
                Cursor cursor = db.rawQuery(sql, null);
                ArrayList<ContentValues> cvs = CursorUtils.toContentValuesList(cursor);
                phones = new ArrayList<String>();
                for (ContentValues cv : cvs) {
                    phones.add(cv.getAsString(DatabaseTable.MemberContactColumns.PHONE_NUMBER.name()));
                }

                return phones;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllStandardContactsPhones", e);
            } finally {
                dbHelper.closeDatabase();
            }
            // Reached only after a caught error: phones is null if the failure came before the
            // list was created, or holds the numbers collected so far.
            return phones;
        }
        // null when no database was opened.
        return null;
    }

    /**
     * Wraps insertContact in a transaction on the connection from getDatabase, committed only when
     * the contact row was inserted. Returns false on an exception and true when no database is
     * available.
     */
    public boolean insertContactInTransaction(ContactInfo contactInfo, byte[] avatarData, int contactType) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            boolean response;
            try {
                db.beginTransaction();
                response = insertContact(db, contactInfo, avatarData, contactType);
                if (response) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                LogHelper.logErrorWithException(TAG31, null, "insertNewContact", ex);
                // The finally block still ends the transaction and releases the connection before
                // false is returned.
                return false;
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
            return response;
        }
        // true when no database is available, as if the insert had been done.
        return true;
    }

    /**
     * Marks the listed members' contacts deleted or restored for one account through updateRows.
     * The ids are joined into the IN list as numbers and only currentMemberId is bound: for [3,8]
     * the clause starts "MEMBER_ID IN (3,8) AND " and ends with the CURRENT_MEMBER_ID placeholder.
     */
    public void setDeletedForMembers(ArrayList<Long> memberIds, long currentMemberId, boolean value) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(MemberContactColumns.MEMBER_ID.name());
        whereClause.append(" IN ");
        whereClause.append("(").append(TextUtils.join(",", memberIds)).append(") AND ");
        String where = NameJoiner.appendName(MemberContactColumns.CURRENT_MEMBER_ID, whereClause, "=?");
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_DELETED.name(), value ? 1 : 0);
        String[] whereArgs = new String[]{
                String.valueOf(currentMemberId),

        };
        updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, whereArgs);
    }

    /**
     * Returns AVATAR_DATA of every row with the MEMBER_ID, across accounts; null when no database
     * is available or on error.
     */
    @Nullable
    public ArrayList<ContentValues> getAvatarData(long memberId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        ArrayList<ContentValues> avatarList = null;
        if (db != null) {
            try {
                final String query = "SELECT " + MemberContactColumns.AVATAR_DATA + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                avatarList = CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getAvatarImageForContact", e);
            } finally {
                dbHelper.release();
            }
        }
        return avatarList;
    }

    /**
     * Creates a hidden secure contact row for a member, with its MBNs, in one transaction. With
     * isCheckForContactExists set and a contact already stored for the member, nothing is written
     * and true is returned, because inserted stays true while the transaction is left uncommitted.
     */
    public boolean insertContactFromDomain(long currentMemberId, @NonNull Member member, boolean isCheckForContactExists) {

        final SQLiteDatabase db = dbHelper.getDatabase();
        boolean sucess = false;
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                if (TextUtils.isEmpty(member.getGlobalId()) && member.getMemberId() != -1L) {
                    try {
                        throw new Exception("GUID empty or null for user " + member.getFullName() + " (memberID = " + member.getMemberId() + ")");
                    } catch (Exception notNullGuid) {
                        LogHelper.errorCategorized(TAG31, null, notNullGuid.getMessage());
                    }
                }
                boolean inserted = true;
                // isSecureContactExists checks for any row with the member id, regardless of
                // account.
                if (!isCheckForContactExists || !isSecureContactExists(member.getMemberId())) {
                    values.put(MemberContactColumns.CURRENT_MEMBER_ID.name(), currentMemberId);
                    values.put(MemberContactColumns.STANDARD_ID.name(), -1);//set default
                    values.put(MemberContactColumns.MEMBER_ID.name(), member.getMemberId());
                    values.put(MemberContactColumns.GLOBAL_ID.name(), member.getGlobalId());
                    values.put(MemberContactColumns.DISPLAY_NAME.name(), member.getFullName());
                    values.put(MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name(), member.getDisplayName());
                    values.put(MemberContactColumns.FIRST_NAME.name(), member.getFirstName());
                    values.put(MemberContactColumns.LAST_NAME.name(), member.getLastName());
                    values.put(MemberContactColumns.PRESENCE_STATUS.name(), 0);
                    values.put(MemberContactColumns.MEMBER_TYPE.name(), 0);
                    values.put(MemberContactColumns.TYPE.name(), 0);
                    // The new row starts hidden and secure, with presence, member type and type
                    // all set to 0.
                    values.put(MemberContactColumns.IS_HIDDEN.name(), 1);
                    values.put(MemberContactColumns.IS_SECURE.name(), 1);
                    //Now add mbns for the contact

                    addOrUpdateMBNInfos(db, member.getMbns());

                    // The MBNs are written before the contact row inside the same transaction; if
                    // the contact insert fails, endTransaction rolls the MBN changes back too.
                    if (db.insert(DatabaseTable.TABLE_CONTACTS.name(), null, values) <= 0L) {
                        inserted = false;
                    }
                    if (inserted) {
                        db.setTransactionSuccessful();
                    }
                }
                // On an exception sucess keeps false, and the transaction is ended uncommitted in
                // finally.
                sucess = inserted;
            } catch (Exception ex) {
                LogHelper.logErrorWithException(TAG31, null, "insertNewContactFromDomain", ex);
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
            return sucess;
        }
        // true when no database is available.
        return true;
    }

    /**
     * Runs updateSimPhoneNumberUnverified on the connection from getDatabase and releases it;
     * returns silently when no database is available.
     */
    @Deprecated
    public void setSimPhoneNumber(final long memberId, @NonNull String simPhoneNumber) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) return;
        try {
            updateSimPhoneNumberUnverified(db, memberId, simPhoneNumber);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Reads avatar bytes, thumbnail and first and last name. A memberId that is non-null and not
     * -1 selects by MEMBER_ID; otherwise standardContactId selects by STANDARD_ID. No account
     * filter is applied.
     */
    @Nullable
    public ArrayList<ContentValues> getAvatarRelatedData(Long memberId, Long standardContactId) {
        final SQLiteDatabase db = dbHelper.getDatabase();

        String whereClause = "";
        if (memberId != null && memberId != -1L) {
            whereClause = " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + memberId;
        } else {
            whereClause = " WHERE " + MemberContactColumns.STANDARD_ID.name() + "=" + standardContactId;
        }
        ArrayList<ContentValues> avatarList = null;
        if (db != null) {
            try {
                final String query = "SELECT " + MemberContactColumns.AVATAR_DATA + "," + MemberContactColumns.THUMBNAIL + "," +
                        MemberContactColumns.FIRST_NAME + "," +
                        MemberContactColumns.LAST_NAME + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + whereClause;
                Cursor cursor = db.rawQuery(query, null);
                avatarList = CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getAvatarRelatedData", e);
            } finally {
                dbHelper.release();
            }
        }
        return avatarList;
    }

    /**
     * Inserts each phone record as a metadata row on the caller's database; true when every insert
     * returned a result other than -1, false for a null list and true for an empty one.
     */
    public boolean insertPhoneInfo(final SQLiteDatabase db, ArrayList<PhoneRecord> phones) {
        int counter = 0;
        if (phones != null) {
            for (int i = 0; i < phones.size(); i++) {
                PhoneRecord model = phones.get(i);
                final ContentValues values = new ContentValues();
                values.put(ContactMetadataColumns.METADATA_ID.name(), model.getId());
                values.put(ContactMetadataColumns.CREATED_TIME.name(), model.getCreatedTime());
                values.put(ContactMetadataColumns.MEMBER_ID.name(), model.getMemberId());
                values.put(ContactMetadataColumns.STANDARD_CONTACT_ID.name(), model.getStandardContactId());
                // Phone-labelled values are stripped with PhoneParsingUtils here, while
                // updatePhoneInfos uses StringUtils for the same step.
                if (model.getLabelType() == MetadataType.Phone.ordinal()) {
                    String phoneNumber = PhoneParsingUtils.StripPhoneFormatting(model.getValue()
                            .trim());
                    values.put(ContactMetadataColumns.VALUE.name(), phoneNumber);
                } else
                    values.put(ContactMetadataColumns.VALUE.name(), model.getValue());
                values.put(ContactMetadataColumns.TYPE.name(), model.getLabelType());
                values.put(ContactMetadataColumns.SUB_TYPE.name(), model.getType());
                try {
                    long memId = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null, values);
                    if (memId != -1) {
                        counter++;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG31, null, "insertPhoneInfo error", e);
                }
            }
        }
        boolean isInserted = false;
        if (phones != null && phones.size() == counter) {
            isInserted = true;
        }
        return isInserted;
    }

    // Stores the first phone record with the given value unless its metadata id is already stored for the contact.
    public final boolean insertPhoneIfNotStored(SQLiteDatabase db, long contactId, String phoneNumber, @Nullable ArrayList<PhoneRecord> phones) {
        // Only the first record whose value equals phoneNumber exactly is used; no formatting is
        // removed for the comparison, and a record with a null value throws.
        PhoneRecord match = null;
        if (phones != null) {
            for (PhoneRecord phone : phones) {
                if (phone.getValue().equals(phoneNumber)) {
                    match = phone;
                    break;
                }
            }
        }
        // The stored ids are looked up for the standard contact, since memberId -1 selects by
        // STANDARD_CONTACT_ID, on a separate connection opened by getAllProfileIdsByMemberId
        // rather than on db. A record already stored returns false without writing.
        if (match != null && !getAllProfileIdsByMemberId(-1L, contactId, MetadataType.Phone.ordinal()).contains(match.getId())) {
            ArrayList<PhoneRecord> toInsert = new ArrayList<>();
            toInsert.add(match);
            return insertPhoneInfo(db, toInsert);
        }
        return false;
    }

    /**
     * Inserts a single phone record in its own transaction on the getDatabase connection and
     * returns insertPhoneInfo's result.
     */
    public boolean insertStandardContactPhoneNumber(PhoneRecord model) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        boolean isInserted = false;
        if (db != null) {
            try {
                db.beginTransaction();
                ArrayList<PhoneRecord> phones = new ArrayList<>();
                phones.add(model);
                isInserted = insertPhoneInfo(db, phones);
                // The transaction is marked successful whatever insertPhoneInfo returned; with one
                // record, either its row exists or the insert failed and wrote nothing.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                LogHelper.logErrorWithException(TAG31, null, "insertStandardContactMetadataPhoneNumber", ex);
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
        }
        return isInserted;
    }

    /**
     * Stores a SIM number on the MBN row whose MBN_ID equals the memberId argument and resets
     * SIM_PHONE_NUMBER_VERIFIED to false. Errors are only logged, and the caller owns the
     * database.
     */
    @Deprecated
    public void updateSimPhoneNumberUnverified(@NonNull final SQLiteDatabase db, final long memberId, @NonNull String simPhoneNumber) {
        try {
            ContentValues values = new ContentValues();
            values.put(MbnColumns.SIM_PHONE_NUMBER.name(), simPhoneNumber);
            values.put(MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name(), false);
            String where = MbnColumns.MBN_ID + "=?";
            db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(memberId)});
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "updateSimPhoneNumberToUnverified", e);
        }
    }

    /**
     * Reads the external display name of the first participant row linked to the standard contact
     * id; null when none or on error.
     */
    @Nullable
    public ContentValues getAvatarRelatedDataForExternalStandard(final long standardId) {
        final SQLiteDatabase db = dbHelper.getDatabase();

        String whereClause = "";

        whereClause = " WHERE " + ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + "=" + standardId;

        ContentValues contentValues = null;
        if (db != null) {
            try {
                final String query = "SELECT " + ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME + " FROM "
                        + DatabaseTable.TABLE_PARTICIPANT.name() + whereClause;
                Cursor cursor = db.rawQuery(query, null);
                contentValues = CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getAvatarRelatedDataForExternalStandard", e);
            } finally {
                dbHelper.release();
            }
        }
        return contentValues;
    }

    /**
     * Collapses a standard contact's name into its display name on every row with that
     * STANDARD_ID: DISPLAY_NAME and FIRST_NAME take Contact2's display name, MIDDLE_NAME and
     * LAST_NAME become empty strings.
     */
    public void updateContactNames(long standardContactId) {
        StringBuilder whereClause = new StringBuilder();
        String where = NameJoiner.appendName(MemberContactColumns.STANDARD_ID, whereClause, "=?");

        ContentValues values = new ContentValues();

        // The literal 1 is the contact type handed on; getContactsByIdAndType queries by MEMBER_ID
        // only when it equals the Secure ordinal and by STANDARD_ID otherwise.
        ArrayList<ContentValues> models = getContactsByIdAndType(standardContactId, 1);

        Contact2 contact = null;
        if (models != null && models.size() > 0) {
            contact = new Contact2(models.get(0));
        }

        // Without a stored contact, values stays empty and updateRows is still called with it.
        if (contact != null) {
            values.put(MemberContactColumns.DISPLAY_NAME.name(), contact.getDisplayName());
            values.put(MemberContactColumns.FIRST_NAME.name(), contact.getDisplayName());
            values.put(MemberContactColumns.MIDDLE_NAME.name(), "");
            values.put(MemberContactColumns.LAST_NAME.name(), "");
        }
        String[] whereArgs = new String[]{String.valueOf(standardContactId)};
        updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, whereArgs);
    }

    /**
     * Sets IS_HIDDEN to 1 or 0 on every row with the STANDARD_ID, in all accounts, through
     * updateRows.
     */
    public void setContactHidden(long standardContactId, boolean value) {
        StringBuilder whereClause = new StringBuilder();
        String where = NameJoiner.appendName(MemberContactColumns.STANDARD_ID, whereClause, "=?");
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_HIDDEN.name(), value ? 1 : 0);

        String[] whereArgs = new String[]{
                String.valueOf(standardContactId),
        };
        updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, whereArgs);
    }

    /**
     * Returns MEMBER_ID, STANDARD_ID, IS_SECURE and THUMBNAIL for the requested contacts of one
     * account. Each request is either a secure member id or a standard id, and the two kinds are
     * matched against different columns.
     */
    @NonNull
    public List<ContentValues> getContactAvatarData(long currentMemberId, @NonNull List<ContactCallbackHandler.ContactAvatarData> params) {
        // Returning early keeps the where clause from being built with two empty lists; past this
        // point at least one list holds ids.
        if (params.isEmpty()) {
            return new ArrayList<>();
        }
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                ArrayList<Long> secureList = new ArrayList<>();
                ArrayList<Long> regList = new ArrayList<>();
                for (ContactCallbackHandler.ContactAvatarData param : params) {
                    if (param.secure) {
                        secureList.add(param.id);
                    } else {
                        regList.add(param.id);
                    }
                }
                final StringBuilder sb = new StringBuilder();
                sb.append(" WHERE ");

                sb.append(MemberContactColumns.CURRENT_MEMBER_ID.name()).append("=").append(currentMemberId);
                sb.append(" AND ");
                // With both kinds present, the two IN tests are parenthesised so the OR stays
                // under the account filter: secure 5 and standard 9 give "CURRENT_MEMBER_ID=1 AND
                // (MEMBER_ID IN (5) OR STANDARD_ID IN (9))".
                if (!secureList.isEmpty() && !regList.isEmpty()) {
                    sb.append("(");
                    sb.append(MemberContactColumns.MEMBER_ID.name()).append(" IN (")
                            .append(TextUtils.join(",", secureList)).append(")");
                    sb.append(" OR ");

                    sb.append(MemberContactColumns.STANDARD_ID.name()).append(" IN (")
                            .append(TextUtils.join(",", regList)).append(")");
                    sb.append(")");
                } else if (!secureList.isEmpty()) {
                    sb.append(MemberContactColumns.MEMBER_ID.name()).append(" IN (")
                            .append(TextUtils.join(",", secureList)).append(")");
                } else {
                    sb.append(MemberContactColumns.STANDARD_ID.name()).append(" IN (")
                            .append(TextUtils.join(",", regList)).append(")");
                }
                final String query = "SELECT " + MemberContactColumns.MEMBER_ID.name() + "," + MemberContactColumns.STANDARD_ID.name() + "," +
                        MemberContactColumns.IS_SECURE.name() + "," + MemberContactColumns.THUMBNAIL.name() + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + sb.toString();
                Cursor cursor = db.rawQuery(query, null);
                ArrayList<ContentValues> avatarList = CursorUtils.cursorToContentValuesList(cursor);
                return avatarList;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactAvatarData", e);
            } finally {
                dbHelper.release();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Finds the first contact with the GLOBAL_ID, within one account when currentMemberId is given
     * and in any account otherwise.
     */
    @Nullable
    public ContentValues getContactByGlobalId(@Nullable Long currentMemberId, @Nullable String globalId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                // A null id is bound as an empty string, because rawQuery does not accept null
                // bind arguments.
                if (globalId == null) {
                    globalId = "";
                }
                final String whereClause = " WHERE " + MemberContactColumns.GLOBAL_ID.name() + "=?"
                        + (currentMemberId != null ? " AND " + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?" : "");
                // The argument array grows with the clause, so the placeholder count always equals
                // the argument count.
                String[] whereArgs = currentMemberId != null
                        ? new String[]{globalId, String.valueOf(currentMemberId)}
                        : new String[]{globalId};
                Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_CONTACTS.name() + whereClause, whereArgs);
                return CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactByGlobalId(Long, String)", e);
            } finally {
                dbHelper.release();
            }
        }
        return null;
    }

    /**
     * Inserts one time zone on the caller's database; a failure is logged and not reported to the
     * caller.
     */
    public final void insertTimeZoneRow(final SQLiteDatabase db, TimeZoneInfo model) {
        final ContentValues values = new ContentValues();
        values.put(TimeZoneColumns.TIME_ZONE_OFFSET.name(), model.getOffsetMinutes());
        values.put(TimeZoneColumns.REGION.name(), model.getRegion());
        values.put(TimeZoneColumns.TIME_ZONE_ID.name(), model.getTimeZoneId());

        try {
            db.insert(DatabaseTable.TABLE_TIME_ZONES.name(), null, values);

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "insertTimeZoneRow", e);
        }
    }

    /**
     * Rewrites offset and region of the row whose TIME_ZONE_ID matches the model; the id is only
     * the match key and is not written.
     */
    public final void updateTimeZoneRow(final SQLiteDatabase db, TimeZoneInfo model) {
        final ContentValues values = new ContentValues();
        values.put(TimeZoneColumns.TIME_ZONE_OFFSET.name(), model.getOffsetMinutes());
        values.put(TimeZoneColumns.REGION.name(), model.getRegion());
        String whereClause = TimeZoneColumns.TIME_ZONE_ID.name() + "=?";
        try {
            db.update(DatabaseTable.TABLE_TIME_ZONES.name(), values, whereClause, new String[]{String.valueOf(model.getTimeZoneId())});
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "updateTimeZoneRow", e);
        }


    }

    /**
     * Like getContactByGlobalId without the account filter: the first contact row with the
     * GLOBAL_ID, or null when none.
     */
    @Deprecated
    @Nullable
    public ContentValues getContactByGUId(@Nullable String globalId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                String whereArg = globalId == null ? "" : globalId;
                Cursor cursor = db.rawQuery("SELECT *  FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE "
                        + MemberContactColumns.GLOBAL_ID.name() + "= ?", new String[]{whereArg});
                return CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactByGUId", e);
            } finally {
                dbHelper.release();
            }
        }
        return null;
    }

    // Counts the member's voice-capable MBNs that use normal or SIM calling routes.
    public boolean isAtLeastOneMbnAllowedForSimCallingChange(long memberId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        boolean allowed = false;
        if (db != null) {
            try {
                // Counts the member's MBNs whose TYPE is a voice type of MbnType2 and whose
                // ROUTE_TYPE is the NORMAL or SIM_CALLING ordinal; any count above 0 allows the
                // change.
                final String query = "SELECT COUNT(" + MbnColumns._id.name() + ") AS countVoiceMbns FROM "
                        + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " + MbnColumns.MEMBER_ID.name() + "=" + memberId
                        + " AND (" + MbnColumns.TYPE.name() + "=" + MbnType2.VoiceOnly.ordinal()
                        + " OR " + MbnColumns.TYPE.name() + "=" + MbnType2.VoiceAndMessaging.ordinal()
                        + ") AND (" + MbnColumns.ROUTE_TYPE.name() + "=" + RouteType.NORMAL.ordinal()
                        + " OR " + MbnColumns.ROUTE_TYPE.name() + "=" + RouteType.SIM_CALLING.ordinal() + ")";
                ContentValues values = CursorUtils.cursorToSingleContentValues(db.rawQuery(query, null));
                if (values != null) {
                    Integer count = values.getAsInteger("countVoiceMbns");
                    if (count != null && count > 0) {
                        allowed = true;
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isAtLeastOneMbnAllowedForSimCallingChange", e);
                // An error returns false; finally still releases the connection before the return
                // completes.
                return false;
            } finally {
                dbHelper.release();
            }
            return allowed;
        }
        return false;
    }

    /**
     * Returns only the id, type, name and GUID columns of the first contact with the GLOBAL_ID,
     * from any account.
     */
    @Nullable
    public ContentValues getContactByGlobalIdForConferenceCall(@Nullable String globalId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                String whereArg = globalId == null ? "" : globalId;
                final String query = "SELECT " + MemberContactColumns.MEMBER_ID.name() + ","
                        + MemberContactColumns.STANDARD_ID.name() + ","
                        + MemberContactColumns.TYPE.name() + ","
                        + MemberContactColumns.DISPLAY_NAME.name() + ","
                        + MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + ","
                        + MemberContactColumns.GLOBAL_ID.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE " + MemberContactColumns.GLOBAL_ID.name() + "=?";
                return CursorUtils.cursorToSingleContentValues(db.rawQuery(query, new String[]{whereArg}));
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactByGlobalIdForConferenceCall", e);
            } finally {
                dbHelper.release();
            }
        }
        return null;
    }

    /**
     * Checks for a metadata row with the id that belongs to a member, by MEMBER_ID, or to a
     * standard contact, by STANDARD_CONTACT_ID, as chosen by isMembersMetadata. It runs on the
     * caller's database and closes its own cursor.
     */
    public final boolean isContactMetadataExists(@NonNull final SQLiteDatabase db, long metadataId,
                                                 long metadataContactId, boolean isMembersMetadata) {
        boolean flag = false;
        Cursor cur = null;
        try {

            final StringBuilder query = new StringBuilder();

            query  .append("SELECT ")
                    .append(ContactMetadataColumns.METADATA_ID.name())
                    .append(" FROM ")
                    .append(DatabaseTable.TABLE_CONTACTS_METADATA.name()).append(" WHERE ")
                    .append(ContactMetadataColumns.METADATA_ID.name()).append("=? AND ")
                    .append(isMembersMetadata ? ContactMetadataColumns.MEMBER_ID.name() :
                            ContactMetadataColumns.STANDARD_CONTACT_ID.name()).append("=?");

            cur = db.rawQuery(query.toString(), new String[]{String.valueOf(metadataId), String.valueOf(metadataContactId)});
            // Any matching row counts; the metadata type is not part of the check.
            if (cur.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "isContactMetadataExists", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return flag;
    }

    /**
     * Lists contact rows by id and TYPE: the Secure ordinal selects by MEMBER_ID, any other type
     * by STANDARD_ID. All accounts are included; null when no database is available or on error.
     */
    @Nullable
    public ArrayList<ContentValues> getContactsByIdAndType(final long id, int contactType) {

        final SQLiteDatabase db = dbHelper.getDatabase();
        String where;
        if (contactType == ContactInfo.ContactSecurity.Secure.ordinal()) {
            where = " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + id + " AND " + MemberContactColumns.TYPE.name() + "=" + contactType;
        } else {
            where = " WHERE " + MemberContactColumns.STANDARD_ID.name() + "=" + id + " AND " + MemberContactColumns.TYPE.name() + "=" + contactType;
        }
        ArrayList<ContentValues> contacts = null;
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT *  FROM " + DatabaseTable.TABLE_CONTACTS.name() + where, null);
                contacts = CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactByIdRelatedToContactType", e);
            } finally {
                dbHelper.release();
            }
        }
        return contacts;
    }

    /**
     * Checks whether a participant row exists for the given member.
     *
     * @param memberId The member to look up.
     * @return <code>True</code> if a participant row exists for the member while a user is logged in. <code>False</code> otherwise.
     */
    public boolean hasParticipant(final long memberId) {
        // Without a logged-in user the table is not queried and false is returned.
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            SqlTableAppender.appendTable(DatabaseTable.TABLE_PARTICIPANT, sb, " WHERE ");
            sb.append(ConversationParticipantColumns.MEMBER_ID.name()).append("=?");
            // The query runs through getInstance(), the shared ContactDao, with the member id
            // bound.
            return getInstance().hasRows(sb.toString(), new String[]{String.valueOf(memberId)});
        }
        return false;
    }

    /**
     * All columns of rows with the MEMBER_ID, limited to one account when currentMemberId is
     * given; null when no database is available or on error.
     */
    @Nullable
    public ArrayList<ContentValues> getContactByMemberId(long member_Id, @Nullable Long currentMemberId) {
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        String query;
        if (database != null) {
            try {
                query = "SELECT * "
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=" + member_Id
                        + ((currentMemberId != null) ? " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId : "");
                return DbUtils.cursorToContentValuesList(database.rawQuery(query, null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactByMemberId", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Checks group membership rows for the member only while a user is logged in; otherwise false
     * is returned without a query.
     */
    public boolean isGroupContactExists(long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            StringBuilder query = new StringBuilder("SELECT * FROM ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_GROUPS_CONTACTS, query, " WHERE ");
            query.append(DatabaseTable.GroupContactColumns.MEMBER_ID.name()).append("=?");

            return SecureLineDb.getInstance().hasResults(query.toString(), new String[]{String.valueOf(memberId)});
        } else {
            return false;
        }
    }

    /**
     * Same lookup as getContactByMemberId but selects the column list from
     * qualifiedColumnList(null) instead of *.
     */
    @Nullable
    public ArrayList<ContentValues> getContactByMemberIdWithoutAvatar(long member_Id, @Nullable Long currentMemberId) {
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        String query;
        if (database != null) {
            try {
                query = "SELECT " + DatabaseTable.MemberContactColumns.qualifiedColumnList(null)
                                + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                                + " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=" + member_Id
                                + ((currentMemberId != null) ? " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId : "");
                return DbUtils.cursorToContentValuesList(database.rawQuery(query, null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactByMemberIdWithoutAvatarData", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Reads IS_FAVORITE of a visible contact of the account, looked up by MEMBER_ID or STANDARD_ID
     * depending on acceptMember_Id. A missing, hidden or deleted contact gives false.
     */
    public boolean isFavorite(long currentMemberId, long contact_Id, boolean acceptMember_Id) {
        boolean isFavorite = false;

        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                String query = "SELECT " + DatabaseTable.MemberContactColumns.IS_FAVORITE.name()
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE " + (acceptMember_Id?DatabaseTable.MemberContactColumns.MEMBER_ID.name():DatabaseTable.MemberContactColumns.STANDARD_ID.name()) + "=? AND "
                        + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=? AND "
                        + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0 AND "
                        + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0";
                ContentValues values = DbUtils.cursorToSingleContentValues(database.rawQuery(query, new String[]{String.valueOf(contact_Id), String.valueOf(currentMemberId)}));
                if (values != null) {
                    isFavorite = DbUtils.isPositive(values.getAsInteger(DatabaseTable.MemberContactColumns.IS_FAVORITE.name()));
                }
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isFavorite", exception);
            }
        }

        return isFavorite;
    }
    /**
     * First contact row with the STANDARD_ID, from any account; null when none or on error.
     */
    @Nullable
    public ContentValues getContactByStandardId(long standardContactId) {
        ContentValues contentValues = null;
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        if (database != null) {
            try {
                String query = "SELECT * "
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=" + standardContactId;
                contentValues = DbUtils.cursorToSingleContentValues(database
                        .rawQuery(query, null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactByStandardContactId", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return contentValues;
    }

    /**
     * Returns a Boolean so that three outcomes can be told apart: true when the account owns an
     * enabled MBN with the number, false when it does not, and null when no database was opened or
     * the query failed.
     */
    @Nullable
    public Boolean isMbnBelongsToMemberAndActive(@NonNull String phoneNumber, long currentMemberId) {
        SQLiteDatabase database;
        ArrayList<ContentValues> values;

        // Both plus forms are prepared and bound, as in the other number lookups.
        if (!phoneNumber.contains("+"))
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        String mbn = phoneNumber.replace("+", "");

        database = dbHelper.openDatabase();
        if (database != null) {
            try {
                // IS_DISABLED=0 restricts the match to active numbers, and the MEMBER_ID condition
                // to the given account.
                values = DbUtils.cursorToContentValuesList(database
                        .rawQuery("SELECT " + MbnColumns.MBN_ID.name()
                                + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name()
                                + " WHERE ( " + MbnColumns.MBN.name() + " = ? OR " + MbnColumns.MBN.name() + " = ?) "
                                + " AND " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + currentMemberId
                                + " AND " + DatabaseTable.MbnColumns.IS_DISABLED.name() + "=0"

                                , new String[]{mbn, phoneNumber}));
                return !values.isEmpty();
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isMbnBelongsToMemberAndActive", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Finds the display name of the contact that owns an MBN, joining MBN rows to contacts on
     * MEMBER_ID. No account filter is applied, so the first joined row from any account is used.
     */
    @Nullable
    public String getContactDisplayNameByMbn(String phoneNumber, boolean includeDeletedOrHidden) {
        String displayName = null;
        SQLiteDatabase database;

        if (!phoneNumber.contains("+"))
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        String mbn = phoneNumber.replace("+", "");
        database = dbHelper.openDatabase();

        if (database != null) {
            try {
                String query = "SELECT " + MemberContactColumns.DISPLAY_NAME.name()
                        + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name()
                        + " JOIN " + DatabaseTable.TABLE_CONTACTS.name() + " ON "
                        + DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.MEMBER_ID.name() + "="
                        + DatabaseTable.TABLE_CONTACTS.name() + "." + DatabaseTable.MemberContactColumns.MEMBER_ID.name()
                        + " WHERE (" + MbnColumns.MBN.name() + " = ? OR " + MbnColumns.MBN.name() + " = ?)";
                // includeDeletedOrHidden false drops deleted and hidden contacts from the join.
                if (!includeDeletedOrHidden) {
                    query += " AND "
                            + DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_DELETED.name() + "=0 AND "
                            + DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_HIDDEN.name() + "=0";
                }
                ContentValues values = DbUtils.cursorToSingleContentValues(database.rawQuery(query, new String[]{mbn, phoneNumber}));
                if (values != null) {
                    displayName = values.getAsString(MemberContactColumns.DISPLAY_NAME.name());
                }
                // null when a row matched but its DISPLAY_NAME is null, as well as when nothing
                // matched.
                return displayName;
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactDisplayNameByMBN", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Opens a database for isMbnRecordExists, which compares the argument with MBN_ID, not with
     * the owning member.
     */
    public boolean isMbnExists(long member_Id) {
        boolean mbnExists = false;
        SQLiteDatabase database = dbHelper.openDatabase();

        if (database != null) {
            try {
                mbnExists = isMbnRecordExists(database, member_Id);
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isMbnExists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return mbnExists;
    }

    /**
     * Of the given ids, returns those already stored for the account, reading MEMBER_ID or
     * STANDARD_ID depending on acceptMember_Id. The ids go into the IN list as numbers; for
     * [4,5,6] with only 5 stored the result is [5]. An error gives an empty list, so a caller
     * would treat every id as new. Runs on the caller's database.
     */
    @NonNull
    public final List<Long> getContactIdsPresentInDb(SQLiteDatabase database, List<Long> contact_ids, boolean acceptMember_Id, long currentMemberId) {
        try {
            String columnName = acceptMember_Id ? DatabaseTable.MemberContactColumns.MEMBER_ID.name() : DatabaseTable.MemberContactColumns.STANDARD_ID.name();
            final String query = "SELECT " + columnName + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                    + " WHERE " + columnName + " IN (" + TextUtils.join(",", contact_ids) + ") AND "
                    + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?";
            return DbUtils.cursorToContentValuesList(database.rawQuery(query, new String[]{String.valueOf(currentMemberId)}))
                    .stream()
                    .map(contentValues -> contentValues.getAsLong(columnName))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "getContactIdsPresentInDb", e);
            return new ArrayList<>();
        }
    }

    /**
     * True when a row with that MBN_ID exists, for any member; the cursor is closed here and the
     * database left to the caller.
     */
    public final boolean isMbnRecordExists(@NonNull SQLiteDatabase database, long member_Id) {
        boolean mbnExists = false;

        Cursor query = null;
        try {
            query = database.rawQuery("SELECT " + MbnColumns._id.name() + " FROM "
                    + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE "
                    + MbnColumns.MBN_ID.name() + "=?", new String[]{String.valueOf(member_Id)});
            mbnExists = query.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "isMbnExists", e);
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return mbnExists;
    }

    /**
     * All metadata rows of a contact: by MEMBER_ID when memberId is positive, otherwise by
     * STANDARD_CONTACT_ID with standardId. Empty list on error.
     */
    @NonNull
    public List<ContentValues> getContactMetadata(long memberId, long standardId) {
        SQLiteDatabase database;

        String whereClause = " WHERE ";

        if (memberId > 0) {
            whereClause += DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=" + memberId;
        } else {
            whereClause += DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=" + standardId;
        }
        database = dbHelper.openDatabase();
        if (database != null) {
            try {
                return DbUtils.cursorToContentValuesList(database.rawQuery("SELECT " + "* FROM " + DatabaseTable.TABLE_CONTACTS_METADATA.name() + whereClause, null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactMetadata", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * PHONE_NUMBER of the first row with the STANDARD_ID; containsKey guards the read when the row
     * lacks that column.
     */
    @Nullable
    public String getContactPhoneNumber(long standardId) {
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        if (database != null) {
            try {
                String query = "SELECT " + MemberContactColumns.PHONE_NUMBER.name()
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=" + standardId;
                ContentValues values = DbUtils.cursorToSingleContentValues(database.rawQuery(query, null));
                if (values != null && values.containsKey(MemberContactColumns.PHONE_NUMBER.name())) {
                    return values.getAsString(MemberContactColumns.PHONE_NUMBER.name());
                }
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactByStandardId", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }


    /**
     * True when any contact row has the MEMBER_ID, in any account and whatever its IS_SECURE
     * value.
     */
    public boolean isSecureContactExists(long memberId) {
        boolean secureContactExists = false;
        SQLiteDatabase database = dbHelper.openDatabase();

        if (database != null) {
            try {
                secureContactExists = hasContactForMember(database, memberId);
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isSecureContactExists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return secureContactExists;
    }

    /**
     * Account-scoped form of isSecureContactExists, through hasContactForMemberAndCurrent.
     */
    public boolean isSecureContactForMember(long memberId, long currentMemberId) {
        boolean secureContactExists = false;
        SQLiteDatabase database = dbHelper.openDatabase();

        if (database != null) {
            try {
                secureContactExists = hasContactForMemberAndCurrent(database, memberId, currentMemberId);
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isSecureContactExists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return secureContactExists;
    }


    /**
     * Four-argument variant: onlySecureContacts false applies no IS_SECURE filter, so secure and
     * standard contacts are both returned, unlike the three-argument method, which keeps only
     * IS_SECURE='0'. Returns null when no database was opened or the query failed.
     */
    @Nullable
    public ArrayList<ContentValues> getContactsByCurrentMemberId(long currentMemberId, boolean includeHiddenAndDeleted, boolean onlySecureContacts, boolean allColumns) {
        SQLiteDatabase database;
        String query;
        String conditionStr = "";
        String columns;

        // includeHiddenAndDeleted false requires both flags to equal '0'.
        if (!includeHiddenAndDeleted) {
            StringBuilder condition = new StringBuilder(" AND ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONTACTS, condition, ".");
            condition.append(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()).append("='0' AND ")
                    .append(DatabaseTable.TABLE_CONTACTS.name()).append(".");
            conditionStr = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_DELETED, condition, "='0'");

        }

        String isSecure = "";
        if (onlySecureContacts) {
            StringBuilder secureCondition = new StringBuilder(" AND ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONTACTS, secureCondition, ".");
            isSecure = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_SECURE, secureCondition, "='1'");
        }

        if (allColumns) {
            columns = "*";
        } else {
            columns = DatabaseTable.MemberContactColumns.qualifiedColumnList(null);
        }

        database = dbHelper.openDatabase();
        if (database != null) {
            try {
                query = "SELECT " + columns
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name()
                        + " WHERE "
                        + DatabaseTable.TABLE_CONTACTS.name() + "." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "="
                        + currentMemberId + conditionStr + isSecure + " ORDER BY "
                        + MemberContactColumns.LAST_NAME
                        + " COLLATE NOCASE ASC ";

                return DbUtils.cursorToContentValuesList(database.rawQuery(query, null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactsByCurrentMemberID", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }


    /**
     * Existence check by MEMBER_ID on the caller's database; a null database gives false and the
     * cursor is closed in finally.
     */
    public final boolean hasContactForMember(SQLiteDatabase database, long memberId) {
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT " + MemberContactColumns._id.name() + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=?"
                        , new String[]{String.valueOf(memberId)});
                return cursor.getCount() > 0;
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isSecureContactExists", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }


    /**
     * Builds the query for contact list screens: visible contacts of the account, optionally only
     * favourites and only secure or standard ones, optionally filtered by search text, one row per
     * contact, ordered by a display name without case.
     */
    @NonNull
    public List<ContentValues> getContactsForLists(long currentMemberId,
                                                   @NonNull ContactSortOrder sortOrder,
                                                   boolean favoritesOnly,
                                                   @NonNull String search,
                                                   @NonNull ContactFilterMode filterMode,
                                                   @Nullable Integer limit) {
        SQLiteDatabase database = dbHelper.openDatabase();

        if (database != null) {
            String metadataJoinQuery = "";
            try {
                boolean searchMetadataTable = false;
                // Empty strings keep the optional filters out of the query when they are not
                // requested.
                final String favoriteClause = favoritesOnly ? " AND C." + MemberContactColumns.IS_FAVORITE.name() + "=1" : "";
                String filterClause;
                // Any filter mode other than SECURE_ONLY and STANDARD_ONLY adds no condition.
                switch (filterMode) {
                    case SECURE_ONLY:
                        filterClause = " AND C." + MemberContactColumns.IS_SECURE.name() + "=1";
                        break;
                    case STANDARD_ONLY:
                        filterClause = " AND C." + MemberContactColumns.IS_SECURE.name() + "=0";
                        break;
                    default:
                        filterClause = "";
                        break;
                }

                String limitClause = "";
                // A null, zero or negative limit returns all rows.
                if (limit != null && limit > 0) {
                    limitClause = " LIMIT " + limit;
                }
                String searchClause = "";
                // The trimmed text feeds both search forms, and an all-space search becomes empty
                // and adds no condition.
                search = search.trim();

                if (!search.isEmpty()) {
                    //check if search string is string containing only digit
                    final String numbersOnly = PhoneNumbers.stripPlus(PhoneNumberStringExtKt.removeFormatting(search));
                    // A search made only of digits once formatting and the plus are removed is
                    // treated as a number: the typed text and the bare digits are both matched
                    // against MBN values, joined with OR inside one " AND (…)" group. When the two
                    // forms are equal, distinct leaves a single LIKE.
                    if (numbersOnly != null && StringExtKt.isAllDigits(numbersOnly)) {
                        searchClause = Arrays.asList(search, numbersOnly).stream()
                                .distinct()
                                .map(PATTERN_TO_SQL_LIKE_CLAUSE)
                                .collect(Collectors.joining(" OR ", " AND (", ")"));
                        // The MBN table is joined only in this branch, because only the number
                        // conditions refer to its alias M.
                        searchMetadataTable = true;
                    } else {
                        // Otherwise the text is split on whitespace and each distinct word adds
                        // its own AND condition on DISPLAY_NAME, so "ann lee" requires both "ann"
                        // and "lee" to occur in the name, in any order.
                        searchClause = Arrays.stream(search.split("\\s"))
                                .filter(t -> !t.isEmpty())
                                .distinct()
                                .map(DECODE_SEARCH_STRING_FUNCTION)
                                .collect(Collectors.joining(" "));
                    }
                }

                StringBuilder query = new StringBuilder("SELECT ");
                query.append(DatabaseTable.MemberContactColumns.prefixedColumnSubset("C.")).
                        append(" FROM ")
                        .append(DatabaseTable.TABLE_CONTACTS.name())
                        .append(" AS C");
                if (searchMetadataTable) {
                    // The outer join keeps contacts without MBN rows. C.MEMBER_ID != -1 stops
                    // standard contacts, stored with MEMBER_ID -1, from joining any MBN row; their
                    // M columns stay null, so a number search does not match them.
                    metadataJoinQuery = " LEFT OUTER JOIN " +
                            DatabaseTable.TABLE_MBN_METADATA.name() +
                            " AS M ON (C." +
                            MemberContactColumns.MEMBER_ID.name() +
                            "=M." +
                            MemberContactColumns.MEMBER_ID.name() +
                            " AND C." +
                            MemberContactColumns.MEMBER_ID.name() +
                            " != -1)";
                }
                // GROUP BY C._id folds the rows of a contact with several MBNs back into one.
                // FIRST_NAME order sorts by DISPLAY_NAME, any other order by
                // DISPLAY_NAME_ALTERNATIVE.
                query
                        .append(metadataJoinQuery)
                        .append(" WHERE C.")
                        .append(MemberContactColumns.CURRENT_MEMBER_ID.name())
                        .append("=")
                        .append(currentMemberId)
                        .append(" AND C.")
                        .append(MemberContactColumns.IS_HIDDEN.name())
                        .append("=0")
                        .append(" AND C.")
                        .append(MemberContactColumns.IS_DELETED.name())
                        .append("=0")
                        .append(filterClause)
                        .append(favoriteClause)
                        .append(searchClause)
                        .append(" GROUP BY C.")
                        .append(MemberContactColumns._id.name())
                        .append(" ORDER BY ")
                        .append(sortOrder == ContactSortOrder.FIRST_NAME ? "C." + MemberContactColumns.DISPLAY_NAME.name() : "C." + MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name())
                        .append(" COLLATE NOCASE ASC ")
                        .append(limitClause);

                return DbUtils.cursorToContentValuesList(database.rawQuery(query.toString(), null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactsByCurrentMemberIDForLists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        // Empty list when no database was opened or the query failed.
        return new ArrayList<>();
    }

    // Matches a number pattern against the MBN column of the joined metadata table
    private static final Function<String, String> PATTERN_TO_SQL_LIKE_CLAUSE = new Function<String, String>() {
        @Override
        public String apply(final String orig) {
            // Single quotes are doubled so the text stays inside the SQL string literal, since the
            // value is written into the query rather than bound.
            return "M." + MbnColumns.MBN.name() +
                    " LIKE ('%" +
                    orig.replace("'", "''") +
                    "%') ESCAPE '\\' COLLATE NOCASE";
        }
    };

    // Turns one search word into an additional display name condition
    private static final Function<String, String> DECODE_SEARCH_STRING_FUNCTION = new Function<String, String>() {
        @Override
        public String apply(final String orig) {
            // The leading " AND " lets the words be joined with plain spaces into a chain of
            // conditions; quotes are doubled for the same reason as above.
            return " AND C." + MemberContactColumns.DISPLAY_NAME.name() +
                    " LIKE ('%" +
                    orig.replace("'", "''") +
                    "%') ESCAPE '\\' COLLATE NOCASE";
        }
    };

    /**
     * True when the account has a contact row whose MEMBER_ID equals contactId; runs on the
     * caller's database and closes its cursor.
     */
    public final boolean hasContactForMemberAndCurrent(SQLiteDatabase database, long contactId, long currentMemberId) {
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT " + MemberContactColumns._id.name() + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=? AND "
                        + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?"
                        , new String[]{String.valueOf(contactId), String.valueOf(currentMemberId)});
                return cursor.getCount() > 0;
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "isSecureContactExists", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    @NonNull
    public List<ContentValues> getContactsByIds(long currentMemberId, @NonNull List<Long> memberIds, @NonNull List<Long> standardContactIds) {

        // With both lists empty the " AND (" group would be left empty, so the method returns
        // before building it.
        if (memberIds.isEmpty() && standardContactIds.isEmpty()) {
            return new ArrayList<>();
        }

        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                StringBuilder q = new StringBuilder("SELECT ");
                // Visible rows of the account only; the id group below decides which of them are
                // returned.
                q.append(DatabaseTable.MemberContactColumns.prefixedColumnSubset(null))
                        .append(" FROM ")
                        .append(DatabaseTable.TABLE_CONTACTS.name())
                        .append(" WHERE ")
                        .append(DatabaseTable.TABLE_CONTACTS.name())
                        .append(".")
                        .append(MemberContactColumns.CURRENT_MEMBER_ID.name())
                        .append("=")
                        .append(currentMemberId)
                        .append(" AND ")
                        .append(DatabaseTable.TABLE_CONTACTS.name())
                        .append(".")
                        .append(MemberContactColumns.IS_HIDDEN.name())
                        .append("=0")
                        .append(" AND ")
                        .append(DatabaseTable.TABLE_CONTACTS.name())
                        .append(".")
                        .append(MemberContactColumns.IS_DELETED.name())
                        .append("=0")
                        .append(" AND (");
                if (!memberIds.isEmpty()) {
                    q.append(DatabaseTable.TABLE_CONTACTS.name())
                            .append(".")
                            .append(MemberContactColumns.MEMBER_ID.name())
                            .append(" IN (")
                            .append(TextUtils.join(",", memberIds))
                            .append(")");
                }
                // The OR is inserted only when a member-id test precedes it: member ids [2] and
                // standard ids [7,8] give "(… MEMBER_ID IN (2) OR … STANDARD_ID IN (7,8))".
                if (!standardContactIds.isEmpty()) {
                    if (!memberIds.isEmpty()) {
                        q.append(" OR ");
                    }
                    q.append(DatabaseTable.TABLE_CONTACTS.name())
                            .append(".")
                            .append(MemberContactColumns.STANDARD_ID.name())
                            .append(" IN (")
                            .append(TextUtils.join(",", standardContactIds))
                            .append(")");
                }
                q.append(")");
                return DbUtils.cursorToContentValuesList(database.rawQuery(q.toString(), null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactsByCurrentMemberIDForLists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The CASE expression always yields one row with RESULT_VAL 1 or 0, which is passed to
     * DbUtils.isPositive. No exception is caught here, so query errors reach the caller;
     * findContactIdByMbn catches them.
     */
    public final boolean isContactHiddenOrDeleted(SQLiteDatabase database, long memberId, long currentMemberId) {
        final StringBuilder query =
                new StringBuilder("SELECT CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS RESULT_VAL FROM ");
        SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONTACTS, query, " WHERE ");
        query.append(MemberContactColumns.MEMBER_ID.name())
                .append("=")
                .append(memberId)
                .append(" AND ")
                .append(MemberContactColumns.CURRENT_MEMBER_ID.name())
                .append("=")
                .append(currentMemberId)
                .append(" AND (")
                .append(MemberContactColumns.IS_HIDDEN.name())
                .append("=1 OR ")
                .append(MemberContactColumns.IS_DELETED.name())
                .append("=1)");
        ArrayList<ContentValues> result = DbUtils.cursorToContentValuesList(database.rawQuery(query.toString(), null));
        if (result.size() > 0) {
            Integer i = result.get(0).getAsInteger("RESULT_VAL");
            if (i != null) {
                return DbUtils.isPositive(i);
            }
        }
        return false;
    }



    /**
     * Finds standard contacts of the account whose PHONE_NUMBER equals the pattern in either plus
     * form.
     */
    @NonNull
    public List<ContentValues> getContactsByPhoneNumber(long currentMemberId, String pattern, boolean insideContactList)
    {
        String phone;
        // The second form flips the plus: "+5551234" is paired with "5551234", and "5551234" with
        // "+5551234".
        if (pattern.startsWith("+")){
            phone = pattern.replace("+", "");
        }
        else {
            phone = "+" + pattern;
        }

        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null){
            try {
                final String stringBuilder = "SELECT " + DatabaseTable.MemberContactColumns.qualifiedColumnList(null) + " FROM " +
                        DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        "((" + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + " = ? OR " + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + " = ?) AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=0)" +
                        " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId;
                // insideContactList true keeps hidden and deleted contacts; false adds both
                // visibility filters.
                Cursor c = database.rawQuery(!insideContactList
                        ? stringBuilder + " AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0"
                        + " AND " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0" : stringBuilder,
                        new String[]{pattern, phone});

                return BaseDao.cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactsByPhoneNumber", e);
            } finally {
                dbHelper.release();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Returns whether the account has a contact row with the MEMBER_ID. The cursor goes to
     * BaseDao.cursorToContentValuesList, and exceptions are not caught here.
     */
    public final boolean isMemberContactExists(SQLiteDatabase database, long memberId, long currentMemberId) {
        boolean exists = false;

        Cursor cursor = database.rawQuery("SELECT" + " CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS RESULT_VAL FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=" + memberId
                + " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId, null);


        List<ContentValues> resultsCV = BaseDao.cursorToContentValuesList(cursor);
        if (resultsCV.size() > 0) {
            Integer result = resultsCV.get(0).getAsInteger("RESULT_VAL");
            if (result != null) {
                exists = BaseDao.isPositive(result);
            }
        }

        return exists;
    }

    /**
     * Lists recipient candidates of one kind, secure when isSecureOnly and standard otherwise.
     * Visible contacts are always included; ids in idList are included even when hidden or
     * deleted, matched by MEMBER_ID or STANDARD_ID according to the kind.
     */
    @Deprecated
    @NonNull
    public List<ContentValues> getContactsListForScheduledMsg(@Nullable String pattern, long currentMemberId, boolean isSecureOnly, @NonNull List<Long> idList) {
        SQLiteDatabase database = dbHelper.getDatabase();
        List<ContentValues> listForReturn = new ArrayList<>();

        String whereClauseAnd = " WHERE " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=" + (isSecureOnly ? 1 : 0);
        String whereClauseOR = " AND (" + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0 AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0";

        // Inside the parenthesised group AND binds tighter than OR, giving for example
        // "(IS_HIDDEN=0 AND IS_DELETED=0 OR STANDARD_ID IN (4,9))".
        if (!idList.isEmpty()) {
            whereClauseOR += " OR " + (isSecureOnly ? DatabaseTable.MemberContactColumns.MEMBER_ID.name() : DatabaseTable.MemberContactColumns.STANDARD_ID.name()) + " IN (" + TextUtils.join(",", idList) + ")";
        }

        whereClauseOR += ")";

        String where;
        String[] patterns = null;

        // A search pattern adds a condition on DISPLAY_NAME, and for standard contacts also on
        // PHONE_NUMBER, both built from the buildLikeParts fragment, with its second part as the
        // bound argument.
        if (pattern != null && !pattern.isEmpty()) {
            Pair2<String, String> likePair = BaseDao.buildLikeParts(pattern);

            where = whereClauseAnd + whereClauseOR + " AND (" + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + likePair.first;

            if (!isSecureOnly) {
                where += " OR " + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + likePair.first;
            }

            where += ")";

            patterns = new String[]{likePair.second};

        } else {
            where = whereClauseAnd + whereClauseOR;
        }

        if (database != null) {
            try {

                Cursor c = database.rawQuery("SELECT " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + ", " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() +
                        ", " + DatabaseTable.MemberContactColumns.TYPE.name() + ", " + DatabaseTable.MemberContactColumns.IS_SECURE.name() +
                        ", " + DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name() + ", " + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() +
                        ", " + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + ", " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() +
                        " FROM " + DatabaseTable.TABLE_CONTACTS.name() + where, patterns);

                listForReturn = BaseDao.cursorToContentValuesList(c);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getContactsListForScheduledMsg", e);
            } finally {
                dbHelper.release();
            }
        }

        // Starts as an empty list and is replaced only by a successful query, so the result is
        // never null.
        return listForReturn;
    }


    /**
     * True when the account has a secure, visible contact with the MEMBER_ID; the cursor is closed
     * in finally.
     */
    public boolean isSecureContactVisibleInContactsList(long contactId, long currentMemberId) {
        boolean exists = false;
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor c = null;


        if (database != null) {
            try {
                c = database.rawQuery("SELECT " + DatabaseTable.MemberContactColumns._id + " FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                                " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=? AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=1" +
                                " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=? AND " +
                                DatabaseTable.MemberContactColumns.IS_HIDDEN + "=0 AND " + DatabaseTable.MemberContactColumns.IS_DELETED + "=0",
                        new String[]{String.valueOf(contactId), String.valueOf(currentMemberId)});

                if (c.getCount() > 0) {
                    exists = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isSecureContactVisibleInContactsList", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return exists;
    }

    /**
     * Reads DISPLAY_NAME_ALTERNATIVE of the rows with the member id or standard id, depending on
     * isSecure; no account filter is applied.
     */
    @Nullable
    public ArrayList<ContentValues> getDisplayNameAlternativeForContact(long contactId, boolean isSecure) {

        SQLiteDatabase database = dbHelper.getDatabase();
        String where = " WHERE " + (isSecure ? DatabaseTable.MemberContactColumns.MEMBER_ID : DatabaseTable.MemberContactColumns.STANDARD_ID).name() + "=" + contactId;

        if (database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() + where, null);
                return BaseDao.cursorToContentValuesList(c);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getDisplayNameAlternativeForContact", e);
            } finally {
                dbHelper.release();
            }
        }

        return null;
    }

    /**
     * Runs hasStandardContact on the getDatabase connection and releases it; false when no
     * database or on error.
     */
    public boolean isStandardContactExists(long contactId, long currentMemberId) {

        SQLiteDatabase database = dbHelper.getDatabase();
        boolean hasStandardContact = false;

        if (database != null) {
            try {
                hasStandardContact = hasStandardContact(database, contactId, currentMemberId);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isStandardContactExists", e);
            } finally {
                dbHelper.release();
            }
        }

        return hasStandardContact;
    }

    /**
     * Inserts or updates one address in its own transaction. The owner is the member when
     * getMemberId is positive and the standard contact otherwise, and the existence check uses
     * that same owner column.
     */
    public boolean addOrUpdateAddressesMetadata(@NonNull ContactAddress address) {
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                database.beginTransaction();

                ArrayList<ContactAddress> contactAddressList = new ArrayList<>();
                contactAddressList.add(address);
                boolean isMember = address.getMemberId() > 0;
                long id = isMember ? address.getMemberId() : address.getStandardContactId();

                if (!isContactMetadataExists(database, address.getId(), id, isMember)) {
                    success = insertAddressInfos(database, contactAddressList);
                } else {
                    success = updateAddressInfo(database, contactAddressList);
                }

                // Committed only when the insert or update reported success; otherwise
                // endTransaction rolls back.
                if (success) {
                    database.setTransactionSuccessful();
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "addOrUpdateAddressesMetadata", e);
                return false;
            } finally {
                database.endTransaction();
                dbHelper.release();
            }
        } else {
            // Without a database the method returns true.
            return true;
        }

        return success;
    }

    /**
     * Same as getDisplayNameAlternativeForContact but reads DISPLAY_NAME.
     */
    @Nullable
    public ArrayList<ContentValues> getDisplayNameForContact(long contactId, boolean isSecure) {

        SQLiteDatabase database = dbHelper.getDatabase();
        String where = " WHERE " + (isSecure ? DatabaseTable.MemberContactColumns.MEMBER_ID : DatabaseTable.MemberContactColumns.STANDARD_ID).name() + "=" + contactId;

        if (database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() + where, null);
                return BaseDao.cursorToContentValuesList(c);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getDisplayNameForContact", e);
            } finally {
                dbHelper.release();
            }
        }

        return null;
    }

    /**
     * True when the account has a row with this STANDARD_ID; runs on the caller's database and
     * closes its cursor.
     */
    public final boolean hasStandardContact(SQLiteDatabase database, long contactId, long currentMemberId) {
        boolean exists = false;
        Cursor c = null;

        if (database != null) {
            try {
                c = database.rawQuery("SELECT " + DatabaseTable.MemberContactColumns._id.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                                " WHERE " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=? AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?",
                        new String[]{String.valueOf(contactId), String.valueOf(currentMemberId)});

                if (c.getCount() > 0) {
                    exists = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isStandardContactExists", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return exists;
    }

    /**
     * Internet counterpart of addOrUpdateAddressesMetadata: a missing entry is inserted, an
     * existing one is updated through updateContactMetadata, both in one transaction committed
     * only on success.
     */
    public boolean addOrUpdateInternetMetadata(@NonNull ContactInternet contactInternet){
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                database.beginTransaction();

                ArrayList<ContactInternet> contactInternetList = new ArrayList<>();
                contactInternetList.add(contactInternet);
                boolean isMember = contactInternet.getMemberId() > 0;
                long id = isMember ? contactInternet.getMemberId() : contactInternet.getStandardContactId();

                if (!isContactMetadataExists(database, contactInternet.getId(), id, isMember)) {
                    success = insertInternetInfos(database, contactInternetList);
                } else {
                    success = updateContactMetadata(database, contactInternetList);
                }

                if (success) {
                    database.setTransactionSuccessful();
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "addOrUpdateInternetMetadata", e);
                return false;
            } finally {
                database.endTransaction();
                dbHelper.release();
            }
        }
        else {
            return true;
        }

        return success;
    }

    /** The member's first standard contact with the phone number (with or without a plus), hidden and deleted ones left out; null when none. */
    @Nullable
    public ContentValues getContactByPhone(long currentMemberId, @NonNull String number) {
        List<ContentValues> contacts = getContactsByPhoneNumber(currentMemberId, number, false);
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /** As getContactByPhone, but hidden and deleted contacts count too. */
    @Nullable
    public ContentValues getContactByPhoneGlobal(long currentMemberId, @NonNull String number) {
        List<ContentValues> contacts = getContactsByPhoneNumber(currentMemberId, number, true);
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /** The conversation participant row with the participant id; null when none is stored. */
    @Nullable
    public ContentValues getExternalStandardContactValues(long participantId) {
        SQLiteDatabase database = dbHelper.getDatabase();
        if (database != null) {
            try {
                return BaseDao.cursorToSingleContentValues(database.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_PARTICIPANT.name()
                        + " WHERE " + ConversationParticipantColumns.PARTICIPANT_ID.name() + "=?", new String[]{String.valueOf(participantId)}));
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getExternalStandardContactValues", e);
            } finally {
                dbHelper.release();
            }
        }
        return null;
    }

    /**
     * Reads an external standard participant of one conversation and aliases its columns to
     * contact column names: STANDARD_CONTACT_ID becomes STANDARD_ID, a constant -1 becomes
     * MEMBER_ID and the Standard ordinal becomes TYPE. Code that reads contact rows can then
     * handle it like a standard contact.
     */
    @Nullable
    public ContentValues getExternalStandardContact(long standardContactId, long convId) {

        SQLiteDatabase database = dbHelper.getDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery("SELECT " + DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_DISPLAY_NAME.name() + "," + DatabaseTable.ConversationParticipantColumns.EXTERNAL_STANDARD_PHONE_NUMBER.name()
                                + "," + DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name() + "," + DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + " AS " + DatabaseTable.MemberContactColumns.STANDARD_ID.name()
                                + ",-1 AS " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "," + ContactInfo.ContactSecurity.Standard.ordinal() + " AS " + DatabaseTable.MemberContactColumns.TYPE.name()
                                + " FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " WHERE " + DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + "=" + standardContactId
                                + " AND " + DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID.name() + "=" + convId
                                + " AND " + DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name() + "=1",

                        null);

                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getExternalStandardContact", e);
            } finally {
                dbHelper.release();
            }
        }

        return null;
    }

    /**
     * Standard-contact form of isContactHiddenOrDeleted, matched by STANDARD_ID; it catches its
     * own errors and returns false for them.
     */
    public boolean isStandardContactHiddenOrDeleted(long stdContact, long currentMemberId) {

        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                final String query = "SELECT " + "CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS RESULT_VAL FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                        " WHERE " + DatabaseTable.MemberContactColumns.STANDARD_ID.name() + "=" + stdContact + " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
                        " AND (" + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=1 OR " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=1)";

                Cursor c = database.rawQuery(query, null);
                List<ContentValues> resultsCV = BaseDao.cursorToContentValuesList(c);

                if (resultsCV.size() > 0) {
                    Integer result = resultsCV.get(0).getAsInteger("RESULT_VAL");
                    if (result != null) {
                        return BaseDao.isPositive(result);
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isStandardContactHiddenOrDeleted", e);
            } finally {
                dbHelper.release();
            }
        }

        return false;
    }

    /**
     * Inserts or updates one MBN, keyed by MBN_ID, in its own transaction; committed only when the
     * chosen write reported success, and true when no database is available.
     */
    public boolean addOrUpdateMBNInfo(@NonNull MbnInfo mbnInfo) {
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                database.beginTransaction();

                ArrayList<MbnInfo> mbnInfos = new ArrayList<>();
                mbnInfos.add(mbnInfo);

                if (!isMbnRecordExists(database, mbnInfo.getId())) {
                    success = insertMbnInfos(database, mbnInfos);
                } else {
                    success = updateMbnInfo(database, mbnInfos);
                }

                if (success) {
                    database.setTransactionSuccessful();
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "addOrUpdateMBNInfo", e);
                return false;
            } finally {
                database.endTransaction();
                dbHelper.release();
            }
        }
        else {
            return true;
        }

        return success;
    }

    /**
     * Searches the account's hidden, not deleted, secure contacts by display name or alternative
     * display name.
     */
    @NonNull
    public List<ContentValues> getHiddenContactsFromContactList(@NonNull String pattern, long currentMemberId) {

        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {

                String filter = "(" + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " LIKE ? OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " LIKE ?)"
                        + " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
                        " AND " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=1" +
                        " AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=1" +
                        " AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=" + 0;

                final String where = "SELECT * FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + filter;
                // The trimmed pattern is bound twice wrapped in %, so it matches anywhere in
                // either name column.
                Cursor c = database.rawQuery(where, new String[]{"%" + pattern.trim() + "%", "%" + pattern.trim() + "%"});

                return BaseDao.cursorToContentValuesList(c);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getHiddenContactsFromContactList", e);
            } finally {
                dbHelper.release();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Looks up the participant rows of the standard contact in conversations of the account and
     * returns IS_EXTERNAL_STANDARD of the first one; false when none is found or on error.
     */
    public boolean isStandardStandardContactExternal(long standardContactId, long currentMemberId) {
        SQLiteDatabase database = dbHelper.getDatabase();
        if (database != null) {
            try {
                final String query = "SELECT " + DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name() +
                        " FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " JOIN " + DatabaseTable.TABLE_CONVERSATION.name() + " ON " +
                        DatabaseTable.TABLE_PARTICIPANT.name() + "." + DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID.name() + "=" +
                        DatabaseTable.TABLE_CONVERSATION.name() + "." + DatabaseTable.ConversationColumns.CONVERSATION_ID.name() +
                        " WHERE " + DatabaseTable.TABLE_PARTICIPANT.name() + "." + DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + " =?  AND " +
                        DatabaseTable.TABLE_CONVERSATION.name() + "." + DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name() + " =? ";

                Cursor c = database.rawQuery(query, new String[]{String.valueOf(standardContactId), String.valueOf(currentMemberId)});

                ContentValues contentValues = BaseDao.cursorToSingleContentValues(c);
                if (contentValues != null) {
                    return BaseDao.isPositive(contentValues.getAsInteger(DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name()));
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isStandardStandardContactExternal", e);
            } finally {
                dbHelper.release();
            }
        }

        return false;
    }

    /**
     * Writes each MBN on the caller's database, inserting unknown MBN_IDs and updating known ones.
     * The non-short-circuit & keeps processing after a failure, so one bad MBN does not stop the
     * rest, and the result is false if any write failed. An empty list returns true.
     */
    public boolean addOrUpdateMBNInfos(@NonNull SQLiteDatabase database, @NonNull List<MbnInfo> mbnInfoList) {
        boolean success = true;

        try {

            for (MbnInfo mbnInfo : mbnInfoList) {
                ArrayList<MbnInfo> mbnInfos = new ArrayList<>();
                mbnInfos.add(mbnInfo);

                if (!isMbnRecordExists(database, mbnInfo.getId())) {
                    success = success & insertMbnInfos(database, mbnInfos);
                } else {
                    success = success & updateMbnInfo(database, mbnInfos);
                }

            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "addOrUpdateMBNInfos", e);
            success = false;
        }


        return success;
    }

    /**
     * rowcount starts at -1, so a missing database or an error answers false rather than reporting
     * the table as empty.
     */
    public boolean isTimeZonesTableEmpty() {
        int rowcount = -1;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                final String query = " SELECT COUNT(*) AS COUNT_ROWS FROM " + DatabaseTable.TABLE_TIME_ZONES.name();

                Cursor c = database.rawQuery(query, null);

                if (c.moveToFirst()) {
                    rowcount = c.getInt(0);
                }

                c.close();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isTimeZonesTableEmpty", e);
            } finally {
                dbHelper.release();
            }
        }

        return rowcount == 0;
    }

    /**
     * Synchronises a contact's stored addresses with an incoming list on the caller's database:
     * stored ids that reappear are updated, stored ids that do not are deleted, and incoming
     * addresses left over are inserted. For stored ids [10,11,12] and incoming ids [11,13], 11 is
     * updated, 10 and 12 are deleted and 13 is inserted. A null list or database returns true
     * without changes.
     */
    public boolean addOrUpdateAddressInfo(SQLiteDatabase database, @Nullable ArrayList<ContactAddress> addresses, long contactId, @Nullable Long currentMemberId) {

        if (addresses != null) {

            // Works on a clone so removing matched entries leaves the caller's list untouched.
            ArrayList<ContactAddress> addressesToWorkWith = (ArrayList<ContactAddress>) addresses.clone();

            // Stored ids come from a separate connection opened by getAllProfileIdsByMemberId; a
            // positive contactId selects by MEMBER_ID, otherwise currentMemberId is used as the
            // standard contact id.
            ArrayList<Long> emailProfileIds = getAllProfileIdsByMemberId(contactId, currentMemberId, MetadataType.Address.ordinal());

            if (database != null) {

                boolean resultUpdate = false;
                boolean resultInsert = false;

                try {

                    ArrayList<ContactAddress> cellsToUpdate = new ArrayList<>();
                    ArrayList<ContactAddress> cellsToInsert = new ArrayList<>();

                    HashMap<Long, ContactAddress> toRemove = new HashMap<>();

                    // The nested loops pair stored ids with incoming addresses by id; each pair
                    // goes both to the update list and to toRemove.
                    for (int i = 0; i < emailProfileIds.size(); i++) {
                        for (int j = 0; j < addressesToWorkWith.size(); j++) {
                            if (emailProfileIds.get(i).longValue() == addressesToWorkWith.get(j).getId()) {
                                cellsToUpdate.add(addressesToWorkWith.get(j));
                                toRemove.put(emailProfileIds.get(i), addressesToWorkWith.get(j));
                            }
                        }
                    }

                    // Updating an empty list returns true, so a contact with no matches does not
                    // fail this step.
                    resultUpdate = updateAddressInfo(database, cellsToUpdate);

                    // clear lists
                    for (Map.Entry<Long, ContactAddress> entry : toRemove.entrySet()) {
                        // key is a Long, so remove(Object) removes by value; a primitive long
                        // would pick remove(int) and remove by index.
                        Long key = entry.getKey();
                        ContactAddress contactAddress = entry.getValue();
                        emailProfileIds.remove(key);
                        // remove(Object) takes out the first element equal to the matched address,
                        // leaving only unmatched addresses for the insert step.
                        addressesToWorkWith.remove(contactAddress);
                    }


                    //ids of profiles that should be deleted:
                    boolean isMember = currentMemberId == null || currentMemberId <= 0;
                    // A null or non-positive currentMemberId means the addresses belong to a
                    // member, so deletions match MEMBER_ID with contactId; otherwise they match
                    // STANDARD_CONTACT_ID with currentMemberId.
                    long owner = isMember ? contactId : currentMemberId;

                    for (int i = 0; i < emailProfileIds.size(); i++) {
                        // Each delete must remove a row; one that removes nothing turns
                        // resultUpdate false.
                        resultUpdate &= deleteMetadataInfoById(database, emailProfileIds.get(i), owner, isMember) > 0;
                    }

                    ArrayList<ContactAddress> cells = cellsToInsert;

                    for (ContactAddress cell : addressesToWorkWith) {
                        cells.add(cell);
                    }

                    // Only addresses that no stored id matched are inserted; an empty list still
                    // returns true.
                    resultInsert = insertAddressInfos(database, cells);

                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG31, null, "addOrUpdateAddressInfo", e);
                    return false;
                }

                // Non-short-circuit &: both results are already computed, and success needs
                // updates, deletions and inserts all to have succeeded.
                return resultUpdate & resultInsert;
            }
        }

        return true;
    }

    /**
     * The phone counterpart of addOrUpdateAddressInfo: stored phone ids matching an incoming phone
     * are updated, stored ids left over are deleted, incoming phones left over are inserted.
     */
    public boolean addOrUpdatePhoneInfo(SQLiteDatabase database, @Nullable ArrayList<PhoneRecord> phones, long contactId, @Nullable Long currentMemberId) {
        if (phones == null || database == null) {
            return true;
        }
        // Copies the list so the removals below stay local to this call.
        ArrayList<PhoneRecord> phonesToWorkWith = new ArrayList<>(phones);
        ArrayList<Long> phoneIds = getAllProfileIdsByMemberId(contactId, currentMemberId, MetadataType.Phone.ordinal());
        try {
            ArrayList<PhoneRecord> toUpdate = new ArrayList<>();
            HashMap<Long, PhoneRecord> matched = new HashMap<>();
            for (Long phoneId : phoneIds) {
                for (PhoneRecord phone : phonesToWorkWith) {
                    if (phoneId.longValue() == phone.getId()) {
                        toUpdate.add(phone);
                        matched.put(phoneId, phone);
                    }
                }
            }
            // Matched phones are updated first, then unmatched stored ids are deleted and the
            // remaining phones inserted, the same order as for addresses.
            boolean resultUpdate = updatePhoneInfos(database, toUpdate);
            for (Map.Entry<Long, PhoneRecord> entry : matched.entrySet()) {
                // phoneIds.remove receives a Long key, so it removes by value rather than by
                // index.
                phoneIds.remove(entry.getKey());
                phonesToWorkWith.remove(entry.getValue());
            }
            // Same owner rule as addresses: a null or non-positive currentMemberId deletes by
            // MEMBER_ID with contactId, otherwise by STANDARD_CONTACT_ID with currentMemberId.
            boolean isMember = currentMemberId == null || currentMemberId <= 0;
            long owner = isMember ? contactId : currentMemberId;
            for (Long phoneId : phoneIds) {
                resultUpdate &= deleteMetadataInfoById(database, phoneId, owner, isMember) > 0;
            }
            boolean resultInsert = insertPhoneInfo(database, phonesToWorkWith);
            return resultUpdate & resultInsert;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG31, null, "addOrUpdatePhoneInfo", e);
            return false;
        }
    }

    public ArrayList<ContentValues> getTimeZones(boolean withOrderByClause) {
        return getListTimeZones(withOrderByClause);
    }

    /**
     * All time zone rows, optionally ordered by TIME_ZONE_OFFSET; an empty list when no database
     * is available or on error.
     */
    @NonNull
    public ArrayList<ContentValues> getListTimeZones(boolean withOrderByClause) {
        ArrayList<ContentValues> listForReturn = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                final String where = " ORDER BY " + DatabaseTable.TimeZoneColumns.TIME_ZONE_OFFSET;
                Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_TIME_ZONES.name() + (withOrderByClause ? where : ""), null);

                listForReturn = BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getListTimeZones", e);
            } finally {
                dbHelper.release();
            }
        }

        return listForReturn;
    }

	/**
	 * Clears a message tone from every contact that uses the URI, in all accounts, setting URI and
	 * name to null and source to -1; true when at least one row changed.
	 */
	public boolean resetMessageTone(@NonNull String toneUri) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		ContentValues values = new ContentValues();
		values.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name());
		values.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name());
		values.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name(), -1);

		String where = DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI
				.name() + "=?";

		if (database != null) {
			try {
				final int count = database.update(DatabaseTable.TABLE_CONTACTS.name(), values, where, new String[]{toneUri});
				LogHelper.debugCategorized(TAG, null, "Reset message tones count=" + count);
				return count > 0;
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "resetMessageToneToDefault", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return false;
	}

	/**
	 * Finds the first MBN row with the number in either plus form, limited to one owner when
	 * memberId is not null.
	 */
	@Nullable
	public ContentValues getMbnByNumber(@Nullable Long memberId, @NonNull String number) {
		String longMbnNumber = number.contains("+") ? number : new StringBuffer(number).insert(0, "+").toString();
		String shortMbnNumber = number.replace("+", "");
		ContentValues elleLia = null;

		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database != null) {
			try {
				String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE (" + DatabaseTable.MbnColumns.MBN.name() + " =? OR " + DatabaseTable.MbnColumns.MBN.name() + " =?)" +
						(memberId != null ? " AND " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId : "");
				Cursor cursor = database.rawQuery(query, new String[]{shortMbnNumber, longMbnNumber});
				elleLia = QueryUtils.cursorToSingleContentValues(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getElleLiaByMbnNumber", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return elleLia;
	}

	/**
	 * Ringtone counterpart of resetMessageTone: every contact using the URI gets null URI and name
	 * and source -1.
	 */
	public boolean resetRingtoneTone(@NonNull String ringtoneUri) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		ContentValues values = new ContentValues();
		values.putNull(DatabaseTable.MemberContactColumns.RINGTONE_URI.name());
		values.putNull(DatabaseTable.MemberContactColumns.RINGTONE_NAME.name());
		values.put(DatabaseTable.MemberContactColumns.RINGTONE_SOURCE.name(), -1);

		String where = DatabaseTable.MemberContactColumns.RINGTONE_URI
				.name() + "=?";

		if (database != null) {
			try {
				final int count = database.update(DatabaseTable.TABLE_CONTACTS.name(), values, where, new String[]{ringtoneUri});
				LogHelper.debugCategorized(TAG, null, "Reset ringtone count=" + count);
				return count > 0;
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "resetRingtoneToDefault", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return false;
	}
	/**
	 * Writes a batch of contacts for one account in a single transaction. The batch is grouped by
	 * type; secure contacts are matched by member id and standard contacts by row id against the
	 * ids already stored, so each group costs one lookup query. Stored contacts are updated, the
	 * others inserted with the synced flag; contacts of any other type are ignored.
	 */
	public boolean addOrUpdateContactsByType(boolean synced, Long accountId, List<ContactInfo> tempContacts) {
		SQLiteDatabase database = dbHelper.openDatabase();
		boolean isSuccess = true;
		if (database != null) {
			try {
				database.beginTransaction();
				// groupingBy creates no entry for a type absent from the batch, so either list may
				// be null.
				Map<Integer, List<ContactInfo>> tempMap = tempContacts.stream()
						.collect(Collectors.groupingBy(ContactInfo::getType));

				List<ContactInfo> contactSecure = tempMap.get(ContactInfo.ContactSecurity.Secure.ordinal());
				List<ContactInfo> contactStandard = tempMap.get(ContactInfo.ContactSecurity.Standard.ordinal());


				if (contactSecure != null && !contactSecure.isEmpty()) {
					List<Long> secureIds = contactSecure.stream().map(ContactInfo::getMemberId).collect(Collectors.toList());
					// For secure ids [4,5,6] with only 5 stored, 5 is updated and 4 and 6 are
					// inserted.
					List<Long> existingSecureContacts = getContactIdsPresentInDb(database, secureIds, true, accountId);

					for (ContactInfo contactInfo : contactSecure) {
						if (existingSecureContacts.contains(contactInfo.getMemberId())) {
							// The account id is set on each contact before writing, because both
							// write paths store CURRENT_MEMBER_ID from it.
							contactInfo.setAccountId(accountId);
							isSuccess &= updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							contactInfo.setAccountId(accountId);
							// The synced flag is applied only to new contacts; updateContactRecord
							// writes whatever flag the contact already carries.
							contactInfo.setSynced(synced);
							isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
						}
					}
				}

				if (contactStandard != null && !contactStandard.isEmpty()) {
					List<Long> standardIds = contactStandard.stream().map(ContactInfo::getRowId).collect(Collectors.toList());
					List<Long> existingStandardContacts = getContactIdsPresentInDb(database, standardIds, false, accountId);

					for (ContactInfo contactInfo : contactStandard) {
						if (existingStandardContacts.contains(contactInfo.getRowId())) {
							contactInfo.setAccountId(accountId);
							isSuccess &= updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							contactInfo.setAccountId(accountId);
							contactInfo.setSynced(synced);
							isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
						}
					}
				}

				// &= lets every contact be written even after a failure, but any failure leaves
				// the whole batch uncommitted.
				if (isSuccess)
					database.setTransactionSuccessful();

			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContacts3", e);
				isSuccess = false;
			} finally {
				database.endTransaction();
				dbHelper.closeDatabase();
			}
		} else {
			// true when no database is available.
			return true;
		}
		return isSuccess;
	}

	/**
	 * Batch writer that checks each contact with its own existence query, updates stored ones at
	 * once and defers new ones to a second loop, all in one transaction.
	 */
	@Deprecated
	public boolean addOrUpdateContactsLegacy(boolean synced, Long accountId, ArrayList<ContactInfo> contactInfos) {
		SQLiteDatabase database = dbHelper.openDatabase();
		boolean isSuccess = true;

		if (database != null) {
			try {
				database.beginTransaction();

				ArrayList<ContactInfo> toInsert = new ArrayList<>();
				for (int i = 0; i < contactInfos.size(); i++) {
					ContactInfo contactInfo = contactInfos.get(i);
					boolean updated = false;
					if (contactInfo.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
						if (hasContactForMemberAndCurrent(database, contactInfo.getMemberId(), accountId)) {
							contactInfo.setAccountId(accountId);
							updated = updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							toInsert.add(contactInfo);
							// continue skips the isSuccess step for deferred contacts; their
							// result is added when they are inserted below.
							continue;
						}
					} else {
						if (hasStandardContact(database, contactInfo.getRowId(), accountId)) {
							contactInfo.setAccountId(accountId);
							updated = updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							toInsert.add(contactInfo);
							continue;
						}
					}
					isSuccess &= updated;
				}

				for (ContactInfo contactInfo : toInsert) {
					contactInfo.setAccountId(accountId);
					contactInfo.setSynced(synced);
					isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
				}

				if (isSuccess)
					database.setTransactionSuccessful();

			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContacts2", e);
				// An exception returns false; finally still ends the transaction uncommitted and
				// closes the database.
				return false;
			} finally {
				database.endTransaction();
				dbHelper.closeDatabase();
			}

		} else {
			return true;
		}

		return isSuccess;
	}

	/**
	 * First MBN row with the MBN_ID on the caller's database; null when none or on error.
	 */
	@Nullable
	public ContentValues getMbnMetadataFromDb(SQLiteDatabase database, long mbnId) {
		try {
			String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
					" WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
			final Cursor cursor = database.rawQuery(query, null);
			return QueryUtils.cursorToSingleContentValues(cursor);
		} catch (Exception e) {
			LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(sqlitedb,long)", e);
		}

		return null;
	}

	/**
	 * Opens a database for getMbnMetadataFromDb and closes it in finally.
	 */
	@Nullable
	public ContentValues getMbnMetadata(long mbnId) {
		SQLiteDatabase database = dbHelper.openDatabase();
		ContentValues contentValues = null;

		if (database != null) {
			try {
				contentValues = getMbnMetadataFromDb(database, mbnId);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(long)", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return contentValues;
	}

	/**
	 * Same lookup as getMbnMetadata, restricted to one owning member.
	 */
	@Nullable
	public ContentValues getMbnMetadataByMemberAndMbn(long memberId, long mbnId) {
		final SQLiteDatabase database = dbHelper.openDatabase();
		if (database != null) {
			try {
				String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId +
						" AND " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
				Cursor cursor = database.rawQuery(query, null);
				return QueryUtils.cursorToSingleContentValues(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(long,long)", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}
		return null;
	}

	/**
	 * Searches visible contacts of the account by one token across the name, company, title and
	 * email columns, the phone number of standard contacts, and the primary MBN.
	 */
	@NonNull
	public List<ContentValues> findContacts(long currentMemberId, @NonNull String token,
											@Nullable ContactSortOrder sortOrder,
											@Nullable Integer limit) {
		final SQLiteDatabase database = dbHelper.openDatabase();
		if (database != null) {
			try {
				// mapTokenToQueryString supplies the fragment appended after every searched
				// column; it is written into the query, not bound.
				String tokenRaw = QueryUtils.mapTokenToQueryString(token);

				// Each contact is left-joined to its MBN rows, so M.MBN holds one MBN per result
				// row, and the IS_PRIMARY test inside the OR group limits which MBN rows can
				// produce a match.
				String query = "SELECT C." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.LAST_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.MIDDLE_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() +
						",C." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() +
						",C." + DatabaseTable.MemberContactColumns.COMPANY.name() +
						",C." + DatabaseTable.MemberContactColumns.TITLE.name() +
						",C." + DatabaseTable.MemberContactColumns.EMAIL.name() +
						",C." + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() +
						",C." + DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name() +
						",C." + DatabaseTable.MemberContactColumns.IS_SECURE.name() +
						",M." + DatabaseTable.MbnColumns.MBN.name() + // primary mbn
						" FROM " + DatabaseTable.TABLE_CONTACTS.name() + " AS C" +
						" LEFT OUTER JOIN " + DatabaseTable.TABLE_MBN_METADATA.name() + " AS M ON (C." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						"=M." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						" AND M." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " != -1)" +
						" WHERE C." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
						" AND C." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0" +
						" AND C." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0" +
						" AND ( " +
						DatabaseTable.MemberContactColumns.FIRST_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.LAST_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.MIDDLE_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.COMPANY.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.TITLE.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.EMAIL.name() + tokenRaw +
						" OR (" + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + tokenRaw +
						" AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=0)" +
						" OR (" + DatabaseTable.MbnColumns.MBN.name() + tokenRaw +
						" AND " + DatabaseTable.MbnColumns.IS_PRIMARY.name() + "=1)" +
						") ORDER BY " + (ContactSortOrder.LAST_NAME.equals(sortOrder) ? DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() : DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()) + " COLLATE NOCASE ASC " +
						(limit != null ? " LIMIT " + limit : "");

				// The ORDER BY uses DISPLAY_NAME_ALTERNATIVE only for LAST_NAME; equals is called
				// on the constant, so a null sortOrder falls back to DISPLAY_NAME. A non-null
				// limit is appended as given.
				Cursor cursor = database.rawQuery(query, null);

				return QueryUtils.cursorToContentValuesList(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "findContacts", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Sets the verified flag on the MBN row with the id; returns silently without a database, and
	 * errors are only logged.
	 */
	public void setSimPhoneNumberVerified(long mbnId, boolean verified) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database == null)
			return;

		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name(), verified);
			final String whereClause = DatabaseTable.MbnColumns.MBN_ID + "=?";
			database.update(DatabaseTable.TABLE_MBN_METADATA.name(), contentValues, whereClause, new String[]{String.valueOf(mbnId)});
		} catch (Exception e) {
			LogHelper.logErrorWithException(TAG, null, "setSimPhoneNumberVerified", e);
		} finally {
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Synchronises phone records on the caller's database with the same update, delete and insert
	 * steps as addOrUpdatePhoneInfo; updateContact with a MemberInfo uses it for a member's
	 * phones. A null list or database returns true.
	 */
	public boolean addOrUpdateAddressInfo2(SQLiteDatabase database, @Nullable ArrayList<PhoneRecord> phones, long memberId, @Nullable Long _currentAcctId) {
		if (phones != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<PhoneRecord> tempPhones = (ArrayList<PhoneRecord>) phones.clone();
			// Stored phone ids are read on a separate connection before the database check.
			final ArrayList<Long> sourcePhoneProfileIds = getAllProfileIdsByMemberId(memberId, _currentAcctId, MetadataType.Phone.ordinal());


			if (database != null) {
				try {
					// add list used to set new processed phone records
					ArrayList<PhoneRecord> existingRecords = new ArrayList<>();
					ArrayList<PhoneRecord> newRecords = new ArrayList<>();
					HashMap<Long, PhoneRecord> matchingRecords = new HashMap<>();

					for (int i = 0; i < sourcePhoneProfileIds.size(); i++) {
						for (int j = 0; j < tempPhones.size(); j++) {
							if (sourcePhoneProfileIds.get(i) == tempPhones.get(j).getId()) {
								existingRecords.add(tempPhones.get(j));
								matchingRecords.put(sourcePhoneProfileIds.get(i), tempPhones.get(j));
							}
						}
					}

					boolean isUpdated = updatePhoneInfos(database, existingRecords);

					// remove the matching ids
					for (Map.Entry<Long, PhoneRecord> entry : matchingRecords.entrySet()) {
						sourcePhoneProfileIds.remove(entry.getKey());
						tempPhones.remove(entry.getValue());
					}

					// delete removed records
					final boolean isPersonal = _currentAcctId == null || _currentAcctId <= 0;
					// With _currentAcctId null or not positive, deletions match MEMBER_ID with
					// memberId; otherwise they match STANDARD_CONTACT_ID with _currentAcctId.
					final long rowId = (isPersonal ? memberId : _currentAcctId);
					for (int i = 0; i < sourcePhoneProfileIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMetadataInfoById(database, sourcePhoneProfileIds.get(i), rowId, isPersonal) > 0);
					}

					// insert new entries
					for (int i = 0; i < tempPhones.size(); i++) {
						newRecords.add(tempPhones.get(i));
					}
					final boolean isInserted = insertPhoneInfo(database, newRecords);

					// Success needs the updates, all deletions and the inserts to have succeeded.
					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateAddressInfo", e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * ROUTE_TYPE of the MBN row, or -1 when there is no row, no database or an error.
	 */
	public int getMbnRouteType(long mbnId) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database != null) {
			try {
				final String columnName = DatabaseTable.MbnColumns.ROUTE_TYPE.name();
				String query = "SELECT " + columnName +
						" FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
				final Cursor cursor = database.rawQuery(query, null);
				ContentValues contentValues = QueryUtils.cursorToSingleContentValues(cursor);
				if (contentValues != null && contentValues.containsKey(columnName)) {
					return contentValues.getAsInteger(columnName);
				}
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnRouteType", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return -1;
	}

	/**
	 * Rewrites each address metadata row, matched by metadata id, owner and the Address type; true
	 * when the affected rows add up to the list size, false for null and true for empty. The owner
	 * column is MEMBER_ID for a positive member id and STANDARD_CONTACT_ID otherwise.
	 */
	public boolean updateAddressInfo(SQLiteDatabase database, ArrayList<ContactAddress> addresses) {
		int updated = 0;

		if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				final ContactAddress temp = addresses.get(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), temp.getId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), temp.getCreatedTime());
				contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), temp.getMemberId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), temp.getStandardContactId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), temp.getValue());
				contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), temp.getKind());
				contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), temp.getType());

				String where;
				long standardContactOrMember;
				if (temp.getMemberId() > 0) {
					where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND " +
							DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=? AND " +
							DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
					standardContactOrMember = temp.getMemberId();
				} else {
					where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND " +
							DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=? AND " +
							DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
					standardContactOrMember = temp.getStandardContactId();
				}

				try {
					updated += database.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(),
							contentValues, where, new String[]{String.valueOf(temp.getId()),
									String.valueOf(standardContactOrMember),
									String.valueOf(MetadataType.Address.ordinal())});
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "updateAddressInfo error", e);
				}
			}

		}

		return addresses != null && addresses.size() == updated;
	}

	/**
	 * Synchronises a member's MBN rows with an incoming list on the caller's database: known
	 * MBN_IDs are updated, stored ones missing from the list deleted, and new ones inserted. A
	 * null list or database returns true.
	 */
	public boolean addOrUpdateMbn(SQLiteDatabase database, @Nullable ArrayList<MbnInfo> mbns, long memberId) {
		if (mbns != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<MbnInfo> tempMbnInfos = (ArrayList<MbnInfo>) mbns.clone();
			// Stored MBN ids are read on a separate connection opened by getAllMbnIdsByMemberId.
			final ArrayList<Long> sourceMbnIds = getAllMbnIdsByMemberId(memberId);

			if (database != null) {
				try {
					// add list used to set new processed mbn records
					ArrayList<MbnInfo> existingMbnRecords = new ArrayList<>();
					ArrayList<MbnInfo> insertMbns = new ArrayList<>();
					HashMap<Long, MbnInfo> matchingMbnRecords = new HashMap<>();

					for (int i = 0; i < sourceMbnIds.size(); i++) {
						for (int j = 0; j < tempMbnInfos.size(); j++) {
							if (sourceMbnIds.get(i) == tempMbnInfos.get(j).getId()) {
								existingMbnRecords.add(tempMbnInfos.get(j));
								matchingMbnRecords.put(sourceMbnIds.get(i), tempMbnInfos.get(j));
							}
						}
					}

					boolean isUpdated = updateMbnInfo(database, existingMbnRecords);

					// remove the matching ids
					for (Map.Entry<Long, MbnInfo> entry : matchingMbnRecords.entrySet()) {
						// Matched ids and MBNs drop out of both lists; the remaining ids are then
						// deleted with deleteMbnById, which, given this non-null database, opens
						// no transaction of its own.
						sourceMbnIds.remove(entry.getKey());
						tempMbnInfos.remove(entry.getValue());
					}

					// delete removed mbn records
					for (int i = 0; i < sourceMbnIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMbnById(database, sourceMbnIds.get(i)) > 0);
					}

					// insert new mbn entries
					for (int i = 0; i < tempMbnInfos.size(); i++) {
						insertMbns.add(tempMbnInfos.get(i));
					}

					boolean isInserted = insertMbnInfos(database, insertMbns);

					// Success needs the updates, every deletion and the inserts to have succeeded.
					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateMBN", e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Internet-entry counterpart of the address sync: matched entries go through
	 * updateContactMetadata, unmatched stored ids are deleted and new entries inserted.
	 */
	public boolean addOrUpdateInternetInfo(SQLiteDatabase database, @Nullable ArrayList<ContactInternet> internetInfos, long memberId, @Nullable Long _currentAcctId) {
		if (internetInfos != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<ContactInternet> tempInternetInfos = (ArrayList<ContactInternet>) internetInfos.clone();
			final ArrayList<Long> sourceInternetProfileIds = getAllProfileIdsByMemberId(memberId, _currentAcctId, MetadataType.Internet.ordinal());

			if (database != null) {
				try {
					// add list used to set new processed internet records
					ArrayList<ContactInternet> existingRecords = new ArrayList<>();
					ArrayList<ContactInternet> newRecords = new ArrayList<>();
					HashMap<Long, ContactInternet> matchingRecords = new HashMap<>();

					for (int i = 0; i < sourceInternetProfileIds.size(); i++) {
						for (int j = 0; j < tempInternetInfos.size(); j++) {
							if (sourceInternetProfileIds.get(i) == tempInternetInfos.get(j).getId()) {
								existingRecords.add(tempInternetInfos.get(j));
								matchingRecords.put(sourceInternetProfileIds.get(i), tempInternetInfos.get(j));
							}
						}
					}

					boolean isUpdated = updateContactMetadata(database, existingRecords);

					// remove the matching ids
					for (Map.Entry<Long, ContactInternet> entry : matchingRecords.entrySet()) {
						sourceInternetProfileIds.remove(entry.getKey());
						tempInternetInfos.remove(entry.getValue());
					}

					// delete removed records
					final boolean isPersonal = _currentAcctId == null || _currentAcctId <= 0;
					// Owner rule as for addresses: null or non-positive _currentAcctId deletes by
					// MEMBER_ID with memberId, otherwise by STANDARD_CONTACT_ID.
					final long rowId = (isPersonal ? memberId : _currentAcctId);
					for (int i = 0; i < sourceInternetProfileIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMetadataInfoById(database, sourceInternetProfileIds.get(i), rowId, isPersonal) > 0);
					}

					// insert new entries
					for (int i = 0; i < tempInternetInfos.size(); i++) {
						newRecords.add(tempInternetInfos.get(i));
					}
					final boolean isInserted = insertInternetInfos(database, newRecords);
					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveInternetInfo", e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sets IS_NEW to 1 or 0 on all rows with the MEMBER_ID, in every account.
	 */
	public void setIsNew(long rowId, boolean isNew) {
		StringBuilder builder = new StringBuilder();
		String where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.MEMBER_ID, builder, "=?");

		ContentValues values = new ContentValues();
		values.put(DatabaseTable.MemberContactColumns.IS_NEW.name(), isNew ? 1 : 0);

		updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, new String[]{String.valueOf(rowId)});
	}

    /**
     * Merges a server list of time zones into the table in one transaction: zones missing locally
     * are inserted, zones whose region or offset differ are updated, unchanged zones are skipped.
     */
    public void addOrUpdateTimeZones(ArrayList<TimeZoneInfo> serverTimeZones) {
        // Current rows are read first on their own connection, before the write connection is
        // opened.
        ArrayList<ContentValues> valuesList = getListTimeZones(false);
        ArrayList<TimeZoneInfo> dbTimeZones = new ArrayList<>();
        for (ContentValues contentValues : valuesList) {
            dbTimeZones.add(new TimeZoneInfo(contentValues));
        }

        SQLiteDatabase db = dbHelper.openDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            ArrayList<TimeZoneInfo> insertItems = new ArrayList<>();
            ArrayList<TimeZoneInfo> updateItems = new ArrayList<>();
            for (TimeZoneInfo newItem : serverTimeZones) {
                boolean isExists = false;
                for (TimeZoneInfo dbItem : dbTimeZones) {
                    // Ids are compared with ==, and the inner loop stops at the first local zone
                    // with the same id.
                    if (newItem.getTimeZoneId() == dbItem.getTimeZoneId()) {
                        isExists = true;
                        // equals is called on the server item's region, so a null region throws;
                        // the error is logged and the transaction ends uncommitted.
                        if (!newItem.getRegion().equals(dbItem.getRegion()) ||
                                newItem.getOffsetMinutes() != dbItem.getOffsetMinutes()) {
                            updateItems.add(newItem);
                        }
                        break;
                    }
                }
                if (!isExists) {
                    insertItems.add(newItem);
                }
            }
            for (TimeZoneInfo item : updateItems) {
                updateTimeZoneRow(db, item);
            }
            for (TimeZoneInfo item : insertItems) {
                insertTimeZoneRow(db, item);
            }
            LogHelper.debugCategorized(TAG, null, "InsertItemsCount" + insertItems.size());
            LogHelper.debugCategorized(TAG, null, "UpdateItemsCount" + updateItems.size());
            // Committed even when single row writes failed, because insertTimeZoneRow and
            // updateTimeZoneRow only log their errors.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addOrUpdateTimeZones", e);
        } finally {
            db.endTransaction();
            dbHelper.releaseDatabase();
        }
    }

    /**
     * All MBN rows of one member; an empty list on error or without a database.
     */
    @NonNull
    public List<ContentValues> getMbns(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbns", e);
            } finally {
                dbHelper.releaseDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Fills COUNTRY_CODE for every distinct COUNTRY_ID in the MBN table from
     * CountryUtils.CountryCode.fromId, on the caller's database. updated counts rows, not ids: ids
     * [1,2] that both map and update 3 and 2 rows give 5 >= 2 and true; ids whose lookup returns
     * null are skipped.
     */
    public boolean updateAllCountryIdsToCountryCodes(SQLiteDatabase db) {
        if (db == null) return false;
        try {
            String mbnTableName = DatabaseTable.TABLE_MBN_METADATA.name();
            String countryIdColumnName = DatabaseTable.MbnColumns.COUNTRY_ID.name();
            String query = "SELECT DISTINCT " + countryIdColumnName + " FROM " + mbnTableName;
            ArrayList<ContentValues> contentValuesList = CursorUtils.cursorToContentValuesList(db.rawQuery(query, null));
            List<Integer> countryIds = new ArrayList<>();
            if (!contentValuesList.isEmpty()) {
                for (ContentValues values : contentValuesList) {
                    countryIds.add(values.getAsInteger(countryIdColumnName));
                }
            }
            int updated = 0;
            for (Integer id : countryIds) {
                CountryUtils.CountryCode countryCode = CountryUtils.CountryCode.fromId(id);
                if (countryCode != null) {
                    ContentValues contentValues = new ContentValues();
                    String countryCodeColumnName = DatabaseTable.MbnColumns.COUNTRY_CODE.name();
                    contentValues.put(countryCodeColumnName, countryCode.countryCode);
                    String condition = countryIdColumnName + "=?";
                    updated += db.update(mbnTableName, contentValues, condition, new String[]{String.valueOf(id)});
                }
            }
            return updated >= countryIds.size();
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateAllCountryIdsToCountryCodes", e);
            return false;
        }
    }

    /**
     * Creates a hidden and deleted standard contact row for a conversation participant, so the
     * participant has a contact record that the visible-contact queries here leave out.
     */
    public boolean insertNewContactFromStandardParticipant(long memberId, Participant participant, boolean isUpdate) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            boolean result = true;
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // With isUpdate set, an existing row for the recipient id in this account is left
                // as it is and true is returned, because result stays true.
                if (!isUpdate || !hasStandardContact(db, participant.getRecipientId(), memberId)) {
                    values.put(CURRENT_MEMBER_ID.name(), memberId);
                    values.put(STANDARD_ID.name(), participant.getRecipientId());
                    values.put(MEMBER_ID.name(), -1);
                    values.put(DISPLAY_NAME.name(), participant.getDisplayName());
                    values.put(DISPLAY_NAME_ALTERNATIVE.name(), participant.getDisplayName());
                    // First and last name come from splitting the display name after its first
                    // word.
                    values.put(FIRST_NAME.name(), StringUtils.getFirstWord(participant.getDisplayName()));
                    values.put(LAST_NAME.name(), StringUtils.stripFirstWord(participant.getDisplayName()));
                    values.put(PHONE_NUMBER.name(), participant.getPhoneNumber());
                    values.put(CREATED_TIME.name(), System.currentTimeMillis());
                    values.put(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name(), 0);
                    values.put(MEMBER_TYPE.name(), 1);
                    values.put(TYPE.name(), ContactInfo.ContactSecurity.Standard.ordinal());
                    values.put(IS_HIDDEN.name(), 1);
                    values.put(IS_SECURE.name(), 0);
                    values.put(IS_DELETED.name(), 1);
                    values.put(IS_FAVORITE.name(), 0);
                    values.put(LOCATION_ID.name(), 0);
                    values.put(MIDDLE_NAME.name(), "");
                    values.put(TITLE.name(), "");
                    values.put(EMAIL.name(), "");
                    values.put(COMPANY.name(), "");
                    values.put(STANDARD_PHONE_TYPE.name(), MetadataType.PhoneType.Mobile.ordinal());
                    values.put(STANDARD_PHONE_CODE_TYPE.name(), ValueType.Long.ordinal());
                    values.put(STANDARD_CONTACT_PROVIDER.name(), ContactProvider.Native.ordinal());
                    values.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name(), -1L);
                    result = db.insert(DatabaseTable.TABLE_CONTACTS.name(), null, values) > 0;
                    if (result) {
                        db.setTransactionSuccessful();
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "insertNewContactFromStandardParticipant", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
            return result;
        }
        return true;
    }

    /**
     * Message tone columns of the first row with the id that has a tone set, matched by MEMBER_ID
     * or STANDARD_ID; null when none.
     */
    @Nullable
    public ContentValues getMessageTone(long id, boolean isMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String condition = (isMemberId ? MEMBER_ID.name() : STANDARD_ID.name()) + "=" + id + " AND " + MESSAGE_TONE_URI.name() + " IS NOT NULL";
                String query = "SELECT " + MESSAGE_TONE_URI.name() + ", " + DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name() + ", " + DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + condition;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMessageTone", e);
            } finally {
                dbHelper.releaseDatabase();
            }
        }
        return null;
    }

    /**
     * Updates an existing contact row from a ContactInfo on the caller's database, after
     * synchronising its MBNs, addresses, phones and internet entries. Child failures are only
     * logged at debug level; the return value reports only whether the contact row changed.
     */
    public final boolean updateContactRecord(SQLiteDatabase db, ContactInfo contact, byte[] avatar, int memberIdType) {
        boolean updated = false;
        ContentValues contentValues = new ContentValues();
        if (TextUtils.isEmpty(contact.getGlobalId())) {
            if (contact.getMemberId() != -1) {
                try {
                    throw new Exception("GUID empty or null for user " + contact.getFullName() + " (memberID = " + contact.getMemberId() + ")");
                } catch (Exception ex) {
                    LogHelper.errorCategorized(TAG, null, ex.getMessage());
                }
            }
        }

        // CURRENT_MEMBER_ID is rewritten from the account id, so callers set it first, as the
        // batch writers do.
        contentValues.put(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name(), contact.getAccountId());
        if (memberIdType == ContactInfo.ContactSecurity.Secure.ordinal()) {
            contentValues.put(MEMBER_ID.name(), contact.getMemberId());
            contentValues.put(STANDARD_ID.name(), -1);
        } else {
            contentValues.put(MEMBER_ID.name(), -1);
            contentValues.put(STANDARD_ID.name(), contact.getRowId());
            contentValues.put(STANDARD_PHONE_TYPE.name(), contact.getPhoneType());
            contentValues.put(STANDARD_PHONE_CODE_TYPE.name(), contact.getCodeType());
        }
        contentValues.put(CREATED_TIME.name(), contact.getCreatedTime());
        contentValues.put(GLOBAL_ID.name(), contact.getGlobalId());
        contentValues.put(DISPLAY_NAME.name(), contact.getFullName());
        contentValues.put(DISPLAY_NAME_ALTERNATIVE.name(), contact.getFormalName());
        contentValues.put(FIRST_NAME.name(), contact.getFirstName());
        contentValues.put(LAST_NAME.name(), contact.getLastName());
        contentValues.put(MIDDLE_NAME.name(), contact.getMiddleName());
        contentValues.put(COMPANY.name(), contact.getCompany());
        contentValues.put(TITLE.name(), contact.getTitle());
        contentValues.put(EMAIL.name(), contact.getEmail());
        // PHONE_NUMBER takes the full phone here, while insertContact stores getPhoneNumber.
        contentValues.put(PHONE_NUMBER.name(), contact.getFullPhone());
        contentValues.put(LOCATION_ID.name(), contact.getLocationId());
        contentValues.put(TIME_ZONE.name(), contact.getTimeZone());
        contentValues.put(THUMBNAIL.name(), contact.getThumbnail());
        contentValues.put(DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name(), contact.getPresenceStatus());
        contentValues.put(MEMBER_TYPE.name(), memberIdType);
        contentValues.put(TYPE.name(), contact.getType());
        contentValues.put(IS_HIDDEN.name(), contact.isHidden() ? 1 : 0);
        contentValues.put(IS_DELETED.name(), contact.isDeleted() ? 1 : 0);
        contentValues.put(IS_FAVORITE.name(), contact.isFavorite() ? 1 : 0);
        contentValues.put(IS_SECURE.name(), contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal() ? 1 : 0);
        if (avatar != null) {
            contentValues.put(AVATAR_DATA.name(), avatar);
        }
        if (contact.getThumbnail() == null || contact.getThumbnail().isEmpty()) {
            contentValues.putNull(AVATAR_DATA.name());
        }
        if (contact.getLastSeenDate() != null && contact.getLastSeenDate() > 0)
            contentValues.put(DatabaseTable.MemberContactColumns.LAST_SEEN.name(), contact.getLastSeenDate());
        contentValues.put(IS_NEW.name(), contact.isSynced());
        contentValues.put(STATUS_MESSAGE.name(), contact.getNote());
        contentValues.put(STANDARD_CONTACT_PROVIDER.name(), contact.getStandardContactProvider());
        if (contact.getStatus() != null) {
            contentValues.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name(), contact.getStatus().ordinal());
        }

        // The child helpers receive the member id and the row id, and use the row id as the
        // standard contact id: a positive member id selects stored rows by MEMBER_ID, a member id
        // of -1 selects them by STANDARD_CONTACT_ID.
        if (!addOrUpdateMbn(db, contact.getMbns(), contact.getMemberId())) {
            LogHelper.debugCategorized(TAG, null, "updateMBNInfo not updated or list from response = null");
        }
        if (!addOrUpdateAddressInfo(db, contact.getContactAddresses(), contact.getMemberId(), contact.getRowId())) {
            LogHelper.debugCategorized(TAG, null, "updateAddressInfo not updated or list from response = null");
        }
        if (!addOrUpdatePhoneInfo(db, contact.getContactPhones(), contact.getMemberId(), contact.getRowId())) {
            LogHelper.debugCategorized(TAG, null, "updatePhoneInfo not updated or list from response = null");
        }
        if (!addOrUpdateInternetInfo(db, contact.getContactInternets(), contact.getMemberId(), contact.getRowId())) {
            LogHelper.debugCategorized(TAG, null, "updateInternetInfo not updated or list from response = null");
        }

        // The row is located by contact type, not memberIdType: a Secure contact by MEMBER_ID, any
        // other by STANDARD_ID, without an account filter.
        boolean uniqueIdByMemberId = contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal();
        String uniqueIdColumnName = uniqueIdByMemberId ? MEMBER_ID.name() : STANDARD_ID.name();
        String selection = new StringBuilder().append(uniqueIdColumnName).append("=?").toString();
        String[] selectionArgs = uniqueIdByMemberId ? new String[]{String.valueOf(contact.getMemberId())} : new String[]{String.valueOf(contact.getRowId())};
        if (db.update(DatabaseTable.TABLE_CONTACTS.name(), contentValues, selection, selectionArgs) > 0) {
            updated = true;
        }
        return updated;
    }

    /**
     * True when any contact in any account uses the URI as message tone or ringtone.
     */
    public boolean isCustomToneUriInUse(@NonNull String toneUri) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                String query = "SELECT " + _id.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                        " WHERE " + MESSAGE_TONE_URI.name() + "=? OR " + RINGTONE_URI.name() + "=?";
                cursor = db.rawQuery(query, new String[]{toneUri, toneUri});
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "customToneUriIsInUse", e);
            } finally {
                dbHelper.releaseDatabase();
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * Counts the account's rows with IS_NEW = 1; 0 when no database is available or on error.
     */
    public int getNewContactsQuantityByMemberId(Long currentMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        int quantity = 0;
        if (db != null) {
            try {
                String query = " SELECT COUNT(*) AS COUNT_ROWS FROM " + DatabaseTable.TABLE_CONTACTS.name() +
                        " WHERE " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() +
                        " = " + currentMemberId +
                        " AND " + DatabaseTable.MemberContactColumns.IS_NEW.name() + " = 1";
                Cursor cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    quantity = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getNewContactsQuantityByMemberId", e);
            } finally {
                dbHelper.releaseDatabase();
            }
        }
        return quantity;
    }

    /**
     * Writes a contact in its own transaction: a standard contact not yet stored for its account
     * is inserted, anything else goes through updateContactRecord, so a missing secure contact is
     * not created here. Committed only on success; true when no database is available.
     */
    public boolean updateContact(ContactInfo contact, byte[] avatar, int type) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (type == ContactInfo.ContactSecurity.Standard.ordinal() && !hasStandardContact(db, contact.getRowId(), contact.getAccountId())) {
                    result = insertContact(db, contact, avatar, type);
                } else {
                    result = updateContactRecord(db, contact, avatar, type);
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                result = false;
                LogHelper.logErrorWithException(TAG, null, "updateContact", e);
            } finally {
                db.endTransaction();
                dbHelper.releaseDatabase();
            }
            return result;
        }
        return true;
    }

    /**
     * Deletes a contact, clears its call contact references and removes it from groups.
     * When no database is given, one is opened and the work runs in its own transaction.
     *
     * @param db
     *      database
     * @param contactId
     *     Secure contact id to delete
     *
     */
    public int deleteContact(SQLiteDatabase db, long contactId) {

        // Rows removed by the contact delete; reset to 0 on error.
        int rowsDeleted = 0;
        // True only when this call opened the database, which also makes it the owner of the
        // transaction and the release.
        boolean shouldCommit = false;
        if (db == null) {
            db = dbHelper.openDatabase();
            shouldCommit = true;
        }
        if (db != null) {
            try {
                if (shouldCommit) db.beginTransaction();
                // Removes the contact by MEMBER_ID in every account.
                rowsDeleted = db.delete(DatabaseTable.TABLE_CONTACTS.name(), MEMBER_ID.name() + " = ?", new String[]{String.valueOf(contactId)});
                if (rowsDeleted > 0) {
                    // Only after rows were removed: call contact rows keep their records with
                    // MEMBER_ID set to null, and group memberships are deleted. contactId is
                    // written directly into the compiled statement.
                    db.compileStatement("UPDATE " + DatabaseTable.TABLE_CALL_CONTACT.name() + " SET " + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=null WHERE " + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=" + contactId).executeUpdateDelete();
                    db.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), DatabaseTable.GroupContactColumns.MEMBER_ID.name() + "=?", new String[]{String.valueOf(contactId)});
                    // Without removed rows, an owned transaction ends uncommitted.
                    if (shouldCommit) db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                rowsDeleted = 0;
                LogHelper.logErrorWithException(TAG, null, "deleteContact", e);
            } finally {
                if (shouldCommit) {
                    db.endTransaction();
                    dbHelper.releaseDatabase();
                }
            }
        }
        return rowsDeleted;
    }

    /**
     * Participant rows whose MEMBER_ID column, named as in the contacts table, equals the id; null
     * when no database is available or on error.
     */
    public ArrayList<ContentValues> getParticipantByID(long id) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=" + id;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToContentValuesList(cursor);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getParticipantByID", e);
            } finally {
                dbHelper.releaseDatabase();
            }
        }
        return null;
    }

    /**
     * Sets the thumbnail name on rows with the member or standard id; a null thumbnail is stored
     * as an empty string, and a null or empty one also clears AVATAR_DATA.
     */
    public boolean updateContactAvatar(long contactId, boolean isMemberId, @Nullable String thumbnail) {
        ContentValues values = new ContentValues();
        values.put(THUMBNAIL.name(), thumbnail != null ? thumbnail : "");
        if (thumbnail == null || thumbnail.isEmpty()) {
            values.putNull(AVATAR_DATA.name());
        }
        String tableColumn = isMemberId ? MEMBER_ID.name() : STANDARD_ID.name();
        String whereClause = new StringBuilder().append(tableColumn).append("=?").toString();
        String[] whereArgs = new String[]{String.valueOf(contactId)};
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateContactAvatar", e);
            }
            finally {
                dbHelper.releaseDatabase();
            }
        }
        return false;
    }

    /**
     * Clears both the thumbnail name and the avatar bytes on rows with the id; true when a row
     * changed.
     */
    public boolean deleteContactAvatar(long contactId, boolean isMemberId) {
        ContentValues values = new ContentValues();
        values.putNull(THUMBNAIL.name());
        values.putNull(AVATAR_DATA.name());
        String tableColumn = isMemberId ? MEMBER_ID.name() : STANDARD_ID.name();
        String whereClause = new StringBuilder().append(tableColumn).append("=?").toString();
        String[] whereArgs = new String[]{String.valueOf(contactId)};
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteContactAvatar", e);
            }
            finally {
                dbHelper.releaseDatabase();
            }
        }
        return false;
    }

    /**
     * Find participants in the database by member id
     *
     * @return {@link ArrayList <ContentValues>}
     */
    @Nullable
    public ArrayList<ContentValues> getParticipantByMemberId(final long memberId) {
        // Same query as getParticipantByID, given back through closeDatabase instead of
        // releaseDatabase.
        Cursor participantCursor;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + memberId;
                participantCursor = db.rawQuery(query, null);
                return BaseDao.cursorToContentValuesList(participantCursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getParticipantByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Update avatar of a contact
     *
     * @param id for update
     * @return {@code true} if update success or {@code false} otherwise
     */
    public boolean updateContactAvatar(long id, boolean byMember, @Nullable byte[] avatar) {
        // A null avatar stores null in AVATAR_DATA, clearing it; the thumbnail is left untouched.
        String whereClause;
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.AVATAR_DATA.name(), avatar);
        if (byMember) {
            whereClause = NameJoiner.joinEnumName(MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?");
        } else {
            whereClause = NameJoiner.joinEnumName(MemberContactColumns.STANDARD_ID, new StringBuilder(), "=?");
        }
        String[] whereArgs = new String[]{String.valueOf(id)};
        boolean isUpdated;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                isUpdated = db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause,
                        whereArgs) > 0;
                return isUpdated;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "updateContactAvatar", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Delete contact and related records by member id
     *
     * @return amount of removed rows
     */
    public int deleteContactByMemberId(SQLiteDatabase db, final long memberId) {
        // Same ownership rule as deleteContact: only a database opened here gets a transaction and
        // is closed. Unlike deleteContact, call contact rows are not changed.
        boolean needCloseDb = false;
        if (db == null) {
            db = dbHelper.openDatabase();
            needCloseDb = true;
        }
        if (db == null) {
            return 0;
        }

        int result = 0;
        try {
            if (needCloseDb) db.beginTransaction();
            result = db.delete(
                    DatabaseTable.TABLE_CONTACTS.name(),
                    MemberContactColumns.MEMBER_ID.name() + " = ?",
                    new String[]{String.valueOf(memberId)}
            );
            if (result > 0) {
                db.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), GroupContactColumns.MEMBER_ID.name() + "=?",
                        new String[]{String.valueOf(memberId)});
                if (needCloseDb) db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            result = 0;
            LogHelper.logErrorWithException(TAG31, null, "deleteContactByMemberId", e);
        } finally {
            if (needCloseDb) {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Return ringtone of contact
     *
     * @param memberId of contact
     * @return ringtone
     */
    @Nullable
    public ContentValues getRingtone(long memberId, boolean byMember) {
        // The id is compared with MEMBER_ID or STANDARD_ID by byMember, and only rows with a
        // ringtone URI are considered; the first such row's ringtone columns are returned.
        ContentValues ringtone;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder();
                String ringtoneQuery;
                if (byMember) {
                    ringtoneQuery = queryBuilder.append(MemberContactColumns.MEMBER_ID.name())
                            .append("=").append(memberId).append(" AND ")
                            .append(MemberContactColumns.RINGTONE_URI.name())
                            .append(" IS NOT NULL").toString();
                } else {
                    ringtoneQuery = queryBuilder.append(MemberContactColumns.STANDARD_ID.name())
                            .append("=").append(memberId).append(" AND ")
                            .append(MemberContactColumns.RINGTONE_URI.name())
                            .append(" IS NOT NULL").toString();
                }
                String query = "SELECT " + MemberContactColumns.RINGTONE_URI.name() + ", "
                        + MemberContactColumns.RINGTONE_NAME.name() + ", "
                        + MemberContactColumns.RINGTONE_SOURCE.name() + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + ringtoneQuery;
                Cursor cursor = db.rawQuery(query, null);
                ringtone = BaseDao.cursorToSingleContentValues(cursor);
                return ringtone;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getRingtone", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Set hidden contact
     *
     * @param memberId of user
     * @param isHidden hidden contact
     */
    public void setContactHidden2(long memberId, boolean isHidden) {
        // IS_HIDDEN for all rows with the MEMBER_ID, in every account, through updateRows.
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_HIDDEN.name(), isHidden ? 1 : 0);
        updateRows(
                DatabaseTable.TABLE_CONTACTS.name(),
                NameJoiner.joinEnumName(MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?"),
                values,
                new String[]{String.valueOf(memberId)}
        );
    }

    /**
     * Delete one metadata from contacts
     *
     * @param metadataId     is the ID of the metadata value
     * @param linkedMemberId is the ID of the member or contact which is linked with metadata
     * @param isSecure       shows that it is standard or secure contact
     * @return true if deletion was made successfully
     */
    public boolean deleteContactMetadata(long metadataId, long linkedMemberId, boolean isSecure) {
        // Delegates to deleteMetadataInfoById with an open database, so no inner transaction is
        // started; true when a row was removed.
        int result = 0;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                result = deleteMetadataInfoById(db, metadataId, linkedMemberId, isSecure);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "deleteContactMetadata", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return result > 0;
    }

    /**
     * Get contact avatar thumbnail by secure contact id
     *
     * @param memberId is the member id of secure contact
     * @return {@link String} with secure contact avatar thumbnail
     */
    @Deprecated
    @Nullable
    public String getSecureContactAvatarThumbnailName(long meMemberId, long memberId) {
        // Thumbnail of the account's contact with the member id; null when none or on error.
        ContentValues metadata;
        String thumbnail = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder("SELECT " + MemberContactColumns.THUMBNAIL.name()
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name());
                queryBuilder.append(" WHERE ");
                queryBuilder.append(MemberContactColumns.MEMBER_ID.name()).append("=").append(memberId);
                queryBuilder.append(" AND ");
                queryBuilder.append(MemberContactColumns.CURRENT_MEMBER_ID.name()).append("=").append(meMemberId);
                Cursor cursor = db.rawQuery(queryBuilder.toString(), null);
                metadata = BaseDao.cursorToSingleContentValues(cursor);
                if (metadata != null) {
                    thumbnail = metadata.getAsString(MemberContactColumns.THUMBNAIL.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getSecureContactAvatarThumbnailName", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return thumbnail;
    }

    /**
     * Update contact after profile push message
     *
     * @param memberId from contact push message
     * @return {@code false} only if the update failed with an error
     */
    public boolean updateContactOnProfilePush(Long memberId, MemberInfo memberInfo) {
        // The Long memberId reaches updateContact as its contactId, which that method matches
        // against CURRENT_MEMBER_ID, while MEMBER_ID comes from memberInfo. A null memberId fails
        // on unboxing inside the try and returns false.
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                // Only a changed contact row commits; a call that matched no row ends uncommitted,
                // child changes included, yet still returns true.
                if (updateContact(db, (long) memberId, memberInfo)) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "updateContactOnProfilePush", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return true;
    }

    /**
     * Return ringtone of contact
     *
     * @param guid of contact
     * @return ringtone
     */
    @Nullable
    public ContentValues getSecureMemberRingtoneByGuid(@NonNull String guid) {
        // Ringtone columns of the first contact with the GLOBAL_ID, from any account; the values
        // may be null when no tone is set.
        ContentValues ringtone = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder("SELECT " + MemberContactColumns.RINGTONE_URI.name() + ", "
                        + MemberContactColumns.RINGTONE_NAME.name() + ", "
                        + MemberContactColumns.RINGTONE_SOURCE.name() + " FROM "
                        + DatabaseTable.TABLE_CONTACTS.name());
                queryBuilder.append(" WHERE ");
                queryBuilder.append(MemberContactColumns.GLOBAL_ID.name());
                queryBuilder.append("=?");
                Cursor cursor = db.rawQuery(queryBuilder.toString(), new String[]{guid});
                ringtone = BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getSecureMemberRingtoneByGuid", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return ringtone;
    }

    /**
     * Set hidden contact
     */
    public void setContactsHidden(ArrayList<Long> memberIdList, long currentUserId, boolean isHidden) {
        // Builds "MEMBER_ID IN (…) AND " with the ids written in as numbers; the account condition
        // is appended by joinEnumName and is the only bound argument.
        StringBuilder whereBuilder = new StringBuilder().append(MemberContactColumns.MEMBER_ID.name()).append(" IN (")
                .append(TextUtils.join(",", memberIdList)).append(") AND ");
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_HIDDEN.name(), isHidden ? 1 : 0);
        updateRows(
                DatabaseTable.TABLE_CONTACTS.name(),
                NameJoiner.joinEnumName(MemberContactColumns.CURRENT_MEMBER_ID, whereBuilder, "=?"),
                values,
                new String[]{String.valueOf(currentUserId)}
        );
    }

    /**
     * Deletes one metadata row matched by metadata id and owner; isSecure chooses MEMBER_ID or
     * STANDARD_CONTACT_ID as owner column. With a null db it opens a database and uses its own
     * transaction; otherwise it joins the caller's. Returns the rows removed, 0 on error.
     */
    public int deleteMetadataInfoById(SQLiteDatabase db, long metadataId, long linkedId, boolean isSecure) {
        boolean needCloseDb = false;
        if (db == null) {
            db = dbHelper.openDatabase();
            needCloseDb = true;
        }
        if (db == null) {
            return 0;
        }

        int result = 0;
        try {
            if (needCloseDb) db.beginTransaction();
            // Delete the metadata row linked to a secure member or a standard contact
            result = db.delete(DatabaseTable.TABLE_CONTACTS_METADATA.name(),
                    ContactMetadataColumns.METADATA_ID.name() + "=? AND " +
                            (isSecure ? ContactMetadataColumns.MEMBER_ID.name() : ContactMetadataColumns.STANDARD_CONTACT_ID.name()) + "=?",
                    new String[]{String.valueOf(metadataId), String.valueOf(linkedId)});
            if (needCloseDb) db.setTransactionSuccessful();
        } catch (Exception e) {
            result = 0;
            LogHelper.logErrorWithException(TAG31, null, "deleteMetadataInfoById", e);
        } finally {
            if (needCloseDb) {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Get contact avatar thumbnail by standard contact id
     *
     * @param standardId is the id of standard contact
     * @return {@link String} with standard contact avatar thumbnail
     */
    @Nullable
    public String getStandardContactAvatarThumbnailName(long meMemberId, long standardId) {
        // Thumbnail of the account's contact with the standard id; null when none or on error.
        ContentValues metadata;
        String thumbnail = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder("SELECT " + MemberContactColumns.THUMBNAIL.name()
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name());
                queryBuilder.append(" WHERE ");
                queryBuilder.append(MemberContactColumns.STANDARD_ID.name()).append("=").append(standardId);
                queryBuilder.append(" AND ");
                queryBuilder.append(MemberContactColumns.CURRENT_MEMBER_ID.name()).append("=").append(meMemberId);
                Cursor cursor = db.rawQuery(queryBuilder.toString(), null);
                metadata = BaseDao.cursorToSingleContentValues(cursor);
                if (metadata != null) {
                    thumbnail = metadata.getAsString(MemberContactColumns.THUMBNAIL.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getStandardContactAvatarThumbnailName", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return thumbnail;
    }

    /**
     * Update contact and its MBN, address, phone and internet info
     *
     * @param memberInfo member info from server
     * @return {@code true} if the contact row was updated
     */
    public final boolean updateContact(@NonNull SQLiteDatabase db, long contactId,
                                       MemberInfo memberInfo) {

        // Builds the contact row from server MemberInfo: DISPLAY_NAME takes the short name,
        // DISPLAY_NAME_ALTERNATIVE the full name and COMPANY the display name.
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.CURRENT_MEMBER_ID.name(), memberInfo.getCurrentMemberId());
        values.put(MemberContactColumns.MEMBER_ID.name(), memberInfo.getMemberId());
        values.put(MemberContactColumns.CREATED_TIME.name(), memberInfo.getCreatedTime());
        values.put(MemberContactColumns.FIRST_NAME.name(), memberInfo.getFirstName());
        values.put(MemberContactColumns.LAST_NAME.name(), memberInfo.getLastName());
        values.put(MemberContactColumns.MIDDLE_NAME.name(), memberInfo.getMiddleName());
        values.put(MemberContactColumns.DISPLAY_NAME.name(), memberInfo.getShortName());
        values.put(MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name(), memberInfo.getFullName());
        values.put(MemberContactColumns.COMPANY.name(), memberInfo.getDisplayName());
        values.put(MemberContactColumns.TITLE.name(), memberInfo.getTitle());
        values.put(MemberContactColumns.EMAIL.name(), memberInfo.getEmail());
        values.put(MemberContactColumns.PHONE_NUMBER.name(), memberInfo.getPhoneNumber());
        values.put(MemberContactColumns.LOCATION_ID.name(), memberInfo.getLocationId());
        values.put(MemberContactColumns.TIME_ZONE.name(), memberInfo.getTimeZone());
        values.put(MemberContactColumns.THUMBNAIL.name(), memberInfo.getThumbnail());
        values.put(MemberContactColumns.PRESENCE_STATUS.name(), memberInfo.getPresenceStatus());
        // IS_SECURE is derived from the member id: any value other than -1 marks the row secure.
        values.put(MemberContactColumns.IS_SECURE.name(), memberInfo.getMemberId() != -1L ? 1 : 0);

        // LAST_SEEN is written only when positive, so a missing value keeps the stored one.
        if (memberInfo.getLastSeen() > 0L) {
            values.put(MemberContactColumns.LAST_SEEN.name(), memberInfo.getLastSeen());
        }

        // Without a thumbnail the avatar bytes are cleared.
        if (memberInfo.getThumbnail() == null || memberInfo.getThumbnail().isEmpty()) {
            values.putNull(MemberContactColumns.AVATAR_DATA.name());
        }

        if (!addOrUpdateMbn(db, memberInfo.getMbns(), memberInfo.getMemberId())) {
            LogHelper.debugCategorized(TAG31, null, "updateMBNInfo not updated or list from response = null");
        }

        // The null current id makes the address, phone and internet helpers read stored rows by
        // MEMBER_ID for a positive member id and delete by MEMBER_ID.
        if (!addOrUpdateAddressInfo(db, memberInfo.getContactAddresses(), memberInfo.getMemberId(), null)) {
            LogHelper.debugCategorized(TAG31, null, "updateAddressInfo not updated or list from response = null");
        }

        if (!addOrUpdateAddressInfo2(db, memberInfo.getContactPhones(), memberInfo.getMemberId(), null)) {
            LogHelper.debugCategorized(TAG31, null, "updatePhoneInfo not updated or list from response = null");
        }

        if (!addOrUpdateInternetInfo(db, memberInfo.getContactInternets(), memberInfo.getMemberId(), null)) {
            LogHelper.debugCategorized(TAG31, null, "updateInternetInfo not updated or list from response = null");
        }

        values.put(MemberContactColumns.STATUS_MESSAGE.name(), memberInfo.getStatusMessage());

        // Matches the member's row in the account given by contactId, with the arguments in
        // placeholder order.
        String whereClause =
                MemberContactColumns.MEMBER_ID.name() + "=? AND " + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?";

        return db.update(DatabaseTable.TABLE_CONTACTS.name(),
                values, whereClause, new String[]{String.valueOf(memberInfo.getMemberId()), String.valueOf(contactId)}) > 0;
    }

    /**
     * Deletes the account's standard contact with the id; TYPE must also be the Standard ordinal.
     * true when a row was removed.
     */
    public boolean deleteStandardContact(long standardContactId, long currentMemberId){
        int deletedRows = 0;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String whereClause = MemberContactColumns.STANDARD_ID.name() + "=? AND " +
                        MemberContactColumns.TYPE.name() + "=? AND " +
                        MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?";
                String[] whereArgs = {String.valueOf(standardContactId), String.valueOf(ContactSecurity.Standard.ordinal()), String.valueOf(currentMemberId)};
                deletedRows = db.delete(DatabaseTable.TABLE_CONTACTS.name(), whereClause, whereArgs);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "deleteStandardContact", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return deletedRows > 0;
    }

    /**
     * Standard contacts with an exact EMAIL match, from any account; a null email is bound as an
     * empty string.
     */
    @NonNull
    public List<ContentValues> getStandardContactByEmail(@Nullable String email) {
        Cursor participantCursor;
        if(email == null) email = "";
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.EMAIL.name() + " = ? AND " +
                        DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_SECURE.name() + "=0";
                participantCursor = db.rawQuery(query, new String[] {email});
                return BaseDao.cursorToContentValuesList(participantCursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getStandardContactByEmail", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Sets IS_FAVORITE for the account's contact; the where clause is the id condition, " AND ",
     * then the account condition, and the arguments follow that order.
     */
    public boolean updateFavoriteStatusForContact(long currentMemberId, long linkedId, boolean isSecure, boolean isFavorite) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put(MemberContactColumns.IS_FAVORITE.name(), isFavorite ? 1 : 0);
            String whereClause;

            if (isSecure) {
                whereClause = NameJoiner.joinEnumName(MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?");
            } else {
                whereClause = NameJoiner.joinEnumName(MemberContactColumns.STANDARD_ID, new StringBuilder(), "=?");
            }
            StringBuilder currentMemberBuilder = new StringBuilder().append(whereClause).append(" AND ");
            whereClause = NameJoiner.joinEnumName(MemberContactColumns.CURRENT_MEMBER_ID, currentMemberBuilder, "=?");
            String[] whereArgs = new String[]{String.valueOf(linkedId), String.valueOf(currentMemberId)};
            try {
                return db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "updateFavoriteStatusForContact", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     *
     * Searches through synchronized contacts to find contacts whose mbn (phone number) matches the specified one
     * with or without a leading plus
     *
     * @param currentMemberId - id of user that initiated this search action (i. e. MY id)
     * @param number contact's number
     * @param includeHidden if hidden contacts should be included into search results or not
     * @param primaryVoiceOnly if specified it will search for (primary AND (is_voice OR is_voice_and_messaging)) in the MBN table
     * @return found contacts, empty list if none
     */
    @NonNull
    public List<ContentValues> findContactByMBN(long currentMemberId, @NonNull String number,
                                                               boolean includeHidden, boolean primaryVoiceOnly) {
        // Both plus forms of the number are prepared, as in the other lookups.
        String NUMBER_WITH_PLUS = number.contains("+") ? number : new StringBuffer(number).insert(0, "+").toString();
        String NUMBER_WITHOUT_PLUS = number.replace("+", "");

        SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                // Starts from MBN rows and joins their owners' contact rows in the account.
                String query = "SELECT " + MemberContactColumns.qualifiedColumnList("C")
                        + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + " AS M "
                        + " JOIN " + DatabaseTable.TABLE_CONTACTS.name() + " AS C "
                        + " ON " + "C." + MemberContactColumns.MEMBER_ID.name() + "=" + "M." + MbnColumns.MEMBER_ID.name()
                        + " WHERE (" + "M." + MbnColumns.MBN.name() + " = ?"
                        + " OR " + "M." + MbnColumns.MBN.name() + " = ?)"
                        + " AND " + "C." + MemberContactColumns.CURRENT_MEMBER_ID.name() + " = " + currentMemberId;

                // primaryVoiceOnly requires a primary MBN whose PRIMARY_TYPE is a voice type;
                // unlike getVoicePrimaryMbnMetadata, TYPE is not checked.
                if(primaryVoiceOnly){
                    query +=
                            " AND " +
                            "M." +  MbnColumns.IS_PRIMARY.name() + " = 1" +
                            " AND (" +
                            "M." + MbnColumns.PRIMARY_TYPE.name() + " = " + MbnType.Voice.ordinal() +
                            " OR " +
                            "M." + MbnColumns.PRIMARY_TYPE.name() + " = " + MbnType.VoiceAndMessaging.ordinal() +
                            ")";
                }

                // includeHidden false drops both deleted and hidden contacts.
                if(!includeHidden){
                    query +=
                            " AND " +
                            "C." + MemberContactColumns.IS_DELETED.name() + "=0" +
                            " AND " +
                            "C." + MemberContactColumns.IS_HIDDEN.name() + "=0";
                }

                Cursor contactCursor = db.rawQuery(query, new String[]{NUMBER_WITHOUT_PLUS, NUMBER_WITH_PLUS});
                return BaseDao.cursorToContentValuesList(contactCursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "findContactByMBN", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();

    }

    /**
     * Matches standard contacts of the account whose number contains phoneNumber anywhere; the
     * first row is returned, so a short fragment can match a longer number.
     */
    @Nullable
    public ContentValues getStandardContactByPhoneNumber2(long currentMemberId, @NonNull String phoneNumber) {
        ContentValues standardContact = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.PHONE_NUMBER.name() + " LIKE ? AND " +
                        DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_SECURE.name() + "=0 AND " +
                        DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId;
                Cursor standardContactCursor = db.rawQuery(query, new String[] {"%" + phoneNumber + "%"});
                standardContact = BaseDao.cursorToSingleContentValues(standardContactCursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getStandardContactByPhoneNumber", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return standardContact;
    }

    /**
     * Update internet info of contacts in db
     *
     * @param db          database
     * @param internetArrayList internet info list from server response
     * @return {@code true} if every item was updated or {@code false} otherwise
     */
    public boolean updateContactMetadata(SQLiteDatabase db, ArrayList<ContactInternet> internetArrayList) {
        // Rewrites internet metadata rows matched by metadata id, owner and the Internet type; the
        // owner column is MEMBER_ID for a positive member id and STANDARD_CONTACT_ID otherwise.
        int countOfInfoItems = 0;
        if (internetArrayList != null) {
            for (int i = 0; i < internetArrayList.size(); i++) {
                ContactInternet contactInternet = internetArrayList.get(i);
                ContentValues values = new ContentValues();
                values.put(ContactMetadataColumns.METADATA_ID.name(), contactInternet.getId());
                values.put(ContactMetadataColumns.CREATED_TIME.name(), contactInternet.getCreatedTime());
                values.put(ContactMetadataColumns.MEMBER_ID.name(), contactInternet.getMemberId());
                values.put(ContactMetadataColumns.STANDARD_CONTACT_ID.name(), contactInternet.getStandardContactId());
                values.put(ContactMetadataColumns.VALUE.name(), contactInternet.getValue());
                values.put(ContactMetadataColumns.TYPE.name(), contactInternet.getKind());
                values.put(ContactMetadataColumns.SUB_TYPE.name(), contactInternet.getType());

                String whereClause = ContactMetadataColumns.METADATA_ID + "=? AND ";
                String[] whereArgs;
                long id;
                if (contactInternet.getMemberId() > 0L) {
                    whereClause += ContactMetadataColumns.MEMBER_ID.name() + "=? AND " + ContactMetadataColumns.TYPE.name() + "=?";
                    id = contactInternet.getMemberId();
                } else {
                    whereClause += ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=? AND " + ContactMetadataColumns.TYPE.name() + "=?";
                    id = contactInternet.getStandardContactId();
                }
                whereArgs = new String[]{String.valueOf(contactInternet.getId()), String.valueOf(id), String.valueOf(MetadataType.Internet.ordinal())};
                try {
                    countOfInfoItems += db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), values, whereClause, whereArgs);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG31, null, "updateInternetInfo error", e);
                }
            }
        }
        // true when the affected rows add up to the list size; false for a null list and true for
        // an empty one.
        return internetArrayList != null && internetArrayList.size() == countOfInfoItems;
    }
}
