package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import java.util.ArrayList;

import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.PhoneRecord;
import app.data2.NameJoiner;
import app.data2.SqlTableAppender;
import app.db.schema.DatabaseTable;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.MetadataType;

/**
 * Data access for the contacts, contact-metadata and MBN tables. The insert and bulk-update
 * helpers use the database the caller passes in and never close it. The query and single-row
 * update methods open and close their own database through dbHelper.
 */
public class ContactDao extends SecureLineDb {

    public static final String TAG = ContactDao.class.getSimpleName();

    /**
     * Writes one contact-metadata row per address. It returns true only if every element was
     * inserted. A null list gives false and an empty list gives true. A failing row is logged and
     * skipped, and rows already written stay written.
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
                    long success = db.insert(DatabaseTable.TABLE_CONTACTS_METADATA.name(), null, values);
                    // insert reports failure by returning -1 rather than throwing, so both paths
                    // leave the count short.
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
     * Same row layout and all-or-nothing result as insertAddressInfos, applied to internet
     * entries.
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
     * One MBN row per element, with the same all-or-nothing result: null gives false and empty
     * gives true.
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
                // The number is trimmed and stripped of formatting before storing. getMbn() must
                // not be null, because this line sits outside the try and a null would abort the
                // loop.
                String number = StringUtils.stripPhoneFormatting(mbn.getMbn().trim());
                values.put(DatabaseTable.MbnColumns.MBN.name(), number);
                values.put(DatabaseTable.MbnColumns.COUNTRY_ID.name(), mbn.getCountryId());
                values.put(DatabaseTable.MbnColumns.COUNTRY_CODE.name(), mbn.getCountryCode());
                values.put(DatabaseTable.MbnColumns.NOTES.name(), mbn.getNotes());
                values.put(DatabaseTable.MbnColumns.IS_DELETED.name(), mbn.isDeleted());
                values.put(DatabaseTable.MbnColumns.IS_PRIMARY.name(), mbn.isPrimary() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.PRIMARY_TYPE.name(), mbn.getPrimaryType());
                // A null deleted time is stored as 0.
                values.put(DatabaseTable.MbnColumns.DELETED_TIME.name(), mbn.getDeletedTime() == null ? 0L : mbn.getDeletedTime());
                values.put(DatabaseTable.MbnColumns.ORGANIZATION.name(), mbn.getOrganizationId());
                values.put(DatabaseTable.MbnColumns.VENDOR_ID.name(), mbn.getVendorId());
                values.put(DatabaseTable.MbnColumns.IS_DISABLED.name(), mbn.isDisabled() ? 1 : 0);
                values.put(DatabaseTable.MbnColumns.ROUTE_TYPE.name(), mbn.getMbnRouteType());
                values.put(DatabaseTable.MbnColumns.RELAY_TYPE.name(), mbn.getMbnRelayType());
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
     * Updates existing metadata rows and never inserts. It returns true only when the summed
     * updated-row count equals the list size. So a row that is missing, or a filter matching two
     * rows, both give false. A null list gives false and an empty list gives true.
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
                if (phone.getLabelType() == MetadataType.Phone.ordinal()) {
                    // Only Phone-typed values are trimmed and stripped of formatting. A null value
                    // here throws outside the try and ends the whole loop.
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
                try {
                    // The TYPE filter is always the Phone ordinal, while the TYPE written comes
                    // from getLabelType(). An entry with another label type therefore updates a
                    // Phone-typed row and retypes it.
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
     * Inserts the contact row first. Addresses, MBNs, phones and internet entries are written only
     * if that insert succeeds. The child results are ignored, so the return value reflects the
     * contact row alone.
     */
    public final boolean insertContact(SQLiteDatabase db, ContactInfo contact, byte[] avatar, int memberType) {
        boolean result = false;
        ContentValues values = new ContentValues();
        // A missing GUID is only logged; the contact is still inserted
        if (TextUtils.isEmpty(contact.getGlobalId()) && contact.getMemberId() != -1) {
            try {
                // The exception is thrown and caught at once, and only its message reaches the
                // categorized log. A contact whose member id is -1 is never reported.
                throw new Exception("GUID empty or null for user " + contact.getFullName() + " (memberID = " + contact.getMemberId() + ")");
            } catch (Exception e) {
                LogHelper.errorCategorized(TAG, null, e.getMessage());
            }
        }
        values.put(DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name(), contact.getAccountId());
        // Only a secure member type keeps its member id. Every other type stores MEMBER_ID -1 and
        // keys the row by its standard row id. A secure row stores STANDARD_ID -1, so each row
        // uses exactly one of the two keys.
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
        // IS_SECURE is derived from contact.getType(), not from the memberType argument that chose
        // the id columns above.
        values.put(DatabaseTable.MemberContactColumns.IS_SECURE.name(),
                contact.getType() == ContactInfo.ContactSecurity.Secure.ordinal() ? 1 : 0);
        if (avatar != null) {
            values.put(DatabaseTable.MemberContactColumns.AVATAR_DATA.name(), avatar);
        }
        // This runs after the avatar put, so a null or empty thumbnail stores AVATAR_DATA as null
        // even when avatar bytes were passed.
        if (contact.getThumbnail() == null || contact.getThumbnail().isEmpty()) {
            values.putNull(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
        }
        // LAST_SEEN is left out of the insert when it is null or not positive.
        if(contact.getLastSeenDate() != null && contact.getLastSeenDate() > 0) {
            values.put(DatabaseTable.MemberContactColumns.LAST_SEEN.name(), contact.getLastSeenDate());
        }
        values.put(DatabaseTable.MemberContactColumns.IS_NEW.name(), contact.isSynced());
        values.put(DatabaseTable.MemberContactColumns.STATUS_MESSAGE.name(), contact.getNote());

        values.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_PROVIDER.name(), contact.getStandardContactProvider());
        // The status column is omitted when there is no status.
        if (contact.getStatus() != null) {
            values.put(DatabaseTable.MemberContactColumns.STANDARD_CONTACT_STATUS.name(), contact.getStatus().ordinal());
        }
        // db.insert returns -1 on failure, so a row id above 0 is required.
        if (db.insert(DatabaseTable.TABLE_CONTACTS.name(), null, values) > 0L) {
            result = true;
        }
        if (result) {
            insertAddressInfos(db, contact.getContactAddresses());

            insertMbnInfos(db, contact.getMbns());

            insertPhoneInfo(db, contact.getContactPhones());

            insertInternetInfos(db, contact.getContactInternets());
        }
        return result;
    }

