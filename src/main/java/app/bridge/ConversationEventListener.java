/*
 * Handles every server response about conversations by writing the result to the local store
 * through the ConversationService singleton, asking ContactManager or GroupManager for contacts
 * and groups that are not held locally, and then posting a named event on the EventBus. List
 * pages, and details that arrive with a new message, both pass through
 * addOrUpdateConversationsDB2. Before any member write, participant lists go through
 * filterParticipants and, where they can be groups, markStandardContacts, because the muted flag
 * set there decides which standard contacts are synced later. The class keeps no state of its own;
 * all shared state lives in the singletons it calls, so its methods can be called in any order.
 */
package app.bridge;

import android.content.ContentValues;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.PrefsStore;
import app.chat.ChatRequest;
import app.client.ComponentRegistry;
import app.codec.VoiceCall;
import app.contact3.ContactInfo.ContactSecurity;
import app.contacts8.BaseDao;
import app.conversation.ConferenceParticipantsResponseHandler;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationCounters;
import app.conversation.ConversationItem;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParamsHolder;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import app.conversation.PagedResult;
import app.conversation.Participant;
import app.conversation.delete.ConversationDeleteManager;
import app.conversation.delete.EventBus;
import app.data2.ContactDao;
import app.data2.ContactRepository;
import app.data2.ConversationService;
import app.data2.LastUpdateTimeStore;
import app.data2.SecureDataStore;
import app.db.schema.DatabaseTable;
import na.ConversationStatus;
import na.ConversationType;
import na.MemberType;
import app.errors.ServerErrorCode;
import app.events.ConversationResponseListener;
import app.image.BadgeCounter;
import app.log.LogHelper;
import app.mbn2.MbnRequest;
import app.model3.Group2;
import app.model3.LogCategory;
import app.notification2.ConversationNotifier;
import app.notify.SyncManager;
import app.request.AddContactsRequest;
import app.request.GetConversationDetailsRequest;
import app.request.ListConversationsRequest;
import app.request.ListGroupsRequest;
import app.service.ContactManager;
import app.service.GroupManager;
import app.service.MbnTaskManager;
import app.session.MemberFacade;
import avatar.AvatarLoader2;
import contact.params.GetStandardContactProfileParam;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.ConferenceCallUseCase;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each callback runs to completion on its own, and the public helpers are reused across callbacks,
 * so a change to a helper affects several responses at once.
 */
