package com.dravenex.secureline.ui.view.dravenex.gui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.ThreadManager;
import avatar.AvatarLoader2;
import app.bridge.ContactCallbackHandler;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.client.VoiceManager;
import app.contact3.MemberRecord;
import app.model4.ProfileResponse;
import app.conversation.ConversationListResponse;
import app.data2.CallsRepository;
import app.data2.ContactRepository;
import app.data2.MessageRepository2;
import app.data2.SecureDataStore;
import app.ui.binding.DashboardBinding;
import app.ui.binding.QuickLinksPopupWindowBinding;
import app.device.DeviceUtils;
import dialogs.ConfirmDialog2;
import dialogs.WarningDialog2;
import app.model2.Domain;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.group.data.GroupList;
import app.contacts.ImageSize;
import app.log.LogHelper;
import app.model.ApiResult;
import app.contact3.MemberInfo;
import app.model.MemberPresence;
import app.navigation.IntentFactory;
import app.dashboard.popup.DashboardCallPopupDialog;
import app.dashboard.popup.DashboardContactPopupDialog;
import app.dashboard.popup.DashboardGroupPopupDialog;
import app.dashboard.popup.DashboardMessagePopupDialog;
import app.build.PrefsStore;
import app.presence.PresenceStatus;
import app.model4.ProfilePicture;
import app.request.ChangePresenceStatusRequest;
import app.service.MemberService;
import app.notify.SyncManager;
import toast.ToastHelper;
import app.image.BadgeCounter;
import app.image.NetComMigration;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.image.UserSettings;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.BaseMainActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import java.util.List;

/**
 * Dashboard Activity.
 */
public class CTDashboardActivity extends BaseMainActivity implements UiEventHandler {

	public static final int VCARD_PERMISSION_REQUEST_CODE = 10001;
	public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 10002;
	public static final int BT_CONNECT_PERMISSION_REQUEST_CODE = 10003;

	/**
	 * Set only by showOverflowMenu and cleared by dismissPopup.
	 */
	@Nullable
	public PopupWindow popupWindow;
	/**
	 * Holds the index passed to showPresenceStatus.
	 */
	public int presenceStatus;
	public long lastSeenTime;

	@NonNull
	public DashboardBinding binding;
	/**
	 * Starts true so the first resume fills every badge; events that arrive while paused set it
	 * again.
	 */
	public boolean needsRefresh = true;
	public boolean historySyncing = false;

	public boolean groupsLoaded = false;
	/**
	 * Both start enabled and are recalculated once the asynchronous checks finish; the overflow
	 * popup reads them too.
	 */
	public boolean groupsEnabled = true;
	public boolean callsEnabled = true;


	private void onUserReady(long userId) {
	}

	private void resetCallState() {
	}

	/**
	 * Each action is bound on both the left and right button sets, because applyTheme shows only
	 * one set at a time and either may be the visible one.
	 */
	private void bindClickListeners() {
		binding.groupBtnRight.setOnClickListener(view -> openGroups());
		binding.groupBtnLeft.setOnClickListener(view -> openGroups());
		binding.messageBtnRight.setOnClickListener(view -> openMessages());
		binding.messageBtnLeft.setOnClickListener(view -> openMessages());
		binding.phoneBtnRight.setOnClickListener(view -> openCalls());
		binding.phoneBtnLeft.setOnClickListener(view -> openCalls());
		binding.contactsBtnRight.setOnClickListener(view -> openContacts());
		binding.contactsBtnLeft.setOnClickListener(view -> openContacts());
		binding.settingsBtnRight.setOnClickListener(view -> openSettings());
		binding.settingsBtnLeft.setOnClickListener(view -> openSettings());
		binding.presenceStatus.setOnClickListener(view -> openVoicemail());
		binding.userAvatar.setOnClickListener(this::openSelfProfile);
		binding.switchDomainButton.setOnClickListener(view -> openConversations());
		binding.buttonPlus.setOnClickListener(this::showOverflowMenu);
	}

	public final void openVoicemail() {
		Intent intent = IntentFactory.newAvailableIntent(this);
		startActivity(intent);
	}

	public final void openConversations() {
		startActivity(IntentFactory.newChangeOrgUnitIntent(this));
	}

	/**
	 * Returning true consumes the long press, so the tap listener does not also run when the
	 * finger lifts, after the popup is shown.
	 */
	public final void bindLongClickListeners() {
		binding.groupBtnRight.setOnLongClickListener(view -> { showGroupPopup(); return true; });
		binding.groupBtnLeft.setOnLongClickListener(view -> { showGroupPopup(); return true; });
		binding.messageBtnRight.setOnLongClickListener(view -> { showMessagePopup(); return true; });
		binding.messageBtnLeft.setOnLongClickListener(view -> { showMessagePopup(); return true; });
		binding.phoneBtnRight.setOnLongClickListener(view -> { showCallPopup(); return true; });
		binding.phoneBtnLeft.setOnLongClickListener(view -> { showCallPopup(); return true; });
		binding.contactsBtnRight.setOnLongClickListener(view -> { showContactPopup(); return true; });
		binding.contactsBtnLeft.setOnLongClickListener(view -> { showContactPopup(); return true; });
	}

	@MainThread
	private void onHistorySyncBegin(@Nullable Object data) {
		// Handlers are queued to the main thread and may run after finish() has begun, so they
		// drop the event rather than update views of a closing screen.
		if (isFinishing()) return;
		UiHelper.historySyncing = true;
	}

	/**
	 * Refreshes unread badges, or marks them for refresh when not resumed.
	 */
	@MainThread
	private void onConversationRemoved(@Nullable Object data) {
		if (isFinishing()) return;
		if (resumed) {
			updateUnreadBadges();
		} else {
			// The flag is consumed in onMAMResume, which then refreshes all badges at once.
			needsRefresh = true;
		}
	}

