/*
 * Lists the account's voice-capable numbers as rows, each with a toggle that switches its route
 * between NORMAL and SIM_CALLING and a button that edits the SIM phone number tied to it. Data
 * flows from ContactDao.requestSortedContactNumbers through onSimListLoaded and showSimItems into
 * inflated rows whose views carry their ContactNumber as a tag, which the click handlers read
 * back. Toggle clicks and SIM number dialog results can end in updateSimCallingRoute, which sets
 * changeInProgress, shows the row's spinner and schedules a server request through MemberService.
 * Results arrive as UI or bus events, are moved to the main thread, reload the list and clear
 * changeInProgress; until then the flag blocks further toggles and SIM button clicks. Listeners
 * are registered in onMAMCreate and removed in onMAMDestroy.
 */
package sim.calling;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.component.ToggleButtonRelativeLayout;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.color.MaterialColors;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;

import app.bridge.EventBus;
import app.bridge.EventListener;
import app.bridge.ProfileEventHandler;
import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.client.PermissionsManager;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import app.contact3.MbnType;
import app.contact3.RouteType;
import app.conversation.delete.UiEventHandler;
import app.conversation.delete.UiEventManager;
import app.data2.ContactDao;
import app.device.DeviceUtils;
import app.device.PhoneSimInfo;
import app.image.CountryUtils;
import app.image.StringUtils;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.ContactNumber;
import app.net.tls.NetworkMonitor;
import app.notify.SyncResult;
import app.request.UpdateMbnSimCallingRequest;
import app.service.MemberService;

import dialogs.SimNumberDialog;
import dialogs.SimValidationDialog;

import java.util.List;

// Интерфейс: UiEventHandler, EventListener, SimNumberDialog.SimNumberListener, View.OnClickListener
@Deprecated
public class SimCallingMbnActivity extends BaseActivity implements UiEventHandler, EventListener, SimNumberDialog.SimNumberListener, View.OnClickListener {

    /**
     * Log tag passed to every LogHelper call in this class.
     */
    public static final String TAG = "p";
    /**
     * Bundle key under which createDialogArgs stores the ContactNumber; onSimNumberSelected reads
     * the same key back, so both must use this field.
     */
    public final String mbnCallbackKey = "SIM_NUMBER_DIALOG_MBN_CALLBACK";
    /**
     * Bundle key for the boolean that tells onSimNumberSelected whether the dialog came from the
     * toggle (true, enable SIM calling) or from the SIM number button (false, edit only).
     */
    public final String enableSimCallingCallbackKey = "SIM_NUMBER_DIALOG_ENABLE_SIM_CALLING_CALLBACK";
    /**
     * Member id used for DAO queries, dialogs and update requests; set in onMAMCreate before the
     * first reload.
     */
    public long accountId;
    /**
     * Set only by updateSimCallingRoute; cleared by provisioning success or failure, onCancelled
     * and resetState.
     */
    public boolean changeInProgress; // We set this flag 'true' if there is Change Sim Calling request to server that is executing at the moment.
    /**
     * Created lazily by ensureSimSlotHelper once phone state permissions allow it; null until
     * then, so every user goes through ensureSimSlotHelper first.
     */
    public PhoneSimInfo simSlotHelper;
    // Views
    public ImageButton backButton;
    public ViewGroup mbnsContainer;
    public View emptyListContainer;
    /**
     * Non-null only while a hint popup created by showHintPopup exists; dismissHintPopup resets it
     * to null.
     */
    @Nullable
    public PopupWindow hintPopup;
    public ProgressBar progressBar;
    public View helpButton;
    public View noNetworkLabel;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; later code
     * dereferences these fields without null checks except progressBar.
     */
    private void bindViews() {
        backButton = findViewById(R.id.backButton);
        mbnsContainer = findViewById(R.id.voiceMbnsContainer);
        progressBar = findViewById(R.id.progressToolBar);

        emptyListContainer = findViewById(R.id.emptyListContainer);
        helpButton = findViewById(R.id.helpButton);
        noNetworkLabel = findViewById(R.id.noNetworkLabel);
    }

