/*
 * Turns each group operation into a call to GroupService and then posts a GroupEventNotifier
 * event: a success name carrying the service result, or the matching "_FAILURE" name carrying a
 * failure payload. The handlers that return a value give back the same object that was posted on
 * success, after copying a few request fields into it. Neither this class nor GroupService keeps
 * per-call state, and both are reached through lazily created static instances.
 */
package groupinfo;

import android.text.TextUtils;

import app.contact3.ContactInfo;
import app.errors.ServerErrorCode;
import app.events2.GroupEventNotifier;
import app.group.data.GroupIdsRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import app.model4.ContactResult;
import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;
import assignment.UpdateGroupRequest;

import androidx.annotation.Nullable;

public class GroupEventPublisher {

    /**
     * all() lists the constants in declaration order and builds a new array on each call, so a
     * caller may change the array it gets.
     */
    public enum GroupStatus{
        InActive,
        Active;

        public static GroupStatus[] all() {
            return new GroupStatus[] {
                    InActive,
                    Active
            };
        }
    }

    public enum GroupType{
        UserGroups,
        PolicyGroups,
        ContactGroups;

        public static GroupType[] all() {
            return new GroupType[] {
                    UserGroups,
                    PolicyGroups,
                    ContactGroups
            };
        }
    }

    public final static String TAG = "a";
    public static GroupEventPublisher instance;
    /**
     * The object is created on the first call, and later calls return the stored one, including
     * any object assigned to the public instance field.
     */
    public static GroupEventPublisher getInstance(){
        if(instance == null){
            instance = new GroupEventPublisher();
        }
        return instance;
    }

    @Nullable
    public GroupMembership onGroupAdded(AddGroupRequest addGroupRequestReceived) {

        // A null result, or one with success false, takes the failure branch; in the null case the
        // failure event carries null.
        GroupMembership recordIdsReceived = GroupService.getInstance().addGroup(addGroupRequestReceived);
        if(recordIdsReceived != null && recordIdsReceived.success){
            // Copies the new id out of groupInfo and attaches the original request, so success
            // listeners get both the server id and what was submitted.
            recordIdsReceived.groupId = recordIdsReceived.groupInfo.getId();
            recordIdsReceived.group = addGroupRequestReceived;
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_ADD", null, null, recordIdsReceived);
        }else{
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_ADD_FAILURE", null, null, recordIdsReceived);
        }
        return recordIdsReceived;
    }

    @Nullable
    public MemberIdsRecord onContactAdded(AddContactsRequest2 addContactsRequest2) {
        MemberIdsRecord result = GroupService.getInstance().addContactsToGroup(addContactsRequest2);
        // Folds the result into one string: "1" on success, the server errorCode on failure, and
        // "" when the call returned null. A null errorCode fails equalsIgnoreCase, so it also
        // counts as a failure.
        String status = (result != null ? result.success ? "1" : result.errorCode : "");

        if("1".equalsIgnoreCase(status)){
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_ADDED", null, null, result);
            return result;
        }

        // The failure payload is a message string, not the result: the server's errorMessage when
        // it has text, otherwise the localized SYS_UNKNOWN text, which also covers a null result.
        if(result !=null && !TextUtils.isEmpty(result.errorMessage)) {
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_ADDED_FAILURE", null, null, result.errorMessage);
        }else{
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_ADDED_FAILURE", null, null, ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
        }
        return result;
    }

    public void onContactListReceived(ListMembersRequest listContactsFromGroupRequestReceived) {

        PagedResult result = GroupService.getInstance().listGroupMembers(listContactsFromGroupRequestReceived);
        // A null service result is replaced by an empty PagedResult, so both events carry an
        // object holding the request's page info and group id.
        if(result == null){
            result = new PagedResult();
        }

        result.setPageInfo(listContactsFromGroupRequestReceived);
        result.setTimestamp(listContactsFromGroupRequestReceived.getGroupId());
        if(result.isSuccessful()){
            for(ContactInfo contactInfo: result.getItems()){
                // Items are stamped only on success; the request's group id goes to setTimestamp
                // on the result and to setUpdatedAt on each item.
                contactInfo.setUpdatedAt(listContactsFromGroupRequestReceived.getGroupId());
            }
        }

        //send result
        if(result.isSuccessful()){
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_LIST_RECEIVED", null, null, result);
        }else{
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE", null, null, result);
        }
    }

    public void onGroupListReceived(ListGroupsRequest listGroupsRequestReceived) {
        GroupList result = GroupService.getInstance().listGroups(listGroupsRequestReceived);

        // Both branches attach the request with setRecord; on failure a null result is first
        // replaced by an empty GroupList, so the failure payload is not null.
        if(result != null && result.isSuccessful()){
            result.setRecord(listGroupsRequestReceived);
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_LIST_RECEIVED", null, null, result);
        }else{
            if(result == null){
                result = new GroupList();
            }
            result.setRecord(listGroupsRequestReceived);
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_LIST_RECEIVED_FAILURE", null, null, result);
        }
    }

    public void onGroupRemoved(RemoveGroupRequest removeGroupRequestReceived) {

        ContactResult result = GroupService.getInstance().removeGroup(removeGroupRequestReceived);
        String status;
        // Status becomes "1" on success, the error message (or "Server Error" when it is null) on
        // failure, and "" for a null result. Only the "1" check picks the event, and both events
        // carry result, which is null in the last case.
        if(result != null){
            if(result.isSuccessful()){
                status = "1";
            }else{
                status = result.getErrorMessage();
                if(status == null){
                    status = "Server Error";
                }
            }
        }else{
            status = "";
        }
        if(status.equalsIgnoreCase("1")){
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_REMOVED_RECEIVED", null, null, result);
            return;
        }

        GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_REMOVED_RECEIVED_FAILURE", null, null, result);
    }

    @Nullable
    public GroupIdsRequest onContactRemoved(RemoveContactsFromGroupRequest removeContactsFromGroupRequestReceived) {

        GroupIdsRequest result = GroupService.getInstance().removeContactsFromGroup(removeContactsFromGroupRequestReceived);
        // Same folding as onContactAdded: for example, success false with errorCode "E2" gives
        // "E2", which fails the "1" check and posts the failure event.
        String status = (result != null ? result.success ? "1" : result.errorCode : "");
        if("1".equalsIgnoreCase(status)){
            // Copies the group id and member ids from the request, so success listeners learn from
            // the payload alone which members left which group.
            result.groupId = removeContactsFromGroupRequestReceived.getGroupId();
            result.memberIds = removeContactsFromGroupRequestReceived.getMemberIds();
            GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_REMOVED_RECEIVED", null, null, result);
            return result;
        }
        GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_CONTACT_REMOVED_RECEIVED_FAILURE", null, null, result);
        return result;
    }

    public void onGroupDetailsUpdated(UpdateGroupRequest updateGroupRequestReceived) {

        ContactResult result = GroupService.getInstance().updateGroupDetails(updateGroupRequestReceived);
        // There are three outcomes. Success posts the result. A non-null failure posts only its
        // errorMessage, which may be null. A null result posts the localized SYS_UNKNOWN text.
        if(result != null){
           if( result.success){
               GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_DETAILS_UPDATED", null, null, result);
               return;
           }else{
               GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_DETAILS_UPDATE_FAILURE", null, null, result.errorMessage);
               return;
           }
        }
        GroupEventNotifier.getInstance().postEvent("EVENT_GROUP_DETAILS_UPDATE_FAILURE", null, null, ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
    }
}
