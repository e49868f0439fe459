/*
 * Renames eight of the group callbacks to the handler's names through default methods that pass
 * their arguments on unchanged. The other six keep their names and stay abstract: onGroupAdded,
 * onGroupRemoved, onGroupListReceived, onGroupContactListReceived, onGroupContactAdded and
 * onGroupDetailsUpdated. An implementer therefore writes those six plus the eight abstract methods
 * declared here.
 */
package app.events;

import api.GroupAssignmentMessage;
import app.group.data.GroupIdRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import java.util.ArrayList;

/** The group handler's side of GroupListener: the notifier's calls go to the handler methods named here. */
public interface GroupResponseListener extends GroupListener {
    void onGroupAddFailure(GroupMembership membership);
    void onGroupRemovedFailure(GroupIdRequest request);
    void onGroupListFailure(GroupList groupList);
    void onGroupContactListFailure(PagedResult record);
    void onGroupContactAddedFailure(String errorCode);
    /**
     * Unlike its neighbours this one is a success: removed contacts arrive as the group id with
     * the removed member ids.
     */
    void onGroupContactRemoved(long groupId, ArrayList<Long> memberIds);
    void onGroupContactRemovedFailure(long groupId, ArrayList<Long> memberIds);
    void onGroupDetailsUpdateFailure(String errorCode);

    default void onGroupAddFailed(GroupMembership membership) {
        onGroupAddFailure(membership);
    }

    default void onGroupRemoveFailed(GroupIdRequest request) {
        onGroupRemovedFailure(request);
    }

    default void onGroupListFailed(GroupList groupList) {
        onGroupListFailure(groupList);
    }

    default void onGroupContactListFailed(PagedResult record) {
        onGroupContactListFailure(record);
    }

    default void onGroupContactAddFailed(String errorCode) {
        onGroupContactAddedFailure(errorCode);
    }

    /**
     * The list is handed over as the same reference, so the notifier and the handler see one
     * instance.
     */
    default void onGroupContactsRemoved(long groupId, ArrayList<Long> memberIds) {
        onGroupContactRemoved(groupId, memberIds);
    }

    default void onGroupContactsRemoveFailed(long groupId, ArrayList<Long> memberIds) {
        onGroupContactRemovedFailure(groupId, memberIds);
    }

    default void onGroupDetailsUpdateFailed(String errorCode) {
        onGroupDetailsUpdateFailure(errorCode);
    }
}
