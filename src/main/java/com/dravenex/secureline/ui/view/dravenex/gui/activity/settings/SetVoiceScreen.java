/*
 * Android settings activity for voice calling. onMAMCreate binds the switches and buttons, fills
 * them from preferences and VoiceManager, and writes user changes back through PrefsStore,
 * UserSettings and VoiceManager. Account events from EventBus and voice-status and
 * echo-calibration events from UiEventBus are subscribed in onMAMCreate and unsubscribed in
 * onMAMDestroy, and every handler passes its work to runOnMainThreadWith before touching views.
 * Toggling registration shows a shared progress dialog, which a later account event or a 40-second
 * timeout dismisses. Checked-change listeners are detached whenever the code sets a switch itself,
 * so that update is not treated as a user change.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.client.ComponentRegistry;
import app.client.VoiceManager;

import app.contacts.VoiceStateHolder;

import app.conversation.delete.UiEventBus;
import app.conversation.delete.UiEventHandler;

import app.audio.ExceptionLogger;
import app.audio.LinphoneManager;

import app.build.PrefsStore;

import app.bridge.EventBus;
import app.bridge.EventListener;

import app.codec.SipAccount2;

import app.data2.SecureDataStore;

import app.di2.AppLifecycle;

import app.image.CallHelper;
import app.image.UserSettings;
import app.image.UiHelper;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.navigation.IntentFactory;

import app.ringtone.RingtoneUtils;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ringtone.RingtoneSheetDialog;

/**
 * 	This class handles the setting screen. 
 *  Provides actions related to VOIP settings.
 */
public class SetVoiceScreen extends BaseActivity implements EventListener, UiEventHandler, View.OnClickListener, RingtoneSheetDialog.SheetListener {
	public static final String LOG_TAG = SetVoiceScreen.class.getSimpleName();
	public ImageView voiceActiveIndicator, voiceRegistrationButton;
	public SecureTextView serverText, ipAddressText ;
	public SwitchCompat voicePushNotificationSwitch, enableLoggingSwitch, echoCancellationToggle, wifiOnlyToggle;

	public View echoCancellationContainer, echoCancellerCalibrationContainer, echoCancellerCalibrationProgress, scrollView;
	public SecureTextView echoCancellerCalibrationDescr;
	/**
	 * Guards startEchoCalibration against a second start; only setCalibrationRunning writes it,
	 * and only the final outcomes in onEchoCalibrationResult clear it.
	 */
	public boolean calibrationInProgress = false;

    public VoiceStateHolder statusHelper;
	/**
	 * Created in onMAMCreate and shown only by toggleVoiceRegistration; refreshAccountStatus,
	 * onCalibrationTimeout and onMAMDestroy dismiss it.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Used only for the registration timeout; toggleVoiceRegistration clears it before posting
	 * again, so at most one timeout is pending.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.set_voice_screen);
        // An early return leaves every view field and progressDialog null; dismissProgressDialog
        // checks for null, so onMAMDestroy still runs without failing on it.
        if (!redirectToLauncherIfNeeded()) return;

        bindViews();
        registerEvents();
		applyEdgeToEdgeTo(scrollView, false);
        // These initial setChecked calls happen before initToggleListeners attaches the listeners,
        // so loading the stored values does not write them back.
        voicePushNotificationSwitch.setChecked(AppLifecycle.isVoicePushEnabled());
        wifiOnlyToggle.setChecked(UserSettings.getVoiceWifiOnly(this, false));
        progressDialog = new ProgressDialog(this);
        updateVoiceUi();
        refreshEchoCalibration();
        initToggleListeners();
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
		unregisterEvents();
		dismissProgressDialog();
	}

	@Override
	public void onRingtoneConfirmed(int identifier, @NonNull Ringtone ringtone, boolean setForAllContacts) {
		// A ringtone whose identifier is 1 is replaced by null, and that null is what reaches
		// RingtoneUtils.
		if (ringtone.getIdentifier() == 1) ringtone = null;
		// Choosing "all contacts" sends the fixed target -2L; otherwise the target is the current
		// account id.
		long accountId = setForAllContacts? -2L : getAccountId();
		// Final copies are needed because ringtone is reassigned above, and the lambda can only
		// capture effectively final locals.
		final Ringtone ringtoneF = ringtone;
		final long accountIdF = accountId;
		runOnBackgroundThread(() -> applyRingtone(accountIdF, ringtoneF));
	}

	/**
	 * The three EventBus names and two UiEventBus names must match registerEvents exactly, or a
	 * subscription outlives the activity.
	 */
	public void unregisterEvents() {
        EventBus.getInstance().unsubscribe("EVENT_ACCOUNT_REGISTERED", this);
        EventBus.getInstance().unsubscribe("EVENT_ACCOUNT_FAILURE", this);
        EventBus.getInstance().unsubscribe("EVENT_ACCOUNT_UNREGISTERED", this);
		UiEventBus.getInstance().removeListenerFor("EVENT_CORE_VOICE_STATUS_UPDATED", this);
		UiEventBus.getInstance().removeListenerFor("EVENT_ECHO_CANCELLER_CALIBRATION", this);
	}
	
