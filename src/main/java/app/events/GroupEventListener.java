/*
 * Receives group results: paged results, group lists, memberships, member id records, group id
 * requests, assignment messages, id values and error strings.
 */
package app.events;

import api.GroupAssignmentMessage;
import app.group.data.GroupIdRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface GroupEventListener {
    void onPagedResult(@NonNull PagedResult result);

    void onMembership(GroupMembership membership);

    void onIdText(String idText);

    void onIdChanged(long id);

    /**
     * The ids list holds boxed Long values, so unboxing a null element throws
     * NullPointerException; the separate long id comes first.
     */
    void onIdsLoaded(long id, ArrayList<Long> ids);

    void onGroupListLoaded(@NonNull GroupList list);

    void onIdsUpdated(long id, ArrayList<Long> ids);

    void onGroupListUpdated(@NonNull GroupList list);

    void onAssignment(GroupAssignmentMessage message);

    void onGroupIdRequest(GroupIdRequest request);

    void onMemberIds(MemberIdsRecord ids);

    /**
     * Errors arrive as a bare String.
     */
    void onError(String error);

    void onMembershipChanged(GroupMembership membership);

    void onPagedResultUpdated(@NonNull PagedResult result);
}
