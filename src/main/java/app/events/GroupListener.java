/*
 * Declares fourteen group callbacks as success and failure pairs: adding and removing a group,
 * listing groups, listing a group's contacts, adding and removing contacts, and updating group
 * details.
 */
package app.events;

import api.GroupAssignmentMessage;
import app.group.data.GroupIdRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import java.util.ArrayList;

/** Told of group events by the group notifier. */
public interface GroupListener {
    void onGroupAdded(GroupMembership membership);
    void onGroupAddFailed(GroupMembership membership);
    /**
     * Success gives only the removed group's id, while failure gives the whole request object.
     */
    void onGroupRemoved(long groupId);
    void onGroupRemoveFailed(GroupIdRequest request);
    void onGroupListReceived(GroupList groupList);
    void onGroupListFailed(GroupList groupList);
    void onGroupContactListReceived(PagedResult record);
    void onGroupContactListFailed(PagedResult record);
    void onGroupContactAdded(MemberIdsRecord membership);
    /**
     * This failure and the details update failure carry just an error code string, not the payload
     * type of their success partner.
     */
    void onGroupContactAddFailed(String errorCode);
    void onGroupContactsRemoved(long groupId, ArrayList<Long> memberIds);
    void onGroupContactsRemoveFailed(long groupId, ArrayList<Long> memberIds);
    void onGroupDetailsUpdated(GroupAssignmentMessage data);
    void onGroupDetailsUpdateFailed(String errorCode);
}
