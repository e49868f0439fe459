/*
 * Request layer for the group profile screen: each public method builds a request or passes ids to
 * a shared singleton manager, repository or DAO and returns without waiting. Results arrive
 * through the supplied ResultCallback or RequestCallback, or as a SyncResult returned to the
 * caller. The three private start methods run inside runInBackground, read a setting or record
 * there, and hand only the callback call to postToMain. Most requests are stamped with
 * getBootTime() from BaseController.
 */
package app.groupprofile;

import app.base.BaseController;
import na.ConversationType;
import app.conversation.Conversation;
import app.conversation2.ConversationSettingsCache;
import app.data2.ContactDao;
import app.data2.ContactRepository;
import app.data2.ConversationService;
import app.data2.ResultCallback;
import app.mbn2.MbnRequest;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Group2;
import app.navigation.BitmapUtils;
import app.notify.RequestCallback;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.request.AddContactsRequest;
import app.request.CreateConversationRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;
import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.GroupManager;
import app.service.MbnTaskManager;
import app.service.MemberTaskService;

import assignment.GroupDetails;
import assignment.UpdateGroupRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GroupChatRequests extends BaseController {

    public GroupChatRequests() {}

    /**
     * Runs on the background task started by queryFlagAsync; the setting is read there and only
     * the callback is posted.
     */
    private void startScheduledMessagesRequest(ResultCallback<Boolean> callback){
        boolean allowed = ConversationSettingsCache.getInstance()
                .isDispatchMessagingAllowed(getBootTime());
        postToMain(()-> callback.onResult(allowed));
    }

    /**
     * Reads the member record for the id in the background task from fetchEntryAsync and posts it
     * to the callback unchanged.
     */
    private void startListContactRequest(long convId, ResultCallback<ContactNumber> callback) {
        ContactNumber contact = ContactRepository.getInstance().getMemberRecord(convId);
        postToMain(()-> callback.onResult(contact));
    }

    /**
     * Background half of queryStatusAsync; reads isMbnDistributionEnabled for the current boot
     * time.
     */
    private void startContactSecuredRequest(ResultCallback<Boolean> callback){
        boolean enabled = ConversationSettingsCache.getInstance()
                .isMbnDistributionEnabled(getBootTime());
        postToMain(()-> callback.onResult(enabled));
    }

    public void queryFlagAsync(@NonNull ResultCallback<Boolean> cb) {
        runInBackground(() -> startScheduledMessagesRequest(cb));
    }

    public void fetchRecordAsync(long groupId, @NonNull ResultCallback<Group2> cb) {
        ContactRepository.getInstance().getContactAsync(groupId, cb);
    }

    /**
     * Unlike the callback methods, returns the SyncResult of the member-list request so the caller
     * can follow it.
     */
    public SyncResult submitLongRequest(long groupId){
        GroupManager gm = GroupManager.getInstance();
        ListMembersRequest lmr = new ListMembersRequest(getBootTime());
        lmr.groupId = groupId;
        return gm.listGroupMembersAsync(lmr);
    }

    public void fetchListAsync(long groupId, @NonNull ResultCallback<ArrayList<Contact2>> cb) {
        // The second argument is always passed as null here.
        ContactRepository.getInstance().getGroupListWithParentsAsync(groupId, null, getStore(), cb);
    }

    public void fetchCountAsync(long parentId, @NonNull ResultCallback<Integer> cb) {
        ContactRepository.getInstance().getCountAsync(parentId, cb);
    }

    /**
     * Returns nothing; it only starts the details request from startingOffset, tagged with
     * requestId.
     */
    public void updateGroupState(long groupId, long startingOffset, long requestId) {
        MbnTaskManager.getInstance().getMbnDetailsAsync(MbnRequest.createWithX(groupId, startingOffset, requestId));
    }

    public void queryStatusAsync(@NonNull ResultCallback<Boolean> cb) {
        runInBackground(() -> startContactSecuredRequest(cb));
    }

    public void fetchMessageAsync(long contactId, @NonNull ResultCallback<Contact2> cb) {
        ContactDao.getInstance().requestContactByMemberId(contactId, cb);
    }

    /**
     * Changes nothing itself: the label and boot time go to checkNameAsync, whose Boolean comes
     * back through cb.
     */
    public void setLabelAsync(@NonNull String newLabel, @NonNull ResultCallback<Boolean> cb) {
        ContactRepository.getInstance().checkNameAsync(getBootTime(), newLabel, cb);
    }

    /**
     * Synchronous, unlike its neighbours: the answer comes straight from SyncManager.
     */
    public boolean isCachedInGroup(long mbnId) {
        return SyncManager.getInstance().isActiveMember(mbnId);
    }

    public void fetchPairAsync(long contactId1, long contactId2, @NonNull ResultCallback<Boolean> cb) {
        ContactRepository.getInstance().areRelatedAsync(contactId1, contactId2, cb);
    }

    public void loadRelatedAsync(long contactId1, long contactId2, @NonNull ResultCallback<Boolean> cb) {
        ContactDao.getInstance().requestSecureContactForMember(contactId1, contactId2, cb);
    }

    /** Asks for the presence of the members the screen shows. */
    public void watchPresence(@NonNull presence.PresenceManager.Source screen, long currentMemberId, @NonNull List<Long> memberIds) {
        presence.PresenceManager.getInstance().requestPresence(screen, currentMemberId, memberIds);
    }

    public boolean checkPermissions(@NonNull BitmapUtils.Permission permission, long contactId, @NonNull List<Long> contactIds) {
        return BitmapUtils.getInstance().check(permission, contactId, contactIds);
    }

    @NonNull
    public SyncResult createFromRequest(@NonNull AddContactsRequest request){
        return ContactManager.getInstance().requestAllContacts(request);
    }

    /**
     * Builds GroupDetails with only id and title and sends it as an update; the assigned mbn id is
     * the selected contact's, or null when none is selected.
     */
    public void saveNamedEntry(long groupId, @NonNull String newTitle, @Nullable ContactNumber selContact) {
        GroupDetails.Builder groupBuilder = GroupDetails.newBuilder();
        groupBuilder.groupId(groupId);
        groupBuilder.title(newTitle);
        UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(getBootTime());
        updateGroupRequest.group = groupBuilder.build();
        updateGroupRequest.assignedMbnId = (selContact == null) ? null : selContact.getMbnId();
        GroupManager.getInstance().updateGroupDetailsAsync(updateGroupRequest);
    }

    /**
     * Same update as saveNamedEntry but takes the assigned id directly; null is sent as is.
     */
    public void saveNamedEntryWithId(long groupId, @NonNull String newTitle, @Nullable Long assignedId) {
        GroupDetails.Builder groupBuilder = GroupDetails.newBuilder();
        groupBuilder.title(newTitle);
        groupBuilder.groupId(groupId);
        UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(getBootTime());
        updateGroupRequest.group = groupBuilder.build();
        updateGroupRequest.assignedMbnId = assignedId;
        GroupManager.getInstance().updateGroupDetailsAsync(updateGroupRequest);
    }

    /**
     * Sends a create request for a OneToOne conversation with the selected member; the created
     * Conversation comes back through cb.
     */
    public void removeOneToOne(long selectedId, @NonNull RequestCallback<Conversation> cb) {
        CreateConversationRequest createConversationRequest = new CreateConversationRequest(getBootTime());
        createConversationRequest.type = ConversationType.OneToOne;
        createConversationRequest.setRegisteredMemberId(selectedId);
        ConversationManager.getInstance().createConversationWithCallback(createConversationRequest, cb);
    }

    /**
     * Starts the group removal and returns without a result.
     */
    public void deleteTarget(long groupId){
        RemoveGroupRequest removeRequest = new RemoveGroupRequest(getBootTime());
        removeRequest.groupId = groupId;
        GroupManager.getInstance().removeGroupAsync(removeRequest);
    }

    /**
     * Wraps the one id in a single-element list and sends a remove-from-group request; for example
     * (7, 42) asks to remove member 42 from group 7.
     */
    public void addSingleToList(long groupId, long contactId) {
        ArrayList<Long> selectedList = new ArrayList<>();
        selectedList.add(contactId);
        RemoveContactsFromGroupRequest removeContact = new RemoveContactsFromGroupRequest(getBootTime());
        removeContact.memberIds = selectedList;
        removeContact.groupId = groupId;
        GroupManager.getInstance().removeContactsFromGroup(removeContact);
    }

    /**
     * Queues a member-details request and returns its SyncResult for the caller to follow.
     */
    @NonNull
    public SyncResult fetchItemRecord(long storeId){
        MemberTaskService memberService = MemberTaskService.getInstance();
        return memberService.queueMemberDetails(getBootTime(), storeId);
    }

    public void fetchIdAsync(long messageId, @NonNull ResultCallback<Long> cb) {
        ConversationService.getInstance().getConvIdAsync(getBootTime(), messageId, cb);
    }


    /**
     * Reads the record off the calling thread through runInBackground, then posts it back via
     * startListContactRequest.
     */
    public void fetchEntryAsync(long contactId, @NonNull ResultCallback<ContactNumber> callback) {
        runInBackground(() -> startListContactRequest(contactId, callback));
    }

    public GroupChatRequests(int i) {}
}