    /**
     * Both clicks land in onClick, which dispatches on the view id.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }


    /**
     * Builds one row for mbnInfo and inserts it at index 0 of container, so rows end up in the
     * reverse of the order they are added. Inflating with a null parent means the row's size comes
     * from the WRAP_CONTENT params passed to addView.
     */
    private void addSimItemView(ContactNumber mbnInfo, ViewGroup container) {
        View simItem = getLayoutInflater()
                .inflate(R.layout.call_via_sim_screen_item, null);
        View root = simItem.findViewById(R.id.mbnSimCallingItemContainer);
        ImageView countryFlag = simItem.findViewById(R.id.mbnCountryFlag);
        View primaryFlag = simItem.findViewById(R.id.mbnPrimaryFlag);
        SecureTextView number = simItem.findViewById(R.id.mbnNumber);
        ToggleButtonRelativeLayout simCallingToggle = simItem.findViewById(R.id.callViaSimToggle);
        ImageView simPhoneNumberButton = simItem.findViewById(R.id.simPhoneNumberButton);

        // Set mbnInfo to tag of each view in order to access it from OnClick listener.
        simCallingToggle.setTag(mbnInfo);
        // markItemInProgress reads this tag to find the row by mbnId.
        root.setTag(mbnInfo);
        // showSimNumberDialog reads this tag to know which number the dialog edits.
        simPhoneNumberButton.setTag(mbnInfo);

        number.setText(StringUtils.formatPhoneNumber(mbnInfo.getMbn()));
        // Show primary flag only if mbn is actually primary
        boolean primaryFlagEnabled = mbnInfo.getPrimary()
                && (mbnInfo.getPrimaryType() == MbnType.Voice.ordinal() || mbnInfo.getPrimaryType() == MbnType.VoiceAndMessaging.ordinal())
                && (mbnInfo.getType() == MbnType.VoiceOnly.ordinal() || mbnInfo.getType() == MbnType.VoiceAndMessaging.ordinal());
        // The flag shows only when the number is marked primary, its primary type is Voice or
        // VoiceAndMessaging, and its own type is VoiceOnly or VoiceAndMessaging; for example a
        // primary Voice number of type VoiceOnly shows it, a non-primary one does not. INVISIBLE
        // keeps the flag's space so rows stay aligned.
        primaryFlag.setVisibility(primaryFlagEnabled ? View.VISIBLE : View.INVISIBLE);
        countryFlag.setImageBitmap(CountryUtils.getFlagBitmap(this, mbnInfo.getCountryCode()));

        // Enabled numbers send toggle clicks to onClick; disabled numbers get no toggle listener,
        // a disabled toggle and number text in the theme's error color.
        if (!mbnInfo.getDisabled()) {
            simCallingToggle.setTag(mbnInfo);
            simCallingToggle.setOnClickListener(this);
        } else {
            simCallingToggle.setToggleEnabled(false);
            int errorColor = getColor(R.color.errorColorDark);
            // The theme's colorError wins when it resolves; errorColorDark is only the fallback.
            errorColor = MaterialColors.getColor(this, R.attr.colorError, errorColor);
            number.setTextColor(errorColor);
        }

        // The toggle mirrors the stored route: on only for SIM_CALLING, off for NORMAL or any
        // other route.
        boolean simCallEnabled = mbnInfo.getRouteType().equals(RouteType.SIM_CALLING);
        simCallingToggle.setTurnedOn(simCallEnabled);
        // The SIM number button is clickable only when the number is not disabled.
        setItemEnabled(simPhoneNumberButton, !mbnInfo.getDisabled());
        container.addView(simItem, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Bus callback for EVENT_ACCOUNT_FAILURE, matched ignoring case; arg1 is handed to
     * onProvisioningFailure on the main thread, and any other event name is ignored.
     */
    @Override
    public void onEvent(String eventName, Object arg0, Object arg1) throws Exception {
        if (eventName.equalsIgnoreCase("EVENT_ACCOUNT_FAILURE")) {
            runOnMainThreadWith(this::onProvisioningFailure, arg1);
        }
    }

    /**
     * Result of SimNumberDialog. Each of the three guards logs and returns without touching
     * changeInProgress. With the enable flag set, the number is switched on with the chosen SIM
     * number; otherwise an unchanged number does nothing, and a changed one first switches a
     * SIM_CALLING route off, then is stored locally and the list reloaded.
     */
    @Override
    public void onSimNumberSelected(@NonNull String simPhoneNumber, @Nullable Bundle dialogArgs) {
        if (dialogArgs == null) {
            LogHelper.debugCategorized(TAG, null, "Bundle is null from Dialog.");
            return;
        }
        // The ContactNumber that createDialogArgs stored; a null here means the bundle did not
        // come from createDialogArgs.
        ContactNumber mbn = (ContactNumber) dialogArgs.getSerializable(mbnCallbackKey);
        if (mbn == null) {
            LogHelper.debugCategorized(TAG, null, "Sim Number is null from Dialog Bundle.");
            return;
        }
        // containsKey is checked because getBoolean returns false for a missing key, which would
        // silently be treated as the edit-only path.
        if (!dialogArgs.containsKey(enableSimCallingCallbackKey)) {
            LogHelper.debugCategorized(TAG, null, "Enable Sim Calling is null from Dialog Bundle.");
            return;
        }
        boolean enableSimCalling = dialogArgs.getBoolean(enableSimCallingCallbackKey);
        if (enableSimCalling) {
            /* If the dialog was opened to enable SIM calling, switch on SIM Calling Route type for the MBN
            of interest with the provided SIM Phone Number. */
            LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Sim Phone number provided by the user in dialog. Switch MBN and send API request.");
            // Toggle path: the switch-on request carries the number the user chose, and
            // updateSimCallingRoute sets changeInProgress.
            updateSimCallingRoute(mbn, true, simPhoneNumber);
            return;
        }
        /* Do nothing if the user kept the SIM Phone Number we have in our records. */
        if (simPhoneNumber.equals(mbn.getSimPhoneNumber())) {
            LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Sim Phone number provided by the user in dialog. But MBN is not enabled for " +
                    "SIM calling. User preserved previous phone number. Do nothing.");
            return;
        }
        /* Now we're here, means a new SIM Phone Number was provided. */
        if (mbn.getRouteType().equals(RouteType.SIM_CALLING)) {
            // Also here, we should turn off Sim Calling if it's on
            LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Current route type is Sim Calling.");
            // Failing prerequisites or network returns before the new number is stored, so neither
            // the route nor the saved number changes.
            if (!checkSimCallingPrerequisites()) {
                /* Interrupt the process if we don't meet the static prerequisites.
                 We can't change type of route for this entity. */
                LogHelper.debugCategorized(TAG, null, "simPhoneNumber. can't change state of route type.");
                return;
            }
            if (!NetworkUtils.Companion.isConnected(this)) {
                // Reports SyncResult.NO_INTERNET_CONNECTION through the inherited
                // checkConnectionResult.
                checkConnectionResult(SyncResult.NO_INTERNET_CONNECTION);
                LogHelper.debugCategorized(TAG, null, "simPhoneNumber. no network.");
                return;
            }
            // Switches the route off with no number and then falls through to store the new
            // number, so the number is not re-enabled for SIM calling here.
            updateSimCallingRoute(mbn, false, null);
            LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Sent request to make RouteType=Default.");
        }
        // Send here only for a change of SIM Phone Number.
        LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Sim Phone number provided by the user in dialog. But MBN is not enabled for " +
                "SIM calling. Just change phone number.");
        // The new number is saved through ContactDao only; this method sends no request carrying
        // it, and the reload rebuilds the rows from stored data.
        ContactDao.getInstance().setSimPhoneNumber(mbn.getMbnId(), simPhoneNumber);
        reloadSimNumbers();
    }

