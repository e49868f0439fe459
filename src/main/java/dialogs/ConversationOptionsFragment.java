/*
 * Bottom sheet that lists actions for one conversation and reports the chosen action to the parent
 * fragment manager as a fragment result. The conversation arrives serialized in the arguments and
 * is read in onAttach, along with the local member id, before onViewCreated runs setupOptions.
 * Some rows are configured right away. The block, save-contact, mute and close/open rows depend on
 * lookups handed to ThreadManager.execute, and those lookups post their UI changes back through
 * postToMain. Each click packs the conversation and an option code under
 * CONVERSATION_OPTIONS_REQUEST_KEY and then calls c2().
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import app.model3.Contact2;
import app.model3.ContactEntity;
import app.model3.Conversation;
import app.model3.Participant;

import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ContentRepository;

import app.contact3.ContactInfo;
import app.async.ThreadManager;
import app.conversation2.LicenseCache;
import app.config2.CallFeature;
import app.client.VoiceManager;
import app.ui.binding.ConversationOptionsDialogBinding;

import na.ConversationStatus;
import na.ConversationType;

/**
 * Dialog Fragment that allows users to view, modify conversation options
 */
public class ConversationOptionsFragment extends BottomSheetDialogFragment {

    public static final String LOG_TAG = "f2";

    /**
     * Set in onAttach from the arguments and read by every setup and result method, so the
     * fragment has to be created through newInstance; without arguments it stays null.
     */
    @NonNull
    public Conversation conversation;
    /**
     * Member id of the current user, copied from the conversation; used to skip the user's own
     * participant entry and for the license, call, admin and membership checks.
     */
    public long localUserId;

    public static final String CONVERSATION_EXTRA = "CONVERSATION_EXTRA";

    /**
     * Keys of the result bundle; the two blocked-number keys are filled only by
     * sendBlockedNumberOption.
     */
    public static final String SELECTED_OPTION_EXTRA = "SELECTED_OPTION_EXTRA";
    public static final String SELECTED_CONVERSATION_EXTRA = "SELECTED_CONVERSATION_EXTRA";
    public static final String SELECTED_BLOCKED_NUMBER_OBJ_EXTRA = "SELECTED_BLOCKED_NUMBER_OBJ_EXTRA";
    public static final String SELECTED_BLOCKED_NUMBER_PHONE_EXTRA = "SELECTED_BLOCKED_NUMBER_PHONE_EXTRA";
    public static final String CONVERSATION_OPTIONS_REQUEST_KEY = "CONVERSATION_OPTIONS_REQUEST_KEY";

    /**
     * Option codes sent under SELECTED_OPTION_EXTRA; the receiver of the fragment result compares
     * against these numbers, so renumbering changes what it sees.
     */
    public static final int VIEW_DETAILS = 0;
    public static final int CONFERENCE_CALL = 1;
    public static final int MARK_AS_READ = 2;
    public static final int MANAGE_PARTICIPANTS = 3;
    public static final int MUTE_CONVERSATION = 4;
    public static final int PIN_CONVERSATION = 5;
    public static final int CLOSE_CONVERSATION = 6;
    public static final int OPEN_CONVERSATION = 7;
    public static final int SAVE_CONTACT = 8;
    public static final int BLOCK_NUMBER = 9;
    public static final int DELETE_CONVERSATION = 10;


    /**
     * Created in onCreateView and set to null in onDestroyView; the show methods reached through
     * postToMain check isAdded before using it.
     */
    public ConversationOptionsDialogBinding viewBinding;

