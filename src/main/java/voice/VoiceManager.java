/*
 * Facade that UI code calls for voice features. Static checks classify dialed numbers. Most
 * instance methods look up a SipAccount2 by member id or fetch LinphoneManager's core or
 * AudioRouteManager, forward to VoiceManager2, and turn missing pieces into VoiceApi codes, false,
 * null or empty lists. getInstance shares one lazily created object, and with it emergencyCache,
 * which memoizes per-member emergency-contact checks until clearAccountCache. placeCall and
 * getCallAnswerState run ordered guards, and the first guard that fails decides the returned code.
 * initialize and start bring up VoiceManager2, create accounts for all members only when logged in
 * with PushTokenManager enabled, and announce each stage through VoiceEventNotifier events.
 */
package voice;

import android.content.Context;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.LiveData;

import app.codec.AudioDevice2;
import app.codec.SipAccount2;
import app.codec.VoiceCall;
import app.calllog.VoiceServerParams;
import app.client.Lifecycle;
import app.client.TaskScheduler;
import app.client.VoiceApi;
import app.conversation2.ConversationSettingsCache;
import app.contacts.AudioRoute;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.events2.VoiceApiObserverCore;
import app.events2.VoiceEventNotifier;
import app.log.LogHelper;
import app.model.MemberAccount;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.model4.ContactResult;
import app.session.MemberAccountDao;
import app.session.MemberFacade;
import app.wiring.SimCallingUseCase;
import app.build.PrefsStore;
import api.PushTokenManager;
import app.audio.AudioRouteManager;
import app.audio.LinphoneManager;
import app.codecconfig.CodecController;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.google.i18n.phonenumbers.ShortNumberInfo;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.linphone.core.Core;

public class VoiceManager {
    public static final String TAG = VoiceManager.class.getSimpleName();

    /**
     * Fallback used by isEmergencyNumber after the locale-based lookup says no. Matching is exact
     * string equality. Arrays.asList makes the list fixed-size, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> EMERGENCY_NUMBERS = Arrays.asList("911", "112", "999");
    /**
     * Checked by exact equality only: "911" matches, while "+911" or "911 " do not.
     */
    public static final List<String> PRIMARY_EMERGENCY_NUMBERS = Arrays.asList("911");

    /**
     * Holds digits without a plus sign. placeCall strips every '+' before calling isTestNumber, so
     * "+14805555555" dialed there still matches.
     */
    public static final List<String> TEST_NUMBERS = Arrays.asList("14805555555");

    /**
     * Assigned on the first getInstance call. Since the field is public and mutable, other code
     * can read or overwrite it without going through getInstance.
     */
    public static VoiceManager instance;

    /**
     * Maps a member id to its isEmergencyContact result. Entries are removed only by
     * clearAccountCache, so a cached value stays even after that member's account data changes.
     * The synchronized wrapper makes each single get and put atomic, but not the get-then-put
     * sequence in isEmergencyContact.
     */
    public Map<Long, Boolean> emergencyCache = Collections.synchronizedMap(new HashMap<Long, Boolean>());