    /**
     * The reload rebuilds every toggle from the stored route, undoing the flip onToggleClicked
     * made before showing the dialog.
     */
    @Override
    public void onCancelled() {
        LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Sim Phone number dialog was cancelled. States are reset to previous.");
        reloadSimNumbers();
        changeInProgress = false;
    }

    /**
     * Returns false at the first failing check, each with a Toast: a SIM must be present, and
     * VoiceCall.countCalls must be 0, so no route change is attempted during a call.
     */
    public final boolean checkSimCallingPrerequisites() {
        if (!DeviceUtils.hasSim(this)) {
            Toast.makeText(this, R.string.simNotAvailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (VoiceCall.countCalls() != 0) {
            Toast.makeText(this, R.string.changeMbnVoiceCallInProgress, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @NonNull
    public final Bundle createDialogArgs(@NonNull ContactNumber mbnInfo, boolean enable_sim_calling) {
        Bundle args = new Bundle();
        args.putSerializable(mbnCallbackKey, mbnInfo);
        args.putBoolean(enableSimCallingCallbackKey, enable_sim_calling);
        return args;
    }

    /**
     * Does nothing when no popup exists; otherwise dismisses it if it is showing and drops the
     * reference so the next showHintPopup starts fresh.
     */
    public final void dismissHintPopup() {
        PopupWindow popup = this.hintPopup;
        if (popup == null) {
            return;
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
        this.hintPopup = null;
    }

    /**
     * Rebuilds all rows from scratch after sorting; the empty-state view shows only when no item
     * passes the filter, e.g. a list holding only MessagingOnly numbers shows it.
     */
    public final void showSimItems(@NonNull List<ContactNumber> items) {
        UiHelper.sortDescriptors(items);
        mbnsContainer.removeAllViews();
        boolean showEmpty = true;
        for (ContactNumber entity : items) {
            /* Show those which are:
               1. Voice Only
               2. Voice and Messaging
               3. Sim Calling
             Exclude Messaging Only mbn here.
            */
            boolean validState = entity.getType() != MbnType.MessagingOnly.ordinal()
                    && (entity.getRouteType().equals(RouteType.NORMAL) || entity.getRouteType().equals(RouteType.SIM_CALLING));
            // Besides excluding MessagingOnly, the route must be NORMAL or SIM_CALLING; numbers
            // with any other route get no row.
            if (validState) {
                // addSimItemView inserts at index 0, so the screen shows the sorted order
                // reversed.
                addSimItemView(entity, mbnsContainer);
                showEmpty = false;
            }
        }
        emptyListContainer.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses an existing helper. Otherwise returns false, leaving the helper null, when
     * requestPhoneStatePermissions (request code 0) returns false or when building PhoneSimInfo
     * throws SecurityException, which is logged.
     */
    public final boolean ensureSimSlotHelper() {
        if (simSlotHelper != null) {
            return true;
        }
        if (!PermissionsManager.requestPhoneStatePermissions(this, 0)) {
            return false;
        }
        try {
            simSlotHelper = new PhoneSimInfo(this);
        } catch (SecurityException ex) {
            LogHelper.debugCategorized(TAG, null, "SecurityException to analyze sim slots:" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * DAO callback, ignored once the activity is finishing; the toolbar progress bar is hidden,
     * and a null list only reveals the empty-state view.
     */
    public final void onSimListLoaded(List<ContactNumber> items) {
        if (isFinishing()) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (items != null) {
            showSimItems(items);
            return;
        }
        emptyListContainer.setVisibility(View.VISIBLE);
    }

    public final void updateNoNetworkLabel(Boolean connected) {
        // LiveData observer: the label hides only for Boolean.TRUE; null (no value yet) and false
        // both show it.
        noNetworkLabel.setVisibility(connected != null && connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUiEvent(String eventName, Object arg) {
        // Handles exactly the three events registerEvents adds, each run on the main thread; other
        // names fall through to default and are ignored.
        switch (eventName) {
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE":
                runOnMainThreadWith(this::onProvisioningFailure, arg);
                break;
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING":
                runOnMainThreadWith(this::onProvisioningSuccess, arg);
                break;
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED":
                runOnMainThreadWith(this::onRandomSeedReceived, arg);
                break;
            default:
                break;
        }
    }

    public final void reloadSimNumbers() {
        // Queries this account's numbers; the callback passes the list to onSimListLoaded, which
        // rebuilds every row.
        ContactDao.getInstance().requestSortedContactNumbers(accountId, (items) -> onSimListLoaded(items));
    }

    /**
     * Reads the toggle state before it flips. Turning on requires prerequisites and a slot helper;
     * a stored number that is found in a SIM slot, or that cannot be checked because slots are
     * unreadable, is sent directly, otherwise the SIM number dialog opens with enable set. Turning
     * off sends a request with no number.
     */
    public final void onToggleClicked(View toggleView) {
        ToggleButtonRelativeLayout toggle = (ToggleButtonRelativeLayout) toggleView;
        /* Prepare request if the function wasn't interrupted by checks. Otherwise don't
        call toggle.handleClick(toggleView), which updates Toggle.State.
         */
        ContactNumber mbnInfo;
        if (!toggle.getTurnedOn()) {
            if (!checkSimCallingPrerequisites()) {
                return;
            }
            if (!ensureSimSlotHelper()) {
                return;
            }
            mbnInfo = (ContactNumber) toggleView.getTag();
            // 1. Check the stored Sim Phone Number against SIM slots.
            boolean availableSimPhoneNumber = mbnInfo.getSimPhoneNumber() != null && !mbnInfo.getSimPhoneNumber().isEmpty();
            if (availableSimPhoneNumber) {
                boolean validSim = false;
                if (simSlotHelper.isValid()) {
                    // getSlotIndex returns -1 when the stored number is in no inserted SIM, which
                    // sends the user to the dialog instead.
                    validSim = simSlotHelper.getSlotIndex(mbnInfo.getSimPhoneNumber()) != -1;
                    if (!validSim) {
                        LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Previous SIM phone number is not in slot. " +
                                "Or current SIM data wasn't received from device as well.");
                    }
                } else {
                    // If the Sim Reader was unable to read the SIM Cards Phone Number, then always use the one we have in our Storage.
                    LogHelper.debugCategorized(TAG, null, "simPhoneNumber. SimSlotHelper didn't retrieve any phone number. " +
                            "Previous SIM phone number exists and validated. Skip displaying SIM phone number dialog.");
                    validSim = true; // Suppose Previous SIM is valid if we can't get slot data.
                }
                if (validSim) {
                    // In this branch the toggle is off, so !getTurnedOn() is true and the request
                    // switches SIM calling on with the stored number.
                    updateSimCallingRoute((ContactNumber)toggleView.getTag(), !toggle.getTurnedOn(), mbnInfo.getSimPhoneNumber());
                    LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Previous SIM number satisfies conditions. Setting up it as SIM number for Sim Calling.");
                    // Flips the toggle only after the request is scheduled, so it shows the
                    // requested state while changeInProgress blocks further clicks.
                    toggle.handleClick(toggle);
                    return;
                }
            } else {
                LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Previous SIM phone number is NULL or Empty. Display SIM input dialog.");
            }
            // 2. else show Setting up Sim Number Dialog Force Dialog, with toggled on.
            Bundle mbnInfoDialogArgs = createDialogArgs(mbnInfo, true);
            // The dialog gets the slot helper and the stored number, which may be null or empty,
            // plus the bundle that routes its result through the enable path of
            // onSimNumberSelected.
            SimNumberDialog sndDialog = SimNumberDialog.newInstance(accountId, simSlotHelper, mbnInfo.getSimPhoneNumber(), mbnInfoDialogArgs);
            UiHelper.showDialog(this, SimNumberDialog.TAG, sndDialog);
            LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Force Setting up SIM number dialog is displayed.");
        } else {
            // Here the toggle is on, so !getTurnedOn() is false and the request switches SIM
            // calling off without a number.
            updateSimCallingRoute((ContactNumber) toggleView.getTag(), !toggle.getTurnedOn(), null);
        }
        // Reached by the off path and by the dialog path; on the dialog path the toggle shows on
        // before the user confirms, and onCancelled's reload restores the stored state.
        toggle.handleClick(toggle);
    }

    @MainThread
    public final void onRandomSeedReceived(@Nullable Object args) {
        if (isFinishing()) {
            return;
        }
        if (args == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "ProfileUpdateMbnSimCallingRandomSeed: data is null");
            return;
        }

        // The event argument is cast to MbnRouteData; name, number and retryCount all come from
        // it.
        ProfileEventHandler.MbnRouteData data = (ProfileEventHandler.MbnRouteData) args;
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Random Seed Received");

        ContactNumber mbnInfo = ContactDao.getInstance().getMbnContactNumber(accountId, data.name);
        /* Value from DB is chosen if there is one of verified status. **/
        String simPhoneNumber = (mbnInfo != null && mbnInfo.getSimPhoneNumberVerified()) ? mbnInfo.getSimPhoneNumber() : null;
        if (simPhoneNumber == null || simPhoneNumber.isEmpty()) {
            SimValidationDialog smsDialog = SimValidationDialog.newInstance(data.retryCount);
            UiHelper.showDialog(this, SimValidationDialog.TAG, smsDialog);
            LogHelper.debugCategorized(TAG, null, "simPhoneNumberValidation(2). Displayed Validation dialog.");
        } else {
            if (!simPhoneNumber.equals(data.number)) {
                SimValidationDialog smsDialog = SimValidationDialog.newInstance(data.retryCount);
                UiHelper.showDialog(this, SimValidationDialog.TAG, smsDialog);
                LogHelper.debugCategorized(TAG, null, "simPhoneNumberValidation(1). Displayed Validation dialog.");
            }
        }
    }

    @MainThread
    public final void onProvisioningSuccess(@Nullable Object args) {
        if (isFinishing()) {
            return;
        }
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "MBN SIM Provisioning Success");
        resetState();
        changeInProgress = false;
    }

    @MainThread
    public final void onProvisioningFailure(@Nullable Object args) {
        if (isFinishing()) {
            return;
        }
        LogHelper.errorCategorized(TAG, LogCategory.Voice, "MBN SIM Provisioning Failed");
        Toast.makeText(CTAppExtension.getAppContext(), R.string.changeMbnSimCallingFailure, Toast.LENGTH_SHORT).show();
        reloadSimNumbers();
        changeInProgress = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            this.finish();
        } else if (id == R.id.helpButton) {
            showHintPopup(v);
        } else if (id == R.id.callViaSimToggle) {
            // Don't let toggle change handler happen in case of NO_NETWORK.
            if (!NetworkMonitor.getInstance().queryConnected()) {
                checkConnectionResult(SyncResult.NO_INTERNET_CONNECTION);
                return;
            }
            if (changeInProgress) {
                Toast.makeText(this, R.string.changeMbnSimCallingInProgress, Toast.LENGTH_SHORT).show();
                return;
            }
            onToggleClicked(v);
        } else if (id == R.id.simPhoneNumberButton) {
            if (changeInProgress) {
                Toast.makeText(this, R.string.changeMbnSimCallingInProgress, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkSimCallingPrerequisites()) {
                return;
            }
            showSimNumberDialog(v);
        }
    }

    /**
     * Shows the SIM phone number dialog for the {@link ContactNumber} attached to the given view.
     */
    public final void showSimNumberDialog(View simPhoneNumberButton) {
        if (!ensureSimSlotHelper()) {
            return;
        }
        ContactNumber mbnInfo = (ContactNumber) simPhoneNumberButton.getTag();
        Bundle mbnInfoDialogArgs = createDialogArgs(mbnInfo, false);
        SimNumberDialog sndDialog = SimNumberDialog.newInstance(accountId, simSlotHelper, mbnInfo.getSimPhoneNumber(), mbnInfoDialogArgs);
        UiHelper.showDialog(this, SimNumberDialog.TAG, sndDialog);
        LogHelper.debugCategorized(TAG, null, "simPhoneNumber. Force Setting up SIM number dialog is displayed.");
    }

    /**
     * Scans every row and shows the itemInProgress spinner in each row whose tagged ContactNumber
     * has this mbnId; rows without the root container are skipped. Matching is by id because rows
     * are rebuilt on every reload.
     */
    public final void markItemInProgress(long mbnId) {
        for (int i = 0; i < mbnsContainer.getChildCount(); i++) {
            View simItem = mbnsContainer.getChildAt(i);
            View root = simItem.findViewById(R.id.mbnSimCallingItemContainer);
            if (root == null) {
                continue;
            }
            ContactNumber mbnInfo = (ContactNumber) root.getTag();
            if (mbnInfo.getMbnId() == mbnId) {
                View progressBar = root.findViewById(R.id.itemInProgress);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /*----------------------------------*/
    /* Activity Override methods        */
    /*----------------------------------*/

    /**
     * Called when the activity is starting
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.ct_call_via_sim_mbn_activity);
        bindViews();
        applyEdgeToEdgeTo(findViewById(R.id.scrollView), false);
        applyEdgeToEdgeTo(noNetworkLabel.getRootView(), false);
        setClickListeners();
        // accountId comes from PrefsStore.getSyncStateTime and is passed as the member id
        // everywhere below.
        accountId = PrefsStore.getSyncStateTime(this);
        reloadSimNumbers();
        registerEvents(true);
        NetworkMonitor.getInstance().getConnectedLiveData().observe(this, this::updateNoNetworkLabel);
    }

    /**
     * Called when the activity is about to be destroyed
     */
    @Override
    public void onMAMDestroy() {
        dismissHintPopup();
        super.onMAMDestroy();
        registerEvents(false);
    }

    public final void resetState() {
        // Reset all mbn in list to not in progress
        reloadSimNumbers();
        // Clearing the flag lets toggle and SIM number button clicks through again.
        changeInProgress = false;
    }

    /**
     * Dismisses any previous popup first, so at most one exists; being focusable and
     * outside-touchable lets a tap outside close it, and it is anchored below the help button.
     */
    public final void showHintPopup(@NonNull View parent) {
        dismissHintPopup();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.ct_hint_popup, null);
        PopupWindow popup = new MAMPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setElevation(20);

        TextView textView = popupView.findViewById(R.id.text1);
        textView.setText(getString(R.string.changeMbnSimCallingHint));
        this.hintPopup = popup;
        popup.showAsDropDown(parent);
    }

    /**
     * The same event array is used for adding and removing, so registration stays symmetric: the
     * three profile events reach onUiEvent through UiEventManager, and EVENT_ACCOUNT_FAILURE
     * reaches onEvent through EventBus.
     */
    public final void registerEvents(boolean register) {
        String[] events = {
                "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING",
                "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE",
                "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED"
        };
        if (register) {
            UiEventManager.getInstance().addListeners(events, this);
            EventBus.getInstance().subscribe("EVENT_ACCOUNT_FAILURE", this);
        } else {
            UiEventManager.getInstance().removeListenersFor(events, this);
            EventBus.getInstance().unsubscribe("EVENT_ACCOUNT_FAILURE", this);
        }
    }

    /**
     * Sets changeInProgress and the row spinner before scheduling the request. Validation is
     * skipped only when switching on and the verified stored number and the given number are both
     * non-empty and equal: stored verified "A" with given "A" skips it, while any switch-off never
     * skips; the payload's first argument is the negation of that skip flag.
     */
    public final void updateSimCallingRoute(ContactNumber mbn, boolean switchOn, @Nullable String simPhoneNumber) {
        changeInProgress = true;
        markItemInProgress(mbn.getMbnId());
        UpdateMbnSimCallingRequest request = new UpdateMbnSimCallingRequest();
        request.memberId = accountId;
        request.mbnId = mbn.getMbnId();
        request.setSimCalling(switchOn);
        /* Value from DB is chosen if there is one of verified status. **/
        String simPhoneNumberDb = (mbn.getSimPhoneNumberVerified()) ? mbn.getSimPhoneNumber() : null;
        boolean skipValidationDialog = switchOn && simPhoneNumberDb != null && !simPhoneNumberDb.isEmpty() &&
                simPhoneNumber != null && !simPhoneNumber.isEmpty() && simPhoneNumberDb.equals(simPhoneNumber);
        request.payload = new ProfileEventHandler.MbnRouteData(!skipValidationDialog, mbn.getMbnId(),
                mbn.getMbn(), simPhoneNumber, "", false);
        // Only a switch-on that does not skip validation updates the SIP account's register
        // status, and only if the member has one.
        if (switchOn && !skipValidationDialog) {
            // Update the register status of the member's SIP account while SIM calling is being enabled.
            SipAccount2 sipAccount = SipAccount2.findByMemberId(accountId);
            if (sipAccount != null) {
                sipAccount.setRegisterStatus(1);
            }
        }
        MemberService.getInstance().scheduleUpdateMbnSimCallingTask(request);
    }

    /**
     * Enabled buttons get the click listener and the theme's colorOnBackground, with mainGrayColor
     * as fallback; disabled buttons lose the listener and keep plain mainGrayColor.
     */
    public final void setItemEnabled(ImageView simPhoneButton, boolean enabled) {
        if (enabled) {
            simPhoneButton.setOnClickListener(this);
            int color = getColor(R.color.mainGrayColor);
            color = MaterialColors.getColor(this, R.attr.colorOnBackground, color);
            simPhoneButton.setColorFilter(color);
        } else {
            simPhoneButton.setOnClickListener(null);
            int color = getColor(R.color.mainGrayColor);
            simPhoneButton.setColorFilter(color);
        }
    }
}
