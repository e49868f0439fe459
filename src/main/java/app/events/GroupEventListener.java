package app.events;

import api.GroupAssignmentMessage;
import app.group.data.GroupIdRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import j.o0_2;

import java.util.ArrayList;

public interface GroupEventListener {
    void onPagedResult(@o0_2 PagedResult result);

    void onMembership(GroupMembership membership);

    void onIdText(String idText);

    void onIdChanged(long id);

    /**
     * The id comes first, then the list. Both onIdsLoaded and onIdsUpdated require an ArrayList,
     * and its boxed Long elements may be null.
     */
    void onIdsLoaded(long id, ArrayList<Long> ids);

    void onGroupListLoaded(@o0_2 GroupList list);

    void onIdsUpdated(long id, ArrayList<Long> ids);

    void onGroupListUpdated(@o0_2 GroupList list);

    void onAssignment(GroupAssignmentMessage message);

    void onGroupIdRequest(GroupIdRequest request);

    void onMemberIds(MemberIdsRecord ids);

    void onError(String error);

    void onMembershipChanged(GroupMembership membership);

    void onPagedResultUpdated(@o0_2 PagedResult result);
}