public class ConversationEventListener implements ConversationResponseListener {

/**
 * Tag passed to every LogHelper call in this class.
 */
public static final String LOG_TAG = "l0";

/**
 * Used as a method reference in filterParticipants to drop participants flagged as removed.
 */
public static boolean isNotRemoved(Participant participant) {
    return !participant.isRemoved();
}

/**
 * Merges one page of conversations into the local store; page.getVersion() is treated as the
 * current member id for every check below. hasParticipants chooses between replacing members
 * (updateMembers) and adding them (addMembers). Linked-group checks are gathered across the whole
 * page, so ListGroups is requested at most once per page, after the loop.
 */
public final void addOrUpdateConversationsDB2(PagedResult page, boolean hasParticipants) {
    long currentSeq = page.getVersion();
    Long currentUserId = SecureDataStore.getInstance().loadLatestId();
    // Runs before the per-item loop with the stored latest id, or -1 when none is stored.
    ConversationService.getInstance().removeMember(page, currentUserId != null ? currentUserId : -1L);

    // Set to true when any item's linked group is missing locally; it triggers a single group
    // refresh at the end.
    boolean linkedGroupConversationsUpdated = false;
    // Items are handled one at a time, and a skipped or deleted item does not stop the rest of the
    // page.
    for (ConversationItem conversation : page.getItems()) {
        // If Dispatch and Broadcasting and the current member is not the domain member, skip this
        if (conversation.getType() == ConversationType.Dispatch.ordinal()
                && conversation.isBroadcasting() && currentUserId != null && currentUserId != currentSeq) {
            LogHelper.debugCategorized(LOG_TAG, null, "addOrUpdateConversationsDB2: Conversation["
                    + conversation.getItemId() + "] ignore Broadcast, because this Current Member ID [" + currentSeq
                    + "] is not Domain Member. Domain Member ID=" + currentUserId);
            continue;
        }

        // Deleted items go to the delete manager and get no member or linked-group handling.
        if (conversation.isDeleted()) {
            ConversationDeleteManager.getInstance().onConversationRemoved(conversation.getItemId(), true, "addOrUpdateConversationsDB2");
        }
        else {
            // Removed and duplicate participants are dropped here, and Dispatch lists may be cut
            // down to the initiator plus the current member.
            List<Participant> filteredConversation = filterParticipants(conversation.getCurrentMemberId(), conversation.getType(), conversation.getParticipants());
            if (!filteredConversation.isEmpty()) {
                boolean isGroup = conversation.getType() == ConversationType.Group.ordinal() || conversation.getType() == ConversationType.ConferenceGroup.ordinal();
                // This must run before the loop below, which reads the muted flag it sets to
                // decide which standard contacts to sync.
                markStandardContacts(filteredConversation, conversation.getCurrentMemberId(), isGroup);

                if (hasParticipants) {
                    ConversationService.getInstance().updateMembers(conversation.getItemId(), filteredConversation);
                } else {
                    ConversationService.getInstance().addMembers(conversation.getItemId(), filteredConversation);
                }

                // listMembers collects ids for one batched AddContactsRequest; contactsToSync
                // holds standard contacts that are each inserted and refreshed on their own.
                List<Long> listMembers = new ArrayList<>();
                List<Participant> contactsToSync = new ArrayList<>();
                for (Participant participant : filteredConversation) {
                    // Standard contacts are synced only when they are not muted and not yet stored
                    // for this member. Every other type is requested when it is not the current
                    // member and is not already a secure contact of this member. For example, with
                    // members 30, 41 and 55, where 41 is already a secure contact of 30, only 55
                    // is requested.
                    if (participant.getType() == ContactSecurity.Standard.ordinal()) {
                        if (!participant.isMuted() && !ContactDao.getInstance().isStandardContactExists(currentSeq, participant.getRecipientId())) {
                            contactsToSync.add(participant);
                        }
                    }
                    else if (participant.getRecipientId() != currentSeq && !ContactDao.getInstance().isSecureContactForMember(participant.getRecipientId(), currentSeq)) {
                        listMembers.add(participant.getRecipientId());
                    }
                }

                if (!listMembers.isEmpty()) {
                    AddContactsRequest contactsQuery = new AddContactsRequest(page.getVersion());
                    contactsQuery.memberIds = listMembers;
                    // Sent with the hidden flag, as every AddContactsRequest in this class is.
                    contactsQuery.isHiddenFlag = true;
                    ContactManager.getInstance().requestAllContacts(contactsQuery);
                }

                if (!contactsToSync.isEmpty()) {
                    for (Participant participant : contactsToSync) {
                        // The local contact row is written from the participant data first, then a
                        // profile refresh with phone-number lookup is requested for it.
                        ContactDao.getInstance().insertNewContactFromParticipant(currentSeq, participant);
                        GetStandardContactProfileParam mParams = new GetStandardContactProfileParam(currentSeq);
                        mParams.standardContactId = participant.getRecipientId();
                        mParams.lookupForPhoneNumber = true;
                        ContactManager.getInstance().refreshContactProfileNow(mParams);
                    }
                }
            }
            else if (!hasParticipants && conversation.getType() != ConversationType.OneToOne.ordinal()) {
                // remove the current member's secure participant if it was received with isRemoved=true
                Participant foundParticipant = conversation.getParticipants().stream()
                        .filter(p -> p.getType() == ContactSecurity.Secure.ordinal() && p.getRecipientId() == currentSeq && p.isRemoved())
                        .findFirst().orElse(null);

                if (foundParticipant != null) {
                    ArrayList<Long> ids = new ArrayList<>();
                    ids.add(foundParticipant.getParticipantId());
                    ConversationService.getInstance().deleteConversations(ids);

                    LogHelper.debugCategorized(LOG_TAG, null, "addOrUpdateConversationsDB2: WI23120: remove my participant because of participant.isRemoved=TRUE. CurrMemberId=" + currentSeq + ".pId=" + foundParticipant.getParticipantId());
                }
            }

            // checkDistroGroupLinked sits on the left of the OR so that it runs for every linked
            // item, even after an earlier item has already set the flag.
            if (conversation.hasLinkedGroup()) {
                linkedGroupConversationsUpdated = checkDistroGroupLinked(conversation.getLinkedGroupId(), conversation.getItemId(), page.getVersion())
                        || linkedGroupConversationsUpdated;
            }
        }
    }

    if (linkedGroupConversationsUpdated) {
        refreshListGroups(currentSeq);
    }
}

/**
 * Requests an incremental ListGroups for the member, starting from the last-update time stored for
 * the ListGroups module, with deleted groups included when they have been updated.
 */
public final void refreshListGroups(long currentSeq) {
    ListGroupsRequest query = new ListGroupsRequest(currentSeq);
    query.lastUpdate = LastUpdateTimeStore.getInstance().getLastUpdateTime(currentSeq, LastUpdateTimeStore.ModuleName.ListGroups);
    query.setIncludeDeletedIfUpdated();
    GroupManager.getInstance().listGroupsAsync(query);
}

/**
 * Never returns null: a null list is treated as empty, and removed entries are dropped. distinct()
 * relies on Participant equality, so duplicates collapse only if equals is overridden. The result
 * is a new list, so the argument is not changed.
 */
@NonNull
public final List<Participant> filterParticipants(long currentMemberId, int type, @Nullable List<Participant> participants) {
    if (participants == null) {
        participants = new ArrayList<>();
    }

    // For Dispatch with an initiator who is a registered member other than the current one, the
    // initiator and the current member's registered entry are the only ones kept. For example,
    // with initiator 5, member 7 and current member 9, only 5 and 9 remain. If the initiator is
    // the current member, or there is no initiator, the list is left whole.
    if (type == ConversationType.Dispatch.ordinal()) {
        // if the initiator is another registered member, keep only the initiator and the current member
        Participant initiator = participants.stream().filter(Participant::isInitiator).findFirst().orElse(null);
        if (initiator != null && initiator.getType() == MemberType.RegisteredMember.ordinal() && initiator.getRecipientId() != currentMemberId) {
            participants = participants.stream().filter(p -> p.isInitiator() || p.getType() == MemberType.RegisteredMember.ordinal() && p.getRecipientId() == currentMemberId)
                    .collect(Collectors.toList());
        }
    }
    List<Participant> filtered = participants.stream().filter(ConversationEventListener::isNotRemoved).distinct().collect(Collectors.toList());
    return filtered;
}

/**
 * Reads the current member id from PrefsStore through the app context; onMessageListRefreshed
 * compares this value with the conversation's member id.
 */
public final long getCurrentMemberId() {
    return PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
}

/**
 * Called from onConversationRemovedFailure before the removed event is fired.
 */
public final void removeConversationLocal(long conversationId) {
    ConversationService.getInstance().isSyncComplete(conversationId);
}

/**
 * Writes the participants exactly as received, with no filtering or muting.
 */
public final void updateConversationParticipants(Conversation conversation) {
    ConversationService.getInstance().updateMembers(conversation.getConversationId(), conversation.getParticipants());
}

/**
 * Builds the first row for a newly created conversation. The last message time starts at the
 * creation time, the unread count at zero, notifications on, and the deleted and broadcast flags
 * off. CURRENT_MEMBER_ID comes from getSequence(), which onConversationCreated may have reset for
 * pinned conversations.
 */
public final void insertConversationDB(Conversation conversation) {
    ContentValues values = new ContentValues();
    values.put(DatabaseTable.ConversationColumns.CURRENT_MEMBER_ID.name(), conversation.getSequence());
    values.put(DatabaseTable.ConversationColumns.CONVERSATION_ID.name(), conversation.getConversationId());
    values.put(DatabaseTable.ConversationColumns.CREATE_TIME.name(), conversation.getCreatedTime());
    values.put(DatabaseTable.ConversationColumns.LAST_MSG_TIME.name(), conversation.getCreatedTime());
    values.put(DatabaseTable.ConversationColumns.TYPE.name(), conversation.getType());
    values.put(DatabaseTable.ConversationColumns.IS_SECURE.name(), conversation.isSecure());
    values.put(DatabaseTable.ConversationColumns.SUBJECT.name(), conversation.getSubject());
    values.put(DatabaseTable.ConversationColumns.STATUS.name(), conversation.getStatus());
    values.put(DatabaseTable.ConversationColumns.TOTAL_MESSAGES.name(), conversation.getTotalMessages());
    values.put(DatabaseTable.ConversationColumns.UNREAD_MSGS.name(), 0);
    values.put(DatabaseTable.ConversationColumns.LINKED_GROUP_ID.name(), conversation.getLinkedGroupId());
    values.put(DatabaseTable.ConversationColumns.IS_DELETED.name(), BaseDao.booleanToInt(false));
    values.put(DatabaseTable.ConversationColumns.IS_NOTIFICATION_ENABLED.name(), 1);
    values.put(DatabaseTable.ConversationColumns.CHANNEL.name(), conversation.getChannel().ordinal());
    values.put(DatabaseTable.ConversationColumns.IS_BROADCAST.name(), 0);

    long currentMemberId = conversation.getSequence();

    // Only OneToOne rows get MEMBER_ID and STANDARD_CONTACT_ID, and exactly one of the two holds a
    // real id while the other is -1. Other types leave both columns unset.
    if (conversation.getType() == ConversationType.OneToOne.ordinal()) {
        // The first participant is the fallback when the loop finds no match, for example when the
        // only participant is the current member as a non-standard contact.
        Participant participant = conversation.getParticipants().get(0);
        // pick the first participant that is a standard contact or not the current member
        for (Participant p : conversation.getParticipants()) {
            if (p.getType() == ContactSecurity.Standard.ordinal() || p.getRecipientId() != currentMemberId) {
                participant = p;
                break;
            }
        }

        // Only the Secure type fills MEMBER_ID; any other type, not just Standard, lands in
        // STANDARD_CONTACT_ID.
        if (participant.getType() == ContactSecurity.Secure.ordinal()) {
            values.put(DatabaseTable.ConversationColumns.MEMBER_ID.name(), participant.getRecipientId());
            values.put(DatabaseTable.ConversationColumns.STANDARD_CONTACT_ID.name(), -1);
        }
        else {
            values.put(DatabaseTable.ConversationColumns.MEMBER_ID.name(), -1);
            values.put(DatabaseTable.ConversationColumns.STANDARD_CONTACT_ID.name(), participant.getRecipientId());
        }
    }

    ConversationService.getInstance().insertConversation(values);
}

/**
 * Changes only the in-memory isSecure flag on the user data of an active conference call for this
 * member and conversation. It does nothing when there is no such call or the call has no user
 * data. source is used only in the log line.
 */
public final void updateSecureStatus(long currentMemberId, long conversationId, boolean secure, @Nullable String source) {
    VoiceCall conferenceCall = ConferenceCallUseCase.Companion.create().findActiveConference(currentMemberId, conversationId);
    if (conferenceCall != null) {
        CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) conferenceCall.getUserData();
        if (userData != null) {
            LogHelper.debugCategorized(LOG_TAG, null, source + ": Updated conversation secure status from ["
                + userData.isSecure + "] to [" + secure + "]");
            userData.isSecure = secure;
        }
    }
}