	@MainThread
	public final void onSyncComplete(@Nullable Object data) {
		if (isFinishing()) return;
		updateCallBanner();
	}

	@MainThread
	public final void onSyncMessagesStarted(@Nullable Object data) {
		if (isFinishing()) return;
		ToastHelper.showMessage(R.string.syncingMessages, 0);
	}

	@MainThread
	private void onContactListSynced(@Nullable Object data) {
		// Only a Long payload is accepted. A value of zero or less shows the no-contacts message;
		// a positive value shows the success message only when sync toasts are on and it equals
		// PrefsStore.getSyncStateTime.
		if (isFinishing() || !(data instanceof Long)) return;
		long timestamp = (Long) data;
		if (timestamp <= 0) {
			ToastHelper.showMessage(R.string.noContactsFound, 1);
		} else if (UiHelper.showSyncToasts && timestamp == PrefsStore.getSyncStateTime(this)) {
			ToastHelper.showMessage(R.string.contactsLoadedSuccessfully, 0);
		}
	}

	@MainThread
	private void onContactListUpdated(@Nullable Object data) {
		if (isFinishing() || !(data instanceof ContactCallbackHandler.ContactListUpdate)) return;
		ContactCallbackHandler.ContactListUpdate update = (ContactCallbackHandler.ContactListUpdate) data;
		long currentMemberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
		// Only updates for the current member with a non-empty member list count. Groups are
		// re-checked when they are currently disabled, since they may now be enabled, or when the
		// update contains a favorite member.
		if (update.memberId == currentMemberId && !update.changes.isEmpty()) {
			if (!groupsEnabled) {
				refreshGroupsEnabled();
			} else if (update.hasFavoriteMember()) {
				refreshGroupsEnabled();
			}
		}
	}

	@MainThread
	public final void onContactSyncFailure(@Nullable Object data) {
		if (isFinishing()) return;
		ToastHelper.showMessage(R.string.error_loading_contacts, 1);
	}

	@MainThread
	public final void onMemberStatusUpdated(@Nullable Object data) {
		if (isFinishing() || !(data instanceof MemberPresence)) return;
		final MemberPresence member = (MemberPresence) data;
		// Presence updates for other members are ignored; the stored value is kept so later
		// redraws use it.
		if (member.getMemberId() == PrefsStore.getSyncStateTime(this)) {
			presenceStatus = member.getPresenceStatus();
			showPresenceStatus(presenceStatus);
		}
	}

	@MainThread
	public final void onLogoUpdate(@Nullable Object data) {
		if (isFinishing()) return;
		if (data instanceof Long) {
			Long timestamp = (Long) data;
			long userId = PrefsStore.getSyncStateTime(getApplicationContext());
			if (timestamp == userId) {
				loadUserStatus(timestamp);
			}
		}
	}

	@MainThread
	private void onProfileAvatarUpdate(@Nullable Object data) {
		if (isFinishing() || !(data instanceof ProfilePicture)) return;
		ProfilePicture profilePicture = (ProfilePicture) data;
		long userId = PrefsStore.getSyncStateTime(getApplicationContext());
		if (profilePicture.getPictureId() == userId) {
			loadUserProfileAvatar(profilePicture.getPictureId());
		}
	}

	@MainThread
	private void onProfileDetailsReceived(@Nullable Object data) {
		if (isFinishing() || !(data instanceof ProfileResponse)) return;
		ProfileResponse details = (ProfileResponse) data;
		if (details.getUserId() == PrefsStore.getSyncStateTime(CTAppExtension.getAppContext())) {
			binding.subDomain.setText(details.getProfile().organizationName);
		}
	}

	@MainThread
	private void onCoreVoiceStatusUpdated(@Nullable Object data) {
		// updateCallState both redraws the phone buttons and reports whether calls are available;
		// resetCallState runs only when they are.
		if (!isFinishing() && updateCallState()) {
			resetCallState();
		}
	}

	@MainThread
	private void onPresenceStatusChanged(@Nullable Object data) {
		if (isFinishing() || !(data instanceof ChangePresenceStatusRequest)) return;
		ChangePresenceStatusRequest request = (ChangePresenceStatusRequest) data;
		if (request.getMemberId() == PrefsStore.getSyncStateTime(getApplicationContext())) {
			// This path passes the enum ordinal, so it depends on
			// PresenceStatus.Companion.fromIndex mapping ordinals back to the same constants.
			showPresenceStatus(request.getPresenceStatus().ordinal());
		}
	}

	/**
	 * Unlike updateCallState, this checks only hasCall and not whether the voice engine is
	 * started. Disabled buttons get null listeners, so taps and long presses do nothing.
	 */
	private void updateCallButtons() {
		callsEnabled = VoiceManager.getInstance().hasCall(PrefsStore.getSyncStateTime(this));
		binding.phoneBtnLeft.setIconResource(callsEnabled ? R.drawable.round_icon_phone : R.drawable.round_gray_icon_phone);
		binding.phoneBtnRight.setIconResource(callsEnabled ? R.drawable.round_icon_phone : R.drawable.round_gray_icon_phone);
		binding.phoneBtnLeft.setOnClickListener(callsEnabled ? view -> openCalls() : null);
		binding.phoneBtnRight.setOnClickListener(callsEnabled ? view -> openCalls() : null);
		binding.phoneBtnLeft.setOnLongClickListener(callsEnabled ? view -> { showCallPopup(); return true; } : null);
		binding.phoneBtnRight.setOnLongClickListener(callsEnabled ? view -> { showCallPopup(); return true; } : null);
	}

