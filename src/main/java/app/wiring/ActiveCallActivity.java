/*
 * Base activity for the live-call screen. On resume it takes the active VoiceCall into sipCall and
 * fills the header with caller, conference, phone number and organization data, much of it fetched
 * asynchronously and applied in callbacks. It drives the mute, hold, hang-up and audio-route
 * buttons through the VoiceManager reached via ComponentRegistry or VoiceManager.getInstance().
 * Between create and destroy it listens on the EventBus for five UI events and hands each to a
 * handler on the main thread; it also observes LiveData for audio reroutes. sipCall is shared
 * state: resume can set it to null and hang-up or decline clear it, so most handlers check it
 * first. The view fields are filled only by bindViews, and the methods that use them expect it to
 * have run.
 */
package app.wiring;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import app.audio.NetworkQualityMonitor;
import app.bridge.CallEventHandler;
import app.client.ComponentRegistry;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.client.VoiceManager;
import app.codec.AudioDevice2;
import app.codec.VoiceCall;
import app.contacts.AudioDeviceUtils;
import app.contacts.AudioRoute;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.conversation.Conversation2;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.clicks.SelectAudioDeviceBottomDialog;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ResultCallback;
import app.data2.SecureDataStore;
import app.image.CallHelper;
import app.image.StringUtils;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.LogCategory;
import app.model4.MemberPresence;
import app.model4.PresenceResponse;
import app.navigation.IntentFactory;
import avatar.AvatarLoader2;
import theme.ThemeUtils;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import app.phone.ViewUtils;

import java.util.List;