/**
 * For non-OneToOne conversations of a known type, sets the member flag to true only when no
 * participant is a standard contact. For example, two secure participants give true, while one
 * standard plus one secure give false. A null list, an unknown type or OneToOne changes nothing.
 */
public final void updateSecureContactsStatus(List<Participant> participants, long currentMemberId, long conversationId) {
    if (participants != null) {
        ConversationType conversationType = ConversationService.getInstance().getChannelInfo(currentMemberId, conversationId);
        if (conversationType != null && !conversationType.equals(ConversationType.OneToOne)) {
            boolean noStdContacts = true;
            for (Participant participant : participants) {
                if (participant.getType() == MemberType.StandardContact.ordinal()) {
                    noStdContacts = false;
                    break;
                }
            }
            ConversationService.getInstance().setMemberFlag(currentMemberId, conversationId, noStdContacts);
        }
    }
}

/**
 * Writes the status and fires the status event only when a stored status exists and differs. A
 * missing stored status, or the same status, causes neither the write nor the event.
 */
public final void updateConversationStatus(long conversationId, int newStatus) {
    ConversationStatus oldStatus = ConversationService.getInstance().getStatus(conversationId);
    if (oldStatus != null && newStatus != oldStatus.ordinal()) {
        ConversationService.getInstance().updateConversationStatus(conversationId, newStatus);
        //fire on new status event
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATED", conversationId);
    }
}

