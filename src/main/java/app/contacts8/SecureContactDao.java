package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.PhoneNumberType;
import app.contact3.PhoneRecord;
import app.contact3.RelatedNumber;
import app.data2.ContentValuesMapper;
import app.data2.SqlTableAppender;
import app.log.LogHelper;
import app.audio.ExceptionLogger;
import ellelia.MbnRelatedNumber;
import app.model.MemberAccount;
import app.model.MemberPresence;
import app.image.NetComMigration;
import app.model3.AutoReply;
import app.model3.ContactNumber;
import na.MemberType;
import app.model3.MetadataType;
import app.presence.PresenceStatus;
import app.db.schema.DatabaseTable;
import app.util2.Pair2;
import app.phone.ListsDiff;
import app.phone.UtilExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every method reaches the database through dbHelper, a field this class does not declare and so
 * gets from SecureLineDb or one of its ancestors. Each public opener is paired with
 * dbHelper.closeDatabase() in a finally block, so an early return or an exception still releases
 * the handle.
 */
public class SecureContactDao extends SecureLineDb {
    /**
     * Passed as the first argument to every LogHelper and ExceptionLogger call in the class, so
     * all log lines from this DAO share one tag.
     */
    public static final String TAG = "u0";

    /**
     * Created lazily by getInstance and then reused. The field is public and not final, so code
     * outside the class can also read it directly or replace it.
     */
    public static SecureContactDao instance;

    /**
     * The body is empty. NullPointerException is unchecked, so the throws clause does not force
     * callers to catch anything.
     */
    public SecureContactDao() throws NullPointerException {
    }

    /**
     * The method is synchronized on the class, so two threads that find instance null at the same
     * moment still get a single shared object. Each later call returns that object without
     * creating another one.
     */
    public static synchronized SecureContactDao getInstance() {
        if (instance == null) {
            instance = new SecureContactDao();
        }

        return instance;
    }

    /**
     * Delegates to getInstance, so both accessors return the same singleton.
     */
    public static SecureContactDao getInstance17() {
        return getInstance();
    }

    /**
     * Delegates to getRingtone. The result holds RINGTONE_URI, RINGTONE_SOURCE and RINGTONE_NAME
     * for the member's account row, or null when no row matches, the database cannot be opened, or
     * the query throws.
     */
    @Nullable
    public ContentValues getMemberRingtone(long memberId) {
        return getRingtone(memberId);
    }

    /**
     * Delegates to getRingtones. On a database that cannot be opened or on a query that throws,
     * getRingtones returns null rather than an empty list, so callers must handle a null result.
     */
    public List<ContentValues> getMemberRingtones(@NonNull List<Long> memberIds) {
        return getRingtones(memberIds);
    }

    /**
     * Despite the name, this writes presence data: updateMemberPresence stores LAST_SEEN and
     * PRESENCE_STATUS from the given MemberPresence and returns true only if an account row
     * matched.
     */
    public boolean updateFavoriteStatusForContact(MemberPresence presence) {
        return updateMemberPresence(presence);
    }

    /**
     * Delegates to updatePresenceStatusFromThisDevice, which stores the enum's ordinal in
     * PRESENCE_STATUS. That ordinal is the form getOwnerPresenceStatus reads back.
     */
    public boolean updatePresenceStatus(long memberId, @NonNull PresenceStatus presenceStatus) {
        return updatePresenceStatusFromThisDevice(memberId, presenceStatus);
    }

    /** Updates the MBN rows matching where; the number of rows changed. */
    public int updateMbns(ContentValues values, String where, String[] whereArgs) {
        // The inherited updateRows takes the where clause before the values, which is the reverse
        // of SQLiteDatabase.update, so check the argument order when editing this call.
        return updateRows(DatabaseTable.TABLE_MBN_METADATA.name(), where, values, whereArgs);
    }

    /**
     * Builds one "url=<value>" entry for getMigrationDescription. A missing URL is concatenated as
     * the text "null", so one missing value does not break the snapshot.
     */
    public static String describeHistoryUrl(ContentValues values) {
        return "url=" + values.getAsString(DatabaseTable.AccountColumns.URL.name());
    }

    /**
     * Builds one "sipUrl=<value>" entry for the member-account part of the migration snapshot. A
     * null value prints as "null".
     */
    public static String describeSipUrl(ContentValues values) {
        return "sipUrl=" + values.getAsString(DatabaseTable.ContactInfoColumns.SIP_URL.name());
    }

    /**
     * ContentValues.getAsLong returns null when the column is absent or its value cannot be
     * converted, so callers filter the result through isValidId.
     */
    public static Long getPhoneIdFromValues(ContentValues values) {
        return values.getAsLong(DatabaseTable.MbnRelatedNumberColumns.PHONE_ID.name());
    }

    /**
     * Accepts only a present, strictly positive id. For example, null, 0 and -3 give false and 5
     * gives true, so unset or placeholder ids are dropped from id lists.
     */
    public static boolean isValidId(Long id) {
        return id != null && id > 0L;
    }

    /**
     * Unboxes id, so a null id would throw. syncMbnRelatedPhoneNumbers uses this test to find the
     * incoming item for an id reported as common to both lists.
     */
    public static boolean matchesPhoneId(Long id, MbnRelatedNumber item) {
        return item.getPhoneId() == id.longValue();
    }

    /**
     * Used as a method reference in syncMbnRelatedPhoneNumbers to wrap each X() related number
     * with the Landline type.
     */
    public static MbnRelatedNumber newLandlineNumber(RelatedNumber relatedNumber) {
        return new MbnRelatedNumber(relatedNumber, PhoneNumberType.Landline);
    }

    /**
     * Returns null when DOMAIN_ID is missing or null in the row. getDomainId skips such rows with
     * a nonNull filter.
     */
    public static Long getDomainIdFromValues(ContentValues values) {
        return values.getAsLong(DatabaseTable.ContactInfoColumns.DOMAIN_ID.name());
    }

    /**
     * Performs the same comparison as matchesPhoneId, testing item.getPhoneId() against id.
     * syncMbnRelatedPhoneNumbers uses it to pick the incoming item for an id reported as added.
     */
    public static boolean matchesDomainId(Long id, MbnRelatedNumber item) {
        return item.getPhoneId() == id.longValue();
    }

    /**
     * Used as a method reference in syncMbnRelatedPhoneNumbers to wrap each R() related number
     * with the SIMNumber type.
     */
    public static MbnRelatedNumber newSimNumber(RelatedNumber relatedNumber) {
        return new MbnRelatedNumber(relatedNumber, PhoneNumberType.SIMNumber);
    }

    /**
     * Used when mapping getAllSecureMemberAccountIds rows, where isValidId then drops null or
     * non-positive member ids.
     */
    public static Long getMemberIdFromValues(ContentValues values) {
        return values.getAsLong(DatabaseTable.ContactInfoColumns.MEMBER_ID.name());
    }