	public void registerEvents() {
        EventBus.getInstance().subscribe("EVENT_ACCOUNT_REGISTERED", this);
        EventBus.getInstance().subscribe("EVENT_ACCOUNT_FAILURE", this);
        EventBus.getInstance().subscribe("EVENT_ACCOUNT_UNREGISTERED", this);
		UiEventBus.getInstance().addListener("EVENT_CORE_VOICE_STATUS_UPDATED", this);
		UiEventBus.getInstance().addListener("EVENT_ECHO_CANCELLER_CALIBRATION", this);
	}
	
	public final void dismissProgressDialog() {
		// Cancels only while the activity is not destroyed and the dialog is actually up. A dialog
		// that was never shown, or was already dismissed, is left alone.
		if (progressDialog != null && !isDestroyed() && progressDialog.isShowing()) {
		    progressDialog.cancel();
		}
	}

	@Override
	public void onEvent(String e, Object data1, Object data2) throws Exception {
		// data1 is ignored and only data2 is forwarded. Registered and unregistered share one
		// refresh, and unknown event names fall through to a no-op.
		switch(e) {
		case "EVENT_ACCOUNT_REGISTERED":
		case "EVENT_ACCOUNT_UNREGISTERED":
			runOnMainThreadWith(this::refreshAccountStatus, data2);
			break;
		case "EVENT_ACCOUNT_FAILURE":
			runOnMainThreadWith(this::showAccountFailure, data2);
			break;
		default:
			break;
		}
	}
	
	@UiThread
	public final void refreshAccountStatus(@Nullable Object data) {
		if (isFinishing()) return;
		
		// The account id is read through PrefsStore.getSyncStateTime. updateVoiceUi,
		// toggleVoiceRegistration and getAccountId repeat the same lookup.
		final long accountId = PrefsStore.getSyncStateTime(CTAppExtension.getInstance());
		// isCallInProgress for that id decides between the coloured logo with the "registered"
		// description and the grey logo with "not registered".
		if (ComponentRegistry.getInstance().getWorkQueue().isCallInProgress(accountId)) {
			voiceRegistrationButton.setImageResource(R.mipmap.ct_logo);
			voiceRegistrationButton.setContentDescription(getString(R.string.voiceAccountRegistered));
		} else {
			voiceRegistrationButton.setImageResource(R.drawable.ct_logo_grey);
			voiceRegistrationButton.setContentDescription(getString(R.string.voiceAccountIsNotRegistered));
		}

		// Dismissing here means a pending onCalibrationTimeout later finds the dialog hidden and
		// shows no timeout toast.
		dismissProgressDialog();
	}