/**
 * Returns the result of updateMembers, which callers use to decide whether to fire their update
 * event. Unknown secure members are requested only when unknownMembers is set, the type is not
 * Dispatch and the member write reported a change. The current member and existing secure contacts
 * of seq are left out.
 */
public final boolean updateParticipantsWithUnknownMembers(long seq, long conversationId, int conversationType,
                                                  boolean unknownMembers, @Nullable List<Participant> participants) {
    List<Participant> filteredParticipants = filterParticipants(seq, conversationType, participants);
    boolean membersUpdated = ConversationService.getInstance().updateMembers(conversationId, filteredParticipants);
    if (unknownMembers && (conversationType != ConversationType.Dispatch.ordinal()) && membersUpdated) {
        List<Long> participantIds = filteredParticipants.stream()
                .filter((p) -> p.getType() == ContactSecurity.Secure.ordinal() && p.getRecipientId() != seq && !ContactDao.getInstance().isSecureContactForMember(p.getRecipientId(), seq))
                .map(Participant::getRecipientId).collect(Collectors.toList());

        if (!participantIds.isEmpty()) {
            LogHelper.debugCategorized(LOG_TAG, null, "updateConversationParticipants: add unknown members, received from conversation participants list");
            AddContactsRequest contactsQuery = new AddContactsRequest(seq);
            contactsQuery.memberIds = participantIds;
            contactsQuery.isHiddenFlag = true;
            ContactManager.getInstance().requestAllContacts(contactsQuery);
        }
    }
    return membersUpdated;
}

// Handle a conversation status update response
public final void handleStatusUpdate(ConversationStatusUpdate statusUpdate) {
    // Nothing is written when there is no stored record for this conversation and member.
    app.model3.Conversation dbConversation = ConversationService.getInstance().getMemberRecord(statusUpdate.getConversationId(), statusUpdate.getCurrentMemberId());
    if (dbConversation != null) {
        int newStatus;
        // With no status in the response the stored status flips: Open becomes Closed, and any
        // other stored value becomes Open.
        if (statusUpdate.getStatus() != null) {
            newStatus = statusUpdate.getStatus();
        }
        else {
            newStatus = dbConversation.status == ConversationStatus.Open.ordinal() ? ConversationStatus.Closed.ordinal() : ConversationStatus.Open.ordinal();
        }
        ConversationService.getInstance().updateConversationStatus(statusUpdate.getConversationId(), newStatus);
    }
}