    /**
     * Collects METADATA_ID for rows of the given type. It keys on MEMBER_ID when memberId is above
     * 0, otherwise on STANDARD_CONTACT_ID. memberId must not be null, since the comparison unboxes
     * it. The list is empty when nothing matches or the query fails.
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

        // closeDatabase runs in finally, so the helper is released even when the query throws.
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

        if (cvs.size() > 0) {
            for (ContentValues addressCV : cvs) {
                profileIds.add(addressCV.getAsLong(DatabaseTable.ContactMetadataColumns.METADATA_ID.name()));
            }
        }

        return profileIds;
    }

    /**
     * Returns the MBN_ID of every MBN owned by the member. The list is empty when none match or
     * the query fails. A null memberId becomes the SQL comparison "= null", which matches no row.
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
     * Matches on MEMBER_ID only. A contact_id of -1 therefore matches every standard contact row.
     * A null lastSeenDate leaves LAST_SEEN as stored. It returns true when at least one row
     * changed.
     */
    public boolean updatePresenceStatus(long contact_id, int presenceStatus, @Nullable Long lastSeenDate) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                ContentValues contactValue = new ContentValues();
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
     * A null tone, or a tone without a URI, clears the ringtone: URI and name become null and
     * source becomes -1. byMemberId chooses MEMBER_ID or STANDARD_ID as the key. It returns false
     * when the database cannot be opened or no row changed.
     */
    public boolean updateRingtone(long profile_id, boolean byMemberId, @Nullable Ringtone newTone) {
        SQLiteDatabase db = dbHelper.openDatabase();
        boolean result = false;
        ContentValues cv = new ContentValues();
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
     * Same key choice and clearing rule as updateRingtone, applied to the message-tone columns.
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
     * Lists the current member's contacts whose IS_SECURE is '0', ordered by last name ignoring
     * case. Unless isReturnDeleted is set, rows that are hidden or deleted are dropped as well. It
     * returns null when the database is unavailable or the query fails; otherwise the list may be
     * empty.
     */
    public @Nullable
    ArrayList<ContentValues> getContactsByCurrentMemberId(long currentMemberId, boolean isReturnDeleted, boolean isAllColumns) {
        String whereDeleted = "";
        if (!isReturnDeleted) {
            StringBuilder deletedBuilder = new StringBuilder(" AND ");
            SqlTableAppender.appendEnumName(DatabaseTable.TABLE_CONTACTS, deletedBuilder, ".");
            // Both flags are compared as the text '0'.
            deletedBuilder.append(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()).append("='0' AND ")
                    .append(DatabaseTable.TABLE_CONTACTS.name()).append(".");
            whereDeleted = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_DELETED, deletedBuilder, "='0'");
        }
        StringBuilder secureBuilder = new StringBuilder(" AND ");
        SqlTableAppender.appendEnumName(DatabaseTable.TABLE_CONTACTS, secureBuilder, ".");
        String whereSecure = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_SECURE, secureBuilder, "='0'");
        String columns = isAllColumns ? "*" : DatabaseTable.MemberContactColumns.columnList(null);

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
     * Phone numbers of the current member's standard-type contacts. Hidden and deleted rows are
     * excluded unless isReturnDeleted is set.
     */
    public @Nullable
    ArrayList<String> getAllStandardContactsPhones(long currentMemberId, boolean isReturnDeleted) {
        SQLiteDatabase db = dbHelper.openDatabase();
        String whereDeleted = "";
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
            // This is reached only after an exception. It is null if the failure came before the
            // list was created; otherwise it holds the numbers copied so far.
            return phones;
        }
        // The database could not be opened.
        return null;
    }

}
