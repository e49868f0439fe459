/*
 * Drives a conversation profile screen by reading conversation data through the presenter and
 * pushing it into the view, then turning user taps into presenter requests. start() registers for
 * bus events, and only after that does onRefresh do any work. A refresh loads conversation
 * details, and applyConversation can then load participants, recompute which buttons are visible
 * and load the block status. Bus events arrive in onUiEvent and are handed on through
 * presenter.postCallback. The shared fields (open, owner, hasMe, onlyMe, conversationType, linked,
 * groupOnSmsChannel) are written by the load callbacks and read by updateActions and the can*
 * checks. onDestroy unregisters the events and drops the view, and from then on every method that
 * checks the view returns early.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation;

import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.ContactCallbackHandler;

import na.ConversationStatus;
import na.ConversationType;

import app.contacts2.ProfileSummary;
import app.contacts2.ProfileResponse;

import app.conversation.ConversationParticipants;
import app.conversation.ConversationChannel;
import app.conversation.Conversation2;
import app.conversation.ConversationParamsHolder;
import app.model3.ContactEntity;

import app.conversation.delete.UiEventHandler;

import app.model3.Contact2;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.model3.ContactNumber;
import app.model3.Conversation;

import presence.PresenceManager;

import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.PhoneNumberProvisionedChannel.PhoneNumberType;
import app.phonenumber.model.UnblockPhoneNumberResult;

import app.model4.MemberPresence;
import app.model4.PresenceResponse;
import app.model4.ProfilePicture;

import app.contact3.MemberInfo;

import app.chat.ChatRequest;

import app.model4.PresenceResponse;

import app.notify.SyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Implements UiEventHandler so the presenter's bus can deliver events to onUiEvent, and implements
 * the contract so the view can call the user-action methods.
 */
public class LorriDexController implements LorriDexContract.Presenter, UiEventHandler {

    /**
     * Set to null by onDestroy. UI methods test both that it is non-null and that view.check()
     * passes before touching it, because asynchronous callbacks can arrive after the screen is
     * gone.
     */
    @Nullable
    public LorriDexContract.LorriDexView view;

    public LorriDexPresenter presenter;

    /**
     * Fixed at construction. It is sent with every request and used to ignore bus events that
     * belong to other conversations.
     */
    public long conversationId;

    /**
     * Stays null until applyConversation has applied a conversation. Most checks call equals on a
     * constant, so a null type fails all of them, and reloadConversation does nothing while it is
     * null.
     */
    @Nullable
    public ConversationType conversationType;
    /**
     * Copied from the loaded conversation. onTimestampChanged compares it with
     * getCurrentMemberId() to detect that the shown conversation belongs to a different member.
     */
    @Nullable
    public Long currentMemberId;
    @Nullable
    public String subject;
    @NonNull
    public ConversationChannel channel;

    /**
     * Holds the conversation's secure flag, taken from getIsSecure() in applyConversation and from
     * state.muted in applyParticipantsState. canAddParticipants lets a secure conversation ignore
     * the participant limit.
     */
    public boolean muted;
    public boolean open;
    public boolean groupOnSmsChannel;
    /**
     * Written only when a standard one-to-one conversation is applied. When it is null, blocking,
     * the block button and the standard contact lookup are all skipped.
     */
    @Nullable
    public Long standardContactId;
    public boolean broadcasting;
    public boolean linked;
    @Nullable
    public Long linkedGroupId;

    /**
     * Replaced as a whole by each applyParticipantsState call. getParticipants and
     * onContactListUpdated read it.
     */
    @NonNull
    public ArrayList<Contact2> participants;
    /**
     * Member ids of secure participants, leaving out the current member and -1. onMemberPresence
     * uses it to filter presence updates, and it is passed to presenter.navigateTo.
     */
    @NonNull
    public List<Long> participantIds;
    /**
     * Size of the last participants list. canAddParticipants compares it with participantLimit.
     */
    public int participantCount;
    public boolean onlyMe;
    /**
     * Read from presenter.getMaxLimit() at construction and replaced when the requestLimit
     * callback in onRefresh calls setParticipantLimit.
     */
    public int participantLimit;
    /**
     * Starts at -1 and is then taken from the participants state. canRemoveParticipant refuses to
     * remove the participant whose id equals this value.
     */
    public long lastMessageId;
    public boolean owner;
    public boolean hasMe;

    /**
     * Set to true only by a successful tryJoin on a conversation that is not one-to-one, and
     * cleared by clearLoadingState once onStatusUpdated runs.
     */
    public boolean actionInProgress;
    /**
     * Written only by start(). onRefresh does nothing while this is false.
     */
    public boolean started;

    /**
     * @param view         to interact with the users
     * @param presenter    for data
     * @param conversation id
     */
    public LorriDexController(@NonNull LorriDexContract.LorriDexView view, @NonNull LorriDexPresenter presenter, long conversation) {
        // Fields start from a neutral state (closed, not owner, no participants, lastMessageId -1)
        // until the first detail and participant loads replace them. The participant limit is read
        // once here.
        this.channel = ConversationChannel.getDefault();
        linked = false;
        linkedGroupId = null;
        participantCount = 0;
        actionInProgress = false;
        this.view = view;
        this.presenter = presenter;
        this.participantLimit = presenter.getMaxLimit();
        conversationId = conversation;
        owner = false;
        hasMe = false;
        lastMessageId = -1;
        open = false;
        participantIds = new ArrayList<>();
        participants = new ArrayList<>();
    }

    @Override
    public long getCurrentMemberId() {
        // This returns the presenter's getBootTime() value, not the currentMemberId field. Every
        // comparison in this class against "the current member" uses this value.
        return presenter.getBootTime();
    }

    @Override
    public int getParticipantLimit() {
        return participantLimit;
    }

    @Override
    public long getConversationId() {
        return conversationId;
    }

    @Override
    public boolean isLinked() {
        return linked;
    }