/**
 * Overwrites the muted flag on every participant in groups, so a previously muted entry can be
 * unmuted. For example, with current member 30, a standard contact added by 30 stays unmuted while
 * one added by 44 is muted. Outside groups the flags are left as they are.
 */
public final void markStandardContacts(@NonNull List<Participant> participants, long currentMemberId, boolean isGroup) {
    // in group chats, mute standard contacts that were not added by the current member
    if (isGroup) {
        for (Participant participant : participants) {
            participant.setMuted(participant.getType() == MemberType.StandardContact.ordinal() && participant.getAddedByMemberId() != currentMemberId);
        }
    }
}

@Override
public void onConversationDetailsReceivedTriggeredByNewMsg(Conversation2 conversation) {
    // Wraps the single conversation in a one-item page whose version is its member id, so the
    // list-merge path handles it the same way as a page entry.
    PagedResult page = new PagedResult();
    ArrayList<ConversationItem> items = new ArrayList<>();
    items.add(conversation.toDetails());
    page.items = items;
    page.version = conversation.currentUserId;
    GetConversationDetailsRequest conversationInfo = conversation.conversationInfo;
    // Participants replace existing members only when the original details request asked for them;
    // otherwise they are added.
    addOrUpdateConversationsDB2(page, conversationInfo != null && conversationInfo.isIncludeParticipants());
    updateSecureStatus(conversation.currentUserId, conversation.conversationId, conversation.secure, "onConversationDetailsReceivedTriggeredByNewMsg");
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG", conversation);
}

@Override
public void onConversationContactsListUpdated(@NonNull Conversation2 conversation) {
    ConversationType channelType = ConversationService.getInstance().getChannelInfo(conversation.currentUserId, conversation.conversationId);
    // An unknown stored type counts as a group, so standard contacts still get muted.
    boolean isGroup = channelType == null || channelType.equals(ConversationType.Group) || channelType.equals(ConversationType.ConferenceGroup);
    markStandardContacts(conversation.participants, conversation.currentUserId, isGroup);
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Contacts List Updated");
    // Passes false for unknownMembers, so no contact request is sent, and the returned change flag
    // is ignored.
    updateParticipantsWithUnknownMembers(conversation.currentUserId, conversation.conversationId,
            conversation.type, false, conversation.participants);
    updateSecureContactsStatus(conversation.participants, conversation.currentUserId, conversation.conversationId);
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Fire conversation added refresh event");
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_CONTACTS_LIST_UPDATED", conversation);
}

@Override
public void onConversationDetailsFailure(@NonNull Conversation2 conversation) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Details Received");
}

@Override
public void onConversationCreated(Conversation conversation) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Created");
    // A successful response stores the conversation and fires the created event; an unsuccessful
    // one goes straight to the failure path.
    if (conversation.isSuccessful()) {
        // For pinned conversations the sequence is set to the first account member id, in
        // getAllMemberIds2 order, that appears among the participants. If none appears, or the
        // list is null, the conversation fails with code SYS_1015 and nothing is stored.
        if (conversation.isPinned()) {
            boolean foundMatchMemberId = false;
            if(conversation.getParticipants() != null) {
                // We must look for our participant, and set this conversation's sequence to that one
                ArrayList<Long> seqList = MemberFacade.getInstance().getAllMemberIds2();
                for (Long seq : seqList) {
                    for (Participant participant : conversation.getParticipants()) {
                        if (participant.getRecipientId() == seq) {
                            conversation.setSequence(seq);
                            foundMatchMemberId = true;
                            break;
                        }
                    }
                    if (foundMatchMemberId) {
                        break;
                    }
                }
            }
            else{
                LogHelper.warnCategorized(LOG_TAG, null, "Participants List is NULL!");
            }

            if (!foundMatchMemberId) {
                LogHelper.warnCategorized(LOG_TAG, null, "Any of memberIDs related to this account are not participants at provided Conversation ID.");
                conversation.setErrorCode("SYS_1015");
                onConversationCreateFailure(conversation);
                return;
            }
        }

        // The row must exist before participants are written for it.
        insertConversationDB(conversation);

        updateConversationParticipants(conversation);

        // Only secure conversations request missing contacts here. The check uses
        // isSecureContactExists without a member id, unlike the member-scoped checks elsewhere in
        // this class.
        if (conversation.isSecure() && conversation.getParticipants() != null) {
            List<Long> listMembers = new ArrayList<>();
            for (Participant participant : conversation.getParticipants()) {
                long currMemberId = conversation.getSequence();
                if (participant.getRecipientId() != currMemberId && !ContactDao.getInstance().isSecureContactExists(participant.getRecipientId())) {
                    listMembers.add(participant.getRecipientId());
                }
            }

            if (!listMembers.isEmpty()) {
                AddContactsRequest query = new AddContactsRequest(conversation.getSequence());
                query.memberIds = listMembers;
                query.isHiddenFlag = true;
                ContactManager.getInstance().requestAllContacts(query);
            }

        }

        //fire new event created
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_CREATED", conversation.getConversationId());
    }
    else {
        onConversationCreateFailure(conversation);
    }
}

