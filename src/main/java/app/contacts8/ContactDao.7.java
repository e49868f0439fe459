package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.contact3.ContactInfo;
import app.conversation.Participant;
import app.log.LogHelper;
import app.model3.MetadataType;
import app.model3.ValueType;
import provider.ContactProvider;
import app.db.schema.DatabaseTable;
import app.model4.TimeZoneInfo;
import app.image.CountryUtils;
import app.image.StringUtils;

import static app.db.schema.DatabaseTable.MemberContactColumns.*;

public class ContactDao extends BaseDao {
    public static final String TAG = ContactDao.class.getSimpleName();

    /**
     * Merges server time zones into the stored ones by id. A stored row is rewritten only when its
     * region or offset differs, and server ids not yet stored are inserted. Stored rows absent
     * from the server list are left untouched. An empty server list writes nothing.
     */
    public void addOrUpdateTimeZones(ArrayList<TimeZoneInfo> serverTimeZones) {
        // Stored rows are read before this method opens its own database handle, so the comparison
        // works on a snapshot taken outside the transaction.
        ArrayList<ContentValues> valuesList = getListTimeZones(false);
        ArrayList<TimeZoneInfo> dbTimeZones = new ArrayList<>();
        for (ContentValues contentValues : valuesList) {
            dbTimeZones.add(new TimeZoneInfo(contentValues));
        }

        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            ArrayList<TimeZoneInfo> insertItems = new ArrayList<>();
            ArrayList<TimeZoneInfo> updateItems = new ArrayList<>();
            // Nested scan: each server item is compared against every stored item, so cost grows
            // with the product of the two list sizes.
            for (TimeZoneInfo newItem : serverTimeZones) {
                boolean isExists = false;
                for (TimeZoneInfo dbItem : dbTimeZones) {
                    if (newItem.getTimeZoneId() == dbItem.getTimeZoneId()) {
                        isExists = true;
                        // A null region on a server item throws here, which rolls back the whole
                        // merge.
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
            // Reached only when every update and insert succeeded. Any exception skips this, so
            // endTransaction discards all rows written in this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addOrUpdateTimeZones", e);
        } finally {
            db.endTransaction();
            BaseDao.dbHelper.releaseDatabase();
        }
    }

    /**
     * Never returns null. A missing database or a failed query both yield an empty list.
     */
    @NonNull
    public List<ContentValues> getMbns(long memberId) {
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToContentValuesList(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMbns", e);
            } finally {
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Runs on the caller's database and neither opens, releases nor starts a transaction, so the
     * caller owns commit and rollback.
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
            // Ids with no matching country code are skipped but still counted below.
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
            // Compares rows changed against distinct ids, not against ids mapped. Example: ids {1,
            // 2} with only 1 mapped; if 1 row is updated the result is 1 >= 2, false; if 5 rows
            // are updated it is true. An empty table gives 0 >= 0, true.
            return updated >= countryIds.size();
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateAllCountryIdsToCountryCodes", e);
            return false;
        }
    }

    /**
     * Stores a participant as a standard contact that starts hidden and deleted. Returns true when
     * no database is available, and true when isUpdate finds the contact already stored, in which
     * case nothing is written.
     */
    public boolean insertNewContactFromStandardParticipant(long memberId, Participant participant, boolean isUpdate) {
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            boolean result = true;
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // With isUpdate false the row is inserted without an existence check.
                if (!isUpdate || !hasStandardContact(db, participant.getRecipientId(), memberId)) {
                    values.put(CURRENT_MEMBER_ID.name(), memberId);
                    values.put(STANDARD_ID.name(), participant.getRecipientId());
                    // A MEMBER_ID of -1 marks the row as standard; the participant's recipient id
                    // goes into STANDARD_ID instead.
                    values.put(MEMBER_ID.name(), -1);
                    values.put(DISPLAY_NAME.name(), participant.getDisplayName());
                    values.put(DISPLAY_NAME_ALTERNATIVE.name(), participant.getDisplayName());
                    // First and last name are split from the display name, so the last name is
                    // everything after the first word.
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
                    // The transaction is committed only when the insert returned a row id. On the
                    // skip path it ends without being marked successful, which is harmless because
                    // nothing was written.
                    if (result) {
                        db.setTransactionSuccessful();
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "insertNewContactFromStandardParticipant", e);
                return false;
            } finally {
                db.endTransaction();
                BaseDao.dbHelper.releaseDatabase();
            }
            return result;
        }
        return true;
    }

    /**
     * Returns null when there is no database, the query fails, or no row has a message tone set.
     */
    @Nullable
    public ContentValues getMessageTone(long id, boolean isMemberId) {
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                String condition = (isMemberId ? MEMBER_ID.name() : STANDARD_ID.name()) + "=" + id + " AND " + MESSAGE_TONE_URI.name() + " IS NOT NULL";
                String query = "SELECT " + MESSAGE_TONE_URI.name() + ", " + DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name() + ", " + DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name() + " FROM " + DatabaseTable.TABLE_CONTACTS.name() + " WHERE " + condition;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToSingleContentValues(cursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getMessageTone", e);
            } finally {
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return null;
    }

    /**
     * Writes into the caller's database and transaction without opening or releasing anything.
     * Returns true only when the contact row itself was updated. Child tables are written first,
     * and their failures are only logged.
     */
    public final boolean updateContactRecord(SQLiteDatabase db, ContactInfo contact, byte[] avatar, int memberIdType) {
        boolean updated = false;
        ContentValues contentValues = new ContentValues();
        // A missing global id is logged for real members only (member id other than -1), and the
        // update still proceeds.
        if (TextUtils.isEmpty(contact.getGlobalId())) {
            if (contact.getMemberId() != -1) {
                try {
                    throw new Exception("GUID empty or null for user " + contact.getFullName() + " (memberID = " + contact.getMemberId() + ")");
                } catch (Exception ex) {
                    LogHelper.errorCategorized(TAG, null, ex.getMessage());
                }
            }
        }

        contentValues.put(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name(), contact.getAccountId());
        // memberIdType picks which id column carries the key. Secure contacts keep MEMBER_ID and
        // set STANDARD_ID to -1; all others do the reverse and also store the phone type fields.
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
        // This must stay after the avatar put. An empty thumbnail clears AVATAR_DATA even when
        // avatar bytes were passed in.
        if (contact.getThumbnail() == null || contact.getThumbnail().isEmpty()) {
            contentValues.putNull(AVATAR_DATA.name());
        }
        // Only a positive last-seen date is written, so a missing value never overwrites the
        // stored one.
        if (contact.getLastSeenDate() != null && contact.getLastSeenDate() > 0)
            contentValues.put(DatabaseTable.MemberContactColumns.LAST_SEEN.name(), contact.getLastSeenDate());
        contentValues.put(IS_NEW.name(), contact.isSynced());
        contentValues.put(STATUS_MESSAGE.name(), contact.getNote());
        contentValues.put(STANDARD_CONTACT_PROVIDER.name(), contact.getStandardContactProvider());
        // A null status leaves the stored status unchanged.
        if (contact.getStatus() != null) {
            contentValues.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name(), contact.getStatus().ordinal());
        }

        // These child-table writes happen before the contact update. If the caller rolls back on a
        // false result, they are discarded with it.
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

        // The row is located by contact.getType(), while the id columns above follow memberIdType.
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
     * True when any contact uses the URI as either its message tone or its ringtone. A missing
     * database or a query error gives false.
     */
    public boolean isCustomToneUriInUse(@NonNull String toneUri) {
        boolean result = false;
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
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
                BaseDao.dbHelper.releaseDatabase();
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    public int getNewContactsQuantityByMemberId(Long currentMemberId) {
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        int quantity = 0;
        if (db != null) {
            try {
                // A null currentMemberId is concatenated as the text null. "= null" is never true
                // in SQL, so the count is 0. Errors also yield 0.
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
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return quantity;
    }

    /**
     * Returns true when no database is available. A standard contact that is not stored yet is
     * inserted; every other case is updated.
     */
    public boolean updateContact(ContactInfo contact, byte[] avatar, int type) {
        boolean result = false;
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                if (type == ContactInfo.ContactSecurity.Standard.ordinal() && !hasStandardContact(db, contact.getRowId(), contact.getAccountId())) {
                    result = insertContact(db, contact, avatar, type);
                } else {
                    result = updateContactRecord(db, contact, avatar, type);
                }
                // Committed only on success, so a false result also discards any child-table rows
                // written by updateContactRecord.
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                result = false;
                LogHelper.logErrorWithException(TAG, null, "updateContact", e);
            } finally {
                db.endTransaction();
                BaseDao.dbHelper.releaseDatabase();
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

        int rowsDeleted = 0;
        boolean shouldCommit = false;
        // The transaction is opened, committed and released here only when this method opened the
        // database. With a caller's database, the caller owns all three.
        if (db == null) {
            db = BaseDao.dbHelper.openDatabase();
            shouldCommit = true;
        }
        if (db != null) {
            try {
                if (shouldCommit) db.beginTransaction();
                // Deletes by MEMBER_ID, so only secure contacts match. Standard contacts carry -1
                // there.
                rowsDeleted = db.delete(DatabaseTable.TABLE_CONTACTS.name(), MEMBER_ID.name() + " = ?", new String[]{String.valueOf(contactId)});
                // References are cleared only when a contact row was actually removed. Call
                // records keep their rows with a null member id, while group links are deleted
                // outright.
                if (rowsDeleted > 0) {
                    db.compileStatement("UPDATE " + DatabaseTable.TABLE_CALL_CONTACT.name() + " SET " + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=null WHERE " + DatabaseTable.CallContactColumns.MEMBER_ID.name() + "=" + contactId).executeUpdateDelete();
                    db.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), DatabaseTable.GroupContactColumns.MEMBER_ID.name() + "=?", new String[]{String.valueOf(contactId)});
                    if (shouldCommit) db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // An exception reports zero rows. With an own transaction the delete is rolled
                // back; with a caller's database the caller decides.
                rowsDeleted = 0;
                LogHelper.logErrorWithException(TAG, null, "deleteContact", e);
            } finally {
                if (shouldCommit) {
                    db.endTransaction();
                    BaseDao.dbHelper.releaseDatabase();
                }
            }
        }
        return rowsDeleted;
    }

    /**
     * Returns null, not an empty list, when there is no database or the query fails.
     */
    public ArrayList<ContentValues> getParticipantByID(long id) {
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " WHERE " + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + "=" + id;
                Cursor cursor = db.rawQuery(query, null);
                return CursorUtils.cursorToContentValuesList(cursor);

            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getParticipantByID", e);
            } finally {
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return null;
    }

    public boolean updateContactAvatar(long contactId, boolean isMemberId, @Nullable String thumbnail) {
        ContentValues values = new ContentValues();
        // A null thumbnail is stored as an empty string. Null or empty also clears the avatar
        // bytes, while a non-empty thumbnail leaves them as they are.
        values.put(THUMBNAIL.name(), thumbnail != null ? thumbnail : "");
        if (thumbnail == null || thumbnail.isEmpty()) {
            values.putNull(AVATAR_DATA.name());
        }
        String tableColumn = isMemberId ? MEMBER_ID.name() : STANDARD_ID.name();
        String whereClause = new StringBuilder().append(tableColumn).append("=?").toString();
        String[] whereArgs = new String[]{String.valueOf(contactId)};
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                return db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateContactAvatar", e);
            }
            finally {
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return false;
    }

    /**
     * Unlike updateContactAvatar, the thumbnail becomes NULL here rather than an empty string.
     */
    public boolean deleteContactAvatar(long contactId, boolean isMemberId) {
        ContentValues values = new ContentValues();
        values.putNull(THUMBNAIL.name());
        values.putNull(AVATAR_DATA.name());
        String tableColumn = isMemberId ? MEMBER_ID.name() : STANDARD_ID.name();
        String whereClause = new StringBuilder().append(tableColumn).append("=?").toString();
        String[] whereArgs = new String[]{String.valueOf(contactId)};
        SQLiteDatabase db = BaseDao.dbHelper.openDatabase();
        if (db != null) {
            try {
                return db.update(DatabaseTable.TABLE_CONTACTS.name(), values, whereClause, whereArgs) > 0;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteContactAvatar", e);
            }
            finally {
                BaseDao.dbHelper.releaseDatabase();
            }
        }
        return false;
    }
}
