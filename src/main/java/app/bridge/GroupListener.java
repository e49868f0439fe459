/*
 * Handles server responses for group operations, keeps the local contact repository in step with
 * them, and tells the rest of the app through EventBus events. Group lists and member lists can
 * arrive a page at a time. On a page that is not the last, the handler stores what arrived, raises
 * the page index on the same request object and fetches again through GroupManager. The last page
 * records sync times or final membership. Member lists feed addGroupContacts or
 * updateGroupContacts, which both end in publishContactsUpdate to request contacts by member id.
 * Groups with an assigned MBN can trigger an MBN details prefetch.
 */
package app.bridge;

import androidx.annotation.NonNull;

import api.GroupAssignmentMessage;
import app.conversation.delete.EventBus;
import app.contact3.ContactInfo;
import app.contact3.MbnInfo;
import app.data.DatabaseUtils2;
import app.data2.AnalyticsSection;
import app.data2.ContactDao;
import app.data2.ContactRepository;
import app.data2.LastUpdateTimeStore;
import app.data2.ModuleLastSyncDao;
import app.errors.ServerErrorCode;
import app.events.GroupResponseListener;
import app.group.data.GroupIdRequest;
import app.group.data.GroupInfo;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberAssignment;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedGroups;
import app.group.data.PagedResult;
import app.log.LogHelper;
import app.model3.Group2;
import app.model3.LogCategory;
import app.mbn2.MbnRequest;
import app.notify.SyncManager;
import app.request.AddContactsRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.service.ContactManager;
import app.service.GroupManager;
import app.service.MbnTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GroupListener implements GroupResponseListener {

    public static final String logTag = "w0";

    /**
     * Returns what ContactRepository.isLinked reports for this group and member.
     * onGroupContactRemoved stops at the first member for which this is false.
     */
    public final boolean removeGroupContact(long groupId, long memberId) {
        return ContactRepository.getInstance().isLinked(groupId, memberId);
    }

    @Override
    public void onGroupContactAdded(MemberIdsRecord membership) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Contact Added");
        List<Long> groupIds = membership.getMemberIds();
        // The count passed to updateStatus is the size of the incoming id list, taken before
        // removeMembers runs; an empty list passes 0.
        ContactRepository.getInstance().updateStatus(membership.getRecordId(), groupIds.size());
        ContactRepository.getInstance().removeMembers(membership.getRecordId(), groupIds);

        EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_ADDED", membership);
    }

    @Override
    public void onGroupAddFailure(GroupMembership membership) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Add");
        // Falls back to the localized unknown-error text when no membership arrives. Otherwise the
        // membership's error code replaces it, even when that code is null.
        String errorText = ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        if (membership != null) {
            errorText = membership.getErrorCode();
        }
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Error caught in Group Add: " + ((membership != null) ? membership.getErrorMessage() : "Unknown server error"));
        EventBus.getInstance().notifyListeners("EVENT_GROUP_ADDED_FAILURE", errorText);
    }

    @Override
    public void onGroupContactListFailure(@NonNull PagedResult record) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Contact List Received");
        // Only a request whose page info is not enabled clears the group's active member-sync
        // flag; the failure event is posted either way.
        if (!record.getPageInfo().isEnabled()) {
            SyncManager.getInstance().setMemberActive(record.getGroupId(), false);
        }
        EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE", record);
    }

    @Override
    public void onGroupContactListReceived(@NonNull PagedResult record) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Contact List Received");

        // This page's items are added to the request object that travels with the record. That
        // list is cleared only on the last page, so every store below sees all members gathered so
        // far.
        record.getPageInfo().addMembers(record.getItems());
        // The status count comes from the server's total record count, not from the size of this
        // page.
        ContactRepository.getInstance().updateStatus(record.getGroupId(), record.getTotalRecords());
        if (!record.getPageInfo().isEnabled()) {
            // Requests that are not enabled page through the members. Each non-last page stores
            // the accumulated members, raises the page index on the same request and fetches the
            // next page synchronously; for example, after page 0 the request is sent again with
            // index 1.
            if (!record.isLastPage()) {
                addGroupContacts(record.getPageInfo().getMembers(), record.getGroupId(), record.getPageInfo().getMemberId());
                EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_LIST_RECEIVED", record);
                ListMembersRequest request = record.getPageInfo();
                request.setPageIndex(request.getPageIndex() + 1);
                GroupManager.getInstance().listGroupMembersSync(request);
            } else {
                // On the last page the sync flag is cleared and accumulated members go through
                // updateGroupContacts instead of addGroupContacts. Pending reflects whether that
                // changed anything; an empty accumulation skips the update and leaves pending
                // false.
                SyncManager.getInstance().setMemberActive(record.getGroupId(), false);
                boolean isContactsUpdated = false;
                if (!record.getPageInfo().getMembers().isEmpty()) {
                    isContactsUpdated = updateGroupContacts(record.getPageInfo().getMembers(), record.getGroupId(), record.getPageInfo().getMemberId());
                }
                record.getPageInfo().clearMembers();
                record.setPending(isContactsUpdated);
                EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_LIST_RECEIVED", record);
            }
        } else {
            // Enabled requests are handled in one step: the accumulated members are added, and
            // pending mirrors whether the repository changed.
            boolean isContactsUpdated = addGroupContacts(record.getPageInfo().getMembers(), record.getGroupId(), record.getPageInfo().getMemberId());
            record.setPending(isContactsUpdated);
            EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_LIST_RECEIVED", record);
        }
        // Posted after every branch, including each intermediate page.
        EventBus.getInstance().notifyListeners("EVENT_GROUP_ADDING_COMPLETED", record);
    }

    /**
     * Stores the members under the group and then publishes them for contact lookup. The result is
     * ContactRepository's report of whether anything changed.
     */
    public final boolean addGroupContacts(@NonNull List<ContactInfo> contacts, long groupId, long timestamp) {
        boolean isContactsUpdated = ContactRepository.getInstance().addMembers(contacts, groupId);
        publishContactsUpdate(contacts, timestamp);
        return isContactsUpdated;
    }

    /**
     * Works like addGroupContacts but stores through updateGroups; it is used for the last page of
     * a paged member list.
     */
    public final boolean updateGroupContacts(@NonNull List<ContactInfo> contacts, long groupId, long timestamp) {
        boolean isContactsUpdated = ContactRepository.getInstance().updateGroups(contacts, groupId);
        publishContactsUpdate(contacts, timestamp);
        return isContactsUpdated;
    }

    public final void publishContactsUpdate(@NonNull List<ContactInfo> contacts, long timestamp) {
        // Drops ids equal to timestamp and ids the DAO already reports as secure contacts for it.
        // With members 5, 7 and 9, timestamp 7, and 9 already secure, only 5 remains. Nothing is
        // requested when no id remains; otherwise one hidden AddContactsRequest carries all
        // remaining ids.
        ArrayList<Long> memberIds = contacts.stream()
                .map(ContactInfo::getMemberId)
                .filter((Long memberId) -> memberId != timestamp)
                .filter(memberId -> !ContactDao.getInstance().isSecureContactForMember(memberId, timestamp))
                .collect(Collectors.toCollection(ArrayList::new));
        if (!memberIds.isEmpty()) {
            final AddContactsRequest request = new AddContactsRequest(timestamp);
            request.hidden = true;
            request.memberIds = memberIds;
            ContactManager.getInstance().requestAllContacts(request);
        }
    }

    @Override
    public void onGroupAdded(GroupMembership groupMembership) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Add");
        // The stored update time is the device's current time formatted as UTC, not a time from
        // the server.
        String lastUpdateTime = DatabaseUtils2.formatUtcMillisValue(System.currentTimeMillis());
        groupMembership.getGroupInfo().setLastUpdateText(lastUpdateTime);
        // The MBN id is copied into the group info before saveContact runs. The MBN details
        // themselves are written only after the membership is saved.
        boolean isMbnInfoExists = groupMembership.getGroup().getAssignedMbn() != null;
        if (isMbnInfoExists) {
            groupMembership.getGroupInfo().setAssignedMbnId(groupMembership.getGroup().getAssignedMbn().getMbnId());
        }
        ContactRepository.getInstance().saveContact(groupMembership);
        if (isMbnInfoExists) {
            ContactDao.getInstance().addOrUpdateMbnInfo(new MbnInfo(groupMembership.getGroup().getAssignedMbn()));
        }
        EventBus.getInstance().notifyListeners("EVENT_GROUP_ADDED", groupMembership.getGroupInfo().getId());
    }

    @Override
    public void onGroupContactAddedFailure(String errorCode) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Contact Added");
        EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_ADDED_FAILURE", errorCode);
    }

    @Override
    public void onGroupRemoved(long groupId) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Removed");
        // Only a group the repository still holds as active produces a deletion event; otherwise
        // the removal is only logged.
        if (ContactRepository.getInstance().isActive(groupId)) {
            EventBus.getInstance().notifyListeners("EVENT_GROUP_DELETED_FROM_SERVER", groupId);
        }
    }

    @Override
    public void onGroupContactRemovedFailure(long groupId, ArrayList<Long> memberIds) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Contact Removed");
    }

    @Override
    public void onGroupListFailure(@NonNull GroupList groupList) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group List Received");
        // This warning passes its fixed message text as the tag instead of logTag.
        LogHelper.warnCategorized("Error caught in getting Group List: ", LogCategory.Network, groupList != null ? groupList.getErrorMessage() : "Unknown server error");
        // A failure for a request whose record is present but inactive ends silently. In every
        // other case, including a null list or a null record, listeners get the finished-sync
        // event with false.
        if (groupList != null && groupList.getRecord() != null && !groupList.getRecord().isActive()) {
            return;
        }
        EventBus.getInstance().notifyListeners("EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED", false);
    }

    public static boolean isGroupOutdated(GroupInfo groupInfo) {
        // True only when the group has an assigned MBN id other than -1 and that id differs from
        // the repository's last update time for the group. onGroupListReceived uses it to pick
        // groups for an MBN prefetch.
        return groupInfo.getAssignedMbnId() != -1 && ContactRepository.getInstance().getLastUpdateTime(groupInfo.getId()) != groupInfo.getAssignedMbnId();
    }

    @Override
    public void onGroupContactRemoved(long groupId, ArrayList<Long> memberIds) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Contact Removed");
        // Stops at the first member not linked to the group; listeners then get a null payload and
        // the member count is not refreshed. For ids [3, 4] where 4 is not linked, 3 passes, 4
        // fails and the method returns.
        for (Long cId : memberIds) {
            if (!removeGroupContact(groupId, cId)) {
                EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_DELETE_FROM_SERVER", null);
                return;
            }
        }
        // A null count leaves the stored status untouched; the event with the member ids is posted
        // either way.
        Integer count = ContactRepository.getInstance().getCount(groupId);
        if (count != null) {
            ContactRepository.getInstance().updateStatus(groupId, count);
        }
        EventBus.getInstance().notifyListeners("EVENT_GROUP_CONTACT_DELETE_FROM_SERVER", memberIds);
    }

    @Override
    public void onGroupListReceived(@NonNull GroupList groupList) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group List Received");
        // The page index and last-page flag are read first, because a non-last page is cleared
        // from the list before the next request is sent.
        int currentPage = groupList.getPage().getPageIndex();
        boolean lastPage = groupList.getPage().isLastPage();
        if (!groupList.getPage().getItems().isEmpty()) {
            // The page is kept in a local so the member pass below still has its items after
            // setPage(null). saveGroupContacts must also run before that clear, since it reads the
            // page.
            PagedGroups groupPaged = groupList.getPage();
            List<GroupInfo> groupUpdated = saveGroupContacts(groupList);
            if (!lastPage) {
                EventBus.getInstance().notifyListeners("EVENT_GROUP_LIST_RECEIVED", groupList);

                // request the next page
                ListGroupsRequest request = groupList.getRecord();
                groupList.setPage(null);
                // The same request object is sent again with its page index raised by one; for
                // example, page 2 becomes 3.
                request.setPageIndex(++currentPage);
                GroupManager.getInstance().listGroupsSync(request);
            } else {
                // On the last page the list's version and timestamp are stored as the ListGroups
                // update time before listeners hear of the page. Then the group sync time is
                // recorded, and the finished-sync event goes out only for an active request.
                LastUpdateTimeStore.getInstance().setLastUpdateTimeFromString(groupList.getVersion(), LastUpdateTimeStore.ModuleName.ListGroups, groupList.getTimestamp());
                EventBus.getInstance().notifyListeners("EVENT_GROUP_LIST_RECEIVED", groupList);
                ModuleLastSyncDao.INSTANCE.updateLastSync(groupList.getVersion(), AnalyticsSection.Groups);
                if (groupList.getRecord().isActive()) {
                    EventBus.getInstance().notifyListeners("EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED", true);
                }
            }

            // Members are stamped with the server timestamp, or with the current time when the
            // timestamp is missing or parseServerTime cannot read it.
            long timestamp = groupList.getTimestamp() != null ? parseServerTime(groupList.getTimestamp()) : System.currentTimeMillis();
            // Runs for every page, last or not, after the next page has already been requested. It
            // iterates the page's own items, so groups marked deleted are included here too.
            groupPaged.getItems().forEach(g -> addGroupContacts(g.getMemberAssignments().stream()
                    .map(m -> buildGroupContact(g, timestamp, m))
                    .collect(Collectors.toList()), g.getId(), groupList.getVersion()));

            // Only the saved groups are checked, and each outdated group gets its own MBN
            // prefetch.
            groupUpdated.stream().filter(GroupListener::isGroupOutdated)
                    .forEach(g -> MbnTaskManager.getInstance().prefetchMbnDetails(
                            MbnRequest.createWithX(groupList.getVersion(), g.getAssignedMbnId(), g.getId())));
        } else {
            // An empty page ends the sync. The last sync time is recorded, but the ListGroups
            // update time is not stored.
            ModuleLastSyncDao.INSTANCE.updateLastSync(groupList.getVersion(), AnalyticsSection.Groups);
            if (groupList.getRecord().isActive()) {
                EventBus.getInstance().notifyListeners("EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED", true);
            }
        }
    }

    /** The server time stamp in milliseconds; the current time when it can't be read. */
    public static long parseServerTime(@NonNull String timeStamp) {
        try {
            return DatabaseUtils2.parseDate(timeStamp);
        } catch (java.text.ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Only member id, group id and update time are set; other ContactInfo fields keep their
     * defaults.
     */
    public static ContactInfo buildGroupContact(GroupInfo g, long timestamp, MemberAssignment m) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.memberId = m.getId();
        contactInfo.groupId = g.getId();
        contactInfo.updatedAt = timestamp;
        return contactInfo;
    }

    @NonNull
    public final List<GroupInfo> saveGroupContacts(GroupList groupList) {
        // Copies the page items so groups marked deleted can be dropped without changing the page
        // itself; removeIf relies on equals through contains.
        List<GroupInfo> respGroups = new ArrayList<>(groupList.getPage().getItems());
        List<GroupInfo> excludedGroups = groupList.getPage().getItems().stream()
                .filter(GroupInfo::isDeleted)
                .collect(Collectors.toList());
        if (!excludedGroups.isEmpty()) {
            respGroups.removeIf(excludedGroups::contains);

            // Remove any excluded groups from the server from local stored groups
            for (GroupInfo g : excludedGroups) {
                // A deleted group raises an event only when the repository still holds it as
                // active; deleted groups are never passed to addContacts below.
                if (ContactRepository.getInstance().isActive(g.getId())) {
                    EventBus.getInstance().notifyListeners("EVENT_GROUP_DELETED_FROM_SERVER", g.getId());
                }
            }
        }
        // Returns the groups that were passed to addContacts; onGroupListReceived checks these for
        // outdated MBN data.
        ContactRepository.getInstance().addContacts(groupList.getVersion(), respGroups);
        return respGroups;
    }

    @Override
    public void onGroupDetailsUpdated(GroupAssignmentMessage data) {
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Success: Group Details Update");
        Group2 group2 = data.getGroup();
        // Name, last update and MBN id are written before the MBN check, so the local group
        // already holds the MBN id when its details are requested.
        ContactRepository.getInstance().updateName(group2.getGroupId(), group2.getName(), group2.getLastUpdate(), group2.getMbnId());
        // An MBN id of -1 means none is assigned, and an id already stored locally is not fetched
        // again.
        if ((group2.getMbnId() != -1) && !ContactDao.getInstance().isMbnExists(group2.getMbnId())) {
            MbnTaskManager.getInstance().prefetchMbnDetails(MbnRequest.createWithX(data.getGroupId(), group2.getMbnId(), group2.getGroupId()));
        }
        EventBus.getInstance().notifyListeners("EVENT_GROUP_DETAILS_UPDATED", data.getGroup());
    }

    @Override
    public void onGroupDetailsUpdateFailure(String errorCode) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Details Update");
        LogHelper.debugCategorized(logTag, LogCategory.Network, "Failure: groupDetailsUpdateFailure");
        EventBus.getInstance().notifyListeners("EVENT_GROUP_DETAILS_UPDATED_FAILURE", errorCode);
    }

    @Override
    public void onGroupRemovedFailure(GroupIdRequest data) {
        LogHelper.warnCategorized(logTag, LogCategory.Network, "Failure: Group Removed");
        if (data != null) {
            // Only error SYS_1044, matched case-insensitively against the enum name, is treated as
            // the group being gone on the server. Other errors and a null request are only logged.
            if (ServerErrorCode.SYS_1044.name().equalsIgnoreCase(data.getErrorCode())) {
                if (ContactRepository.getInstance().isActive(data.getGroupId())) {
                    EventBus.getInstance().notifyListeners("EVENT_GROUP_DELETED_FROM_SERVER", data.getGroupId());
                }
            }
        }
    }
}
