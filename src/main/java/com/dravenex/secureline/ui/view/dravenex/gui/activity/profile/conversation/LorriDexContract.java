/*
 * Declares, as nested interfaces, the contract for the conversation profile screen: two view
 * interfaces that receive display commands such as show, hide, set a label or open another screen,
 * plus a Presenter of user actions and state queries. ParticipantsView also answers queries about
 * the participant list it holds, so it keeps state as well as drawing. The only behaviour here is
 * in LorriDexView's default methods, which are empty apart from isEditable and
 * showLoadingIndicator, so an implementer overrides just the optional hooks it needs.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Checkable;
import app.base.Lifecycle;
import app.conversation.ConversationChannel;
import na.ConversationType;
import app.model3.Contact2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no members of its own; callers refer to the nested types, e.g. LorriDexContract.Presenter.
 */
public class LorriDexContract {
    /**
     * A caller pushes changes into this view (loading on or off, adding, removing or updating a
     * member, subject, secure mode, mute) and also reads the current state back (participants,
     * subject, flags, counts, ids), so the implementation has to keep that state itself.
     */
    public interface ParticipantsView extends Lifecycle {
        void finishScreen();

        /**
         * NonNull, so an implementation returns an empty list rather than null when there are no
         * participants; each entry pairs a Long id with a Boolean flag.
         */
        @NonNull
        List<Pair<Long, Boolean>> getParticipants();

        /**
         * Must not return null.
         */
        @NonNull
        String getSubject();

        boolean isGroupChat();

        boolean isLoading();

        boolean isSecureChannel();

        boolean isOnlyMe();

        boolean hasPendingChanges();

        boolean canEditParticipants();

        /**
         * Unlike LorriDexView.showSubject, which has an empty default, this has no body, so every
         * ParticipantsView implementation must supply it.
         */
        void showSubject(@NonNull String subject);

        boolean isMuted();

        void setMuted(boolean muted);

        void showConversation(@NonNull ConversationChannel channel);

        void showLoading();

        void hideLoading();

        void onDataReset();

        void dismissDialog();

        void refreshParticipants();

        void setSecureMode(boolean enabled);

        void addParticipant(long memberId);

        void removeParticipant(long contactId);

        /**
         * Both arguments are plain longs, so swapping contactId and lastMessageId still compiles;
         * keep the declared order.
         */
        void updateMember(long contactId, long lastMessageId);

        void selectParticipant(long memberId);

        void refreshView();

        long getConversationId();

        void showEmptyState();

        int getParticipantCount();

        long getMemberId();

        boolean isParticipant(long memberId);
    }

    /**
     * Extends Checkable. Methods with a default body are optional hooks; those without one must be
     * implemented by every class that implements this interface.
     */
    public interface LorriDexView extends Checkable {
        void setMemberStatus(long targetMemberId, int newStatus);

        void setSwitchChecked(boolean enabled);

        /**
         * Empty default: a view that does not override this ignores the call, as with the other
         * empty defaults below.
         */
        default void showSuccess() { }

        default void setOwner(boolean isOwner) { }

        default void enableSave() { }

        default void disableSave() { }

        default void showBack() { }

        void showToast(String message);

        default void onRetry() { }

        void finishScreen();

        default void hideDivider() { }

        default void setMessagesVisible(boolean visible) { }

        void setName(@NonNull String name);

        /**
         * Defaults to false, so a view that does not override it reports itself as not editable.
         */
        default boolean isEditable() { return false; }

        default void showAddMember() { }

        default void dismiss() { }

        void setConversationTypeLabel(@NonNull ConversationType type, boolean canEditParticipants);

        default void showSaving() { }

        void showNoNetwork();

        default void showTitle(String title) { }

        default void removeMember(long contactId) { }

        /**
         * All five arguments are required; the three booleans sit side by side, so swapping them
         * still compiles and only the order tells them apart.
         */
        void updateSecureStatus(boolean attached, boolean selected, boolean checked, @NonNull ConversationType type, @NonNull ConversationChannel
                                channel);

        default void showStatusMessage(@NonNull String statusText) { }

        void showConversationClosed();

        default void showDivider() { }

        void showCloseButton();

        default void showLeaveDialog() { }

        default void hideLeaveDialog() { }

        void setParticipantCount(int participantCount);

        void hideSubtitle();

        void deleteConversation();

        default void showEditor() { }

        default void setMemberActive(long targetMemberId, boolean isOnline) { }

        default void setUnreadBadge(int unreadCount) { }

        /**
         * statusValue is Nullable, so an override must handle null; the default ignores both
         * arguments.
         */
        default void showStatus(boolean show, @Nullable String statusValue) { }

        default void showEmptyList() { }

        void showUpdatingStatus();

        void dismissProgress();

        default void showIcon() { }

        default void showMember(long targetMemberId) { }

        default void setParticipantLimit(int maxParticipants) { }

        default void clearParticipants() { }

        void setMemberMuted(long targetMemberId, boolean isMuted);

        void showServerError();