    @Override
    public boolean isActionInProgress() {
        return actionInProgress;
    }

    @Override
    public boolean isGroupOnSmsChannel() {
        return groupOnSmsChannel;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void start() {
        // If the view check fails, nothing is registered and started keeps its previous value.
        if (view == null || !view.check()) {
            return;
        }

        // If redirectToLauncherIfNeeded() returns false, started is cleared and no events are
        // registered, so later onRefresh calls are ignored.
        if (!view.redirectToLauncherIfNeeded()) {
            started = false;
            return;
        }

        started = true;
        toggleConversationEvents(true);
    }

    @Override
    public void onDestroy() {
        // Both event groups are unregistered before the view is cleared. Any callback still queued
        // then finds a null view and returns.
        toggleConversationEvents(false);
        toggleUnblockEvents(false);
        this.view = null;
    }

    @Override
    public void onRefresh(boolean standard) {
        if (!started || view == null || !view.check()) {
            return;
        }

        // updateMetaData is true here, so participants are reloaded. applyParticipantsState then
        // calls updateActions itself, which is why performIndex can stay false. The unread count
        // and participant limit are requested alongside the details.
        reloadDetails(true, false, standard);
        presenter.requestMessageCount(conversationId, this::showUnreadCount);
        presenter.requestLimit(this::setParticipantLimit);
    }

    @Override
    public void onChannelChanged(@NonNull ConversationChannel channel) {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        view.showChangingChannel();
        // The request carries the current member id, this conversation and the new channel.
        // handleSendResult reports the outcome and, on success, reloads details without reloading
        // participants.
        ChatRequest req = new ChatRequest(getCurrentMemberId());
        req.conversationId = conversationId;
        req.channel = channel;
        presenter.updateChannel(req, this::handleSendResult);
    }

    @Override
    public void onSubjectChanged(@NonNull String subject) {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        // Nothing is sent when the new subject equals the stored one. A null stored subject never
        // equals the argument, so the new subject is always sent in that case.
        if (!subject.equals(this.subject)) {
            presenter.updateSubject(conversationId, subject);
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Forwarded straight to the presenter, with no view or feature check.
        presenter.setMuted(conversationId, mute);
    }

    @Override
    public void onToggleStatus() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        // This only opens a closed conversation and leaves an open one unchanged. The result comes
        // back as a status bus event, and onConversationStatusUpdated then dismisses the progress
        // shown here.
        if (!open) {
            view.showUpdatingStatus();
            presenter.updateStatus(getConversationId(), ConversationStatus.Open);
        }
    }

    @Override
    public void onClose() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        // The counterpart of onToggleStatus: it asks for Closed only when the conversation is
        // currently open.
        if (open) {
            view.showUpdatingStatus();
            presenter.updateStatus(getConversationId(), ConversationStatus.Closed);
        }
    }

