package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.contact3.ContactInfo.ContactSecurity;
import app.contact3.ContactInternet;
import app.contact3.MbnType;
import app.contact3.MemberInfo;
import app.data2.NameJoiner;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.ContactMetadataColumns;
import app.db.schema.DatabaseTable.GroupContactColumns;
import app.db.schema.DatabaseTable.MbnColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;
import app.log.LogHelper;
import app.model3.MetadataType;

/**
 * Methods that open the database themselves close it through dbHelper in a finally block. Methods
 * given an SQLiteDatabase leave closing to the caller when one is passed.
 */
public class ContactDao extends SecureLineDb {

    public static final String TAG31 = "ContactDao";

    /**
     * Find participants in the database by member id
     *
     * @return {@link ArrayList <ContentValues>}
     */
    @Nullable
    public ArrayList<ContentValues> getParticipantByMemberId(final long memberId) {
        Cursor participantCursor;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // memberId is a long, so the concatenated text is always a plain numeric literal.
                String query = "SELECT *  FROM " + DatabaseTable.TABLE_PARTICIPANT.name() + " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + memberId;
                participantCursor = db.rawQuery(query, null);
                return BaseDao.cursorToContentValuesList(participantCursor);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "getParticipantByMemberId", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        // null means the database could not be opened or the query threw, as opposed to a result
        // with no rows.
        return null;
    }