    /**
     * Checks run in order: null and "000" give false straight away, then the libphonenumber
     * ShortNumberInfo lookup for the default locale's country, then the fixed fallback list.
     * Example: under a locale whose metadata does not list "999", the lookup returns false, and
     * the fallback list still yields true.
     */
    public static boolean isEmergencyNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }

        // This early return skips both the library lookup and the fallback list, so "000" is
        // reported as non-emergency under every locale.
        if (phoneNumber.equals("000")) {
            return false;
        }

        boolean result = false;
        try {
            // Considers emergency numbers for the default locale's country code.
            result = ShortNumberInfo.getInstance().isEmergencyNumber(phoneNumber, Locale.getDefault().getCountry());
        }catch (IllegalStateException e) {
            LogHelper.warnCategorized(TAG, null, "isEmergencyNumber:" + e.getMessage());
        }

        // If it is not an emergency number for the current locale, check the fallback list of common emergency numbers.
        if(result == false) {
            result = EMERGENCY_NUMBERS.contains(phoneNumber);
        }

        return result;
    }

    /**
     * Handles null without an explicit check, because contains on an Arrays.asList list returns
     * false for null.
     */
    public static boolean isPrimaryEmergencyNumber(@Nullable String phoneNumber) {
        return PRIMARY_EMERGENCY_NUMBERS.contains(phoneNumber);
    }

    public static boolean isTestNumber(String number) {
        if (number == null) {
            return false;
        }

        return TEST_NUMBERS.contains(number);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * every caller shares one emergencyCache.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /**
     * False when no SipAccount2 exists for the member; otherwise the account's own isActive flag
     * decides.
     */
    @UiThread
    public boolean isAccountRegistered(long memberId) {
        SipAccount2 user = SipAccount2.findByMemberId(memberId);
        if (user != null) {
            return user.isActive();
        }

        return false;
    }

    @UiThread
    public boolean isVoiceStarted() {
        return LinphoneManager.isEchoCancellationEnabled();
    }

    /** Whether the voice service that runs the SIP engine is up. */
    public boolean isEngineStarted() {
        return VoiceManager2.isVoiceReady();
    }

    /** Shows the call under name and puts it on hold, or takes it off hold, with the given participant. */
    public void updateCallInfo(@NonNull VoiceCall call, @Nullable String name, @Nullable Long participantId, boolean isOnHold) {
        call.alias = name;
        // A null participant id is forwarded as -1. The alias is set before branching, so both the
        // hold path and the unhold path see the new name.
        long id = participantId != null ? participantId : -1L;
        if (isOnHold) {
            holdCall(call, id);
        } else {
            unholdCall(call, id);
        }
    }

    /**
     * On a cache miss, the first member from MemberFacade gates every other member. If the first
     * member fails hasValidEmergencyContact, the result is false whatever currentMemberId's own
     * data is; otherwise currentMemberId is checked itself. Example: if the first member has a
     * whitespace-only SIP protocol, member 7 is cached as false even when its own record is valid,
     * and it stays false until clearAccountCache.
     */
    public boolean isEmergencyContact(long currentMemberId) {
        Boolean emergencyContact = emergencyCache.get(currentMemberId);
        if (emergencyContact == null) {
            long globalSipAccount = MemberFacade.getInstance().getFirstMemberId();

            if (hasValidEmergencyContact(globalSipAccount) == false) {
                emergencyContact = false;
            } else {
                emergencyContact = hasValidEmergencyContact(currentMemberId);
            }
            emergencyCache.put(currentMemberId, emergencyContact);
        }
        return emergencyContact;
    }

    /**
     * True only when all three MemberAccountDao values pass: a SIP protocol that is neither null
     * nor whitespace-only, a member type other than 0 or -1, and a SIP URL that is neither null
     * nor empty. All three are fetched before any test, so the DAO is queried three times even
     * when the first value already fails.
     */
    public final boolean hasValidEmergencyContact(long memberId) {
        String username = MemberAccountDao.getInstance().getSipProtocol(memberId);
        int macro = MemberAccountDao.getInstance().getMemberType(memberId);
        String phoneNumber = MemberAccountDao.getInstance().getSipUrl(memberId);

        if (username == null) {
            return false;
        }

        // Removing every whitespace run turns " \t" into "", which then fails. The stripped copy
        // is used only for this emptiness test.
        String stripped = username.replaceAll("\\s+", "");
        if (stripped.equals("")) {
            return false;
        }

        // Only these two values are rejected. Any other int passes, including other negatives such
        // as -2.
        if ((macro == 0) ||
                (macro  == -1)) {
            return false;
        }

        // The URL is not trimmed, so a value of " " passes this check.
        if ((phoneNumber == null) ||
                (phoneNumber .equals(""))) {
            return false;
        }

        return true;
    }

    /**
     * Returns false whenever VoiceManager2.isVoiceReady() is false, before LinphoneManager is
     * consulted. processHold unholds only when this is true, and getCallAnswerState returns
     * VOICE_GSM_NOT_IDLE when it is false.
     */
    public boolean isGsmCallActive() {
        if (!isVoiceSupported()) {
            return false;
        }
        return LinphoneManager.isNetworkUnavailable();
    }

    /**
     * With no Linphone core, the microphone is reported as not muted; otherwise the result is the
     * inverse of the core's mic-enabled flag.
     */
    @UiThread
    public boolean isMicrophoneMuted() {
        Core core = LinphoneManager.fetchCore();
        if (core == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isMicrophoneMute: core = NULL");
            return false;
        }
        return !core.isMicEnabled();
    }

    public boolean isVoiceSupported() {
        return VoiceManager2.isVoiceReady();
    }

    /**
     * Returns null when no account exists for the member id, so callers must handle that case.
     */
    @UiThread
    public SipAccount2 getAccount(long accountMemberId) {
        SipAccount2 account = SipAccount2.findByMemberId(accountMemberId);
        return account;
    }

    /**
     * The outcome is not returned. Listeners registered with VoiceApiObserverCore receive either
     * the success event or the failure event, carrying the ContactResult.
     */
    public void listRecordedCalls(@NonNull SipConfig sipConfig) {
        ContactResult contactResult = VoiceRecordedCalls.getInstance().getVoiceServerRecordedCalls(sipConfig);
        if (contactResult.success) {
            VoiceApiObserverCore.getInstance().notifyListeners("EVENT_LIST_RECORDED_CALLS_SUCCESS", null, null, contactResult);
        } else {
            // A failure without an error message gets the default "Server Error" text before
            // listeners are notified.
            if (contactResult.errorMessage == null) {
                contactResult.setErrorMessage("Server Error");
            }
            VoiceApiObserverCore.getInstance().notifyListeners("EVENT_LIST_RECORDED_CALLS_FAILURE", null, null, contactResult);
        }
    }

    /**
     * Toggles the hold state, with guards run in order. A null call gives VOICE_ACCOUNT_INVALID.
     * An unconnected call gives VOICE_NOT_STARTED without touching the hold state. A call not on
     * hold is held. A held call is unheld only when isGsmCallActive() is true; otherwise
     * VOICE_GSM_NOT_IDLE is returned.
     */
    @UiThread
    public VoiceApi.VoiceResult processHold(VoiceCall call) {
        if (call != null) {
            if (!call.isConnected()) {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Placing call on hold - failure. Call is not connected to receiver side.");
                return VoiceApi.VoiceResult.VOICE_NOT_STARTED;
            }
            if (!call.isOnHold()) {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Placing call on hold");
                call.hold();
                return VoiceApi.VoiceResult.VOICE_SUCCESS;
            }
            if (isGsmCallActive()) {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Placing call on unhold");
                call.unhold();
                return VoiceApi.VoiceResult.VOICE_SUCCESS;
            }
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Placing call on unhold - failure. GSM call in action.");
            return VoiceApi.VoiceResult.VOICE_GSM_NOT_IDLE;
        }
        LogHelper.warnCategorized(TAG, LogCategory.Voice, "processHold: SipCall is null");
        return VoiceApi.VoiceResult.VOICE_ACCOUNT_INVALID;
    }

    /**
     * As in most methods here that fetch LinphoneManager's AudioRouteManager, a missing manager is
     * logged and yields a neutral value, false here, rather than an exception.
     */
    @Deprecated
    @UiThread
    public boolean isUsingBluetoothRoute(@NonNull VoiceCall call) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isUsingBluetoothAudioRoute: audioManager = NULL");
            return false;
        }
        return audioRouteManager.isUsingBluetoothRoute(call);
    }

    @Deprecated
    @UiThread
    public boolean isUsingHandsetRoute(@NonNull VoiceCall call) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isUsingHandsetAudioRoute: audioManager = NULL");
            return false;
        }
        return audioRouteManager.isUsingHandsetRoute(call);
    }

    @Deprecated
    @UiThread
    public boolean isUsingSpeakerRoute(@NonNull VoiceCall call) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isUsingSpeakerAudioRoute: audioManager = NULL");
            return false;
        }
        return audioRouteManager.isUsingSpeakerRoute(call);
    }

    public void addParticipant(@NonNull VoiceCall call,
                               @NonNull String number,
                               @NonNull Long participantId,
                               boolean enabled) {
        VoiceManager2.getInstance().nwayJoinParticipantInitiate(call, number, participantId, enabled);
    }

    /**
     * The only method here that removes emergencyCache entries. Call it after member account data
     * changes so that isEmergencyContact recomputes.
     */
    public void clearAccountCache() {
        emergencyCache.clear();
    }

    /**
     * Guards run in order, and the first failure returns its code without dialing: unknown member,
     * an existing call to the same number, any active C-number call, an emergency number that is
     * not a C-number, a test number, then the SIM calling configuration. Only when all of them
     * pass are mbn and the dial number stored on the account and the call handed to VoiceManager2.
     */
    @UiThread
    public VoiceApi.VoiceResult placeCall(long accountMemberId, @Nullable String mbn, @Nullable String phoneNumber,
                                          Object accountObject) {
        SipAccount2 account  = SipAccount2.findByMemberId(accountMemberId);
        if(account != null) {

            if (phoneNumber != null) {
                // Every '+' is removed, not only a leading one, and the stripped number is what
                // the later checks, the account and VoiceManager2 receive. For example,
                // "+14805555555" becomes "14805555555" and then matches TEST_NUMBERS.
                phoneNumber = phoneNumber.replace("+", "");
            }

            // A call already exists for this exact number. "810" gets the SIM provisioning code;
            // any other number gets VOICE_EXTENSION_NOT_IDLE.
            if (VoiceCall.findByNumber(phoneNumber) != null) {
                if (phoneNumber.compareTo("810") == 0) {
                    return VoiceApi.VoiceResult.VOICE_EXTENSION_SIM_PROVISIONING;
                }
                return VoiceApi.VoiceResult.VOICE_EXTENSION_NOT_IDLE;
            }
            // Any active C-number call blocks every new outgoing call, whatever number is dialed.
            if (VoiceCall.hasActiveCNumberCall()) {
                return VoiceApi.VoiceResult.VOICE_CONFERENCE_NOT_IDLE;
            }
            // C-numbers skip the emergency test. Any other emergency number is refused with
            // VOICE_EXTENSION_RESTRICTED, while "000" passes because isEmergencyNumber returns
            // false for it.
            if (phoneNumber != null && !VoiceCall.isCNumber(phoneNumber)) {
                if (isEmergencyNumber(phoneNumber) == true) {
                    return VoiceApi.VoiceResult.VOICE_EXTENSION_RESTRICTED;
                }
            }
            if (isTestNumber(phoneNumber) == true) {
                return VoiceApi.VoiceResult.VOICE_EXTENSION_UNKNOWN;
            }

            ConversationSettingsCache conversationSettingsCache = ConversationSettingsCache.getInstance();
            SimCallingUseCase simCallingUseCase = new SimCallingUseCase(CTAppExtension.getAppContext(),
                    SecureDataStore.getInstance(), ContactDao.getInstance(), conversationSettingsCache);
            // The SIM calling check runs only when SIM management is not enabled for this member.
            // It checks the non-blank mbn, or else the member's primary number. If no number or no
            // matching ContactNumber is found, the check is skipped and dialing continues. A null
            // from checkConfiguration means VOICE_SIM_CALLING_MISCONFIGURED.
            if (!conversationSettingsCache.isSimManagementEnabled(accountMemberId)) {
                String checkPhoneNumber = (mbn != null && !mbn.isBlank()) ? mbn :
                        ContactDao.getInstance().getPrimaryPhoneNumber(accountMemberId, false);
                if (checkPhoneNumber != null) {
                    ContactNumber contactPhoneNumber = ContactDao.getInstance().getMbnContactNumber(accountMemberId,
                            checkPhoneNumber);
                    if (contactPhoneNumber != null) {
                        if  (simCallingUseCase.checkConfiguration(contactPhoneNumber) == null) {
                            return VoiceApi.VoiceResult.VOICE_SIM_CALLING_MISCONFIGURED;
                        }
                    }
                }
            }

            // These are set only after every guard passes, so a refused attempt leaves the
            // account's previous values. The raw mbn is stored even when null or blank, not the
            // fallback number used for the check.
            account.setMbn(mbn);
            account.setDialNumber(phoneNumber);
            return VoiceManager2.getInstance().placeCall(account, phoneNumber, accountObject);
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "placeCall: Null account currentMemberId = " + accountMemberId);
            return VoiceApi.VoiceResult.VOICE_ACCOUNT_INVALID;
        }
    }

    public boolean isRegistrationActive() {
        return VoiceManager2.getInstance().isWifiRequirementMet();
    }

    /**
     * Only the first character is sent, so "12" sends '1'. Nothing happens when LinphoneManager
     * has no instance; otherwise an empty key makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    @UiThread
    public void sendDtmf(String key) {
        if (LinphoneManager.isInstanceAvailable()) {
            LinphoneManager.getDtmfManager().sendDtmf(key.charAt(0));
        }
    }
    @Deprecated
    @UiThread
    public void requestAudioDevices(@NonNull AudioRoute route,
                                           VoiceCall call,
                                           @Nullable Consumer<AudioDevice2> devices) {
        VoiceManager2.getInstance().routeAudioToAudioDevice(route, call, devices);
    }
    @Deprecated
    @UiThread
    public void requestCallAudioDevices(VoiceCall call,
                                               @Nullable Consumer<AudioDevice2> devices) {
        VoiceManager2.getInstance().routeAudioToBluetooth(call, devices);
    }
    /**
     * False when there is no AudioRouteManager; otherwise the manager's answer for routing this
     * call to the given device.
     */
    @UiThread
    public boolean routeAudioToDevice(@NonNull VoiceCall call, @NonNull AudioDevice2 device) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "routeAudioToDevice: audioManager = NULL");
            return false;
        }
        return audioRouteManager.routeAudioToDeviceForCall(call, device);
    }
    @Deprecated
    @UiThread
    public void requestAudioRoute(VoiceCall call,
                                         @Nullable Consumer<AudioDevice2> bluetoothRoute) {
        VoiceManager2.getInstance().routeAudioToHandset(call, bluetoothRoute);
    }
    /**
     * Without an account for the member, VOICE_ACCOUNT_REGISTRATION_INVALID is returned and
     * VoiceManager2 is not called. unregisterAccount follows the same pattern.
     */
    @UiThread
    public VoiceApi.RegistrationState2 registerAccount(long accountMemberId) {
        SipAccount2 account = SipAccount2.findByMemberId(accountMemberId);
        if (account != null) {
            return VoiceManager2.getInstance().accountRegister(account);
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "accountRegister: Null account currentMemberId = " + accountMemberId);
            return VoiceApi.RegistrationState2.VOICE_ACCOUNT_REGISTRATION_INVALID;
        }
    }
    @Deprecated
    @UiThread
    public void requestSpeakerRoute(VoiceCall call,
                                           @Nullable Consumer<AudioDevice2> speakerRoute) {
        VoiceManager2.getInstance().routeAudioToHeadphones(call, speakerRoute);
    }
    @UiThread
    public VoiceApi.RegistrationState2 unregisterAccount(long accountMemberId) {
        SipAccount2 account = SipAccount2.findByMemberId(accountMemberId);
        if(account != null) {
            return VoiceManager2.getInstance().accountUnRegister(account);
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "accountUnRegister: Null account currentMemberId = " + accountMemberId);
            return VoiceApi.RegistrationState2.VOICE_ACCOUNT_REGISTRATION_INVALID;
        }
    }
    @Deprecated
    @UiThread
    public void requestHandsetRoute(VoiceCall call,
                                           @Nullable Consumer<AudioDevice2> handsetRoute) {
        VoiceManager2.getInstance().routeAudioToHeadset(call, handsetRoute);
    }

    /**
     * Forwards to jallaRix with the participant id.
     */
    public void holdCall(@NonNull VoiceCall call, long participantId) {
        VoiceManager2.getInstance().jallaRixInitiate(call, participantId);
    }
    @Deprecated
    @UiThread
    public void requestHeadsetRoute(VoiceCall call,
                                           @Nullable Consumer<AudioDevice2> headsetRoute) {
        VoiceManager2.getInstance().routeAudioToSpeaker(call, headsetRoute);
    }
    public void unholdCall(@NonNull VoiceCall call, long participantId) {
        VoiceManager2.getInstance().blindTransferInitiate(call, participantId);
    }
    @Deprecated
    @UiThread
    public void requestBluetoothRoute(VoiceCall call,
                                             @Nullable Consumer<AudioDevice2>
                                                     bluetoothRoute) {
        VoiceManager2.getInstance().routeAudioToHearingAid(call, bluetoothRoute);
    }
    /**
     * Guards run in order. isGsmCallActive() being false gives VOICE_GSM_NOT_IDLE, which also
     * happens when voice is not ready. A connected C-number call gives VOICE_CONFERENCE_NOT_IDLE.
     * An active C-number call alongside any connected call gives VOICE_CONFERENCE_NOT_ANSWERABLE.
     * Only after these is the call passed to VoiceManager2.answerCall2, whose result is returned.
     */
    @UiThread
    public VoiceApi.VoiceResult getCallAnswerState(VoiceCall call) {
        if (!isGsmCallActive()) {
            return  VoiceApi.VoiceResult.VOICE_GSM_NOT_IDLE;
        }

        if (VoiceCall.hasConnectedCNumberCall()) {
            return VoiceApi.VoiceResult.VOICE_CONFERENCE_NOT_IDLE;
        }

        if (VoiceCall.hasActiveCNumberCall()) {
            Collection<VoiceCall> callList = VoiceCall.getConnectedCalls();
            // Counts every connected call, not only C-number ones. An active C-number call with no
            // connected calls falls through to answerCall2.
            if (callList.size() > 0) {
                return VoiceApi.VoiceResult.VOICE_CONFERENCE_NOT_ANSWERABLE;
            }
        }
        return VoiceManager2.getInstance().answerCall2(call);
    }

    @UiThread
    public void setMuted(boolean mute) {
        LinphoneManager.setEchoCancellation(mute);
    }
    public void setCallMute(@NonNull VoiceCall call,
                                   @NonNull Long participantId,
                                   boolean muted) {
        VoiceManager2.getInstance().conferenceJoinParticipantInitiate(call, participantId, muted);
    }

    /**
     * Order matters: VoiceManager2 starts with the scheduler, observer.onInitStart runs, and
     * EVENT_STATE_INITIALIZED is sent. Accounts for all members are then created only if the user
     * is logged in and PushTokenManager is enabled, followed by onInitComplete and
     * EVENT_STATE_CREATED. Otherwise EVENT_STATE_CANCELLED is sent and onInitComplete is not
     * called, so observers must handle both outcomes.
     */
    @UiThread
    public void initialize(TaskScheduler activity, Lifecycle observer) {
        VoiceManager2.getInstance().start(activity);
        observer.onInitStart();

        VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_INITIALIZED",
                null, null, null);

        if ((PrefsStore.isUserLoggedIn(activity.getApplicationContext()) == true) &&
                (PushTokenManager.INSTANCE.isEnabled() == true)) {
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Voice Creating Accounts");
            ArrayList<MemberAccount> accountList = MemberFacade.getInstance().getAllMembers();
            createAccounts(PrefsStore.getInstallationId(activity.getApplicationContext()),
                    accountList);

            observer.onInitComplete();

            VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_CREATED",
                    null, null, null);

        } else {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "start: Create Voice Accounts " +
                    "cancelled. isUserLoggedIn = " +
                    PrefsStore.isUserLoggedIn(activity.getApplicationContext()) + " isRegistered = "
                    + PushTokenManager.INSTANCE.isEnabled());
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_CANCELLED",
                    null, null, null);
        }
    }

    public void setCallHold(@NonNull VoiceCall call,
                                   long participantId,
                                   boolean onHold) {
        VoiceManager2.getInstance().conferenceParticipantExtensionDisconnect(call, participantId, onHold);
    }

    /**
     * Restart counterpart of initialize. It calls restartService instead of start and takes no
     * Lifecycle observer. It hands EVENT_STATE_CREATED to session.processCallRunnable instead of
     * sending it directly, so when listeners get that event depends on how VoiceManager2 runs the
     * runnable. INITIALIZED and CANCELLED are still sent immediately.
     */
    @UiThread
    public void start(Context context) {
        VoiceManager2 session = VoiceManager2.getInstance();
        session.restartService();

        VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_INITIALIZED",
                null, null, null);

        if ((PrefsStore.isUserLoggedIn(context) == true) &&
                (PushTokenManager.INSTANCE.isEnabled() == true)) {
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Voice Creating Accounts[Restart]");

            ArrayList<MemberAccount> accountList = MemberFacade.getInstance().getAllMembers();

            createAccounts(PrefsStore.getInstallationId(context), accountList);

            session.processCallRunnable(() -> VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_CREATED",
                    null, null, null));

        } else {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "start: Create Voice Accounts " +
                    "cancelled. isUserLoggedIn = " + PrefsStore.isUserLoggedIn(context)
                    + " isRegistered = " + PushTokenManager.INSTANCE.isEnabled());
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_CANCELLED",
                    null, null, null);
        }
    }
    @UiThread
    public VoiceApi.EchoCalibrationState getCallState() {
        return LinphoneManager.startEchoCalibration();
    }
    /**
     * Each argument left null leaves that setting untouched. airplaneMode first sets the global
     * SipAccount2 status, 0 for true and 1 for false. It then walks every account, unregistering
     * each on true and registering each on false, and skips null entries from the iterator.
     * wifiOnly and keepAlive are passed straight to VoiceManager2.
     */
    @UiThread
    public void applyNetworkSettings(@Nullable Boolean airplaneMode,
                                            @Nullable Boolean wifiOnly,
                                            @Nullable Boolean keepAlive) {
        if (airplaneMode != null) {
            if (airplaneMode == true) {
                SipAccount2.setGlobalStatus(0);
            } else {
                SipAccount2.setGlobalStatus(1);
            }
            Iterator<SipAccount2> voiceAccountIterator = SipAccount2.accountIterator();
            while (voiceAccountIterator.hasNext()) {
                SipAccount2 account = voiceAccountIterator.next();
                if (account != null) {
                    if (airplaneMode == false) {
                        VoiceManager2.getInstance().accountRegister(account);
                    } else {
                        VoiceManager2.getInstance().accountUnRegister(account);
                    }
                }
            }
        }
        if (wifiOnly != null) {
            VoiceManager2.getInstance().setWifiOnlyEnabled(wifiOnly);
            LogHelper.debugCategorized(TAG, null, "isWifiOnly=" + wifiOnly);
        }
        if (keepAlive != null) {
            VoiceManager2.getInstance().setKeepAliveEnabled(keepAlive);
        }
    }
    @UiThread
    public void resetCalls() {
        VoiceManager2.getInstance().stopRinging();
    }
    /**
     * A null list does nothing. Each member, in list order, is passed to accountCreate with the
     * same installation id, and duplicates are not filtered here.
     */
    @UiThread
    public void createAccounts(@NonNull String appInstanceId, ArrayList<MemberAccount> accounts) {
        if (accounts != null) {
            for (int accountCount = 0; accountCount < accounts.size(); accountCount++) {
                VoiceManager2.getInstance().accountCreate(appInstanceId, accounts.get(accountCount));
            }
        }
    }
    @UiThread
    public void setMicrophoneEnabled(boolean value) {
        Core core = LinphoneManager.fetchCore();
        // Returns without changing anything when no Linphone core exists.
        if (core == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "setMicrophoneEnabled: core = NULL");
            return;
        }
        core.setMicEnabled(!value);
    }
    @UiThread
    public void acceptCall(VoiceCall call) {
        // Reached from the incoming screen's Decline (ActiveCallActivity.declineCall via disconnectCall).
        VoiceManager2.getInstance().declineCall(call);
    }
    /**
     * Scans all members for the first one with this id and hands that MemberAccount to
     * VoiceManager2.updateConfig. An unknown id or a null member list does nothing, and break
     * stops at the first match.
     */
    @UiThread
    public void removeAccount(long accountMemberId) {
        ArrayList<MemberAccount> accountList =  MemberFacade.getInstance().getAllMembers();
        if(accountList != null) {
            for(int accountCount = 0; accountCount < accountList.size(); accountCount++) {
                if (accountList.get(accountCount).getMemberId() == accountMemberId) {
                    VoiceManager2.getInstance().updateConfig(accountList.get(accountCount));
                    break;
                }
            }
        }
    }
    /**
     * EVENT_STATE_DESTROYED is sent only after shutdownService has returned.
     */
    @UiThread
    public void destroy() {
        VoiceManager2.getInstance().shutdownService();
        VoiceEventNotifier.getInstance().notifyListeners("EVENT_STATE_DESTROYED",
                null, null, null);
    }
    @UiThread
    public void updateAccountName(@NonNull String srcNumber) {
        VoiceManager2.getInstance().updateAllAccounts(srcNumber);
    }
    @UiThread
    public void terminateCall(VoiceCall call) {
        VoiceManager2.getInstance().endCall2(call);
    }
    @UiThread
    public VoiceApi.ConfigResult getCallFeature(CodecController codecController) {
        return VoiceManager2.getInstance().setConfig(codecController);
    }
    @UiThread
    @NonNull
    public List<AudioDevice2> getAllOutputDevices(boolean hasEarpiece) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "getAllOutputAudioDevicesList: audioManager = NULL");
            return new ArrayList<>();
        }
        return audioRouteManager.getAudioRoutes(hasEarpiece);
    }

    /**
     * Uses the same success and failure event pattern as listRecordedCalls, but also returns the
     * response. A failure without an error message gets "Server Error" via setError before
     * listeners see it.
     */
    @NonNull
    public VoiceServerParams updateServerCallStatus(@NonNull UpdateVoiceRecordedCallStatusParam voiceServerParams) {
        VoiceServerParams serverResponse = VoiceRecordedCalls.getInstance().updateVoiceServerRecordedCallStatus(voiceServerParams);
        if (serverResponse.success) {
            VoiceApiObserverCore.getInstance().notifyListeners("EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS", null, null, serverResponse);
        } else {
            if (serverResponse.errorMessage == null) {
                serverResponse.setError("Server Error");
            }
            VoiceApiObserverCore.getInstance().notifyListeners("EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE", null, null, serverResponse);
        }
        return serverResponse;
    }

    /**
     * Returns null when no AudioRouteManager exists, so callers can't tell that case apart from a
     * null result of getBluetoothDevice.
     */
    @UiThread
    @Nullable
    public AudioDevice2 getBluetoothHeadset() {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isBluetoothHeadsetAvailability: audioManager = NULL");
            return null;
        }
        return audioRouteManager.getBluetoothDevice();
    }
    @UiThread
    @NonNull
    public List<AudioDevice2> getBluetoothDevices() {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "getBluetoothDevices: audioManager = NULL");
            return new ArrayList<>();
        }
        return audioRouteManager.getBluetoothRoutes();
    }
    @Deprecated
    @Nullable
    public AudioDevice2 getHeadphoneDevice() {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "getHeadphoneDeviceAvailable: audioManager = NULL");
            return null;
        }
        return audioRouteManager.getHeadphoneRoute();
    }
    @Deprecated
    @Nullable
    public AudioDevice2 getHeadsetDevice() {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "getHeadsetDeviceAvailable: audioManager = NULL");
            return null;
        }
        return audioRouteManager.getHeadsetRoute();
    }
    @UiThread
    @Nullable
    public AudioDevice2 getCurrentAudioDevice(@NonNull VoiceCall voiceCall) {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "getCurrentAudioDevice: audioManager = NULL");
            return null;
        }
        return audioRouteManager.getCurrentRoute(voiceCall);
    }

    @UiThread
    @NonNull
    public LiveData<AudioDevice2> getAudioDevicesLiveData() {
        AudioRouteManager audioRouteManager = LinphoneManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "isBluetoothHeadsetAvailability: audioManager = NULL");
            // The fallback builds a fresh d1_2 from a new AudioDevice2 and 0 on every call, so it
            // is not the manager's route LiveData.
            return new d1_2<>(new AudioDevice2(), 0);
        }
        return audioRouteManager.getRouteLiveData();
    }

    @UiThread
    @Nullable
    public String getRingtoneName() {
        return LinphoneManager.getInstance().getRingtonePath();
    }

    /**
     * Reads LinphoneManager's static field directly without asking the core; isMicrophoneOn does
     * the same.
     */
    public boolean isSpeakerOn() {
        return LinphoneManager.speakerOn;
    }

    public boolean isMicrophoneOn() {
        return LinphoneManager.microphoneOn;
    }
    /**
     * Returns false, with nothing changed, when LinphoneManager has no instance; otherwise returns
     * LinphoneManager's setRingtone result.
     */
    @UiThread
    public boolean setRingtone(@Nullable Ringtone ringtone) {
        boolean isChanged = false;
        if(!LinphoneManager.isInstanceAvailable()){
            LogHelper.debugCategorized(TAG, null, "setRingtone: LinphoneManager is not instanciated!");
            return isChanged;
        }
        isChanged = LinphoneManager.getInstance().setRingtone(ringtone);
        return isChanged;
    }
    @UiThread
    public int getAudioState() {
        return LinphoneManager.getEchoCalibration();
    }

    public void setSpeakerEnabled(boolean value) {
        LinphoneManager.getInstance().setClearStorageOnDestroy(value);
    }
    /**
     * Passes the flag to LinphoneManager.setSipLogging only when an instance exists; otherwise it
     * just logs a warning.
     */
    @UiThread
    public void setVoiceEnabled(boolean enabled) {
        if (LinphoneManager.isInstanceAvailable()) {
            LinphoneManager.getInstance();
            LinphoneManager.setSipLogging(enabled);
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "VoiceManager not instanciated. Do nothing here.");
        }
    }
    @UiThread
    public void restartVoice() {
        VoiceManager2.getInstance().resolveDomain();
    }
}
