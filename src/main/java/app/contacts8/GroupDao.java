/*
 * Stores and queries chat groups and their member lists in the app's SQLite database through the
 * dbHelper handle inherited from SecureLineDb. Public methods that take no database open one
 * through dbHelper, run their SQL in try/finally and close it again. Helpers that take a
 * SQLiteDatabase argument run on a handle the caller already holds, so they can join the caller's
 * transaction. Syncing members, upserting groups, renaming and deleting each wrap their writes in
 * one transaction. When a group's assigned MBN id changes or the group is removed, the old MBN
 * record is deleted through ContactDao. Most public methods log failures and return false, -1,
 * null or an empty list instead of throwing.
 */
package app.contacts8;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.audio.ExceptionLogger;
import app.contact3.ContactInfo;
import app.contacts.ContactSortOrder;
import app.db.schema.DatabaseTable;
import app.db.schema.DatabaseTable.GroupContactColumns;
import app.db.schema.DatabaseTable.MemberContactColumns;
import app.group.data.GroupInfo;
import app.log.LogHelper;
import app.util2.Pair2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * getInstance hands out one shared, lazily created instance, though the public constructor still
 * lets other code create more.
 */
public class GroupDao extends SecureLineDb {

    /**
     * Passed as the log tag to every logging call in this class.
     */
    public final static String TAG = "d0";
    /**
     * Shared instance set by the first getInstance call; it is public and non-final, so outside
     * code can replace or clear it, and the next getInstance call creates a fresh one whenever it
     * is null.
     */
    public static GroupDao instance = null;

    /**
     * The body is empty, so construction is whatever SecureLineDb's no-argument constructor does.
     */
    public GroupDao() throws NullPointerException {}
    
    /**
     * Synchronized so that two threads making the first call cannot both see null and create two
     * instances.
     */
    public static synchronized GroupDao getInstance() {
        if(instance == null)
            instance = new GroupDao();
        return instance;
    }

    /**
     * Returns the same object as getInstance; it only delegates and gets its thread safety from
     * that synchronized method.
     */
    public static GroupDao getInstance8() {
        return getInstance();
    }