@Override
public void onConversationCreateFailure(Conversation conversation) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Created");
    // A null conversation reports the localized text of SYS_UNKNOWN instead of an error code.
    String errorCode = conversation != null ? conversation.getErrorCode() : ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_CREATED_FAILURE", errorCode);
}

@Override
public void onConversationLeft(long conversationId, long memberId) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Leave");

    // The member id comes from PrefsStore; the memberId argument is not used.
    long currentMemberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
    ConversationService.getInstance().hasParticipant(conversationId, currentMemberId);

    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LEAVE", conversationId);
}

@Override
public void onConversationLeaveFailure(long conversationId, String message) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Leave");
    //fire on leave failure event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LEAVE_FAILURE", message);
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID", conversationId);
}

@Override
public void onConversationDeleteStatusUpdated(ConversationCounters counters) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Delete Status Update");
    // The id handed to the delete manager is taken from counters.getTotalCount().
    long conversationId = counters.getTotalCount();
    ConversationDeleteManager.getInstance().onConversationRemoved(conversationId, true, "onConversationDeleteStatusUpdate");
}

@Override
public void onConversationDeleteStatusUpdateFailure(ConversationCounters counters) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Delete Status Update Failure");
}

@Override
public void onConversationRemoved(long conversationId) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Removed");
    ConversationDeleteManager.getInstance().onConversationRemoved(conversationId, true, "onConversationRemoved");
}

@Override
public void onConversationRemovedFailure(long conversationId) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Removed");
    // Even on failure the conversation is removed locally and the removed event is fired.
    removeConversationLocal(conversationId);
    //fire on conversation removed event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_REMOVED", conversationId);
}

/**
 * callback to handle conversation list Response
 */
@Override
public void onConversationListReceived(@NonNull ConversationListResponse response) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation List Recieved");
    int pageIndex = response.getConversations().getPageIndex();
    boolean isLastPage = response.getConversations().isLastPage();

    // An empty page fires the event only: no merge, no next-page request and no stored last-update
    // time.
    if (!response.getConversations().getItems().isEmpty()) {
        boolean withParticipants = response.getQuery().isIncludeParticipants();
        addOrUpdateConversationsDB2(response.getConversations(), withParticipants);

        // Each page is announced before the next one is asked for, and the same query object is
        // reused with the page index plus one.
        if (!isLastPage) {
            //One or more paged lists, send events per page and request the next page
            EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_RECEIVED", response);
            ListConversationsRequest queryRequest = response.getQuery();
            //memory optimization
            response.setConversations(null);
            queryRequest.setPageIndex(pageIndex + 1);
            // The updated query is passed to the gateway's deleteMessage.
            ComponentRegistry.getInstance().getMessageGateway().deleteMessage(CTAppExtension.getAppContext(), queryRequest);
        }
        else {
            // The last-update time is stored only after the final page, so an interrupted paged
            // sync leaves the previous stamp in place.
            LastUpdateTimeStore.getInstance().setLastUpdateTime(response.getTimestampLong(), LastUpdateTimeStore.ModuleName.ListConversations, response.getServerTime());
            EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_RECEIVED", response);

            // on full sync refresh the badge count
            if (response.getQuery().getFromLastUpdate() == null || response.getQuery().getFromLastUpdate().isEmpty()) {
                BadgeCounter.updateBadgeAsync(CTAppExtension.getAppContext());
            }

            // On first sync (full) then update app shortcuts
            if (response.getQuery().getFromLastUpdate() == null) {
                WorkScheduler.runSyncWorks(CTAppExtension.getAppContext(),
                        new WorkScheduler.SyncWorkType[]{WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE});
            }
        }
    }
    else {
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_RECEIVED", response);
    }
}

@Override
public void onConversationListFailure(@NonNull ConversationListResponse response) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation List Recieved");
    //Fire on conversation list failure event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_LIST_FAILURE", response);
    // unlock sync busy
    EventBus.getInstance().notifyListeners("EVENT_MESSAGES_PULL_DOWN_SYNC_COMPLETED", false);
    SyncManager.getInstance().setBusy(false);
}

@Override
public void onConversationAdminsUpdated(@NonNull ConversationParticipants participants) {
    // The member id is taken from the metadata's getConversationId(), or -1 when there is no
    // metadata.
    long currentMemberId = (participants.getMetadata() != null) ? participants.getMetadata().getConversationId() : -1;

    ConversationType channelType = ConversationService.getInstance().getChannelInfo(currentMemberId, participants.getConversationId());
    // As in onConversationContactsListUpdated, an unknown stored type is treated as a group.
    boolean isGroup = channelType == null || channelType.equals(ConversationType.Group) || channelType.equals(ConversationType.ConferenceGroup);
    markStandardContacts(participants.getParticipants(), currentMemberId, isGroup);

    // Unlike the details paths, admin updates write participants without filterParticipants.
    ConversationService.getInstance().updateMembers(participants.getConversationId(), participants.getParticipants());

    //fire on conversation admins updated event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_ADMINS_UPDATED", participants);
}