    /**
     * Returns the automatic-reply row for the member, or null when there is no row, the database
     * cannot be opened, or the query throws. memberId is a long concatenated into the SQL text, so
     * the text can only hold digits and a sign.
     */
    @Nullable
    public ContentValues getAutoReply(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " +
                        DatabaseTable.TABLE_AUTOMATIC_REPLIES.name() +
                        " WHERE " + DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAutoReply", e);
            } finally {
                // Runs even after the return inside try, so the handle is released on success, on
                // failure and on the null-result path.
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Sets or clears the disclaimer inside a transaction. It returns true when a row matched,
     * false when none matched or an exception occurred, and true without writing anything when
     * openDatabase yields null.
     */
    public boolean updateDisclaimerText(long memberId, @Nullable String disclaimerText) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean success = true;
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // A null text is written as SQL NULL rather than left out of the values, so
                // passing null clears any previously stored disclaimer.
                if (disclaimerText != null) {
                    values.put(DatabaseTable.ContactInfoColumns.DISCLAIMER_TEXT.name(),
                            disclaimerText);
                } else {
                    values.putNull(DatabaseTable.ContactInfoColumns.DISCLAIMER_TEXT.name());
                }
                int affectedRows = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values,
                        DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?",
                        new String[]{String.valueOf(memberId)});
                // With no account row for memberId the transaction is never marked successful.
                // endTransaction in the finally block then rolls back, and the method reports
                // false.
                success = affectedRows > 0;
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateDisclaimerText", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return success;
        }

        // Reached only when no database handle was obtained. The caller gets true even though
        // nothing was written.
        return true;
    }

    /**
     * Reads only the disclaimer column of the member's account row. The result is null when no row
     * matches, the stored value is NULL, or the query fails.
     */
    @Nullable
    public String getDisclaimerText(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.DISCLAIMER_TEXT;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                return values != null ? values.getAsString(column.name()) : null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getDisclaimerText", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Overwrites an existing account row keyed by the D() value and reconciles four metadata lists
     * for that same key, all on the caller's db and inside the caller's transaction. Metadata
     * results are only logged. The boolean result reflects only the final row update, which is
     * true when at least one row matched.
     */
    public final boolean updateMemberAccountInfo(SQLiteDatabase db, MemberAccount content) {
        ContentValues values = new ContentValues();

        values.put(DatabaseTable.ContactInfoColumns.MEMBER_ID.name(), content.D());
        values.put(DatabaseTable.ContactInfoColumns.CREATED_TIME.name(), content.k());
        values.put(DatabaseTable.ContactInfoColumns.MEMBER_TYPE.name(), content.S());
        values.put(DatabaseTable.ContactInfoColumns.FIRST_NAME.name(), content.r());
        values.put(DatabaseTable.ContactInfoColumns.LAST_NAME.name(), content.w());
        values.put(DatabaseTable.ContactInfoColumns.GLOBAL_ID.name(), content.s());
        // DOMAIN_ID is written only when p() is positive. A zero or negative value leaves the
        // stored domain id unchanged instead of overwriting it, which keeps a domain id set
        // earlier through updateDomainId.
        if (content.p() > 0) {
            values.put(DatabaseTable.ContactInfoColumns.DOMAIN_ID.name(), content.p());
        }
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_ID.name(), content.F());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION.name(), content.E());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_URL.name(), content.H());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_SQUARE.name(),
                content.G());

        // a missing logo URL also clears the stored logo image
        if (content.H() == null || content.H().isBlank()) {
            values.putNull(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_IMG.name());
        }

        // The square logo image follows the same rule. Because isBlank also treats whitespace-only
        // text as missing, a G() value of "   " clears ORGANIZATION_LOGO_SQUARE_IMG.
        if (content.G() == null || content.G().isBlank()) {
            values.putNull(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_SQUARE_IMG.name());
        }

        values.put(DatabaseTable.ContactInfoColumns.TITLE.name(), content.R());
        values.put(DatabaseTable.ContactInfoColumns.EMAIL.name(), content.q());
        values.put(DatabaseTable.ContactInfoColumns.PHONE_NUMBER.name(), content.J());
        values.put(DatabaseTable.ContactInfoColumns.ZIP_CODE.name(), content.T());
        values.put(DatabaseTable.ContactInfoColumns.LOCATION_ID.name(), content.B());
        values.put(DatabaseTable.ContactInfoColumns.TIME_ZONE.name(), content.Q());
        values.put(DatabaseTable.ContactInfoColumns.THUMBNAIL.name(), content.P());
        values.put(DatabaseTable.ContactInfoColumns.LAST_ACTIVITY.name(), content.u());
        values.put(DatabaseTable.ContactInfoColumns.LAST_UPDATE.name(), content.z());
        values.put(DatabaseTable.ContactInfoColumns.SIP_PROTOCOL.name(), content.M());
        values.put(DatabaseTable.ContactInfoColumns.SIP_URL.name(), content.N());
        values.put(DatabaseTable.ContactInfoColumns.SIP_PORT.name(), content.L());
        values.put(DatabaseTable.ContactInfoColumns.PRESENCE_STATUS.name(), content.K());
        values.put(DatabaseTable.ContactInfoColumns.LAST_SEEN.name(), content.x());
        values.put(DatabaseTable.ContactInfoColumns.STATUS_MESSAGE.name(), content.O());
        values.put(DatabaseTable.ContactInfoColumns.DISCLAIMER_TEXT.name(), content.o());

        // contact's address
        boolean addressStatus = addOrUpdateAddressInfo(db, content.j(), content.D());
        // A false status here does not stop the account update. Each metadata sync is logged at
        // debug level and its result is dropped, so a partial metadata write can still be
        // committed with the account row.
        if (!addressStatus) LogHelper.debugCategorized(TAG, null, "updateAddressInfo not updated or list from response = null");
        // contact's MBN
        boolean mbnStatus = addOrUpdateMbnInfo(db, content.C(), content.D());
        if (!mbnStatus) LogHelper.debugCategorized(TAG, null, "updateMBNInfo not updated or list from response = null");
        // contact's phone
        boolean phoneStatus = addOrUpdatePhoneInfo(db, content.I(), content.D());
        if (!phoneStatus) LogHelper.debugCategorized(TAG, null, "updatePhoneInfo not updated or list from response = null");
        // contact's internet
        boolean internetStatus = addOrUpdateInternetInfo(db, content.t(), content.D());
        if (!internetStatus) LogHelper.debugCategorized(TAG, null, "updateInternetInfo not updated or list from response = null");

        // The account row is matched on MEMBER_ID alone and bound as a parameter, using the same
        // D() value that keyed the metadata syncs above.
        String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";

        int rowsAffected = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), values,
                whereClause, new String[]{String.valueOf(content.D())});
        // Zero matched rows returns false, and addOrUpdateMemberAccounts then stops its loop and
        // leaves its whole transaction uncommitted.
        return rowsAffected > 0;
    }

    /**
     * Inserts a new account row with the same column mapping as updateMemberAccountInfo, except
     * that the logo image columns are never touched. Metadata for the D() key is reconciled first,
     * on the caller's db and inside the caller's transaction.
     */
    public boolean insertMemberAccount(SQLiteDatabase db, MemberAccount content) {
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.ContactInfoColumns.MEMBER_ID.name(), content.D());
        values.put(DatabaseTable.ContactInfoColumns.CREATED_TIME.name(), content.k());
        values.put(DatabaseTable.ContactInfoColumns.MEMBER_TYPE.name(), content.S());
        values.put(DatabaseTable.ContactInfoColumns.FIRST_NAME.name(), content.r());
        values.put(DatabaseTable.ContactInfoColumns.LAST_NAME.name(), content.w());
        values.put(DatabaseTable.ContactInfoColumns.GLOBAL_ID.name(), content.s());
        // DOMAIN_ID is left out when p() is zero or negative, so the new row gets the column's
        // default.
        if (content.p() > 0L) {
            values.put(DatabaseTable.ContactInfoColumns.DOMAIN_ID.name(), content.p());
        }
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_ID.name(), content.F());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION.name(), content.E());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_URL.name(), content.H());
        values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_SQUARE.name(), content.G());
        values.put(DatabaseTable.ContactInfoColumns.TITLE.name(), content.R());
        values.put(DatabaseTable.ContactInfoColumns.EMAIL.name(), content.q());
        values.put(DatabaseTable.ContactInfoColumns.PHONE_NUMBER.name(), content.J());
        values.put(DatabaseTable.ContactInfoColumns.ZIP_CODE.name(), content.T());
        values.put(DatabaseTable.ContactInfoColumns.LOCATION_ID.name(), content.B());
        values.put(DatabaseTable.ContactInfoColumns.TIME_ZONE.name(), content.Q());
        values.put(DatabaseTable.ContactInfoColumns.THUMBNAIL.name(), content.P());
        values.put(DatabaseTable.ContactInfoColumns.LAST_ACTIVITY.name(), content.u());
        values.put(DatabaseTable.ContactInfoColumns.LAST_UPDATE.name(), content.z());
        values.put(DatabaseTable.ContactInfoColumns.SIP_PROTOCOL.name(), content.M());
        values.put(DatabaseTable.ContactInfoColumns.SIP_URL.name(), content.N());
        values.put(DatabaseTable.ContactInfoColumns.SIP_PORT.name(), content.L());
        values.put(DatabaseTable.ContactInfoColumns.PRESENCE_STATUS.name(), content.K());
        values.put(DatabaseTable.ContactInfoColumns.LAST_SEEN.name(), content.x());
        values.put(DatabaseTable.ContactInfoColumns.STATUS_MESSAGE.name(), content.O());
        values.put(DatabaseTable.ContactInfoColumns.DISCLAIMER_TEXT.name(), content.o());

        // all different metadata for contact
        // contact's address
        boolean addressStatus = addOrUpdateAddressInfo(db, content.j(), content.D());
        // As in the update path, metadata failures are logged and do not prevent the account row
        // insert or change the returned value.
        if (!addressStatus) LogHelper.debugCategorized(TAG, null, "insertAddressInfo not updated or list from response = null");
        // contact's MBN
        boolean mbnStatus = addOrUpdateMbnInfo(db, content.C(), content.D());
        if (!mbnStatus) LogHelper.debugCategorized(TAG, null, "insertMBNInfo not updated or list from response = null");
        // contact's phone
        boolean phoneStatus = addOrUpdatePhoneInfo(db, content.I(), content.D());
        if (!phoneStatus) LogHelper.debugCategorized(TAG, null, "insertPhoneInfo not updated or list from response = null");
        // contact's internet
        boolean internetStatus = addOrUpdateInternetInfo(db, content.t(), content.D());
        if (!internetStatus) LogHelper.debugCategorized(TAG, null, "insertInternetInfo not updated or list from response = null");

        // SQLiteDatabase.insert returns -1 on failure, so only that value is reported as false. A
        // duplicate key on an existing row would surface here.
        long result = db.insert(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), null, values);
        return result != -1;
    }

    /**
     * Reconciles the member's stored Address metadata with the incoming list. A null list means
     * nothing was sent, so the method returns true without reading or writing. With a list, stored
     * ids that match an incoming id are updated, unmatched stored ids are deleted, and unmatched
     * incoming items are inserted. For example, stored ids {10, 11} and incoming ids {11, 12} give
     * an update of 11, a delete of 10 and an insert of 12.
     */
    public boolean addOrUpdateAddressInfo(@Nullable SQLiteDatabase db, @Nullable List<ContactAddress> list, long memberId) {
        if (list != null) {
            // The list is copied because matched items are removed from it below, which would
            // otherwise change the caller's list.
            ArrayList<ContactAddress> listAddress = new ArrayList<>(list);
            // Loaded before the db null check and through getAllMetadataInfoIdByMemberId, which
            // opens and closes its own dbHelper handle rather than using db.
            ArrayList<Long> listMetadataIds = getAllMetadataInfoIdByMemberId(memberId, MetadataType.Address.ordinal());
            // With a null db nothing is written and the method falls through to return true.
            if (db != null) {
                try {
                    ArrayList<ContactAddress> listContactsToUpdate = new ArrayList<>();
                    ArrayList<ContactAddress> listContactsToInsert = new ArrayList<>();
                    HashMap<Long, ContactAddress> hashMap = new HashMap<>();

                    // Each stored id is compared with every incoming address by the address's
                    // metadata id. This nested scan costs stored-count times incoming-count
                    // comparisons.
                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        for (int j = 0; j < listAddress.size(); j++) {
                            if (listMetadataIds.get(i) == listAddress.get(j).s()) {
                                listContactsToUpdate.add(listAddress.get(j));
                                hashMap.put(listMetadataIds.get(i), listAddress.get(j));
                            }
                        }
                    }

                    // An empty update list returns true, because a size of 0 equals a counter of
                    // 0.
                    boolean updated = updateAddressInfoSecure(db, listContactsToUpdate);

                    // remove all unused records from db
                    for (Map.Entry<Long, ContactAddress> entry : hashMap.entrySet()) {
                        Long key = entry.getKey();
                        ContactAddress value = entry.getValue();
                        // key is a boxed Long, so ArrayList.remove(Object) runs and removes the id
                        // by value. A call with an int would remove by index instead.
                        listMetadataIds.remove(key);
                        // Removes the first element that is equal to the matched address, leaving
                        // only the unmatched incoming items to be inserted later.
                        listAddress.remove(value);
                    }
                    // Whatever remains in listMetadataIds is stored but absent from the response,
                    // so each such id is deleted on the caller's db.
                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        int rowsDeleted = deleteMetadataByIds(db, listMetadataIds.get(i), memberId);
                        // Since > binds tighter than &, this is updated & (rowsDeleted > 0). The
                        // non-short-circuit & still runs every delete, and any delete that removed
                        // nothing turns the combined status false.
                        updated = updated & rowsDeleted > 0;
                    }

                    // add all other records into db
                    listContactsToInsert.addAll(listAddress);
                    // Inserts the leftover incoming addresses. An empty remainder still counts as
                    // success.
                    boolean inserted = insertAddressInfoSecure(db, listContactsToInsert);

                    // True only when every matched row was updated, every stale row was deleted
                    // and every new row was inserted. Callers treat a false result as a logged
                    // warning.
                    return inserted & updated;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "addOrUpdateAddressInfo", e);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Follows the same update, delete and insert reconciliation as addOrUpdateAddressInfo, but for
     * Internet metadata and the Internet type ordinal. Null list means true with no changes, and a
     * null db writes nothing.
     */
    public boolean addOrUpdateInternetInfo(@Nullable SQLiteDatabase db, @Nullable List<ContactInternet> list, long memberId) {
        if (list != null) {
            ArrayList<ContactInternet> listInternet = new ArrayList<>(list);
            ArrayList<Long> listMetadataIds = getAllMetadataInfoIdByMemberId(memberId, MetadataType.Internet.ordinal());
            if (db != null) {
                try {
                    ArrayList<ContactInternet> listContactsToUpdate = new ArrayList<>();
                    ArrayList<ContactInternet> listContactsToInsert = new ArrayList<>();
                    HashMap<Long, ContactInternet> hashMap = new HashMap<>();

                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        for (int j = 0; j < listInternet.size(); j++) {
                            // Pairs each stored metadata id with the incoming item whose s() value
                            // equals it. Every match is added both to the update list and to the
                            // map used for the removals below.
                            if (listMetadataIds.get(i) == listInternet.get(j).s()) {
                                listContactsToUpdate.add(listInternet.get(j));
                                hashMap.put(listMetadataIds.get(i), listInternet.get(j));
                            }
                        }
                    }

                    boolean updated = updateInternetInfoSecure(db, listContactsToUpdate);

                    // remove all unused records from db
                    for (Map.Entry<Long, ContactInternet> entry : hashMap.entrySet()) {
                        Long key = entry.getKey();
                        ContactInternet value = entry.getValue();
                        // Removes by value because key is a Long, leaving only stored ids that
                        // have no incoming match.
                        listMetadataIds.remove(key);
                        listInternet.remove(value);
                    }
                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        int rowsDeleted = deleteMetadataByIds(db, listMetadataIds.get(i), memberId);
                        updated = updated & rowsDeleted > 0;
                    }

                    // add all other records into db
                    listContactsToInsert.addAll(listInternet);
                    boolean inserted = insertInternetInfoSecure(db, listContactsToInsert);

                    // Combines the update and delete status with the insert status. Exceptions are
                    // caught above and reported as false.
                    return inserted & updated;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "addOrUpdateMBN", e);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reconciles the member's MBN rows. Unlike the metadata variants, this one needs both list and
     * db to be non-null before it does anything and otherwise returns true. Stored MBNs come from
     * getAllMbnByMemberId on the same db. Matched and already-present MBNs are updated, stale
     * stored MBNs are deleted together with their provision records and related numbers, and the
     * rest are inserted.
     */
    public boolean addOrUpdateMbnInfo(@Nullable SQLiteDatabase db, @Nullable List<MbnInfo> list,
                                      long memberId) {
        if (list != null && db != null) {
            try {
                // The copy is mutated below by removing matched items, which keeps the caller's
                // list intact.
                ArrayList<MbnInfo> listMbn = new ArrayList<>(list);
                List<ContactNumber> listMbnDb = getAllMbnByMemberId(db, memberId);
                ArrayList<MbnInfo> listMbnToUpdate = new ArrayList<>();
                ArrayList<MbnInfo> listMbnToInsert = new ArrayList<>();
                ArrayList<ContactNumber> listMbnToDelete = new ArrayList<>();
                HashMap<Long, MbnInfo> hashMap = new HashMap<>();

                // A stored entry and an incoming one match when the stored o() value equals the
                // incoming K() value. Each match is queued for update and recorded in the map
                // under that value.
                for (int i = 0; i < listMbnDb.size(); i++) {
                    for (int j = 0; j < listMbn.size(); j++) {
                        boolean isEqual = listMbnDb.get(i).o() == listMbn.get(j).K();
                        if (isEqual) {
                            listMbnToUpdate.add(listMbn.get(j));
                            hashMap.put(listMbnDb.get(i).o(), listMbn.get(j));
                        }
                    }
                }

                // MBNs already stored in the db are updated as well
                for (MbnInfo mbnAsResponse : listMbn) {
                    long idToUpdate = mbnAsResponse.K();
                    // isMbnAlreadyExists searches the whole MBN table without a member filter, so
                    // an incoming MBN stored under any member is updated here instead of inserted.
                    // The contains check, which relies on MbnInfo.equals, keeps an item already
                    // matched above from being queued twice.
                    if (isMbnAlreadyExists(db, idToUpdate) && !listMbnToUpdate.contains(mbnAsResponse)) {
                        listMbnToUpdate.add(mbnAsResponse);
                        hashMap.put(idToUpdate, mbnAsResponse);
                    }
                }

                // updateMbnInfoSecure also runs syncMbnRelatedPhoneNumbers, so related numbers of
                // the updated MBNs are reconciled in this step.
                boolean updated = updateMbnInfoSecure(db, listMbnToUpdate);

                // remove all unused records from db
                for (Map.Entry<Long, MbnInfo> entry : hashMap.entrySet()) {
                    Long key = entry.getKey();
                    MbnInfo value = entry.getValue();
                    // Only the first stored entry with this key is removed. The break also stops
                    // the loop before the shifted indexes could skip an element.
                    for (int i = 0; i < listMbnDb.size(); i++) {
                        if (listMbnDb.get(i).o() == key.longValue()) {
                            listMbnDb.remove(i);
                            break;
                        }
                    }
                    // Drops the matched incoming MBN so that only unmatched ones remain for
                    // insertion.
                    listMbn.remove(value);
                }

                // What is left in listMbnDb is stored for this member but missing from the
                // response, so every such MBN is deleted.
                listMbnToDelete.addAll(listMbnDb);
                for (int i = 0; i < listMbnToDelete.size(); i++) {
                    int rowsDeleted = deleteMbnMetadata(db, listMbnToDelete.get(i).o());
                    // Precedence makes this updated & (rowsDeleted > 0). A stale MBN whose row was
                    // not found turns the status false, but the loop still goes on to clean up
                    // every other one.
                    updated = updated & rowsDeleted > 0;
                    ProvisionChannelPhoneNumberStore numberStore = ProvisionChannelPhoneNumberStore.INSTANCE;
                    String targetPhoneNumber = listMbnToDelete.get(i).n();
                    // Deletes the provision records tied to the stale MBN's n() value, on the same
                    // db so that they share the caller's transaction.
                    numberStore.deleteRecordsForPhoneNumber(db, targetPhoneNumber);
                    // Deletes every related number stored under the stale MBN's o() value, so no
                    // related rows remain for a deleted MBN.
                    deleteAllMbnRelatedPhoneNumbers(db, listMbnToDelete.get(i).o());
                }

                // add all other records into db
                listMbnToInsert.addAll(listMbn);
                // insertMbnInfoSecure also calls syncMbnRelatedPhoneNumbers, so the new MBNs get
                // their related numbers in the same transaction.
                boolean inserted = insertMbnInfoSecure(db, listMbnToInsert);

                // Both flags are always computed before this point, so the non-short-circuit &
                // only combines them.
                return inserted & updated;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateMBN", e);
                return false;
            }
        }

        // Reached when list or db is null, in which case nothing was read or written.
        return true;
    }

    /**
     * Performs the same reconciliation as addOrUpdateAddressInfo for Phone metadata, pairing
     * stored metadata ids with each PhoneRecord's k() value.
     */
    public boolean addOrUpdatePhoneInfo(@Nullable SQLiteDatabase db, @Nullable List<PhoneRecord> list, long memberId) {
        if (list != null) {
            ArrayList<PhoneRecord> listPhone = new ArrayList<>(list);
            ArrayList<Long> listMetadataIds = getAllMetadataInfoIdByMemberId(memberId, MetadataType.Phone.ordinal());
            if (db != null) {
                try {
                    ArrayList<PhoneRecord> listContactsToUpdate = new ArrayList<>();
                    ArrayList<PhoneRecord> listContactsToInsert = new ArrayList<>();
                    HashMap<Long, PhoneRecord> hashMap = new HashMap<>();

                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        for (int j = 0; j < listPhone.size(); j++) {
                            // Each match goes into the update list and into the map keyed by the
                            // stored id, which drives the removals below.
                            if (listMetadataIds.get(i) == listPhone.get(j).k()) {
                                listContactsToUpdate.add(listPhone.get(j));
                                hashMap.put(listMetadataIds.get(i), listPhone.get(j));
                            }
                        }
                    }

                    // updatePhoneInfoSecure matches rows on metadata id, member id and the Phone
                    // type ordinal, so a row stored with another type counts as not updated.
                    boolean updated = updatePhoneInfoSecure(db, listContactsToUpdate);

                    // remove all unused records from db
                    for (Map.Entry<Long, PhoneRecord> entry : hashMap.entrySet()) {
                        Long key = entry.getKey();
                        PhoneRecord value = entry.getValue();
                        // Removes by value because key is a Long. The ids left afterwards are
                        // deleted in the next loop.
                        listMetadataIds.remove(key);
                        listPhone.remove(value);
                    }
                    for (int i = 0; i < listMetadataIds.size(); i++) {
                        int rowsDeleted = deleteMetadataByIds(db, listMetadataIds.get(i), memberId);
                        updated = updated & rowsDeleted > 0;
                    }

                    // add all other records into db
                    listContactsToInsert.addAll(listPhone);
                    // Inserts the unmatched incoming phone records. The result is combined with
                    // the update and delete status on the next line.
                    boolean inserted = insertPhoneInfoSecure(db, listContactsToInsert);

                    return inserted & updated;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "addOrUpdateAddressInfo", e);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the METADATA_ID of every contact-metadata row for the member and the given type,
     * where type is a MetadataType ordinal. The result is an empty list when there are no rows,
     * the database cannot be opened, or the query fails.
     */
    public final ArrayList<Long> getAllMetadataInfoIdByMemberId(long memberId, int type) {
        ArrayList<ContentValues> listMetadata = new ArrayList<>();
        ArrayList<Long> listMetadataIds = new ArrayList<>();
        // Opens and closes its own handle from dbHelper, independent of any db the caller holds,
        // including inside the reconciliation methods.
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " +
                        DatabaseTable.TABLE_CONTACTS_METADATA.name() +
                        " WHERE " + DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() +
                        " = " + memberId +
                        " AND " + DatabaseTable.ContactMetadataColumns.TYPE.name() +
                        " = " + type;
                Cursor cursor = db.rawQuery(query, null);
                listMetadata = BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllMetadataInfoIdByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        // Runs after the handle is closed and works only on the ContentValues copies. When the
        // query was skipped or failed, listMetadata is still the empty list and the result is
        // empty.
        for (ContentValues metadata : listMetadata) {
            listMetadataIds.add(metadata.getAsLong(DatabaseTable.ContactMetadataColumns.METADATA_ID.name()));
        }

        return listMetadataIds;
    }

    /**
     * Inserts each address as its own contact-metadata row. A failed insert is logged and counted
     * as a miss instead of aborting the loop. The result is true only when every item was
     * inserted, so a null list gives false and an empty list gives true. For example, with 3 items
     * and one failure the counter is 2, not 3, and the result is false. Rows already inserted stay
     * unless the caller's transaction is left uncommitted.
     */
    public boolean insertAddressInfoSecure(SQLiteDatabase db, ArrayList<ContactAddress> list) {
        int couterForResultsOfInserting = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final ContactAddress address = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), address.s());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), address.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), address.r());
                // STANDARD_CONTACT_ID is always written as -1 on this path, and the other metadata
                // insert and update methods write the same fixed value.
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), address.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), address.t());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), address.q());

                try {
                    long insertResult = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null,
                            contentValues);
                    // Only -1 marks a failed insert. Any other row id counts toward the success
                    // total.
                    if (insertResult != -1) {
                        ++couterForResultsOfInserting;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertAddressInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfInserting;
    }

    /**
     * Mirrors insertAddressInfoSecure for ContactInternet items, with the same column mapping and
     * the same rule that the result is true only when all items were inserted.
     */
    public boolean insertInternetInfoSecure(SQLiteDatabase db, ArrayList<ContactInternet> list) {
        int couterForResultsOfInserting = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final ContactInternet address = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), address.s());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), address.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), address.r());
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), address.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), address.t());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), address.q());

                try {
                    long insertResult = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null,
                            contentValues);
                    if (insertResult != -1) {
                        ++couterForResultsOfInserting;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertInternetInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfInserting;
    }

    /**
     * Inserts each MBN row with its full column set and counts each insert that did not return -1.
     * The result is true only when every item was inserted, so a null list gives false and an
     * empty list gives true.
     */
    public boolean insertMbnInfoSecure(SQLiteDatabase db, ArrayList<MbnInfo> list) {
        int couterForResultsOfInserting = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final MbnInfo mbn = list.get(i);

                contentValues.put(DatabaseTable.MbnColumns.MBN_ID.name(), mbn.K());
                contentValues.put(DatabaseTable.MbnColumns.CREATED_TIME.name(), mbn.I());
                contentValues.put(DatabaseTable.MbnColumns.MEMBER_ID.name(), mbn.O());
                contentValues.put(DatabaseTable.MbnColumns.TYPE.name(), mbn.M());
                contentValues.put(DatabaseTable.MbnColumns.MBN.name(), mbn.L());
                contentValues.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbn.F());
                contentValues.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbn.E());
                contentValues.put(DatabaseTable.MbnColumns.NOTES.name(), mbn.P());
                contentValues.put(DatabaseTable.MbnColumns.IS_DELETED.name(), mbn.Z());
                // Booleans are stored as 1 or 0, matching the integer checks used elsewhere, such
                // as SIM_PHONE_NUMBER_VERIFIED=1.
                contentValues.put(DatabaseTable.MbnColumns.IS_PRIMARY.name(),
                        mbn.b0() ? 1 : 0);
                contentValues.put(DatabaseTable.MbnColumns.PRIMARY_TYPE.name(), mbn.T());
                // A null G() value is stored as 0 rather than NULL.
                contentValues.put(DatabaseTable.MbnColumns.DELETED_TIME.name(),
                        mbn.G() == null ? 0L : mbn.G().longValue());
                contentValues.put(DatabaseTable.MbnColumns.ORGANIZATION.name(), mbn.Q());
                contentValues.put(DatabaseTable.MbnColumns.VENDOR_ID.name(), mbn.Y());
                contentValues.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), mbn.V());
                contentValues.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), mbn.U());
                contentValues.put(DatabaseTable.MbnColumns.IS_DISABLED.name(),
                        mbn.a0() ? 1 : 0);
                try {
                    long insertResult = db.insert(DatabaseTable.TABLE_MBN_METADATA.name(), null,
                            contentValues);
                    if (insertResult != -1) {
                        ++couterForResultsOfInserting;
                    }

                    // Runs once per item and covers every MBN in the list each time, so with 3
                    // MBNs the related numbers are reconciled 3 times. The first pass happens
                    // before the later MBN rows exist. When the insert throws, the sync for that
                    // iteration is skipped.
                    syncMbnRelatedPhoneNumbers(db, list);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertMBNInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfInserting;
    }

    /**
     * Updates each address row matched on its metadata id, its member id and the Address type
     * ordinal. The counter adds up affected rows, and the result is true only when the total
     * equals the list size. For example, 2 items where one matches no row give 1 against 2, which
     * is false. A null list gives false and an empty list gives true.
     */
    public boolean updateAddressInfoSecure(SQLiteDatabase db, ArrayList<ContactAddress> list) {
        int couterForResultsOfUpdating = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final ContactAddress address = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(),
                        address.s());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(),
                        address.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(),
                        address.r());
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), address.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), address.t());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(),
                        address.q());

                // The where clause pins TYPE to the Address ordinal, while the values still write
                // the item's own TYPE. An item with another type value therefore only updates a
                // row that is currently stored as Address.
                final String whereClause = DatabaseTable.ContactMetadataColumns.METADATA_ID.name() +
                        "=? AND " +
                        DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=? AND " +
                        DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";

                try {
                    int updateResult = db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), contentValues,
                            whereClause, new String[]{String.valueOf(address.s()),
                                    String.valueOf(address.r()),
                                    String.valueOf(MetadataType.Address.ordinal())});
                    // Each update adds the number of rows it changed, so a row that does not match
                    // adds 0 and lowers the total below the list size.
                    couterForResultsOfUpdating += updateResult;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "updateAddressInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfUpdating;
    }

    /**
     * Mirrors updateAddressInfoSecure for ContactInternet items, with TYPE in the where clause
     * pinned to the Internet ordinal.
     */
    public boolean updateInternetInfoSecure(SQLiteDatabase db, ArrayList<ContactInternet> list) {
        int couterForResultsOfUpdating = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final ContactInternet address = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(),
                        address.s());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(),
                        address.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(),
                        address.r());
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), address.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), address.t());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(),
                        address.q());

                final String whereClause = DatabaseTable.ContactMetadataColumns.METADATA_ID.name() +
                        "=? AND " +
                        DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=? AND " +
                        DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
                try {
                    int updateResult = db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), contentValues,
                            whereClause,
                            new String[]{String.valueOf(address.s()),
                                    String.valueOf(address.r()),
                                    String.valueOf(MetadataType.Internet.ordinal())});
                    couterForResultsOfUpdating += updateResult;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "updateInternetInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfUpdating;
    }

    /**
     * Updates each MBN row by MBN_ID with the full column set. The result is true only when the
     * number of changed rows equals the list size, so a null list gives false and an empty list
     * gives true.
     */
    public boolean updateMbnInfoSecure(SQLiteDatabase db, ArrayList<MbnInfo> list) {
        int couterForResultsOfUpdating = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final MbnInfo mbn = list.get(i);

                contentValues.put(DatabaseTable.MbnColumns.MBN_ID.name(), mbn.K());
                contentValues.put(DatabaseTable.MbnColumns.CREATED_TIME.name(), mbn.I());
                contentValues.put(DatabaseTable.MbnColumns.MEMBER_ID.name(), mbn.O());
                contentValues.put(DatabaseTable.MbnColumns.TYPE.name(), mbn.M());
                contentValues.put(DatabaseTable.MbnColumns.MBN.name(), mbn.L());
                contentValues.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbn.F());
                contentValues.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbn.E());
                contentValues.put(DatabaseTable.MbnColumns.NOTES.name(), mbn.P());
                contentValues.put(DatabaseTable.MbnColumns.IS_DELETED.name(), mbn.Z());
                contentValues.put(DatabaseTable.MbnColumns.IS_PRIMARY.name(),
                        mbn.b0() ? 1 : 0);
                contentValues.put(DatabaseTable.MbnColumns.PRIMARY_TYPE.name(), mbn.T());
                contentValues.put(DatabaseTable.MbnColumns.DELETED_TIME.name(),
                        mbn.G() == null ? 0L : mbn.G().longValue());
                contentValues.put(DatabaseTable.MbnColumns.ORGANIZATION.name(), mbn.Q());
                contentValues.put(DatabaseTable.MbnColumns.VENDOR_ID.name(), mbn.Y());
                contentValues.put(DatabaseTable.MbnColumns.IS_DISABLED.name(),
                        mbn.a0() ? 1 : 0);
                contentValues.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), mbn.V());
                contentValues.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), mbn.U());

                // The constant is concatenated directly, so the column text comes from its
                // toString() rather than from name() as in the other where clauses.
                final String whereClause = DatabaseTable.MbnColumns.MBN_ID + "=?";

                try {
                    couterForResultsOfUpdating += db.update(DatabaseTable.TABLE_MBN_METADATA.name(), contentValues,
                            whereClause, new String[]{String.valueOf(mbn.K())});
                    // Reconciles related numbers for the whole list on every iteration, the same
                    // way insertMbnInfoSecure does. When the update throws, the sync for that
                    // iteration is skipped.
                    syncMbnRelatedPhoneNumbers(db, list);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "updateMBNInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfUpdating;
    }

    /**
     * Updates each phone row matched on its k() value, its j() value and the Phone type ordinal.
     * The PhoneRecord accessors used for each column differ from the address ones, so check them
     * when editing this mapping.
     */
    public boolean updatePhoneInfoSecure(SQLiteDatabase db, ArrayList<PhoneRecord> list) {
        int couterForResultsOfUpdating = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final PhoneRecord address = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(),
                        address.k());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(),
                        address.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(),
                        address.j());
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), address.q());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), address.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(),
                        address.r());

                // Unlike the address and internet variants, this clause has no space before AND,
                // which gives text of the form METADATA_ID=?AND MEMBER_ID=?AND TYPE=?.
                final String whereClause = DatabaseTable.ContactMetadataColumns.METADATA_ID.name() +
                        "=?" +
                        "AND " + DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=?" +
                        "AND " + DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";

                try {
                    // The bound arguments follow the placeholder order: metadata id, member id,
                    // then the fixed Phone ordinal.
                    int updateResult = db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), contentValues,
                            whereClause,
                            new String[]{String.valueOf(address.k()),
                                    String.valueOf(address.j()),
                                    String.valueOf(MetadataType.Phone.ordinal())});
                    couterForResultsOfUpdating += updateResult;
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "updatePhoneInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfUpdating;
    }

    /**
     * For each MBN, compares the phone ids stored under its K() value with the ids of the incoming
     * landline and SIM numbers, then inserts, updates or deletes related rows on the caller's db.
     * Failures of individual inserts, updates and deletes are not reported back to the caller.
     */
    public final void syncMbnRelatedPhoneNumbers(@NonNull SQLiteDatabase db, @NonNull ArrayList<MbnInfo> list) {
        for (MbnInfo mbn : list) {
            // Stored ids pass through isValidId, so null, zero or negative phone ids never count
            // as existing and are never deleted through the removed set.
            List<Long> actualIds = getAllMbnRelatedNumberIds(db, mbn.K());
            // Landline entries come first in newItems, followed by SIM entries. When both kinds
            // share a phone id, findFirst below picks the landline one.
            final List<MbnRelatedNumber> newItems = Stream.concat(
                    mbn.X().stream().map(SecureContactDao::newLandlineNumber),
                    mbn.R().stream().map(SecureContactDao::newSimNumber))
                    .collect(Collectors.toList());

            // Incoming ids are not filtered, so an item with a zero or negative phone id can still
            // appear as added.
            List<Long> foundIds = newItems.stream()
                    .map(i -> i.getPhoneId())
                    .collect(Collectors.toList());

            // compares the stored ids with the ids of the received numbers
            ListsDiff<Long> diff =
                    UtilExtKt.compareLists(actualIds, foundIds);

            // Ids the diff reports as added are looked up among the incoming items and inserted.
            // For example, if the diff reports 3 as added, 2 as common and 1 as removed, then 3 is
            // inserted, 2 is updated or deleted, and 1 is deleted.
            for (Long id : diff.getAdded()) {
                MbnRelatedNumber relatedNumberToInsert = newItems.stream()
                        .filter(item -> matchesDomainId(id, item))
                        .findFirst()
                        .orElse(null);

                // Skips ids for which no incoming item matches, since there is nothing to insert.
                if (relatedNumberToInsert == null) {
                    continue;
                }

                // An incoming item already flagged as deleted is never inserted, so a number
                // deleted on the server does not reappear locally.
                if (!relatedNumberToInsert.isDeleted()) {
                    insertMbnRelatedPhoneNumber(db, relatedNumberToInsert);
                }
            }

            // Ids present on both sides are updated in place, unless the incoming copy is flagged
            // as deleted.
            for (Long id : diff.getCommon()) {
                MbnRelatedNumber relatedNumberToProcess = newItems.stream()
                        .filter(item -> matchesPhoneId(id, item))
                        .findFirst()
                        .orElse(null);

                if (relatedNumberToProcess == null) {
                    continue;
                }

                // Deleting here goes through deleteMbnRelatedPhoneNumberRow, which matches on
                // PHONE_ID alone and therefore on any MBN.
                if (relatedNumberToProcess.isDeleted()) {
                    deleteMbnRelatedPhoneNumberRow(db, id);
                } else {
                    updateMbnRelatedPhoneNumber(db, relatedNumberToProcess);
                }
            }

            // Stored ids missing from the response are deleted by phone id.
            for (Long id : diff.getRemoved()) {
                deleteMbnRelatedPhoneNumberRow(db, id);
            }
        }
    }

    /**
     * Reports whether any contact-metadata row has this metadata id and member id, whatever its
     * type. An exception is logged and reported as false, which makes the single-item
     * add-or-update methods choose insert.
     */
    public final boolean isContactMetadataExists(@NonNull SQLiteDatabase db, long metadataId, long memberId) {
        Cursor cursor = null;
        try {
            DatabaseTable.ContactMetadataColumns column = DatabaseTable.ContactMetadataColumns.METADATA_ID;
            String query = "SELECT " + column.name() + " FROM " +
                    DatabaseTable.TABLE_CONTACTS_METADATA.name() +
                    " WHERE " + column.name() + "=? AND " +
                    DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=?";
            String[] selectionArgs = new String[]{
                    String.valueOf(metadataId), String.valueOf(memberId)
            };
            // Both values are bound as parameters. The cursor is closed in the finally block
            // whichever path returns.
            cursor = db.rawQuery(query, selectionArgs);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "isContactMetadataExists", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Exceptions are not caught here. In addOrUpdateMemberAccounts they reach that method's catch
     * block, which returns false and leaves the transaction uncommitted.
     */
    public final boolean isMemberAccountExists(SQLiteDatabase db, long memberId) {

        DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.MEMBER_ID;
        String query = "SELECT " + column.name() + " FROM " +
                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                " WHERE " + column.name() + "=?";

        // The count of matching rows decides between update and insert. Any count above zero means
        // the account already exists.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(memberId)});
        boolean result = cursor.getCount() > 0;
        cursor.close();

        return result;
    }

    /**
     * Opens its own handle, unlike isMemberAccountExists, which uses the caller's db. The result
     * is true when the member's row is returned, and false when there is no row, the database
     * cannot be opened, or the query fails.
     */
    public boolean isMemberIdExists(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.MEMBER_ID;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + column.name() + "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                return BaseDao.cursorToSingleContentValues(cursor) != null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isMemberIdExists", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Searches the whole MBN table by MBN_ID with no member filter. A null db or a failing query
     * gives false, and the cursor is closed in finally.
     */
    public final boolean isMbnAlreadyExists(SQLiteDatabase db, long mbnId) {
        Cursor cursor = null;
        try {
            if (db != null) {
                DatabaseTable.MbnColumns column = DatabaseTable.MbnColumns.MBN_ID;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MBN_METADATA.name() +
                        " WHERE " + column.name() + " = " + mbnId;
                cursor = db.rawQuery(query, null);
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "isMbnAlreadyExists", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Mirrors insertAddressInfoSecure for PhoneRecord items, mapping METADATA_ID from k() and
     * MEMBER_ID from j(). The result is true only when every item was inserted.
     */
    public boolean insertPhoneInfoSecure(SQLiteDatabase db, ArrayList<PhoneRecord> list) {
        int couterForResultsOfInserting = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                final PhoneRecord phone = list.get(i);

                contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(),
                        phone.k());
                contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(),
                        phone.o());
                contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(),
                        phone.j());
                contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), -1);
                contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), phone.q());
                contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), phone.n());
                contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(),
                        phone.r());

                try {
                    long insertResult = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null,
                            contentValues);
                    if (insertResult != -1) {
                        ++couterForResultsOfInserting;
                    }
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "insertPhoneInfoSecure error", e);
                }
            }
        }

        return list != null && list.size() == couterForResultsOfInserting;
    }

    /**
     * Deletes every related number stored under the MBN. Errors are logged and swallowed, and no
     * count is returned.
     */
    public final void deleteAllMbnRelatedPhoneNumbers(@NonNull SQLiteDatabase db, long mbnId) {
        try {
            db.delete(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name(),
                    DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() + "=?",
                    new String[]{String.valueOf(mbnId)});
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllMbnRelatedPhoneNumbers error", e);
        }
    }

    /**
     * Matches on PHONE_ID only, so a phone id present under several MBNs is deleted from all of
     * them. The result is true when at least one row was removed.
     */
    public final boolean deleteMbnRelatedPhoneNumberRow(@NonNull SQLiteDatabase db, long phoneId) {
        try {
            int result = db.delete(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name(),
                    DatabaseTable.MbnRelatedNumberColumns.PHONE_ID.name() + "=?",
                    new String[]{String.valueOf(phoneId)});
            return result > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "deleteMbnRelatedPhoneNumber error", e);
        }

        return false;
    }

    /**
     * The row comes entirely from the item's toContentValues. Any row id above zero counts as
     * success, and -1 or an exception gives false.
     */
    public final boolean insertMbnRelatedPhoneNumber(@NonNull SQLiteDatabase db,
                                                     @NonNull final MbnRelatedNumber mbnRelatedNumber) {
        try {
            long insertResult = db.insert(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name(), null,
                    mbnRelatedNumber.toContentValues());

            return insertResult > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "insertMbnRelatedPhoneNumbers error", e);
        }

        return false;
    }

    /**
     * Deletes a contact-metadata row by metadata id and member id, whatever its type, and returns
     * the count or 0 on failure. When db is supplied, the delete joins the caller's transaction
     * and nothing is closed. When db is null, the method opens its own handle with its own
     * transaction and closes it afterwards.
     */
    public int deleteMetadataByIds(SQLiteDatabase db, long metadataId, long memberId) {
        // Records whether this method owns the handle. Only an owned handle gets begin, success,
        // end and close calls, so a caller's transaction and connection are never ended here.
        boolean canCloseDb = db == null;
        if (db == null) {
            db = dbHelper.openDatabase();

        }
        if (db != null) {
            try {
                if (canCloseDb) {
                    db.beginTransaction();
                }
                String where = DatabaseTable.ContactMetadataColumns.METADATA_ID.name() + "=? AND " +
                        DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=?";
                int result = db.delete(DatabaseTable.TABLE_CONTACTS_METADATA.name(), where,
                        new String[]{String.valueOf(metadataId), String.valueOf(memberId)});
                // Marked successful before returning the count, so endTransaction in the finally
                // block commits rather than rolls back.
                if (canCloseDb) {
                    db.setTransactionSuccessful();
                }
                return result;

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteMetadataInfoById", e);
            } finally {
                // On an exception the transaction was not marked successful, so ending it here
                // rolls back the owned delete.
                if (canCloseDb) {
                    db.endTransaction();
                    dbHelper.closeDatabase();
                }
            }
        }
        // Reached after a caught exception, or when no handle could be opened.
        return 0;
    }

    /**
     * Deletes the MBN row by MBN_ID, with the same choice between an owned and a borrowed handle
     * as deleteMetadataByIds. It returns the deleted row count, or 0 when no handle could be
     * obtained or the delete threw.
     */
    public int deleteMbnMetadata(SQLiteDatabase db, long mbnId) {
        boolean canCloseDb = db == null;
        int deletedRowCount;
        if (db == null) {
            db = dbHelper.openDatabase();
        }
        if (db != null) {
            try {
                if (canCloseDb) {
                    db.beginTransaction();
                }
                String where = DatabaseTable.MbnColumns.MBN_ID.name() + " = " + "?";
                deletedRowCount = db.delete(DatabaseTable.TABLE_MBN_METADATA.name(), where,
                        new String[]{String.valueOf(mbnId)});
                if (canCloseDb) {
                    db.setTransactionSuccessful();
                }

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteContactByMemberId", e);
                // The finally block still ends the owned transaction and closes the handle before
                // this 0 reaches the caller.
                return 0;
            } finally {
                if (canCloseDb) {
                    db.endTransaction();
                    dbHelper.closeDatabase();
                }
            }
        } else {
            return 0;
        }

        return deletedRowCount;
    }

    /**
     * Passes an opened handle into deleteMetadataByIds, so that method does not start a
     * transaction and the single delete runs on its own. The result is true when at least one row
     * was removed.
     */
    public boolean deleteContactMetadata(long metadataId, long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                int rowsDeleted = deleteMetadataByIds(db, metadataId, memberId);
                return rowsDeleted > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteContactMetadata", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Clears both THUMBNAIL and AVATAR_DATA for the member in one transaction. It returns true
     * when a row changed, false when none matched or an exception occurred, and true without
     * writing when no handle is available.
     */
    public boolean deleteMemberAvatar(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean success = true;
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.putNull(DatabaseTable.ContactInfoColumns.THUMBNAIL.name());
                values.putNull(DatabaseTable.ContactInfoColumns.AVATAR_DATA.name());
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                String[] whereArgs = new String[]{String.valueOf(memberId)};

                int affectedRows = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, whereArgs);
                // No matching row leaves the transaction unmarked, so endTransaction rolls back
                // and false is returned.
                success = affectedRows > 0;
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteMemberAvatar", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return success;
        }

        return true;
    }

    public boolean deleteMbnRelatedPhoneNumber(long phoneId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return deleteMbnRelatedPhoneNumberRow(db, phoneId);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteMbnRelatedPhoneNumber", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * With fullInfo true, every column is selected. Otherwise the select list comes from
     * ContactInfoColumns.qualifiedColumnList(null). On failure an empty list is returned, never
     * null.
     */
    @NonNull
    public List<ContentValues> getAllSecureMemberAccounts(boolean fullInfo) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String columns = fullInfo ? "*" :
                        DatabaseTable.ContactInfoColumns.qualifiedColumnList(null);
                Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " +
                                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        null);
                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllSecureMemberAccounts", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Returns the member's account row with the same column choice as getAllSecureMemberAccounts,
     * or null when no row matches or the query fails.
     */
    @Nullable
    public ContentValues getSecureMemberAccount(long memberId, boolean fullInfo) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String columns = fullInfo ? "*" :
                        DatabaseTable.ContactInfoColumns.qualifiedColumnList(null);
                Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " +
                                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                                " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                                "=" + memberId,
                        null);
                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getSecureMemberAccount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns the MEMBER_ID of every account row, dropping null, zero or negative ids through
     * isValidId. On failure the result is an empty list.
     */
    @NonNull
    public List<Long> getAllSecureMemberAccountIds() {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String columns = DatabaseTable.ContactInfoColumns.MEMBER_ID.name();
                Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " +
                                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        null);
                List<ContentValues> contentValues = BaseDao.cursorToContentValuesList(cursor);
                return contentValues.stream()
                        .map(SecureContactDao::getMemberIdFromValues)
                        .filter(SecureContactDao::isValidId)
                        .collect(Collectors.toList());
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllSecureMemberAccountsIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Returns the MEMBER_ID of the row that cursorToSingleContentValues yields among rows whose
     * MEMBER_TYPE equals the Individual ordinal, or null. The query has no ORDER BY, so with
     * several such rows the choice follows the database's row order.
     */
    @Nullable
    public Long getDomainAdminMemberId() {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.MEMBER_ID;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_TYPE.name() +
                        "=" + MemberType.Individual.ordinal();
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null && values.containsKey(column.name())) {
                    return values.getAsLong(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getDomainAdminMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Looks up a member by ORGANIZATION_ID and returns null when no row matches. When several
     * members share the organization, one row is chosen with no ordering.
     */
    @Nullable
    public Long getMemberIdByOrgId(long orgId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String columnName = DatabaseTable.ContactInfoColumns.MEMBER_ID.name();
                String query = "SELECT " + columnName + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.ORGANIZATION_ID.name() +
                        "=" + orgId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                return values != null ? values.getAsLong(columnName) : null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMemberIdByOrgId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Takes the first row of the result list. ContentValues.getAsByteArray gives null when the
     * column is NULL or not stored as a blob, and the method also returns null when no row
     * matches.
     */
    @Nullable
    public byte[] getOrganizationLogo(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_IMG;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                List<ContentValues> list = BaseDao.cursorToContentValuesList(cursor);
                if (!list.isEmpty()) {
                    ContentValues values = list.get(0);
                    return values.getAsByteArray(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOrganizationLogo", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Mirrors getOrganizationLogo for ORGANIZATION_LOGO_SQUARE_IMG, returning the first matching
     * row's blob or null.
     */
    @Nullable
    public byte[] getOrganizationSquareLogo(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_SQUARE_IMG;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                List<ContentValues> list = BaseDao.cursorToContentValuesList(cursor);
                if (!list.isEmpty()) {
                    ContentValues values = list.get(0);
                    return values.getAsByteArray(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOrganizationSquareLogo", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Writes THUMBNAIL inside a transaction. A null thumbnail stores SQL NULL. The result is true
     * when a row changed, false when none matched or an exception occurred, and true when no
     * handle was available.
     */
    public boolean updateMemberAvatar(String thumbnail, long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean success = true;
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.THUMBNAIL.name(), thumbnail);
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                int affectedRows = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, new String[]{String.valueOf(memberId)});
                success = affectedRows > 0;
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateMemberAvatar", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return success;
        }

        return true;
    }

    /**
     * Writes AVATAR_DATA without a transaction, and a null array stores NULL. Unlike
     * updateMemberAvatar, the result is false when no handle is available.
     */
    public boolean updateMemberAvatarData(long memberId, @Nullable byte[] avatarData) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.AVATAR_DATA.name(), avatarData);
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                String[] whereArgs = {String.valueOf(memberId)};
                return db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateMemberAvatarData", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Stores or clears the rectangular logo blob. This runs separately from
     * updateMemberAccountInfo, which only nulls the blob when the logo URL is missing or blank.
     */
    public boolean updateOrganizationLogo(long memberId, @Nullable byte[] logo) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_IMG.name(), logo);
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                String[] whereArgs = {String.valueOf(memberId)};
                return db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateOrganizationLogo", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Stores or clears the square logo blob for the member's row and returns true only when a row
     * matched.
     */
    public boolean updateOrganizationLogoSquare(long memberId, @Nullable byte[] logo) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.ORGANIZATION_LOGO_SQUARE_IMG.name(), logo);
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                String[] whereArgs = {String.valueOf(memberId)};
                return db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateOrganizationLogoSquare", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Returns the stored THUMBNAIL text, or null when there is no row, no value, or a failure.
     */
    @Nullable
    public String getMemberAvatarThumbnailName(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.THUMBNAIL;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                return values != null ? values.getAsString(column.name()) : null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMemberAvatarThumbnailName", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns MEMBER_TYPE as an Integer, or null when the row or the column is missing. The value
     * is the stored number, not a MemberType constant.
     */
    @Nullable
    public Integer getMemberType(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.MEMBER_TYPE;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null && values.containsKey(column.name())) {
                    return values.getAsInteger(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMemberType", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns every column of the account row whose MEMBER_ID equals ownerId, or null.
     */
    @Nullable
    public ContentValues getOwnerInfoFromMemberAccount(long ownerId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT * FROM " +
                                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                                " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                                "=" + ownerId,
                        null);

                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOwnerInfoFromMemberAccount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * The GUID is bound as a parameter, so any text can be passed without changing the SQL. The
     * result is the whole account row, or null.
     */
    @Nullable
    public ContentValues getOwnerInfoFromMemberAccountByGuid(@NonNull String guid) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.GLOBAL_ID.name() +
                        "=?";
                Cursor cursor = db.rawQuery(query, new String[]{guid});

                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOwnerInfoFromMemberAccountByGuid", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * The cursor null check happens before conversion. The result is the GLOBAL_ID text, or null
     * when there is no row or the query fails.
     */
    @Nullable
    public String getOwnerGuid(long ownerId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.GLOBAL_ID;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + ownerId;
                Cursor cursor = db.rawQuery(query, null);

                if (cursor != null) {
                    ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                    if (values != null) {
                        return values.getAsString(column.name());
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOwnerGuid", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Turns the stored PRESENCE_STATUS ordinal back into the enum. Values outside the enum's range
     * give null instead of throwing.
     */
    @Nullable
    public PresenceStatus getOwnerPresenceStatus(long ownerId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        PresenceStatus presenceStatus = null;
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column = DatabaseTable.ContactInfoColumns.PRESENCE_STATUS;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + ownerId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    Integer ordinal = values.getAsInteger(column.name());
                    // For example, a stored -1, or a stored value equal to
                    // PresenceStatus.values().length or above, fails this check, and the method
                    // returns null.
                    if (ordinal != null && ordinal >= 0 && ordinal < PresenceStatus.values().length) {
                        presenceStatus = PresenceStatus.values()[ordinal];
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOwnerPresenceStatus", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return presenceStatus;
    }

    /**
     * Clears the MBN's bound SIM number only when it is no longer among the MBN's SIM related
     * numbers. The result is null when nothing is bound, when the bound number is still a SIM
     * related number, or on an error or missing handle. It is true when the value was cleared and
     * false when the clearing update matched no row.
     */
    @Nullable
    public Boolean removeBoundSimNumberIfNotInMbnNumbers(long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();

                // A null value means nothing is bound. The early return leaves the transaction
                // unmarked, which is harmless because nothing has been written yet.
                String boundSimNumberValue = getBoundSimNumberString(db, mbnId);
                if (boundSimNumberValue == null) {
                    return null;
                }

                // A non-null row means the bound number still appears as a SIM related number of
                // this MBN, so it is kept.
                ContentValues boundSimNumberMeta = getBoundSimNumberRow(db, mbnId);
                if (boundSimNumberMeta != null) {
                    return null;
                }

                // Passing null makes updateBoundSimNumberInDb store SQL NULL in BOUND_SIM_NUMBER.
                boolean updateResult = updateBoundSimNumberInDb(db, mbnId, null);
                if (updateResult) {
                    db.setTransactionSuccessful();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null,
                        "removeBoundSimNumberIfIsNotPresentInMbnNumbers", e);
            } finally {
                // Ends the transaction on every path, committing only after the successful clear
                // above.
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns the PHONE_NUMBER text of the owner's account row, or null.
     */
    @Nullable
    public String getOwnerMemberAccountPhoneNumber(long ownerId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.PHONE_NUMBER;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + ownerId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    return values.getAsString(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOwnerMemberAccountPhoneNumber", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Writes the three SIP settings in one update, without a transaction, and returns true only
     * when the member's row exists.
     */
    public boolean updateVoiceConfiguration(long memberId, @NonNull String sipUrl, int sipPort, int sipProtocol) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.SIP_URL.name(), sipUrl);
                values.put(DatabaseTable.ContactInfoColumns.SIP_PORT.name(), sipPort);
                // The protocol is stored as text, so for example 2 becomes "2".
                // updateMemberAccountInfo instead stores whatever M() returns.
                values.put(DatabaseTable.ContactInfoColumns.SIP_PROTOCOL.name(),
                        String.valueOf(sipProtocol));
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=?";

                String[] whereArgs = new String[]{String.valueOf(memberId)};
                int countOfUpdatedRows = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values, whereClause, whereArgs);

                return countOfUpdatedRows > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateVoiceConfiguration", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Writes LAST_SEEN from B() and PRESENCE_STATUS from E() to the row whose MEMBER_ID equals the
     * A() value. The result is false on no match, a failure, or a missing handle.
     */
    public boolean updateMemberPresence(MemberPresence presence) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean result = false;
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.LAST_SEEN.name(), presence.B());
                values.put(DatabaseTable.ContactInfoColumns.PRESENCE_STATUS.name(), presence.E());
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                if (db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), values, whereClause,
                        new String[]{String.valueOf(presence.A())}) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateFavoriteStatusForContact", e);
            } finally {
                dbHelper.closeDatabase();
            }

            return result;
        }

        return false;
    }

    /**
     * Stores the enum ordinal, the form getOwnerPresenceStatus converts back. The result is false
     * when the member's row is missing.
     */
    public boolean updatePresenceStatusFromThisDevice(long memberId, @NonNull PresenceStatus presenceStatus) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.PRESENCE_STATUS.name(), presenceStatus.ordinal());
                String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                return db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), values, whereClause,
                        new String[]{String.valueOf(memberId)}) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updatePresenceStatusFromThisDevice", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * The update has no where clause, so every account row receives the same DOMAIN_ID. The result
     * is true when the table holds at least one row.
     */
    public boolean updateDomainId(long domainId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.ContactInfoColumns.DOMAIN_ID.name(), domainId);

                int id = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                        values,
                        null,
                        null);
                return id > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateDomainId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Returns the first non-null DOMAIN_ID across all account rows, in the database's row order,
     * or null when none is set or the query fails.
     */
    @Nullable
    public Long getDomainId() {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT " + DatabaseTable.ContactInfoColumns.DOMAIN_ID.name() +
                        " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name();
                Cursor cursor = db.rawQuery(query, null);

                return BaseDao.cursorToContentValuesList(cursor).stream()
                        .map(SecureContactDao::getDomainIdFromValues)
                        .filter(Objects::nonNull)
                        .findFirst().orElse(null);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getDomainId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Opens a handle and delegates to updateBoundSimNumberInDb, where a null or blank value clears
     * the column.
     */
    public boolean updateBoundSimNumber(long mbnId, @Nullable String boundSimNumber) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return updateBoundSimNumberInDb(db, mbnId, boundSimNumber);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateBoundSimNumber", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Returns the related-number row that currently matches the MBN's bound SIM number, or null.
     */
    @Nullable
    public ContentValues getBoundSimNumber(long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return getBoundSimNumberRow(db, mbnId);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getBoundSimNumber", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns the raw BOUND_SIM_NUMBER text of the MBN row, or null when it is unset, the row is
     * missing, or the query fails.
     */
    @Nullable
    public String getBoundSimNumberValue(long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                return getBoundSimNumberString(db, mbnId);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getBoundSimNumberValue", e);
                return null;
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Selects the related-number columns of the SIM-type related number whose PHONE_NUMBER equals
     * the MBN's BOUND_SIM_NUMBER. It returns null when the bound number is unset or does not
     * appear among that MBN's SIM numbers. The caller's db is used and exceptions are not caught
     * here.
     */
    @Nullable
    public final ContentValues getBoundSimNumberRow(@NonNull SQLiteDatabase db, long mbnId) {
        StringBuilder builder = new StringBuilder("SELECT ");
        // SqlTableAppender builds the start of the select list from the related-numbers table and
        // the ".* FROM " text, so only that table's columns are returned.
        SqlTableAppender.appendTableName(DatabaseTable.TABLE_MBN_RELATED_NUMBERS, builder, ".* FROM ");
        String query = builder
                .append(DatabaseTable.TABLE_MBN_METADATA.name())
                .append(" JOIN ").append(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name()).append(" ON ")
                .append(DatabaseTable.TABLE_MBN_METADATA.name())
                .append(".")
                .append(DatabaseTable.MbnColumns.MBN_ID.name())
                .append("=")
                .append(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name())
                .append(".")
                .append(DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name())
                .append(" AND ")
                .append(DatabaseTable.TABLE_MBN_METADATA.name())
                .append(".")
                .append(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name())
                .append("=")
                .append(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name())
                .append(".")
                .append(DatabaseTable.MbnRelatedNumberColumns.PHONE_NUMBER.name())
                .append(" WHERE ")
                .append(DatabaseTable.TABLE_MBN_METADATA.name())
                .append(".")
                .append(DatabaseTable.MbnColumns.MBN_ID.name())
                .append("=?AND ")
                .append(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name())
                .append(".")
                .append(DatabaseTable.MbnRelatedNumberColumns.NUMBER_TYPE.name())
                .append("=?AND ")
                .append(DatabaseTable.TABLE_MBN_METADATA.name())
                .append(".")
                .append(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name())
                .append(" IS NOT NULL ")
                .toString();
        // The two placeholders bind the MBN id and the SIMNumber ordinal, which is compared with
        // NUMBER_TYPE.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mbnId),
                String.valueOf(PhoneNumberType.SIMNumber.ordinal())});
        return BaseDao.cursorToSingleContentValues(cursor);
    }

    /**
     * Reads BOUND_SIM_NUMBER for the MBN on the caller's db. It returns null when the row is
     * missing or the column is absent, and a stored NULL also comes back as null.
     */
    @Nullable
    public String getBoundSimNumberString(@NonNull SQLiteDatabase db, long mbnId) {
        StringBuilder builder = new StringBuilder("SELECT ");
        builder.append(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name());
        builder.append(" FROM ");
        SqlTableAppender.appendTableName(DatabaseTable.TABLE_MBN_METADATA, builder, " WHERE ");
        String query = builder
                .append(DatabaseTable.MbnColumns.MBN_ID.name())
                .append("=")
                .append(mbnId)
                .toString();
        Cursor cursor = db.rawQuery(query, null);
        ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
        // containsKey guards against a result without the column before the value is read.
        if (values != null && values.containsKey(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name())) {
            return values.getAsString(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name());
        }
        return null;

    }

    /**
     * Sets or clears BOUND_SIM_NUMBER on the caller's db and returns true when the MBN row exists.
     * Exceptions propagate to the caller.
     */
    public boolean updateBoundSimNumberInDb(@NonNull SQLiteDatabase db, long mbnId, @Nullable String boundSimNumber) {
        ContentValues values = new ContentValues();
        // Null and blank inputs both clear the column, so for example "  " is stored as NULL
        // rather than as spaces.
        if (boundSimNumber == null || boundSimNumber.isBlank()) {
            values.putNull(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name());
        } else {
            values.put(DatabaseTable.MbnColumns.BOUND_SIM_NUMBER.name(), boundSimNumber);
        }
        String whereClause = DatabaseTable.MbnColumns.MBN_ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(mbnId)};
        int affectedRows = db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values, whereClause, whereArgs);
        return affectedRows > 0;
    }

    /**
     * Reports whether the MBN has any related number, optionally of one type. A null type skips
     * the type filter, and a failure or missing handle gives false.
     */
    public boolean mbnHasRelatedPhoneNumbers(long mbnId, @Nullable PhoneNumberType numberType) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                String query = "SELECT " +
                        DatabaseTable.MbnRelatedNumberColumns._id.name() +
                        " FROM " + DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                        " WHERE " + DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() +
                        "=?";
                String[] args;
                if (numberType == null) {
                    args = new String[]{String.valueOf(mbnId)};
                } else {
                    // This filter uses the PHONE_TYPE column with 1 for SIMNumber and 0 for any
                    // other type, rather than the NUMBER_TYPE ordinal that getBoundSimNumberRow
                    // and getMbnRelatedNumbersByMemberId use.
                    query += " AND " + DatabaseTable.MbnRelatedNumberColumns.PHONE_TYPE.name() + "=?";
                    int phoneNumberType =
                            (numberType == PhoneNumberType.SIMNumber) ? 1 :
                                    0;
                    args = new String[]{String.valueOf(mbnId), String.valueOf(phoneNumberType)};
                }

                cursor = db.rawQuery(query, args);
                return cursor.getCount() > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "mbnHasMbnRelatedPhoneNumbers", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase();
            }
        }
        return false;
    }

    /**
     * Applies the caller's values and where clause to the MBN table and returns the changed row
     * count, or 0 on failure.
     */
    public int updateMbnStatus(ContentValues mbnStatusContent, String whereClause, String[] values) {
        boolean canCloseDb = false;
        SQLiteDatabase db = dbHelper.openDatabase();

        // canCloseDb is set only when the first open yields null. On the usual path the update
        // runs without an explicit transaction, and the handle is closed in the finally block
        // either way.
        if (db == null) {
            canCloseDb = true;
            db = dbHelper.openDatabase();
        }
        if (db != null) {
            try {
                if (canCloseDb) {
                    db.beginTransaction();
                }
                return db.update(DatabaseTable.TABLE_MBN_METADATA.name(),
                        mbnStatusContent, whereClause, values);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateMbnStatus", e);
                return 0;
            } finally {
                if (canCloseDb) {
                    db.endTransaction();
                }
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }

    /**
     * Sets SIM_PHONE_NUMBER to NULL and SIM_PHONE_NUMBER_VERIFIED to 0 on the MBN row. The result
     * is true when the row exists.
     */
    @Deprecated
    public boolean clearVerifiedSimPhoneNumber(long mbnId) {
        final SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.putNull(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER.name());
                values.put(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name(), 0);
                String whereClause = DatabaseTable.MbnColumns.MBN_ID.name() + "=?";
                int amountOfRowsAffected = db.update(DatabaseTable.TABLE_MBN_METADATA.name(), values,
                        whereClause, new String[]{String.valueOf(mbnId)});
                return amountOfRowsAffected > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteVerifiedSimPhoneNumberForMbnForOldSimCalling", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * True only when the MBN row has SIM_PHONE_NUMBER_VERIFIED=1 and a non-empty SIM_PHONE_NUMBER.
     * Errors are logged through ExceptionLogger rather than LogHelper.
     */
    @Deprecated
    public final boolean isSimPhoneNumberProvidedForMbn(SQLiteDatabase db, long mbnId) {
        try {
            DatabaseTable.MbnColumns column = DatabaseTable.MbnColumns.SIM_PHONE_NUMBER;
            String query = "SELECT " + column.name() + " FROM " +
                    DatabaseTable.TABLE_MBN_METADATA.name() +
                    " WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() +
                    "=" + mbnId +
                    " AND " + DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name() +
                    "=1";

            Cursor cursor = db.rawQuery(query, null);
            ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
            if (values != null) {
                String mbnSimPhoneNumber = values.getAsString(column.name());
                // isEmpty treats whitespace as a value, so " " counts as provided here.
                // getVerifiedSimPhoneNumberForMbn uses isBlank and returns null for the same
                // value.
                return mbnSimPhoneNumber != null && !mbnSimPhoneNumber.isEmpty();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("isSimPhoneNumberProvidedForMbn: "), TAG, null);
        }

        return false;
    }

    /**
     * Returns every related-number row of the MBN, with the id bound as a parameter, or an empty
     * list on failure.
     */
    @NonNull
    public List<ContentValues> getMbnRelatedNumbers(long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT * FROM " +
                                DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                                " WHERE " + DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() + "=?",
                        new String[]{String.valueOf(mbnId)});

                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbnRelatedNumbers", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * The subquery collects every MBN_ID the member owns, so the result covers related numbers
     * across all of the member's MBNs.
     */
    @NonNull
    public List<ContentValues> getMbnRelatedNumbersByMemberId(long memberId, @Nullable PhoneNumberType numberType) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " +
                        DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                        " WHERE " + DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() +
                        " IN (" + "SELECT " + DatabaseTable.MbnColumns.MBN_ID.name() +
                        " FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
                        " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() +
                        "=?)";
                String[] args;
                if (numberType != null) {
                    // The type is matched as an ordinal against NUMBER_TYPE. For example,
                    // SIMNumber adds a second bound argument equal to its ordinal.
                    query += " AND " + DatabaseTable.MbnRelatedNumberColumns.NUMBER_TYPE.name() + "=?";
                    args = new String[]{String.valueOf(memberId), String.valueOf(numberType.ordinal())};
                } else {
                    args = new String[]{String.valueOf(memberId)};
                }

                Cursor cursor = db.rawQuery(query, args);
                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbnRelatedNumbersByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Returns LOCATION_ID of the given member's account row as an Integer, or null when there is
     * no row or a failure.
     */
    @Nullable
    public Integer getLocationId(long cachedLoggedInMemberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String columnName = DatabaseTable.ContactInfoColumns.LOCATION_ID.name();
                Cursor cursor = db.rawQuery("SELECT " + columnName + " FROM " +
                                DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                                " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() +
                                "=" + cachedLoggedInMemberId,
                        null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    return values.getAsInteger(columnName);
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getLocationId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Matches on PHONE_ID only, so the row returned does not depend on which MBN owns the number.
     */
    @Nullable
    public ContentValues getMbnRelatedNumberById(long phoneId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " +
                        DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                        " WHERE " + DatabaseTable.MbnRelatedNumberColumns.PHONE_ID.name() + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(phoneId)});
                return BaseDao.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbnRelatedNumberById", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns the PHONE_NUMBER of the MBN's related number with the given label, or null.
     */
    @Nullable
    public String getMbnRelatedNumberByLabel(long mbnId, @NonNull String label) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.MbnRelatedNumberColumns column =
                        DatabaseTable.MbnRelatedNumberColumns.PHONE_NUMBER;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                        " WHERE " + DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() +
                        "=?" +
                        " AND " + DatabaseTable.MbnRelatedNumberColumns.LABEL.name() +
                        "=? COLLATE NOCASE ";
                // COLLATE NOCASE applies to the label comparison, so "Work" matches "work". SQLite
                // folds case only for ASCII letters here.
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mbnId), label});
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                return values != null ? values.getAsString(column.name()) : null;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbnRelatedNumberByLabel", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }


    /**
     * Selects only the avatar blob and the two name columns, so callers receive what they need to
     * show either the picture or a name-based fallback.
     */
    @Nullable
    public ContentValues getMemberAvatar(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT " +
                        DatabaseTable.ContactInfoColumns.AVATAR_DATA.name() + "," +
                        DatabaseTable.ContactInfoColumns.FIRST_NAME.name() + "," +
                        DatabaseTable.ContactInfoColumns.LAST_NAME.name() +
                        " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                return BaseDao.cursorToSingleContentValues(db.rawQuery(query, null));
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMemberAvatar", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Sets or clears the ringtone inside a transaction and returns true only when at least one row
     * changed. A null id applies the change to every account row. A missing handle, no match, or
     * an exception gives false.
     */
    public boolean updateRingtone(@Nullable Long id, @Nullable Ringtone ringtone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        try {
            if (db != null) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // A ringtone without a URI is treated like no ringtone. Both branches write the
                // same three columns, so a cleared entry never keeps old values.
                if (ringtone != null && ringtone.getUri() != null) {
                    values.put(DatabaseTable.ContactInfoColumns.RINGTONE_URI.name(),
                            ringtone.getUri().toString());
                    values.put(DatabaseTable.ContactInfoColumns.RINGTONE_NAME.name(),
                            ringtone.getName());
                    values.put(DatabaseTable.ContactInfoColumns.RINGTONE_SOURCE.name(),
                            ringtone.getSource());
                } else {
                    values.putNull(DatabaseTable.ContactInfoColumns.RINGTONE_URI.name());
                    values.putNull(DatabaseTable.ContactInfoColumns.RINGTONE_NAME.name());
                    values.put(DatabaseTable.ContactInfoColumns.RINGTONE_SOURCE.name(),
                            -1);
                }

                int id1;
                boolean result;
                // With an id, only that member's row is changed.
                if (id != null) {
                    id1 = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                            values,
                            DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?",
                            new String[]{String.valueOf(id)});
                } else {
                    // Without an id, the update has no where clause and applies to the whole
                    // table.
                    id1 = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(),
                            values,
                            null,
                            null);
                }
                // Zero changed rows leaves the transaction unmarked, so endTransaction rolls back
                // and the method returns false.
                result = id1 > 0;

                if (result) {
                    db.setTransactionSuccessful();
                    return true;
                }
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateRingtone", e);
        } finally {
            // The null check is needed because the try block also runs when openDatabase yields
            // null.
            if (db != null) {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Returns RINGTONE_URI, RINGTONE_SOURCE and RINGTONE_NAME of the row whose member id equals
     * id, or null.
     */
    @Nullable
    public ContentValues getRingtone(long id) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT " +
                        DatabaseTable.ContactInfoColumns.RINGTONE_URI.name() + "," +
                        DatabaseTable.ContactInfoColumns.RINGTONE_SOURCE.name() + "," +
                        DatabaseTable.ContactInfoColumns.RINGTONE_NAME.name() +
                        " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name() +
                        "=" + id;
                return BaseDao.cursorToSingleContentValues(db.rawQuery(query, null));
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getRingtone", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Returns ORGANIZATION_ID of the member's row as a Long, or null when there is no row, no
     * value, or a failure.
     */
    @Nullable
    public Long getOrganizationIdByMemberId(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.ORGANIZATION_ID;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    return values.getAsLong(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOrganizationIdByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns the ORGANIZATION text of the member's row, or null.
     */
    @Nullable
    public String getOrganizationNameByMemberId(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                DatabaseTable.ContactInfoColumns column =
                        DatabaseTable.ContactInfoColumns.ORGANIZATION;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name() +
                        " WHERE " + DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    return values.getAsString(column.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getOrganizationNameByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return null;
    }

    /**
     * Reads the ringtone columns for several members with one IN query. The rows carry no
     * MEMBER_ID and have no ordering, so a caller cannot tell from this result alone which row
     * belongs to which id.
     */
    @NonNull
    public List<ContentValues> getRingtones(@NonNull List<Long> ids) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT " +
                        DatabaseTable.ContactInfoColumns.RINGTONE_URI.name() + ","
                        + DatabaseTable.ContactInfoColumns.RINGTONE_SOURCE.name() + ","
                        + DatabaseTable.ContactInfoColumns.RINGTONE_NAME.name()
                        + " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name()
                        + " WHERE " + DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name()
                        + " IN (" + ids.stream().map(String::valueOf).collect(Collectors.joining(",")) + ")";
                // The ids are joined as numbers into the IN list, so for example [4, 9] becomes IN
                // (4,9).
                Cursor cursor = db.rawQuery(query, null);

                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getRingtones", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        // Failure and a missing handle give null here, not an empty list.
        return null;
    }

    /**
     * Returns SIM_PHONE_NUMBER only when SIM_PHONE_NUMBER_VERIFIED=1 and the text is not blank,
     * and otherwise null.
     */
    @Deprecated
    @Nullable
    public String getVerifiedSimPhoneNumberForMbn(long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        String verifiedSimPhoneNumberForMbn = null;
        if (db != null) {
            try {
                DatabaseTable.MbnColumns column = DatabaseTable.MbnColumns.SIM_PHONE_NUMBER;
                String query = "SELECT " + column.name() + " FROM " +
                        DatabaseTable.TABLE_MBN_METADATA.name() +
                        " WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() +
                        "=" + mbnId +
                        " AND " + DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name() +
                        "=1";
                Cursor cursor = db.rawQuery(query, null);
                ContentValues values = BaseDao.cursorToSingleContentValues(cursor);
                if (values != null) {
                    String mbnSimPhoneNumber = values.getAsString(column.name());
                    // isBlank rejects whitespace-only values, so " " is reported as null.
                    if (mbnSimPhoneNumber != null && !mbnSimPhoneNumber.isBlank()) {
                        verifiedSimPhoneNumberForMbn = mbnSimPhoneNumber;
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getVerifiedSimPhoneNumberForMbnForOldSimCalling", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return verifiedSimPhoneNumberForMbn;
    }

    /**
     * Maps every MBN row of the member to a ContactNumber through ContentValuesMapper on the
     * caller's db. On failure the result is an empty list, which makes addOrUpdateMbnInfo treat
     * every incoming MBN as unmatched.
     */
    @NonNull
    public final List<ContactNumber> getAllMbnByMemberId(@NonNull SQLiteDatabase db, Long memberId) {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
                    " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + " = " + memberId, null);
            // The mapper is applied once per row, and the results keep the cursor's row order.
            return BaseDao.cursorToContentValuesList(cursor).stream()
                    .map(new ContentValuesMapper())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "getAllMbnByMemberId", e);
        }

        return new ArrayList<>();
    }

    /**
     * Returns the stored phone ids of the MBN's related numbers on the caller's db. Null, zero or
     * negative ids are dropped, and failure gives an empty list.
     */
    @NonNull
    public final List<Long> getAllMbnRelatedNumberIds(@NonNull SQLiteDatabase db, long mbnId) {
        try {
            Cursor cursor = db.rawQuery("SELECT " +
                    DatabaseTable.MbnRelatedNumberColumns.PHONE_ID.name() +
                    " FROM " + DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() +
                    " WHERE " + DatabaseTable.MbnRelatedNumberColumns.MBN_ID.name() +
                    "=?", new String[]{String.valueOf(mbnId)});

            return BaseDao.cursorToContentValuesList(cursor).stream()
                    .map(SecureContactDao::getPhoneIdFromValues)
                    .filter(SecureContactDao::isValidId)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "getAllMbnRelatedNumbersIds", e);
        }

        return new ArrayList<>();
    }

    /**
     * Collects the MBN text of each of the member's MBN rows. A row with a NULL MBN adds a null
     * entry, and failure gives an empty list.
     */
    @NonNull
    public ArrayList<String> getAllAssignedMbns(long memberId) {
        ArrayList<String> allMbnNumbers = new ArrayList<>();
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT " + DatabaseTable.MbnColumns.MBN.name() + " FROM " +
                                DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " +
                                DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId,
                        null);
                List<ContentValues> listMbn = BaseDao.cursorToContentValuesList(cursor);
                for (ContentValues mbn : listMbn) {
                    allMbnNumbers.add(mbn.getAsString(DatabaseTable.MbnColumns.MBN.name()));
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllAssignedMbns", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return allMbnNumbers;
    }

    /**
     * Returns the member's full MBN rows, or an empty list on failure or a missing handle.
     */
    @NonNull
    public List<ContentValues> getAllAssignedMbnBeans(long memberId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT * FROM " +
                                DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " +
                                DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId,
                        null);
                return BaseDao.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllAssignedMbnBeans", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Rewrites member SIP URLs with the fromAndTo rules and history URLs with the
     * netComHistoryInfo rules, all inside one transaction. It commits only when at least one URL
     * changed. It returns true when every needed update matched its row, and false when an update
     * matched nothing, an exception occurred, or no handle is available.
     */
    public boolean migrateNetToCom(@NonNull final List<Pair2<String, String>> netComHistoryInfo,
                                   @NonNull final List<Pair2<String, String>> fromAndTo) {
        final SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                // Logs a snapshot of all URLs before any change so that it can be compared with
                // the snapshot logged after a successful commit.
                LogHelper.debugCategorized(TAG, null, "netComMigration[DMOMemberAccount]: Before=" + getMigrationDescription(db));

                // Stays false when no URL needed rewriting. In that case the transaction is not
                // marked successful but nothing was written.
                boolean atLeastOneHitReplace = false;
                List<ContentValues> values = BaseDao.cursorToContentValuesList(db.rawQuery("SELECT " +
                        DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                        "," + DatabaseTable.ContactInfoColumns.SIP_URL.name() +
                        " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), null));
                for (final ContentValues memberAccount : values) {
                    final String sipUrl
                            = memberAccount.getAsString(DatabaseTable.ContactInfoColumns.SIP_URL.name());
                    // Rows without a SIP URL, or with only whitespace, are skipped rather than
                    // passed to the rules.
                    if (sipUrl == null || sipUrl.isBlank()) {
                        continue;
                    }

                    final String res = NetComMigration.applyRules(sipUrl, fromAndTo);
                    // A result that differs only by letter case counts as unchanged and is not
                    // written. For example, sip:a.net rewritten to SIP:A.NET is skipped.
                    if (!sipUrl.equalsIgnoreCase(res)) {
                        final Long memberId = memberAccount.getAsLong(DatabaseTable.ContactInfoColumns.MEMBER_ID.name());
                        final ContentValues newSipUrl = new ContentValues();
                        newSipUrl.put(DatabaseTable.ContactInfoColumns.SIP_URL.name(), res);
                        final String whereClause = DatabaseTable.ContactInfoColumns.MEMBER_ID.name() + "=?";
                        final int rowsAffected = db.update(DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), newSipUrl, whereClause, new String[]{String.valueOf(memberId)});
                        if (rowsAffected > 0) {
                            atLeastOneHitReplace = true;
                        } else {
                            // Returning here leaves the transaction unmarked, so endTransaction in
                            // the finally block rolls back every SIP URL already rewritten in this
                            // call.
                            return false;
                        }
                    }
                }

                final List<ContentValues> history = BaseDao.cursorToContentValuesList(db.rawQuery("SELECT " +
                        DatabaseTable.AccountColumns._id.name() +
                        "," + DatabaseTable.AccountColumns.URL.name() +
                        " FROM " + DatabaseTable.TABLE_HISTORY.name(), null));
                for (final ContentValues historyValue : history) {
                    final String url = historyValue.getAsString(DatabaseTable.AccountColumns.URL.name());
                    if (url == null || url.isBlank()) {
                        continue;
                    }

                    // History URLs use a separate rule list from the SIP URLs, although the same
                    // applyRules helper processes both.
                    final String res2 = NetComMigration.applyRules(url, netComHistoryInfo);
                    if (!url.equalsIgnoreCase(res2)) {
                        final Long id = historyValue.getAsLong(DatabaseTable.AccountColumns._id.name());
                        final ContentValues newSipUrl = new ContentValues();
                        newSipUrl.put(DatabaseTable.AccountColumns.URL.name(), res2);
                        final String whereClause = DatabaseTable.AccountColumns._id.name() + "=?";
                        final int rowsAffected = db.update(DatabaseTable.TABLE_HISTORY.name(), newSipUrl, whereClause, new String[]{String.valueOf(id)});
                        if (rowsAffected > 0) {
                            atLeastOneHitReplace = true;
                        } else {
                            // A history row that cannot be updated also rolls back every rewrite
                            // made earlier in this call.
                            return false;
                        }
                    }
                }

                // The after-snapshot is logged only when something changed, and it is taken before
                // the commit, so it reads through the open transaction.
                if (atLeastOneHitReplace) {
                    LogHelper.debugCategorized(TAG, null, "netComMigration[DMOMemberAccount]: After.Success=" + getMigrationDescription(db));
                    db.setTransactionSuccessful();
                }
                LogHelper.debugCategorized(TAG, null, "netComMigration[DMOMemberAccount]: Finished OK.");
                // Also returned when no URL changed, so true means no update failed rather than
                // that something was rewritten.
                return true;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "migrateNETtoCOM", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Builds the text "memberAccountFullInfo={sipUrl=...,sipUrl=...}history={url=...}" from the
     * caller's db, with no separator between the two parts. If reading throws, the catch branch
     * returns a string built from the exception and an "exception=" prefix instead.
     */
    public final String getMigrationDescription(@NonNull final SQLiteDatabase db) {
        try {
            String res = "memberAccountFullInfo="
                    + BaseDao.cursorToContentValuesList(db.rawQuery("SELECT " +
                            DatabaseTable.ContactInfoColumns.MEMBER_ID.name() +
                            "," + DatabaseTable.ContactInfoColumns.SIP_URL.name() +
                            " FROM " + DatabaseTable.TABLE_MEMBER_ACCOUNTS_FULL_INFO.name(), null))
                    .stream()
                    .map(SecureContactDao::describeSipUrl)
                    .collect(Collectors.joining(",", "{", "}"));

            // The history half follows the same pattern as the member half, using _id and URL from
            // the history table.
            return res
                    + "history="
                    + BaseDao.cursorToContentValuesList(db.rawQuery("SELECT " +
                            DatabaseTable.AccountColumns._id.name() +
                            "," + DatabaseTable.AccountColumns.URL.name() +
                            " FROM " + DatabaseTable.TABLE_HISTORY.name(), null))
                    .stream()
                    .map(SecureContactDao::describeHistoryUrl)
                    .collect(Collectors.joining(",", "{", "}"));
        } catch (Exception e) {
            return androidx.credentials.playservices.m_2.a(e, new StringBuilder("exception="));
        }
    }

    /**
     * Returns the migration snapshot for diagnostics, or text describing the exception. The handle
     * is closed before the text is returned.
     */
    @NonNull
    public String getListOfUrlsMigration() {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            String description;
            try {
                description = getMigrationDescription(db);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getListOfUrlsMigration", e);
                description = "getListOfUrlsMigration:e=" + e.getMessage();
            } finally {
                dbHelper.closeDatabase();
            }

            return description;
        }

        // Returned as a readable marker when no handle could be opened, instead of null.
        return "getListOfUrlsMigration:db is null";
    }

    /**
     * Inserts or updates a single address in its own transaction, choosing insert when no row with
     * its s() and r() values exists. It commits only on success and returns true without writing
     * when no handle is available.
     */
    public boolean addOrUpdateAddressesMetadata(@NonNull ContactAddress address) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            boolean result;
            try {
                db.beginTransaction();
                ArrayList<ContactAddress> list = new ArrayList<>();
                list.add(address);
                // The existence check ignores TYPE, while the update path also requires the
                // Address type. An existing row of another type therefore leads to an update that
                // matches nothing and returns false.
                if (!isContactMetadataExists(db, address.s(), address.r())) {
                    result = insertAddressInfoSecure(db, list);
                } else {
                    result = updateAddressInfoSecure(db, list);
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateAddressesMetadata", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return result;
        }

        return true;
    }

    /**
     * Performs the same single-item insert-or-update as addOrUpdateAddressesMetadata for a
     * ContactInternet item, committing only when the chosen operation succeeded.
     */
    public boolean addOrUpdateInternetMetadata(@NonNull ContactInternet internet) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            boolean result;
            try {
                db.beginTransaction();
                ArrayList<ContactInternet> list = new ArrayList<>();
                list.add(internet);
                if (!isContactMetadataExists(db, internet.s(), internet.r())) {
                    result = insertInternetInfoSecure(db, list);
                } else {
                    result = updateInternetInfoSecure(db, list);
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateInternetMetadata", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return result;
        }

        return true;
    }

    /**
     * Writes the member's automatic reply in a transaction, trying an update first and an insert
     * second. It commits only when one of them succeeded and returns true without writing when no
     * handle is available.
     */
    public boolean addOrUpdateAutoReply(AutoReply autoReply) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean success = true;
        if (db != null) {
            try {
                db.beginTransaction();
                String whereClause = DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name() + "=?";
                ContentValues values = new ContentValues();
                values.put(DatabaseTable.AutomaticReplyColumns.MEMBER_ID.name(), autoReply.j());
                values.put(DatabaseTable.AutomaticReplyColumns.START_TIME.name(), autoReply.t());
                values.put(DatabaseTable.AutomaticReplyColumns.END_TIME.name(), autoReply.k());
                values.put(DatabaseTable.AutomaticReplyColumns.INSIDE_ORG_RESPONSE.name(), autoReply.q());
                values.put(DatabaseTable.AutomaticReplyColumns.OUTSIDE_ORG_RESPONSE.name(), autoReply.s());
                values.put(DatabaseTable.AutomaticReplyColumns.LAST_UPDATE_TIME.name(), autoReply.r());
                // IS_ENABLED is stored as 1 or 0.
                values.put(DatabaseTable.AutomaticReplyColumns.IS_ENABLED.name(), autoReply.x() ? 1 : 0);
                // the row is inserted when no existing reply was updated
                if (db.update(DatabaseTable.TABLE_AUTOMATIC_REPLIES.name(), values, whereClause,
                        new String[]{String.valueOf(autoReply.j())}) <= 0
                        && db.insert(DatabaseTable.TABLE_AUTOMATIC_REPLIES.name(), null, values) == -1L) {
                    // Reached only when the update changed no rows and the insert then returned
                    // -1. The && means the insert never runs after a successful update.
                    success = false;
                }
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateAutoReply", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }

            return success;
        }

        return true;
    }

    /**
     * Updates the related number when its phone id already exists in any MBN, and inserts it
     * otherwise.
     */
    public boolean addOrUpdateMbnRelatedPhoneNumber(@NonNull final MbnRelatedNumber mbnRelatedNumber) {
        final SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                boolean result;
                if (isMbnRelatedPhoneAlreadyExists(db, mbnRelatedNumber.getPhoneId())) {
                    result = updateMbnRelatedPhoneNumber(db, mbnRelatedNumber);
                } else {
                    result = insertMbnRelatedPhoneNumber(db, mbnRelatedNumber);
                }

                // The transaction is marked successful whatever result is. A failed insert or
                // update has written nothing, so the commit only makes the successful case
                // durable.
                db.setTransactionSuccessful();
                return result;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateMbnRelatedPhoneNumber", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Writes every account in one transaction, choosing update or insert per account by the D()
     * value. The loop stops at the first failure, and the transaction is then left uncommitted, so
     * every earlier account in the call is rolled back. An empty list commits an empty transaction
     * and returns true. Exceptions give false.
     */
    public boolean addOrUpdateMemberAccounts(@NonNull List<MemberAccount> content) {
        SQLiteDatabase db = dbHelper.openDatabase();
        try {
            boolean wasInsertedSuccessfully = true;
            if (db != null) {
                db.beginTransaction();
                for (MemberAccount accountResponseContent : content) {
                    // The existence check uses the transaction's db, so an account inserted
                    // earlier in the same call is found and updated if it appears again in the
                    // list.
                    if (isMemberAccountExists(db, accountResponseContent.D())) {
                        wasInsertedSuccessfully = updateMemberAccountInfo(db, accountResponseContent);
                    } else {
                        wasInsertedSuccessfully = insertMemberAccount(db, accountResponseContent);
                    }
                    // Only the account row write decides success. Metadata reconciliation failures
                    // inside the update or insert are logged and do not stop the loop.
                    if (!wasInsertedSuccessfully) {
                        break;
                    }
                }
                // For example, with 3 accounts where the second update matches no row, the loop
                // breaks, this branch is skipped, and the first account's writes are rolled back
                // together with the rest.
                if (wasInsertedSuccessfully) {
                    db.setTransactionSuccessful();
                }
                return wasInsertedSuccessfully;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addOrUpdateMemberAccounts", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        // Reached only when openDatabase yields null. In that case no account was written but true
        // is still returned.
        return true;
    }

    /**
     * Replaces the related number row with the given phone id using the item's toContentValues.
     * The result is true when at least one row matched, and false on no match or an exception.
     */
    public final boolean updateMbnRelatedPhoneNumber(@NonNull SQLiteDatabase db,
                                                     @NonNull final MbnRelatedNumber mbnRelatedPhone) {
        try {
            final int amountOfRowsUpdated =
                    db.update(DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name(),
                            mbnRelatedPhone.toContentValues(),
                            DatabaseTable.MbnRelatedNumberColumns.PHONE_ID.name() + "=?",
                            new String[]{String.valueOf(mbnRelatedPhone.getPhoneId())});
            return amountOfRowsUpdated > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateMbnRelatedPhoneNumber error", e);
        }

        return false;
    }

    /**
     * Checks the related-number table by PHONE_ID across all MBNs. The cursor is closed in
     * finally, and an exception is logged and reported as false, which makes
     * addOrUpdateMbnRelatedPhoneNumber insert.
     */
    public final boolean isMbnRelatedPhoneAlreadyExists(@NonNull SQLiteDatabase db, final long phoneId) {
        Cursor cursor = null;
        try {
            DatabaseTable.MbnRelatedNumberColumns column =
                    DatabaseTable.MbnRelatedNumberColumns.PHONE_ID;
            String query = "SELECT " + column.name() + " FROM " +
                    DatabaseTable.TABLE_MBN_RELATED_NUMBERS.name() + " WHERE " + column.name() + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(phoneId)});
            return cursor.getCount() > 0;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "isMbnRelatedPhoneAlreadyExists", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

}
