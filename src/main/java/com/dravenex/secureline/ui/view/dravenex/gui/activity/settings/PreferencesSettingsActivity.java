/*
 * Runs the preferences screen: onMAMCreate inflates the binding, wires row clicks and fills each
 * value label from PrefsStore or UserSettings, then registers fragment-result listeners. Simple
 * rows toggle or write a setting and redraw their label at once. Theme and orientation open
 * dialogs whose results only trigger a re-read of the stored value, and the start screen uses a
 * popup menu held in popupWindow. The default-organisation row waits on an asynchronous account
 * lookup, and its click target switches between the member-switch dialog and a reset dialog
 * depending on whether a default account is found.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.CTDashboardActivity;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import app.model.MemberAccount;
import app.data2.SecureDataStore;
import app.ui.binding.DefaultScreenSelectionPopupMenuBinding;
import app.ui.binding.PreferencesSettingsBinding;
import app.contacts.AppTheme;
import app.contacts.StartScreen;
import app.build.PrefsStore;
import app.image.UiHelper;
import app.image.UserSettings;
import app.client.VoiceManager;

import dialogs.ActionDialog;
import dialogs.ChangeAppThemeDialog;
import dialogs.ChangeHomeScreenOrientationDialog;
import dialogs.MemberSwitchDialog;
import dialogs.WarningDialogFragment2.WarningType;

import java.util.List;

public class PreferencesSettingsActivity extends BaseActivity implements ActionDialog.ActionListener, MemberSwitchDialog
       .MemberSwitchListener {
    public PreferencesSettingsBinding binding;
    /**
     * Non-null only while a start-screen menu exists; clearPopup resets it on dismissal, and so
     * does dismissPopup.
     */
    @Nullable
    public PopupWindow popupWindow;

    private void setupClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.cameraAppForImages.setOnClickListener(this::onCameraImageClicked);
        binding.cameraAppForVideo.setOnClickListener(this::onCameraVideoClicked);
        binding.homeScreenOrientation.setOnClickListener(this::onOrientationClicked);
        binding.appTheme.setOnClickListener(this::onThemeClicked);
        binding.startScreen.setOnClickListener(this::onMoreClicked);

        // Labels are filled from stored values after the click wiring, so the screen shows the
        // current settings on first draw.
        setCameraLabel(binding.appForImage, PrefsStore.isUseCameraxImage(this));
        setCameraLabel(binding.appForVideo, PrefsStore.isUseCameraxVideo(this));
        updateTextSideLabel();
        updateThemeLabel();
        updateHomeLabel();

        // Asynchronous: the callback may arrive after the activity has started finishing, which
        // updateMembershipVisibility checks.
        SecureDataStore.getInstance().requestEntriesAsync(list -> updateMembershipVisibility(list));

        // setChecked runs before the listener is attached, so restoring the stored value does not
        // write it back through onSwitchChanged.
        binding.pushToTalkBtToggle.setChecked(UserSettings.getUseBtForPushToTalk(this));
        binding.pushToTalkBtToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
    }

    public final void clearPopup() {
        popupWindow = null;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Removing the dismiss listener first stops dismiss() from calling clearPopup; the
            // field is then nulled in every case, including when the popup was already hidden.
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void onDefaultAppClicked(View view) {
        UiHelper.showDialog(this, MemberSwitchDialog.TAG, MemberSwitchDialog.newInstance(PrefsStore.getSyncStateTime(this), true, false));
    }

    public final void onMoreClicked(View view) {
        showMoreMenu(binding.startScreenValue);
    }

    public final void onCameraImageClicked(View view) {
        // Flips the stored flag and redraws from the new value: a stored false becomes true, and
        // the label shows sl2AppCamera.
        boolean value = !PrefsStore.isUseCameraxImage(this);
        PrefsStore.setUseCameraxImage(this, value);
        setCameraLabel(binding.appForImage, value);
    }

    public final void onCameraVideoClicked(View view) {
        boolean value = !PrefsStore.isUseCameraxVideo(this);
        PrefsStore.setUseCameraxVideo(this, value);
        setCameraLabel(binding.appForVideo, value);
    }

    public final void onOrientationClicked(View view) {
        UiHelper.showDialog(this, "ChangeHomeScreenOrientationDialog", ChangeHomeScreenOrientationDialog.newInstance());
    }

    public final void onThemeClicked(View view) {
        UiHelper.showDialog(this, "ChangeAppThemeDialog", ChangeAppThemeDialog.newInstance());
    }

    public final void onResetMemberClicked(View v) {
        UiHelper.showDialog(this, ActionDialog.TAG, ActionDialog.newInstanceNoEntity(WarningType
                .RESET_DEFAULT_MEMBER_ID_FOR_INTENTS, false));
    }

    public final void setCameraLabel(SecureTextView view, boolean isUseCamerax) {
        int res = isUseCamerax ? R.string.sl2AppCamera : R.string.defaultAppCamera;
        view.setText(res);
    }

    public final void updateTextSideLabel() {
        CTDashboardActivity.IndicatorSide orientation = UserSettings.getDashboardMenuOrientation(this);
        // Only RIGHT shows textRight; any other value, null included, shows textLeft.
        binding.homeScreenOrientationValue.setText(orientation == CTDashboardActivity.IndicatorSide.RIGHT ? R.string.textRight : R.string.textLeft);

    }

    private void updateThemeLabel() {
        AppTheme theme = UserSettings.getAppTheme(this);
        // A switch on a null enum throws NullPointerException, so getAppTheme must return a value;
        // a value outside these three cases leaves the label unchanged.
        switch (theme) {
            case SYSTEM:
                binding.appThemeValue.setText(R.string.system);
                break;
            case LIGHT:
                binding.appThemeValue.setText(R.string.light);
                break;
            case DARK:
                binding.appThemeValue.setText(R.string.dark);
                break;
        }
    }

    public final void applyHomeScreen(@NonNull StartScreen startScreen) {
        // The popup is dismissed first, even when the choice equals the current screen and nothing
        // else happens.
        dismissPopup();
        StartScreen oldStartScreen = UserSettings.getStartScreen(this);
        if (oldStartScreen != startScreen) {
            UserSettings.setStartScreen(startScreen, this);
            updateHomeLabel();
            // Relaunches only when HOME is involved: MESSAGES to CALLS just saves and relabels,
            // while MESSAGES to HOME or HOME to CALLS also calls Launcher.launchStartScreen.
            boolean appRestartRequired = oldStartScreen == StartScreen.HOME || startScreen == StartScreen
                    .HOME;
            if (appRestartRequired) {
                Launcher.launchStartScreen(this, true);
            }
        }
    }

    public final void showMoreMenu(@NonNull View anchorView) {
        // This local binding belongs to the popup and shadows the activity's binding field for the
        // rest of the method.
        final DefaultScreenSelectionPopupMenuBinding binding = DefaultScreenSelectionPopupMenuBinding.inflate(getLayoutInflater(),
                null, false);
        // Any earlier popup is dismissed before the new one is created, so popupWindow holds at
        // most one.
        dismissPopup();
        popupWindow = new MAMPopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background plus outside touches lets a tap outside the popup dismiss it,
        // which then runs clearPopup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(20f);
        popupWindow.setOnDismissListener(this::clearPopup);

        binding.home.setOnClickListener(this::onHomeSelected);
        binding.messages.setOnClickListener(this::onMessagesSelected);
        binding.calls.setOnClickListener(this::onCallsSelected);

        // The member id is read through PrefsStore.getSyncStateTime; the Calls choice is hidden
        // when VoiceManager reports no call for it.
        final long memberId = PrefsStore.getSyncStateTime(this);
        if (!VoiceManager.getInstance().hasCall(memberId)) {
            binding.calls.setVisibility(View.GONE);
        }

        popupWindow.showAsDropDown(anchorView);
    }

    public final void onHomeSelected(View v) {
        applyHomeScreen(StartScreen.HOME);
    }

    public final void onMessagesSelected(View v) {
        applyHomeScreen(StartScreen.MESSAGES);
    }

    public final void onCallsSelected(View v) {
        applyHomeScreen(StartScreen.CALLS);
    }

    public final void updateHomeLabel() {
        StartScreen startScreen = UserSettings.getStartScreen(this);
        switch (startScreen) {
            case HOME:
                binding.startScreenValue.setText(R.string.dashboard);
                break;
            case MESSAGES:
                binding.startScreenValue.setText(R.string.messages);
                break;
            case CALLS:
                binding.startScreenValue.setText(R.string.calls);
                break;
        }
    }

    public final void updateMembershipVisibility(List<MemberAccount> accounts) {
        if (!isFinishing()) {
            // A null or single-account list hides the default-organisation row; two or more
            // accounts show it and load its label.
            boolean hasMultiple = accounts != null && accounts.size() > 1;

            // binding is checked because this runs from an asynchronous callback.
            if (binding != null) {
                binding.defaultOrgUnit.setVisibility(hasMultiple ? View.VISIBLE : View.GONE);
                if (hasMultiple) {
                    updateDefaultAppLabel(UserSettings.getDefaultMemberId(this));
                }
            }

        }
    }

    public final void updateDefaultAppLabel(@Nullable Long defaultMemberId) {
        // With a stored id, onDefaultAppLoaded fills the label later; without one, the row shows
        // not_selected at once, and a click opens the member-switch dialog.
        if (defaultMemberId != null) {
            SecureDataStore.getInstance().requestEntryAsync(defaultMemberId, this::onDefaultAppLoaded);
        } else {
            binding.defaultOrgUnitValue.setText(getString(R.string.not_selected));
            binding.defaultOrgUnit.setOnClickListener(this::onDefaultAppClicked);
        }
    }

    public final void onDefaultAppLoaded(MemberAccount account) {
        // Returns early because this callback can arrive after the activity has begun finishing.
        if (isFinishing()) {
            return;
        }
        // An account without an organisation name shows as not selected, the same as having no
        // default; with a name, a click offers the reset dialog instead.
        if (account != null && account.getOrganizationName() != null) {
            binding.defaultOrgUnitValue.setText(account.getOrganizationName());
            binding.defaultOrgUnit.setOnClickListener(this::onResetMemberClicked);
        } else {
            binding.defaultOrgUnitValue.setText(getString(R.string.not_selected));
            binding.defaultOrgUnit.setOnClickListener(this::onDefaultAppClicked);
        }
    }

    private void registerFragmentListeners() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Results arrive only from dialogs that publish under these exact keys, and
        // FragmentManager ties each listener to this activity's lifecycle.
        fragmentManager.setFragmentResultListener("CHANGE_HOME_SCREEN_ORIENTATION_REQUEST_KEY",
                this, (requestKey, bundle) -> onOrientationResult(requestKey, bundle));

        fragmentManager.setFragmentResultListener("CHANGE_APP_THEME_REQUEST_KEY",
                this, (requestKey, bundle) -> onThemeResult(requestKey, bundle));
    }

    public final void onOrientationResult(String requestKey, Bundle result) {
        // The returned orientation is only tested for null; the label re-reads UserSettings rather
        // than using it.
        if (ChangeHomeScreenOrientationDialog.getOrientationResult(result) != null) {
            updateTextSideLabel();
        }
    }

    public final void onThemeResult(String requestKey, Bundle result) {
        AppTheme theme = ChangeAppThemeDialog.getAppThemeResult(result);
        if (theme != null) {
            updateThemeLabel();
        }
    }

    public final void onSwitchChanged(View v, boolean newValue) {
        UserSettings.setUseBtForPushToTalk(this, newValue);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = PreferencesSettingsBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootLayout);
        applyEdgeToEdgeTo(binding.scrollView, false);
        setupClickListeners();
        registerFragmentListeners();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        // Dismisses the popup so it is not left showing when the activity leaves the foreground.
        dismissPopup();
    }

    @Override
    public void onMemberSelected(long newMemberId) {
        if (isFinishing()) {
            return;
        }
        // Redraws from the stored default in UserSettings rather than from the argument.
        updateDefaultAppLabel(UserSettings.getDefaultMemberId(this));
    }

    @Override
    public void onTargetAction(WarningType warningType) {
        if (WarningType.RESET_DEFAULT_MEMBER_ID_FOR_INTENTS.equals(warningType)) {
            // Nothing to do.
        }
    }

    @Override
    public void onEntityAction(WarningType warningType, @Nullable Long memberId) {
        if (WarningType.RESET_DEFAULT_MEMBER_ID_FOR_INTENTS.equals(warningType)) {
            // Setting the stored default to null makes the refresh below show not_selected and
            // point the row's click at the member-switch dialog.
            UserSettings.setDefaultMemberId(this, null);
            updateDefaultAppLabel(UserSettings.getDefaultMemberId(this));
        }
    }

    @Override
    public void onCancelled() {
    }
}