	/**
	 * Returns true only when the voice engine is started and a call exists for the current member;
	 * otherwise both phone buttons are greyed and their listeners cleared.
	 */
	public final boolean updateCallState() {
		if (!VoiceManager.getInstance().isEngineStarted() || !VoiceManager.getInstance().hasCall(PrefsStore.getSyncStateTime(this))) {
			binding.phoneBtnLeft.setIconResource(R.drawable.round_gray_icon_phone);
			binding.phoneBtnRight.setIconResource(R.drawable.round_gray_icon_phone);
			binding.phoneBtnLeft.setOnClickListener(null);
			binding.phoneBtnRight.setOnClickListener(null);
			binding.phoneBtnLeft.setOnLongClickListener(null);
			binding.phoneBtnRight.setOnLongClickListener(null);
			return false;
		}
		binding.phoneBtnLeft.setIconResource(R.drawable.round_icon_phone);
		binding.phoneBtnRight.setIconResource(R.drawable.round_icon_phone);
		binding.phoneBtnLeft.setOnClickListener(view -> openCalls());
		binding.phoneBtnRight.setOnClickListener(view -> openCalls());
		binding.phoneBtnLeft.setOnLongClickListener(view -> { showCallPopup(); return true; });
		binding.phoneBtnRight.setOnLongClickListener(view -> { showCallPopup(); return true; });
		return true;
	}

	/**
	 * The lookup is asynchronous; applyGroupsEnabled applies the result, possibly after this
	 * activity has begun finishing.
	 */
	private void refreshGroupsEnabled() {
		long userId = PrefsStore.getSyncStateTime(this);
		ContactRepository.getInstance().hasNameAsync(
				userId,
				result -> applyGroupsEnabled(result)
		);
	}