// Activity showing an ongoing call.
// Handles audio routing, mute, hold, keypad, and bad-network popup on the live-call screen.
public abstract class ActiveCallActivity extends BaseActivity
        implements View.OnClickListener, UiEventHandler {

    // Tag used for logs.
    public final String logTag = ActiveCallActivity.class.getSimpleName();
    // Listener for audio button
    public DebouncedClickListener audioClickListener = new DebouncedClickListener(500) {
        // Reacts only to the audio button's id, so attaching this listener to any other view does
        // nothing; repeated clicks are filtered by DebouncedClickListener using the interval
        // passed to its constructor.
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.ViewIds.buttonAudio) {
                // Goes through the static helper, which calls selectAudioDevice on this activity
                // to show the device dialog or toggle speaker and handset.
                onAudioButtonPressed(ActiveCallActivity.this);
            }
        }
    };
    // Current sip call
    @Nullable
    public VoiceCall sipCall = null;
    // Current call data
    public CallEventHandler.CallUserData userData;
    //Listener for hold button
    public DebouncedClickListener holdClickListener = new DebouncedClickListener(2_000) {
        @Override
        public void onDebouncedClick(View v) {
            // Acts only for the hold button id; this listener uses a longer debounce interval than
            // the audio listener.
            if (v.getId() == R.ViewIds.buttonHold) {
                // Passes canCall's result for the current sipCall to CallHelper.displayHoldError,
                // then re-tints the mute button from the manager's paused state.
                CallHelper.displayHoldError(VoiceManager.getInstance().canCall(sipCall));
                updateMuteButton();
            }
        }
    };
    //Listener for mute button
    public DebouncedClickListener muteClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Nothing happens when there is no current call, because both the GSM check and
            // toggleMute sit inside the null check.
            if (v.getId() == R.ViewIds.buttonMute) {
                if (sipCall != null) {
                    // Only CNumber calls are checked against the GSM state; for other calls the
                    // mute toggles straight away.
                    if (sipCall.isCNumberCall()) {
                        VoiceManager.VoiceResult res = getGsmState(sipCall);
                        // When getGsmState reports VOICE_GSM_NOT_IDLE a short toast is shown and
                        // the return leaves the mute state untouched.
                        if (res == VoiceManager.VoiceResult.VOICE_GSM_NOT_IDLE) {
                            ViewUtils.showToast(ActiveCallActivity.this, R.string.onMuteWhileGSMInProgressToast, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    toggleMute();
                }
            }
        }
    };
    //Listener for the hang up button
    public DebouncedClickListener hangUpClickListener = new DebouncedClickListener(2_000) {
        @Override
        public void onDebouncedClick(View v) {
            // Acts only for the hang-up button id; the long debounce interval keeps a double tap
            // from running the hang-up twice.
            if (v.getId() == R.ViewIds.buttonHangUp) {
                LogHelper.debugCategorized(logTag, null, "[Close Call Activity] Hang Up");
                // finish() runs before hangUpCall but does not clear sipCall, so hangUpCall still
                // finds the call, passes it to hangUpAsync and then sets the field to null.
                finish();
                hangUpCall();
            }
        }
    };
    public boolean hasPendingRefresh = false;

    public ImageView userAvatar;
    public View headerContainer;
    public View rootContainer;
    public AppBarLayout topBar;
    @Nullable
    public View badNetworkPopup;
    public ConstraintLayout muteButton;
    public ConstraintLayout keypadButton;
    public ConstraintLayout audioButton;
    public ConstraintLayout holdButton;
    public FrameLayout arrowsLayout;
    public SecureTextView userNameText;
    public SecureTextView contactTypeText;
    public SecureTextView userPhoneText;
    public SecureTextView callingText;
    public ImageView presenceIcon;
    public SecureTextView organizationText;
    @Nullable
    public SecureTextView myPhoneNumberText;
    public ImageView lockIcon;
    public SecureTextView qualityText;

    // Lifecycle
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // Registers for the five EventBus events, installs the fragment result listener for the
        // audio device dialog, and starts observing the work queue's calls LiveData.
        super.onMAMCreate(savedInstanceState);
        // Paired with registerEventListeners(false) in onMAMDestroy; both build the same event
        // array, so removal matches what was added.
        registerEventListeners(true);
        registerResultListener();
        // observe(this, ...) ties the observer to this activity's lifecycle, so no manual removal
        // is needed; each emitted device goes to onAudioRerouted.
        ComponentRegistry.getInstance().getWorkQueue().observeCalls().observe(this, this::onAudioRerouted);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // sipCall is reloaded on every resume; when no call is active it becomes null, the UI is
        // left as it was, and later handlers that check sipCall return early.
        sipCall = VoiceCall.getActiveCall();

        if (sipCall != null) {
            // Header content is rebuilt first; hideMyPhoneNumber then hides the own-number view,
            // ignoring its argument, before the background is enabled and applied for the call's
            // peer.
            updateCallDisplay();
            hideMyPhoneNumber(sipCall);
            setBackgroundEnabled(true);
            applyBackground(sipCall.peerId);
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Removes this activity from the same five events registered in onMAMCreate.
        registerEventListeners(false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android passes empty arrays when the permission interaction is interrupted; the case is
        // only logged and nothing else is done.
        if (permissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, logTag, null);
            return;
        }

        switch (requestCode) {
            // Only request code 8000 is handled; results for any other code are ignored.
            case 8000:
                // Show an error if any requested permission was denied.
                for (int i = 0; i < grantResults.length; i++) {
                    // The return stops after the first denial, so the error is shown once however
                    // many permissions were denied.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        showErrorMessage(R.string.voiceLibraryPermissionsDeniedToast);
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public void onUiEvent(String event, Object data) {
        // Each known event is handed to its handler through runOnMainThreadWith or
        // runOnMainThread; the connection-change event ignores its data and just requests a fresh
        // quality reading, and unknown events are dropped.
        switch (event) {
            case "EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG":
                runOnMainThreadWith(this::onConversationDetailsReceived, data);
                return;
            case "EVENT_CALL_USER_DATA_UPDATED":
                runOnMainThreadWith(this::onCallUserDataUpdated, data);
                return;
            case "EVENT_CONVERSATION_PARTICIPANTS_UPDATED":
                runOnMainThreadWith(this::onParticipantsUpdated, data);
                return;
            case "EVENT_INTERNET_CONNECTION_CHANGED":
                runOnMainThread(this::refreshConnectionQuality);
                return;
            case "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED":
                runOnMainThreadWith(this::onPresenceStatusReceived, data);
                return;
            default:
                return;
        }
    }

    /**
     * Looks up every view field in the current content view; findViewById returns null for ids the
     * layout lacks, so this must run after the content view is set.
     */
    public void bindViews() {
        userNameText = findViewById(R.ViewIds.userName);
        contactTypeText = findViewById(R.ViewIds.standardContactType);
        userPhoneText = findViewById(R.ViewIds.userPhone);
        userAvatar = findViewById(R.ViewIds.userAvatar);
        presenceIcon = findViewById(R.ViewIds.presenceStatus);
        myPhoneNumberText = findViewById(R.ViewIds.myPhoneNumber);
        organizationText = findViewById(R.ViewIds.relatedSl2Domain);
        headerContainer = findViewById(R.ViewIds.headerContainer);
        callingText = findViewById(R.ViewIds.textCalling);
        rootContainer = findViewById(R.ViewIds.rootContainer);
        topBar = findViewById(R.ViewIds.topBar);
        lockIcon = findViewById(R.ViewIds.lockIconCalling);
        muteButton = findViewById(R.ViewIds.buttonMute);
        keypadButton = findViewById(R.ViewIds.buttonKeypad);
        audioButton = findViewById(R.ViewIds.buttonAudio);
        holdButton = findViewById(R.ViewIds.buttonHold);
        arrowsLayout = findViewById(R.ViewIds.buttonArrows);
        badNetworkPopup = findViewById(R.ViewIds.badNetworkPopup);
        qualityText = findViewById(R.ViewIds.textNetQuality);
    }


    // Shows a snackbar asking the user to restart the bluetooth connection.
    public void showBtRestartToast() {
        // The snackbar stays until the user acts; the OK action's empty lambda adds no work, and
        // clicking it dismisses the snackbar. userNameText serves only as the view from which
        // Snackbar finds a parent.
        Snackbar.make(userNameText, R.string.btConnectRestartToast, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, v -> {
                })
                .show();
    }

    //======HELPERS

    public static void forwardMyPhoneNumber(ActiveCallActivity ref, String phone) {
        // Static forwarder that shows the given number as the user's own phone number on the
        // referenced activity.
        ref.showMyPhoneNumber(phone);
    }

    public static void onAudioButtonPressed(ActiveCallActivity ref) {
        // Static forwarder used by audioClickListener to open the device picker or toggle speaker
        // and handset.
        ref.selectAudioDevice();
    }

    public static void forwardCallerInfo(ActiveCallActivity ref, Contact2 contact) {
        // Static forwarder that applies a looked-up contact's name, title and presence or phone
        // type to the referenced activity.
        ref.updateCallerInfo(contact);
    }

    /**
     * No-op click handler that can be used to swallow clicks on a view.
     */
    public static void doNothing(View v) {
    }

    public void openContactScreen() {
        // Does nothing when the call's memberId is -2; otherwise, including when userData is null,
        // it starts the intent built by IntentFactory.newHomeScreenIntent().
        if (userData != null && userData.memberId == -2) return;
        startActivity(IntentFactory.newHomeScreenIntent());
    }

    /**
     * Every button layout has children with the same buttonText and buttonImage ids, so each
     * lookup is scoped to its own button instead of the whole activity.
     */
    public void setButtonLabels() {
        SecureTextView muteText = muteButton.findViewById(R.ViewIds.buttonText);
        muteText.setText(R.string.textMute);

        ImageView muteBackImage = muteButton.findViewById(R.ViewIds.buttonImage);
        muteBackImage.setImageResource(R.drawable.calling_new_function_mic_icon_white);

        SecureTextView keypadText = keypadButton.findViewById(R.ViewIds.buttonText);
        keypadText.setText(R.string.textKeypad);
        ImageView keypadImage = keypadButton.findViewById(R.ViewIds.buttonImage);
        keypadImage.setImageResource(R.drawable.calling_new_function_dialpad_icon_white);

        SecureTextView audioText = audioButton.findViewById(R.ViewIds.buttonText);
        audioText.setText(R.string.textAudio);
        ImageView audioImage = audioButton.findViewById(R.ViewIds.buttonImage);
        audioImage.setImageResource(R.drawable.calling_new_function_audio_icon_white);

        SecureTextView holdText = holdButton.findViewById(R.ViewIds.buttonText);
        holdText.setText(R.string.textHold);
        ImageView holdImage = holdButton.findViewById(R.ViewIds.buttonImage);
        holdImage.setImageResource(R.drawable.calling_function_pause_icon_white);
    }

    /**
     * true resolves greenColorOnBackground with mainGreenColor as fallback, false resolves
     * colorOnBackground with mainGrayColor; the one color tints the icon, the outline image and
     * the label.
     */
    public void tintButtonForState(SecureTextView buttonText, ImageView background, ImageView imageView, boolean state) {
        int color;
        if (state) {
            color = ThemeUtils.resolveColor(this, R.attr.greenColorOnBackground, getColor(R.color.mainGreenColor));
        } else {
            color = ThemeUtils.resolveColor(this, R.attr.colorOnBackground, getColor(R.color.mainGrayColor));
        }
        imageView.setColorFilter(color);
        background.setColorFilter(color);
        buttonText.setTextColor(color);
    }

    /**
     * Uses the same green or gray resolution as tintButtonForState; it is kept as the entry point
     * for the mute button.
     */
    public void tintButtonForMute(SecureTextView buttonText, ImageView background, ImageView imageView, boolean state) {
        int color;
        if (state) {
            color = ThemeUtils.resolveColor(this, R.attr.greenColorOnBackground, getColor(R.color.mainGreenColor));
        } else {
            color = ThemeUtils.resolveColor(this, R.attr.colorOnBackground, getColor(R.color.mainGrayColor));
        }
        imageView.setColorFilter(color);
        background.setColorFilter(color);
        buttonText.setTextColor(color);
    }

    public void updateMuteButton() {
        // The paused flag of the work queue is read as the mute state, so true tints the mute
        // button green.
        boolean isMuted = ComponentRegistry.getInstance().getWorkQueue().isPaused();
        SecureTextView muteText = muteButton.findViewById(R.ViewIds.buttonText);
        ImageView muteBackImage = muteButton.findViewById(R.ViewIds.buttonImageOutline);
        ImageView muteImage = muteButton.findViewById(R.ViewIds.buttonImage);
        tintButtonForMute(muteText, muteBackImage, muteImage, isMuted);
    }

    public void refreshConnectionQuality() {
        // One-shot quality request; unlike observeNetworkQuality it updates only the label and
        // color and never toggles the bad-network popup.
        NetworkQualityMonitor.requestNetworkQuality(this, false, new NetworkQualityMonitor.NetworkQualityListener() {
            @Override
            public void onQualityChanged(NetworkQualityMonitor.NetworkQuality quality) {
                // A result arriving before bindViews has bound qualityText finds it null, which is
                // logged instead of crashing.
                try {
                    qualityText.setText(quality.labelRes);
                    qualityText.setTextColor(qualityText.getContext().getColor(quality.colorRes));
                } catch (NullPointerException exc) {
                    LogHelper.debugCategorized(logTag, LogCategory.Voice, "NULLPOINTER: " + exc.getMessage());
                }
            }

            @Override
            public void onQualityUnavailable() {
                try {
                    qualityText.setText(NetworkQualityMonitor.NetworkQuality.NO_CONNECTION.labelRes);
                    qualityText.setTextColor(qualityText.getContext().getColor(NetworkQualityMonitor.NetworkQuality.NO_CONNECTION.colorRes));
                } catch (NullPointerException exc) {
                    LogHelper.debugCategorized(logTag, LogCategory.Voice, "NULLPOINTER: " + exc.getMessage());
                }
            }
        });
    }

    /**
     * Bound to this activity's lifecycle, so updates stop when it is destroyed; each value goes to
     * onNetworkQualityChanged.
     */
    public void observeNetworkQuality() {
        NetworkQualityMonitor.getNetworkQualityLiveData().observe(this, this::onNetworkQualityChanged);
    }

    public final void onNetworkQualityChanged(NetworkQualityMonitor.NetworkQuality quality) {
        // A null value from the LiveData is ignored, leaving the previous label and popup state.
        if (quality == null) return;
        LogHelper.debugCategorized(logTag, null, "Current Call Quality [UI]=" + quality.name());
        qualityText.setText(quality.labelRes);
        qualityText.setTextColor(qualityText.getContext().getColor(quality.colorRes));
        // The popup is shown exactly when the quality has no bars; a value with hasBars false
        // makes it VISIBLE and one with hasBars true makes it GONE.
        showBadNetworkPopup(!quality.hasBars);
    }

    // helper to get the log tag string const.
    public static String getLogTag(ActiveCallActivity instance) {
        // Static accessor returning the instance's logTag.
        return instance.logTag;
    }

    //Ignore clicking on a button.
    public static void ignoreClick(View v) {
    }

    /**
     * Disconnects the call through the work queue and clears sipCall so later handlers and button
     * presses see no call; with no call only a warning is logged.
     */
    public void declineCall() {
        if (sipCall != null) {
            ComponentRegistry.getInstance().getWorkQueue().disconnectCall(sipCall);
            sipCall = null;
        } else
            LogHelper.warnCategorized(logTag, LogCategory.Voice, "processDeclne: SipCall is null");
    }

    @MainThread
    @NonNull
    public VoiceManager.VoiceResult getGsmState(@NonNull VoiceCall sipCall) {
        // Returns the VoiceResult of sipCall.startCall(); the mute listener compares it with
        // VOICE_GSM_NOT_IDLE to decide whether muting is allowed.
        return sipCall.startCall();
    }

    /**
     * Hangs up through hangUpAsync and clears sipCall at once, without waiting for the hang-up to
     * finish; with no call only a warning is logged.
     */
    public void hangUpCall() {
        if (sipCall != null) {
            ComponentRegistry.getInstance().getWorkQueue().hangUpAsync(sipCall);
            sipCall = null;
        } else
            LogHelper.warnCategorized(logTag, LogCategory.Voice, "processHangup: SipCall is null");
    }

    /**
     * Reads isPaused, passes its negation to setAutoAnswer, then re-tints from isPaused again; for
     * example, paused false leads to setAutoAnswer(true), and the button follows whatever the
     * manager reports afterwards.
     */
    public void toggleMute() {
        VoiceManager voipManager = ComponentRegistry.getInstance().getWorkQueue();
        boolean value = !voipManager.isPaused();
        voipManager.setAutoAnswer(value);
        updateMuteButton();
    }

    /**
     * Shows the route of the device found for the current call; with no call it only logs.
     */
    public void refreshAudioRoute() {
        if (sipCall == null) {
            LogHelper.debugCategorized(logTag, null, "refreshAudioRoute: SipCall=NULL");
            return;
        }

        // HANDSET with a null label is the default when findCall returns no device for the call.
        AudioRoute audioRoute = AudioRoute.HANDSET;
        VoiceManager voipManager = ComponentRegistry.getInstance().getWorkQueue();
        AudioDevice2 device = voipManager.findCall(sipCall);
        String label = null;
        if (device != null) {
            audioRoute = device.getAudioRoute();
            label = device.getDeviceName();
        }
        updateAudioButton(audioRoute, label);
    }

    public void showBadNetworkPopup(boolean show) {
        // Does nothing when the layout has no popup view.
        if (badNetworkPopup != null) badNetworkPopup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setCallingText(@StringRes int res) {
        // callingText must already be bound by bindViews.
        callingText.setText(res);
    }

    public void hideMyPhoneNumber(VoiceCall clbk) {
        // The call argument is not read; the own-number view is hidden whatever the call is.
        myPhoneNumberText.setVisibility(View.GONE);
    }

    /**
     * Switches the current call between handset and speaker by merging it onto the device
     * VoiceManager returns; with no call it only logs.
     */
    public final void toggleSpeakerHandset() {
        if (sipCall == null) {
            LogHelper.debugCategorized(logTag, null, "toggleSpeakerHandset: SipCall=NULL");
            return;
        }

        VoiceManager voipManager = ComponentRegistry.getInstance().getWorkQueue();
        AudioDevice2 device = voipManager.findCall(sipCall);
        // On the HANDSET route the call moves to findSpeakerCall()'s device. Any other route, or
        // no device found, falls through to findHandsetCall().
        if (device != null && device.getAudioRoute() == AudioRoute.HANDSET) {
            AudioDevice2 speaker = voipManager.findSpeakerCall();
            if (speaker != null) voipManager.mergeCall(sipCall, speaker);
            else LogHelper.debugCategorized(logTag, null, "toggleSpeakerHandset: Device is not switched. CTVoiceGetSpeakerAudioDevice returned NULL.");
            // Without this return the call would also be merged onto the handset device below,
            // overriding the switch just made.
            return;
        }

        // Reached for any route other than HANDSET, such as SPEAKER, or when findCall returns
        // null; a null handset device leaves the route unchanged.
        AudioDevice2 speaker = voipManager.findHandsetCall();
        if (speaker != null) voipManager.mergeCall(sipCall, speaker);
        else LogHelper.debugCategorized(logTag, null, "toggleSpeakerHandset: Device is not switched. CTVoiceGetHandsetAudioDevice returned NULL.");
    }

    public final void setCallTitle(@NonNull String title, boolean isIncoming) {
        // true selects incomingCallFromParam and false selects callToParam, each formatted with
        // the title; callers in this class pass sipCall.conference as the flag.
        if (isIncoming) setTitle(getString(R.string.incomingCallFromParam, title));
        else setTitle(getString(R.string.callToParam, title));
    }

    public void updateCallState(boolean isSecure, int state) {
        // States 1, 2 and 5 restyle and set the status text, 4 only restyles, and 6 sets the
        // disconnecting text without restyling; any other state leaves the screen as it is. For
        // example, state 5 with isSecure true gives the blue style and the secure text.
        switch (state) {
            case 1:
                applySecureStyle(isSecure);
                setCallingText(R.string.calling);
                break;
            case 2:
                applySecureStyle(isSecure);
                setCallingText(R.string.incomingCall);
                break;
            case 4:
                applySecureStyle(isSecure);
                break;
            case 5:
                applySecureStyle(isSecure);
                if (isSecure) setCallingText(R.string.secure);
                else setCallingText(R.string.standard);
                break;
            case 6:
                setCallingText(R.string.disconnecting);
                break;
            default:
                break;
        }
    }

    public final void showMyPhoneNumber(String myPhone) {
        // A null number or a layout without the view leaves the screen unchanged; otherwise the
        // view is shown with the formatted number inside the myMbn string.
        if (myPhone == null || myPhoneNumberText == null) return;
        myPhoneNumberText.setVisibility(View.VISIBLE);
        myPhoneNumberText.setText(getString(R.string.myMbn, StringUtils.formatPhoneNumber(myPhone)));
    }

    private void registerEventListeners(boolean isRegistering) {
        // The same array is built for adding and removing, so both calls cover exactly these five
        // events.
        String[] events = new String[]{
                "EVENT_INTERNET_CONNECTION_CHANGED",
                "EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG",
                "EVENT_CONVERSATION_PARTICIPANTS_UPDATED",
                "EVENT_CALL_USER_DATA_UPDATED",
                "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED",
        };

        // true adds this activity as a listener for every event; false removes it from them.
        if (isRegistering)
            EventBus.getInstance().addListeners(events, this);
        else
            EventBus.getInstance().removeListenersFor(events, this);
    }

    public final void registerResultListener(){
        // Only fragment results set under this key reach onAudioDeviceSelected; the listener is
        // tied to this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("RESULT_REQUEST_KEY", this, (key, result) -> onAudioDeviceSelected(key, result));
    }

    public final void onAudioDeviceSelected(String key, Bundle result) {
        // A result that arrives after the call has ended is only logged.
        if (sipCall == null) {
            LogHelper.debugCategorized(logTag, null, "setOutputAudioDeviceDialogListener: SipCall=NULL");
            return;
        }

        // The chosen device is read from the result bundle through the dialog's companion; a null
        // device is logged and ignored.
        AudioDevice2 device = SelectAudioDeviceBottomDialog.Companion.getSelectedDevice(result);
        if (device == null) {
            LogHelper.debugCategorized(logTag, null, "Error selecting audioDevice=NULL");
            return;
        }
        // Moves the call to the chosen device through VoiceManager.getInstance() rather than the
        // registry's work queue.
        VoiceManager.getInstance().mergeCall(sipCall, device);
    }

    public final void selectAudioDevice(){
        // The dialog is used when the work queue reports an active call, when bluetooth
        // permissions are missing, or when getCalls(true) returns more than two entries; for
        // example, no active call, permission granted and two entries leads to
        // toggleSpeakerHandset.
        boolean showDialog = ComponentRegistry.getInstance().getWorkQueue().getActiveCall() != null ||
                !PermissionsManager.hasBluetoothPermissions(this) ||
                ComponentRegistry.getInstance().getWorkQueue().getCalls(true).size() > 2;

        if (showDialog) {
            UiHelper.showDialog(this, "SelectAudioDeviceBottomDialog",
                    new SelectAudioDeviceBottomDialog());
        } else toggleSpeakerHandset();
    }

    public final void onConversationDetailsReceived(@Nullable Object param) {
        // Only CNumber calls on a live screen react, and only to a Conversation2 payload.
        if (isFinishing() || sipCall == null || !sipCall.isCNumberCall() || !(param instanceof Conversation2))
            return;

        // The userData field is refreshed from the call even when the conversation turns out not
        // to match.
        userData = (CallEventHandler.CallUserData) sipCall.getUserData();
        if (userData == null) return;

        // Only details for the call's own conference re-render the state and the header.
        if (userData.conferenceId == ((Conversation2) param).conversationId) {
            LogHelper.debugCategorized(logTag, null, "onUnknownConversationDetailsReceived: Received conversation details for conference that is current");
            updateCallState(userData.isSecure, sipCall.state);
            updateCallDisplay();
        }
    }

    public final void onParticipantsUpdated(@Nullable Object param) {
        // The payload is expected to be a List of conference ids; an empty list returns at once.
        if (isFinishing() || sipCall == null || !sipCall.isCNumberCall() || !(param instanceof List))
            return;

        try {
            List<?> conferenceIds = (List<?>) param;
            if (conferenceIds.isEmpty()) return;

            userData = (CallEventHandler.CallUserData) sipCall.getUserData();
            // contains compares with equals, so the call's conferenceId is boxed and matched
            // against the list elements.
            if (userData != null && conferenceIds.contains(userData.conferenceId)) {
                LogHelper.debugCategorized(logTag, null, "onConversationParticipantsUpdatedReceived: Received conversation details for conference that is current");
                updateCallState(userData.isSecure, sipCall.state);
                updateCallDisplay();
            }
        } catch (Exception exc) {
        }
    }

    public final void onPresenceStatusReceived(@Nullable Object param) {
        // Ignores payloads that are not a PresenceResponse and events that arrive while finishing.
        if (isFinishing() || !(param instanceof PresenceResponse)) return;
        PresenceResponse presenceResponse = (PresenceResponse) param;

        // The response is matched to the call by comparing the call's peerId with getVersion() of
        // the response.
        if (sipCall == null || sipCall.peerId != presenceResponse.getVersion())
            return;

        if (sipCall.getUserData() instanceof CallEventHandler.CallUserData) {
            // This local variable shadows the field, so the userData field is not refreshed by
            // presence events.
            CallEventHandler.CallUserData userData = (CallEventHandler.CallUserData) sipCall.getUserData();
            // Presence is applied only for secure calls; the icon is chosen from the ordinal of
            // the member's status, and a member missing from the response leaves the icon
            // unchanged.
            if (userData.isSecure) {
                MemberPresence status = presenceResponse.findMemberById(userData.memberId);
                if (status != null)
                    UiHelper.setIconFromId(presenceIcon, status.getStatus().ordinal());
            }
        }
    }


    //======UI

    public final void onCallUserDataUpdated(@Nullable Object param) {
        // The payload is a call id; non-Integer payloads and events that arrive while finishing
        // are ignored.
        if (isFinishing() || !(param instanceof Integer)) return;

        VoiceCall voipCall = VoiceCall.findById((int) param);
        // The update is applied only when the id resolves to the same call as sipCall, compared by
        // callId.
        if (voipCall != null && sipCall != null && voipCall.callId == sipCall.callId) {
            if (sipCall.getUserData() instanceof CallEventHandler.CallUserData) {
                userData = (CallEventHandler.CallUserData) sipCall.getUserData();
                LogHelper.debugCategorized(logTag, null, "Received Call User Data updated");
                updateCallState(userData.isSecure, sipCall.state);
                updateCallDisplay();
            }
        }
    }

    /**
     * Used for conference headers: presence and contact type are hidden, and header, top bar and
     * status bar become dark blue when secure or holo green when not.
     */
    public final void applyHeaderStyle(boolean isSecure) {
        presenceIcon.setVisibility(View.GONE);
        contactTypeText.setVisibility(View.GONE);
        headerContainer.setBackground(getDrawable(isSecure ? R.color.mainBlueColorDark : R.color.holo_green_dark));
        topBar.setBackground(getDrawable(isSecure ? R.color.mainBlueColorDark : R.color.holo_green_dark));
        setStatusBarColorRes(getColor(isSecure ? R.color.mainBlueColorDark : R.color.holo_green_dark));
    }

    /**
     * Secure calls tint the calling text and lock icon with colorPrimary, falling back to
     * mainBlueColor, and show the blue lock; others use colorOnBackground, falling back to
     * mainGrayColor, with the white lock.
     */
    public final void applySecureStyle(boolean isSecure) {
        int textColor;
        if (isSecure) {
            textColor = ThemeUtils.resolveColor(this, android.R.attr.colorPrimary, getColor(R.color.mainBlueColor));
        } else {
            textColor = ThemeUtils.resolveColor(this, R.attr.colorOnBackground, getColor(R.color.mainGrayColor));
        }
        callingText.setTextColor(textColor);
        lockIcon.setColorFilter(textColor);
        if (isSecure) {
            lockIcon.setImageDrawable(getDrawable(R.drawable.lock_icon_blue));
        } else {
            lockIcon.setImageDrawable(getDrawable(R.drawable.lock_icon_white));
        }
    }

    public final void onAudioRouteUpdated(@Nullable AudioDevice2 audioDevice) {
        // A null device is ignored so the button keeps its last route.
        if (audioDevice == null) return;
        updateAudioButton(audioDevice.getAudioRoute(), audioDevice.getDeviceName());
    }

    public void updateCallDisplay() {
        // With no call the header is made INVISIBLE, so it keeps its space in the layout.
        if (sipCall == null) {
            headerContainer.setVisibility(View.INVISIBLE);
            return;
        }

        headerContainer.setVisibility(View.VISIBLE);

        userData = (CallEventHandler.CallUserData) sipCall.getUserData();
        // Without user data the header is hidden and the call's state, flags and number are logged
        // for diagnosis.
        if (userData == null) {
            headerContainer.setVisibility(View.INVISIBLE);
            LogHelper.errorCategorized(logTag, null, "SipCall.UserData is NULL. " + "CallState=" + sipCall.state + ".Destroyed=" + sipCall.destroyed + ".IsCurrent=" + sipCall.active + ".IsIncoming=" + sipCall.conference + ".PhoneNumber=" + sipCall.getNumber() + ".OnHold=" + sipCall.isOnHold());
            return;
        }

        // COMPLEX_UNIT_PX matches getDimension() returning pixels. A different unit would scale the
        // size twice.
        userPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeMedium));
        // Phone text is reset to medium size and made visible before each branch, undoing the
        // larger size and any hiding left by an earlier render.
        userPhoneText.setVisibility(View.VISIBLE);
        // Both ids equal to -1 take the branch without a contact: a CNumber call with a
        // conferenceId renders as a conference, and anything else shows the raw number.
        if (userData.memberId == -1 && userData.standardContactId == -1) {
            if (sipCall.isCNumberCall() && userData.conferenceId != -1) {
                applyHeaderStyle(userData.isSecure);
                AvatarLoader2.getInstance().loadFromUri(userAvatar, userData.conferenceId, false, ImageSize.CONTACT_ITEM);
                // The conference name arrives asynchronously in updateConferenceName, which also
                // hides the phone text.
                ConversationService.getInstance().getDisplayNameAsync(userData.conferenceId, this::updateConferenceName);
                // Avatar clicks in a conference are delivered to this activity's onClick.
                userAvatar.setOnClickListener(this);
            } else {
                // A null number leaves the phone text as it was before resetCallerView switches to
                // the number-only layout.
                if (userData.phoneNumber != null) {
                    userPhoneText.setText(StringUtils.formatPhoneNumber(userData.phoneNumber));
                    userPhoneText.setContentDescription(getString(R.string.callWithParam, userPhoneText.getText()));
                }
                resetCallerView();
            }
        } else {
            // memberId takes precedence; standardContactId is used only when memberId is -1. Both
            // callbacks skip a null contact or an unbound name view.
            if (userData.memberId != -1) ContactDao.getInstance().requestContactByMemberId(userData.memberId, new ResultCallback<Contact2>() {
                @Override
                public void onResult(@Nullable Contact2 contact) {
                    if (contact != null && userNameText != null) updateCallerInfo(contact);
                }
            });
            else ContactDao.getInstance().requestContactByStandardId(userData.standardContactId, new ResultCallback<Contact2>() {
                @Override
                public void onResult(@Nullable Contact2 contact) {
                    if (contact != null && userNameText != null) updateCallerInfo(contact);
                }
            });

            userNameText.setVisibility(View.VISIBLE);
            AvatarLoader2.getInstance().loadWithSize(userAvatar, userData.memberId, userData.standardContactId, false, ImageSize.CONTACT_ITEM);

            // The header, top bar and status bar colors and the presence icon follow isSecure,
            // matching applyHeaderStyle's colors.
            if (userData.isSecure) {
                headerContainer.setBackground(getDrawable(R.color.mainBlueColorDark));
                topBar.setBackground(getDrawable(R.color.mainBlueColorDark));
                presenceIcon.setVisibility(View.VISIBLE);
                setStatusBarColorRes(getColor(R.color.mainBlueColorDark));
            } else {
                headerContainer.setBackground(getDrawable(R.color.holo_green_dark));
                topBar.setBackground(getDrawable(R.color.holo_green_dark));
                presenceIcon.setVisibility(View.GONE);
                setStatusBarColorRes(getColor(R.color.holo_green_dark));
            }

            // The number is fetched when the call has a conference or no stored number; the lookup
            // always uses memberId, so on the standard-contact path it is made with -1.
            if (userData.conferenceId != -1 || userData.phoneNumber == null) {
                ContactDao.getInstance().requestPrimaryPhoneNumber(userData.memberId, false, new ResultCallback<String>() {
                    @Override
                    public void onResult(@Nullable String phone) {
                        if (phone != null && userPhoneText != null) {
                            userPhoneText.setText(StringUtils.formatPhoneNumber(phone));

                            userPhoneText.setContentDescription(getString(R.string.callWithParam, userPhoneText.getText()));

                        } else {
                            // A null number from the lookup hides the phone text instead of
                            // leaving stale text.
                            userPhoneText.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // A stored number that is an http URL is not shown; the field is hidden instead.
                if (!StringUtils.isHttpUrl(userData.phoneNumber)) {
                    userPhoneText.setText(StringUtils.formatPhoneNumber(userData.phoneNumber));
                    userPhoneText.setContentDescription(getString(R.string.callWithParam, userPhoneText.getText()));
                } else userPhoneText.setVisibility(View.GONE);
            }
        }
        // Organization units are requested only when the layout has the organization view; the
        // result goes to updateOrganizationUnits.
        if (organizationText != null)
            SecureDataStore.getInstance().requestEntriesAsync(this::updateOrganizationUnits);
    }

    /**
     * Shows the name in the user's chosen order: FIRST_LAST uses getDisplayName and any other
     * format uses getDisplayNameAlt; the same text then builds the accessibility description and
     * the window title.
     */
    public final void showCallerName(@NonNull Contact2 contact) {
        userNameText.setVisibility(View.VISIBLE);
        if (NameFormat.getNameFormat(this).equals(NameFormat.FIRST_LAST)) {
            userNameText.setText(contact.getDisplayName());
        } else userNameText.setText(contact.getDisplayNameAlt());

        userNameText.setContentDescription(getString(R.string.callWithParam, userNameText.getText()));

        String name = userNameText.getText().toString();
        setCallTitle(name, sipCall != null && sipCall.conference);
    }

    /**
     * Number-only layout: hides the name, enlarges the number text, uses the green colors, removes
     * the avatar badge and hides presence.
     */
    public final void resetCallerView(){
        userNameText.setVisibility(View.GONE);
        userPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeVeryBig));
        headerContainer.setBackground(getDrawable(R.color.holo_green_dark));
        topBar.setBackground(getDrawable(R.color.holo_green_dark));
        setStatusBarColorRes(getColor(R.color.holo_green_dark));
        AvatarLoader2.getInstance().setBadged(userAvatar, false);
        presenceIcon.setVisibility(View.GONE);
    }

    public final void updateCallerInfo(Contact2 contact) {
        // Same name ordering as showCallerName, but the name view's visibility is left to the
        // caller.
        if (NameFormat.getNameFormat(this).equals(NameFormat.FIRST_LAST)) {
            userNameText.setText(contact.getDisplayName());
        } else userNameText.setText(contact.getDisplayNameAlt());

        userNameText.setContentDescription(getString(R.string.callWithParam, userNameText.getText()));

        String name = userNameText.getText().toString();
        setCallTitle(name, sipCall != null && sipCall.conference);

        // Non-secure contacts hide presence and show the phone type label when one is set; secure
        // contacts show presence unless their memberId is -2.
        if (!contact.isSecure()) {
            presenceIcon.setVisibility(View.GONE);
            if (contact.getPhoneType() != null) {
                contactTypeText.setVisibility(View.VISIBLE);
                contactTypeText.setText(contact.getPhoneType().getLabelRes());
                contactTypeText.setContentDescription(getString(R.string.phoneType) + " " + contactTypeText.getText());
            }
        } else {
            if (contact.getMemberId() == -2) presenceIcon.setVisibility(View.GONE);
            else
                UiHelper.setIconFromId(presenceIcon, contact.getPresenceStatus());
        }
    }

    public final void updateConferenceName(String title) {
        // Skipped while finishing because it runs from an asynchronous lookup.
        if (isFinishing()) return;

        // A null title falls back to the generic conference string.
        userNameText.setText(title == null ? getString(R.string.conference) : title);
        userNameText.setContentDescription(getString(R.string.conferenceCallWithParam, userNameText.getText()));
        // A resume without an active call clears sipCall while the name is looked up; the title is
        // then an outgoing one.
        setCallTitle(userNameText.getText().toString(), sipCall != null && sipCall.conference);
        userNameText.setVisibility(View.VISIBLE);
        // Conference headers show only the name, so the phone text is hidden.
        userPhoneText.setVisibility(View.GONE);
    }

    public final void updateOrganization(String title) {
        // Also returns when the layout has no organization view.
        if (isFinishing() || organizationText == null) return;

        // A null or blank title hides the view rather than showing an empty label.
        if (title == null || title.isBlank()) organizationText.setVisibility(View.GONE);
        else {
            organizationText.setText(title);
            organizationText.setContentDescription(getString(R.string.organizationUnit) + " " + title);
            organizationText.setVisibility(View.VISIBLE);
        }
    }

    // The organization unit is only shown when the user belongs to more than one.
    public final void updateOrganizationUnits(List units) {
        // A resume without an active call clears sipCall while the units are looked up.
        if (isFinishing() || sipCall == null) return;

        // With more than one unit, the summary for the call's peer is requested and shown by
        // updateOrganization; zero, one or null units hide the view.
        if (units != null && units.size() > 1) {
            SecureDataStore.getInstance().requestSummaryAsync(sipCall.peerId, this::updateOrganization);
        } else {
            if (organizationText != null) organizationText.setVisibility(View.GONE);
        }
    }

    public final void onAudioRerouted(AudioDevice2 audioDevice) {
        // The device is logged before the null check, so null reroutes are logged too.
        LogHelper.debugCategorized(logTag, null, "Audio Rerouted To=" + audioDevice);
        if (audioDevice == null) return;
        onAudioRouteUpdated(audioDevice);
    }

    public final void updateAudioButton(AudioRoute audioRoute, @Nullable String devLabel) {
        // HANDSET shows the speaker icon and every other route shows its own icon; for example
        // HANDSET gives the speaker icon in gray and SPEAKER gives the same icon in green.
        int icon = audioRoute == AudioRoute.HANDSET ? AudioDeviceUtils.getIconResource(AudioRoute.SPEAKER) : AudioDeviceUtils.getIconResource(audioRoute);

        // Only SPEAKER is tinted green; every other route uses the gray tint.
        int tint = audioRoute == AudioRoute.SPEAKER ? ThemeUtils.resolveColor(this, R.attr.greenColorOnBackground, getColor(R.color.mainGreenColor)) : ThemeUtils.resolveColor(this, R.attr.colorOnBackground, getColor(R.color.mainGrayColor));

        ImageView outlineButton = audioButton.findViewById(R.ViewIds.buttonImageOutline);
        ImageView iconView = audioButton.findViewById(R.ViewIds.buttonImage);
        TextView labelView = audioButton.findViewById(R.ViewIds.buttonText);

        outlineButton.setColorFilter(tint);
        iconView.setColorFilter(tint);
        iconView.setImageResource(icon);
        labelView.setTextColor(tint);
        // The label comes from AudioDeviceUtils.getDisplayName, which receives the route, this
        // context and the device label, the label possibly being null.
        labelView.setText(AudioDeviceUtils.getDisplayName(audioRoute, this, devLabel));
    }

}
