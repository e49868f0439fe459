/*
 * Performs the group calls against the server. Each method reads the endpoint and JSON body from
 * its request, logs the request, POSTs through NetworkClient, parses the reply text with a parser
 * for that operation and logs the parsed result. The request and response log calls share one
 * logKey, so the two entries can be matched. A missing body, a missing reply or a parser returning
 * null is reported by returning null wherever it is checked, and the two list calls also turn any
 * exception into null. GroupEventPublisher calls these methods and picks its event from the
 * returned value.
 */
package groupinfo;

import app.data.DatabaseUtils2;
import app.group.data.GroupIdRequest;
import app.group.data.GroupIdsRequest;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.group.data.PagedResult;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.model3.LogCategory;
import app.parsers.BaseResponseParser;
import app.parsers.GroupIdResponseParser;
import app.parsers.GroupResponseParser;
import app.parsers.GroupsResponseParser;
import app.parsers.MembersResponseParser;
import app.parsers.ResponseBodyParser;
import app.parsers.StatusResponseParser;
import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;
import api.GroupAssignmentMessage;
import assignment.UpdateGroupRequest;

import androidx.annotation.Nullable;

import app.http.HttpMethod;

import org.json.JSONObject;

public class GroupService {
    public final static String TAG = "b";
    public static GroupService instance;
    /**
     * Lazily created on the first call, in the same way as GroupEventPublisher.getInstance.
     */
    public static GroupService getInstance() {
        if(instance == null){
            instance = new GroupService();
        }
        return instance;
    }

    @Nullable
    public GroupMembership addGroup(AddGroupRequest addGroupRequest){

        String endpoint = addGroupRequest.getEndpoint();
        JSONObject requestObject = addGroupRequest.getRequestJson();
        // logKey comes from the request combined with a timestamp, and is passed to both the
        // request log and the response log of this call.
        int logKey = LogHelper.hashWithTimestamp(addGroupRequest);
        LogHelper.logRequest(TAG, LogCategory.Network, "AddGroup", HttpMethod.POST, addGroupRequest, logKey);

        // The request is logged before this check, so a request without a JSON body still shows in
        // the log but is never sent.
        if(requestObject == null) return null;
        String response = NetworkClient.getInstance().getResponseFromServer(endpoint, requestObject, HttpMethod.POST.name());

        if(response != null){
            GroupMembership recordIds = new GroupIdResponseParser().parse(response);
            if(recordIds != null){
                // Completes the parsed group info locally: the creation time is the current UTC
                // time, deleted is false, and title and description come from the request, while
                // the id comes from the reply.
                recordIds.groupInfo.setCreatedTime(DatabaseUtils2.nowUtcTimestamp());
                recordIds.setGroupId(recordIds.groupInfo.getId());
                recordIds.groupInfo.setDeleted(false);
                recordIds.groupInfo.setDescription(addGroupRequest.getDescription());
                recordIds.groupInfo.setTitle(addGroupRequest.getTitle());
                // The member who sends the request creates the group.
                recordIds.groupInfo.setCreatedByMemberId(addGroupRequest.getMemberId());
                LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddGroup", addGroupRequest.getEndpoint(), logKey, recordIds);
            }else{
                // A reply the parser rejects returns null, which the publisher reports as
                // EVENT_GROUP_ADD_FAILURE with a null payload.
                LogHelper.warnCategorized(TAG, LogCategory.Network, "GroupAddResponseParser return null");
            }
            return recordIds;
        }else{
            LogHelper.warnCategorized(TAG, LogCategory.Network, "addGroup: Unable to get response from server");
            return null;                        
        }
    }

    @Nullable
    public MemberIdsRecord addContactsToGroup(AddContactsRequest2 addContactsRequest2){

        String endpoint = addContactsRequest2.getEndpoint();
        JSONObject requestObject = addContactsRequest2.getRequestJson();
        int logKey = LogHelper.hashWithTimestamp(addContactsRequest2);
        LogHelper.logRequest(TAG, LogCategory.Network, "AddContactsToGroup", HttpMethod.POST, addContactsRequest2, logKey);
        String response = NetworkClient.getInstance().getResponseFromServer(endpoint,requestObject, HttpMethod.POST.name());
        if(response != null){

            BaseResponseParser responseParser = new BaseResponseParser();
            MemberIdsRecord recordIds = responseParser.parse(response);

            if(recordIds != null){
                // Copies the target group id into recordId and the member ids from the request, so
                // the returned record names what was added.
                recordIds.recordId = addContactsRequest2.getGroupId();
                recordIds.memberIds = addContactsRequest2.getMemberIds();
                LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddContactsToGroup", addContactsRequest2.getEndpoint(), logKey, recordIds);
            }else{
                LogHelper.debugCategorized(TAG, LogCategory.Network, "addGroupContact return null");
            }
            return recordIds;
        }else{
            LogHelper.debugCategorized(TAG, LogCategory.Network, "Unable to get response from server");
            return null;
        }
    }

