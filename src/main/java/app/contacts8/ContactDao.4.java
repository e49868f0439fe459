package app.contacts8;

import app.contacts.ContactSortOrder;
import app.contacts6.ContactFilterMode;
import app.data2.NameJoiner;
import app.data2.SqlTableAppender;
import app.build.PrefsStore;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.MbnColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;
import app.image.PhoneNumbers;
import app.log.LogHelper;
import app.phone.PhoneNumberStringExtKt;
import app.phone.StringExtKt;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Data access for the contacts, groups-contacts, MBN metadata and contact metadata tables. Methods
 * that take an SQLiteDatabase argument run on the caller's connection and never open or close it.
 * Most others open through dbHelper and call closeDatabase in finally.
 */
public class ContactDao extends SecureLineDb {

    public static final String TAG = ContactDao.class.getSimpleName();

    public static ContactDao instance = null;

    @Nullable
    public ArrayList<ContentValues> getContactByMemberId(long member_Id, @Nullable Long currentMemberId) {
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        String query;
        // A null currentMemberId drops the owner filter, so rows of every current member are
        // returned. null is returned when the database cannot be opened or the query throws.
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

    public boolean isGroupContactExists(long memberId) {
        // When no user is logged in, this returns false without touching the database.
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            StringBuilder query = new StringBuilder("SELECT * FROM ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_GROUPS_CONTACTS, query, " WHERE ");
            query.append(DatabaseTable.GroupContactColumns.MEMBER_ID.name()).append("=?");

            return SecureLineDb.getInstance().hasResults(query.toString(), new String[]{String.valueOf(memberId)});
        } else {
            return false;
        }
    }

    @Nullable
    public ArrayList<ContentValues> getContactByMemberIdWithoutAvatar(long member_Id, @Nullable Long currentMemberId) {
        SQLiteDatabase database;

        database = dbHelper.openDatabase();
        String query;
        if (database != null) {
            try {
                // Same filter as getContactByMemberId, but the selected columns come from
                // qualifiedColumnList instead of "*".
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
     * acceptMember_Id decides whether contact_Id is matched against MEMBER_ID or STANDARD_ID.
     * Hidden or deleted contacts, and missing rows, report false.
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
                // Only the first row is kept if several contacts share the standard id.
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
     * Three-valued result. TRUE means at least one non-disabled MBN row of this member matches
     * either form. FALSE means no such row. null means the database was unavailable or the query
     * threw.
     */
    @Nullable
    public Boolean isMbnBelongsToMemberAndActive(@NonNull String phoneNumber, long currentMemberId) {
        SQLiteDatabase database;
        ArrayList<ContentValues> values;

        // The number is matched in both stored forms, with and without the leading '+'. Example:
        // "123" becomes "+123" and mbn "123". If a '+' appears anywhere, the string is left
        // unchanged. replace then strips every '+', not only a leading one.
        if (!phoneNumber.contains("+"))
            phoneNumber = new StringBuffer(phoneNumber).insert(0, "+").toString();
        String mbn = phoneNumber.replace("+", "");

        database = dbHelper.openDatabase();
        if (database != null) {
            try {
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

    @Nullable
    public String getContactDisplayNameByMbn(String phoneNumber, boolean includeDeletedOrHidden) {
        String displayName = null;
        SQLiteDatabase database;

        // Same two-form matching as isMbnBelongsToMemberAndActive.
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
                // By default, hidden or deleted contacts give no name. Pass true to look those up
                // as well.
                if (!includeDeletedOrHidden) {
                    query += " AND "
                            + DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_DELETED.name() + "=0 AND "
                            + DatabaseTable.TABLE_CONTACTS.name() + "." + MemberContactColumns.IS_HIDDEN.name() + "=0";
                }
                // Only the first joined row is read, so with several matching contacts the name
                // comes from whichever row SQLite returns first.
                ContentValues values = DbUtils.cursorToSingleContentValues(database.rawQuery(query, new String[]{mbn, phoneNumber}));
                if (values != null) {
                    displayName = values.getAsString(MemberContactColumns.DISPLAY_NAME.name());
                }
                return displayName;
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactDisplayNameByMBN", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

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
     * Uses the caller's database. It returns those ids from contact_ids that exist for
     * currentMemberId, read from MEMBER_ID or STANDARD_ID as acceptMember_Id selects. On any error
     * it returns an empty list rather than null.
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
     * Compares MBN_ID with the given value and reports whether any row matched. Errors are logged
     * and give false. The cursor is closed here, but the database is left to the caller.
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

    @NonNull
    public List<ContentValues> getContactMetadata(long memberId, long standardId) {
        SQLiteDatabase database;

        String whereClause = " WHERE ";

        // Only a positive memberId selects by member. Zero or negative falls back to standardId,
        // so callers without a member pass 0.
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
                // Returns null when no row matches or the column is absent from the row.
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
     * Checks MEMBER_ID across all current members. isSecureContactForMember narrows the check to
     * one owner.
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


    @Nullable
    public ArrayList<ContentValues> getContactsByCurrentMemberId(long currentMemberId, boolean includeHiddenAndDeleted, boolean onlySecureContacts, boolean allColumns) {
        SQLiteDatabase database;
        String query;
        String conditionStr = "";
        String columns;

        // Skipped entirely when hidden and deleted rows are wanted. Otherwise both flags must be
        // '0' for a row to be returned.
        if (!includeHiddenAndDeleted) {
            StringBuilder condition = new StringBuilder(" AND ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONTACTS, condition, ".");
            condition.append(DatabaseTable.MemberContactColumns.IS_HIDDEN.name()).append("='0' AND ")
                    .append(DatabaseTable.TABLE_CONTACTS.name()).append(".");
            conditionStr = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_DELETED, condition, "='0'");

        }

        String isSecure = "";
        // Adds an IS_SECURE='1' requirement, so standard contacts are left out.
        if (onlySecureContacts) {
            StringBuilder secureCondition = new StringBuilder(" AND ");
            SqlTableAppender.appendTableName(DatabaseTable.TABLE_CONTACTS, secureCondition, ".");
            isSecure = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.IS_SECURE, secureCondition, "='1'");
        }

        // allColumns selects every column. Otherwise the list comes from qualifiedColumnList.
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
     * Uses the caller's database. It gives false for a null database, no row, or a query error,
     * and closes the cursor in every case.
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
                final String favoriteClause = favoritesOnly ? " AND C." + MemberContactColumns.IS_FAVORITE.name() + "=1" : "";
                String filterClause;
                // Any mode other than SECURE_ONLY or STANDARD_ONLY applies no secure filter.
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
                // A null, zero or negative limit means no LIMIT clause.
                if (limit != null && limit > 0) {
                    limitClause = " LIMIT " + limit;
                }
                String searchClause = "";
                search = search.trim();

                if (!search.isEmpty()) {
                    //check if search string is string containing only digit
                    final String numbersOnly = PhoneNumbers.stripPlus(StringExtKt.removeFormatting(search));
                    // Digit-only searches match stored numbers only, not display names. Example:
                    // if the stripped form equals the trimmed search, distinct leaves a single
                    // LIKE, giving " AND (M.MBN LIKE (...))". Otherwise two LIKEs are joined by
                    // OR.
                    if (numbersOnly != null && PhoneNumberStringExtKt.isAllDigits(numbersOnly)) {
                        searchClause = Arrays.asList(search, numbersOnly).stream()
                                .distinct()
                                .map(PATTERN_TO_SQL_LIKE_CLAUSE)
                                .collect(Collectors.joining(" OR ", " AND (", ")"));
                        // This must stay true whenever PATTERN_TO_SQL_LIKE_CLAUSE was used, or the
                        // query names M without joining it.
                        searchMetadataTable = true;
                    } else {
                        // Word search: every word must occur in DISPLAY_NAME. Splitting on single
                        // whitespace characters leaves empty tokens for runs of spaces, and the
                        // filter removes them. Example: "ann  lee" gives ["ann", "", "lee"], then
                        // two AND conditions.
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
                    // The join is added only for digit searches, because
                    // PATTERN_TO_SQL_LIKE_CLAUSE refers to alias M. A LEFT OUTER JOIN keeps a
                    // contact without metadata rows, but its M.MBN is NULL, so the LIKE drops it.
                    // Contacts whose MEMBER_ID is -1 never pair with a metadata row.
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
                // GROUP BY C._id folds the extra rows produced when one member has several
                // metadata rows, so each contact appears once. It is always present, even when
                // there is no join. LIMIT is applied after grouping and ordering.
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

                // Failures and an unavailable database fall through to an empty list, never null.
                return DbUtils.cursorToContentValuesList(database.rawQuery(query.toString(), null));
            } catch (Exception exception) {
                LogHelper.logErrorWithException(TAG, null, "getContactsByCurrentMemberIDForLists", exception);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    // Matches a number pattern against the MBN column of the joined metadata table
    private static final Function<String, String> PATTERN_TO_SQL_LIKE_CLAUSE = new Function<String, String>() {
        @Override
        public String apply(final String orig) {
            // Doubling single quotes keeps the pattern inside the SQL string literal. The result
            // is wrapped in '%...%', so any stored MBN containing the digits matches.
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
            // Each clause starts with " AND ", so joining with a space chains them into further
            // WHERE conditions. Doubling single quotes keeps the word inside the SQL string
            // literal.
            return " AND C." + MemberContactColumns.DISPLAY_NAME.name() +
                    " LIKE ('%" +
                    orig.replace("'", "''") +
                    "%') ESCAPE '\\' COLLATE NOCASE";
        }
    };

    /**
     * Like hasContactForMember, but the row must also belong to currentMemberId.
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

        // The early return is required. With both lists empty the OR group below would be written
        // as "()", which is not valid SQL.
        if (memberIds.isEmpty() && standardContactIds.isEmpty()) {
            return new ArrayList<>();
        }

        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                StringBuilder q = new StringBuilder("SELECT ");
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
                // At least one list is non-empty here. OR is inserted only when both are present.
                // Example: memberIds [4, 7] and no standard ids give "AND
                // (TABLE_CONTACTS.MEMBER_ID IN (4,7))".
                if (!memberIds.isEmpty()) {
                    q.append(DatabaseTable.TABLE_CONTACTS.name())
                            .append(".")
                            .append(MemberContactColumns.MEMBER_ID.name())
                            .append(" IN (")
                            .append(TextUtils.join(",", memberIds))
                            .append(")");
                }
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
     * Runs on the caller's open database and neither opens nor closes it. There is no try block,
     * so query errors reach the caller. COUNT inside CASE always yields exactly one row holding 0
     * or 1.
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

}
