/*
 * Gives the app one shared entry point for call, audio-route, registration and configuration work,
 * and almost every method forwards straight to the VoiceEngine singleton and returns its answer
 * unchanged. The instance is created on first use and holds no state of its own, so each call
 * reads whatever the engine currently reports. A few methods add logic before delegating.
 * placeCall sends primary emergency numbers to the system dialer and refuses other calls while the
 * engine is stopped. applySipConfig and createAccount write identity fields into their parameter
 * objects. The speaker and handset finders filter the engine's output-device list, cellular checks
 * go to the Android package manager and VoiceUtils, and conference joins go to
 * voice.VoiceManager2.
 */
package app.client;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.audio.VoiceUtils;
import app.build.PrefsStore;
import app.calllog.VoiceServerParams;
import app.codec.AudioDevice2;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import app.codecconfig.CodecController;
import app.contacts.AudioRoute;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.session.DomainFacade;
import app.voice.VoiceEngine;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.function.Consumer;

import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

/**
 * Singleton facade that forwards voice and call operations to the voice engine.
 */
public class VoiceManager
{
    public static final String ACCESS_PREFIX = "810";

    /**
     * Log tag that placeCall passes to LogHelper.
     */
    public static final String TAG = "y";

    /**
     * Assigned by the first getInstance call and handed back by every later one.
     */
    public static VoiceManager instance;

    /**
     * Used as the stream filter in findSpeakerCall; the device itself must not be null, since
     * getAudioRoute is called on it.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isSpeaker(AudioDevice2 audio)
    {
        return audio.getAudioRoute() == AudioRoute.SPEAKER;

    }

    /**
     * Handset counterpart of isSpeaker, used by findHandsetCall, with the same non-null rule for
     * the device.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isHandset(AudioDevice2 audio)
    {
        return audio.getAudioRoute() == AudioRoute.HANDSET;
    }

    /**
     * Creates the instance only while the field is still null, so repeated calls return one shared
     * object.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /**
     * Mutable holder that pairs an echo calibration state with a retry count; attempts starts at 0
     * and calibration stays null until someone assigns it.
     */
    public static class EchoCalibration
    {
        public EchoCalibrationState calibration;
        public int attempts = 0;
    }

    /***************************************************************************
     *
     * STATUS
     *
     ***************************************************************************/

    public enum RegistrationState2
    {
        VOICE_ACCOUNT_REGISTRATION_STARTED,
        VOICE_ACCOUNT_REGISTRATION_NOT_STARTED,
        VOICE_ACCOUNT_REGISTRATION_INVALID,
        VOICE_ACCOUNT_REGISTRATION_NO_NET_CONNECTION;

        /**
         * Builds a new array on every call, so a caller may change it without affecting later
         * calls. The entries are in declaration order, and any constant added to the enum must
         * also be listed here or it will be missing from the result.
         */
        public static RegistrationState2[] allValues()
        {
            return new RegistrationState2[]
                    {
                            VOICE_ACCOUNT_REGISTRATION_STARTED,
                            VOICE_ACCOUNT_REGISTRATION_NOT_STARTED,
                            VOICE_ACCOUNT_REGISTRATION_INVALID,
                            VOICE_ACCOUNT_REGISTRATION_NO_NET_CONNECTION,
                    };
        }
    }



    public enum EchoCalibrationState
    {
        ECHO_CALIBRATION_IN_PROGRESS,
        ECHO_CALIBRATION_DONE,
        ECHO_CALIBRATION_FAILED,
        ECHO_CALIBRATION_DONE_NO_ECHO;

        /**
         * Same contract as the registration list: a fresh array holding all four calibration
         * states in declaration order.
         */
        public static EchoCalibrationState[] allValues()
        {
            return new EchoCalibrationState[]
                    {
                            ECHO_CALIBRATION_IN_PROGRESS,
                            ECHO_CALIBRATION_DONE,
                            ECHO_CALIBRATION_FAILED,
                            ECHO_CALIBRATION_DONE_NO_ECHO,
                    };
        }
    }

