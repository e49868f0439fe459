/*
 * Screen that shows one group's name, avatar, creator, creator number, creation date and member
 * list, and turns user actions into presenter calls. onMAMCreate inflates the binding, wires the
 * click listeners, and builds a GroupContactsPresenter for the group id taken from the launching
 * intent. The presenter then fills the screen through the ContactsView methods. Dialog callbacks
 * from ActionDialog, PickItemDialog, SubjectEditDialog and MbnSelectorDialog are routed back to
 * the presenter. The member adapter holds the member rows, and starting a group or dispatch
 * conversation reads the recipient ids from that adapter. At most one options popup and one
 * progress dialog exist at a time; each is tracked in a nullable field that is reset when it goes
 * away.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.contacts4.ContactListAdapter;
import app.errors.ServerErrorCode;
import app.groupprofile.GroupChatRequests;
import app.image.CountryUtils;
import app.image.StringUtils;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.navigation.IntentFactory;
import app.ui.binding.GroupProfileBinding;
import app.ui.binding.ProfileGroupPopupMenuBinding;

import avatar.AvatarLoader;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import dialogs.ActionDialog;
import dialogs.MbnSelectorDialog;
import dialogs.PickItemDialog;
import dialogs.SubjectEditDialog;
import dialogs.WarningDialogFragment2;

import na.ConversationType;

import app.phone.ViewUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class GroupProfileActivity extends BaseActivity implements GroupContactsContract.ContactsView, ContactListAdapter.ContactActionListener, ActionDialog.ActionListener, SubjectEditDialog.OnSubjectSetListener, PickItemDialog.PickItemListener, MbnSelectorDialog.SelectorListener {
    /**
     * Intent extra key for the group id; getGroupIdExtra reads it and falls back to -1 when it is
     * absent.
     */
    public static final String GROUP_ID_EXTRA = "GROUP_ID_EXTRA";

    public GroupContactsContract.ContactsPresenter presenter;
    public GroupProfileBinding binding;
    public ContactListAdapter adapter;
    /**
     * Options popup currently shown, or null; it is reset by the popup's dismiss listener or by
     * dismissPopupMenu.
     */
    @Nullable
    public PopupWindow popupWindow;
    /**
     * Only non-null between showProgressDialog and dismissProgressDialog.
     */
    @Nullable
    public ProgressDialog progressDialog;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        binding = GroupProfileBinding.inflate(getLayoutInflater(),
                null, false);
        setContentView(binding.rootView);

        bindClickListeners();
        // The presenter must exist before applyBackgroundTo and setupAdapter run, because both
        // read presenter.getCurrentUserId().
        presenter = new GroupContactsPresenter(
                this,
                new GroupChatRequests(0),
                getGroupIdExtra());
        presenter.start();

        applyBackgroundTo(presenter.getCurrentUserId(), binding.headerContainer.profileBackground);

        setupImmersiveWindow();
        ViewUtils.applyInsets(binding.headerContainer.toolbarButtonsContainer, false, true, false, false, false);
        applyEdgeToEdgeTo(binding.nestedScrollView, false);

        setupAdapter();
        // onPause is always called here, but onDataChecked runs only on a fresh creation; when the
        // activity is recreated with saved state, that call is skipped.
        presenter.onPause();
        if (savedInstanceState == null) {
            presenter.onDataChecked();
        }

        binding.headerContainer.optionsButton.setContentDescription(
                getString(R.string.contactsGroupOptions));
    }

    /**
     * Wires every button on the screen itself; the options popup gets its own listeners in
     * showPopupMenu.
     */
    private void bindClickListeners() {
        binding.headerContainer.optionsButton.setOnClickListener(this::onMenuClick);
        binding.headerContainer.backButton.setOnClickListener(this::onCloseClick);
        binding.createGroupMessageBtn.setOnClickListener(this::onGroupMessageClick);
        binding.createSharedMessageBtn.setOnClickListener(this::onSharedMessageClick);
        binding.createDispMessageBtn.setOnClickListener(this::onDispatchClick);
        binding.deleteGroupButton.setOnClickListener(this::onDeleteGroupButtonClick);
        binding.changeMembersContainer.setOnClickListener(this::onAddMembersClick);
        binding.mbnContainer.setOnClickListener(this::onMbnContainerClick);

        ViewUtils.setupButton(binding.createGroupMessageBtn);
        ViewUtils.setupButton(binding.createDispMessageBtn);
        ViewUtils.setupButton(binding.createSharedMessageBtn);
        ViewUtils.setupButton(binding.changeMembersContainer);
    }

    public final void onMenuClick(View v) {
        showPopupMenu(v);
    }

    // Intentionally does nothing.
    public final void onMbnContainerClick(View v) {
    }

    @Override
    public void onMAMDestroy() {
        // The null guards let destroy run even if presenter or adapter were never assigned.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (adapter != null) {
            adapter.detachListener();
        }
        // Closes any open progress dialog so it is not left attached to a destroyed activity.
        dismissProgressDialog();
        super.onMAMDestroy();
    }

    public final long getGroupIdExtra() {
        return getIntent().getLongExtra(GROUP_ID_EXTRA, -1);
    }

    /**
     * Builds the layout manager and adapter only once; repeat calls do nothing. Nested scrolling
     * starts disabled because the list sits inside a scroll view, and showMembers switches it on
     * for long lists.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            LinearLayoutManagerSafe layout = new LinearLayoutManagerSafe(this, RecyclerView.VERTICAL, false, 0);
            binding.participantsList.setLayoutManager(layout);
            adapter = new ContactListAdapter(this, this, 1, presenter.getCurrentUserId(), new ArrayList<>());
            binding.participantsList.setAdapter(adapter);
            binding.participantsList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void showCreatorError(@Nullable String errorName) {
        if (ServerErrorCode.SYS_1060.name().equalsIgnoreCase(errorName)) {
            binding.groupCreatorValue.setText(R.string.memberIsDeleted);
        } else if (ServerErrorCode.SYS_1063.name().equalsIgnoreCase(errorName)) {
            binding.groupCreatorValue.setText(R.string.memberNotFound);
        } else {
            binding.groupCreatorValue.setText(R.string.unknown);
        }
    }

    @Override
    public void onContactClicked(Contact2 contact) {
        startActivity(IntentFactory.newProfileIntent(this,
                presenter.getCurrentUserId(),
                contact.getMemberId(),
                true));
    }

    @Override
    public void onContactLongClicked(Contact2 contact) {
        if (contact.getMemberId() == presenter.getCurrentUserId()) {
            return;
        }

        final PickItemDialog dialog = PickItemDialog.newInstance(null, contact.getMemberId(), -1, false, presenter.isLocked());
        UiHelper.showDialog(this, PickItemDialog.TAG, dialog);
    }

    @Override
    public void openProfile(long otherUserId) {
        startActivity(IntentFactory.newProfileIntent(this,
                presenter.getCurrentUserId(),
                otherUserId,
                true));
    }

    @Override
    public boolean redirectToLauncherIfNeeded() {
        return super.redirectToLauncherIfNeeded();
    }

    @Override
    public void showSelfAsCreator() {
        binding.groupCreatorValue.setText(R.string.you);
        binding.groupCreatorArrow.setVisibility(View.GONE);
        binding.groupCreatorContainer.setOnClickListener(null);
    }

    @Override
    public void hideMbnInfo() {
        binding.mbnContainer.setVisibility(View.GONE);
        binding.mbnValue.setText(R.string.notAssigned);
        binding.mbnFlag.setImageBitmap(null);
    }

    @Override
    public void onMessageRequested(@Nullable Long contactGroupId, long memberId, long firstConversationId) {
        presenter.loadLatest(memberId);
    }

    @Override
    public void onDeleteRequested(@Nullable Long contactGroupId, long memberId, long firstConversationId) {
        // Only asks the presenter to start removal; the actual removal happens later in
        // onEntityAction with GROUP_CONTACT.
        presenter.requestMemberRemoval(memberId);
    }

    @Override
    public void onEntityAction(WarningDialogFragment2.WarningType warningType, @Nullable Long contactId) {
        switch (warningType) {
            case GROUP_CONTACT:
                if (contactId != null) {
                    presenter.removeMember(contactId);
                }
                break;

            case GROUPS:
            case GROUP_LAST_CONTACT:
                presenter.deleteGroup();
                break;
        }
    }

    @Override
    public void onTargetAction(WarningDialogFragment2.WarningType warningType) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean check() {
        return !isFinishing();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showGroupName(@NonNull String name) {
        binding.headerContainer.name.setText(name);
        // The content description prefixes the group label to the name that was just set, so
        // screen readers announce it as a group.
        binding.headerContainer.name.setContentDescription(getString(R.string.group) + " " + binding.headerContainer.name.getText());
    }

    @Override
    public void openFullConversation(long gid) {
        startActivity(IntentFactory.newFullConversationIntent(this, gid, true, false, 0));
    }

    @Override
    public void showLastContactDialog() {
        final ActionDialog fragment = ActionDialog.newInstance(WarningDialogFragment2.WarningType.GROUP_LAST_CONTACT, null, false);
        UiHelper.showDialog(this, ActionDialog.TAG, fragment);
    }

    @Override
    public void removeMemberIds(@NonNull ArrayList<Long> memberIds) {
        for (Long l : memberIds) {
            adapter.removeContact(l);
        }
    }

    @Override
    public void updateContactType(long memberId, int currentUserContactType) {
        adapter.updateContactType(memberId, currentUserContactType);
    }

    @Override
    public void setSharedMessageVisible(boolean visible) {
        binding.createSharedMessageBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDispatchVisible(boolean visible) {
        binding.createDispMessageBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgressDialog() {
        dismissProgressDialog();
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.createNewChatProgress));
        progressDialog.show();
    }

    @Override
    public void showNoNetworkError() {
        Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUnknownServerError() {
        Toast.makeText(this, getString(R.string.unknownServerErrorErrMsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGroupNameExists(@NonNull String name) {
        Toast.makeText(this, getString(R.string.groupWithNameIsAlreadyExists, name), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openGroupList() {
        ActionDialog fragment = ActionDialog.newInstanceNoEntity(WarningDialogFragment2.WarningType.GROUPS, false);
        UiHelper.showDialog(this, ActionDialog.TAG, fragment);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The local binding here shadows the activity's binding field and belongs only to the popup
     * layout. The transparent background together with outside-touchable lets a tap outside close
     * the popup. The dismiss listener then clears the field.
     */
    private void showPopupMenu(View targetView) {
        final ProfileGroupPopupMenuBinding binding = ProfileGroupPopupMenuBinding.inflate(getLayoutInflater(), null, false);

        dismissPopupMenu();
        popupWindow = new MAMPopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(20.0f);
        popupWindow.setOnDismissListener(this::clearPopupWindow);

        binding.editGroupName.setOnClickListener(this::onEditNameClick);
        binding.updateGroupParticipant.setOnClickListener(this::onUpdateMembersClick);
        binding.deleteGroup.setOnClickListener(this::onDeleteGroupClick);

        popupWindow.showAsDropDown(targetView);
    }

    public final void clearPopupWindow() {
        popupWindow = null;
    }

    /**
     * The popup is dismissed after starting the action; dismissing runs clearPopupWindow through
     * the listener, which nulls the field.
     */
    public final void onEditNameClick(View v) {
        showEditNameDialog();
        popupWindow.dismiss();
    }

    public final void onUpdateMembersClick(View v) {
        openAddMembers();
        popupWindow.dismiss();
    }

    /**
     * The popup's delete entry calls presenter.openConversation(), the same call as the delete
     * button on the screen.
     */
    public final void onDeleteGroupClick(View v) {
        presenter.openConversation();
        popupWindow.dismiss();
    }

    /**
     * Removes the dismiss listener before dismissing so clearPopupWindow does not also run, then
     * clears the field directly; this covers popups that are already closed.
     */
    public final void dismissPopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public final void showEditNameDialog() {
        final SubjectEditDialog subjectEditDialog = SubjectEditDialog.newInstance(presenter.getDisplayName(), getString(R.string.editGroupName));
        UiHelper.showDialog(this, SubjectEditDialog.TAG, subjectEditDialog);
    }

    @Override
    public void onSubjectSet(@NonNull String subject) {
        if (!presenter.getDisplayName().equals(subject)) {
            presenter.requestNameChange(subject);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        binding.headerContainer.optionsButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.changeMembersContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.deleteGroupButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingIndicator() {
        binding.participantsLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        binding.participantsLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMembersLoading() {
        binding.updatingParticipantsListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMembersLoading() {
        binding.updatingParticipantsListContainer.setVisibility(View.GONE);
    }

    @Override
    public void showGroupCreatedDate(long dateMillis) {
        binding.groupCreatedDate.setText(getString(R.string.groupCreated, TimeFormatter.format(this, dateMillis, 5)));
    }

    @Override
    public void showContactActions(long firstConversationId) {
        final ActionDialog dialog = ActionDialog.newInstance(WarningDialogFragment2.WarningType.GROUP_CONTACT, firstConversationId, false);
        UiHelper.showDialog(this, ActionDialog.TAG, dialog);
    }

    private void onAddMembersClick(View v) {
        openAddMembers();
    }

    public final void openAddMembers() {
        // While isMember() is true, only a snackbar with a no-op OK action appears. Otherwise the
        // member editor opens for this group, with the member list including the current user.
        if (presenter.isMember()) {
            Snackbar.make(binding.rootView, R.string.pleaseWaitUntilMembersAreSyncing, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.ok, v -> {
                        /* empty */
                    }).show();
        } else {
            startActivity(IntentFactory.newNewConversationWithMembersIntent(
                    this,
                    presenter.getGroupId(),
                    presenter.getMembers(true)));
        }
    }

    public final void onCloseClick(View v) {
        closeScreen();
    }

    public final void onGroupMessageClick(View v) {
        startConversation(ConversationType.Group);
    }

    /**
     * Recipients come from the adapter's other-user ids, each paired with true by pairWithTrue.
     * The group's display name is passed along, and the conversation type chooses between group
     * and dispatch.
     */
    public final void startConversation(@NonNull ConversationType conversationType) {
        if (presenter.isMember()) {
            Snackbar.make(binding.rootView, R.string.pleaseWaitUntilMembersAreSyncing, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.ok, v -> {
                        /* empty */
                    }).show();
        } else {
            startActivity(IntentFactory.newNewMessageWithPairsIntent(
                    this,
                    adapter.getOtherUserIds()
                            .stream()
                            .map(GroupProfileActivity::pairWithTrue)
                            .collect(Collectors.toList()),
                    presenter.getDisplayName(),
                    conversationType));
        }
    }

    public static Pair<Long, Boolean> pairWithTrue(Long otherUserId) {
        return new Pair<>(otherUserId, true);
    }

    public final void onSharedMessageClick(View v) {
        // Uses the group id and display name instead of member ids, and skips the isMember() sync
        // check used by the other conversation buttons.
        startActivity(IntentFactory.newDistroConversationIntent(this, presenter.getGroupId(), presenter.getDisplayName()));
    }

    public final void onDispatchClick(View v) {
        startConversation(ConversationType.Dispatch);
    }

    public final void onDeleteGroupButtonClick(View v) {
        presenter.openConversation();
    }

    @Override
    public void showMemberCount(int count) {
        final String text = getResources().getQuantityString(
                R.plurals.membersInGroupPluralParametrized,
                count,
                count);
        binding.participantCount.setText(text);
    }

    @Override
    public void showCreatorNumber(@Nullable ContactNumber firstEntry) {
        binding.mbnContainer.setVisibility(View.VISIBLE);
        if (firstEntry != null) {
            CountryUtils.setFlag(binding.mbnFlag, firstEntry.getCountryCode());
            binding.mbnValue.setText(StringUtils.formatPhoneNumber(firstEntry.getMbn()));
        } else {
            binding.mbnFlag.setImageBitmap(null);
            binding.mbnValue.setText(R.string.profUnknown);
        }
    }

    @Override
    public void showCreatorName(@Nullable String firstName, @Nullable String lastName) {
        binding.groupCreatorContainer.setOnClickListener(this::onNameRowClick);
        if ((firstName == null || firstName.isEmpty()) && (lastName == null || lastName.isEmpty())) {
            binding.groupCreatorValue.setText(R.string.unknown);
            binding.groupCreatorArrow.setVisibility(View.GONE);
            return;
        }

        binding.groupCreatorArrow.setVisibility(View.VISIBLE);

        final NameFormat nameFormat = NameFormat.fromSettings(this);
        if (nameFormat.equals(NameFormat.FIRST_LAST)) {
            binding.groupCreatorValue.setText((firstName == null || firstName.isEmpty()) ? lastName : firstName);
        } else {
            binding.groupCreatorValue.setText((lastName == null || lastName.isEmpty()) ? firstName : lastName);
        }
    }

    public final void onNameRowClick(View v) {
        presenter.loadProfile();
    }

    @Override
    public void showAvatar(long gid, boolean reload) {
        if (reload) {
            avatar.AvatarLoader2.getInstance().removeAvatar(gid);
        }
        avatar.AvatarLoader2.getInstance().loadGroup(binding.headerContainer.avatar, gid, true, ImageSize.USER_PROFILE);
    }

    @Override
    public void showMembers(@NonNull ArrayList<Contact2> list) {
        if (list.size() > 50) {
            ViewGroup.LayoutParams params = binding.participantsList.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    200,
                    getResources().getDisplayMetrics());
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

        adapter.replaceAll(list);
    }

    @Override
    public void refreshContact(long gid) {
        adapter.refreshContact(gid, true);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        dismissPopupMenu();
    }

    @Override
    public void onMbnSelected(@NonNull ContactNumber mbn) {
        presenter.onLinkChanged(mbn);
    }

    @Override
    public void onUnassigned() {
        presenter.onLinkChanged(null);
    }
}
