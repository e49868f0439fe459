/*
 * Repository for groups and their contacts that forwards each request to the GroupDao singleton
 * and turns ContentValues rows into Group2, Contact2 or ContactNumber models. Most methods first
 * check that a user is logged in; when none is, they return false, null, -1 or a new empty list
 * instead of touching the database. Each async variant runs its synchronous twin on
 * HistoryRepository's executor and hands the result back through runOnHandler, except
 * areRelatedAsync, which posts to a main-looper Handler. Several async variants call the callback
 * at once with null on the caller's thread when logged out.
 */
package app.data2;

import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contact3.MemberRecord;
import app.contacts.ContactSortOrder;
import app.contacts8.GroupDao;
import app.db.schema.DatabaseTable;
import app.group.data.GroupInfo;
import app.group.data.GroupMembership;
import app.image.UiHelper;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Group2;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ContactRepository {
    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    public static ContactRepository instance;

    public static ContactRepository getInstance() {
        if (instance == null)
            instance = new ContactRepository();
        return instance;
    }
    /**
     * True only when a user is logged in and GroupDao reports a group for this id.
     */
    public boolean exists(long contactId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().isGroupExists(contactId);
        }
        return false;
    }

    /**
     * There is no login check here, but hasName returns false when logged out, so the callback
     * then gets false rather than null.
     */
    public void checkNameAsync(long groupId, @NonNull String name, @NonNull ResultCallback<Boolean> callback) {
        HistoryRepository.getInstance().runOnExecutor(()->{
            Boolean nameExists = hasName(groupId, name);
            HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(nameExists));
        });
    }

    /**
     * Passes both the id and the name to isGroupExistsByName and returns its answer.
     */
    public boolean hasName(long contactId, @NonNull String name) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().isGroupExistsByName(contactId, name);
        }
        return false;
    }

    /**
     * The value delivered comes from isDeleted, which is the active-groups check, not a name
     * lookup. When logged out the callback runs immediately on the calling thread with null, so
     * callers must handle a null Boolean.
     */
    public void hasNameAsync(long contactId, @NonNull ResultCallback<Boolean> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                boolean deleted = isDeleted(contactId);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(deleted));
            });
        }else
            callback.onResult(null);
    }

    /**
     * Asked with the signed-in member's id (hasNameAsync, for the groups tab): whether that member has
     * a group or a secure contact to build one with.
     */
    public boolean isDeleted(long contactId) {
        // Logged out counts as having no active groups.
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()))
            return false;
        return GroupDao.getInstance8().hasActiveGroups(contactId);
    }

    /**
     * The result is posted to a new Handler on the main looper rather than through runOnHandler.
     * When logged out, areRelated yields false, so the callback receives false and never null.
     */
    public void areRelatedAsync(long contactId1, long contactId2, ResultCallback<Boolean> callback) {
        HistoryRepository.getInstance().runOnExecutor(()->{
            boolean relations = areRelated(contactId1, contactId2);
            new Handler(Looper.getMainLooper()).post(()->{
                callback.onResult(relations);
            });
        });
    }

    /**
     * True only when logged in and GroupDao finds the first id among the group participants of the
     * second.
     */
    public boolean areRelated(long contactId1, long contactId2) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().isMemberGroupParticipant(contactId1, contactId2);
        }
        return false;
    }

    /**
     * The whole participant list goes to addOrUpdateOrRemoveGroupContacts for this id, which can
     * add, update or remove rows. The DAO's boolean is returned, or false when logged out.
     */
    public boolean addMembers(@NonNull List<ContactInfo> participants, long contactId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().addOrUpdateOrRemoveGroupContacts(participants, contactId);
        }
        return false;
    }

    /**
     * Forwards the member id, new subject, contact id and group id unchanged to updateGroupName.
     */
    public boolean updateName(long memberId, String subject, long contactId, long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().updateGroupName(memberId, subject, contactId, groupId);
        }
        return false;
    }

    /**
     * Writes the given count through updateGroupParticipantsCount and returns whether the DAO
     * reports success.
     */
    public boolean updateStatus(long memberId, int count) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().updateGroupParticipantsCount(memberId, count);
        }
        return false;
    }

    /**
     * Calls deleteContactFromGroup, so this removes the member from the group rather than only
     * testing a link. The result is the DAO's success flag.
     */
    public boolean isLinked(long memberId, long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().deleteContactFromGroup(memberId, groupId);
        }
        return false;
    }


    /**
     * Inverts isGroupDeleted. Logged out returns false, the same as a deleted group.
     */
    public boolean isActive(long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return !GroupDao.getInstance8().isGroupDeleted(groupId);
        }
        return false;
    }

    /**
     * Each row from getAllGroupsShort becomes a Group2. The limit and isDeleted filters are
     * forwarded as given, including null.
     */
    @NonNull
    public List<Group2> getContactList(long memberId, @Nullable Integer limit, @Nullable Boolean isDeleted) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getAllGroupsShort(memberId, limit, isDeleted)
                    .stream()
                    .map(value -> new Group2(value))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * When logged out the callback gets null at once instead of an empty list.
     */
    public void getContactListAsync(long memberId, @Nullable Integer limit, @Nullable Boolean isDeleted, @NonNull ResultCallback<List<Group2>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                List<Group2> groups = getContactList(memberId,limit,isDeleted);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(groups));
            });
        }else
            callback.onResult(null);
    }

    /**
     * Reads the row from getAssignedMbn. It returns null when logged out, when there is no row, or
     * when the row has no usable MBN_ID value. Otherwise a ContactNumber is built from that id and
     * the full row.
     */
    @Nullable
    public ContactNumber getMemberRecord(long accountId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ContentValues values = GroupDao.getInstance8().getAssignedMbn(accountId);
            if (values != null) {
                Long mbnId = values.getAsLong(DatabaseTable.GroupColumns.MBN_ID.name());
                if (mbnId != null)
                    return ContactNumber.fromMbn(mbnId, values);
            }
        }
        return null;
    }

    /**
     * Returns the value of getAssignedMbnId2 for the member, or -1 when logged out.
     */
    public long getLastUpdateTime(long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getAssignedMbnId2(memberId);
        }
        return -1;
    }

    /**
     * No sort order is passed here (null), so rows keep whatever order GroupDao returns. Each row
     * becomes a Contact2 through fromValues.
     */
    @NonNull
    public ArrayList<Contact2> getGroupList(long groupId, @Nullable Integer limit, boolean isActive) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getAllContactsForGroup(groupId, limit, isActive, null)
                    .stream()
                    .map(value -> Contact2.fromValues(value))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        return new ArrayList<>();
    }

    /**
     * Always asks getGroupList with isActive set to false.
     */
    public void getGroupListAsync(long groupId, @Nullable Integer limit, ResultCallback<ArrayList<Contact2>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                ArrayList<Contact2> groups = getGroupList(groupId, limit, false);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(groups));
            });
        }else
            callback.onResult(null);
    }

    /**
     * Loads the group's contacts in the requested sort order, then lets appendParents add the
     * group's creator when the current member is not the creator.
     */
    @NonNull
    public ArrayList<Contact2> getGroupListWithParents(long subjectId, @Nullable Integer limit, boolean isJoinedGroups, @NonNull ContactSortOrder sortOrder) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ArrayList<Contact2> groups = GroupDao.getInstance8().getAllContactsForGroup(subjectId, limit, isJoinedGroups, sortOrder)
                    .stream()
                    .map(value -> Contact2.fromValues(value))
                    .collect(Collectors.toCollection(ArrayList::new));
            // This may re-sort the list and drop its last entry to honour the limit.
            appendParents(subjectId, limit, sortOrder, groups);
            return groups;
        }
        return new ArrayList<>();
    }

    /**
     * There is no login check here; when logged out, getGroupListWithParents returns an empty
     * list, so the callback gets an empty list rather than null.
     */
    public void getGroupListWithParentsAsync(long subjectId, @Nullable Integer limit, @NonNull ContactSortOrder sortOrder, ResultCallback<ArrayList<Contact2>> callback) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                ArrayList<Contact2> groups = getGroupListWithParents(subjectId, limit, false, sortOrder);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(groups));
            });
    }

    /**
     * Rows from getDistroGroupsList, filtered by name and excluding the given member, are each
     * wrapped in a Group2.
     */
    @NonNull
    public List<Group2> getListByName(@Nullable String name, long excludeMemberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getDistroGroupsList(name, excludeMemberId)
                    .stream()
                    .map(value -> new Group2(value))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Null when logged out or when GroupDao has no row for the id.
     */
    @Nullable
    public Group2 getContact(long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            ContentValues ch = GroupDao.getInstance8().getGroup(groupId);
            if (ch != null) {
                Group2 group = new Group2(ch);
                return group;
            }
        }
        return null;
    }

    public void getContactAsync(long groupId, @NonNull ResultCallback<Group2> callback) {
        HistoryRepository.getInstance().runOnExecutor(()->{
            Group2 group = getContact(groupId);
            HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(group));
        });
    }

    /**
     * Returns loadGroupMemberIds' list directly, or a new empty list when logged out.
     */
    @NonNull
    public List<Long> getIds(long contactId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().loadGroupMemberIds(contactId);
        }
        return new ArrayList<>();
    }

    /**
     * Null when logged out, which keeps "unknown" apart from a real count of zero.
     */
    @Nullable
    public Integer getCount(long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getGroupParticipantsCount(groupId);
        }
        return null;
    }

    public void getCountAsync(long groupId, ResultCallback<Integer> callback) {
        HistoryRepository.getInstance().runOnExecutor(()->{
            Integer count = getCount(groupId);
            HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(count));
        });
    }

    @Nullable
    public String getNameById(long subjectId, long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            // Null when logged out or when the DAO finds no subject.
            return GroupDao.getInstance8().getGroupSubject(subjectId, memberId);
        }
        return null;
    }

    /**
     * Builds the list from getGroupsForScheduledMessages and changes the caller's excludedList as
     * it goes. For example, if the DAO returns groups 5 and 7 and excludedList is [7, 9], the
     * result is groups 5 and 7, then a placeholder for 9 named emptyString, and excludedList is
     * left as [9].
     */
    @NonNull
    public List<Group2> getMergedContacts(@Nullable String filterString, long memberId, @NonNull List<Long> excludedList, @NonNull String emptyString) {
        ArrayList<Group2> list = new ArrayList<>();
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            List<ContentValues> groups = GroupDao.getInstance8().getGroupsForScheduledMessages(filterString, memberId);
            // When the DAO returns no groups, no placeholders are added either, even for ids left
            // in excludedList.
            if (!groups.isEmpty()) {
                for (ContentValues ch : groups) {
                    Group2 group = new Group2(ch);
                    list.add(group);
                    // Long.valueOf is needed so List.remove(Object) drops the matching id; a raw
                    // long would select remove(int) and delete by index.
                    excludedList.remove(Long.valueOf(group.groupId));
                }

                // Placeholders are only added when there is no filter text, so a search shows only
                // real matches.
                if (filterString == null || filterString.isEmpty()) {
                    for (Long id : excludedList) {
                        Group2 group = new Group2();
                        group.groupId = id;
                        group.name = emptyString;
                        list.add(group);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The caller's excludedList is modified on the executor thread while this runs.
     */
    public void getMergedContactsAsync(@Nullable String filterString, long memberId, @NonNull List<Long> excludedList, @NonNull String emptyString, ResultCallback<List<Group2>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                List<Group2> list = getMergedContacts(filterString, memberId, excludedList, emptyString);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(list));
            });
        }else
         callback.onResult(null);
    }

    /**
     * Maps each row from getGroupsWhereContactIsParticipant to its GROUP_ID. A row without that
     * column contributes a null entry.
     */
    @NonNull
    public List<Long> getMemberIds(long groupId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().getGroupsWhereContactIsParticipant(groupId)
                    .stream()
                    .map(ContactRepository::getGroupId)
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public void getMemberIdsAsync(long groupId, @NonNull ResultCallback<List<Long>> callback) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            HistoryRepository.getInstance().runOnExecutor(()->{
                List<Long> ids = getMemberIds(groupId);
                HistoryRepository.getInstance().runOnHandler(()-> callback.onResult(ids));
            });
        }else
            callback.onResult(null);
    }

    /**
     * Forwards the id and GroupInfo list to addOrUpdateGroups and returns its result.
     */
    public boolean addContacts(long groupId, @NonNull List<GroupInfo> participants) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().addOrUpdateGroups(groupId, participants);
        }
        return false;
    }

    /**
     * Forwards the participants to syncGroupContacts for the member and returns its result.
     */
    public boolean updateGroups(@NonNull List<ContactInfo> participants, long memberId) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().syncGroupContacts(participants, memberId);
        }
        return false;
    }

    /**
     * A null or empty id list returns false before the login check, and no DAO call is made.
     * Otherwise the ids go to addGroupContactsIfNotExists.
     */
    public boolean removeMembers(long groupId, List<Long> memberIds) {
        if (memberIds != null && !memberIds.isEmpty()) {
            if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
                return GroupDao.getInstance8().addGroupContactsIfNotExists(groupId, memberIds);
            }
        }
        return false;
    }

    /**
     * Inserts through insertGroup with a null first argument, the member id taken from the
     * membership's group, and its GroupInfo. A null groupMembership is not guarded.
     */
    public boolean saveContact(GroupMembership groupMembership) {
        if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            return GroupDao.getInstance8().insertGroup(null, groupMembership.getGroup().getMemberId(), groupMembership.getGroupInfo());
        }
        return false;
    }

    /**
     * Adds at most one entry: the group's creator, loaded from SecureDataStore, and only when the
     * current member is not the creator and the account exists. For example, with limit 3 and
     * three contacts, adding the creator gives four; after sorting, the last is removed, leaving
     * three. Because only one entry is added, removing one is enough to stay within the limit.
     */
    public final void appendParents(long subjectId, @Nullable Integer limit, @NonNull ContactSortOrder sortOrder, @NonNull List<Contact2> groups) {
        Group2 group = getContact(subjectId);
        if (group != null && group.currentMemberId != group.createdByMemberId) {
            MemberRecord account = SecureDataStore.getInstance().loadAccountRecord(group.createdByMemberId);
            if (account != null) {
                groups.add(new Contact2(account));
                // A list that held only the new creator entry is neither sorted nor trimmed.
                if (groups.size() != 1) {
                    UiHelper.sortByPreferenceOrEmpty(groups, sortOrder);
                    if (limit != null && !groups.isEmpty() && groups.size() > limit)
                        groups.remove(groups.size() - 1);
                }
            }
        }
    }

    /**
     * Reads GROUP_ID as a Long. ContentValues.getAsLong gives null when the key is absent or
     * cannot be converted.
     */
    static Long getGroupId(ContentValues values) {
        return values.getAsLong(DatabaseTable.GroupContactColumns.GROUP_ID.name());
    }


}