    public enum ConfigResult
    {
        CONFIG_SUCCESS,
        CONFIG_FAILURE_CALL_IN_PROGRESS,
        CONFIG_FAILURE_LINPHONE_MANAGER_IS_NULL,
        CONFIG_FAILURE_LINPHONE_CORE_ERROR,
        ;

        /**
         * Fresh array of the four config results, with CONFIG_SUCCESS first as in the declaration.
         */
        public static ConfigResult[] allValues()
        {
            return new ConfigResult[]
                    {
                    CONFIG_SUCCESS,
                    CONFIG_FAILURE_CALL_IN_PROGRESS,
                    CONFIG_FAILURE_LINPHONE_MANAGER_IS_NULL,
                    CONFIG_FAILURE_LINPHONE_CORE_ERROR,
        };
        }
    }



    public enum VoiceResult
    {
        VOICE_SUCCESS,

        VOICE_NOT_STARTED,
        VOICE_ACCOUNT_INVALID,
        VOICE_ACCOUNT_INACTIVE,

        VOICE_GSM_NOT_IDLE,
        VOICE_WIFI_ONLY_ENABLED,
        VOICE_EXTENSION_NOT_IDLE,
        VOICE_EXTENSION_INVALID,
        VOICE_EXTENSION_UNKNOWN,
        VOICE_NO_NET_CONNECTION,
        VOICE_NO_PERMISSIONS_GRANTED,
        VOICE_EXTENSION_RESTRICTED,
        VOICE_EXTENSION_SIM_PROVISIONING,

        VOICE_CONFERENCE_NOT_IDLE,
        VOICE_CONFERENCE_RESTRICTED,

        VOICE_CONFERENCE_CONVERSATION_INACTIVE,
        VOICE_CONFERENCE_NOT_ANSWERABLE,

        VOICE_SIM_CALLING_MISCONFIGURED,

        ;

        /**
         * Hand-written list that must be kept in step with the constants above; a new result left
         * out here would never appear in this array.
         */
        public static VoiceResult[] allValues()
        {
            return new VoiceResult[]
         {
                VOICE_SUCCESS,

                VOICE_NOT_STARTED,
                VOICE_ACCOUNT_INVALID,
                VOICE_ACCOUNT_INACTIVE,

                VOICE_GSM_NOT_IDLE,
                VOICE_WIFI_ONLY_ENABLED,
                VOICE_EXTENSION_NOT_IDLE,
                VOICE_EXTENSION_INVALID,
                VOICE_EXTENSION_UNKNOWN,
                VOICE_NO_NET_CONNECTION,
                VOICE_NO_PERMISSIONS_GRANTED,
                VOICE_EXTENSION_RESTRICTED,
                VOICE_EXTENSION_SIM_PROVISIONING,

                VOICE_CONFERENCE_NOT_IDLE,
                VOICE_CONFERENCE_RESTRICTED,

                VOICE_CONFERENCE_CONVERSATION_INACTIVE,
                VOICE_CONFERENCE_NOT_ANSWERABLE,

                VOICE_SIM_CALLING_MISCONFIGURED,
        };
        }
    }



    /**
     * Returns the engine's account record for the given id; what comes back for an unknown id is
     * up to the engine.
     */
    @UiThread
    public SipAccount2 getCallRecord(long id)
    {
        return VoiceEngine.getInstance().getAccount(id);
    }

    /**
     * The flag is passed through to getAllOutputDevices; the speaker and handset finders call the
     * same engine method with true.
     */
    @UiThread
    @NonNull
    public List<AudioDevice2 > getCalls(boolean onSpeaker)
    {
        return VoiceEngine.getInstance().getAllOutputDevices(onSpeaker);
    }

    /**
     * Returns the engine's Bluetooth headset device, which may be null.
     */
    @UiThread
    @Nullable
    public AudioDevice2 getActiveCall()
    {
        return VoiceEngine.getInstance().getBluetoothHeadset();
    }

    @UiThread
    @NonNull
    public List<AudioDevice2> getAllCalls()
    {
        return VoiceEngine.getInstance().getBluetoothDevices();
    }

    /**
     * Asks the engine which audio device this call is using right now; the result is null when the
     * engine reports none.
     */
    @UiThread
    @Nullable
    public AudioDevice2 findCall(@NonNull VoiceCall call)
    {
        return VoiceEngine.getInstance().getCurrentAudioDevice(call);
    }