    /**
     * Update avatar of a contact
     *
     * @param id for update
     * @return {@code true} if update success or {@code false} otherwise
     */
    public boolean updateContactAvatar(long id, boolean byMember, @Nullable byte[] avatar) {
        String whereClause;
        ContentValues values = new ContentValues();
        // A null avatar stores SQL NULL, clearing the picture.
        values.put(MemberContactColumns.AVATAR_DATA.name(), avatar);
        if (byMember) {
            // byMember only selects the key column; the same id is bound either way.
            whereClause = NameJoiner.joinEnumName(MemberContactColumns.MEMBER_ID, new StringBuilder(), "=?");
        } else {
            whereClause = NameJoiner.joinEnumName(MemberContactColumns.STANDARD_ID, new StringBuilder(), "=?");
        }
        String[] whereArgs = new String[]{String.valueOf(id)};
        boolean isUpdated;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // True when at least one row matched; false also covers an unavailable database or
                // an exception.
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
            // A transaction is opened only when this method opened the database itself. A db
            // passed in is left to the caller, who owns its transaction and its closing.
            if (needCloseDb) db.beginTransaction();
            result = db.delete(
                    DatabaseTable.TABLE_CONTACTS.name(),
                    MemberContactColumns.MEMBER_ID.name() + " = ?",
                    new String[]{String.valueOf(memberId)}
            );
            // Group links are removed only when a contact row was deleted, and the owned
            // transaction commits only then; zero deletions end without a commit.
            if (result > 0) {
                db.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), GroupContactColumns.MEMBER_ID.name() + "=?",
                        new String[]{String.valueOf(memberId)});
                if (needCloseDb) db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // An exception reports 0 deleted rows. With an owned transaction both deletes roll
            // back; with a caller's db the outcome depends on the caller's transaction.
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
        ContentValues ringtone;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder();
                String ringtoneQuery;
                // When byMember is false, memberId is compared with STANDARD_ID. Rows without a
                // ringtone URI are excluded, so a contact with no ringtone set yields no row.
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
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_HIDDEN.name(), isHidden ? 1 : 0);
        // Unlike setContactsHidden, rows are matched by MEMBER_ID alone, so every current member's
        // copy of this contact changes. The result of updateRows is discarded.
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
        int result = 0;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // Passing the open db means deleteMetadataInfoById neither opens nor closes it and
                // starts no transaction; its own errors are caught inside and come back as 0.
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
        ContentValues metadata;
        String thumbnail = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // Both the contact's member id and the viewing member's id must match, so each
                // current member has a separate thumbnail row.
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
        // null when no row matched, the column is null, the database was unavailable or the query
        // failed.
        return thumbnail;
    }

    /**
     * Update contact after profile push message
     *
     * @param memberId from contact push message
     * @return {@code false} only if the update failed with an error
     */
    public boolean updateContactOnProfilePush(Long memberId, MemberInfo memberInfo) {
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                // The memberId argument becomes updateContact's contactId, which that method
                // matches against CURRENT_MEMBER_ID, not MEMBER_ID. A null memberId throws on
                // unboxing here, is caught below and yields false.
                if (updateContact(db, (long) memberId, memberInfo)) {
                    // Only a matched contact row commits. When updateContact returns false, its
                    // MBN, address, phone and internet writes in this same transaction are rolled
                    // back too, yet the method still returns true.
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "updateContactOnProfilePush", e);
                return false;
            } finally {
                // endTransaction runs on every path, so the return false in the catch takes effect
                // only after the rollback and close.
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        // Also reached when the database could not be opened, so true means only that no exception
        // was thrown.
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
        ContentValues ringtone = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                // Unlike getRingtone, rows with a NULL ringtone URI are not filtered out here.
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
        // memberIdList must not be null, since it is joined outside any try. With ids 5 and 7 the
        // builder holds "MEMBER_ID IN (5,7) AND " before the current-member condition is appended;
        // an empty list gives "IN ()", which SQLite treats as matching nothing.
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
            // Same ownership rule as deleteContactByMemberId, but here the owned transaction
            // commits even when no row matched.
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
        ContentValues metadata;
        String thumbnail = null;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                StringBuilder queryBuilder = new StringBuilder("SELECT " + MemberContactColumns.THUMBNAIL.name()
                        + " FROM " + DatabaseTable.TABLE_CONTACTS.name());
                queryBuilder.append(" WHERE ");
                // Keyed on STANDARD_ID plus the viewing member's id, mirroring the secure-contact
                // lookup.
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
        // Derived from the member id alone: -1 stores 0, and any other value, such as 42, stores
        // 1.
        values.put(MemberContactColumns.IS_SECURE.name(), memberInfo.getMemberId() != -1L ? 1 : 0);

        // LAST_SEEN is written only when positive, so a 0 or negative value keeps the stored
        // timestamp instead of overwriting it.
        if (memberInfo.getLastSeen() > 0L) {
            values.put(MemberContactColumns.LAST_SEEN.name(), memberInfo.getLastSeen());
        }

        // Avatar bytes are cleared only when the thumbnail is null or empty; otherwise AVATAR_DATA
        // keeps its current value.
        if (memberInfo.getThumbnail() == null || memberInfo.getThumbnail().isEmpty()) {
            values.putNull(MemberContactColumns.AVATAR_DATA.name());
        }

        // These sub-updates use the caller's db and run before the contact row is written. A false
        // result is only logged and never changes the return value, so only a caller-owned
        // transaction can undo them.
        if (!addOrUpdateMbn(db, memberInfo.getMbns(), memberInfo.getMemberId())) {
            LogHelper.debugCategorized(TAG31, null, "updateMBNInfo not updated or list from response = null");
        }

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

        // Arguments must follow the placeholders: the member id from memberInfo first, then
        // contactId for CURRENT_MEMBER_ID.
        String whereClause =
                MemberContactColumns.MEMBER_ID.name() + "=? AND " + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?";

        return db.update(DatabaseTable.TABLE_CONTACTS.name(),
                values, whereClause, new String[]{String.valueOf(memberInfo.getMemberId()), String.valueOf(contactId)}) > 0;
    }

    public boolean deleteStandardContact(long standardContactId, long currentMemberId){
        int deletedRows = 0;
        SQLiteDatabase db = dbHelper.openDatabase();
        if (db != null) {
            try {
                String whereClause = MemberContactColumns.STANDARD_ID.name() + "=? AND " +
                        MemberContactColumns.TYPE.name() + "=? AND " +
                        MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?";
                // TYPE stores the ContactSecurity ordinal; reordering that enum would point this
                // delete at other rows.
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

    @NonNull
    public List<ContentValues> getStandardContactByEmail(@Nullable String email) {
        Cursor participantCursor;
        // rawQuery bind arguments cannot be null, so null becomes an empty string, which matches
        // only rows storing an empty EMAIL and never rows where it is NULL.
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
            // whereArgs must list linkedId before currentMemberId to match the key placeholder
            // followed by the current-member placeholder.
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
        // contains, not startsWith, so a plus anywhere keeps the number as given. "15551234"
        // becomes "+15551234" and "+15551234" stays; NUMBER_WITHOUT_PLUS strips every plus, giving
        // "15551234" for both.
        String NUMBER_WITH_PLUS = number.contains("+") ? number : new StringBuffer(number).insert(0, "+").toString();
        String NUMBER_WITHOUT_PLUS = number.replace("+", "");

        SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                // The join on MEMBER_ID means only contacts that have MBN rows can match. There is
                // no DISTINCT, so a contact with two matching MBN rows comes back twice.
                String query = "SELECT " + MemberContactColumns.qualifiedColumnList("C")
                        + " FROM " + DatabaseTable.TABLE_MBN_METADATA.name() + " AS M "
                        + " JOIN " + DatabaseTable.TABLE_CONTACTS.name() + " AS C "
                        + " ON " + "C." + MemberContactColumns.MEMBER_ID.name() + "=" + "M." + MbnColumns.MEMBER_ID.name()
                        + " WHERE (" + "M." + MbnColumns.MBN.name() + " = ?"
                        + " OR " + "M." + MbnColumns.MBN.name() + " = ?)"
                        + " AND " + "C." + MemberContactColumns.CURRENT_MEMBER_ID.name() + " = " + currentMemberId;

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

                // Without includeHidden, both deleted and hidden contacts are excluded.
                if(!includeHidden){
                    query +=
                            " AND " +
                            "C." + MemberContactColumns.IS_DELETED.name() + "=0" +
                            " AND " +
                            "C." + MemberContactColumns.IS_HIDDEN.name() + "=0";
                }

                // The two numbers are compared with OR, so their bind order does not affect the
                // result.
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
                // The number is wrapped in % for a substring match, so "555" finds "+1 555 0100";
                // any % or _ inside phoneNumber also acts as a wildcard. The query has no ORDER
                // BY, so which of several matches comes first is not fixed.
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
                // A positive member id wins; 0 or a negative value falls back to
                // STANDARD_CONTACT_ID.
                if (contactInternet.getMemberId() > 0L) {
                    whereClause += ContactMetadataColumns.MEMBER_ID.name() + "=? AND " + ContactMetadataColumns.TYPE.name() + "=?";
                    id = contactInternet.getMemberId();
                } else {
                    whereClause += ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=? AND " + ContactMetadataColumns.TYPE.name() + "=?";
                    id = contactInternet.getStandardContactId();
                }
                // Arguments follow the placeholders: metadata id, linked id, then the Internet
                // ordinal, which ties this update to the MetadataType ordering.
                whereArgs = new String[]{String.valueOf(contactInternet.getId()), String.valueOf(id), String.valueOf(MetadataType.Internet.ordinal())};
                try {
                    // A failing item is logged and the loop continues; that item then adds nothing
                    // to the count.
                    countOfInfoItems += db.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(), values, whereClause, whereArgs);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG31, null, "updateInternetInfo error", e);
                }
            }
        }
        // Success means total updated rows equals the item count: 3 items with one matching no row
        // gives 2 and false. An empty list gives true, null gives false, and an item matching two
        // rows can offset a miss.
        return internetArrayList != null && internetArrayList.size() == countOfInfoItems;
    }
}