    /**
     * Matches any row with this GROUP_ID, deleted or not, by cursor row count. Returns false when
     * the database cannot be opened or the query throws. addOrUpdateGroups calls it for each group
     * to choose between update and insert.
     */
    public boolean isGroupExists(long groupId) {
        boolean res = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + DatabaseTable.GroupColumns.GROUP_ID.name() +
                        " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " + DatabaseTable.GroupColumns.GROUP_ID.name() + "=?",
                        new String[] { String.valueOf(groupId) });
                if(c.getCount() > 0) {
                    res = true;
                }
                c.close();
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isGroupExists", e);
            } finally {
                // closeDatabase runs in finally so the handle opened above is released even when
                // the query throws; the other self-opening methods repeat this pairing.
                dbHelper.closeDatabase();
            }
        }
        return res;
    }

    /**
     * True when the stored group with this GROUP_ID is marked deleted; false when it is not, is
     * not stored, or the query fails.
     */
    public boolean isGroupDeleted(long groupId) {
        boolean res = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + DatabaseTable.GroupColumns.IS_DELETED.name() +
                        " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " + DatabaseTable.GroupColumns.GROUP_ID.name() + "=?",
                        new String[] { String.valueOf(groupId) });
                // Only the first matching row is read, and any positive IS_DELETED value counts as
                // deleted, not only 1.
                if(c.moveToFirst()) {
                    res = c.getInt(0) > 0;
                }
                c.close();
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isGroupDeleted", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return res;
    }

    /**
     * Counts membership rows for the group/member pair; both ids are longs concatenated into the
     * SQL rather than bound. True only for a count above zero; an empty result, a null count, an
     * unopened database or a thrown query all give false.
     */
    public boolean isMemberGroupParticipant(long groupId, long memberId) {
        boolean res = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT COUNT(" + GroupContactColumns._id.name() +
                                ") AS RESULT_VAL" +
                                " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() +
                                " WHERE " + GroupContactColumns.GROUP_ID.name() + "=" + groupId +
                                " AND " + GroupContactColumns.MEMBER_ID.name() + "=" + memberId
                        , null);
                // An aggregate COUNT without GROUP BY always yields exactly one row, so the first
                // entry holds the count under the RESULT_VAL alias.
                ArrayList<ContentValues> result = cursorToContentValuesList(c);
                if(result.size() > 0) {
                    Integer count = result.get(0).getAsInteger("RESULT_VAL");
                    if(count != null && count > 0)
                        res = true;
                }
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isMemberGroupParticipant", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return res;
    }

    /**
     * Adds only those contacts whose member id is not yet stored for the group; existing members
     * stay and none are removed. All inserts share one transaction, so one failed insert throws,
     * rolls back the earlier inserts and makes the method return false. Otherwise it commits and
     * returns true, even when nothing was new. Example: stored members 10 and 11, incoming 11 and
     * 12, so only 12 is inserted.
     */
    public boolean addOrUpdateOrRemoveGroupContacts(@NonNull List<ContactInfo> contacts, long groupId) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                database.beginTransaction();
                // Member ids are read on the same handle and inside the transaction that the
                // inserts below use.
                final List<Long> groupParticipants = getGroupMemberIds(database, groupId);
                // A contact whose member id equals any stored id is dropped. Duplicates within the
                // incoming list are not collapsed, so a new id that appears twice is inserted
                // twice.
                final List<ContactInfo> filtered = contacts.stream()
                        .filter(c -> !groupParticipants.contains(c.getMemberId()))
                        .collect(Collectors.toList());

                for(ContactInfo groupParticipant : filtered) {
                    // Throwing turns one failed insert, where insert returned -1, into a rollback
                    // of the whole batch through the catch and finally below.
                    if(!insertGroupContact(database, groupParticipant, groupId))
                        throw new RuntimeException("Error inserting contacts group participant. Terminate.");
                }
                result = !filtered.isEmpty();
                database.setTransactionSuccessful();
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveGroupContacts", e);
                return result;
            } finally {
                // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise.
                // It must run before the handle is closed.
                database.endTransaction();
                dbHelper.closeDatabase();
            }
            return true;
        }
        return false;
    }

    /**
     * Inserts a full group row owned by currentMemberId. With a null database it opens its own
     * handle and closes it afterwards. When a handle is passed, as addOrUpdateGroups does inside
     * its transaction, the caller keeps ownership and the handle stays open. Returns false when
     * insert reports -1 or throws.
     */
    public boolean insertGroup(SQLiteDatabase database, long currentMemberId, GroupInfo group) {
        // Records whether the handle was opened here, so finally closes only a handle this method
        // owns.
        boolean isCloseDb = false;
        if(database == null) {
            database = dbHelper.openDatabase();
            isCloseDb = true;
        }

        boolean result = false;
        ContentValues values = new ContentValues();

        values.put(DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name(), currentMemberId);
        values.put(DatabaseTable.GroupColumns.GROUP_ID.name(), group.getId());
        values.put(DatabaseTable.GroupColumns.CREATE_TIME.name(), group.getCreatedTimestamp());
        values.put(DatabaseTable.GroupColumns.NAME.name(), group.getTitle());
        values.put(DatabaseTable.GroupColumns.IS_DELETED.name(), group.isDeleted() ? 1 : 0);
        values.put(DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name(), group.getCreatedByMemberId());
        values.put(DatabaseTable.GroupColumns.MBN_ID.name(), group.getAssignedMbnId());
        values.put(DatabaseTable.GroupColumns.ORGANIZATION.name(), group.getOrganizationId());
        values.put(DatabaseTable.GroupColumns.LAST_UPDATE.name(), group.getLastUpdateTimestamp());
        values.put(DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name(), group.getTotalMembersCount());

        // DELETED_TIME is written only when the group carries one; otherwise the column is left
        // out of the insert and takes the table's default.
        final Long deletedAt = group.getDeletedTimestamp();
        if(deletedAt != null) {
            values.put(DatabaseTable.GroupColumns.DELETED_TIME.name(), deletedAt);
        }

        try {
            // Any failure lands in the catch and leaves result false, including a null handle from
            // dbHelper, which fails here as a NullPointerException.
            result = database.insert(DatabaseTable.TABLE_GROUPS.name(), null, values) != -1;
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "insertGroup", e);
        } finally {
            if(isCloseDb) dbHelper.closeDatabase();
        }
        return result;
    }

    /**
     * Reads MEMBER_ID as a Long from a row built by cursorToContentValuesList. It is null when the
     * key is missing or the stored value is null. getGroupMemberIds uses it as its mapper.
     */
    public static Long getMemberId(ContentValues contentValues) {
        return contentValues.getAsLong(DatabaseTable.GroupContactColumns.MEMBER_ID.name());
    }

    /**
     * True when the current user has at least one non-deleted group. Failing that, it is true when
     * ContactDao reports at least one available secure contact for the same user on this handle.
     * The contact query runs only when the group count is zero or missing. False when the database
     * cannot be opened or either query throws.
     */
    public boolean hasActiveGroups(long currentUserId) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.openDatabase();

        if(database != null) {
            try {
                final ContentValues cv = cursorToSingleContentValues(database.rawQuery(
                        "SELECT COUNT(" + DatabaseTable.GroupColumns._id.name() + ") AS QUERY_RESULT " +
                        "FROM " + DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " +
                            DatabaseTable.GroupColumns.IS_DELETED.name() + "=" + 0 +
                            " AND " +
                            DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=" + currentUserId,
                        null));

                // A null row or a null count falls through to the contact check exactly like a
                // count of zero.
                final Integer count = cv != null ? cv.getAsInteger("QUERY_RESULT") : null;
                if (count != null && count > 0) {
                    result = true;
                } else if (ContactDao.getInstance().countAvailableSecureContacts(database, currentUserId) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isGroupsListAvailable", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }

        return result;
    }

    /**
     * Returns the member id of every membership row for groupId on a caller-supplied handle,
     * without opening or closing it, so it can run inside the caller's transaction. Query errors
     * are logged as a warning and give an empty list, which looks the same to callers as a group
     * with no members. Rows whose MEMBER_ID is null put null entries in the list.
     */
    @NonNull
    public final List<Long> getGroupMemberIds(@NonNull SQLiteDatabase d, long groupId) {
        List<Long> res = new ArrayList<>();
        try {
            Cursor c = d.rawQuery(
                    "SELECT " + GroupContactColumns.MEMBER_ID.name() +
                    " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() +
                    " WHERE " + GroupContactColumns.GROUP_ID.name() + "=?",
                    new String[] { String.valueOf(groupId) });
            ArrayList<ContentValues> cList = cursorToContentValuesList(c);
            res = cList.stream().map(GroupDao::getMemberId).collect(Collectors.toList());
        } catch (Exception e)  {
            LogHelper.warnCategorized(TAG, null, "getGroupMemberIds e=" + e.getMessage());
        }
        return res;
    }

    /**
     * Inserts one membership row, using the contact's created time as ADDED_TIME. There is no
     * existence check and no try/catch: exceptions reach the caller, and a -1 from insert becomes
     * false. syncGroupContacts and addOrUpdateOrRemoveGroupContacts call it on their open
     * transaction handle.
     */
    public boolean insertGroupContact(SQLiteDatabase database, ContactInfo contactInfo, long groupId) {
        ContentValues gContactCv = new ContentValues();
        gContactCv.put(GroupContactColumns.GROUP_ID.name(), groupId);
        gContactCv.put(GroupContactColumns.MEMBER_ID.name(), contactInfo.getMemberId());
        gContactCv.put(GroupContactColumns.ADDED_TIME.name(), contactInfo.getCreatedTime());
        return database.insert(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), null, gContactCv) != -1;
    }

    /**
     * Overwrites the changeable fields of the row whose GROUP_ID equals the group's id; owner,
     * creator, create time and organization keep their stored values. True when at least one row
     * changed. Exceptions are not caught here, so addOrUpdateGroups' catch handles them.
     */
    public final boolean updateGroup(SQLiteDatabase db, GroupInfo groupInfo) {
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.GroupColumns.LAST_UPDATE.name(), groupInfo.getLastUpdateTimestamp());
        values.put(DatabaseTable.GroupColumns.NAME.name(), groupInfo.getTitle());
        values.put(DatabaseTable.GroupColumns.IS_DELETED.name(), groupInfo.isDeleted() ? 1 : 0);
        values.put(DatabaseTable.GroupColumns.MBN_ID.name(), groupInfo.getAssignedMbnId());
        values.put(DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name(), groupInfo.getTotalMembersCount());

        // A null deletion timestamp leaves the stored DELETED_TIME untouched rather than clearing
        // it.
        final Long deletedAt = groupInfo.getDeletedTimestamp();
        if(deletedAt != null) {
            values.put(DatabaseTable.GroupColumns.DELETED_TIME.name(), deletedAt);
        }

        String whereClause = DatabaseTable.GroupColumns.GROUP_ID.name() + "=?";
        int updated = db.update(DatabaseTable.TABLE_GROUPS.name(), values,
                whereClause, new String[] { String.valueOf(groupInfo.getId()) });
        boolean result = updated > 0;

        return result;
    }

    /**
     * Checks for a membership row for the pair with bound arguments on the caller's handle.
     * Failures go to ExceptionLogger and return false. addGroupContactsIfNotExists reads that
     * false as "not present" and goes on to insert.
     */
    public final boolean isGroupContactExists(SQLiteDatabase db, long groupId, long memberId) {
        boolean res = false;
        try {
            Cursor c = db.rawQuery("SELECT " + GroupContactColumns._id.name() +
                            " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() +
                            " WHERE " + GroupContactColumns.GROUP_ID.name() + "=?" +
                            " AND " + GroupContactColumns.MEMBER_ID.name() + "=?"
                    , new String[]{ String.valueOf(groupId), String.valueOf(memberId) });
            if (c.getCount() > 0) {
                res = true;
            }
            c.close();
        } catch(Exception e) {
            ExceptionLogger.log(e, new StringBuilder("isGroupContactExists e="), TAG, null);
        }
        return res;
    }


    /**
     * Updates rows in TABLE_GROUPS_CONTACTS on the caller's handle and reports whether any
     * changed; a null handle or a thrown exception gives false.
     */
    public boolean updateGroupContact(SQLiteDatabase db, ContactInfo contactInfo) {
        boolean result = false;
        String whereClause = DatabaseTable.GroupColumns.GROUP_ID.name() + "=?";
        ContentValues values = new ContentValues();
        values.put(GroupContactColumns.GROUP_ID.name(), contactInfo.getUpdatedAt());
        values.put(GroupContactColumns.MEMBER_ID.name(), contactInfo.getMemberId());
        values.put(GroupContactColumns.ADDED_TIME.name(), contactInfo.getCreatedTime());
        try {
            if(db != null) {
                int updated = db.update(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), values,
                        whereClause, new String[]{String.valueOf(contactInfo.getUpdatedAt())});
                result = updated > 0;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateGroupContacts", e);
        }
        return result;
    }

    /**
     * Sets a group's name, update time and MBN id in one transaction. First it reads the currently
     * assigned MBN id, and when that differs from mbnId and is not -1 it deletes the old MBN
     * record through ContactDao. Example: stored 7 and new 9, so record 7 is deleted and the row
     * gets 9. A stored -1, from no row or a null MBN, deletes nothing. The transaction commits
     * even when no row matched, and the result is true only when a row was updated.
     */
    public boolean updateGroupName(long groupId, String groupName, long lastUpdateTimestamp, long mbnId) {
        SQLiteDatabase db = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseTable.GroupColumns.NAME.name(), groupName);
        values.put(DatabaseTable.GroupColumns.LAST_UPDATE.name(), lastUpdateTimestamp);
        values.put(DatabaseTable.GroupColumns.MBN_ID.name(), mbnId);

        String whereClause = DatabaseTable.GroupColumns.GROUP_ID.name() + "=?";
        boolean result = false;
        if(db != null) {
            try {
                db.beginTransaction();

                // The old id must be read before the update below; afterwards the row already
                // holds mbnId and the change could not be seen.
                final long oldMbnId = queryAssignedMbnId(db, groupId);
                if(oldMbnId != mbnId && oldMbnId != -1) {
                    ContactDao.deleteMbnById(db, oldMbnId);
                }

                int updated = db.update(DatabaseTable.TABLE_GROUPS.name(), values,
                        whereClause, new String[]{String.valueOf(groupId)});
                result = updated > 0;

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateGroupName", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Writes membersCount to the stored PARTICIPANTS_COUNT column. That column is separate from
     * getGroupParticipantsCount, which counts membership rows live.
     */
    public boolean updateGroupParticipantsCount(long groupId, int membersCount) {
        final SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put(DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name(), membersCount);

                String whereClause = DatabaseTable.GroupColumns.GROUP_ID.name() + "=?";
                int updated = db.update(DatabaseTable.TABLE_GROUPS.name(), values,
                        whereClause, new String[]{String.valueOf(groupId)});
                boolean result = updated > 0;

                // Commits only when a row matched; with no matching GROUP_ID the transaction rolls
                // back and false is returned. The return inside try still runs finally first, so
                // the transaction always ends and the handle is closed.
                if(result) {
                    db.setTransactionSuccessful();
                }
                return result;
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "updateGroupParticipantsCount", e);
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }

        return false;
    }

    /**
     * Adds a membership row for each member id not already in the group, all in one transaction;
     * these rows get no ADDED_TIME. result is the AND of every attempted insert, so one -1 makes
     * it false, yet the transaction still commits the inserts that worked. Example: ids 5, 6 and 7
     * with 6 present, so 5 and 7 are inserted and true is returned. An exception rolls everything
     * back and returns false. An empty list or an unopened database returns true.
     */
    public boolean addGroupContactsIfNotExists(long groupId, @NonNull List<Long> memberIds) {
        boolean result = true;
        SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                db.beginTransaction();
                // A repeated id in memberIds is skipped the second time, because the check on the
                // same handle sees the row the first pass inserted within this transaction.
                for(long memberId : memberIds) {
                    if(!isGroupContactExists(db, groupId, memberId)) {
                        ContentValues values = new ContentValues();
                        values.put(GroupContactColumns.GROUP_ID.name(), groupId);
                        values.put(GroupContactColumns.MEMBER_ID.name(), memberId);
                        boolean r = db.insert(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), null, values) != -1;
                        result &= r;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addGroupContactIfNotExists", e);
                return false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Upserts each group for currentUserId in one transaction. Existing GROUP_IDs are updated and
     * new ones are inserted with currentUserId as owner. The loop stops at the first failed update
     * or insert, and then nothing commits, so the batch is all or nothing. An empty list or an
     * unopened database returns true.
     */
    public boolean addOrUpdateGroups(long currentUserId, @NonNull List<GroupInfo> groups) {
        boolean result = true;
        SQLiteDatabase db = dbHelper.openDatabase();
        if(db != null) {
            try {
                db.beginTransaction();
                for (GroupInfo group : groups) {
                    // isGroupExists opens and closes the database through dbHelper itself instead
                    // of taking db.
                    if (isGroupExists(group.getId())) {
                        // As in updateGroupName, a changed MBN id first deletes the previously
                        // assigned MBN record; -1 means none was assigned or it could not be read.
                        final long oldMbnId = queryAssignedMbnId(db, group.getId());
                        if(oldMbnId != group.getAssignedMbnId() && oldMbnId != -1) {
                            ContactDao.deleteMbnById(db, oldMbnId);
                        }
                        result = updateGroup(db, group);
                    } else {
                        result = insertGroup(db, currentUserId, group);
                    }
                    if(!result) {
                        break;
                    }
                }
                if(result) {
                    db.setTransactionSuccessful();
                }
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateGroups", e);
                // Any exception, including one thrown by updateGroup, is reported as false, and
                // the transaction rolls back in finally.
                result = false;
            } finally {
                db.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Makes the stored member list of groupId match contacts. Missing members are inserted, stored
     * members absent from contacts are deleted, and shared members are left alone. Example: stored
     * 1, 2 and 3 with incoming 2 and 4, so 4 is inserted, 1 and 3 are deleted and true is
     * returned. True only when something changed and the transaction committed; no change, a
     * failure or an unopened database give false.
     */
    public boolean syncGroupContacts(@NonNull List<ContactInfo> contacts, long groupId) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                database.beginTransaction();
                final List<Long> groupParticipants = getGroupMemberIds(database, groupId);

                final List<Long> toRemove = new ArrayList<>(groupParticipants);
                final List<ContactInfo> toAdded = new ArrayList<>();
                for(ContactInfo new_participant: contacts) {
                    if(groupParticipants.contains(new_participant.getMemberId())) {
                        // Long.valueOf makes this List.remove(Object), which removes the matching
                        // id value rather than an element by position. A stored id that appears
                        // again among the contacts makes a second remove that does nothing.
                        toRemove.remove(Long.valueOf(new_participant.getMemberId()));
                    } else {
                        toAdded.add(new_participant);
                    }
                }

                for(ContactInfo newParticipant : toAdded) {
                    if(!insertGroupContact(database, newParticipant, groupId))
                        throw new RuntimeException("Error inserting contacts group participant. Terminate.");
                }

                // Removals go through deleteContactFromGroup, which opens and closes the database
                // through dbHelper itself instead of using database. A member whose row is not
                // deleted throws, so setTransactionSuccessful is skipped.
                for(Long member:toRemove) {
                    if(!deleteContactFromGroup(groupId, member))
                        throw new RuntimeException("Error inserting contacts group participant. Terminate.");
                }

                result = (!toAdded.isEmpty() || !toRemove.isEmpty());
                database.setTransactionSuccessful();
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveGroupContacts", e);
            } finally {
                database.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Deletes the membership rows for the pair using bound arguments. True when any were removed;
     * false when nothing matched, the database cannot be opened or the delete throws.
     */
    public boolean deleteContactFromGroup(long groupId, long memberId) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                int deletedRows = database.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name()
                        , GroupContactColumns.GROUP_ID.name() + " = ? AND " +
                                GroupContactColumns.MEMBER_ID.name() + " = ?"
                        , new String[] {String.valueOf(groupId), String.valueOf(memberId)});

                result = deletedRows > 0;
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteContactFromGroup", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Removes a group and what hangs off it in one transaction: the group row, its membership
     * rows, call rows carrying the group id, and its assigned MBN record. It commits only when the
     * group row existed; otherwise it returns false and rolls back.
     */
    public boolean deleteGroup(long groupId) {
        boolean res = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                database.beginTransaction();
                // Read before the group row is deleted, because afterwards the lookup would find
                // no row and return -1.
                long assignedMbn = queryAssignedMbnId(database, groupId);
                int deleted = database.delete(DatabaseTable.TABLE_GROUPS.name(), DatabaseTable.GroupColumns.GROUP_ID.name() + "=?",
                        new String[] { String.valueOf(groupId) });
                boolean r = deleted > 0;
                if(r) {
                    database.delete(DatabaseTable.TABLE_GROUPS_CONTACTS.name(), DatabaseTable.GroupContactColumns.GROUP_ID.name() + "=?",
                            new String[] { String.valueOf(groupId) });
                    database.delete(DatabaseTable.TABLE_CALL.name(), DatabaseTable.CallColumns.GROUP_ID.name() + " = ?",
                            new String[] { String.valueOf(groupId) });
                    if(assignedMbn != -1) {
                        ContactDao.deleteMbnById(database, assignedMbn);
                    }
                    database.setTransactionSuccessful();
                }
                res = r;
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "deleteGroup", e);
            } finally {
                database.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return res;
    }

    /**
     * Lists the current user's non-deleted groups with a short column set. A null
     * createdByCurrentUser keeps every group, true keeps those the user created, and false keeps
     * those created by others. With a limit the most recently updated groups come first; without
     * one they sort by name, ignoring case. Example: limit 5 with true gives "AND
     * CREATED_BY_MEMBER_ID=<id> ORDER BY LAST_UPDATE DESC LIMIT 5". Returns an empty list on
     * failure.
     */
    @NonNull
    public List<ContentValues> getAllGroupsShort(long currentUserId, @Nullable Integer limit,
            @Nullable Boolean createdByCurrentUser) {

        SQLiteDatabase database = dbHelper.openDatabase();
        if (database != null) {
            try {
                String createdByQueryPiece = "";
                if(createdByCurrentUser != null) {
                    String logicalOperator = (createdByCurrentUser ? "=" : "!=");
                    createdByQueryPiece = " AND " + DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name() + logicalOperator +
                                currentUserId;
                }

                String limitQueryPiece = "";
                if(limit != null) {
                    limitQueryPiece = " LIMIT " + limit;
                }

                String orderBy = " ORDER BY " + DatabaseTable.GroupColumns.NAME + " COLLATE NOCASE ASC ";

                //order by last_update
                if(limit != null) {
                    orderBy = " ORDER BY " + DatabaseTable.GroupColumns.LAST_UPDATE + " DESC ";
                }

                // The read runs inside a transaction that is never marked successful, so
                // endTransaction in finally rolls it back, which does not affect a query that only
                // reads.
                database.beginTransaction();
                Cursor c = database.rawQuery(
                        " SELECT " +
                                DatabaseTable.GroupColumns._id.name() + "," +
                                DatabaseTable.GroupColumns.GROUP_ID.name() + "," +
                                DatabaseTable.GroupColumns.NAME.name() + "," +
                                DatabaseTable.GroupColumns.LAST_UPDATE.name() + "," +
                                DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "," +
                                DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name() + "," +
                                DatabaseTable.GroupColumns.MBN_ID.name() + "," +
                                DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name() +
                                " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                                " WHERE " + DatabaseTable.GroupColumns.IS_DELETED.name() + "=" + 0 +
                                " AND " + DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=?" +
                                createdByQueryPiece +
                                orderBy +
                                limitQueryPiece
                        , new String[] { String.valueOf(currentUserId) });

                return cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllGroups3Short", e);
            } finally {
                database.endTransaction();
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Reads MBN_ID from the first row with this GROUP_ID on the caller's handle. Returns -1 when
     * no row exists, the column is null or the query throws, and callers treat -1 as no MBN
     * assigned.
     */
    public final long queryAssignedMbnId(@NonNull SQLiteDatabase db, long groupId) {
        long result = -1;
        try {
            Cursor c = db.rawQuery(
                    "SELECT " + DatabaseTable.GroupColumns.MBN_ID.name() +
                    " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                    " WHERE " + DatabaseTable.GroupColumns.GROUP_ID.name() + "=?",
                    new String[]{String.valueOf(groupId)});

            ArrayList<ContentValues> mbns = cursorToContentValuesList(c);
            if (!mbns.isEmpty()) {
                ContentValues cv = mbns.get(0);
                final Long mbnId = cv.getAsLong(DatabaseTable.GroupColumns.MBN_ID.name());
                if (mbnId != null) {
                    result = mbnId;
                }
            }
        } catch(Exception e) {
            LogHelper.logErrorWithException(TAG, null, "getAssignedMbnId(db, groupId)", e);
        }
        return result;
    }

    /**
     * Same lookup as queryAssignedMbnId for callers without a handle. It opens and closes the
     * database around the lookup and returns -1 when the database cannot be opened.
     */
    public long getAssignedMbnId2(long groupId) {
        long result = -1;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                result = queryAssignedMbnId(database, groupId);
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAssignedMbnId(groupId)", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return result;
    }

    /**
     * Joins membership rows with the contacts table on member id, so only members that have a
     * contact row come back. FIRST_NAME sorts by DISPLAY_NAME and any other non-null sortOrder by
     * DISPLAY_NAME_ALTERNATIVE, both ignoring case. A null sortOrder sorts by time added, then
     * last name. allFields chooses every contact column or the list MemberContactColumns builds
     * for alias c.
     */
    @NonNull
    public ArrayList<ContentValues> getAllContactsForGroup(Long groupId, @Nullable Integer limit,
            boolean allFields, @Nullable ContactSortOrder sortOrder) {
        String orderByString = "";
        if (sortOrder != null) {
            orderByString = " ORDER BY c." + (ContactSortOrder.FIRST_NAME == sortOrder ?
                    DatabaseTable.MemberContactColumns.DISPLAY_NAME
                    : DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE) +
                    " COLLATE NOCASE ASC ";
        } else {
            orderByString = " ORDER BY gc." + DatabaseTable.GroupContactColumns.ADDED_TIME + " ASC," +
                    "  c." + DatabaseTable.MemberContactColumns.LAST_NAME +
                    " COLLATE NOCASE ASC ";
        }
        ArrayList<ContentValues> contactList = new ArrayList<>();
        SQLiteDatabase database = dbHelper.openDatabase();

        if (database != null) {
            try {
                // A null limit adds no LIMIT clause, so every matching member is returned.
                String limitPiece = limit != null ? " LIMIT " + limit : "";
                String allFieldsString = allFields ? "c.*" : MemberContactColumns.qualifiedColumnList("c");

                String query = "SELECT " + allFieldsString + " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() + " AS gc" +
                        ", " + DatabaseTable.TABLE_CONTACTS.name() + " AS c" +
                        "  ON gc." + GroupContactColumns.MEMBER_ID +
                        "=c." + DatabaseTable.MemberContactColumns.MEMBER_ID +
                        " WHERE gc." + GroupContactColumns.GROUP_ID + "=" + groupId +
                        orderByString +
                        limitPiece;

                Cursor c = database.rawQuery(query, null);
                contactList = cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAllContactsForGroup", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return contactList;
    }

    /**
     * Returns every group column plus MBN, COUNTRY_ID and COUNTRY_CODE from the MBN metadata row
     * the group points to; deleted groups are included. The LEFT JOIN keeps the group when no
     * metadata row matches, leaving those three values null. Null when the database cannot be
     * opened or the query fails.
     */
    @Nullable
    public ContentValues getGroup(long groupId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery(
                        "SELECT " + DatabaseTable.TABLE_GROUPS.name() + ".*," +
                                DatabaseTable.TABLE_MBN_METADATA.name() + "." +
                                DatabaseTable.MbnColumns.MBN.name() + "," +
                                DatabaseTable.TABLE_MBN_METADATA.name() + "." +
                                DatabaseTable.MbnColumns.COUNTRY_ID.name() + "," +
                                DatabaseTable.TABLE_MBN_METADATA.name() + "." +
                                DatabaseTable.MbnColumns.COUNTRY_CODE.name() +
                                " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                                " LEFT JOIN " + DatabaseTable.TABLE_MBN_METADATA.name() +
                                    " ON " + DatabaseTable.TABLE_GROUPS.name() + "." + DatabaseTable.GroupColumns.MBN_ID.name() + "=" +
                                        DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.MBN_ID.name() +
                                " WHERE " + DatabaseTable.GroupColumns.GROUP_ID + "=" + groupId
                        , null);
                return cursorToSingleContentValues(c);
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroup", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns only the MBN metadata fields for the group's assigned MBN, through the same LEFT
     * JOIN as getGroup. A group without a matching metadata row still yields a row with empty MBN
     * fields, and failures return null.
     */
    @Nullable
    public ContentValues getAssignedMbn(long groupId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT "
                        + DatabaseTable.TABLE_MBN_METADATA.name() + "."
                        + DatabaseTable.GroupColumns.MBN_ID.name() + ","
                        + DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.MBN.name() + ","
                        + DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.COUNTRY_ID.name() + ","
                        + DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.COUNTRY_CODE.name()
                        + " FROM " + DatabaseTable.TABLE_GROUPS.name()
                        + " LEFT JOIN " + DatabaseTable.TABLE_MBN_METADATA.name()
                        + " ON " + DatabaseTable.TABLE_GROUPS.name() + "." + DatabaseTable.GroupColumns.MBN_ID.name()
                        + "=" + DatabaseTable.TABLE_MBN_METADATA.name() + "." + DatabaseTable.MbnColumns.MBN_ID.name()
                        + " WHERE " + DatabaseTable.GroupColumns.GROUP_ID + "=" + groupId,
                        null);
                return cursorToSingleContentValues(c);
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getAssignedMbn", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Opens the database for getGroupMemberIds and closes it in finally after the list is built;
     * an unopened database gives an empty list.
     */
    @NonNull
    public List<Long> loadGroupMemberIds(long groupId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                return getGroupMemberIds(database, groupId);
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroupMembersIds", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Lists non-deleted groups the current user both holds and created, optionally narrowed by
     * name and sorted by name ignoring case. buildLikeParts supplies the filter: its first part is
     * appended after NAME as the condition and its second part becomes the only bound argument, so
     * the filter text stays out of the SQL string. GROUP BY GROUP_ID returns one row per group id
     * even when several rows share it.
     */
    @NonNull
    public List<ContentValues> getGroupsForScheduledMessages(@Nullable String filter,
                                                             long currentUserId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        List<ContentValues> groupList = new ArrayList<>();
        if (database != null) {
            try {
                String keyWord = "";
                String[] filterArgs = null;
                // A null or empty filter leaves filterArgs null, which rawQuery accepts because
                // the SQL then has no placeholders.
                if (filter != null && !filter.isEmpty()) {
                    Pair2<String, String> filterParts = buildLikeParts(filter);
                    keyWord = " AND " + DatabaseTable.GroupColumns.NAME.name() + filterParts.first;
                    filterArgs = new String[]{filterParts.second};
                }
                String query = "SELECT " + DatabaseTable.GroupColumns._id.name() + ", " +
                        DatabaseTable.GroupColumns.GROUP_ID.name() + ", " +
                        DatabaseTable.GroupColumns.CREATE_TIME.name() + ", " +
                        DatabaseTable.GroupColumns.NAME.name() + ", " +
                        DatabaseTable.GroupColumns.DESCRIPTION.name() + ", " +
                        DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name() + ", " +
                        DatabaseTable.GroupColumns.IS_DELETED.name() + ", " +
                        DatabaseTable.GroupColumns.STATUS.name() + ", " +
                        DatabaseTable.GroupColumns.GROUP_TYPE.name() + ", " +
                        DatabaseTable.GroupColumns.LAST_UPDATE.name() + ", " +
                        DatabaseTable.GroupColumns.ORGANIZATION.name() + ", " +
                        DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + ", " +
                        DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name() +
                        " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " + DatabaseTable.GroupColumns.IS_DELETED.name() + "=" + 0 +
                        " AND " + DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=" + currentUserId +
                        " AND " + DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name() + "=" + currentUserId +
                        keyWord +
                        " GROUP BY " + DatabaseTable.GroupColumns.GROUP_ID.name() +
                        " ORDER BY " + DatabaseTable.GroupColumns.NAME + " COLLATE NOCASE ASC ";


                Cursor c = database.rawQuery(query, filterArgs);

                groupList = cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroupsListForScheduledMessages", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return groupList;
    }

    /**
     * Same shape and filter handling as getGroupsForScheduledMessages. Instead of requiring the
     * user to be the creator, it keeps only groups whose MBN_ID is neither -1 nor null.
     */
    @NonNull
    public List<ContentValues> getDistroGroupsList(@Nullable String filter, long currentUserId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        List<ContentValues> groupList = new ArrayList<>();
        if (database != null) {
            try {
                String keyWord = "";
                String[] filterArgs = null;
                if (filter != null && !filter.isEmpty()) {
                    Pair2<String, String> filterParts = buildLikeParts(filter);
                    keyWord = " AND " + DatabaseTable.GroupColumns.NAME.name() + filterParts.first;
                    filterArgs = new String[]{filterParts.second};
                }
                String query = "SELECT " + DatabaseTable.GroupColumns._id.name() + ", " +
                        DatabaseTable.GroupColumns.GROUP_ID.name() + ", " +
                        DatabaseTable.GroupColumns.CREATE_TIME.name() + ", " +
                        DatabaseTable.GroupColumns.NAME.name() + ", " +
                        DatabaseTable.GroupColumns.DESCRIPTION.name() + ", " +
                        DatabaseTable.GroupColumns.PARTICIPANTS_COUNT.name() + ", " +
                        DatabaseTable.GroupColumns.IS_DELETED.name() + ", " +
                        DatabaseTable.GroupColumns.STATUS.name() + ", " +
                        DatabaseTable.GroupColumns.GROUP_TYPE.name() + ", " +
                        DatabaseTable.GroupColumns.LAST_UPDATE.name() + ", " +
                        DatabaseTable.GroupColumns.ORGANIZATION.name() + ", " +
                        DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + ", " +
                        DatabaseTable.GroupColumns.CREATED_BY_MEMBER_ID.name() +
                        " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " + DatabaseTable.GroupColumns.IS_DELETED.name() + "=" + 0 +
                        " AND " + DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=" + currentUserId +
                        " AND " + DatabaseTable.GroupColumns.MBN_ID.name() + "!=" + -1 +
                        " AND " + DatabaseTable.GroupColumns.MBN_ID.name() + " IS NOT NULL " +
                        keyWord +
                        " GROUP BY " + DatabaseTable.GroupColumns.GROUP_ID.name() +
                        " ORDER BY " + DatabaseTable.GroupColumns.NAME + " COLLATE NOCASE ASC ";


                Cursor c = database.rawQuery(query, filterArgs);

                groupList = cursorToContentValuesList(c);
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getDistroGroupsList", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return groupList;
    }


    /**
     * Reports whether any group of the current user, deleted ones included, has a NAME matching
     * groupName under LIKE. Without wildcards this is an equality test that SQLite makes
     * case-insensitive for ASCII letters, while % or _ in groupName act as wildcards. CASE folds
     * the count to 1 or 0, which isPositive turns into the answer; failures give false.
     */
    public boolean isGroupExistsByName(long currentUserId, @NonNull String groupName) {
        boolean res = false;
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT CASE WHEN COUNT(*) > 0 THEN 1 ELSE 0 END AS RES FROM " +
                        DatabaseTable.TABLE_GROUPS.name() +
                        " WHERE " + DatabaseTable.GroupColumns.NAME.name() + " LIKE" + " ?" +
                        " AND " + DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=?",
                        new String[] { groupName, String.valueOf(currentUserId) });

                ContentValues cv = cursorToSingleContentValues(c);
                if(cv != null)
                    return isPositive(cv.getAsInteger("RES"));
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "isGroupExistsByName", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return res;
    }

    /**
     * Counts membership rows for the group live, independently of the stored PARTICIPANTS_COUNT
     * column. Gives 0 for an unknown group, and null when the database cannot be opened or the
     * query throws.
     */
    public @Nullable Integer getGroupParticipantsCount(long groupId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT COUNT(" + GroupContactColumns._id.name() +
                                ") AS RESULT_VAL" +
                                " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() +
                                " WHERE " + GroupContactColumns.GROUP_ID.name() + "=" +
                                groupId
                        , null);
                ArrayList<ContentValues> result = cursorToContentValuesList(c);
                if(result.size() > 0)
                    return result.get(0).getAsInteger("RESULT_VAL");
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroupParticipantsCount", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns the stored NAME only when the group belongs to currentUserId. Null for another
     * user's group, a missing row or a failure; deleted groups are not filtered out.
     */
    @Nullable
    public String getGroupSubject(long currentUserId, long groupId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + DatabaseTable.GroupColumns.NAME.name() +
                                " FROM " + DatabaseTable.TABLE_GROUPS.name() +
                                " WHERE " + DatabaseTable.GroupColumns.GROUP_ID.name() + "=?" +
                                " AND " + DatabaseTable.GroupColumns.CURRENT_MEMBER_ID.name() + "=?",
                        new String[] { String.valueOf(groupId), String.valueOf(currentUserId) });
                ContentValues cv = cursorToSingleContentValues(c);
                if(cv != null) {
                    return cv.getAsString(DatabaseTable.GroupColumns.NAME.name());
                }
            } catch (Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroupSubject", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return null;
    }

    /**
     * Returns one row per membership of memberId, each holding only GROUP_ID, without checking
     * whether the group is deleted. Empty list when the database cannot be opened or the query
     * fails.
     */
    @NonNull
    public List<ContentValues> getGroupsWhereContactIsParticipant(long memberId) {
        SQLiteDatabase database = dbHelper.openDatabase();
        if(database != null) {
            try {
                Cursor c = database.rawQuery("SELECT " + GroupContactColumns.GROUP_ID.name() +
                        " FROM " + DatabaseTable.TABLE_GROUPS_CONTACTS.name() +
                        " WHERE " + GroupContactColumns.MEMBER_ID.name() + "=" + memberId, null);
                return cursorToContentValuesList(c);
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "getGroupsWhereContactIsParticipant", e);
            } finally {
                dbHelper.closeDatabase();
            }
        }
        return new ArrayList<>();
    }

}