    /**
     * Fragment arguments are kept by the framework across re-creation, so storing the conversation
     * here lets onAttach read it back every time.
     */
    public static ConversationOptionsFragment newInstance(@NonNull Conversation conversation) {
        ConversationOptionsFragment fragment = new ConversationOptionsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(CONVERSATION_EXTRA, conversation);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The result goes to whatever listener the parent fragment manager has registered for
     * CONVERSATION_OPTIONS_REQUEST_KEY; c2() is called only after the result is set.
     */
    private void sendOptionResult(@OptionType int optionType) {
        Bundle requestResult = new Bundle();
        requestResult.putSerializable(SELECTED_CONVERSATION_EXTRA, conversation);
        requestResult.putInt(SELECTED_OPTION_EXTRA, optionType);
        getParentFragmentManager().setFragmentResult(CONVERSATION_OPTIONS_REQUEST_KEY, requestResult);
        c2();

    }

    public final void onSaveContactClick(View contactOptionView) {
        sendOptionResult(SAVE_CONTACT);
    }

    /**
     * Reached through postToMain from checkBlockedStatus when the other party's contact is
     * missing, hidden or deleted.
     */
    public final void showSaveContactOption() {
        if (!isAdded()) {
            // Aborting fragment options undetermined
            // Not attached to the context
            return;
        }
        viewBinding.addContact.setVisibility(View.VISIBLE);
        viewBinding.addContact.setOnClickListener(view -> onSaveContactClick(view));
    }

    /**
     * BLOCK_NUMBER is sent whether the row reads block or unblock; the blocked record, which is
     * null when none was found, is sent alongside it together with the contact's phone number.
     */
    public final void onBlockClick(ContactEntity blockedNumber, Contact2 contact, View blockOptionsView) {
        sendBlockedNumberOption(blockedNumber, contact.getPhoneNumber(), BLOCK_NUMBER);
    }

    /**
     * A non-null record from findRecord switches the label to unblock; null keeps the block label.
     */
    public final void showBlockOption(ContactEntity blockedNumber, Contact2 contact) {
        if (!isAdded()) {
            // Aborting fragment options undetermined
            // Not attached to the context
            return;
        }
        viewBinding.blockContact.setVisibility(View.VISIBLE);
        viewBinding.blockContact.setOnClickListener(view -> onBlockClick(blockedNumber, contact, view));
        if (blockedNumber != null) {
            viewBinding.blockContactText.setText(R.string.unBlockNumber);
        } else {
            viewBinding.blockContactText.setText(R.string.blockNumber);
        }
    }

    /**
     * Runs on ThreadManager.execute from scheduleBlockCheck. Secure participants are identified by
     * member id, skipping the local user's own entry; other participants are identified by their
     * standard contact id. The last qualifying participant in the list wins, and an empty list
     * leaves id 0 and type 0. Example: participants [secure with memberId equal to localUserId,
     * standard with standardContactId 42] end with id 42 and the standard participant's type.
     */
    public final void checkBlockedStatus() {
        ArrayList<Participant> participants = ConversationService.getInstance().getParticipants(conversation.getConversationId());
        long standardContactId = 0;
        int contactType = 0;
        for (Participant participant : participants) {
            if (participant.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
                // Secure participants other than the local user are looked up by member id
                if (participant.getMemberId() != localUserId) {
                    standardContactId = participant.getMemberId();
                    contactType = participant.getType();
                }
            } else {
                standardContactId = participant.getStandardContactId();
                contactType = participant.getType();
            }
        }
        Contact2 contact = ContactDao.getInstance().getContactByIdAndType(standardContactId,
            contactType);
        // A contact that is missing, hidden or deleted counts as unsaved, so the save-contact row
        // is offered.
        if (contact == null || contact.isHidden || contact.isDeleted) {
            // Show save contact option
            ThreadManager.getInstance().postToMain(this::showSaveContactOption);

        }
        // Blocking is offered only when the conversation allows it, the conversation is one-to-one
        // and a contact was found. The blocked record is looked up by the conversation's own
        // standard contact id, not by the id chosen in the loop above.
        if (!conversation.isBlockingDisabled()) {
            if (conversation.getType() == ConversationType.OneToOne.ordinal()
                    && contact != null) {
                ContactEntity blockedNumber = ContentRepository.getInstance().findRecord(localUserId,
                    conversation.getStandardContactId());
                ThreadManager.getInstance().postToMain(() -> showBlockOption(blockedNumber, contact));
            }

        }
    }

    public final void onViewDetailsClick(View centralOptionsView) {
        sendOptionResult(VIEW_DETAILS);
    }

    public final void onConferenceCallClick(View callOptionView) {
        sendOptionResult(CONFERENCE_CALL);
    }

    /**
     * Schedules loadConversationState, which decides the mute and close/open rows, only for types
     * other than OneToOne and ConferenceGroup. Those two types never get those rows through this
     * path.
     */
    public final void checkCallAvailability() {
        if (conversation.getType() != ConversationType.OneToOne.ordinal()
                && conversation.getType() != ConversationType.ConferenceGroup.ordinal()) {
            ThreadManager.getInstance().execute(this::loadConversationState);
        }
    }

    /**
     * The remove row is shown and wired to DELETE_CONVERSATION only when the unread count is above
     * 0; a count of 0 or less hides it.
     */
    public final void showDeleteOption() {
        if (conversation.getUnreadMessagesCount() <= 0) {
            viewBinding.remove.setVisibility(View.GONE);
        } else {
            viewBinding.remove.setVisibility(View.VISIBLE);
            viewBinding.remove.setOnClickListener(this::onDeleteClick);
        }
    }

    public final void onOpenClick(View openOptionView) {
        sendOptionResult(OPEN_CONVERSATION);
    }

    /**
     * Every conversation shows this row except a conference group whose status is Open. For
     * example, a closed conference group or any one-to-one conversation shows it.
     */
    public final void showManageParticipantsOption() {
        if (ConversationType.ConferenceGroup.ordinal() == conversation.getType() && ConversationStatus.Open.ordinal() == conversation.getStatus()) {
            return;
        }
        viewBinding.manageParticipants.setVisibility(View.VISIBLE);
        viewBinding.manageParticipants.setOnClickListener(view -> sendOptionResult(MANAGE_PARTICIPANTS));
    }

    /**
     * The block and save-contact checks apply to one-to-one conversations only; their contact
     * queries run through ThreadManager.execute.
     */
    public final void scheduleBlockCheck() {
        if (conversation.getType() != ConversationType.OneToOne.ordinal()) {
            return;
        }
        ThreadManager.getInstance().execute(this::checkBlockedStatus);
    }

    /**
     * Same result shape as sendOptionResult, plus the blocked record (which may be null) and the
     * phone number.
     */
    public final void sendBlockedNumberOption(@Nullable ContactEntity blockedNumber, @NonNull String phoneNumber, @OptionType int option) {
        Bundle requestResult = new Bundle();
        requestResult.putSerializable(SELECTED_CONVERSATION_EXTRA, conversation);
        requestResult.putSerializable(SELECTED_BLOCKED_NUMBER_OBJ_EXTRA, blockedNumber);
        requestResult.putString(SELECTED_BLOCKED_NUMBER_PHONE_EXTRA, phoneNumber);
        requestResult.putInt(SELECTED_OPTION_EXTRA, option);
        getParentFragmentManager().setFragmentResult(CONVERSATION_OPTIONS_REQUEST_KEY, requestResult);
        c2();
    }

    /**
     * Details, delete, call and manage-participants rows are set synchronously. Block,
     * save-contact, mute and close/open rows change later, when their background checks post back;
     * until then they keep the visibility the layout gives them.
     */
    public final void setupOptions() {
        showViewDetailsOption();
        showDeleteOption();
        showConferenceCallOption();
        scheduleBlockCheck();
        checkCallAvailability();
        showManageParticipantsOption();

    }

    /**
     * Picks the icon by type: a person for one-to-one, the distro icon for a linked group, the
     * groups icon for other groups and for conference groups. Any other type gets a broadcast icon
     * chosen by isBroadcasting. A click always sends VIEW_DETAILS.
     */
    public final void showViewDetailsOption() {
        viewBinding.profile.setVisibility(View.VISIBLE);
        if (conversation.getConversationType() == ConversationType.OneToOne) {
            viewBinding.profileIcon.setImageResource(R.drawable.ic_baseline_person_24);
        } else if (conversation.getConversationType() == ConversationType.Group) {
            if (conversation.isLinked()) {
                viewBinding.profileIcon.setImageResource(R.drawable.ic_distro_message_icon);
            } else {
                viewBinding.profileIcon.setImageResource(R.drawable.ct_groups);
            }
        } else if (conversation.getConversationType() == ConversationType.ConferenceGroup) {
            viewBinding.profileIcon.setImageResource(R.drawable.ct_groups);
        } else {
            if (conversation.isBroadcasting()) {
                viewBinding.profileIcon.setImageResource(R.drawable.broadcast_48px);
            } else {
                viewBinding.profileIcon.setImageResource(R.drawable.msg_broadcast);
            }
        }
        viewBinding.profile.setOnClickListener(view -> sendOptionResult(VIEW_DETAILS));
    }

    /**
     * Because && binds tighter than ||, the test reads OneToOne OR ((Group OR ConferenceGroup) AND
     * licensed). A one-to-one conversation always shows the call row; groups show it only when the
     * local user holds an active SL2ConferenceCall license. Other types return early and leave the
     * row as laid out.
     */
    public final void showConferenceCallOption() {
        if (conversation.getType() == ConversationType.OneToOne.ordinal()
                || (conversation.getType() == ConversationType.Group.ordinal()
                || conversation.getType() == ConversationType.ConferenceGroup.ordinal())
                && LicenseCache.INSTANCE.hasActiveLicense(localUserId, CallFeature.CallFeatureType.SL2ConferenceCall)) {
            viewBinding.oneToOneCall.setVisibility(View.VISIBLE);
        } else {
            // Hide call option
            return;
        }
        // When hasCall is false for the local user, the row stays visible but is tinted with
        // textInactiveColor and loses its click listener.
        if (VoiceManager.getInstance().hasCall(localUserId)) {
            viewBinding.oneToOneCall.setOnClickListener(view -> sendOptionResult(CONFERENCE_CALL));
        } else {
            int inactiveColor = requireContext().getColor(R.color.textInactiveColor);
            viewBinding.oneToOneCallText.setTextColor(inactiveColor);
            viewBinding.oneToOneCallIcon.setColorFilter(inactiveColor);
            viewBinding.oneToOneCall.setOnClickListener(null);
        }
        // Group and conference group rows switch to the conference call label; one-to-one keeps
        // the layout's text.
        if (conversation.getType() != ConversationType.Group.ordinal() && conversation.getType() != ConversationType.ConferenceGroup.ordinal()) {
            return;
        } else {
            viewBinding.oneToOneCallText.setText(R.string.conferenceCall);
        }

    }

    /**
     * An Open status offers close, which sends CLOSE_CONVERSATION; any other status offers open,
     * which sends OPEN_CONVERSATION.
     */
    public final void showCloseOrOpenOption() {
        if (!isAdded()) {
            // Aborting fragment options undetermined
            // Not attached to the context
            return;
        }
        viewBinding.closeConversation.setVisibility(View.VISIBLE);
        if (conversation.getStatus() == ConversationStatus.Open.ordinal()) {
            viewBinding.closeConversationIcon.setImageResource(R.drawable.ic_baseline_close_24);
            viewBinding.closeConversationText.setText(R.string.closeConversation);
            viewBinding.closeConversation.setOnClickListener(view -> onCloseClick(view));
        } else {
            viewBinding.closeConversationIcon.setImageResource(R.drawable.ic_done_white_24dp);
            viewBinding.closeConversationText.setText(R.string.openConversation);
            viewBinding.closeConversation.setOnClickListener(view -> onOpenClick(view));
        }
    }


    /**
     * Runs through ThreadManager.execute, so any row change it decides on is posted to the main
     * thread.
     */
    public final void loadConversationState() {
        Contact2 contact = ConversationService.getInstance().getParticipant(conversation.getConversationId(),
                false);
        Boolean isAdmin = ConversationService.getInstance().isAdminFlag(conversation.getConversationId(),
                this.localUserId);
        boolean _isMember = false;
        // A null admin flag counts as not admin.
        if (isAdmin == null) {
            isAdmin = false;
        }
        _isMember = ConversationService.getInstance().hasMember(conversation.getConversationId(),
                this.localUserId);
        // Mute needs the user not to be a member by hasMember, and the returned participant to be
        // absent or someone other than the local user. The conversation must also not be deleted,
        // closed, a group on the SMS channel, or linked.
        boolean canShowOptions = (contact == null || contact.memberId != this.localUserId) && !_isMember;

        if (canShowOptions && !conversation.isDeleted() && ConversationStatus.Closed.ordinal() != conversation.getStatus()
                && !conversation.isGroupOnSmsChannel() && !conversation.isLinked()) {
            ThreadManager.getInstance().postToMain(() -> showMuteOption());
        }
        // Close/open needs a returned participant that is the local user, or admin rights, and the
        // user must not be a member. Example: admin, not a member, Group type, not on the SMS
        // channel, and not deleted results in the close/open row being posted.
        canShowOptions = (contact != null) && (contact.memberId == this.localUserId || isAdmin) && !_isMember;
        if (canShowOptions && !conversation.isDeleted()) {
            if (conversation.getType() == ConversationType.ConferenceGroup.ordinal()) {
                // Not shown for conference groups
                return;
            }
            // A group on the SMS channel qualifies only when it is linked.
            if (!conversation.isGroupOnSmsChannel() || conversation.isLinked())
                ThreadManager.getInstance().postToMain(() -> showCloseOrOpenOption());
        }
    }

    public final void onMuteClick(View muteOptionView) {
        sendOptionResult(MUTE_CONVERSATION);
    }

    /**
     * Called through postToMain after loadConversationState; a click sends MUTE_CONVERSATION.
     */
    public final void showMuteOption() {
        if (!isAdded()) {
            // Aborting fragment options undetermined
            // Not attached to the context
            return;
        }
        viewBinding.muteConversation.setVisibility(View.VISIBLE);
        viewBinding.muteConversation.setOnClickListener(view -> sendOptionResult(MUTE_CONVERSATION));
    }

    /**
     * Runs before onCreateView, so conversation and localUserId are set by the time setupOptions
     * runs; without arguments both keep their defaults.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.conversation = (Conversation) bundle.getSerializable(CONVERSATION_EXTRA);
            this.localUserId = conversation.getCurrentMemberId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root view itself and the dialog
        // adds it.
        viewBinding = ConversationOptionsDialogBinding.inflate(inflater, container, false);
        return viewBinding.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Background tasks may still post after this point; they guard with isAdded, not with a
        // null check on the binding.
        viewBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupOptions();
    }

    public final void onCloseClick(View closeOptionView) {
        sendOptionResult(CLOSE_CONVERSATION);
    }

    public final void onDeleteClick(View deleteOptionView) {
        sendOptionResult(DELETE_CONVERSATION);
    }

    public final void onManageParticipantsClick(View closeOptionView) {
        sendOptionResult(MANAGE_PARTICIPANTS);
    }

    /**
     * Source-retained marker for parameters that carry one of the option codes above; it lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionType {
    }
}