	public final void applyGroupsEnabled(Boolean hasGroupName) {
		if (isFinishing()) return;
		// A null result counts as disabled, the same as false.
		groupsEnabled = Boolean.TRUE.equals(hasGroupName);
		binding.groupBtnLeft.setIconResource(groupsEnabled ? R.drawable.round_icon_group : R.drawable.round_gray_icon_group);
		binding.groupBtnRight.setIconResource(groupsEnabled ? R.drawable.round_icon_group : R.drawable.round_gray_icon_group);
		binding.groupBtnLeft.setOnClickListener(groupsEnabled ? view -> openGroups() : null);
		binding.groupBtnRight.setOnClickListener(groupsEnabled ? view -> openGroups() : null);
		binding.groupBtnLeft.setOnLongClickListener(groupsEnabled ? view -> { showGroupPopup(); return true; } : null);
		binding.groupBtnRight.setOnLongClickListener(groupsEnabled ? view -> { showGroupPopup(); return true; } : null);
	}


	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);

		// When this returns false, creation stops before the layout is inflated and before any
		// listener is registered.
		if (!redirectToLauncherIfNeeded()) {
			return;
		}
		setBackgroundRequested(true);

		// The binding must exist before the click bindings and everything below, since all of them
		// read its views.
		binding = DashboardBinding.inflate(getLayoutInflater(), null, false);
		setContentView(binding.getRoot());

		applySystemBarColors();
		bindClickListeners();
		bindLongClickListeners();

		// Same check as in onStart and onMAMResume; on this path no event listener is registered
		// and no data is loaded.
		if (UiHelper.isListenerSet()) {
			openHomeOrLauncher();
			return;
		}

		long currMemberId = PrefsStore.getSyncStateTime(getApplicationContext());

		AvatarLoader2.getInstance().loadContact(binding.userAvatar, currMemberId, true, ImageSize.USER_PROFILE);
		AvatarLoader2.getInstance().setAvatarId(binding.companyLogo, currMemberId);

		loadContactsAndCounts(currMemberId);
		registerEventListeners();
		registerEvents();

		refreshGroupsEnabled();
		updateCallButtons();


		applyTheme(UserSettings.getDashboardMenuOrientation(this));
		updateCallBanner();
		observeVisibility();

		// On a supported version the notification permission is requested when missing; its result
		// continues in onRequestPermissionsResult, which may go on to request Bluetooth. On an
		// unsupported version the unsupported screen is started, but creation still runs the steps
		// below.
		if (PrefsStore.isCurrentAppVersionSupported(CTAppExtension.getAppContext())) {
			ensureRegistered();
			boolean hasNotifPerm = PermissionsManager.hasNotificationPermissions(this);
			if (hasNotifPerm) {
				checkPlayServicesAvailable();
			} else {
				PermissionsManager.requestNotificationPermissions(this, NOTIFICATION_PERMISSION_REQUEST_CODE);
			}
			initAppUpdate();
			requestUpgrade(false);
		} else {
			startActivity(IntentFactory.newUnsupportedAppVersionIntent(CTAppExtension.instance));
		}
		SyncManager.getInstance().checkAppVersion();
		onUserReady(currMemberId);

		// Clearing the flag keeps this step from running again on later launches.
		if (PrefsStore.isAppUpgradedFeaturesOverviewRequired(this)) {
			PrefsStore.setCurrentAppVersionCode(getApplicationContext(), 127);
			PrefsStore.setAppUpgradedFeaturesOverviewRequired(getApplicationContext(), false);
		}
		startUpdateFlow();
		// A required migration runs with false; otherwise, while NetComMigration.migrated is still
		// false, it runs with true.
		if (PrefsStore.isMigrationNetComRequired(this)) {
			NetComMigration.migrate(this, false, "Dashboard.onCreate");
		} else if (!NetComMigration.migrated) {
			NetComMigration.migrate(this, true, "Dashboard.onCreate.force");
		}
	}

	/**
	 * Both requests are asynchronous; results arrive in onPresenceLoaded and onGroupListLoaded.
	 */
	public final void loadContactsAndCounts(long currMemberId) {
		SecureDataStore.getInstance().requestAccountAsync(currMemberId, this::onPresenceLoaded);
		SecureDataStore.getInstance().requestEntriesAsync(this::onGroupListLoaded);
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
		unregisterEventListeners();
		resumeUpdate();
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
		// The overflow popup is tied to this window, so it is closed whenever the screen leaves
		// the foreground.
		dismissPopup();
	}

	@Override
	public void onMAMResume() {
		super.onMAMResume();

		if (UiHelper.isListenerSet()) {
			openHomeOrLauncher();
			return;
		}

		// Badge work skipped while paused is done here once, then the flag is cleared until the
		// next missed event.
		if (!UiHelper.listenerSet && needsRefresh) {
			updateUnreadBadges();
			refreshBadgeCounts();
			updateBadgeCounts();
			needsRefresh = false;
		}

		// On every resume a stored status of LastSeenAt or Offline is switched back to Available
		// for the current member.
		SecureDataStore.getInstance().requestGroupAsync(PrefsStore.getSyncStateTime(this), CTDashboardActivity::resetPresenceIfOffline);

		binding.appVersionText.setText(getString(R.string.dashboardAppVersion, DeviceUtils.getApplicationVersion(this)));
		updateCallState();
		checkAppVersion2();
	}

	/**
	 * A version marked unsupported since creation opens the unsupported screen, unless that screen
	 * is already showing.
	 */
	public final void checkAppVersion2() {
		if (!PrefsStore.isCurrentAppVersionSupported(CTAppExtension.getAppContext())
				&& !com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTUnsupportedAppVersionActivity.isVisible()) {
			startActivity(IntentFactory.newUnsupportedAppVersionIntent(this));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An interrupted permission dialog delivers empty arrays, which is treated as a
		// cancellation with no follow-up.
		if (permissions.length == 0) {
			DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
			return;
		}

		// A single denied permission marks the whole request as not granted.
		boolean allGranted = true;
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				allGranted = false;
				break;
			}
		}

		switch (requestCode) {
			case NOTIFICATION_PERMISSION_REQUEST_CODE: {
				if (!allGranted) {
					UiHelper.showDialog(this, ConfirmDialog2.TAG,
							WarningDialog2.createInstance(this, R.string.permissionNotificationsRequired, WarningDialog2.WarningTarget.NOTIF_SETTINGS, NOTIFICATION_PERMISSION_REQUEST_CODE));
					break;
				}

				// While any call permission is still missing, the voice service is started and the
				// Bluetooth request is skipped; otherwise Bluetooth permission is requested if
				// absent.
				if (!PermissionsManager.getMissingCallPermissions(this).isEmpty()) {
					LogHelper.debugCategorized(TAG, null, "MainApp Starting voice after Notification permission is granted on Dashboard and Voice Permissions are not granted");
					startVoiceService("Dashboard PermResp");
					break;
				}

				if (!PermissionsManager.hasBluetoothPermissions(this)) {
					PermissionsManager.requestBluetoothPermissions(this, BT_CONNECT_PERMISSION_REQUEST_CODE);
					break;
				}
				break;
			}

			case VCARD_PERMISSION_REQUEST_CODE: {
				if (!allGranted) {
					UiHelper.showDialog(this, ConfirmDialog2.TAG,
							WarningDialog2.newInstanceWithRequestCode(this, R.string.vcardImportContactsPermissionRequired, VCARD_PERMISSION_REQUEST_CODE));
					break;
				}
				break;
			}

			case BT_CONNECT_PERMISSION_REQUEST_CODE: {
				if (!allGranted) {
					UiHelper.showDialog(this, ConfirmDialog2.TAG,
							WarningDialog2.createInstance(this,
									R.string.btConnectPermissionsDeniedToast, WarningDialog2.WarningTarget.NOTIF_SETTINGS, NOTIFICATION_PERMISSION_REQUEST_CODE));
					break;
				}
				break;
			}

			default:
				break;
		}
	}



	/**
	 * An unmatched status leaves text and icon unchanged, but the content description is still
	 * rebuilt from whatever text is shown.
	 */
	public final void showPresenceStatus(int index) {
		switch (PresenceStatus.Companion.fromIndex(index)) {
			case Busy:
				binding.statusText.setText(R.string.textBusy);
				binding.statusIcon.setImageDrawable(getDrawable(R.drawable.do_not_disturb));
				break;

			case Available:
				binding.statusText.setText(R.string.textAvailable);
				binding.statusIcon.setImageDrawable(getDrawable(R.drawable.available));
				break;

			case LastSeenAt:
				// lastSeenTime must be set before this method is called, as onPresenceLoaded does.
				String lastSeen = getString(R.string.textLastSeen) + " " + TimeFormatter.formatRelative(this, lastSeenTime, 1);
				binding.statusText.setText(lastSeen);
				binding.statusIcon.setImageDrawable(getDrawable(R.drawable.away));
				break;

			case Offline:
				binding.statusText.setText(R.string.textOffline);
				binding.statusIcon.setImageDrawable(getDrawable(R.drawable.offline));
				break;

			default:
				break;
		}
		binding.statusText.setContentDescription(getString(R.string.currentPresenceStatusParam, binding.statusText.getText()));
	}

	/**
	 * fromIndex maps 0 to RIGHT and 1 to LEFT; any other value, such as -1 or 5, falls back to
	 * RIGHT. Reordering the constants changes what stored index values mean.
	 */
	public enum IndicatorSide {
		RIGHT, LEFT;

		@NonNull
		public static IndicatorSide fromIndex(int index) {
			if (index >= 0 && index < values().length) {
				return values()[index];
			}
			return RIGHT;
		}
	}


	public final void onPresenceLoaded(MemberRecord result) {
		// A null record leaves the name, organization and status as they were.
		if (result == null) {
			return;
		}
		binding.userName.setText(result.getFirstName());
		binding.subDomain.setText(result.getOrganization());
		binding.subDomain.setContentDescription(getString(R.string.orgUnitContentDescription, result.getOrganization())); // Set content description for accessibility
		presenceStatus = result.getPresenceStatus();
		// Assigned before showPresenceStatus because the LastSeenAt text reads this field.
		lastSeenTime = result.getLastSeen();
		showPresenceStatus(presenceStatus);
	}

	@MainThread
	public final void onMenuOrientationChanged(@Nullable Object data) {
		if (isFinishing() || !(data instanceof Integer)) return;
		applyTheme(IndicatorSide.fromIndex((Integer) data));
	}

	/**
	 * Shows the button layout of the given side and hides the other one.
	 */
	public final void applyTheme(IndicatorSide side) {
		// INVISIBLE keeps the hidden side's space in the layout. showBadge and showMessageBadge
		// write only to the side that is visible at that moment.
		switch (side) {
			case RIGHT:
				binding.iconsContainerRight.setVisibility(View.VISIBLE);
				binding.iconsContainerLeft.setVisibility(View.INVISIBLE);
				return;
			case LEFT:
				binding.iconsContainerLeft.setVisibility(View.VISIBLE);
				binding.iconsContainerRight.setVisibility(View.INVISIBLE);
				return;
			default:
				return;
		}
	}

	public final void requestUnreadRefresh() {
		refreshBadgeCounts();
	}


	@MainThread
	public final void onUserDetailsReceived(@Nullable Object data) {
		if (isFinishing() || !(data instanceof MemberInfo)) return;
		MemberInfo info = (MemberInfo) data;
		// A null address list leaves the button as it is; more than one address shows it.
		if (info.getContactAddresses() != null) {
			binding.switchDomainButton.setVisibility(info.getContactAddresses().size() > 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Loads the user's avatar.
	 * @param currMemberId current user Id.
	 */
	public final void loadUserProfileAvatar(long currMemberId) {
		// Show user avatar
		AvatarLoader2.getInstance().loadContact(binding.userAvatar, currMemberId, true, ImageSize.USER_PROFILE);
	}

	public final void loadUserStatus(long companyLogoId) {
		// Show company logo
		AvatarLoader2.getInstance().setAvatarId(binding.companyLogo, companyLogoId);
	}

	/**
	 * The second argument of newMainIntent selects the screen used by these methods: 0 groups, 1
	 * messages, 2 calls, 3 contacts, 4 settings.
	 */
	public final void openContacts() {
		Intent intent = IntentFactory.newMainIntent(this, 3, 0L);
		startActivity(intent);
	}

	public final void openCalls() {
		Intent intent = IntentFactory.newMainIntent(this, 2, 0L);
		startActivity(intent);
	}

	public final void openMessages() {
		Intent intent = IntentFactory.newMainIntent(this, 1, 0L);
		startActivity(intent);
	}

	public final void openGroups() {
		Intent intent = IntentFactory.newMainIntent(this, 0, 0L);
		startActivity(intent);
	}

	public final void openSettings() {
		Intent intent = IntentFactory.newMainIntent(this, 4, 0L);
		startActivity(intent);
	}

	public final void openSelfProfile(View view) {
		long currMemberId = PrefsStore.getSyncStateTime(getApplicationContext());
		// The current member is passed as both profile arguments.
		startActivity(IntentFactory.newProfileIntent(this, currMemberId, currMemberId, true));
	}

	public final void openProfileOptions(View view) {
		startActivity(IntentFactory.newContactsGroupIntent(this));
	}

	public final void openDialer() {
		startActivity(IntentFactory.newNewMessageWithTextIntent(this, null));
	}

	public final void onGroupListLoaded(List result) {
		if (isFinishing()) return;
		// A null list, or one with fewer than two entries, hides the switch button.
		binding.switchDomainButton.setVisibility(result != null && result.size() > 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Main Event Router for all received events
	 *
	 * @param name event name
	 */
	@Override
	public void onUiEvent(String name, Object data) {
		// Each handler is marked @MainThread, so the bus callback only dispatches through
		// runOnMainThreadWith and never touches views itself. A name handled here is received only
		// if registerEventListeners also adds it.
		super.onUiEvent(name, data);
		switch (name) {
			case "EVENT_GROUP_LIST_RECEIVED":
				runOnMainThreadWith(this::onGroupListReceived, data);
				break;

			case "EVENT_SYNC_MESSAGES":
				runOnMainThreadWith(this::onSyncMessagesStarted, data);
				break;

			case "EVENT_CORE_VOICE_STATUS_UPDATED":
				runOnMainThreadWith(this::onCoreVoiceStatusUpdated, data);
				break;

			case "EVENT_PRESENCE_STATUS_CHANGED":
				runOnMainThreadWith(this::onPresenceStatusChanged, data);
				break;

			case "EVENT_CONTACT_LIST_SYNCED":
				runOnMainThreadWith(this::onContactListSynced, data);
				break;

			case "EVENT_MEMBER_ID_SWITCHED":
				runOnMainThreadWith(this::onMemberIdSwitched, data);
				break;

			case "EVENT_SYNC_HISTORY_BEGIN":
				runOnMainThreadWith(this::onHistorySyncBegin, data);
				break;

			// Missed calls and voicemail counts feed the same phone badge, so both events share
			// one handler.
			case "EVENT_MISSED_CALLS_COUNT_UPDATED":
			case "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED":
				runOnMainThreadWith(this::onMissedCallsUpdated, data);
				break;

			case "EVENT_INITIATE_LOGOUT":
				runOnMainThreadWith(this::onInitiateLogout, data);
				break;

			case "EVENT_MEMBER_STATUS_UPDATED":
				runOnMainThreadWith(this::onMemberStatusUpdated, data);
				break;

			case "EVENT_PROFILE_DETAILS_RECEIVED":
				runOnMainThreadWith(this::onProfileDetailsReceived, data);
				break;

			case "EVENT_UPDATE_LOGO":
				runOnMainThreadWith(this::onLogoUpdate, data);
				break;

			case "EVENT_CONVERSATION_LIST_RECEIVED":
				runOnMainThreadWith(this::onConversationListReceived, data);
				break;

			case "EVENT_CONTACT_LIST_SYNC_FAILURE":
				runOnMainThreadWith(this::onContactSyncFailure, data);
				break;

			// A removed conversation refreshes both the message badge and the unread banner, so
			// both handlers are queued.
			case "EVENT_CONVERSATION_REMOVED":
				runOnMainThreadWith(this::onConversationRemoved, data);
				runOnMainThreadWith(this::onConversationRemovedAlt, data);
				break;

			case "EVENT_PROFILE_GET_USER_DETAILS":
				runOnMainThreadWith(this::onUserDetailsReceived, data);
				break;

			// This event refreshes only the message badge; the matching NOT_CURR_MEMBER event
			// below refreshes only the banner.
			case "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER":
				runOnMainThreadWith(this::onConversationRemoved, data);
				break;

			case "EVENT_DASHBOARD_OPEN_AVAILABLE_SCREEN":
				runOnMainThreadWith(this::onOpenAvailableScreen, data);
				break;

			case "EVENT_PROFILE_AVATAR_UPDATE":
				runOnMainThreadWith(this::onProfileAvatarUpdate, data);
				break;

			case "EVENT_DASHBOARD_MENU_ORIENTATION_CHANGED":
				runOnMainThreadWith(this::onMenuOrientationChanged, data);
				break;

			case "EVENT_CONTACT_LIST_UPDATED":
				runOnMainThreadWith(this::onContactListUpdated, data);
				break;

			case "EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER":
				runOnMainThreadWith(this::onConversationRemovedAlt, data);
				break;

			default:
				break;
		}
	}

	@MainThread
	public final void onOpenAvailableScreen(@Nullable Object data) {
		if (isFinishing()) return;
		openVoicemail();
	}

	/**
	 * Reloads the dashboard after the current member ID is switched.
	 */
	@MainThread
	private void onMemberIdSwitched(@Nullable Object data) {
		if (isFinishing()) return;
		// Payloads other than Domain are ignored; otherwise every part of the dashboard is
		// reloaded for the new current member.
		if (!(data instanceof Domain)) {
			return;
		}

		long currMemberId = PrefsStore.getSyncStateTime(getApplicationContext());

		loadContactsAndCounts(currMemberId);
		// Show user avatar
		loadUserProfileAvatar(currMemberId);

		loadUserStatus(currMemberId);

		updateUnreadBadges();

		refreshBadgeCounts();

		updateBadgeCounts();

		refreshGroupsEnabled();
		updateCallButtons();

		applyBackground(currMemberId);
	}

	@MainThread
	public final void onInitiateLogout(@Nullable Object data) {
		if (isFinishing()) return;
		setSyncInProgress(false);
		// data is cast without a type check; null passes through, while any other type throws.
		startActivity(IntentFactory.newLogoutIntent(this, (ApiResult) data));
	}

	/**
	 * Display count of unread messages
	 */
	public final void updateUnreadBadges() {
		long currMemberId = PrefsStore.getSyncStateTime(this);
		MessageRepository2.getInstance().fetchUnreadCountAsync(currMemberId, this::showMessageBadge);
	}

	public final void showMessageBadge(Integer unreadCount) {
		// A null count leaves both badges unchanged. Only a visible button is updated, so the
		// hidden side keeps its earlier value.
		if (unreadCount != null) {
			if (binding.messageBtnRight.getVisibility() == View.VISIBLE) {
				binding.messageBtnRight.setBadgeValue(unreadCount);
			}
			if (binding.messageBtnLeft.getVisibility() == View.VISIBLE) {
				binding.messageBtnLeft.setBadgeValue(unreadCount);
			}
		}
	}

	/**
	 * Notifies about the received conversation list and refreshes the badges of the current member.
	 *
	 * @param data
	 */
	@MainThread
	public final void onConversationListReceived(@Nullable Object data) {
		if ((isFinishing())) {
			return;
		}
		if (data instanceof ConversationListResponse) {
			long currentMemberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
			// The success toast is shown only when UiHelper.historySyncing is false; during
			// history sync only a log entry is written.
			if (!UiHelper.historySyncing) {
				ToastHelper.showMessage(R.string.conversationsLoadedSuccessfully, 0);
			}
			else {
				LogHelper.debugCategorized(TAG, null, "Conversations refreshed");
			}
			// Badges are refreshed only when the response's timestamp equals
			// PrefsStore.getSyncStateTime.
			if (((ConversationListResponse) data).getTimestampLong() == currentMemberId) {
				updateUnreadBadges();

				refreshBadgeCounts();
			}
		}
	}

	@MainThread
	public final void onConversationRemovedAlt(@Nullable Object data) {
		if (isFinishing()) return;
		// While paused, the banner refresh is deferred to onMAMResume through needsRefresh.
		if (resumed) {
			refreshBadgeCounts();
		} else {
			needsRefresh = true;
		}
	}

	@Override
	@Nullable
	public View getFooterView() {
		return null;
	}

	@Override
	@NonNull
	public View getOverlayView() {
		return binding.initialSyncProgressContainer;
	}

	/**
	 * This is static so the resume callback holds no reference to the activity; the member is read
	 * again from the application context.
	 */
	public static void resetPresenceIfOffline(PresenceStatus status) {
		if (status == null) return;
		LogHelper.debugCategorized(TAG, null, "onResume: Presence Status=" + status.name());
		if (status.equals(PresenceStatus.LastSeenAt) || status.equals(PresenceStatus.Offline)) {
			ChangePresenceStatusRequest changePresenceStatusRequest = new ChangePresenceStatusRequest();
			changePresenceStatusRequest.memberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
			changePresenceStatusRequest.statusMessage = "";
			changePresenceStatusRequest.presenceStatus = app.contact3.PresenceStatus.Available;
			MemberService.getInstance().scheduleChangePresenceStatus(changePresenceStatusRequest);
		}
	}

	public final void refreshBadgeCounts() {
		// Heavy DB work async
		ThreadManager.getInstance().execute(() -> refreshUnreadBanner());
	}

	/**
	 * Worked numbers: historyCount 0 and voiceMailMessageCount 2 gives the asterisk badge.
	 * historyCount 3 and a device unread count of 2 gives a badge of 5. Both counts 0 gives a
	 * badge equal to the device unread count. The single-element arrays only carry the results
	 * into the posted lambda.
	 */
	public final void computeBadgeCounts(long currMemberId) {
		final boolean[] missedCalls = {false};
		final int[] unreadMessageCount = {0};

		int historyCount = CallsRepository.getInstance().getCountForPair(currMemberId, null);
		int voiceMailMessageCount = CallsRepository.getInstance().getCountForDevice(currMemberId);

		// The asterisk is used only when there is no history count but there is at least one
		// voicemail message; every other case shows a number.
		if (historyCount <= 0 && voiceMailMessageCount > 0) {
			missedCalls[0] = true;
		} else {
			unreadMessageCount[0] = historyCount + CallsRepository.getInstance().getUnreadCountForDevice(currMemberId);
		}

		// This method runs on a ThreadManager worker, so the views are touched only inside the
		// posted callback.
		ThreadManager.getInstance().postToMain(() -> showBadge(missedCalls[0], unreadMessageCount[0]));
	}

	private void updateBadgeCounts() {
		long currMemberId = PrefsStore.getSyncStateTime(this);
		updateBadgeCountsAsync(currMemberId);
	}

	private void updateBadgeCountsAsync(long currMemberId) {
		ThreadManager.getInstance().execute(() -> computeBadgeCounts(currMemberId));
	}

	public final void showBadge(final boolean isMissedCalls, final int unreadMessageCount) {
		if (isFinishing()) return;

		// The badge goes on whichever phone button is visible; the right one is chosen when it is
		// visible.
		BadgedImageView badgedImageView = binding.phoneBtnRight.getVisibility() == View.VISIBLE ? binding.phoneBtnRight : binding.phoneBtnLeft;
		if (isMissedCalls) {
			badgedImageView.showAsteriskBadge();
		} else {
			badgedImageView.setBadgeValue(unreadMessageCount);
		}
	}

	/**
	 * This runs on a background thread from refreshBadgeCounts and must not touch views; the
	 * result is posted to the main thread. The banner shows when any one of the four counts is
	 * above zero.
	 */
	public final void refreshUnreadBanner() {
		long currMemberId = PrefsStore.getSyncStateTime(this);

		final boolean hasUnread = BadgeCounter.countUnreadExcluding(currMemberId) > 0
				|| CallsRepository.getInstance().getUnreadCountExcluding(currMemberId) > 0
				|| CallsRepository.getInstance().getCountForPair(null, currMemberId) > 0
				|| CallsRepository.getInstance().getCountExcluding(currMemberId) > 0;

		ThreadManager.getInstance().postToMain(() -> showUnreadBanner(hasUnread));
	}

	public final void showUnreadBanner(boolean visible) {
		if (isFinishing()) return;
		binding.switchDomainBadgeTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@MainThread
	public final void onGroupListReceived(@Nullable Object data) {
		if (isFinishing() || !(data instanceof GroupList)) return;

		if (UiHelper.showSyncToasts) {
			ToastHelper.showMessage(R.string.groupsLoadedSuccessfully, 0);
		}
		refreshGroupsEnabled();
	}

	@MainThread
	public final void onMissedCallsUpdated(@Nullable Object data) {
		if (isFinishing()) {
			return;
		}

		updateBadgeCounts();
		refreshBadgeCounts();
	}

	private void dismissPopup() {
		// The reference is cleared only after a showing popup is dismissed; a popup that is not
		// showing is kept.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public final void showGroupPopup() {
		UiHelper.showDialog(this, "DashboardGroupPopupDialog", DashboardGroupPopupDialog.newInstance());
	}

	public final void showMessagePopup() {
		UiHelper.showDialog(this, "DashboardMessagePopupDialog", DashboardMessagePopupDialog.newInstance());
	}

	public final void showContactPopup() {
		UiHelper.showDialog(this, "DashboardContactPopupDialog", DashboardContactPopupDialog.newInstance());
	}

	public final void showCallPopup() {
		UiHelper.showDialog(this, "DashboardCallPopupDialog", DashboardCallPopupDialog.newInstance());
	}

	public final void showOverflowMenu(View view) {

		// Any previous popup is closed first, so at most one overflow popup is open.
		dismissPopup();

		QuickLinksPopupWindowBinding popBinding = QuickLinksPopupWindowBinding.inflate(getLayoutInflater(), null, false);

		popupWindow = new MAMPopupWindow(
				popBinding.rootView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		// A fully transparent background lets the card's own shape and shadow show.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setElevation(20.0F);

		// Bind icons and labels inside the custom layout
		popBinding.callContainer.icon.setImageResource(callsEnabled ? R.drawable.round_icon_phone : R.drawable.round_gray_icon_phone);
		popBinding.callContainer.optionText.setText(R.string.call);

		popBinding.messageContainer.icon.setImageResource(R.drawable.chat_gray_icon);
		popBinding.messageContainer.optionText.setText(R.string.message);

		popBinding.contactContainer.icon.setImageResource(R.drawable.round_icon_contact);
		popBinding.contactContainer.optionText.setText(R.string.contact);

		popBinding.groupContainer.icon.setImageResource(groupsEnabled ? R.drawable.round_icon_group : R.drawable.round_gray_icon_group);
		popBinding.groupContainer.optionText.setText(R.string.group);

		popBinding.settingsContainer.icon.setImageResource(R.drawable.round_icon_settings);
		popBinding.settingsContainer.optionText.setText(R.string.settings);

		// Handle click events
		if (callsEnabled) {
			popBinding.callContainer.getRoot().setOnClickListener(v -> { openCalls(); });
		}
		else{
			popBinding.callContainer.optionText.setTextColor(getColor(R.color.textInactiveColor));
		}

		popBinding.messageContainer.getRoot().setOnClickListener(v -> { openDialer(); });

		popBinding.contactContainer.getRoot().setOnClickListener(v -> { openContacts(); });

		if (groupsEnabled) {
			popBinding.groupContainer.getRoot().setOnClickListener(v -> { openProfileOptions(v); });
		}
		else{
			popBinding.groupContainer.optionText.setTextColor(getColor(R.color.textInactiveColor));
		}

		popBinding.settingsContainer.getRoot().setOnClickListener(v -> { openSettings(); });

		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Same redirect check as in creation; when it applies, sync and the voice service are not
		// started.
		if (UiHelper.isListenerSet()) {
			openHomeOrLauncher();
			return;
		}
		// Sync and the voice service are started on every start, not only on first creation.
		startSyncIfNeeded(TAG);
		startVoiceService("Dashboard");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@NonNull
	@Override
	public View getCallBannerView() {
		return binding.callInProgressBanner;
	}

	@Override
	public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
		super.onMAMActivityResult(requestCode, resultCode, data);
		// Results are passed on to the update flow started in onMAMCreate.
		onUpdateActivityResult(requestCode, resultCode, data);
	}

	public static final String TAG = "CTDashboardActivity";


	/**
	 * This list must match unregisterEventListeners and the cases in onUiEvent.
	 */
	public final void registerEventListeners() {
		EventBus.getInstance().addListener("EVENT_SYNC_MESSAGES", this);
		EventBus.getInstance().addListener("EVENT_SYNC_HISTORY_BEGIN", this);
		EventBus.getInstance().addListener("EVENT_CONTACT_LIST_SYNCED", this);
		EventBus.getInstance().addListener("EVENT_CONTACT_LIST_UPDATED", this);
		EventBus.getInstance().addListener("EVENT_CONVERSATION_LIST_RECEIVED", this);
		EventBus.getInstance().addListener("EVENT_MEMBER_ID_SWITCHED", this);

		EventBus.getInstance().addListener("EVENT_GROUP_LIST_RECEIVED", this);

		EventBus.getInstance().addListener("EVENT_PROFILE_AVATAR_UPDATE", this);
		EventBus.getInstance().addListener("EVENT_UPDATE_LOGO", this);
		EventBus.getInstance().addListener("EVENT_INITIATE_LOGOUT", this);
		EventBus.getInstance().addListener("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", this);
		EventBus.getInstance().addListener("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", this);
		EventBus.getInstance().addListener("EVENT_MEMBER_STATUS_UPDATED", this);
		EventBus.getInstance().addListener("EVENT_PRESENCE_STATUS_CHANGED", this);
		EventBus.getInstance().addListener("EVENT_MISSED_CALLS_COUNT_UPDATED", this);
		EventBus.getInstance().addListener("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", this);
		EventBus.getInstance().addListener("EVENT_CORE_VOICE_STATUS_UPDATED", this);
		EventBus.getInstance().addListener("EVENT_DASHBOARD_MENU_ORIENTATION_CHANGED", this);
		EventBus.getInstance().addListener("EVENT_DASHBOARD_OPEN_AVAILABLE_SCREEN", this);
		EventBus.getInstance().addListener("EVENT_PROFILE_DETAILS_RECEIVED", this);
		EventBus.getInstance().addListener("EVENT_CONVERSATION_REMOVED", this);
		EventBus.getInstance().addListener("EVENT_PROFILE_GET_USER_DETAILS", this);
	}

	public final void unregisterEventListeners() {
		EventBus.getInstance().removeListenerFor("EVENT_SYNC_MESSAGES", this);
		EventBus.getInstance().removeListenerFor("EVENT_SYNC_HISTORY_BEGIN", this);
		EventBus.getInstance().removeListenerFor("EVENT_CONTACT_LIST_SYNCED", this);
		EventBus.getInstance().removeListenerFor("EVENT_CONTACT_LIST_UPDATED", this);
		EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_LIST_RECEIVED", this);
		EventBus.getInstance().removeListenerFor("EVENT_MEMBER_ID_SWITCHED", this);
		EventBus.getInstance().removeListenerFor("EVENT_GROUP_LIST_RECEIVED", this);
		// Every name added in registerEventListeners must also be removed here, or the bus keeps a
		// reference to this finished activity.
		EventBus.getInstance().removeListenerFor("EVENT_PROFILE_AVATAR_UPDATE", this);
		EventBus.getInstance().removeListenerFor("EVENT_UPDATE_LOGO", this);
		EventBus.getInstance().removeListenerFor("EVENT_INITIATE_LOGOUT", this);
		EventBus.getInstance().removeListenerFor("EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER", this);
		EventBus.getInstance().removeListenerFor("EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER", this);
		EventBus.getInstance().removeListenerFor("EVENT_MEMBER_STATUS_UPDATED", this);
		EventBus.getInstance().removeListenerFor("EVENT_PRESENCE_STATUS_CHANGED", this);
		EventBus.getInstance().removeListenerFor("EVENT_MISSED_CALLS_COUNT_UPDATED", this);
		EventBus.getInstance().removeListenerFor("EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED", this);
		EventBus.getInstance().removeListenerFor("EVENT_CORE_VOICE_STATUS_UPDATED", this);
		EventBus.getInstance().removeListenerFor("EVENT_DASHBOARD_MENU_ORIENTATION_CHANGED", this);
		EventBus.getInstance().removeListenerFor("EVENT_DASHBOARD_OPEN_AVAILABLE_SCREEN", this);
		EventBus.getInstance().removeListenerFor("EVENT_PROFILE_DETAILS_RECEIVED", this);
		EventBus.getInstance().removeListenerFor("EVENT_CONVERSATION_REMOVED", this);
		EventBus.getInstance().removeListenerFor("EVENT_PROFILE_GET_USER_DETAILS", this);
	}




}
