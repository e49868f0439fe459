package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.log.LogHelper;
import app.model3.MetadataType;
import app.db.schema.DatabaseTable;
import app.util2.Pair2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access for the contacts table, scoped by the current member's id. Methods that obtain the
 * database themselves mostly release it in finally. Methods that receive a SQLiteDatabase leave
 * its lifetime to the caller.
 */
public class ContactDao extends DatabaseAccess
{
    public static final String TAG31;



    @NonNull
    public List<ContentValues> getContactsByPhoneNumber(long currentMemberId, String pattern, boolean insideContactList)
    {
        String phone;
        // Both spellings of the number are searched. "+4912" is also tried as "4912", and "4912"
        // as "+4912". replace() strips every '+', not only the leading one.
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
                // When insideContactList is false, hidden and deleted rows are filtered out; when
                // it is true, they are returned too.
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

        // An empty list covers both a missing database and a failed query.
        return new ArrayList<>();
    }

    /**
     * Uses the caller's database, does not release it and does not catch query errors. The CASE
     * expression always yields exactly one row holding 0 or 1.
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

    @Deprecated
    @NonNull
    public List<ContentValues> getContactsListForScheduledMsg(@Nullable String pattern, long currentMemberId, boolean isSecureOnly, @NonNull List<Long> idList) {
        SQLiteDatabase database = dbHelper.getDatabase();
        List<ContentValues> listForReturn = new ArrayList<>();

        String whereClauseAnd = " WHERE " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId + " AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=" + (isSecureOnly ? 1 : 0);
        // AND binds tighter than OR, so the group reads "visible row OR id in idList". Listed ids
        // come back even if they are hidden or deleted.
        String whereClauseOR = " AND (" + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0 AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0";

        if (!idList.isEmpty()) {
            // Secure lookups match listed ids against MEMBER_ID, standard ones against
            // STANDARD_ID.
            whereClauseOR += " OR " + (isSecureOnly ? DatabaseTable.MemberContactColumns.MEMBER_ID.name() : DatabaseTable.MemberContactColumns.STANDARD_ID.name()) + " IN (" + TextUtils.join(",", idList) + ")";
        }

        // The group is closed only after the optional OR, so the id list stays inside the
        // parentheses.
        whereClauseOR += ")";

        String where;
        // Stays null when there is no pattern, so the query runs without bind arguments.
        String[] patterns = null;

        if (pattern != null && !pattern.isEmpty()) {
            Pair2<String, String> likePair = BaseDao.buildLikeParts(pattern);

            where = whereClauseAnd + whereClauseOR + " AND (" + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + likePair.first;

            if (!isSecureOnly) {
                where += " OR " + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + likePair.first;
            }

            where += ")";

            // A single bind argument serves the LIKE fragment, including when it is appended a
            // second time for PHONE_NUMBER.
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

        return listForReturn;
    }


    public boolean isSecureContactVisibleInContactsList(long contactId, long currentMemberId) {
        boolean exists = false;
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor c = null;


        if (database != null) {
            try {
                // A match needs a secure row that is neither hidden nor deleted for this member.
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

    @Nullable
    public ArrayList<ContentValues> getDisplayNameAlternativeForContact(long contactId, boolean isSecure) {

        SQLiteDatabase database = dbHelper.getDatabase();
        // Secure contacts are matched on MEMBER_ID, standard ones on STANDARD_ID. The filter has
        // no current-member condition, so several rows may come back.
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

        // Null means no database or a failed query; no match gives an empty list instead.
        return null;
    }

    /**
     * Wraps hasStandardContact and releases the database it obtained.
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

    public boolean addOrUpdateAddressesMetadata(@NonNull ContactAddress address) {
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                // The write is committed only when it succeeds; otherwise endTransaction in
                // finally rolls it back. The early return in catch still runs finally.
                database.beginTransaction();

                ArrayList<ContactAddress> contactAddressList = new ArrayList<>();
                contactAddressList.add(address);
                // A positive member id marks a member; otherwise the standard contact id
                // identifies the owner.
                boolean isMember = address.getMemberId() > 0;
                long id = isMember ? address.getMemberId() : address.getStandardContactId();

                if (!isContactMetadataExists(database, address.getId(), id, isMember)) {
                    success = insertAddressInfos(database, contactAddressList);
                } else {
                    success = updateAddressInfo(database, contactAddressList);
                }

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
            // A missing database is reported as success.
            return true;
        }

        return success;
    }

    @Nullable
    public ArrayList<ContentValues> getDisplayNameForContact(long contactId, boolean isSecure) {

        SQLiteDatabase database = dbHelper.getDatabase();
        // Secure contacts are matched on MEMBER_ID, standard ones on STANDARD_ID. The filter has
        // no current-member condition, so several rows may come back.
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

        // Null means no database or a failed query; no match gives an empty list instead.
        return null;
    }

    /**
     * Counts every row for the contact, hidden and deleted ones included. The caller's database is
     * not released here.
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

    public boolean addOrUpdateInternetMetadata(@NonNull ContactInternet contactInternet){
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                // The write is committed only on success; endTransaction in finally rolls back any
                // other outcome.
                database.beginTransaction();

                ArrayList<ContactInternet> contactInternetList = new ArrayList<>();
                contactInternetList.add(contactInternet);
                // A positive member id marks a member; otherwise the standard contact id
                // identifies the owner.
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
            // A missing database is reported as success.
            return true;
        }

        return success;
    }

    @Nullable
    public ContentValues getExternalStandardContact(long standardContactId, long convId) {

        SQLiteDatabase database = dbHelper.getDatabase();
        if (database != null) {
            try {
                // Participant columns are aliased to contact column names, with MEMBER_ID fixed at
                // -1 and TYPE at the Standard ordinal. The row can then be read like a standard
                // contact row.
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

    public boolean isStandardContactHiddenOrDeleted(long stdContact, long currentMemberId) {

        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                // True when at least one row for this standard contact and member is hidden or
                // deleted.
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

        // Reached when there is no database, no result or a query error, so each of these reads as
        // "not hidden or deleted".
        return false;
    }

    public boolean addOrUpdateMBNInfo(@NonNull MbnInfo mbnInfo) {
        boolean success = false;
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                database.beginTransaction();

                ArrayList<MbnInfo> mbnInfos = new ArrayList<>();
                mbnInfos.add(mbnInfo);

                // The record is looked up by its id alone, with no owner in the check.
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
            // A missing database is reported as success.
            return true;
        }

        return success;
    }

    @NonNull
    public List<ContentValues> getHiddenContactsFromContactList(@NonNull String pattern, long currentMemberId) {

        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {

                // Only secure contacts that are hidden but not deleted are returned.
                String filter = "(" + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + " LIKE ? OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + " LIKE ?)"
                        + " AND " + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
                        " AND " + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=1" +
                        " AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=1" +
                        " AND " + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=" + 0;

                final String where = "SELECT * FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + filter;
                // The trimmed pattern is wrapped in % for a substring match. A % or _ typed by the
                // user still acts as a LIKE wildcard.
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

    public boolean isStandardStandardContactExternal(long standardContactId, long currentMemberId) {
        SQLiteDatabase database = dbHelper.getDatabase();
        if (database != null) {
            try {
                // The join to the conversation table is what scopes participants to the current
                // member.
                final String query = "SELECT " + DatabaseTable.ConversationParticipantColumns.IS_EXTERNAL_STANDARD.name() +
                        " FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " JOIN " + DatabaseTable.TABLE_CONVERSATION.name() + " ON " +
                        DatabaseTable.TABLE_PARTICIPANT.name() + "." + DatabaseTable.ConversationParticipantColumns.CONVERSATION_ID.name() + "=" +
                        DatabaseTable.TABLE_CONVERSATION.name() + "." + DatabaseTable.ConversationColumns.CONVERSATION_ID.name() +
                        " WHERE " + DatabaseTable.TABLE_PARTICIPANT.name() + "." + DatabaseTable.ConversationParticipantColumns.STANDARD_CONTACT_ID.name() + " =?  AND " +
                        DatabaseTable.TABLE_CONVERSATION.name() + "." + DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name() + " =? ";

                Cursor c = database.rawQuery(query, new String[]{String.valueOf(standardContactId), String.valueOf(currentMemberId)});

                ContentValues contentValues = BaseDao.cursorToSingleContentValues(c);
                // When the contact takes part in several conversations, only the single row the
                // helper returns decides the answer.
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
     * Works on the caller's database and opens no transaction of its own. Commit, rollback and
     * release are left to the caller.
     */
    public boolean addOrUpdateMBNInfos(@NonNull SQLiteDatabase database, @NonNull List<MbnInfo> mbnInfoList) {
        boolean success = true;

        try {

            for (MbnInfo mbnInfo : mbnInfoList) {
                ArrayList<MbnInfo> mbnInfos = new ArrayList<>();
                mbnInfos.add(mbnInfo);

                if (!isMbnRecordExists(database, mbnInfo.getId())) {
                    // & rather than && keeps the loop writing every item after one fails. An
                    // exception, though, stops the loop with earlier items already written.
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

    public boolean isTimeZonesTableEmpty() {
        // Starts at -1, so a missing database or a failed query reports "not empty".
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

    public boolean addOrUpdateAddressInfo(SQLiteDatabase database, @Nullable ArrayList<ContactAddress> addresses, long contactId, @Nullable Long currentMemberId) {

        // A null list changes nothing and reports success.
        if (addresses != null) {

            // The removals below work on this shallow copy, so the caller's list keeps all its
            // entries.
            ArrayList<ContactAddress> addressesToWorkWith = (ArrayList<ContactAddress>) addresses.clone();

            ArrayList<Long> emailProfileIds = getAllProfileIdsByMemberId(contactId, currentMemberId, MetadataType.Address.ordinal());

            if (database != null) {

                boolean resultUpdate = false;
                boolean resultInsert = false;

                try {

                    ArrayList<ContactAddress> cellsToUpdate = new ArrayList<>();
                    ArrayList<ContactAddress> cellsToInsert = new ArrayList<>();

                    HashMap<Long, ContactAddress> toRemove = new HashMap<>();

                    // Stored ids that match an incoming address are updated, stored ids left over
                    // are deleted, and incoming addresses left over are inserted. For example,
                    // stored [1, 2, 3] with incoming ids [2, 3, 9] updates 2 and 3, deletes 1 and
                    // inserts 9.
                    for (int i = 0; i < emailProfileIds.size(); i++) {
                        for (int j = 0; j < addressesToWorkWith.size(); j++) {
                            if (emailProfileIds.get(i).longValue() == addressesToWorkWith.get(j).getId()) {
                                cellsToUpdate.add(addressesToWorkWith.get(j));
                                // If two incoming addresses share an id, both are updated but the
                                // map keeps only the last. The earlier one stays in
                                // addressesToWorkWith and is inserted as well.
                                toRemove.put(emailProfileIds.get(i), addressesToWorkWith.get(j));
                            }
                        }
                    }

                    resultUpdate = updateAddressInfo(database, cellsToUpdate);

                    // clear lists
                    for (Map.Entry<Long, ContactAddress> entry : toRemove.entrySet()) {
                        Long key = entry.getKey();
                        ContactAddress contactAddress = entry.getValue();
                        // The key is a boxed Long, so List.remove(Object) runs and drops that id
                        // by value; an int key would remove by index instead.
                        emailProfileIds.remove(key);
                        addressesToWorkWith.remove(contactAddress);
                    }


                    //ids of profiles that should be deleted:
                    boolean isMember = currentMemberId == null || currentMemberId <= 0;
                    long owner = isMember ? contactId : currentMemberId;

                    for (int i = 0; i < emailProfileIds.size(); i++) {
                        // Any delete that affects zero rows turns the overall result false, but
                        // the remaining ids are still processed.
                        resultUpdate &= deleteMetadataInfoById(database, emailProfileIds.get(i), owner, isMember) > 0;
                    }

                    ArrayList<ContactAddress> cells = cellsToInsert;

                    for (ContactAddress cell : addressesToWorkWith) {
                        cells.add(cell);
                    }

                    resultInsert = insertAddressInfos(database, cells);

                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG31, null, "addOrUpdateAddressInfo", e);
                    return false;
                }

                // Non-short-circuit & is used, so the result is true only if both the update pass
                // and the insert pass succeeded.
                return resultUpdate & resultInsert;
            }
        }

        return true;
    }

    @NonNull
    public ArrayList<ContentValues> getListTimeZones(boolean withOrderByClause) {
        ArrayList<ContentValues> listForReturn = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getDatabase();

        if (database != null) {
            try {
                // With the flag set, rows come back sorted by offset; without it, their order is
                // left to SQLite.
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


}
