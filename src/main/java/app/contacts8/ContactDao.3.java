package app.contacts8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.List;

import app.bridge.ContactCallbackHandler;
import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contact3.MbnType2;
import app.contact3.PhoneRecord;
import app.contact3.RouteType;
import app.data2.NameJoiner;
import app.data2.SqlTableAppender;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.ContactMetadataColumns;
import app.db.schema.DatabaseTable.ConversationParticipantColumns;
import app.db.schema.DatabaseTable.MbnColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;
import app.db.schema.DatabaseTable.TimeZoneColumns;
import app.drafts.Member;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.MetadataType;
import app.model4.TimeZoneInfo;
import app.phone.PhoneParsingUtils;

/**
 * Access to contacts, contact metadata, MBNs and time zones. Methods that fetch the database from
 * dbHelper release it in finally. Methods taking a SQLiteDatabase leave the transaction and the
 * release to the caller.
 */
public class ContactDao extends SecureLineDb {
    public static final String TAG31 = ContactDao.class.getSimpleName();

    /**
     * Wraps insertContact in its own transaction and commits only when it returns true; an
     * exception rolls back and returns false. With no database it returns true without writing
     * anything.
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
                // The finally block ends the transaction without the success mark, so partial
                // writes are rolled back before false is returned.
                LogHelper.logErrorWithException(TAG31, null, "insertNewContact", ex);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
            return response;
        }
        return true;
    }

    /**
     * Sets or clears the deleted flag for the given member ids, limited to rows owned by
     * currentMemberId. The ids go into the SQL text, e.g. [5, 7] gives "MEMBER_ID IN (5,7) AND "
     * before the current-member condition.
     */
    public void setDeletedForMembers(ArrayList<Long> memberIds, long currentMemberId, boolean value) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(MemberContactColumns.MEMBER_ID.name());
        whereClause.append(" IN ");
        whereClause.append("(").append(TextUtils.join(",", memberIds)).append(") AND ");
        String where = NameJoiner.appendName(MemberContactColumns.CURRENT_MEMBER_ID, whereClause, "=?");
        ContentValues values = new ContentValues();
        values.put(MemberContactColumns.IS_DELETED.name(), value ? 1 : 0);
        // Only the current-member condition uses a placeholder, so this single argument lines up
        // with it.
        String[] whereArgs = new String[]{
                String.valueOf(currentMemberId),

        };
        updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, whereArgs);
    }

    /**
     * Null when no database is available or the query throws.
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
     * Inserts a member as a secure, hidden contact owned by currentMemberId, together with its
     * MBNs, in one transaction. Returns true when no database is available and when the existence
     * check skips the insert.
     */
    public boolean insertContactFromDomain(long currentMemberId, @NonNull Member member, boolean isCheckForContactExists) {

        final SQLiteDatabase db = dbHelper.getDatabase();
        boolean sucess = false;
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // A missing global id for a real member id is only logged. The exception just
                // carries the message and never aborts the insert.
                if (TextUtils.isEmpty(member.globalId) && member.memberId != -1L) {
                    try {
                        throw new Exception("GUID empty or null for user " + member.fullName + " (memberID = " + member.memberId + ")");
                    } catch (Exception notNullGuid) {
                        LogHelper.errorCategorized(TAG31, null, notNullGuid.getMessage());
                    }
                }
                boolean inserted = true;
                if (!isCheckForContactExists || !isSecureContactExists(member.memberId)) {
                    values.put(MemberContactColumns.CURRENT_MEMBER_ID.name(), currentMemberId);
                    values.put(MemberContactColumns.STANDARD_ID.name(), -1);//set default
                    values.put(MemberContactColumns.MEMBER_ID.name(), member.memberId);
                    values.put(MemberContactColumns.GLOBAL_ID.name(), member.globalId);
                    values.put(MemberContactColumns.DISPLAY_NAME.name(), member.fullName);
                    values.put(MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name(), member.displayName);
                    values.put(MemberContactColumns.FIRST_NAME.name(), member.firstName);
                    values.put(MemberContactColumns.LAST_NAME.name(), member.lastName);
                    values.put(MemberContactColumns.PRESENCE_STATUS.name(), 0);
                    values.put(MemberContactColumns.MEMBER_TYPE.name(), 0);
                    values.put(MemberContactColumns.TYPE.name(), 0);
                    values.put(MemberContactColumns.IS_HIDDEN.name(), 1);
                    values.put(MemberContactColumns.IS_SECURE.name(), 1);
                    //Now add mbns for the contact

                    addOrUpdateMBNInfos(db, member.mbns);

                    // A row id of 0 counts as failure along with the -1 failure value.
                    if (db.insert(DatabaseTable.TABLE_CONTACTS.name(), null, values) <= 0L) {
                        inserted = false;
                    }
                    if (inserted) {
                        db.setTransactionSuccessful();
                    }
                }
                // When the existence check finds the contact, nothing is written and the
                // transaction is never marked successful, yet the method still reports true.
                sucess = inserted;
            } catch (Exception ex) {
                LogHelper.logErrorWithException(TAG31, null, "insertNewContactFromDomain", ex);
            } finally {
                db.endTransaction();
                dbHelper.release();
            }
            return sucess;
        }
        return true;
    }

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
     * Matches by member id when one is given and not -1, otherwise by standard contact id. Null
     * when no database is available or the query throws.
     */
    @Nullable
    public ArrayList<ContentValues> getAvatarRelatedData(Long memberId, Long standardContactId) {
        final SQLiteDatabase db = dbHelper.getDatabase();

        String whereClause = "";
        if (memberId != null && memberId != -1L) {
            whereClause = " WHERE " + MemberContactColumns.MEMBER_ID.name() + "=" + memberId;
        } else {
            // A null standardContactId becomes the text "null" here; "= null" is never true in
            // SQL, so no rows match.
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
     * Uses the caller's database with no transaction of its own. A failed row is logged and the
     * loop moves on to the next record.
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
                if (model.getLabelType() == MetadataType.Phone.ordinal()) {
                    // Phone values are trimmed and stripped of formatting before storage; other
                    // types keep their text as given. This runs outside the try, so a null phone
                    // value throws out of the whole method instead of counting as one failed row.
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
        // Success means every record was inserted: three records with two stored gives false. An
        // empty list counts as success and a null list as failure.
        if (phones != null && phones.size() == counter) {
            isInserted = true;
        }
        return isInserted;
    }

    // Stores the first phone record with the given value unless its metadata id is already stored for the contact.
    public final boolean insertPhoneIfNotStored(SQLiteDatabase db, long contactId, String phoneNumber, @Nullable ArrayList<PhoneRecord> phones) {
        PhoneRecord match = null;
        if (phones != null) {
            for (PhoneRecord phone : phones) {
                // Exact match on the raw value with no formatting stripped; only the first
                // matching record is considered.
                if (phone.getValue().equals(phoneNumber)) {
                    match = phone;
                    break;
                }
            }
        }
        // False covers three cases alike: no matching record, its id already stored, or a failed
        // insert.
        if (match != null && !getContactMetadataIds(-1L, contactId, MetadataType.Phone.ordinal()).contains(match.getId())) {
            ArrayList<PhoneRecord> toInsert = new ArrayList<>();
            toInsert.add(match);
            return insertPhoneInfo(db, toInsert);
        }
        return false;
    }

    /**
     * Inserts one record in its own transaction. Returns false when no database is available,
     * unlike insertContactInTransaction.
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
                // The transaction commits even when insertPhoneInfo reports failure; with a single
                // record there is nothing partial to keep.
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
     * Sets the number and clears the verified flag in one update, so a changed number never keeps
     * an earlier verification. Runs on the caller's database, which the caller releases; errors
     * are logged and swallowed.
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
     * Copies the name of the first matching contact of type 1 into DISPLAY_NAME and FIRST_NAME and
     * blanks the middle and last names, for every row with this standard id.
     */
    public void updateContactNames(long standardContactId) {
        StringBuilder whereClause = new StringBuilder();
        String where = NameJoiner.appendName(MemberContactColumns.STANDARD_ID, whereClause, "=?");

        ContentValues values = new ContentValues();

        // Only the first row is used; with none, values stays empty.
        ArrayList<ContentValues> models = getContactsByIdAndType(standardContactId, 1);

        Contact2 contact = null;
        if (models != null && models.size() > 0) {
            contact = new Contact2(models.get(0));
        }

        if (contact != null) {
            values.put(MemberContactColumns.DISPLAY_NAME.name(), contact.getName());
            values.put(MemberContactColumns.FIRST_NAME.name(), contact.getName());
            values.put(MemberContactColumns.MIDDLE_NAME.name(), "");
            values.put(MemberContactColumns.LAST_NAME.name(), "");
        }
        String[] whereArgs = new String[]{String.valueOf(standardContactId)};
        updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, whereArgs);
    }

    /**
     * Applies to every contacts row sharing this standard id, whichever member owns it; the flag
     * is stored as 1 or 0.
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

    @NonNull
    public List<ContentValues> getContactAvatarData(long currentMemberId, @NonNull List<ContactCallbackHandler.ContactAvatarData> params) {
        // Empty input returns early without opening the database; the method never returns null.
        if (params.isEmpty()) {
            return new ArrayList<>();
        }
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                ArrayList<Long> secureList = new ArrayList<>();
                ArrayList<Long> regList = new ArrayList<>();
                for (ContactCallbackHandler.ContactAvatarData param : params) {
                    if (param.isSecure) {
                        secureList.add(param.id);
                    } else {
                        regList.add(param.id);
                    }
                }
                final StringBuilder sb = new StringBuilder();
                sb.append(" WHERE ");

                sb.append(MemberContactColumns.CURRENT_MEMBER_ID.name()).append("=").append(currentMemberId);
                sb.append(" AND ");
                if (!secureList.isEmpty() && !regList.isEmpty()) {
                    // The parentheses keep the current-member filter on both branches. AND binds
                    // tighter than OR, so without them the STANDARD_ID list would match rows of
                    // every member. For secure id 4, regular id 9 and member 1 the clause reads "
                    // WHERE CURRENT_MEMBER_ID=1 AND (MEMBER_ID IN (4) OR STANDARD_ID IN (9))".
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

    @Nullable
    public ContentValues getContactByGlobalId(@Nullable Long currentMemberId, @Nullable String globalId) {
        final SQLiteDatabase db = dbHelper.getDatabase();
        if (db != null) {
            try {
                // A null id is bound as an empty string, so the bind argument itself is never
                // null.
                if (globalId == null) {
                    globalId = "";
                }
                final String whereClause = " WHERE " + MemberContactColumns.GLOBAL_ID.name() + "=?"
                        + (currentMemberId != null ? " AND " + MemberContactColumns.CURRENT_MEMBER_ID.name() + "=?" : "");
                // Arguments follow placeholder order, GLOBAL_ID first and then CURRENT_MEMBER_ID.
                // A null currentMemberId drops both that filter and its argument.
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
     * Runs on the caller's database. Only exceptions are logged; the returned row id is not
     * checked.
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
     * Updates offset and region of the row keyed by TIME_ZONE_ID. The id itself is not rewritten,
     * and no row is added when none matches.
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
     * No current-member filter, so a row owned by any member can be returned.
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
                // Types and route types are compared by enum ordinal, so reordering the constants
                // of MbnType2 or RouteType changes which stored rows are counted. A member with
                // one VoiceOnly MBN on a NORMAL route counts 1 and is allowed; no matching rows
                // gives false.
                final String query = "SELECT COUNT(" + MbnColumns._id.name() + ") AS countVoiceMbns FROM "
                        + DatabaseTable.TABLE_MBN_METADATA.name() + " WHERE " + MbnColumns.MEMBER_ID.name() + "=" + memberId
                        + " AND (" + MbnColumns.TYPE.name() + "=" + MbnType2.VoiceOnly.ordinal()
                        + " OR " + MbnColumns.TYPE.name() + "=" + MbnType2.VoiceAndMessaging.ordinal()
                        + ") AND (" + MbnColumns.ROUTE_TYPE.name() + "=" + RouteType.NORMAL.ordinal()
                        + " OR " + MbnColumns.ROUTE_TYPE.name() + "=" + RouteType.SIM_CALLING.ordinal() + ")";
                ContentValues values = CursorUtils.cursorToSingleContentValues(db.rawQuery(query, null));
                if (values != null) {
                    // The key must match the AS alias in the query above.
                    Integer count = values.getAsInteger("countVoiceMbns");
                    if (count != null && count > 0) {
                        allowed = true;
                    }
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG31, null, "isAtLeastOneMbnAllowedForSimCallingChange", e);
                return false;
            } finally {
                dbHelper.release();
            }
            return allowed;
        }
        return false;
    }

    /**
     * Returns only the identity and name columns. Like getContactByGUId, it does not filter by
     * current member.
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
     * Uses the caller's database and does not release it; the cursor is closed here. The flag
     * picks whether metadataContactId is matched against MEMBER_ID or STANDARD_CONTACT_ID. Errors
     * yield false.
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
     * Secure contacts are looked up by MEMBER_ID, all other types by STANDARD_ID, and TYPE must
     * also equal contactType. Null when no database is available or the query throws.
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
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            SqlTableAppender.appendTable(DatabaseTable.TABLE_PARTICIPANT, sb, " WHERE ");
            sb.append(ConversationParticipantColumns.MEMBER_ID.name()).append("=?");
            return getInstance().hasRows(sb.toString(), new String[]{String.valueOf(memberId)});
        }
        return false;
    }
}
