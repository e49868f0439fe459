/*
 * Runs the profile screen for one conversation, identified by a long id read from the launching
 * intent. onMAMCreate inflates the binding, wires the click listeners, builds a LorriDexController
 * around this view and a new LorriDexPresenter, starts it and asks it to refresh. The many show,
 * set and hide methods implement LorriDexView and only change text, visibility, images or adapter
 * rows on the binding. Taps, the notification switch, swipe-to-refresh and dialog results go to
 * the presenter, often after a confirmation dialog whose answer comes back through onEntityAction,
 * onBlockResult, onSubjectSet or a fragment result. The progressDialog and popupMenu fields hold
 * at most one window each, and pause or destroy clears them.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import app.contacts.ImageSize;
import app.contacts4.ContactListAdapter;
import app.conversation.ConversationChannel;
import app.model3.Contact2;
import app.navigation.IntentFactory;
import app.ui.binding.LorriDexBinding;

import avatar.AvatarLoader2;

import dialogs.ActionDialog;
import dialogs.ConfirmDialog2;
import dialogs.ConversationChannelSelectorBottomDialog;
import dialogs.PickItemDialog;
import dialogs.Routes;
import dialogs.SubjectEditDialog;
import dialogs.WarningDialogFragment2;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import app.image.CountryUtils;
import app.image.StringUtils;
import app.image.TimeFormatter;
import app.image.UiHelper;

import na.ConversationType;

import app.phone.ViewUtils;

import toast.ToastUtils;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Profile screen for one conversation. It acts as the view for LorriDexContract and
 * hands every user action to the presenter. It also receives results from the member list, the
 * subject editor, the action dialogs, the pick-item dialog and the confirm dialog.
 */