    /**
     * LiveData from the engine for audio-device changes; observers must be added on the main
     * thread, as LiveData.observe requires.
     */
    @UiThread
    @NonNull
    public LiveData<AudioDevice2> observeCalls()
    {
        return VoiceEngine.getInstance().getAudioDevicesLiveData();
    }

    /**
     * Returns the engine's audio state as a raw int.
     */
    @UiThread
    public int getCallCount()
    {
        return VoiceEngine.getInstance().getAudioState();
    }

    /**
     * Walks getAllOutputDevices(true) in engine order and returns the first device whose route is
     * SPEAKER, or null if there is none. For example, a list of handset then speaker returns the
     * speaker entry.
     */
    @UiThread
    @Nullable
    public AudioDevice2 findSpeakerCall()
    {
        return VoiceEngine.getInstance()
               .getAllOutputDevices(true)
               .stream()
               .filter(VoiceManager::isSpeaker)
               .findFirst()
               .orElse(null);
    }

    /** @deprecated*/
    @Deprecated
    @Nullable
    public AudioDevice2 getCurrentCall()
    {
        return VoiceEngine.getInstance().getHeadphoneDevice();
    }

    /** @deprecated*/
    @Deprecated
    @Nullable
    public AudioDevice2 getForegroundCall()
    {
        return VoiceEngine.getInstance().getHeadsetDevice();
    }

    @UiThread
    public @Nullable String getStatusText()
    {
        // The engine's current ringtone name, or null.
        return VoiceEngine.getInstance().getRingtoneName();
    }

    public boolean hasActiveCall()
    {
        // True when the engine reports the speaker is on; unlike its neighbours, this method has
        // no @UiThread mark.
        return VoiceEngine.getInstance().isSpeakerOn();
    }

    @UiThread
    @Nullable
    public AudioDevice2 findHandsetCall()
    {
        // Same scan as findSpeakerCall but matching HANDSET; if several handset entries exist, the
        // first one wins.
        return VoiceEngine.getInstance()
               .getAllOutputDevices(true)
               .stream()
               .filter(VoiceManager::isHandset)
               .findFirst()
               .orElse(null);
    }

    public boolean isConnected()
    {
        return VoiceEngine.getInstance().isMicrophoneOn();
    }

    @UiThread
    public VoiceResult canCall(VoiceCall call)
    {
        // Hands the call to the engine's processHold and returns the VoiceResult it produces.
        return VoiceEngine.getInstance().processHold(call);
    }

    @UiThread
    public boolean isCallInProgress(long callId)
    {
        // Asks the engine whether this id is a registered account.
        return VoiceEngine.getInstance().isAccountRegistered(callId);
    }

    @UiThread
    public boolean isReady()
    {
        // Engine's isVoiceStarted flag, a separate check from isEngineStarted, which is the one
        // placeCall uses.
        return VoiceEngine.getInstance().isVoiceStarted();
    }

    @SuppressWarnings("WeakerAccess")
     public boolean isGsmCallActive()
    {
        // The engine's own cellular-call check, kept apart from isGsmIdle below, which asks
        // VoiceUtils instead.
        return VoiceEngine.getInstance().isGsmCallActive();
    }

