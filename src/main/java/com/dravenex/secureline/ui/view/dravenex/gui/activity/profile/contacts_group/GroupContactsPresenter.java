/*
 * Backs a group's profile screen: it loads the group record, its creator, linked number and member
 * list through the group manager and pushes results into the view. The view's onPause callback
 * (onPause here) triggers the main reload: the group record flows through handleGroupUpdate into
 * applyProfile, fetchAvatar and applyProfileId, and the member list flows into updateMembers.
 * start subscribes to bus events only when the view allows it, and onUiEvent posts each event to a
 * main-thread handler that filters it by group id or member id. State such as locked, memberIds,
 * memberCount, linkedId, profileId and profile is written by these loaders and read by the
 * user-action methods.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contacts2.ProfileSummary;

import app.contact3.MemberInfo;

import app.contacts4.ContactIdFunction;

import app.conversation.Conversation;

import app.conversation.delete.UiEventHandler;

import app.group.data.GroupInfo;
import app.group.data.GroupList;
import app.group.data.PagedResult;

import app.groupprofile.ChatMessageFilter;
import app.groupprofile.GroupChatRequests;

import app.model4.MemberPresence;
import app.model4.PresenceResponse;
import app.model4.ProfileResponse;

import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.Group2;

import presence.PresenceManager;

import app.notify.SyncResult;

import app.paging.PartnerRecord;

import app.request.AddContactsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GroupContactsPresenter implements GroupContactsContract.ContactsPresenter, UiEventHandler {

    /**
     * locked holds the last isCreatedByMe value seen by applyProfile. The two visibility flags
     * hold the last async answers, with null read as false. registered is set by start and gates
     * onDataChecked and onPause.
     */
    public boolean locked, contactsVisible = false, summaryVisible = false, registered;
    /**
     * Set to null by onDestroy. Every UI path first checks it for null and then calls
     * view.check(), so late async callbacks after destroy do nothing.
     */
    @Nullable
    public GroupContactsContract.ContactsView view;
    public GroupChatRequests groupManager;
    /**
     * profileId is the creator's member id, set in applyProfileId. Until then it keeps the default
     * 0, so creator-based lookups compare against 0.
     */
    public long groupId, profileId;
    /**
     * Starts empty in the constructor, so getMembers and the presence filter work before the first
     * list arrives. updateMembers replaces it with member ids that exclude the current user.
     */
    @NonNull
    public List<Long> memberIds;
    /**
     * Counts every contact in the last list, unfiltered, so it can exceed memberIds.size().
     * requestMemberRemoval uses it.
     */
    public int memberCount;
    /**
     * A null value means the group has no linked number. It mirrors the -1 id used by setLinkedId
     * and is what onLinkChanged and handleNameResult compare or save.
     */
    @Nullable
    public Long linkedId;
    /**
     * Stays null until applyProfile runs, so getDisplayName falls back to an empty string.
     */
    public String displayName;
    /**
     * Holds the cached creator contact. loadProfile opens it directly when present, and
     * onMemberDetailsFailure reports errors only while it is still null.
     */
    @Nullable
    public Contact2 profile;

    public GroupContactsPresenter(@NonNull GroupContactsContract.ContactsView view, @NonNull GroupChatRequests groupManager, long groupId) {
        this.view = view;
        this.groupManager = groupManager;
        // The value -1 marks a missing group id, and the presenter refuses to exist without one.
        if (groupId == -1) {
            throw new RuntimeException("GROUP_ID extra must be provided");
        }
        this.groupId = groupId;
        memberIds = new ArrayList<>();
    }

    @Override
    public long getCurrentUserId() {
        // The id treated as the current user everywhere in this class comes from getBootTime.
        // Member filtering and the avatar and group-list checks compare against it.
        return groupManager.getBootTime();
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public boolean isMember() {
        return groupManager.isCachedInGroup(groupId);
    }

    @Override
    @NonNull
    public String getDisplayName() {
        return displayName != null ? displayName : "";
    }

    @Nullable
    @Override
    public Long getLinkedId() {
        return linkedId;
    }

    @Override
    @NonNull
    public List<Long> getMembers(boolean respectCurrentUser) {
        // The current user is removed only when the caller asks for it and the group was not
        // created by this user. Otherwise the stored list is returned as is, not a copy.
        if (respectCurrentUser && !locked) {
            return memberIds.stream().filter(this::isNotSelf).collect(Collectors.toList());
        }
        return memberIds;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    private boolean isNotSelf(Long id) {
        return !id.equals(getCurrentUserId());
    }

    @Override
    public void loadProfile() {
        // Does nothing for groups the user created, because applyProfileId already shows the user
        // as creator.
        if (locked || view == null || !view.check()) {
            return;
        }
        if (profile != null) {
            view.openProfile(profile.getMemberId());
        } else {
            // handleProfileReady only caches a non-null contact and updates the creator name. It
            // does not open the profile, so the user must tap again.
            groupManager.fetchMessageAsync(profileId, this::handleProfileReady);
        }
    }

    private void handleProfileLoaded(Contact2 p) {
        if (p == null) {
            // A missing creator contact triggers a record fetch for profileId and clears the shown
            // name. The later member-details events then decide whether to add the contact or show
            // an error.
            groupManager.fetchItemRecord(profileId);
            setProfile(null);
        } else {
            setProfile(p);
        }
    }

    /**
     * Stores the profile even when the view is gone, so a later loadProfile can still use it.
     */
    public final void setProfile(@Nullable Contact2 p) {
        profile = p;
        if (view == null || !view.check()) {
            return;
        }
        if (p == null) {
            view.showCreatorName(null, null);
        } else {
            view.showCreatorName(p.getDisplayName(), p.getDisplayNameAlt());
        }
    }

    @Override
    public void onLinkChanged(@Nullable ContactNumber number) {
        if (view == null || !view.check()) {
            return;
        }
        // Saves only when the link really changes. With both ids null nothing happens. With one
        // side null it saves. With both present it compares ids, so linkedId 5 and number id 5
        // skips the save, while 5 and 7 saves.
        if (linkedId != null || number != null) {
            if (linkedId == null || number == null || linkedId != number.getMbnId()) {
                if (groupManager.isFeatureEnabled()) {
                    groupManager.saveNamedEntry(groupId, displayName, number);
                } else {
                    view.showNoNetworkError();
                }
            }
        }
    }

    @Override
    public void deleteGroup() {
        if (view == null || !view.check()) {
            return;
        }
        if (groupManager.isFeatureEnabled()) {
            groupManager.deleteTarget(groupId);
        } else {
            view.showNoNetworkError();
        }
    }

    @Override
    public void openConversation() {
        if (view == null || !view.check()) {
            return;
        }
        if (groupManager.isFeatureEnabled()) {
            view.openGroupList();
        } else {
            view.showNoNetworkError();
        }
    }

    @Override
    public void onDataChecked() {
        if (!registered || view == null || !view.check()) {
            return;
        }
        if (!groupManager.isCachedInGroup(groupId)) {
            // For a group not yet cached, the loading indicator appears only if the request is
            // accepted with SUCCESS. A cached group shows it straight away.
            if (groupManager.submitLongRequest(groupId) == SyncResult.SUCCESS) {
                view.showLoadingIndicator();
            }
        } else {
            view.showLoadingIndicator();
        }
    }

    @Override
    public void start() {
        if (view == null || !view.check()) {
            return;
        }
        // A false result leaves the presenter unregistered and unsubscribed. In that state
        // onDataChecked and onPause become no-ops.
        if (!view.redirectToLauncherIfNeeded()) {
            registered = false;
            return;
        }
        registered = true;
        setEventSubscription(true);
    }

    @Override
    public void requestMemberRemoval(long memberId) {
        if (view == null || !view.check()) {
            return;
        }
        if (!groupManager.isFeatureEnabled()) {
            view.showNoNetworkError();
            return;
        }
        // memberCount includes every listed contact. With 2 members, removing one would leave a
        // single contact, so a dialog is shown instead of member actions.
        if (memberCount <= 2) {
            view.showLastContactDialog();
        } else {
            view.showContactActions(memberId);
        }
    }

    @Override
    public void removeMember(long memberId) {
        if (view == null || !view.check()) {
            return;
        }
        if (!groupManager.isFeatureEnabled()) {
            view.showNoNetworkError();
            return;
        }
        // The removal itself runs through addSingleToList with this group and member. The updated
        // list arrives later through the contact-deleted event.
        groupManager.addSingleToList(groupId, memberId);
    }

    @MainThread
    public final void onDetailsFailure(@Nullable Object error) {
        if (view == null || !view.check()) {
            return;
        }
        // A String payload is treated as a message the server supplied. Any other payload,
        // including null, falls back to the generic server error.
        if (error instanceof String) {
            view.showMessage((String) error);
        } else {
            view.showUnknownServerError();
        }
    }

    @Override
    public void onPause() {
        // Both loaders are hidden before the refetch. updateMembers later hides only the general
        // indicator, while the members loader is hidden by onContactList or by the next pause.
        if (registered && view != null && view.check()) {
            view.hideMembersLoading();
            view.hideLoadingIndicator();
            groupManager.fetchRecordAsync(groupId, this::handleGroupUpdate);
            groupManager.fetchListAsync(groupId, this::updateMembers);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before dropping the view stops the bus from delivering new events.
        // Callbacks already in flight are stopped by the view null checks.
        setEventSubscription(false);
        view = null;
    }

    public final void applyProfile(@Nullable Group2 group) {
        if (view == null || !view.check() ||group == null) {
            return;
        }
        displayName = group.getName();
        // locked is written here before the visibility queries. getMembers and loadProfile depend
        // on it.
        locked = group.isCreatedByMe();
        view.showGroupName(displayName);
        view.showGroupCreatedDate(group.getCreateTime());
        view.setFooterVisible(group.isCreatedByMe());
        setLinkedId(view, group.getMbnId(), group.getMbn());
        // The query captures this group so that handleVisibility can combine the answer with the
        // group's link id.
        groupManager.queryStatusAsync(visible -> handleVisibility(group, visible));
        groupManager.queryFlagAsync(this::handleSummaryFlag);
    }

    private void handleGroupUpdate(Group2 group) {
        applyProfile(group);
        fetchAvatar(group);
        applyProfileId(group);
    }

    public final void fetchAvatar(@Nullable Group2 group) {
        // Runs only when the group has a link id but the linked number object is not loaded yet.
        // It needs no view, so it still issues the request after destroy.
        if (group == null || group.getMbnId() == -1 || group.getMbn() != null) {
            return;
        }
        groupManager.updateGroupState(group.getCurrentMemberId(), group.getMbnId(), group.getGroupId());
    }

    public final void applyProfileId(@Nullable Group2 group) {
        if (view == null || !view.check() ||group == null) {
            return;
        }
        // profileId must be set before the fetch, because handleProfileLoaded and the
        // member-details handlers compare against it.
        profileId = group.getCreatedByMemberId();
        if (group.isCreatedByMe()) {
            view.showSelfAsCreator();
        } else {
            groupManager.fetchMessageAsync(profileId, this::handleProfileLoaded);
        }
    }

    private void handleProfileReady(Contact2 contact) {
        if (contact != null) {
            setProfile(contact);
        }
    }

    private void handleVisibility(Group2 group, Boolean allowed) {
        contactsVisible = allowed != null && allowed;
        if (view != null && view.check()) {
            // The shared message shows only when the group has a link, meaning its id is not -1,
            // and the async answer was true.
            view.setSharedMessageVisible(group.getMbnId() != -1 && contactsVisible);
        }
    }

    private void handleSummaryFlag(Boolean flag) {
        summaryVisible = flag != null && flag;
        if (view != null && view.check()) {
            view.setDispatchVisible(summaryVisible);
        }
    }

    private void setEventSubscription(boolean enabled) {
        // The same array is used to subscribe and to unsubscribe, and onUiEvent has a case for
        // each of its 14 entries. Keep the two in step when adding an event.
        final String[] events = {"EVENT_GROUP_DELETED_FROM_SERVER",
                "EVENT_GROUP_CONTACT_DELETE_FROM_SERVER",
                "EVENT_GROUP_CONTACT_ADDED",
                "EVENT_GROUP_DETAILS_UPDATED",
                "EVENT_GROUP_DETAILS_UPDATED_FAILURE",
                "EVENT_CONTACT_PROFILE_RECEIVED",
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED",
                "EVENT_CONTACT_AVATAR_UPDATED",
                "EVENT_GROUP_CONTACT_LIST_RECEIVED",
                "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE",
                "EVENT_GROUP_LIST_RECEIVED",
                "EVENT_GET_MBN_DETAILS_SUCCESS",
                "EVENT_MEMBER_DETAILS_RECEIVED",
                "EVENT_MEMBER_DETAILS_RECEIVED_FAILURE"};
        if (enabled) {
            groupManager.getBus().subscribe(events, this);
        } else {
            groupManager.getBus().unsubscribe(events, this);
        }
    }

    private void handleLinkUpdate(ContactNumber cn) {
        if (view == null || !view.check()) {
            return;
        }
        // A null number maps to -1, so setLinkedId clears linkedId and hides the number info.
        long id = cn != null ? cn.getMbnId() : -1;
        setLinkedId(view, id, cn);
    }

    private void handleLinkRefresh(ContactNumber cn) {
        if (view == null || !view.check()) {
            return;
        }
        long id = cn != null ? cn.getMbnId() : -1;
        setLinkedId(view, id, cn);
    }

    public final void setLinkedId(GroupContactsContract.ContactsView view, long id, @Nullable ContactNumber cn) {
        // The id -1 is the no-link sentinel. Any other id is stored and the number is shown even
        // if cn is null.
        if (id != -1) {
            linkedId = id;
            view.showCreatorNumber(cn);
        } else {
            linkedId = null;
            view.hideMbnInfo();
        }
    }

    public final void updateMembers(@Nullable ArrayList<Contact2> members) {
        if (view == null || !view.check()) {
            return;
        }
        view.hideLoadingIndicator();
        // A null list only hides the indicator. The previous memberIds and memberCount stay in
        // place.
        if (members != null) {
            view.showMembers(members);
            view.showMemberCount(members.size());
            long currentUserId = getCurrentUserId();
            // The ids pass through ChatMessageFilter(0) and ContactIdFunction, and then the
            // current user is dropped. With 4 contacts including the current user, memberCount is
            // 4 and memberIds holds at most 3 ids.
            memberIds = members.stream().filter(new ChatMessageFilter(0)).map(new ContactIdFunction())
                    .filter(id -> id.longValue() != currentUserId).collect(Collectors.toList());
            memberCount = members.size();
            // Presence is watched only for the filtered ids. The presence events later update just
            // these members.
            groupManager.watchPresence(PresenceManager.Source.GROUP_PROFILE, getCurrentUserId(), memberIds);
        }
    }

    private void handleJoinError(SyncResult ok, Conversation c) {
        if (view == null || !view.check()) {
            return;
        }
        view.dismissProgressDialog();
        // A successful conversation wins over the sync result. Only after that does
        // NO_INTERNET_CONNECTION pick the network error, and any other failure shows the server's
        // message when it is non-blank.
        if (c != null && c.isSuccess()) {
            view.openFullConversation(c.getConversationId());
        } else if (ok == SyncResult.NO_INTERNET_CONNECTION) {
            view.showNoNetworkError();
        } else {
            String errorMessage = c != null ? c.getErrorMessage() : null;
            if (errorMessage != null && !errorMessage.isBlank()) {
                view.showMessage(errorMessage);
            } else {
                view.showUnknownServerError();
            }
        }
    }

    private void handleLatestId(long senderId, Long conversationId) {
        if (view == null || !view.check()) {
            return;
        }
        // An existing conversation id opens directly. Otherwise a new one is requested through
        // removeOneToOne, and handleJoinError dismisses the progress dialog shown here.
        if (conversationId != null) {
            view.openFullConversation(conversationId);
        } else if (!groupManager.isActive()) {
            view.showNoNetworkError();
        } else {
            view.showProgressDialog();
            groupManager.removeOneToOne(senderId, this::handleJoinError);
        }
    }

    @Override
    public void loadLatest(long senderId) {
        groupManager.fetchIdAsync(senderId, r -> handleLatestId(senderId, r));
    }

    @Override
    public void requestNameChange(@NonNull String newValue) {
        groupManager.setLabelAsync(newValue, r -> handleNameResult(newValue, r));
    }

    private void handleNameResult(String value, Boolean isSuccess) {
        // A null answer is ignored. A true answer means the name is already taken, and a false
        // answer saves the name together with the current linkedId.
        if (isSuccess == null || view == null || !view.check()) {
            return;
        }
        if (isSuccess) {
            view.showGroupNameExists(value);
        } else if (groupManager.isFeatureEnabled()) {
            groupManager.saveNamedEntryWithId(groupId, value, linkedId);
        } else {
            view.showNoNetworkError();
        }
    }

    public final void notifyMemberError(ProfileResponse r, Boolean unsaved) {
        // Acts only on an explicit false, never on null. It builds a hidden add-contacts request
        // for the user id and the member id returned by getLastUpdated. No view is needed.
        if (unsaved != null && !unsaved) {
            AddContactsRequest request = new AddContactsRequest(r.getUserId());
            request.addMemberId(r.getLastUpdated());
            request.isHiddenFlag = true;
            groupManager.createFromRequest(request);
        }
    }

    @MainThread
    public final void onMbnDetails(@Nullable Object data) {
        if (data instanceof PartnerRecord) {
            PartnerRecord pi = (PartnerRecord) data;
            // Only details whose partner id equals this group's id refresh the linked number.
            if (pi.getPartner().getId() == groupId) {
                groupManager.fetchEntryAsync(groupId, this::handleLinkRefresh);
            }
        }
    }

    @MainThread
    public final void onContactListChanged(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        // Only ArrayList payloads trigger a refetch. Any other payload, including null, is
        // ignored.
        if (data instanceof ArrayList) {
            groupManager.fetchListAsync(groupId, this::updateMembers);
            view.showMembersLoading();
        }
    }

    @MainThread
    public final void onContactList(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        if (data instanceof PagedResult) {
            PagedResult pg = (PagedResult) data;
            // Pages for other groups and empty pages are ignored. The members loader hides when
            // the group is not cached or on the last page, and a pending page triggers another
            // fetch.
            if (groupId == pg.getGroupId() && !pg.getItems().isEmpty()) {
                if (!groupManager.isCachedInGroup(groupId) || pg.isLastPage()) {
                    view.hideMembersLoading();
                }
                if (pg.isPending()) {
                    groupManager.fetchListAsync(groupId, this::updateMembers);
                    view.showMembersLoading();
                }
            }
        }
    }

    @MainThread
    private void onContactProfile(@Nullable Object data) {
        if (data instanceof MemberInfo) {
            MemberInfo item = (MemberInfo) data;
            // The member's presence type is updated only if fetchPairAsync answers true for this
            // group and member, as checked in handleContactDetail.
            groupManager.fetchPairAsync(groupId, item.getMemberId(), p -> handleContactDetail(item, p));
        }
    }

    @MainThread
    public final void onMemberDetails(@Nullable Object data) {
        if (data instanceof ProfileResponse) {
            ProfileResponse response = (ProfileResponse) data;
            // Only details about the group's creator are handled. getLastUpdated is compared
            // against profileId.
            if (response.getLastUpdated() == profileId) {
                groupManager.loadRelatedAsync(response.getLastUpdated(), response.getUserId(),
                        p -> notifyMemberError(response, p));
            }
        }
    }

    @MainThread
    public final void onMemberDetailsFailure(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        if (data instanceof ProfileResponse) {
            ProfileResponse response = (ProfileResponse) data;
            // The creator error shows only while no creator profile is cached, so a failure after
            // a success is not shown.
            if (response.getLastUpdated() == profileId && profile == null) {
                view.showCreatorError(response.getErrorCode());
            }
        }
    }

    private boolean isMemberOfGroup(MemberPresence item) {
        return memberIds.contains(item.getMemberId());
    }

    @MainThread
    private void onPresenceStatus(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        // Statuses for ids outside memberIds are dropped. The view receives the status enum's
        // ordinal, so its mapping depends on the enum's declaration order.
        if (data instanceof PresenceResponse) {
            ((PresenceResponse) data).getPresenceStatuses().stream().filter(this::isMemberOfGroup)
                    .forEach(m -> view.updateContactType(m.getMemberId(), m.getStatus().ordinal()));
        }
    }

    private void handleContactDetail(MemberInfo c, Boolean isOnline) {
        if (view == null || !view.check()) {
            return;
        }
        if (isOnline != null && isOnline) {
            view.updateContactType(c.getMemberId(), c.getPresenceStatus());
        }
    }

    @MainThread
    public final void onGroupDetailsUpdated(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        // A Group2 for another group is ignored. Any other payload, including null, refetches this
        // group's record.
        if (data instanceof Group2) {
            long id = ((Group2) data).getGroupId();
            if (id == groupId) {
                groupManager.fetchRecordAsync(groupId, this::applyProfile);
            }
        } else {
            groupManager.fetchRecordAsync(groupId, this::applyProfile);
        }
    }

    @MainThread
    private void onGroupList(@Nullable Object data) {
        if (data instanceof GroupList) {
            GroupList items = (GroupList) data;
            // Reacts only to pages fetched for the current user's id. The first matching group
            // refreshes the linked number, and the loop then stops.
            if (items.getRecord().getMemberId() == groupManager.getBootTime()) {
                for (GroupInfo item : items.getPage().getItems()) {
                    if (item.getId() == groupId) {
                        groupManager.fetchEntryAsync(groupId, this::handleLinkUpdate);
                        break;
                    }
                }
            }
        }
    }

    @MainThread
    public final void onContactAdded(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        // The payload is not inspected. Any contact-added event refetches this group's members.
        groupManager.fetchListAsync(groupId, this::updateMembers);
        view.showMembersLoading();
    }

    @MainThread
    public final void onGroupDeleted(@Nullable Object data) {
        if (view == null || !view.check()) {
            return;
        }
        // Autoboxing turns groupId into a Long, so Long.equals compares the values. Payloads of
        // other types never close the screen.
        if (data instanceof Long && data.equals(groupId)) {
            view.closeScreen();
        }
    }

    @MainThread
    private void onAvatarUpdated(@Nullable Object data) {
        if (data instanceof ProfileSummary) {
            ProfileSummary summary = (ProfileSummary) data;
            // Ignored unless the summary's picture id equals the current user's id and the summary
            // is active. After that, the contact refreshes only if fetchPairAsync confirms it
            // belongs to this group.
            if (summary.getPictureId() != groupManager.getBootTime() || !summary.isActive()) {
                return;
            }
            groupManager.fetchPairAsync(groupId, summary.getItemId(), c -> handleAvatarConfirm(summary, c));
        }
    }

    private void handleAvatarConfirm(ProfileSummary summary, Boolean confirmed) {
        if (view == null || !view.check() || confirmed == null || !confirmed) {
            return;
        }
        view.showMembersLoading();
        view.refreshContact(summary.getItemId());
    }

    @Override
    public void onUiEvent(String event, Object data) {
        // Every handler is dispatched through the group manager onto the main thread
        switch (event) {
            // Events not listed here are ignored. Both contact-list events share one handler,
            // which tells them apart by payload type only.
            case "EVENT_GROUP_DELETED_FROM_SERVER":
                groupManager.postCallback(this::onGroupDeleted, data);
                break;
            case "EVENT_GROUP_CONTACT_DELETE_FROM_SERVER":
                groupManager.postCallback(this::onContactListChanged, data);
                break;
            case "EVENT_GROUP_CONTACT_ADDED":
                groupManager.postCallback(this::onContactAdded, data);
                break;
            case "EVENT_GROUP_DETAILS_UPDATED":
                groupManager.postCallback(this::onGroupDetailsUpdated, data);
                break;
            case "EVENT_GROUP_DETAILS_UPDATED_FAILURE":
                groupManager.postCallback(this::onDetailsFailure, data);
                break;
            case "EVENT_MEMBER_DETAILS_RECEIVED_FAILURE":
                groupManager.postCallback(this::onMemberDetailsFailure, data);
                break;
            case "EVENT_CONTACT_PROFILE_RECEIVED":
                groupManager.postCallback(o -> onContactProfile(o), data);
                break;
            case "EVENT_GET_MBN_DETAILS_SUCCESS":
                groupManager.postCallback(this::onMbnDetails, data);
                break;
            case "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED":
                groupManager.postCallback(o -> onPresenceStatus(o), data);
                break;
            case "EVENT_CONTACT_AVATAR_UPDATED":
                groupManager.postCallback(o -> onAvatarUpdated(o), data);
                break;
            case "EVENT_GROUP_CONTACT_LIST_RECEIVED":
            case "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE":
                groupManager.postCallback(this::onContactList, data);
                break;
            case "EVENT_GROUP_LIST_RECEIVED":
                groupManager.postCallback(o -> onGroupList(o), data);
                break;
            case "EVENT_MEMBER_DETAILS_RECEIVED":
                groupManager.postCallback(this::onMemberDetails, data);
                break;
        }
    }
}