public class LorriDexActivity extends BaseActivity
        implements LorriDexContract.LorriDexView,
        ContactListAdapter.ContactActionListener, SubjectEditDialog.OnSubjectSetListener,
        ActionDialog.ActionListener, PickItemDialog.PickItemListener,
        ConfirmDialog2.ResultListener {

    /**
     * Intent extra key read by getConversationId. A missing extra yields -1, which onMAMCreate
     * treats as an invalid conversation: it shows a toast and finishes.
     */
    public static final String CONVERSATION_ID_EXTRA = "conversation_id_extra";
    /**
     * Request code shared by showUnblockDialog and onBlockResult, so an unblock answer is only
     * acted on when the two match. In onBlockResult a parameter of the same name hides this field,
     * which is why the comparison there reads this.requestCode.
     */
    public final int requestCode = 1000;
    @Nullable
    public PopupWindow popupMenu;
    /**
     * Assigned in onMAMCreate. onMAMDestroy checks it for null; the click handlers and view
     * callbacks call it directly.
     */
    public LorriDexContract.Presenter presenter;
    /**
     * Created once by setupMembersList. showMembers, setMemberMuted and setMemberStatus all write
     * through it, and onMAMDestroy detaches its listener.
     */
    public ContactListAdapter membersAdapter;
    @Nullable
    public ProgressDialog progressDialog;
    @NonNull
    public LorriDexBinding binding;

    /**
     * Back button handler. It goes through finishScreen, the same method the contract exposes, so
     * both exit paths end the activity the same way.
     */
    private void onCloseClick(View v) {
        finishScreen();
    }

    private void showPopupMenu(View optionsButton) {
        // Inflated with no parent because the PopupWindow supplies the container, so the root's
        // layout params in the XML are not applied.
        View popupView = this.getLayoutInflater().inflate(R.layout.profile_conversation_popup_menu, null);
        // Closes any earlier popup first, without firing its listener, so only one menu is ever
        // shown and popupMenu always refers to the visible one.
        dismissPopupMenu();

        // MAMPopupWindow is the Intune-managed form of PopupWindow. It is sized to wrap its
        // content.
        popupMenu = new MAMPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow needs a background drawable for outside touches to dismiss it. A transparent
        // ColorDrawable meets that need and still lets the layout's own background show through.
        popupMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupMenu.setOutsideTouchable(true);

        popupMenu.setElevation(20.0f);

        // Clears the field when the user dismisses the popup by an outside touch or by back.
        // dismissPopupMenu removes this listener before its own dismiss call and clears the field
        // itself.
        popupMenu.setOnDismissListener(() -> {
            clearPopupMenuRef();
        });

        // Only the edit-subject item gets a handler; it runs onEditSubjectClick.
        View editConversationChatSubject = popupView.findViewById(R.id.edit_chat_subject);
        editConversationChatSubject.setOnClickListener(this::onEditSubjectClick);

        // Anchors the popup just below the options button that was tapped.
        popupMenu.showAsDropDown(optionsButton);
    }

    public final void clearPopupMenuRef() {
        popupMenu = null;
    }

    /**
     * Shows the subject editor, or the closed-conversation toast, before dismissing the popup. The
     * dismiss then fires the listener that nulls popupMenu.
     */
    public final void onEditSubjectClick(View button) {
        onEditSubjectClicked();
        popupMenu.dismiss();
    }

    private void onEditSubjectClicked() {
        // When canEditGroup is false the user gets the conversation-closed toast instead of the
        // editor. Otherwise the editor is prefilled with the presenter's current subject, and the
        // new subject returns through onSubjectSet.
        if (presenter.canEditGroup()) {
            SubjectEditDialog dialog = SubjectEditDialog.newInstance(presenter.getSubject(), getString(R.string.editChatSubject));

            UiHelper.showDialog(this, SubjectEditDialog.TAG, dialog);
        } else {
            showConversationClosed();
        }

    }

    private void setupMembersList() {
        // The null check means repeated calls keep the first layout manager and adapter. The
        // adapter starts with an empty list that showMembers fills later.
        if (membersAdapter == null) {
            LinearLayoutManagerSafe recyclerViewLayoutManager = new LinearLayoutManagerSafe(this, LinearLayoutManager.VERTICAL, false, 0);

            binding.participantsList.setLayoutManager(recyclerViewLayoutManager);

            // The activity is passed both as context and as the listener, so row taps come back to
            // onContactClicked and onContactLongClicked. The current member id is passed along
            // too.
            membersAdapter = new ContactListAdapter(this, this, 0, presenter.getCurrentMemberId(), new ArrayList<>());

            binding.participantsList.setAdapter(membersAdapter);
        }
    }

    private void setupRefresh() {
        binding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor);
        // Pulling the list down runs onRefresh, which asks the presenter to join.
        binding.swipeToRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        // When tryJoin returns false no refresh runs, so the spinner is stopped here at once. When
        // it returns true the spinner keeps turning until hideRefresh is called.
        if (!presenter.tryJoin()) {
            binding.swipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBlockResult(int requestCode, @Nullable Bundle result) {
        // Acts only on this screen's request code. A null bundle, or a missing id that falls back
        // to -1, is ignored. The key is the same one showUnblockDialog puts into the dialog args.
        if (requestCode == this.requestCode) {
            if (result != null) {
                long phoneNumberId = result.getLong("BLOCK_PHONE_NUMBER_ID_EXTRA", -1);

                if (phoneNumberId != -1) {
                    presenter.unblockNumber(phoneNumberId);
                }
            }
        }
    }

    @Override
    public void showCreatedByYou() {
        binding.createdByText.setText(R.string.lorriDexCreatedByYou);
    }

    @Override
    public void showMbnNotAssigned() {
        // Sets the unassigned text and collapses the flag with GONE. showMbnNotAssignedLabel uses
        // INVISIBLE for the other flag, which keeps its space in the layout.
        String mbn = getString(R.string.messagingMbnNotAssigned);
        binding.distroMbnValue.setText(mbn);
        binding.distroMbnFlag.setVisibility(GONE);
    }

    @Override
    public void showNotificationsMuted() {
        // Changes only the header avatar through AvatarLoader2.showDefault, the same call
        // showNotificationsHidden makes.
        AvatarLoader2.getInstance().showDefault(binding.header.avatar, true);
    }

    @Override
    public void showUnblockDialog(long blockId, String phoneNumber) {
        // The block id goes into the dialog args under the key onBlockResult reads back. The phone
        // number is formatted before it is put into the question text.
        Bundle args = new Bundle();
        args.putLong("BLOCK_PHONE_NUMBER_ID_EXTRA", blockId);

        String message = getString(R.string.doYouWantToUnBlockPhoneNumber, StringUtils.formatPhoneNumber(phoneNumber));

        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder();

        builder.message = message;
        // The screen's request code is set on the builder so that onBlockResult accepts the
        // answer.
        builder.requestCode = requestCode;

        UiHelper.showDialog(this, ConfirmDialog2.TAG, ConfirmDialog2.FACTORY.create(builder, args));
    }

    @Override
    public void onUnblockResult(boolean success, String message) {
        // Success shows a fixed string. Failure shows the presenter's own message through
        // showMessageWithFlag.
        if (success) {
            ToastUtils.showMessage(R.string.phoneNumberIsUnblocked, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showMessageWithFlag(message, Toast.LENGTH_SHORT, true);
        }
    }

    @Override
    public void showEditOptions() {
        binding.header.optionsButton.setVisibility(VISIBLE);
    }

    @Override
    public void showInvite() {
        binding.updateParticipantsContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showCloseButton() {
        binding.deleteConvBtn.setVisibility(VISIBLE);
    }

    @Override
    public void hideCloseButton() {
        binding.deleteConvBtn.setVisibility(GONE);
    }

    @Override
    public void hideNotifyButton() {
        binding.addAdminsContainer.setVisibility(GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteConversation() {
        // Only asks for confirmation. A confirmed DELETE_CONVERSATION comes back to
        // onEntityAction, which calls presenter.onRemoveAll.
        ActionDialog dialog = ActionDialog.newInstanceNoEntity(
                WarningDialogFragment2.WarningType.DELETE_CONVERSATION,
                false);

        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    @Override
    public void showMbnNotAssignedLabel() {
        binding.mbnValue.setText(getString(R.string.messagingMbnNotAssigned));
        binding.mbnFlag.setVisibility(INVISIBLE);
    }

    @Override
    public void openNumberSelector(long id, @NonNull String displayMbn) {
        // Opens the Routes unblock-number dialog for the given id and display MBN.
        UiHelper.showDialog(this, Routes.TAG, Routes.unblockNumberDialog(id, displayMbn));
    }

    @Override
    public void showInviteVisible() {
        binding.leaveConvBtn.setVisibility(VISIBLE);
    }

    @Override
    public void showChangingChannel() {
        // Closes any earlier dialog first. The isFinishing check avoids attaching a new window to
        // an activity that is going away. The dialog cannot be cancelled, so only dismissProgress
        // removes it.
        dismissProgress();
        if (isFinishing()) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.changingChannelProgress));
        progressDialog.show();
    }

    @Override
    public void showDeleteProgress() {

    }

    @Override
    public void showServerError() {
        String errorMessage = getString(R.string.unknownServerErrorErrMsg);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUpdatingStatus() {
        // Same replace-then-show sequence as showChangingChannel, with the status-update message.
        dismissProgress();
        if (isFinishing()) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.updateChatStatusProgress));
        progressDialog.show();
    }

    @Override
    public void setMemberMuted(long id, boolean muted) {
        // Delegates to the adapter, which updates the row with the matching id.
        membersAdapter.refreshContact(id, muted);
    }

    @Override
    public void onEntityAction(WarningDialogFragment2.WarningType type, @Nullable Long targetEntityId) {
        // Turns a confirmed ActionDialog type into one presenter call. CONVERSATION_CONTACT needs
        // the target id and is dropped when it is null. Any type not listed here does nothing.
        switch (type) {
            case LEAVE_CONVERSATION:
                presenter.onExit();
                break;
            case DELETE_CONVERSATION:
                presenter.onRemoveAll();
                break;
            case CLOSE_CONVERSATION:
                presenter.onClose();
                break;
            case OPEN_CONVERSATION:
                presenter.onToggleStatus();
                break;
            case CONVERSATION_CONTACT:
                if (targetEntityId != null) {
                    presenter.onRemoveParticipant(targetEntityId);
                }
                break;
        }
    }

    private void openParticipantsSelection() {
        // The sync check comes before the limit check, so while an action is in progress the user
        // sees only the wait message.
        if (presenter.isActionInProgress()) {
            Toast.makeText(this, R.string.pleaseWaitUntilMembersAreSyncing, Toast.LENGTH_SHORT).show();
        } else if (!presenter.canAddParticipants()) {
            // The limit both picks the plural form and fills the format argument. For example, a
            // limit of 20 selects the "other" form reading 20.
            String message = getResources().getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, presenter.getParticipantLimit(), presenter.getParticipantLimit());
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            // Splits the presenter's (id, flag) pairs by their flag, keeping order. For example,
            // [(5,true),(9,false),(7,true)] gives participantIds [5,7] and standardIds [9].
            Collection<Pair<Long, Boolean>> participants = presenter.getParticipants();

            List<Long> participantIds = participants
                    .stream()
                    .filter(pair -> pair.second)
                    .map(pair -> pair.first)
                    .collect(Collectors.toList());

            List<Long> standardIds = participants
                    .stream()
                    .filter(pair -> !pair.second)
                    .map(pair -> pair.first)
                    .collect(Collectors.toList());

            // isLinked is what goes into the intent's admin flag.
            boolean isAdmin = presenter.isLinked();

            startActivity(IntentFactory.newConversationWithSelectionIntent(this, presenter.getConversationId(), isAdmin, standardIds, participantIds));
        }
    }

    private void bindClickListeners() {
        // Wires each view to its handler by method reference. sharedFilesContainer opens the
        // shared-files list. addAdminsContainer opens the edit-admins screen.
        // updateParticipantsContainer opens participant selection. closeOpenConvBtn calls
        // presenter.onDetails, and leaveConvBtn calls presenter.onAdd.
        binding.header.optionsButton.setOnClickListener(this::showPopupMenu);

        binding.header.backButton.setOnClickListener(this::onCloseClick);

        binding.sharedFilesContainer.setOnClickListener(this::onContactClick);

        binding.addAdminsContainer.setOnClickListener(this::onConversationInfoClick);

        binding.updateParticipantsContainer.setOnClickListener(this::onParticipantsClick);

        binding.closeOpenConvBtn.setOnClickListener(this::onClearHistoryClick);

        binding.leaveConvBtn.setOnClickListener(this::onArchiveClick);

        binding.deleteConvBtn.setOnClickListener(this::onDeleteConversationClick);

        binding.blockUnblockButton.setOnClickListener(this::onBlockClick);

        // setSwitchChecked detaches and reattaches this same method reference when the presenter
        // sets the switch.
        binding.notificationToggle.setOnCheckedChangeListener(this::onCheckedChanged);

    }

    public final void onContactClick(View view) {
        openProfile();
    }

    public final void onConversationInfoClick(View view) {
        openConversationInfo();
    }

    public final void onParticipantsClick(View view) {
        openParticipantsSelection();
    }

    public final void onClearHistoryClick(View view) {
        presenter.onDetails();
    }

    public final void onArchiveClick(View view) {
        presenter.onAdd();
    }

    public final void onDeleteConversationClick(View view) {
        deleteConversation();
    }

    public final void onBlockClick(View view) {
        presenter.toggleBlock();
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switch shows notifications on: switched off, the conversation is muted.
        presenter.onMuteChanged(!b);
    }

    @Override
    public void showNoChannels() {
        Toast.makeText(this, R.string.mbnDoesNotHaveChannels, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showChannelSelector(@NonNull List<ConversationChannel> channels) {
        // The listener is registered before the dialog is shown and is tied to this activity's
        // lifecycle. Registering again for the same key replaces the earlier listener, so repeated
        // opens do not stack callbacks.
        getSupportFragmentManager()
                .setFragmentResultListener(
                        "SELECTED_CONVERSATION_CHANNEL_REQUEST_KEY",
                        this,
                        this::onChannelSelected
                );

        // The list is copied into an ArrayList, the type that newInstance is given.
        ArrayList<ConversationChannel> list = new ArrayList<>(channels);

        UiHelper.showDialog(this, "ConversationChannelSelectorBottomDialog", ConversationChannelSelectorBottomDialog.Companion.newInstance(list));
    }

    public final void onChannelSelected(String requestKey, Bundle result) {
        // A null selection is ignored, so the presenter is only told about a real channel.
        ConversationChannel selectedChannel = ConversationChannelSelectorBottomDialog.Companion.getSelectedChannel(result);

        if (selectedChannel != null) {
            presenter.onChannelChanged(selectedChannel);
        }
    }

    @Override
    public void dismissProgress() {
        // Dismisses only a dialog that is still showing. The field is cleared either way, so a
        // closed dialog is never reused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void setAvatar(@NonNull String name) {
        // Loads a country flag bitmap for the given name into mbnFlag. setAvatarImage does the
        // same for distroMbnFlag.
        Bitmap bitmap = CountryUtils.getFlagBitmap(this, name);

        binding.mbnFlag.setImageBitmap(bitmap);
    }

    @Override
    public void showMembers(@NonNull ArrayList<Contact2> members) {
        // Above 50 members the list is capped at 200dp and scrolls inside the page; with 50 or
        // fewer it wraps its content and nested scrolling is off. For example, at a density of
        // 2.75, 200dp becomes 550px.
        if (members.size() > 50) {
            // Convert dp to px
            int heightDp = 200;
            int heightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    heightDp,
                    getResources().getDisplayMetrics()
            );

            // Set height programmatically
            ViewGroup.LayoutParams params = binding.participantsList.getLayoutParams();
            params.height = heightPx;
            binding.participantsList.setLayoutParams(params);

            binding.participantsList.requestLayout();
            binding.participantsList.setNestedScrollingEnabled(true);
        } else {
            ViewGroup.LayoutParams params = binding.participantsList.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.participantsList.setLayoutParams(params);

            binding.participantsList.requestLayout();
            binding.participantsList.setNestedScrollingEnabled(false);
        }
        // The rows are replaced after the height change, so the new layout params are in place
        // before the adapter rebinds.
        membersAdapter.replaceAll(members);
    }

    @Override
    public void setMemberCount(int memberCount) {
        binding.sharedFilesCount.setText(String.valueOf(memberCount));
    }

    @Override
    public void onContactClicked(Contact2 contact) {
        // External standard contacts cannot be opened and only get a delayed toast. A member id of
        // -1 marks a non-member. For example, member id 42 opens profile 42 as a member, while -1
        // with standard id 7 opens 7 as a non-member.
        if (contact.isExternalStandard()) {
            showDelayedToast(getString(R.string.conversationForeignStandardContactAction), this);
        } else {
            boolean memberContact = contact.getMemberId() != -1;

            long targetId = memberContact ? contact.getMemberId() : contact.getStandardId();

            startActivity(IntentFactory.newProfileIntent(this, presenter.getCurrentMemberId(), targetId, memberContact));
        }
    }

    @Override
    public void onContactLongClicked(Contact2 contact) {
        // A long press on the user's own row does nothing. For other members, removal depends on
        // canRemoveParticipant. External contacts get a dialog only when the group is editable and
        // not on SMS, or is linked; that same condition is the last argument. Answers come back
        // through onMessageRequested and onDeleteRequested.
        if (contact.getMemberId() != presenter.getCurrentMemberId()) {
            if (!contact.isExternalStandard()) {
                PickItemDialog pickItem = PickItemDialog.newInstance(
                        contact.getMemberId(),
                        contact.getMemberId(),
                        contact.getStandardId(),
                        false,
                        presenter.canRemoveParticipant(contact.getMemberId()));

                UiHelper.showDialog(this, PickItemDialog.TAG, pickItem);
            } else if (presenter.canEditGroup() && (!presenter.isGroupOnSmsChannel() || presenter.isLinked())) {
                PickItemDialog pickItem = PickItemDialog.newInstance(
                        contact.getMemberId(),
                        contact.getMemberId(),
                        contact.getStandardId(),
                        true, !presenter.isGroupOnSmsChannel() || presenter.isLinked());

                UiHelper.showDialog(this, PickItemDialog.TAG, pickItem);
            }
        }
    }

    @Override
    public void setAvatarImage(@NonNull String name) {
        Bitmap bitmap = CountryUtils.getFlagBitmap(this, name);

        binding.distroMbnFlag.setImageBitmap(bitmap);
    }

    @Override
    public void setSubtitle(@NonNull String subtitle) {
        binding.mbnValue.setText(StringUtils.formatPhoneNumber(subtitle));
    }

    @Override
    public void setPhoneNumber(@NonNull String phoneNumber) {
        binding.distroMbnValue.setText(StringUtils.formatPhoneNumber(phoneNumber));
    }

    @Override
    public void setCount(int count) {
        binding.adminsCount.setText(String.valueOf(count));
    }

    @Override
    public void setParticipantCount(int participantCount) {
        binding.participantsCount.setText(String.valueOf(participantCount));
    }

    @Override
    public void showNotificationsSilenced() {
        // Only asks AvatarLoader2 to make the header avatar rounded.
        AvatarLoader2.getInstance().setRounded(binding.header.avatar, true);
    }

    @Override
    public void hideMenu() {
        binding.deleteConvBtn.setVisibility(GONE);
    }

    @Override
    public void setName(@NonNull String name) {
        binding.header.name.setText(name);
        // The content description is built from the view's own text, with the conversation string
        // in front, so screen readers announce what the name belongs to.
        binding.header.name.setContentDescription(getString(R.string.conversation) + " " + binding.header.name.getText());
    }

    @Override
    public void hideInviteButton() {
        binding.leaveConvBtn.setVisibility(GONE);
    }

    @Override
    public void setUserAndUserName(@Nullable String phone, @Nullable String name) {
        String phoneFinal;
        String nameFinal;
        // A null or empty phone and a null or empty name are each replaced by the unknown string
        // on their own. For example, phone "5551234" with a null name fills the template with
        // "5551234" and unknown.
        if (phone == null || phone.isEmpty()) {
            phoneFinal = getString(R.string.unknown);
        } else {
            phoneFinal = phone;
        }
        if (name == null || name.isEmpty()) {
            nameFinal = getString(R.string.unknown);
        } else {
            nameFinal = name;
        }
        binding.header.name.setText(getString(R.string.lorriDexUserAndUser, phoneFinal, nameFinal));
        binding.header.name.setContentDescription(getString(R.string.conversation) + " " + binding.header.name.getText());
    }

    @Override
    public void setNotificationsEnabled(long flag, boolean silenced) {
        // The same id goes into the second argument when silenced is true and into the third when
        // it is false. -1L fills the other slot.
        if (silenced) {
            AvatarLoader2.getInstance().loadWithSize(binding.header.avatar, flag, -1L, true, ImageSize.USER_PROFILE);
        } else {
            AvatarLoader2.getInstance().loadWithSize(binding.header.avatar, -1L, flag, true, ImageSize.USER_PROFILE);
        }
    }

    @Override
    public void setCloseOpenLabel(boolean closed) {
        // Makes the button visible on every call. closed set to true picks the closeConversation
        // label, and false picks openConversation.
        binding.closeOpenConvBtn.setVisibility(VISIBLE);
        binding.closeOpenConvBtn.setText(closed ? R.string.closeConversation : R.string.openConversation);
    }

    @Override
    public void showGettingCapabilities() {
        dismissProgress();
        if (isFinishing()) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.gettingMbnCapabilitiesProgress));
        progressDialog.show();
    }

    @Override
    public void showMbnNotFound() {
        Toast.makeText(this, R.string.mbnNotFound, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSwitchChecked(boolean state) {
        // The listener is detached so this setChecked does not call onMuteChanged back into
        // the presenter.
        binding.notificationToggle.setOnCheckedChangeListener(null);
        binding.notificationToggle.setChecked(state);
        binding.notificationToggle.setOnCheckedChangeListener(this::onCheckedChanged);
    }

    @Override
    public void setMemberStatus(long memberId, int status) {
        membersAdapter.updateContactType(memberId, status);
    }

    /**
     * Makes the button visible. blocked set to true shows the unblock label, and false shows the
     * block label.
     */
    @Override
    public void setBlockLabel(boolean blocked) {
        binding.blockUnblockButton.setVisibility(VISIBLE);
        binding.blockUnblockButton.setText(blocked ? R.string.unBlockNumber : R.string.blockNumber);
    }

    @Override
    public void showNotInOrgUnit() {
        Toast.makeText(this, getString(R.string.memberDoesNotBelongToThisOrgUnit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageRequested(@Nullable Long entityId, long conversationId, long memberMbnId) {
        // Passes the conversation id and member MBN id to presenter.onTimestampChanged. entityId
        // is not used.
        presenter.onTimestampChanged(conversationId, memberMbnId);
    }

    @Override
    public void onDeleteRequested(@Nullable Long entityId, long conversationId, long memberMbnId) {
        // Passes the entity id to the presenter only when it is present.
        if (entityId != null) {
            presenter.onParticipantSelected(entityId);
        }
    }

    @Override
    public void showCreatingChat() {
        dismissProgress();
        if (isFinishing()) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.createNewChatProgress));
        progressDialog.show();
    }

    @Override
    public void setCreatedBy(@NonNull String date, @NonNull String hour) {
        binding.createdByText.setText(getString(R.string.lorriDexCreatedBy, date, hour));
    }

    @Override
    public void setPhone(long phoneNumber) {
        // Formats the long argument with TimeFormatter.formatTimestamp into the header status
        // text.
        binding.header.status.setText(TimeFormatter.formatTimestamp(phoneNumber));
    }

    @Override
    public void setCreatedDateTime(long timestamp) {
        // The date and time parts come from two separate TimeFormatter modes and are then joined
        // in one template.
        String dateMessage = TimeFormatter.format(this, timestamp, 5);
        String timeMessage = TimeFormatter.format(this, timestamp, 4);
        binding.createdTimeText.setText(getString(R.string.lorriDexCreatedDateTime, dateMessage, timeMessage));
    }

    @Override
    public void setConversationTypeLabel(@NonNull ConversationType type, boolean isCTConversation) {
        // A Dispatch label depends on isCTConversation. ConferenceGroup shows the conference
        // string with the conversation id in brackets, so id 314 appears as the conference label
        // with 314 bracketed. Any unlisted type keeps the previous text.
        switch (type) {
            case Dispatch:
                if (isCTConversation) {
                    binding.convTypeText.setText(R.string.broadcastConversation);
                } else {
                    binding.convTypeText.setText(R.string.dispatchConversation);
                }
                break;
            case OneToOne:
                binding.convTypeText.setText(R.string.lorriDexOneToOne);
                break;
            case Group:
                binding.convTypeText.setText(R.string.groupConversation);
                break;
            case ConferenceGroup:
                binding.convTypeText.setText(getString(R.string.textAndBracketsWithText, getString(R.string.conference), presenter.getConversationId() + ""));
                break;
        }
    }

    @Override
    public void showNoNetwork() {
        Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showConversationClosed() {
        Toast.makeText(this, R.string.conversationIsClosed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean redirectToLauncherIfNeeded() {
        // Passes straight through to BaseActivity.
        return super.redirectToLauncherIfNeeded();
    }

    @Override
    public boolean check() {
        // Returns true as long as the activity is not finishing.
        return !this.isFinishing();
    }

    @Override
    public void openContact(long targetConversationId) {
        // Only asks for confirmation. If confirmed, onEntityAction calls
        // presenter.onRemoveParticipant with this id.
        ActionDialog dialog = ActionDialog.newInstance(
                WarningDialogFragment2.WarningType.CONVERSATION_CONTACT,
                targetConversationId,
                false);

        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    @Override
    public void showLeaveConfirm() {
        // If confirmed, onEntityAction calls presenter.onExit.
        ActionDialog dialog = ActionDialog.newInstanceNoEntity(
                WarningDialogFragment2.WarningType.LEAVE_CONVERSATION,
                false);

        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    @Override
    public void showCloseConfirm() {
        // If confirmed, onEntityAction calls presenter.onClose.
        ActionDialog dialog = ActionDialog.newInstanceNoEntity(
                WarningDialogFragment2.WarningType.CLOSE_CONVERSATION,
                false);

        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    @Override
    public void showOpenConfirm() {
        // If confirmed, onEntityAction calls presenter.onToggleStatus.
        ActionDialog dialog = ActionDialog.newInstanceNoEntity(
                WarningDialogFragment2.WarningType.OPEN_CONVERSATION,
                false);

        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    @Override
    public void updateSecureStatus(
            boolean isSecure,
            boolean hideButton,
            boolean isCTConversation,
            @NonNull ConversationType conversationType,
            @NonNull ConversationChannel currentChannel) {

        // The secure branch tints the lock icon and title with the theme's colorPrimary, falling
        // back to mainBlueColor. It then reaches the shared tail that hides the channel row.
        if (isSecure) {
            binding.header.status.setBackground(getDrawable(R.drawable.ct_blue_round0));
            binding.secureStatusIcon.setImageDrawable(getDrawable(R.drawable.lock_icon_blue));
            binding.secureStatusIcon.setColorFilter(ThemeUtils.resolveColor(this, android.R.attr.colorPrimary, getColor(R.color.mainBlueColor)));
            binding.secureStatusHeader.setText(R.string.profSecureTitle);
            binding.secureStatusHeader.setTextColor(ThemeUtils.resolveColor(this, android.R.attr.colorPrimary, getColor(R.color.mainBlueColor)));

            switch (conversationType) {
                case Group:
                case ConferenceGroup:
                case Dispatch:
                    binding.secureStatusText.setText(R.string.profileStatusSecureGroupDispatch);
                    break;
                case OneToOne:
                    binding.secureStatusText.setText(R.string.profileStatusSecureOneToOne);
                    break;
            }

        } else {
            // SMS and SL2 share the SMS title and a gray-tinted SMS icon. Whatsapp uses its
            // colored icon with no tint, so its own colors show. Any other channel keeps an empty
            // title and an untinted SMS icon.
            binding.header.status.setBackground(getDrawable(R.drawable.ct_green_round0));
            String headerTitle = "";
            String categoryTitle = "";
            String channelTitle = "";
            int channelIconResource = R.drawable.outline_sms_24;
            Integer iconTint = null;

            ConversationChannel channel = currentChannel;

            switch (channel) {
                case SMS:
                case SL2:
                    channelTitle = getString(R.string.sms_mms);
                    iconTint = getColor(R.color.mainGrayColor);
                    break;
                case Whatsapp:
                    channelTitle = getString(R.string.whatsapp);
                    channelIconResource = R.drawable.ic_whatsapp_icon_color;
                    iconTint = null;

                    break;
            }

            categoryTitle = getString(R.string.profileStatusStandard);

            headerTitle = channelTitle;

            // The filter is cleared when there is no tint because these views may still carry one
            // from an earlier call, such as the secure branch's colorPrimary or the SMS gray.
            if (iconTint == null) {
                binding.secureStatusIcon.clearColorFilter();
            } else {
                binding.secureStatusIcon.setColorFilter(iconTint);
            }

            binding.secureStatusIcon.setImageDrawable(getDrawable(channelIconResource));
            binding.secureStatusHeader.setText(headerTitle);
            binding.secureStatusHeader.setTextColor(getColor(R.color.mainGreenColor));
            binding.secureStatusText.setText(categoryTitle);

            if (iconTint == null) {
                binding.channelIcon.clearColorFilter();
            } else {
                binding.channelIcon.setColorFilter(iconTint);
            }

            binding.channelIcon.setImageDrawable(getDrawable(channelIconResource));
            binding.channelValue.setText(channelTitle);

            // Only a non-secure OneToOne conversation shows the channel row, made clickable
            // through onSwitchClick to presenter.onInvite. It returns early; every other case
            // falls to the tail, which hides the row and removes its listener.
            if (conversationType == ConversationType.OneToOne) {
                binding.channelContainer.setVisibility(VISIBLE);
                if (conversationType == ConversationType.OneToOne) {
                    binding.channelContainer.setOnClickListener(this::onSwitchClick);
                } else {
                    binding.channelContainer.setOnClickListener(null);
                }

                return;
            }
        }
        binding.channelContainer.setVisibility(GONE);
        binding.channelContainer.setOnClickListener(null);
    }

    public final void onSwitchClick(View v) {
        presenter.onInvite();
    }

    @Override
    public void showChannelSetSnackbar(@Nullable ConversationChannel channel) {
        String channelTitle = "";

        // A null channel leaves the title empty, and the message is still shown with that empty
        // part.
        if (channel != null) {
            switch (channel) {
                case SL2:
                case SMS:
                    channelTitle = getString(R.string.sms_mms);
                    break;
                case Whatsapp:
                    channelTitle = getString(R.string.whatsapp);
                    break;
            }
        }

        String message = getString(R.string.channelWasSetToParameter, channelTitle);

        Snackbar snackbar = Snackbar.make(binding.header.avatar, message, Snackbar.LENGTH_SHORT);

        // The action's listener does nothing. Tapping OK just closes the Snackbar, which Snackbar
        // does on any action tap.
        snackbar.setAction(getString(R.string.ok), v -> {
        });

        snackbar.setActionTextColor(this.getColor(R.color.mainBlueColor));

        snackbar.show();
    }

    @Override
    public void showEditVisible() {
        binding.deleteConvBtn.setVisibility(VISIBLE);
    }

    @Override
    public void openChannel(long conversationId) {
        // Opens the full conversation screen for the given id, with fixed flags and 0L as the last
        // argument.
        startActivity(IntentFactory.newFullConversationIntent(this, conversationId, true, false, 0L));
    }

    @Override
    public void hideSubtitle() {
        binding.header.status.setVisibility(GONE);
    }

    @Override
    public void hideChannelButton() {
        binding.updateParticipantsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSecureBadge() {
        binding.mbnContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showAddButton() {
        binding.addAdminsContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showEditIcon() {
        binding.distroMbnContainer.setVisibility(VISIBLE);
    }

    @Override
    public void hideRefresh() {
        binding.swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void hideBlockButton() {
        binding.blockUnblockButton.setVisibility(GONE);
    }

    @Override
    public void hideEditButton() {
        binding.closeOpenConvBtn.setVisibility(GONE);
    }

    @Override
    public void onTargetAction(WarningDialogFragment2.WarningType type) {

    }

    @Override
    public void onSubjectSet(@NonNull String subject) {
        presenter.onSubjectChanged(subject);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        // Inflated with no parent, and rootLayout becomes the content view.
        binding = LorriDexBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootLayout);

        // Listeners are bound before presenter is assigned. Both happen in this same call, so no
        // click can arrive in between.
        bindClickListeners();
        long conversationId = getConversationId();

        // The controller wraps this view and a new LorriDexPresenter with the conversation id, and
        // start runs before any refresh. The -1 check comes only later, after the background,
        // window and member list are set up.
        LorriDexController conversationPresenter = new LorriDexController(this, new LorriDexPresenter(0), conversationId);
        presenter = conversationPresenter;
        conversationPresenter.start();

        applyBackgroundTo(presenter.getCurrentMemberId(), binding.header.profileBackground);

        setupImmersiveWindow();

        ViewUtils.applyPrivacy(binding.header.name, false, true, false, false, false);

        applyEdgeToEdgeTo(binding.nestedScrollView, false);

        setupMembersList();

        if (conversationId == -1L) {
            // For an invalid id a long toast is shown through the application context, since this
            // activity is about to finish. It returns before onRefresh and setupRefresh.
            Toast.makeText(CTAppExtension.getAppContext(), R.string.invalidOrDeletedConversation, Toast.LENGTH_LONG).show();

            finish();
            return;
        } else {
            // Passes true only on a fresh create and false when the screen is restored from saved
            // state.
            presenter.onRefresh(savedInstanceState == null);
        }

        setupRefresh();

        binding.header.optionsButton.setContentDescription(getString(R.string.conversationOptions));
    }

    @Override
    public void onMAMDestroy() {
        // Tears down the presenter and the adapter's listener, and closes any progress dialog
        // before calling super so no window outlives the activity.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (membersAdapter != null) {
            membersAdapter.detachListener();
        }

        dismissProgress();

        super.onMAMDestroy();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();

        // Closes the options popup whenever the screen leaves the foreground.
        dismissPopupMenu();
    }

    private void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            // The dismiss listener is removed first and the field is cleared directly here. The
            // field becomes null even when no popup was showing.
            popupMenu.setOnDismissListener(null);
            popupMenu.dismiss();
        }

        popupMenu = null;
    }

    public final void openProfile() {
        // Opens the shared-files list for this conversation.
        startActivity(IntentFactory.newSharedFilesListIntent(this, presenter.getConversationId()));
    }

    public final void openConversationInfo() {
        // Uses the same sync guard as participant selection before opening the edit-admins screen.
        if (presenter.isActionInProgress()) {
            Toast.makeText(this, R.string.pleaseWaitUntilMembersAreSyncing, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(IntentFactory.newEditAdminsIntent(this, presenter.getConversationId(), presenter.getCurrentMemberId()));
        }
    }

    @Override
    public void showNotificationsAllowed() {
        AvatarLoader2.getInstance().resetAvatar(binding.header.avatar, true);
    }

    @Override
    public void showNotificationsDisabled() {
        AvatarLoader2.getInstance().hideAvatar(binding.header.avatar, true);
    }

    @Override
    public void showNotificationsHidden() {
        AvatarLoader2.getInstance().showDefault(binding.header.avatar, true);
    }

    public final long getConversationId() {
        // Returns -1 when the extra is absent.
        return getIntent().getLongExtra(CONVERSATION_ID_EXTRA, -1);
    }

    /** Participant pair filter: keeps pairs whose flag is true. */
    public static boolean isSecondTrue(Pair<Long, Boolean> pair) {
        return pair.second;
    }

    /** Participant pair filter: keeps pairs whose flag is false. */
    public static boolean isSecondFalse(Pair<Long, Boolean> pair) {
        return !pair.second;
    }

    /** Participant pair mapping to its id. */
    public static Long toFirstLong(Pair<Long, Boolean> pair) {
        return pair.first;
    }

    /** Participant pair mapping to its id. */
    public static Long toFirstLongValue(Pair<Long, Boolean> pair) {
        return pair.first;
    }

    /** Click listener that only consumes the click. */
    public static void onEmptyClick(View view) {
    }
}