    /** Whether the device can also carry calls on its cellular line, which then competes with held calls. */
    public boolean isFmcAvailable()
    {
        // Depends only on the device's declared features, not on engine state, so the answer is
        // the same before and after the engine starts.
        return CTAppExtension.getAppContext().getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY);
    }

    /** Whether a cellular call is going on, so held calls are brought back in step only once it ends. */
    public boolean isResyncRequired()
    {
        // Double negation: isGsmIdle negates VoiceUtils.isPhoneCallActive, so this returns exactly
        // what that call returns.
        return !isGsmIdle();
    }

    /** Whether the device's cellular (GSM) line has no call ringing, dialing or active. */
    public boolean isGsmIdle()
    {
        // Uses the application context from CTAppExtension, so it can be called without an
        // Activity.
        return !VoiceUtils.isPhoneCallActive(CTAppExtension.getAppContext());
    }

    @SuppressWarnings("WeakerAccess")
    @UiThread
    public boolean isPaused()
    {
        return VoiceEngine.getInstance().isMicrophoneMuted();
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public boolean isExtensionBusy(@NonNull VoiceCall call)
    {
        // True when the engine reports that the call is on the Bluetooth route.
        return VoiceEngine.getInstance().isUsingBluetoothRoute(call);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public boolean isExtensionIdle(@NonNull VoiceCall call)
    {
        return VoiceEngine.getInstance().isUsingHandsetRoute(call);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public boolean isExtensionRegistered(@NonNull VoiceCall call)
    {
        return VoiceEngine.getInstance().isUsingSpeakerRoute(call);
    }

    @UiThread
    public VoiceResult placeCall(long accountId, String recipient, @Nullable String accessToken, Object silent)
    {
        // Primary emergency numbers are checked before logging and before the started check, so
        // they reach the system dialer even while the engine is stopped. The account id, token and
        // silent flag are ignored, and VOICE_SUCCESS is returned as soon as the activity is
        // started.
        if (VoiceEngine.isPrimaryEmergencyNumber(recipient)) {
            Context context = CTAppExtension.getAppContext();
            context.startActivity(IntentFactory.newCallIntent(recipient));
            return VoiceResult.VOICE_SUCCESS;
        }
        // Logs the recipient and token exactly as given; a null token shows up as the text null.
        LogHelper.debugFormatted(TAG, LogCategory.Voice, "Place Call: Extension=\"" + recipient + "\", FromMBN=\"" + accessToken + "\"");

        // Any other number gets VOICE_NOT_STARTED from a stopped engine, and the engine is never
        // asked to dial.
        if (!isEngineStarted()) {
            return VoiceResult.VOICE_NOT_STARTED;
        }

        // The engine takes the token before the recipient, the reverse of this method's parameter
        // order; swapping them here would dial the wrong target.
        return VoiceEngine.getInstance().placeCall(accountId, accessToken, recipient, silent);
    }


    @UiThread
    public void setDisplayName(String name)
    {
        // Hands the string to the engine's sendDtmf.
        VoiceEngine.getInstance().sendDtmf(name);
    }

    @UiThread
    public void initialize(Context context)
    {
        // Starts the engine with the given context; start further down goes to the engine's
        // initialize instead.
        VoiceEngine.getInstance().start(context);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void routeAudio(@NonNull AudioRoute route, @NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        // Asks the engine to switch the call to the given route; the callback may be null and,
        // when present, is handed an AudioDevice2.
        VoiceEngine.getInstance().requestAudioDevices(route, call, callback);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void answerCall(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestCallAudioDevices(call, callback);
    }

    @UiThread
    public boolean mergeCall(@NonNull VoiceCall call, @NonNull AudioDevice2 callId)
    {
        // Routes the call's audio to the given device and returns the engine's boolean result.
        return VoiceEngine.getInstance().routeAudioToDevice(call, callId);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void holdCall(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestAudioRoute(call, callback);
    }

    public void setCallTimeout(@NonNull VoiceCall call, @NonNull Long timeout)
    {
        // Passes the call and the Long to the engine's holdCall.
        VoiceEngine.getInstance().holdCall(call, timeout);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void resumeCall(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestSpeakerRoute(call, callback);
    }

    public void setCallPriority(@NonNull VoiceCall call, @NonNull Long priority)
    {
        // Passes the call and the Long to the engine's unholdCall.
        VoiceEngine.getInstance().unholdCall(call, priority);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void muteCall(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestHandsetRoute(call, callback);
    }

    /** @deprecated*/
    @Deprecated
    public void logCallEvent(@NonNull VoiceCall call, @NonNull String event, @Nullable Long time)
    {
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void recordCall(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestBluetoothRoute(call, callback);
    }

    public void setCallMuted(@NonNull VoiceCall call, @NonNull Long id, boolean mute)
    {
        // Forwards the call, id and flag to the engine's setCallMute.
        VoiceEngine.getInstance().setCallMute(call, id, mute);
    }

    /** @deprecated*/
    @Deprecated
    @UiThread
    public void transferCallAsync(@NonNull VoiceCall call, @Nullable Consumer<AudioDevice2> callback)
    {
        VoiceEngine.getInstance().requestHeadsetRoute(call, callback);
    }

    /** @deprecated*/
    @Deprecated
    public void onCallEnded(@NonNull VoiceCall call, @Nullable Long time)
    {
    }

    public boolean isEngineStarted()
    {
        // Gate used by placeCall and isActiveNotificationEnabled, so changing it changes both.
        return VoiceEngine.getInstance().isEngineStarted();
    }

    /** Whether the "app is active" notification may be shown: only while the voice engine runs. */
    public boolean isActiveNotificationEnabled()
    {
        return isEngineStarted();
    }

    public void setCallHold(@NonNull VoiceCall call, long id, boolean mute)
    {
        // Forwards the call, id and flag to the engine's setCallHold.
        VoiceEngine.getInstance().setCallHold(call, id, mute);
    }

    @UiThread
    public void setSpeakerphone(boolean mute)
    {
        // Passes the flag to the engine's setMuted.
        VoiceEngine.getInstance().setMuted(mute);
    }

    public void applySipConfig(@NonNull Context context, @NonNull SipConfig sipConfig)
    {
        // The installation id from PrefsStore becomes the authentication token, and the domain URL
        // looked up from the stored platform info becomes the action. Both are written into the
        // caller's object before the engine sees it. createAccount repeats the same steps, so a
        // change to one must be made to the other.
        String mobileNumber = PrefsStore.getInstallationId(context);
        String clientId = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        sipConfig.authenticationToken = mobileNumber;
        sipConfig.setAction(clientId);

        // The filled config goes to the engine's listRecordedCalls, and nothing is returned to the
        // caller.
        VoiceEngine.getInstance().listRecordedCalls(sipConfig);
    }

    @UiThread
    public boolean setRingtone(@Nullable Ringtone ringtone)
    {
        // A null ringtone is allowed; the boolean returned is the engine's result.
        return VoiceEngine.getInstance().setRingtone(ringtone);
    }

    /** @deprecated*/
    @Deprecated
    public void onRegistrationChanged(@NonNull VoiceCall call,  @NonNull String userName, @NonNull String status, @Nullable Long time)
    {
    }

    @UiThread
    public void setMicMuted(boolean mute)
    {
        // Passes the flag to the engine's setVoiceEnabled.
        VoiceEngine.getInstance().setVoiceEnabled(mute);
    }

    /** Asks the conference bridge of [call] to call in participant [contactId] (a member when [isSecure]). */
    public void joinParticipant(@NonNull VoiceCall call, long contactId, boolean isSecure)
    {
        // Goes through voice.VoiceManager2 rather than VoiceEngine.
        voice.VoiceManager2.getInstance().conferenceJoinParticipantInitiate(call, contactId, isSecure);
    }

    /** Turns [call] into a conference that also calls in contact [contactId] (a member when [isSecure]). */
    public void addToConference(@NonNull VoiceCall call, long contactId, boolean isSecure)
    {
        // Uses the same manager as joinParticipant but its n-way path, always with the DIAL DTMF
        // code.
        voice.VoiceManager2.getInstance().nwayJoinParticipantInitiate(call, VoiceCall.DtmfCode.DIAL, contactId, isSecure);
    }

    public void updateCallState(@NonNull VoiceCall call, @NonNull String name, @NonNull Long priority, boolean isOnHold)
    {
        VoiceEngine.getInstance().updateCallInfo(call, name, priority, isOnHold);
    }

    @UiThread
    public void start(TaskScheduler flags, Lifecycle request)
    {
        // Forwards both arguments to the engine's initialize, while initialize above forwards to
        // the engine's start.
        VoiceEngine.getInstance().initialize(flags, request);
    }

    /** @deprecated*/
    @Deprecated
    public void onCallAnswered(@NonNull VoiceCall call,  @NonNull String status, long time)
    {
    }

    @UiThread
    public EchoCalibrationState getEchoCalibrationState()
    {
        // Returns the engine's getCallState value, typed as an EchoCalibrationState.
        return VoiceEngine.getInstance().getCallState();
    }

    @UiThread
    public void setUserAgent(@NonNull String userAgent)
    {
        VoiceEngine.getInstance().updateAccountName(userAgent);
    }

    @UiThread
    public void clearCallQueue()
    {
        VoiceEngine.getInstance().resetCalls();
    }

    @NonNull
    public VoiceServerParams createAccount(@NonNull Context context, @NonNull UpdateVoiceRecordedCallStatusParam params)
    {
        // Same identity stamping as applySipConfig, applied here to the status parameters; the
        // returned server params come from updateServerCallStatus.
        String mobileNumber = PrefsStore.getInstallationId(context);
        String clientId = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));

        params.authenticationToken = mobileNumber;
        params.setAction(clientId);

        return VoiceEngine.getInstance().updateServerCallStatus(params);
    }

    @UiThread
    public void setAutoAnswer(boolean autoAnswer)
    {
        VoiceEngine.getInstance().setMicrophoneEnabled(autoAnswer);
    }

    @UiThread
    public RegistrationState2 getRegistrationState(long accountId)
    {
        // Calls the engine's registerAccount and returns the state it reports.
        return VoiceEngine.getInstance().registerAccount(accountId);
    }

    @UiThread
    public void setRtpPort(long port)
    {
        // Passes the value to the engine's removeAccount.
        VoiceEngine.getInstance().removeAccount(port);
    }

    @UiThread
    public RegistrationState2 getRegistrationResult(long accountId)
    {
        // Calls the engine's unregisterAccount and returns the resulting state.
        return VoiceEngine.getInstance().unregisterAccount(accountId);
    }

    @UiThread
    public ConfigResult applyConfig(CodecController controller)
    {
        // Returns the ConfigResult produced by the engine's getCallFeature.
        return VoiceEngine.getInstance().getCallFeature(controller);
    }

    @UiThread
    public VoiceResult startCall(VoiceCall call)
    {
        // Returns the VoiceResult from the engine's getCallAnswerState.
        return VoiceEngine.getInstance().getCallAnswerState(call);
    }

    public boolean isAudioReady()
    {
        return VoiceEngine.getInstance().isRegistrationActive();
    }

    public void setSpeakerOn(boolean mute)
    {
        VoiceEngine.getInstance().setSpeakerEnabled(mute);
    }

    @UiThread
    public void setAudioOptions(@Nullable Boolean wifiFirst, @Nullable Boolean basicCallsOverDataEnabled, @Nullable Boolean autoChoiceForAudioRoutes)
    {
        // Each option may be null; all three are passed on unchanged.
        VoiceEngine.getInstance().applyNetworkSettings(wifiFirst, basicCallsOverDataEnabled, autoChoiceForAudioRoutes);
    }

    public final void hangUp(VoiceCall call)
    {
        // Final, so subclasses cannot change it; it ends the call synchronously on the calling
        // thread through terminateCall.
        terminateCall(call);
    }

    @UiThread
    public void disconnectCall(VoiceCall call)
    {
        // Hands the call to the engine's acceptCall.
        VoiceEngine.getInstance().acceptCall(call);
    }



    @UiThread
    public void resetEngine()
    {
        VoiceEngine.getInstance().restartVoice();
    }

    @UiThread
    public void shutdown()
    {
        VoiceEngine.getInstance().destroy();
    }

    public boolean hasCall(long id)
    {
        // Asks the engine's isEmergencyContact about this id.
        return VoiceEngine.getInstance().isEmergencyContact(id);
    }

    public void stopVoice()
    {
        // Calls the engine's clearAccountCache.
        VoiceEngine.getInstance().clearAccountCache();
    }




    public void hangUpAsync(VoiceCall call)
    {
        // Posts the termination to the main thread because terminateCall is @UiThread; this method
        // returns before the engine handles the call.
        VoiceUtils.postOnMainThread(() -> terminateCall(call));
    }

    @UiThread
    public void terminateCall(VoiceCall call)
    {
        // The only path to the engine's terminateCall in this class, shared by hangUp and
        // hangUpAsync.
        VoiceEngine.getInstance().terminateCall(call);
    }

}