        /**
         * Either or both names may be null, and an implementation must cope with that.
         */
        void setUserAndUserName(@Nullable String firstName, @Nullable String lastName);

        default void showLastSeen(long targetMemberId) { }

        default void showUsername(@NonNull String username, @NonNull String displayName) { }

        void openNumberSelector(long id, @NonNull String displayMbn);

        default void hideAvatar() { }

        default void showOwnerHint() { }

        void hideRefresh();

        default void showDefaultAvatar() { }

        default void showEmptyContent() { }

        default void hideIcon() { }

        /**
         * channel is Nullable here, unlike in showConversation and updateSecureStatus, so an
         * override must handle null.
         */
        default void showConversationChannel(@Nullable ConversationChannel channel) { }

        void hideCloseButton();

        default void showSavedMessage() { }

        void showChannelSelector(@NonNull List<ConversationChannel> channels);

        /**
         * Takes an ArrayList rather than a List, so callers need the concrete type.
         */
        void showMembers(@NonNull ArrayList<Contact2> participants);

        void showSecureBadge();

        default void showContact(long contactId, String subject) { }

        void showUnblockDialog(long blockId, String phoneNumber);

        default void showDisplayName(@NonNull String displayName) { }

        default void showSubtitle(@NonNull String subtitle) { }

        default void hideRemoveAll() { }

        default void showMemberRemoved(long contactId) { }

        default void showSubject(@NonNull String subject) { }

        /**
         * Besides isEditable, the only default with a body: unless overridden, a request for the
         * loading indicator shows the secure badge, so an implementation's showSecureBadge runs
         * for both calls.
         */
        default void showLoadingIndicator() { showSecureBadge(); }

        default void showBlocked() { }

        default void showDetails() { }

        default void showBadge() { }

        default void showAvatar() { }

        default void showUnblocked() { }

        default void setParticipantName(long targetMemberId, @NonNull String displayName) { }

        boolean redirectToLauncherIfNeeded();

        void showChangingChannel();

        void showGettingCapabilities();

        void showNoChannels();

        void showMbnNotFound();

        void openContact(long targetConversationId);

        void showLeaveConfirm();

        void showCloseConfirm();

        void showOpenConfirm();

        void showNotInOrgUnit();

        void showInvite();

        void hideChannelButton();

        void showInviteVisible();

        void hideInviteButton();

        void setCloseOpenLabel(boolean closed);

        void hideEditButton();

        void showAddButton();

        void hideNotifyButton();

        void showEditVisible();

        void hideMenu();

        void showEditOptions();

        void setCreatedDateTime(long timestamp);

        void setPhone(long phoneNumber);

        void setSubtitle(@NonNull String subtitle);

        void setPhoneNumber(@NonNull String phoneNumber);

        void setAvatar(@NonNull String name);

        void setAvatarImage(@NonNull String name);

        void showMbnNotAssigned();

        void showMbnNotAssignedLabel();

        void showEditIcon();

        void showNotificationsMuted();

        void showNotificationsSilenced();

        void showNotificationsAllowed();

        void showNotificationsDisabled();

        void showNotificationsHidden();

        void setNotificationsEnabled(long flag, boolean silenced);

        void setCount(int count);

        void setMemberCount(int memberCount);

        /**
         * Date and hour arrive as two separate, already formatted, non-null strings.
         */
        void setCreatedBy(@NonNull String date, @NonNull String hour);

        void showCreatedByYou();

        void setBlockLabel(boolean blocked);

        void hideBlockButton();

        void onUnblockResult(boolean success, String message);

        void openChannel(long conversationId);

        void showCreatingChat();

        void showChannelSetSnackbar(@Nullable ConversationChannel channel);

        void showDeleteProgress();
    }

    /**
     * Actions and state of the screen that the view asks for; LorriDexController implements it.
     */
    public interface Presenter extends Lifecycle {
        long getCurrentMemberId();

        int getParticipantLimit();

        long getConversationId();

        boolean isLinked();

        boolean isActionInProgress();

        boolean isGroupOnSmsChannel();

        boolean isOpen();

        void onRefresh(boolean standard);

        void onChannelChanged(@NonNull ConversationChannel channel);

        void onSubjectChanged(@NonNull String subject);

        void onMuteChanged(boolean mute);

        void onToggleStatus();

        void onClose();

        void onInvite();

        void onAdd();

        void onDetails();

        void onExit();

        void onRemoveAll();

        void unblockNumber(long num);

        void onParticipantSelected(long id);

        void onRemoveParticipant(long id);

        void onStandardContactRequested();

        void toggleBlock();

        /**
         * Same signature as ParticipantsView.getParticipants and equally NonNull, so an empty list
         * stands for no participants.
         */
        @NonNull
        List<Pair<Long, Boolean>> getParticipants();

        boolean tryJoin();

        boolean canEditGroup();

        /**
         * Takes two plain longs, enable then disable, so the order matters.
         */
        void onTimestampChanged(long enable, long disable);

        boolean canAddParticipants();

        @NonNull
        String getSubject();

        boolean canRemoveParticipant(long participant);
    }

}