    @Override
    public void onInvite() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        // Only one-to-one conversations go on to load the channel list. The view is captured in a
        // local so that onMbnContactLoaded can dismiss progress on that same view when no contact
        // is found.
        if (conversationType == ConversationType.OneToOne) {
            final LorriDexContract.LorriDexView v = view;
            view.showGettingCapabilities();
            presenter.requestMemberRecord(conversationId, contact -> onMbnContactLoaded(v, contact));
        }
    }

    @Override
    public void onAdd() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        view.showLeaveConfirm();
    }

    @Override
    public void onDetails() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        // Shows the confirmation for the opposite of the current state: close when open, open when
        // closed.
        if (open) {
            view.showCloseConfirm();
        } else {
            view.showOpenConfirm();
        }
    }

    @Override
    public void onExit() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        presenter.leaveConversation(conversationId);
    }

    @Override
    public void onRemoveAll() {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        presenter.deleteConversation(conversationId);
    }

    @Override
    public void unblockNumber(long num) {
        if (view == null || !view.check()) {
            return;
        }

        // The call returns a result directly. On success the controller subscribes to the unblock
        // events, and the actual outcome then arrives through onUnblockCompleted or
        // onUnblockFailed. Any result other than success or no connection shows nothing.
        SyncResult result = presenter.unblockPhoneNumber(num);

        if (result == SyncResult.SUCCESS) {
            toggleUnblockEvents(true);
        } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
            view.showNoNetwork();
        }
    }

    @Override
    public void onParticipantSelected(long id) {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        view.openContact(id);
    }

    @Override
    public void onRemoveParticipant(long id) {
        if (view == null || !view.check()) {
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        presenter.updateParticipants(conversationId, id);
    }

    @Override
    public void onStandardContactRequested() {
        // Only runs when applyConversation has stored a standard contact id. onContactLoaded falls
        // back to a participant lookup if there is no alias.
        if (standardContactId != null) {
            presenter.loadPeerContact(conversationId, this::onContactLoaded);
        }
    }

    @Override
    @NonNull
    public List<Pair<Long, Boolean>> getParticipants() {
        // Each remaining participant becomes a pair of id and secure flag (see toParticipantPair),
        // with the current secure member left out by isNotSelf.
        return participants.stream().
            filter(this::isNotSelf).
            map(LorriDexController::toParticipantPair).
            collect(Collectors.toList());
    }

    @Override
    public boolean tryJoin() {
        if (view == null || !view.check()) {
            return false;
        }
        // onStatusUpdated is the completion callback and clears the loading state. The progress
        // dialog and actionInProgress are set only on success and only when the type is known and
        // not one-to-one. The method returns true only for SUCCESS.
        SyncResult result = presenter.requestParticipantsUpdate(getConversationId(), this::onStatusUpdated);
        if (result == SyncResult.NO_INTERNET_CONNECTION) {
            view.showNoNetwork();
        } else if (result == SyncResult.SUCCESS && conversationType != null && !conversationType.equals(ConversationType.OneToOne)) {
            view.showDeleteProgress();
            actionInProgress = true;
        }
        return SyncResult.SUCCESS.equals(result);
    }

    @Override
    public boolean canEditGroup() {
        // True only for an open Group that the current member belongs to or owns, and only when
        // the current member is not the sole participant.
        return ConversationType.Group.equals(conversationType) && (hasMe || owner) && !onlyMe && open;
    }

    @Override
    public void onTimestampChanged(long enable, long disable) {
        // The member-mismatch branch wins even when enable or disable is set. Otherwise -1 means
        // absent. Example: enable=42, disable=-1 calls requestLastMessageId(42), then
        // refreshStandardContact(42, v). That calls loadStandardContact(v, 42, true), so a
        // non-null v opens channel v, and a null v creates a one-to-one for 42 with force=true.
        if (currentMemberId != null && getCurrentMemberId() != currentMemberId) {
            if (view == null || !view.check()) {
                return;
            }

            view.showNotInOrgUnit();
        } else if (enable != -1) {
            presenter.requestLastMessageId(enable, userId -> refreshStandardContact(enable, userId));
        } else if (disable != -1) {
            presenter.requestLastReadMessageId(disable, userId -> fetchStandardContact(disable, userId));
        }
    }

    @Override
    public boolean canAddParticipants() {
        // Being secure bypasses the limit. For example, with a limit of 10 and 10 participants this
        // is false unless secure.
        return muted || participantCount < participantLimit;
    }

    @Override
    @NonNull
    public String getSubject() {
        return subject != null
            ? subject
            : "";
    }

    @Override
    public boolean canRemoveParticipant(long participant) {
        // Example: for an open Group that the current member owns, not on an SMS group channel,
        // removing member 7 is allowed unless 7 is the current member id or equals lastMessageId.
        // If groupOnSmsChannel is true, removal also needs linked.
        return (ConversationType.Group.equals(conversationType) || ConversationType.Dispatch.equals(conversationType))
            && (hasMe || owner) && !onlyMe && open && (!groupOnSmsChannel || linked)
            && participant != getCurrentMemberId() && participant != lastMessageId;
    }

    @Override
    public void onUiEvent(String event, Object payload) {
        // Each known event name is handed to presenter.postCallback together with its handler and
        // the raw payload, and unknown names are ignored. The names must match exactly the strings
        // registered in toggleConversationEvents and toggleUnblockEvents. Every handler checks the
        // payload type itself.
        switch (event) {
            case "EVENT_CONVERSATION_DETAILS_UPDATED":
                presenter.postCallback(this::onConversationDetailsUpdated, payload);
                break;
            case "EVENT_CONTACT_PROFILE_RECEIVED":
                presenter.postCallback(this::onContactProfileReceived, payload);
                break;
            case "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER":
                presenter.postCallback(this::onMessageListRefreshed, payload);
                break;
            case "EVENT_CONVERSATION_LEAVE":
                presenter.postCallback(this::onConversationLeave, payload);
                break;
            case "EVENT_CONTACT_LIST_UPDATED":
                presenter.postCallback(this::onContactListUpdated, payload);
                break;
            case "EVENT_CONVERSATION_LEAVE_FAILURE":
                presenter.postCallback(this::onLeaveFailure, payload);
                break;
            case "EVENT_MEMBER_STATUS_UPDATED":
                presenter.postCallback(this::onMemberStatusUpdated, payload);
                break;
            case "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED":
                presenter.postCallback(this::onMemberPresence, payload);
                break;
            case "EVENT_CONVERSATION_STATUS_UPDATED":
                presenter.postCallback(this::onConversationStatusUpdated, payload);
                break;
            case "EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE":
                presenter.postCallback(this::onConversationDetailsFailed, payload);
                break;
            case "EVENT_CONVERSATION_STATUS_UPDATED_FAILURE":
                presenter.postCallback(this::onStatusUpdateFailure, payload);
                break;
            case "EVENT_CONVERSATION_PARTICIPANTS_UPDATED":
                presenter.postCallback(this::onParticipantsUpdated, payload);
                break;
            case "EVENT_CONVERSATION_ADMINS_UPDATED":
                presenter.postCallback(this::onAdminsUpdated, payload);
                break;
            case "EVENT_CONVERSATION_REMOVED":
                presenter.postCallback(this::onConversationRemoved, payload);
                break;
            case "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED":
                presenter.postCallback(this::onContactsUpdated, payload);
                break;
            case "EVENT_PROFILE_AVATAR_UPDATE":
                presenter.postCallback(this::onProfileAvatarUpdated, payload);
                break;
            case "EVENT_CONTACT_AVATAR_UPDATED":
                presenter.postCallback(this::onContactAvatarUpdated, payload);
                break;
            case "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED":
                presenter.postCallback(this::onStandardContactEvent, payload);
                break;
            case "EVENT_UNBLOCK_PHONE_NUMBER":
                presenter.postCallback(this::onUnblockCompleted, payload);
                break;
            case "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE":
                presenter.postCallback(this::onUnblockFailed, payload);
                break;
            case "EVENT_BLOCK_PHONE_NUMBER":
                presenter.postCallback(this::onBlockPhoneNumber, payload);
                break;
            default:
                break;
        }
    }

    private boolean isNotSelf(Contact2 c) {
        // Non-secure contacts are always kept. A secure contact is dropped only when its member id
        // equals the current member id.
        return !c.isSecure() || c.isSecure() && c.getMemberId() != getCurrentMemberId();
    }

    public final void updateActions() {
        if (view == null || !view.check()) {
            return;
        }

        // When the current member is the only participant, every action is hidden and the
        // type-specific rules below are skipped.
        if (onlyMe) {
            view.hideChannelButton();
            view.hideInviteButton();
            view.hideMenu();
            view.hideEditButton();
            view.hideNotifyButton();
            return;
        }

        // The type blocks are separate ifs, but a conversation has one type, so at most one block
        // applies. A null type leaves the buttons as they were.
        if (ConversationType.OneToOne.equals(conversationType)) {
            view.showEditVisible();
            view.hideEditButton();
            view.hideNotifyButton();
            view.hideChannelButton();
            view.hideInviteButton();
        }

        if (ConversationType.Group.equals(conversationType)) {
            // The owner branch and the member branch show the same invite, channel and edit
            // handling. The owner additionally hides the notify button, and the member
            // additionally gets the add-button rule further down.
            if (owner) {
                if (open) {
                    view.showInvite();
                } else {
                    view.hideChannelButton();
                }
                // Invite needs an open conversation that is either not an SMS group or is linked.
                // Example: open with groupOnSmsChannel=true and linked=false hides invite and, in
                // the next check, hides edit instead of setting the close/open label.
                if (open && (!groupOnSmsChannel || linked)) {
                    view.showInviteVisible();
                } else {
                    view.hideInviteButton();
                }
                if (groupOnSmsChannel && !linked) {
                    view.hideEditButton();
                } else {
                    view.setCloseOpenLabel(open);
                }
                view.showEditVisible();
                view.hideNotifyButton();
            } else {
                if (hasMe) {
                    if (open) {
                        view.showInvite();
                    } else {
                        view.hideChannelButton();
                    }
                    if (open && (!groupOnSmsChannel || linked)) {
                        view.showInviteVisible();
                    } else {
                        view.hideInviteButton();
                    }
                    if (groupOnSmsChannel && !linked) {
                        view.hideEditButton();
                    } else {
                        view.setCloseOpenLabel(open);
                    }
                    view.showEditVisible();
                } else {
                    view.hideChannelButton();
                    view.hideInviteButton();
                    view.hideEditButton();
                    view.hideMenu();
                }

                // This runs for every non-owner group viewer, including one who is not a
                // participant.
                if (open && (!groupOnSmsChannel || linked)) {
                    view.showAddButton();
                } else {
                    view.hideNotifyButton();
                }
            }
        }

        // Conference groups hide all four buttons first. Only an owner of a closed conference
        // keeps the menu and gets edit shown. In every other case the menu is hidden.
        if (ConversationType.ConferenceGroup.equals(conversationType)) {
            view.hideChannelButton();
            view.hideInviteButton();
            view.hideEditButton();
            view.hideNotifyButton();
            if (owner) {
                if (open) {
                    view.hideMenu();
                } else {
                    view.showEditVisible();
                }
            } else {
                view.hideMenu();
            }
        }

        // In Dispatch conversations a broadcasting conversation hides invite for the owner and
        // hides the add button for others. The channel button is hidden in every Dispatch case.
        if (ConversationType.Dispatch.equals(conversationType)) {
            if (owner) {
                if (!open || broadcasting) {
                    view.hideInviteButton();
                } else {
                    view.showInviteVisible();
                }
                view.setCloseOpenLabel(open);
                view.showEditVisible();
                view.hideNotifyButton();
            } else {
                view.hideInviteButton();
                view.hideEditButton();
                view.hideMenu();
                if (open && !broadcasting) {
                    view.showAddButton();
                } else {
                    view.hideNotifyButton();
                }
            }
            view.hideChannelButton();
        }
    }

    public final void setTitle(@NonNull String title) {
        if (view == null || !view.check()) {
            return;
        }

        view.setName(title);
    }

    public final void showNames(@Nullable String contactName, @Nullable String selfName) {
        if (view == null || !view.check()) {
            return;
        }

        view.setUserAndUserName(contactName, selfName);
    }

    /**
     * The flags are passed through unchanged: updateMetaData becomes reloadParticipants,
     * performIndex becomes performActions, and standard decides whether tryJoin follows.
     */
    public final void reloadDetails(boolean updateMetaData, boolean performIndex, boolean standard) {
        final boolean index = performIndex;
        final boolean s = standard;
        presenter.requestConversationDetails(conversationId, c -> onConversationLoaded(updateMetaData, index, s, c));
    }

    private void onConversationLoaded(boolean reloadParticipants, boolean performActions, boolean standard, @Nullable Conversation result) {
        applyConversation(result, reloadParticipants, performActions);
        final ConversationChannel c = result != null ? result.getChannel() : null;
        // By this point conversationType holds the type just applied. tryJoin runs only for a
        // standard refresh of a non-one-to-one conversation, or of a one-to-one on Whatsapp.
        if (standard && conversationType != null && (!ConversationType.OneToOne.equals(conversationType) || c == ConversationChannel.Whatsapp)) {
            tryJoin();
        }
    }

    public final void applyConversation(@Nullable Conversation c, boolean reloadParticipants, boolean performActions) {
        if (view == null || !view.check()) {
            return;
        }

        if (c != null) {
            subject = c.getSubject();
            // Open means the status value equals the ordinal of ConversationStatus.Open. Any other
            // status counts as closed.
            open = c.getStatus() == ConversationStatus.Open.ordinal();
            conversationType = ConversationType.fromValue(c.getType());

            switch (conversationType) {
                case OneToOne:
                    if (Boolean.TRUE.equals(c.getIsSecure())) {
                        // A secure one-to-one shows the member id rather than the standard contact
                        // id.
                        view.setNotificationsEnabled(c.getMemberId(), true);
                    } else {
                        // standardContactId is only overwritten for a standard one-to-one. Other
                        // types and secure chats keep whatever value it already had, and
                        // loadContactStatus below uses that value.
                        standardContactId = c.getStandardContactId();
                        view.setNotificationsEnabled(c.getStandardContactId(), false);
                    }
                    break;
                case ConferenceGroup:
                    view.showNotificationsMuted();
                    break;
                case Group:
                    if (c.isLinked()) {
                        view.showNotificationsSilenced();
                    } else {
                        view.showNotificationsAllowed();
                    }
                    break;
                case Dispatch:
                    if (c.isBroadcasting()) {
                        view.showNotificationsDisabled();
                    } else {
                        view.showNotificationsHidden();
                    }
                    break;
                default:
                    break;
            }

            channel = c.getChannel();
            linkedGroupId = c.getLinkedGroupId();
            linked = c.isLinked();

            // The view gets owner || isOwner, so the owner flag from the last participants load
            // still counts even when the conversation's owner id does not match.
            boolean isOwner = c.getOwnerId() != null && c.getOwnerId() == getCurrentMemberId();
            view.updateSecureStatus(Boolean.TRUE.equals(c.getIsSecure()), linked, owner || isOwner, conversationType, channel);
            muted = Boolean.TRUE.equals(c.getIsSecure());
            broadcasting = c.isBroadcasting();
            groupOnSmsChannel = c.isGroupOnSmsChannel();
            currentMemberId = c.getCurrentMemberId();

            switch (conversationType) {
                case Group:
                case ConferenceGroup:
                case Dispatch:
                    // Only group-like types take their title from the subject. One-to-one names
                    // are set by showNames in applyParticipantsState.
                    setTitle(c.getSubject());
                    break;
                default:
                    break;
            }

            view.setSwitchChecked(c.isNotificationsEnabled());
            view.setCreatedDateTime(c.getCreationTime());
            view.setConversationTypeLabel(conversationType, c.isBroadcasting());
            view.setPhone(c.getCreationTime());

            // A standard one-to-one also loads its number into the subtitle through showMbnNumber.
            if (ConversationType.OneToOne.equals(conversationType) && !Boolean.TRUE.equals(c.getIsSecure())) {
                view.showLoadingIndicator();
                presenter.requestMemberRecord(conversationId, this::showMbnNumber);
            }

            // A linked group id of -1 means no number is assigned. Any other id fetches the number
            // for showContactNumber.
            if (c.getLinkedGroupId() == -1) {
                view.showMbnNotAssigned();
            } else {
                view.showEditIcon();
                presenter.requestContactNumber(c.getLinkedGroupId(), this::showContactNumber);
            }

            // Participants reload first, then actions are recomputed, and the block status is
            // always refreshed last.
            if (reloadParticipants) {
                reloadConversation();
            }

            if (performActions) {
                updateActions();
            }

            loadContactStatus();
        }
    }

    @MainThread
    private void onStandardContactEvent(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof ProfileResponse) {
            ProfileResponse p = (ProfileResponse) o;

            // Details reload only when the profile matches both the current member and this
            // screen's standard contact. Participants are reloaded, and tryJoin is not triggered.
            if (standardContactId != null && p.memberId == getCurrentMemberId() && p.contactId == standardContactId) {
                reloadDetails(true, false, false);
            }
        }
    }

    @MainThread
    public final void onContactProfileReceived(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof MemberInfo) {
            final MemberInfo info = ((MemberInfo) o);
            view.setMemberStatus(info.getMemberId(), info.getPresenceStatus());
        }
    }

    private void onMbnContactLoaded(LorriDexContract.LorriDexView view, ContactNumber c) {
        if (c != null) {
            // A found contact goes on to list its provisioned channels as a MemberMbn number.
            // onContactListLoaded dismisses the progress shown in onInvite.
            loadMemberMbn(c.getNumber(), PhoneNumberType.MemberMbn);
        } else {
            view.dismissProgress();
            view.showMbnNotFound();
        }
    }

    private void loadMemberMbn(@NonNull String userMbn, @NonNull PhoneNumberType userType) {
        if (view == null || !view.check()) {
            return;
        }

        final LorriDexContract.LorriDexView v = view;
        presenter.listPhoneNumbers(userMbn, userType, (result, contact) -> onContactListLoaded(v, result, contact));
    }

    private void onContactListLoaded(LorriDexContract.LorriDexView v, @NonNull SyncResult result, @Nullable ProvisionedChannelPhoneNumbersResponse info) {
        v.dismissProgress();
        // Example: items on Whatsapp, Whatsapp and an unmapped channel give [Whatsapp], and SMS is
        // then put first to make [SMS, Whatsapp]. An empty mapped list shows "no channels", and
        // SMS is not added.
        if (result == SyncResult.SUCCESS && info != null && info.isSuccess()) {
            final List<ConversationChannel> channels = toChannels(info.getChannelPage().getItems());
            if (channels.isEmpty()) {
                v.showNoChannels();
            } else {
                if (!channels.contains(ConversationChannel.SMS)) {
                    channels.add(0, ConversationChannel.SMS);
                }
                v.showChannelSelector(channels);
            }
        } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
            v.showNoNetwork();
        } else if (info != null && info.getErrorMessage() != null) {
            v.showToast(info.getErrorMessage());
        } else {
            v.showServerError();
        }
    }

    @NonNull
    private List<ConversationChannel> toChannels(@NonNull List<PhoneNumberProvisionedChannel> numbers) {
        // Unmapped channels become null and are dropped. distinct() keeps the first occurrence of
        // each channel, so the order of the numbers is preserved.
        return numbers.stream().
            map(LorriDexController::toChannel).
            filter(Objects::nonNull).
            distinct().
            collect(Collectors.toList());
    }

    /**
     * Only SMS and Whatsapp have a conversation channel. Every other provisioned channel maps to
     * null.
     */
    public static ConversationChannel toChannel(PhoneNumberProvisionedChannel number) {
        switch (number.getChannel()) {
            case SMS:
                return ConversationChannel.SMS;
            case Whatsapp:
                return ConversationChannel.Whatsapp;
            default:
                return null;
        }
    }

    private void onContactLoaded(@Nullable ContactEntity alias) {
        if (view == null || !view.check()) {
            return;
        }

        // An alias supplies both display names. Without one, the contact is fetched as a
        // participant so that at least its presence status can be shown.
        if (alias != null) {
            view.setUserAndUserName(alias.getDisplayName(), alias.getDisplayNameAlternative());
        } else {
            presenter.requestParticipant(standardContactId, this::onPresenceLoaded);
        }
    }

    private void onPresenceLoaded(Contact2 c) {
        if (view == null || !view.check() || c == null) {
            return;
        }
        // The status is set against the presenter's getBootTime() value, the same id that
        // getCurrentMemberId() returns.
        view.setMemberStatus(presenter.getBootTime(), c.getPresenceStatus());
    }

    public final void handleSendResult(SyncResult result, @Nullable ConversationParamsHolder update) {
        if (view == null || !view.check()) {
            return;
        }

        view.dismissProgress();

        // A success result still needs update.success. Otherwise a no-connection result, then an
        // error message from a failed update, and finally a generic server error are tried in that
        // order.
        if (result == SyncResult.SUCCESS && update != null && update.success) {
            view.showChannelSetSnackbar(update.getParam().channel);
            reloadDetails(false, false, false);
        } else if (result == SyncResult.NO_INTERNET_CONNECTION) {
            view.showNoNetwork();
        } else if (update != null && !update.success) {
            view.showToast(update.errorMessage);
        } else {
            view.showServerError();
        }
    }

    public final void reloadConversation() {
        // Does nothing until a conversation has been applied, because loading participants needs
        // the type.
        if (conversationType != null) {
            presenter.loadParticipants(conversationId, conversationType, this::applyParticipantsState);
        }
    }

    public final void applyParticipantsState(LorriDexPresenter.ParticipantsState state) {
        if (view == null || !view.check()) {
            return;
        }

        // These flags are stored before anything is drawn, because canEditGroup,
        // canRemoveParticipant and the updateActions call at the end all read them.
        onlyMe = state.onlyMe;
        lastMessageId = state.lastMessageId;
        owner = state.isOwner;
        hasMe = state.hasMe;

        view.clearParticipants();
        view.showMembers(state.messages);
        participantCount = state.messages.size();
        if (!ConversationType.OneToOne.equals(conversationType)) {
            view.setParticipantCount(participantCount);
        }
        // The count excludes one id. Example: 3 participant ids show 2, and an empty list shows
        // -1.
        view.setCount(state.participantIds.size() - 1);

        // For a one-to-one with exactly two entries, the entry whose sort order is 1 gives the
        // contact name and the other gives the self name. Any other size leaves the names
        // unchanged.
        if (ConversationType.OneToOne.equals(conversationType) && state.messages.size() == 2) {
            if (state.messages.get(0).getSortOrder() == 1) {
                showNames(state.messages.get(0).getDisplayName(), state.messages.get(1).getDisplayName());
            } else {
                showNames(state.messages.get(1).getDisplayName(), state.messages.get(0).getDisplayName());
            }
        }

        if (state.isOwner && (ConversationType.Group.equals(conversationType) || ConversationType.Dispatch.equals(conversationType))) {
            view.showEditOptions();
        }

        if (state.isOwner) {
            view.showCreatedByYou();
        } else {
            if (state.lastMessage != null) {
                view.setCreatedBy(state.lastMessage.getDisplayName() != null ? state.lastMessage.getDisplayName() : "", state.lastMessage.getTitle() != null ? state.lastMessage.getTitle() : "");
            } else {
                view.setCreatedBy("", "");
            }
        }

        // Channel state is pushed again only when the participants state reports a different secure
        // flag. Unlike applyConversation, this uses the owner flag just taken from state.
        if (muted != state.muted && conversationType != null) {
            view.updateSecureStatus(state.muted, linked, owner, conversationType, channel);
            muted = state.muted;
        }

        // The id is read once, so the filter compares against a single value. Ids equal to -1 are
        // dropped as well as the current member.
        final long cId = getCurrentMemberId();
        participants = state.messages;
        participantIds = participants.stream().filter(Contact2::isSecure).
                map(Contact2::getMemberId).
                filter(id -> id != cId && id != -1).collect(Collectors.toList());
        presenter.navigateTo(PresenceManager.Source.CONVERSATION_PROFILE, getCurrentMemberId(), participantIds);

        // Runs after every field above has been updated, so the buttons reflect the new owner,
        // hasMe and onlyMe values.
        updateActions();
    }

    public static Pair<Long, Boolean> toParticipantPair(Contact2 c) {
        // A secure contact is identified by its member id and any other contact by its contact id.
        // The flag tells which of the two is meant.
        return new Pair<>(c.isSecure() ? c.getMemberId() : c.getContactId(), c.isSecure());
    }

    @MainThread
    public final void onParticipantsUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        // The payload is a list of conversation ids, and only a list containing this conversation
        // triggers a reload.
        if (o instanceof List && ((List) o).contains(conversationId)) {
            reloadConversation();
        }
    }

    @MainThread
    public final void onAdminsUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof ConversationParticipants) {
            ConversationParticipants update = (ConversationParticipants) o;

            if (update.getConversationId() == conversationId) {
                reloadConversation();
            }
        }
    }

    private boolean isParticipantInList(MemberPresence n) {
        // A presence update counts only if its member id is among the secure participant ids,
        // which leaves out the current member.
        final boolean present = participantIds.contains(n.getMemberId());
        return present;
    }

    @MainThread
    public final void onContactListUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof ContactCallbackHandler.ContactListUpdate) {
            ContactCallbackHandler.ContactListUpdate update = (ContactCallbackHandler.ContactListUpdate) o;

            // Reloads only for a change to the current member's contact list that is not empty,
            // and only while some participant is null or has no global id.
            if (update.memberId == getCurrentMemberId() && !update.changes.isEmpty()) {
                if (participants != null && participants.stream().
                        filter(LorriDexController::isEmptyParticipant).
                        findFirst().orElse(null) != null) {
                    reloadConversation();
                }
            }
        }
    }

    @MainThread
    private void onContactAvatarUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof ProfileSummary) {
            ProfileSummary update = (ProfileSummary) o;
            // The summary's picture id is compared with the current member id. The item id and
            // active flag are pushed to the view, then details reload without reloading
            // participants.
            if (update.getPictureId() == getCurrentMemberId()) {
                view.setMemberMuted(update.getItemId(), update.isActive());
                reloadDetails(false, false, false);
            }
        }
    }

    @MainThread
    private void onConversationDetailsUpdated(@Nullable Object o) {
        // One-to-one conversations, and screens with no type yet, ignore detail updates. The
        // payload must be a Pair whose second value is the conversation id as a Long, and other
        // payloads are ignored.
        if (view == null || !view.check() || conversationType == null || ConversationType.OneToOne.equals(conversationType)) {
            return;
        }

        long c = -1;
        if (o instanceof Pair && ((Pair) o).second instanceof Long) {
            c = (Long) ((Pair) o).second;
        } else {
            return;
        }

        if (c == conversationId) {
            reloadDetails(false, false, false);
        }
    }

    @MainThread
    private void onConversationStatusUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        // This runs for any status event, without checking the conversation id. performActions is
        // true so the buttons follow the new open state, but participants are not reloaded.
        view.dismissProgress();
        reloadDetails(false, true, false);
    }

    @MainThread
    private void onProfileAvatarUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof ProfilePicture) {
            ProfilePicture p = (ProfilePicture) o;
            if (p.getPictureId() == getCurrentMemberId()) {
                // Only the current member's own picture update is applied, and it is always
                // applied with true.
                view.setMemberMuted(p.getPictureId(), true);
            }
        }
    }

    @MainThread
    private void onMemberStatusUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof app.model.MemberPresence) {
            app.model.MemberPresence n = (app.model.MemberPresence) o;
            // Only the current member's status is applied here. Other members' statuses come
            // through onMemberPresence.
            if (n.getMemberId() == getCurrentMemberId()) {
                view.setMemberStatus(n.getMemberId(), n.getPresenceStatus());
            }
        }
    }

    @MainThread
    private void onMemberPresence(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof PresenceResponse) {
            final LorriDexContract.LorriDexView v = view;
            PresenceResponse resp = (PresenceResponse) o;
            // The view is read into a local once, and only statuses of listed participants are
            // applied, using the status ordinal.
            resp.getPresenceStatuses().stream().
                filter(this::isParticipantInList).
                forEach(n -> v.setMemberStatus(n.getMemberId(), n.getStatus().ordinal()));
        }
    }

    @MainThread
    private void onMessageListRefreshed(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        presenter.requestMessageCount(conversationId, this::showUnreadCount);
    }

    @MainThread
    private void onUnblockCompleted(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof UnblockPhoneNumberResult) {
            // After a successful unblock, the block label is reloaded so the button text matches
            // the new state.
            view.onUnblockResult(true, null);
            loadContactStatus();
        }
    }

    @MainThread
    private void onUnblockFailed(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof UnblockPhoneNumberResult) {
            view.onUnblockResult(false, ((UnblockPhoneNumberResult) o).errorMessage);
        }
    }

    @MainThread
    private void onBlockPhoneNumber(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof BlockEvent) {
            // Any block event refreshes the block label. The payload's number is not checked.
            loadContactStatus();
        }
    }

    @Override
    public void toggleBlock() {
        if (view == null || !view.check() || standardContactId == null) {
            return;
        }

        // The stored block id decides the dialog: a blocked number is offered for unblocking,
        // any other for blocking. Both dialogs show the contact's number.
        final long contactId = standardContactId;
        // The id is copied to a final local, so both chained lookups use the same contact even if
        // the field changes meanwhile.
        presenter.requestContactId(contactId, blockId -> presenter.requestParticipant(contactId, c -> showBlockDialog(blockId, c)));
    }

    private void showBlockDialog(@Nullable Long blockId, @Nullable Contact2 c) {
        if (view == null || !view.check() || c == null) {
            return;
        }

        if (blockId != null) {
            view.showUnblockDialog(blockId, c.getPhoneNumber());
        } else {
            // With no block id, the number selector is opened for the current member and the
            // contact's phone number.
            view.openNumberSelector(getCurrentMemberId(), c.getPhoneNumber());
        }
    }

    public final void loadContactStatus() {
        if (view == null || !view.check()) {
            return;
        }

        // Without a standard contact the block button is hidden. Otherwise its label depends on
        // whether requestContactId yields an id, and a non-null id means blocked.
        if (standardContactId != null) {
            presenter.requestContactId(standardContactId, this::onStandardStatusLoaded);
        } else {
            view.hideBlockButton();
        }
    }

    private void onStandardStatusLoaded(@Nullable Long id) {
        if (view == null || !view.check()) {
            return;
        }

        view.setBlockLabel(id != null);
    }

    @MainThread
    public final void onConversationDetailsFailed(@Nullable Object o) {
        // Like onConversationDetailsUpdated, this ignores one-to-one conversations and screens
        // with no type. A String payload is shown as the message, and anything else gives a
        // generic error.
        if (view == null || !view.check() || conversationType == null || ConversationType.OneToOne.equals(conversationType)) {
            return;
        }

        if (o instanceof String) {
            view.showToast((String) o);
        } else {
            view.showServerError();
        }
    }

    @MainThread
    public final void onStatusUpdateFailure(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        // The progress from onToggleStatus or onClose is dismissed before the error is reported.
        view.dismissProgress();

        if (o instanceof String) {
            view.showToast((String) o);
        } else {
            view.showServerError();
        }
    }

    @MainThread
    public final void onLeaveFailure(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof String) {
            view.showToast((String) o);
        } else {
            view.showServerError();
        }
    }

    @MainThread
    private void onConversationLeave(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        // After a leave, only the participants are reloaded, which updates onlyMe, hasMe and the
        // buttons.
        reloadConversation();
    }

    private void onStatusUpdated(SyncResult result, Conversation2 response) {
        // The result and response are ignored. The loading state from tryJoin is cleared on the
        // main thread whatever the outcome.
        presenter.postToMain(this::clearLoadingState);
    }

    private void clearLoadingState() {
        if (view == null || !view.check()) {
            return;
        }

        view.hideRefresh();
        view.dismissProgress();
        actionInProgress = false;
    }

    @MainThread
    public final void onContactsUpdated(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        if (o instanceof Conversation2) {
            Conversation2 c = (Conversation2) o;
            // A failed update shows its error whatever conversation it belongs to. A success
            // reloads only when the id matches.
            if (c.success) {
                if (c.conversationId == conversationId) {
                    reloadConversation();
                }
            } else {
                view.showToast(c.errorMessage);
            }
        }
    }

    public final void setParticipantLimit(int count) {
        // Stored without a view check, because it only feeds canAddParticipants.
        participantLimit = count;
    }

    public final void fetchStandardContact(long standardContactId, Long userId) {
        // The two entry points differ only in force: false here, true in refreshStandardContact.
        loadStandardContact(userId, standardContactId, false);
    }

    public final void refreshStandardContact(long standardContactId, Long userId) {
        loadStandardContact(userId, standardContactId, true);
    }

    @MainThread
    public final void onConversationRemoved(@Nullable Object o) {
        if (view == null || !view.check()) {
            return;
        }

        // The payload must be a Long equal to this conversation's id, and a match closes the
        // screen.
        if (o instanceof Long && ((Long) o).longValue() == conversationId) {
            view.finishScreen();
        }
    }

    public final void showUnreadCount(@Nullable Integer count) {
        if (view == null || !view.check()) {
            return;
        }

        // A null count is shown as 0.
        view.setMemberCount(count != null ? count : 0);
    }

    public static boolean isEmptyParticipant(Contact2 c) {
        // Null entries count as empty too. onContactListUpdated reloads while any such entry
        // exists.
        return c == null || c.getGlobalId() == null;
    }

    public final void showContactNumber(@Nullable ContactNumber number) {
        if (view == null || !view.check()) {
            return;
        }

        // Fills the linked-number slot. showMbnNumber below takes the same type but fills the
        // subtitle slot.
        if (number != null) {
            view.setPhoneNumber(number.getNumber());
            view.setAvatar(number.getCountryCode());
        } else {
            view.showMbnNotAssigned();
        }
    }

    public final void showMbnNumber(@Nullable ContactNumber contact) {
        if (view == null || !view.check()) {
            return;
        }

        if (contact != null) {
            view.setSubtitle(contact.getNumber());
            view.setAvatarImage(contact.getCountryCode());
        } else {
            view.showMbnNotAssignedLabel();
        }
    }

    private void toggleUnblockEvents(boolean register) {
        // Registered only after a successful unblockPhoneNumber call, and unregistered in
        // onDestroy.
        final String[] events =
            new String[]{
                "EVENT_UNBLOCK_PHONE_NUMBER",
                "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE"};

        if (register) {
            presenter.getBus().register(events, this);
        } else {
            presenter.getBus().unregister(events, this);
        }
    }

    private void toggleConversationEvents(boolean register) {
        // Each name here has a case in onUiEvent. The two unblock names are handled there too but
        // are registered separately.
        final String[] events =
            new String[]{
                "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED",
                "EVENT_CONVERSATION_DETAILS_UPDATED",
                "EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE",
                "EVENT_CONVERSATION_LEAVE",
                "EVENT_CONVERSATION_LEAVE_FAILURE",
                "EVENT_CONVERSATION_STATUS_UPDATED",
                "EVENT_CONVERSATION_STATUS_UPDATED_FAILURE",
                "EVENT_MEMBER_STATUS_UPDATED",
                "EVENT_CONTACT_PROFILE_RECEIVED",
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED",
                "EVENT_CONVERSATION_PARTICIPANTS_UPDATED",
                "EVENT_CONVERSATION_ADMINS_UPDATED",
                "EVENT_CONVERSATION_REMOVED",
                "EVENT_PROFILE_AVATAR_UPDATE",
                "EVENT_CONTACT_AVATAR_UPDATED",
                "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED",
                "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER",
                "EVENT_BLOCK_PHONE_NUMBER",
                "EVENT_CONTACT_LIST_UPDATED"};

        if (register) {
            presenter.getBus().register(events, LorriDexController.this);
        } else {
            presenter.getBus().unregister(events, LorriDexController.this);
        }
    }

    /**
     * Opens the existing conversation if one was found, otherwise asks the presenter to start one.
     */
    public final void loadStandardContact(@Nullable Long existingConversationId, long userId, boolean force) {
        if (view == null || !view.check()) {
            return;
        }

        // An existing conversation is opened without the feature check, and only creating a new
        // one requires the feature to be enabled.
        if (existingConversationId != null) {
            view.openChannel(existingConversationId);
            return;
        }

        if (!presenter.isFeatureEnabled()) {
            view.showNoNetwork();
            return;
        }

        view.showCreatingChat();
        presenter.createOneToOneConversation(userId, force, this::onConversationStarted);
    }

    private void onConversationStarted(SyncResult result, @Nullable app.conversation.Conversation response) {
        if (view == null || !view.check()) {
            return;
        }

        view.dismissProgress();

        // A successful response opens its conversation even if result is not SUCCESS. Only after
        // that are no-connection, then a non-blank error message, then a generic server error
        // tried.
        if (response != null && response.isSuccess()) {
            view.openChannel(response.getConversationId());
            return;
        }

        if (result == SyncResult.NO_INTERNET_CONNECTION) {
            view.showNoNetwork();
            return;
        }

        String error = response != null ? response.getErrorMessage() : null;
        if (error != null && !error.isBlank()) {
            view.showToast(error);
        } else {
            view.showServerError();
        }
    }
}