    @Nullable
    public PagedResult listGroupMembers(ListMembersRequest listMembersRequest){

        PagedResult responseParam = null;
        String endpoint = listMembersRequest.getEndpoint();
        int logKey = LogHelper.hashWithTimestamp(listMembersRequest);
        LogHelper.logPagedRequest(TAG, LogCategory.Network, "ListMembers (List Group Participants)", HttpMethod.POST, listMembersRequest, logKey, listMembersRequest.getPageIndex(), listMembersRequest.getPageSize());
        String response = null;
        // The try covers both the network call and the parsing; any exception logs a warning plus
        // the exception text and returns null.
        try {

            response = NetworkClient.getInstance().getResponseFromServer(endpoint, listMembersRequest.getRequestJson(), HttpMethod.POST.name());

            if(response != null){

                MembersResponseParser responseParser = new MembersResponseParser();
                responseParam = responseParser.parse(response);
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "getGroupContactList: Unable to get response from server");
            LogHelper.debugCategorized(TAG, LogCategory.Network, e.toString());
            return null;
        }finally{
            // finally runs on every path, including the return in catch, so a response log entry
            // is written each time; it carries null when the call threw or the server gave no
            // reply.
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListMembers (List Group Participants)", listMembersRequest.getEndpoint(), logKey, responseParam);
        }
        // Also null when the server gave no reply, and no warning is logged in that case.
        return responseParam;
    }

    @Nullable
    public GroupList listGroups(ListGroupsRequest listGroupsRequest){

        String endpoint = listGroupsRequest.getEndpoint();
        int logKey = LogHelper.hashWithTimestamp(listGroupsRequest);
        LogHelper.logPagedRequest(TAG, LogCategory.Network, "ListGroups", HttpMethod.POST, listGroupsRequest, logKey, listGroupsRequest.getPageIndex(), listGroupsRequest.getPageSize());

        GroupList responseParam = null;
        // Same try/catch/finally shape as listGroupMembers, except that the exception object
        // itself goes to logErrorWithException.
        try {
            String response = NetworkClient.getInstance().getResponseFromServer(endpoint, listGroupsRequest.getRequestJson(), HttpMethod.POST.name());

            if(response != null){
                GroupsResponseParser groupResponseParser = new GroupsResponseParser();
                responseParam = groupResponseParser.parse(response);
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "getGroupList: Unable to get response from server");
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.toString(), e);
            return null;
        }finally{
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListGroups", listGroupsRequest.getEndpoint(), logKey, responseParam);
        }
        return responseParam;
    }

    @Nullable
    public GroupIdRequest removeGroup(RemoveGroupRequest removeGroupRequest){

        String endpoint = removeGroupRequest.getEndpoint();
        JSONObject requestObject = removeGroupRequest.getRequestJson();
        int logKey = LogHelper.hashWithTimestamp(removeGroupRequest);
        LogHelper.logRequest(TAG, LogCategory.Network, "RemoveGroup", HttpMethod.POST, removeGroupRequest, logKey);

        // The reply is not checked for null here. It goes straight to the parser together with the
        // request's group id, so what a missing reply yields depends on ResponseBodyParser.
        String response = NetworkClient.getInstance().getResponseFromServer(endpoint, requestObject, HttpMethod.POST.name());
        ResponseBodyParser responseParser = new ResponseBodyParser(0);
        GroupIdRequest result = responseParser.parseWithId(response,removeGroupRequest.getGroupId());
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveGroup", removeGroupRequest.getEndpoint(), logKey, result);
        return result;
    }

    @Nullable
    public GroupIdsRequest removeContactsFromGroup(RemoveContactsFromGroupRequest removeContactsFromGroupRequest){

        String endpoint = removeContactsFromGroupRequest.getEndpoint();
        JSONObject requestObject = removeContactsFromGroupRequest.getRequestJson();
        int logKey = LogHelper.hashWithTimestamp(removeContactsFromGroupRequest);
        LogHelper.logRequest(TAG, LogCategory.Network, "RemoveContactsFromGroup", HttpMethod.POST, removeContactsFromGroupRequest, logKey);
        // Same rule as addGroup: the request is logged, then dropped without a network call when
        // it has no JSON body.
        if(requestObject == null) return null;
        String response = NetworkClient.getInstance().getResponseFromServer(endpoint, requestObject, HttpMethod.POST.name());

        if(response != null){

            StatusResponseParser statusResponseParser = new StatusResponseParser();
            GroupIdsRequest result = statusResponseParser.parse(response);
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveContactsFromGroup", removeContactsFromGroupRequest.getEndpoint(), logKey, result);
            return result;
        }else{
            LogHelper.warnCategorized(TAG, LogCategory.Network, "removeGroupContact: Unable to get response from server");
            return null;
        }
    }

    @Nullable
    public GroupAssignmentMessage updateGroupDetails(UpdateGroupRequest updateGroupRequest){

        String endpoint = updateGroupRequest.getEndpoint();
        JSONObject requestObject = updateGroupRequest.getRequestJson();
        int logKey = LogHelper.hashWithTimestamp(updateGroupRequest);
        LogHelper.logRequest(TAG, LogCategory.Network, "UpdateGroupDetails", HttpMethod.POST, updateGroupRequest, logKey);

       // A missing body is logged at error level and returns null, which the publisher turns into
       // a failure event with the SYS_UNKNOWN text.
       if(requestObject == null){
           LogHelper.errorCategorized(TAG, LogCategory.Network, "UpdateGroupDetails: updateGroupDetailsParam return null");
           return null;
       }

        String response = NetworkClient.getInstance().getResponseFromServer(endpoint, requestObject, HttpMethod.POST.name());
        // The reply is parsed even when it is null. A non-null parse result gets the group id from
        // the request's group, so it names the group that was updated.
        GroupResponseParser groupResponseParser = new GroupResponseParser();
        GroupAssignmentMessage updateGroupResponse = groupResponseParser.parse(response);

        if(updateGroupResponse != null){
            updateGroupResponse.groupId = updateGroupRequest.getGroup().getGroupId();
        }

        LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateGroupDetails", updateGroupRequest.getEndpoint(), logKey, updateGroupResponse);
        return updateGroupResponse;
    }
}