@Override
public void onConversationAdminsUpdateFailure(@Nullable ConversationParticipants participants) {
    //fire on conversation admins update failure event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_ADMINS_UPDATED_FAILURE", participants);
}

/**
 * callback to handle conversation Status Update Response
 */
@Override
public void onConversationStatusUpdated(ConversationStatusUpdate statusUpdate) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Status Update");
    handleStatusUpdate(statusUpdate);

    //fire on status updated event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATED", statusUpdate.getConversationId());
}

@Override
public void onConversationStatusUpdateFailure(String message) {
    LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Status Update");
    //fire on status update failure event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_STATUS_UPDATED_FAILURE", message);
}

@Override
public void onConversationParticipantsUpdated(ArrayList<Conversation2> conversationList) {
    // Collects the id of every conversation in the batch, including those that carried no
    // participant data.
    ArrayList<Long> conversationIdList = new ArrayList<>();
    // Starts as true and ends false if any conversation's member write reports no change. The
    // update call sits on the left of the AND so it runs even after an earlier false.
    boolean fireEvent = true;
    for (Conversation2 conversation : conversationList) {
        // Participant work runs only when the request included participants, and here unknown
        // secure members are requested (unknownMembers true).
        if (conversation.conversationInfo != null && conversation.conversationInfo.isIncludeParticipants()) {
            boolean isGroup = conversation.type == ConversationType.Group.ordinal() || conversation.type == ConversationType.ConferenceGroup.ordinal();
            markStandardContacts(conversation.participants, conversation.currentUserId, isGroup);
            fireEvent = updateParticipantsWithUnknownMembers(conversation.currentUserId, conversation.conversationId,
                    conversation.type, true, conversation.participants) && fireEvent;
        }

        updateConversationStatus(conversation.conversationId, conversation.status);

        // The secure flag is stored as the member flag for every non-OneToOne conversation, which
        // overwrites the value set by updateSecureContactsStatus.
        if (conversation.type != ConversationType.OneToOne.ordinal()) {
            ConversationService.getInstance().setMemberFlag(conversation.currentUserId, conversation.conversationId, conversation.secure);
        }

        if (conversation.conversationInfo != null && conversation.conversationInfo.isIncludeSession()) {
            ConversationService.getInstance().updateMemberProperty(conversation.currentUserId, conversation.conversationId, conversation.session);
        }

        // For conference groups, the in-call secure flag is synced and the cached avatar is
        // evicted so it is rebuilt.
        if (conversation.type == ConversationType.ConferenceGroup.ordinal()) {
            updateSecureStatus(conversation.currentUserId, conversation.conversationId, conversation.secure, "onConversationParticipantsUpdated");
            AvatarLoader2.getInstance().evictAvatar(conversation.conversationId);
        }
        conversationIdList.add(conversation.conversationId);
    }

    //Fire event only if updated
    if (fireEvent) {
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_PARTICIPANTS_UPDATED", conversationIdList);
    }
}

@Override
public void onConversationDetailsUpdated(@NonNull ConversationUpdateDetails details) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Details Update");
    if (details.isSuccessful()) {
        ConversationService.getInstance().updateSubject(details.getConversationId(), details.getSubject());
        //fire on details updated event
        Pair<Long, Long> params = new Pair<>(details.getCurrentMemberId(), details.getConversationId());
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED", params);
    }
    else {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: Conversation Details Update: " + details.getErrorMessage());
        // A failed response is passed on through the failure callback, which fires the failure
        // event.
        onConversationDetailsUpdateFailure(details.getErrorMessage());
    }
}

@Override
public void onConversationDetailsUpdateFailure(String message) {
    //fire on details update failure event
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE", message);
}

/**
 * callback to handle Conversation Details
 */