	@UiThread
	public final void showAccountFailure(@Nullable Object data) {
		if (isFinishing()) return;
		String msg;
		// Null, non-String and empty payloads all fall back to the generic message. For example,
		// data "" yields failureText followed directly by unknownServerErrorErrMsg, with no
		// separator added.
		if (data instanceof String && !((String)data).isEmpty()) {
			msg = (String) data;
		} else {
			msg = getString(R.string.unknownServerErrorErrMsg);
		}
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.failureText)+msg, Toast.LENGTH_LONG).show();
	}

	public final void bindViews() {
		// Must run after setContentView, since every later method reads these fields without null
		// checks.
		scrollView = findViewById(R.id.scrollView);

		serverText = findViewById(R.id.serverText);
		voiceActiveIndicator = findViewById(R.id.voiceActiveIndicator);
    	ipAddressText = findViewById(R.id.ipAddressText);
        voiceRegistrationButton = findViewById(R.id.voice_registration_button);
        voicePushNotificationSwitch = findViewById(R.id.voice_push_notification_switch);
        enableLoggingSwitch = findViewById(R.id.enable_logging_switch);
        wifiOnlyToggle = findViewById(R.id.wifiOnlyToggle);
    	echoCancellationContainer = findViewById(R.id.echoCancellationContainer);
    		echoCancellationToggle = findViewById(R.id.echoCancellationToggle);
		echoCancellerCalibrationContainer = findViewById(R.id.echoCancellerCalibrationContainer);
            echoCancellerCalibrationDescr = findViewById(R.id.echoCancellerCalibrationDescr);
            echoCancellerCalibrationProgress = findViewById(R.id.echoCancellerCalibrationProgress);

        // The three switches also get this click listener, but onClick has no branch for their
        // ids; their effects come from the checked-change listeners.
        findViewById(R.id.backButton).setOnClickListener(this);
        voiceRegistrationButton.setOnClickListener(this);
        voicePushNotificationSwitch.setOnClickListener(this);
        enableLoggingSwitch.setOnClickListener(this);
        wifiOnlyToggle.setOnClickListener(this);
        findViewById(R.id.audioCodec).setOnClickListener(this);
        findViewById(R.id.incomingCallRingTone).setOnClickListener(this);
		// Bluetooth devices and calibration use lambdas instead of the shared onClick dispatch.
		findViewById(R.id.bluetoothDevices).setOnClickListener(v -> openBluetoothDevices(v));
        echoCancellerCalibrationContainer.setOnClickListener(v -> startEchoCalibration(v));
	}
	
	/**
	 * This method updates the UI to show the current voice status and IP address
	 */
	public final void updateVoiceUi() {
		final VoiceManager client = ComponentRegistry.getInstance().getWorkQueue();
		
		// isStarted is read before resetEngine, so the indicator below shows the state from before
		// the reset.
		boolean isStarted = client.isEngineStarted();
		if (isStarted) {
            client.resetEngine();
        }
		
		voiceActiveIndicator.setImageResource(isStarted? R.drawable.available : R.drawable.do_not_disturb);
		voiceActiveIndicator.setContentDescription(getString(isStarted? R.string.voiceActive : R.string.voiceNotStarted));

		// Detaching first keeps setChecked from reaching onLoggingToggled and therefore
		// setMicMuted.
		setLoggingListenerEnabled(false);
		enableLoggingSwitch.setChecked(LinphoneManager.isSipLogging());
		setLoggingListenerEnabled(true);

		// Same registered or not-registered logic as refreshAccountStatus, kept in step here for
		// the first fill and status refreshes.
		if (client.isCallInProgress(PrefsStore.getSyncStateTime(CTAppExtension.getInstance()))) {
			voiceRegistrationButton.setImageResource(R.mipmap.ct_logo);
			voiceRegistrationButton.setContentDescription(getString(R.string.voiceAccountRegistered));
		}
		else {
			voiceRegistrationButton.setImageResource(R.drawable.ct_logo_grey);
			voiceRegistrationButton.setContentDescription(getString(R.string.voiceAccountIsNotRegistered));
		}
        // Server and IP text are set only when getCallRecord returns an account. Otherwise they
        // keep whatever they showed before. The format string receives the username first, then
        // the registrar.
        final SipAccount2 account = client.getCallRecord(PrefsStore.getSyncStateTime(this));
        if (account != null) {
        	final String registrar = account.getRegistrar();
        	final String username = account.getUsername().toString();
			final String ip = account.getIpAddress();
			serverText.setText(getString(R.string.textWithTwoStringArgColonDelimiter, username, registrar));
			ipAddressText.setText(ip);
    	}
	}

	@Override
	public void onUiEvent(String e, Object data) {
		// Any other event name is ignored, since there is no default branch.
		switch(e) {
		case "EVENT_CORE_VOICE_STATUS_UPDATED":
			runOnMainThreadWith(this::refreshVoiceStatus, data);
			break;
		case "EVENT_ECHO_CANCELLER_CALIBRATION":
			runOnMainThreadWith(this::onEchoCalibrationResult, data);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.voice_registration_button ){
			toggleVoiceRegistration();
		} else if (id == R.id.backButton) {
			finish();
		} else if (id == R.id.audioCodec) {
			startActivity(IntentFactory.newAudioCodecSettingsIntent(this));
		} else if (id == R.id.incomingCallRingTone) {
			openRingtonePicker();
		}
	}

	@UiThread
	public final void toggleVoiceRegistration() {
		final long account = PrefsStore.getSyncStateTime(CTAppExtension.getInstance());
		VoiceManager.RegistrationState2 rs = VoiceManager.RegistrationState2.VOICE_ACCOUNT_REGISTRATION_NOT_STARTED;
		final VoiceManager client = ComponentRegistry.getInstance().getWorkQueue();
		// Without a call in progress, the "registering" text and getRegistrationState are used;
		// with one, the "unregistering" text and getRegistrationResult are used. Either way, the
		// dialog only shows if the state is REGISTRATION_STARTED.
		if (!client.isCallInProgress(account)) {
			progressDialog.setMessage(getResources().getString(R.string.registeringText));
			rs = client.getRegistrationState(account);
		} else {
			progressDialog.setMessage(getResources().getString(R.string.unregisteringText));
			rs = client.getRegistrationResult(account);
		}

		// Any other state is reported through CallHelper. If the engine is also not started, the
		// method tries to start the main app, logs any exception instead of rethrowing it, and
		// returns without showing the dialog.
		if (rs != VoiceManager.RegistrationState2.VOICE_ACCOUNT_REGISTRATION_STARTED) {
			CallHelper.displayVoiceRegistrationError(CTAppExtension.appContext, rs);
			if (!client.isEngineStarted()) {
				Toast.makeText(this, CTAppExtension.appContext.getString(R.string.voiceNotStarted), Toast.LENGTH_SHORT).show();
				LogHelper.error(LOG_TAG, LogCategory.Voice, "displayVoiceCallError: Voice Not Started");
				try {
					LogHelper.debug(LOG_TAG, null, "MainApp Starting from registration");
					AppLifecycle.startMainApp(this, false, false);
				} catch(Exception e) {
					ExceptionLogger.log(e, new StringBuilder("Voice not restarted. Exception= "), LOG_TAG, LogCategory.Voice);
				}
			}
			return;
		}

		progressDialog.show();
		// Clearing earlier callbacks means a repeated toggle restarts the 40 s (40000 ms) window
		// instead of stacking timeouts.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler.postDelayed(this::onCalibrationTimeout, 40000L);
	}

	@UiThread
	private void refreshVoiceStatus(@Nullable Object arg) {
		if (isFinishing()) return;
		updateVoiceUi();
	}

    private long getAccountId() {
        return PrefsStore.getSyncStateTime(CTAppExtension.getInstance());
    }

	/**
	 * Called last in onMAMCreate so the initial setChecked calls above cannot fire these
	 * listeners.
	 */
	public final void initToggleListeners() {
        setEchoCancellationListenerEnabled(true);
        setLoggingListenerEnabled(true);
        voicePushNotificationSwitch.setOnCheckedChangeListener(SetVoiceScreen::onPushNotificationToggled);
        wifiOnlyToggle.setOnCheckedChangeListener(this::onWifiOnlyToggled);
    }

	/**
	 * Static, so it reads the app context from CTAppExtension rather than the activity. Only the
	 * first of setAudioOptions' three arguments is filled; onWifiOnlyToggled fills the second in
	 * the same way.
	 */
	public static void onPushNotificationToggled(CompoundButton buttonView, boolean voicePushNotificationSwitchChecked) {
		PrefsStore.setVoicePushEnabled(CTAppExtension.getAppContext(), voicePushNotificationSwitchChecked);
		ComponentRegistry.getInstance().getWorkQueue().setAudioOptions(voicePushNotificationSwitchChecked, null, null);
	}

	/**
	 * Passes the checked state straight to VoiceManager.setMicMuted; no preference is written
	 * here.
	 */
	public static void onLoggingToggled(CompoundButton buttonView, boolean isChecked) {
		VoiceManager.getInstance().setMicMuted(isChecked);
	}

    public final void onCalibrationTimeout() {
    	if (isFinishing()) return;
    	// Whether the dialog was up is captured before dismissing. The toast appears only if no
    	// account event closed the dialog within the 40 s.
    	final boolean wasShowing = progressDialog != null && progressDialog.isShowing();
        dismissProgressDialog();
        if (!wasShowing) return;
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.timeOutFailure), Toast.LENGTH_LONG).show();
    }

    public final void onWifiOnlyToggled(CompoundButton button, boolean wifiOnly) {
		// The preference is stored first, then the same value is pushed to VoiceManager as the
		// second audio option.
		UserSettings.setVoiceWifiOnly(this, wifiOnly);
		VoiceManager.getInstance().setAudioOptions(null, wifiOnly, null);
    }
    
    public final void openBluetoothDevices(View v) {
        startActivity(IntentFactory.newBluetoothDevicesIntent(this));
    }

	public final void startEchoCalibration(@NonNull View v) {
		// A tap during a running calibration is ignored; the return value of
		// getEchoCalibrationState is not used.
		if (calibrationInProgress) return;
		setCalibrationRunning(true);
		VoiceManager.getInstance().getEchoCalibrationState();
	}

	public final void refreshEchoCalibration() {
		refreshEchoToggle();
		updateCalibrationText();
	}

	public final void refreshEchoToggle() {
		setEchoCancellationListenerEnabled(false);
		// The toggle mirrors VoiceManager.isReady. The listener is detached around setChecked, so
		// this read does not call setSpeakerphone.
		echoCancellationToggle.setChecked(VoiceManager.getInstance().isReady());
		setEchoCancellationListenerEnabled(true);
	}

	public final void setEchoCancellationListenerEnabled(boolean enabled) {
		if (enabled) {
			echoCancellationToggle.setOnCheckedChangeListener(this::onEchoCancellationToggled);
		} else {
			echoCancellationToggle.setOnCheckedChangeListener(null);
		}
	}

	public final void onEchoCancellationToggled(CompoundButton buttonView, boolean isChecked) {
		// Forwards the state to setSpeakerphone, then re-renders the calibration text from
		// getCallCount.
		VoiceManager.getInstance().setSpeakerphone(isChecked);
		updateCalibrationText();
	}

	public final void setLoggingListenerEnabled(boolean enabled) {
		if (enabled) {
			enableLoggingSwitch.setOnCheckedChangeListener(SetVoiceScreen::onLoggingToggled);
		} else {
			enableLoggingSwitch.setOnCheckedChangeListener(null);
		}
	}

	public final void updateCalibrationText() {
		final String descr;
		final VoiceManager voice = VoiceManager.getInstance();
		// A positive count is formatted into the "calibrated in" text; for example, 3 gives that
		// string with 3. A count of zero or less shows the "click to start" prompt.
		if (voice.getCallCount() > 0) {
			descr = getString(R.string.echoCancellerCalibrationCalibratedIn, voice.getCallCount());
		} else {
			descr = getString(R.string.echoCancellerCalibrationClickToStart);
		}
		echoCancellerCalibrationDescr.setText(descr);
	}

	/**
	 * Passing false only hides the spinner and leaves the text to the caller. INVISIBLE keeps the
	 * spinner's layout space, so the row does not shift.
	 */
	public final void setCalibrationRunning(boolean enabled) {
		this.calibrationInProgress = enabled;
		if (enabled) {
			echoCancellerCalibrationDescr.setText(R.string.echoCancellerCalibrationStarted);
		}
		echoCancellerCalibrationProgress.setVisibility(enabled? View.VISIBLE : View.INVISIBLE);
	}

	@UiThread
	public final void onEchoCalibrationResult(@Nullable Object data) {
		if (isFinishing()) return;
		// Null and payloads of any other type are dropped without changing the calibration state.
		if (!(data instanceof VoiceManager.EchoCalibration)) return;
		final VoiceManager.EchoCalibration result = (VoiceManager.EchoCalibration) data;
		// A null status is handled like a failed calibration, so the spinner stops and the flag
		// clears.
		if (result.calibration == null) {
			LogHelper.debug(LOG_TAG, null, "onEchoCancellerCalibrationResult: result.status == NULL");
			setCalibrationRunning(false);
			echoCancellerCalibrationDescr.setText(R.string.echoCancellerCalibrationFailed);
			return;
		}
		// DONE formats result.attempts into the same string updateCalibrationText uses for
		// getCallCount. Both successful outcomes re-read the echo toggle, IN_PROGRESS keeps the
		// spinner and the "started" text, and FAILED leaves the toggle untouched.
		switch(result.calibration) {
			case ECHO_CALIBRATION_DONE:
				setCalibrationRunning(false);
				echoCancellerCalibrationDescr.setText(getString(R.string.echoCancellerCalibrationCalibratedIn, result.attempts));
				refreshEchoToggle();
			break;
			case ECHO_CALIBRATION_DONE_NO_ECHO:
				setCalibrationRunning(false);
				echoCancellerCalibrationDescr.setText(R.string.echoCancellerCalibrationNoEchoDetected);
				refreshEchoToggle();
			break;
			case ECHO_CALIBRATION_FAILED:
				setCalibrationRunning(false);
				echoCancellerCalibrationDescr.setText(R.string.echoCancellerCalibrationFailed);
			break;
			case ECHO_CALIBRATION_IN_PROGRESS:
				setCalibrationRunning(true);
			break;
		}
	}

	public final void openRingtonePicker() {
        // The sheet opens with the current account's ringtone, and the count passed to it comes
        // from loading every SecureDataStore entry on the calling thread.
        final Ringtone ringtone = RingtoneUtils.getMemberRingtone(getAccountId());
        final int totalContacts = SecureDataStore.getInstance().loadEntries().size();
        // The identifier 1 given here returns as onRingtoneConfirmed's identifier argument, which
        // that method does not read.
        UiHelper.showDialog(this, RingtoneSheetDialog.TAG, RingtoneSheetDialog.newInstance(1, ringtone, totalContacts));
    }

    public final void applyRingtone(long toAccount, Ringtone toRingtone) {
	    // The current account id is always passed as the source and toAccount as the target. The
	    // target is either -2L or that same id, as chosen in onRingtoneConfirmed.
	    RingtoneUtils.updateRingtoneForMember(CTAppExtension.getInstance(), getAccountId(), toAccount, true, toRingtone);
	}
}
