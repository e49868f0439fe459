package app.contacts8;

import app.build.PrefsStore;
import app.contact3.MbnInfo;
import app.contact3.MbnType;
import app.contact3.MbnType2;
import app.contact3.RelayType;
import app.data2.MetadataMapper;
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

public class ContactDao extends SecureLineDb
{
    public static final String TAG = "m";
    public static ContactDao instance;

    public ContactDao() throws NullPointerException
    {
    }

    public static boolean isNotBlank(String str)
    {
        // str must not be null. isBlank also treats whitespace-only strings as blank.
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
        String queryFilter = BaseDao.buildLikeClause(filter);
        // The result is a bare chain of ORs with no outer parentheses, so a caller that combines
        // it with other conditions using AND must wrap it. It refers to the contacts table as C
        // and the MBN table as M, and the query using it must supply both aliases. Shape:
        // C.FIRST_NAME… OR … C.EMAIL… OR (C.PHONE_NUMBER… AND C.IS_SECURE=0) OR (M.MBN… AND
        // M.IS_PRIMARY=1).
        StringBuilder builder = new StringBuilder("C.");

        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.FIRST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.LAST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.MIDDLE_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.COMPANY, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.TITLE, builder, queryFilter, " OR C.");
        // Unlike the separators above, this one opens a parenthesis. The IS_SECURE=0) appended
        // below closes it, so a phone number match counts only for contacts with IS_SECURE=0.
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.EMAIL, builder, queryFilter, " OR (C.");

        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.PHONE_NUMBER, builder, queryFilter, " AND C.");
        builder.append(DatabaseTable.MemberContactColumns.IS_SECURE.name()).append("=0) OR");
        builder.append(" (M.").append(DatabaseTable.MbnColumns.MBN.name()).append(queryFilter);
        builder.append(" AND M.").append(DatabaseTable.MbnColumns.IS_PRIMARY.name());
        builder.append("=1)");
        return builder.toString();
    }

    public static String buildNameSearchClause(String filter)
    {
        String queryFilter = BaseDao.buildLikeClause(filter);
        // Starts with " AND (", so the result must be appended after an existing WHERE condition.
        // The group closes with ") " after EMAIL, which keeps the ORs inside the AND. Only the
        // contacts alias C is used, and there is no MBN match.
        StringBuilder builder = new StringBuilder(" AND (C.");

        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.FIRST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.LAST_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.MIDDLE_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.COMPANY, builder, queryFilter, " OR C.");
        SearchClauseHelper.appendName(DatabaseTable.MemberContactColumns.TITLE, builder, queryFilter, " OR C.");
        builder.append(DatabaseTable.MemberContactColumns.EMAIL.name()).append(queryFilter);
        builder.append(") ");
        return builder.toString();
    }

    public static synchronized ContactDao getInstance()
    {
        // Lazy creation is guarded by the class lock through synchronized. instance is public and
        // not final, so code outside this method can still replace it.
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
        // The transaction and the connection are owned here only when db is null. With a caller's
        // db, nothing is begun, committed or closed, so the delete falls under whatever
        // transaction the caller has open.
        boolean handleTransactionForMbn = false;

        int num_rows = 0;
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
                // A failure reports 0 rows. When this method owns the transaction, endTransaction
                // below rolls it back, because setTransactionSuccessful was never reached.
                num_rows = 0;
            }
            finally
            {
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
        Long resVal;
        // The number is normalised to two forms so either stored format matches: "15551234"
        // becomes "+15551234" and "15551234". A plus anywhere in the input counts as present, and
        // replace drops every plus.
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
                DatabaseTable.MbnColumns col = DatabaseTable.MbnColumns.MEMBER_ID;
                String memberIdsQuery = "SELECT " + col.name() + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
                        " WHERE " + DatabaseTable.MbnColumns.MBN.name() + " = ?" + " OR " +
                        DatabaseTable.MbnColumns.MBN.name() + " = ?";

                String[] selectionArgs = {phoneNumberNoPlus, phoneNumber};
                Cursor cursor = db.rawQuery(memberIdsQuery, selectionArgs);
                ArrayList<ContentValues> cursorToContentValuesList = BaseDao.cursorToContentValuesList(cursor);
                // Only the first matching row is checked. If its member fails the checks below,
                // null is returned without looking at further rows.
                if (!cursorToContentValuesList.isEmpty())
                {
                    resVal = cursorToContentValuesList.get(0).getAsLong(col.name());
                    if (resVal != null && isMemberContactExists(db, resVal, memberId))
                    {
                        // With isDeleted true the hidden/deleted check is skipped, so hidden or
                        // deleted contacts are returned as well.
                        if (isDeleted || !isContactHiddenOrDeleted(db, resVal, memberId))
                        {
                            return resVal;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithException(TAG, null, "findContactIdByMBN", e);
            }
            finally
            {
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
        // Same two-form normalisation as findContactIdByMbn. Only non-secure contacts of memberId
        // match, and null is returned when there is no row, the database cannot be opened, or the
        // query fails.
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
                String query = "SELECT * " + " FROM " + table.name() +
                        " WHERE (" + phoneNumColumn.name() + " = ?" + " OR " +
                        phoneNumColumn.name() + " = ?)" +
                        " AND " + table.name() + "." + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=0" +
                        " AND " + table.name() + "." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() +
                        "=" + memberId;

                String[] selectionArgs = {phoneNumberNoPlus, phoneNumber};
                Cursor cursor = db.rawQuery(query, selectionArgs);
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
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), countryCode);
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                // The transaction commits only when at least one MBN row was updated. With no
                // matching row, endTransaction rolls back and false is returned.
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
                // TYPE is matched against MetadataType.Phone's ordinal, so reordering that enum
                // changes which rows match. The single isDeleted flag drives both IS_DELETED and
                // IS_HIDDEN: true finds only contacts that are both deleted and hidden, false only
                // those that are neither. GROUP BY member id and sub type leaves one row per
                // contact and sub type even when both number forms match.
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
                return rawResult.stream().map(new MetadataMapper(0)).collect(Collectors.toList());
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
        // Never null: when the database cannot be opened or the query fails, an empty list is
        // returned.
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
                String query = "SELECT " + phoneNumColumn.name() + " FROM " +
                        DatabaseTable.TABLE_CONTACTS.name() + " WHERE " +
                        DatabaseTable.MemberContactColumns.STANDARD_ID.name() + " = " + regContactId;
                // regContactId is matched against STANDARD_ID, not against the row id. The result
                // is null when there is no row or the query fails.
                Cursor cursor = db.rawQuery(query, null);
                ContentValues contentValues = BaseDao.cursorToSingleContentValues(cursor);
                if (contentValues != null)
                {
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
                // A null countryCode leaves the stored code unchanged; only COUNTRY_ID is written.
                if (countryCode != null)
                {
                    values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), countryCode);
                }
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                // As in updateMbnCountryCode, the commit happens only when a row was updated.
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
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                // countAvailableSecureContacts catches its own errors, so no catch is needed here,
                // and finally still closes the connection. The result is 0 when the database
                // cannot be opened.
                return countAvailableSecureContacts(db, memberId);
            }
            finally
            {
                dbHelper.closeDatabase();
            }
        }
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
                // timezoneId is matched against TIME_ZONE_ID. The result is null when there is no
                // row or the query fails.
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

    public boolean updateMbnInfo(SQLiteDatabase sqlDatabase, ArrayList<MbnInfo> mbnArray)
    {
        // This method only updates. An MbnInfo whose MBN_ID has no row is not inserted, and it
        // makes the result false. It uses the caller's database and neither begins a transaction
        // nor closes it. The result is true only when the rows updated add up to the list size: a
        // null list gives false, an empty list gives true.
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

                // getMbn must not return null. These puts are outside the try, so an exception
                // here leaves the method instead of being logged. The number is stored trimmed and
                // stripped of formatting.
                String mbnNumber = StringUtils.stripPhoneFormatting(mbnInfo.getMbn().trim());
                values.put(DatabaseTable.MbnColumns.MBN.name(), mbnNumber);
                values.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbnInfo.getCountryId());
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbnInfo.getCountryCode());
                values.put(DatabaseTable.MbnColumns.NOTES.name(), mbnInfo.getNotes());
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

                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                try
                {
                    // A failing update is logged and skipped, and the loop moves on to the next
                    // entry. The lower count then makes the result false.
                    count = count + sqlDatabase.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where, new String[]{String.valueOf(mbnInfo.getId())});
                }
                catch (Exception e)
                {
                    LogHelper.logErrorWithException(TAG, null, "updateMBNInfo error", e);
                }
            }
        }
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
            // Counts only secure contacts of memberId that are neither deleted nor hidden. The
            // caller's db is used without closing it, and any failure or missing result gives 0.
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
        return 0;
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
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null)
        {
            try
            {
                // The result is null when the database cannot be opened or no voice primary MBN
                // matches.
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
                // The relay type is stored by ordinal, so the order of RelayType must stay fixed.
                values.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), relayType.ordinal());
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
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
                // ownMemberId is concatenated into the SQL. A null gives "= null", which matches
                // no row, so the result is empty.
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

        // If the query fails, rawResult stays empty and an empty list is returned.
        if (rawResult.size() > 0)
        {
            for (ContentValues row : rawResult)
            {

                // getAsLong returns null for a null column, so the list can hold null entries.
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
            // The row must be primary, with PRIMARY_TYPE one of the MbnType voice values and TYPE
            // one of the MbnType2 voice values. Both compare enum ordinals, so the order of those
            // enums must not change. db is neither opened nor closed here, and null is returned on
            // failure or when nothing matches.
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
                if (updateField)
                {
                    // When updateField is true and simNumber is null, the column is set to null.
                    values.put(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER.name(), simNumber);
                }
                String where = DatabaseTable.MbnColumns.MBN_ID + "=?";
                if (db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, where,
                        new String[]{String.valueOf(mbnId)}) > 0)
                {
                    db.setTransactionSuccessful();
                    success = true;
                    // The preference is written only after a successful update with a non-null
                    // number. It is set before endTransaction in the finally block commits.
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
        String whereClause = " WHERE CURRENT_MEMBER_ID=" + memberId;

        // Hidden or deleted contacts are still listed when their MEMBER_ID is in memberIds or
        // their STANDARD_ID is in contactIds. With both lists empty, only contacts that are
        // neither hidden nor deleted are returned.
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
        // The search narrows only DISPLAY_NAME, and the pattern is passed as a bind argument. A
        // null or empty searchStr applies no name filter.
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
        return new ArrayList<>();
    }
}