@Override
public void onConversationDetailsReceived(@NonNull Conversation2 conversation) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Success: Conversation Details Received");
    // Stays true when participants were not requested; otherwise it takes the member-write result,
    // so the details event is skipped when nothing changed.
    boolean fireEvent = true;
    if (conversation.conversationInfo != null && conversation.conversationInfo.isIncludeParticipants()) {
        boolean isGroup = conversation.type == ConversationType.Group.ordinal() || conversation.type == ConversationType.ConferenceGroup.ordinal();

        markStandardContacts(conversation.participants, conversation.currentUserId, isGroup);

        // unknownMembers is false here, so no contact request is sent from this path.
        fireEvent = updateParticipantsWithUnknownMembers(conversation.currentUserId, conversation.conversationId,
                conversation.type, false, conversation.participants);
    }

    updateConversationStatus(conversation.conversationId, conversation.status);

    if (conversation.type != ConversationType.OneToOne.ordinal()) {
        ConversationService.getInstance().setMemberFlag(conversation.currentUserId, conversation.conversationId, conversation.secure);
    }

    if (conversation.conversationInfo != null && conversation.conversationInfo.isIncludeSession()) {
        ConversationService.getInstance().updateMemberProperty(conversation.currentUserId, conversation.conversationId, conversation.session);
    }

    ConversationService.getInstance().updateChannel(conversation.currentUserId, conversation.conversationId, conversation.channel);

    // A null subject keeps the stored subject.
    if (conversation.subject != null) {
        ConversationService.getInstance().updateSubject(conversation.conversationId, conversation.subject);
    }

    // A linked group id of -1 means there is no link. Otherwise the link is recorded, and
    // ListGroups is refreshed at once when the group is not stored locally.
    if (conversation.getLinkedGroupId() != -1) {
        ConversationService.getInstance().isConversationActive(conversation.conversationId, conversation.getLinkedGroupId());
        if (checkDistroGroupLinked(conversation.getLinkedGroupId(), conversation.conversationId, conversation.currentUserId)) {
            refreshListGroups(conversation.currentUserId);
        }
    }

    if (conversation.type == ConversationType.ConferenceGroup.ordinal()) {
        updateSecureStatus(conversation.currentUserId, conversation.conversationId, conversation.secure, "onConversationDetailsReceived");
        AvatarLoader2.getInstance().evictAvatar(conversation.conversationId);
    }

    //Fire event only if updated
    if (fireEvent) {
        Pair<Long, Long> params = new Pair<>(conversation.currentUserId, conversation.conversationId);
        EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_DETAILS_UPDATED", params);
    }
}

/**
 * Returns true only when the linked group is not in the local repository; the caller then
 * refreshes ListGroups. If the group is stored but its MBN id is set and not stored locally, MBN
 * details are prefetched and the result is still false. A -1 group id returns false.
 */
public final boolean checkDistroGroupLinked(long linkedGroupId, long conversationId, long currentMemberId) {
    boolean parentConvUpdated = false;
    if (linkedGroupId != -1) {
        Group2 group = ContactRepository.getInstance().getContact(linkedGroupId);
        if (group == null) {
            LogHelper.debugCategorized(LOG_TAG, null, "Conversation is distro, but linked Group is not in local DB yet. Call ListGroups after processing Conversations page.");
            parentConvUpdated = true;
        }
        else {
            LogHelper.debugCategorized(LOG_TAG, null, "Distro group is found in local DB.");
            if (group.mbnId != -1 && !ContactDao.getInstance().isMbnExists(group.mbnId)) {
                LogHelper.debugCategorized(LOG_TAG,null, "Distro group MBN is not present in local DB. Call MBN details API.");
                MbnRequest request = MbnRequest.createWithY(currentMemberId, group.mbnId, conversationId);
                MbnTaskManager.getInstance().prefetchMbnDetails(request);
            }
        }
    }
    return parentConvUpdated;
}

@Override
public void onConferenceCallParticipantsReceived(@NonNull ConferenceParticipantsResponseHandler responseData) {
    LogHelper.debugCategorized(LOG_TAG, LogCategory.Message, "Received: Get Conversation Conference Call Participants");
    EventBus.getInstance().notifyListeners("EVENT_GET_CONVERSATION_CONFERENCE_CALL_PARTICIPANTS", responseData);
}

@Override
public void onMessageListRefreshed(Conversation2 conversation) {
    // The summary columns are written before the events fire, so listeners read the new counts.
    ConversationService.getInstance().updateConversationSummary(conversation.conversationId,
            conversation.unreadMessagesCount, conversation.lastMessage,
            conversation.lastMessageTimeMillis, conversation.lastUpdateMillis);
    // The event name depends on whether the conversation belongs to the member stored in
    // PrefsStore.
    if (getCurrentMemberId() == conversation.currentUserId) {
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", null);
    }
    else {
        EventBus.getInstance().notifyListeners("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", null);
    }

    // Refreshes any notification that is already shown for this conversation.
    ConversationNotifier.getInstance().updateIfPresentAsync(conversation.conversationId, true, false);
}

@Override
public void onConversationChannelUpdated(@NonNull ConversationParamsHolder response) {
    if (response.success) {
        ChatRequest request = response.getParam();
        // A successful response with a null channel is logged and not written.
        if (request.channel != null) {
            ConversationService.getInstance().updateChannel(request.currentUserId, request.conversationId, request.channel);
        }
        else {
            LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: UpdateConversationChannel. Channel is NULL in request param.");
        }
    }
    else {
        LogHelper.warnCategorized(LOG_TAG, LogCategory.Message, "Failure: UpdateConversationChannel=" + response.errorMessage);
    }
    // The channel event fires for success and failure alike, carrying the whole response.
    EventBus.getInstance().notifyListeners("EVENT_CONVERSATION_CHANNEL_UPDATED", response);
}
}
