/*
 * Runs one voice-calling controller on top of the shared VoiceManager core. It starts, restarts
 * and shuts the core down, attaches the two core listeners, and empties the call and account
 * lists. Account registration, creation and codec setup first check readiness and connectivity,
 * then act on SipAccount objects. Outgoing calls go through placeCall, which either dials at once
 * or stores pending fields, registers the account and finishes the call from accountRegisterState
 * or continueCall. Account, call, conference and Bluetooth changes become named event strings for
 * VoiceEventNotifier, mostly posted through the static service scheduler, which start must set
 * before those paths do anything.
 */
package voice;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.model.MemberAccount;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import app.audio.AudioRouteManager;
import app.audio.NetworkQualityMonitor;
import app.audio.VoiceManager;
import app.audio.VoiceUtils;

import app.codec.ActionEvent;
import app.codec.AudioDevice2;
import app.codec.CallResult;
import app.codec.CallSession;
import app.codec.ConferenceEvent;
import app.codec.SipAccount;
import app.codec.SipAccount2;
import app.codec.VoiceCall;

import app.voip.CallStateListener;
import app.voip.ConferenceMessageListener;

import app.model3.LogCategory;

import org.linphone.core.Core;

import app.service.DeviceTaskService;

import app.log.LogHelper;

import app.net.tls.NetworkMonitor;

import app.client.TaskScheduler;
import app.client.VoiceManager.ConfigResult;
import app.client.VoiceManager.RegistrationState2;
import app.client.VoiceManager.VoiceResult;

import app.codecconfig.CodecController;

import app.events2.VoiceEventNotifier;

import app.contacts.AudioRoute;

/**
 * Static fields hold the scheduler, the core listeners and the singleton, so start, restartService
 * and shutdownService all work on the same objects. The instance fields carry a deferred outgoing
 * call from placeCall to the registration callback.
 */
public class VoiceManager2 {
    /**
     * Used as the log tag by every log call here and returned by getTag.
     */
    public static final String TAG = "y";

    /**
     * Set by start and cleared by shutdownService. While it is null, isVoiceReady is false and
     * every method that posts through it logs an error and returns without doing its work.
     */
    @Nullable
    public static TaskScheduler service;
    /**
     * Static, so it is shared by every instance. placeCall reads it through isWifiRequirementMet,
     * and setWifiOnlyEnabled also pushes it to the core.
     */
    public static boolean wifiOnlyEnabled = false;
    /**
     * Created together with the singleton in getInstance and nulled in shutdownService. start and
     * restartService remove it from the core before adding it, so running them again does not
     * attach the same listener twice.
     */
    @Nullable
    public static CallStateListener coreListener;
    /**
     * Has the same lifecycle as coreListener: it is created, attached, detached and nulled at the
     * same points.
     */
    @Nullable
    public static ConferenceMessageListener coreCallListener;

    /**
     * Created lazily by getInstance. shutdownService sets it back to null, so the next getInstance
     * builds a fresh controller and fresh listeners.
     */
    public static VoiceManager2 instance;

    // Call waiting for the account registration to complete (push enabled mode)
    @Nullable
    public Object pendingPayload;
    /**
     * Reset to empty, together with pendingAccountId and pendingPayload, whenever the queued call
     * is dialed, declined, ended or fails registration. declineCall and endCall2 compare a call's
     * number with it to decide whether they are ending the queued call.
     */
    @NonNull
    public String pendingExtension = "";
    /**
     * -1 means no queued call. accountRegisterState resumes the queued call only when this value
     * equals the memberId of the account whose registration state changed.
     */
    public long pendingAccountId = -1L;

    /**
     * Both core listeners are built in the same branch as the singleton, so they are recreated
     * only when the instance is. After shutdownService nulls all three fields, this rebuilds them
     * together.
     */
    public static VoiceManager2 getInstance() {
        if (instance == null) {
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Creating Instance");
            instance = new VoiceManager2();
            coreListener = new CallStateListener();
            coreCallListener = new ConferenceMessageListener(0);
        }
        return instance;
    }

    @Nullable
    public static TaskScheduler getService() {
        return service;
    }

    /**
     * The static field is read once into a local, so the null test and isReady act on the same
     * scheduler even if shutdownService clears the field in between.
     */
    public static boolean isVoiceReady() {
        TaskScheduler voiceService = service;
        return voiceService != null && voiceService.isReady();
    }

    public static boolean isAccountAvailable() {
        return SipAccount2.hasAccounts();
    }

    /**
     * Copies SipAccount2.ipv4Preferred into the core's IPv4 DNS setting. Any exception is logged
     * and swallowed. It does the same work as setupDnsServers; only the logged text differs, which
     * separates the account-creation path in the logs.
     */
    public static void setupDnsOnAccountCreate() {
        try {
            VoiceManager.getInstance().setIpv4DnsEnabled(SipAccount2.ipv4Preferred);
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on account create setting up voice DNS Server Hosts. Message=" + ex);
        }
    }

    /**
     * Called from resolveDomain2 after a host lookup. It applies the same IPv4 preference as
     * setupDnsOnAccountCreate and logs any exception instead of throwing it.
     */
    public static void setupDnsServers() {
        try {
            VoiceManager.getInstance().setIpv4DnsEnabled(SipAccount2.ipv4Preferred);
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on setting up voice DNS Server Hosts. Message=" + ex);
        }
    }

    /**
     * Posted by accountCreate onto the scheduler. With one account it resolves the host where the
     * scheduler runs it, then applies the DNS setting on the main thread. With two or more
     * accounts, or none, it returns before any work.
     */
    public static void resolveDomainForAccount(final @NonNull SipAccount accounData) {
        // Only resolve the domain when there is a single account
        if (SipAccount2.count() != 1) {
            return;
        }

        try {
            if ((VoiceManager.isInstanceAvailable())) {
                accounData.resolveHost();
                VoiceUtils.postOnMainThread(() -> setupDnsOnAccountCreate());

            }
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on account create resolveDomain() voice DNS Server Hosts. Message=" + ex);
        }
    }

    /**
     * Posted by resolveDomain for the peeked account. Unlike resolveDomainForAccount it does not
     * check the account count, and the core check sits outside the try block.
     */
    public static void resolveDomain2(final @NonNull SipAccount2 accountData2) {

        if (!VoiceManager.isInstanceAvailable()) {
            return;
        }
        try {
            accountData2.resolveHost();
            VoiceUtils.postOnMainThread(() -> setupDnsServers());
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on resolveDomain() voice DNS Server Hosts. Message=" + ex);
        }
    }

    /**
     * Static bridge for callers that hold a VoiceManager2 but are not inside it; it only forwards
     * to notifyCallListeners.
     */
    public static void notifyCallListenersOf(VoiceManager2 voiceManager2, VoiceCall voiceCall) {
        voiceManager2.notifyCallListeners(voiceCall);
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Posted after a delay by declineCall and endCall2. The destroyed check turns it into a no-op
     * when the call was already torn down during the delay. In pushMode 0 it also unregisters the
     * account once no other call with the same peerId remains, using peerId both as the session
     * key and as the member id.
     */
    @MainThread
    public class CallDestroyTask implements Runnable {
        @NonNull
        public final VoiceCall call;

        public CallDestroyTask(@NonNull VoiceCall call) {
            this.call = call;
        }

        @Override
        public void run() {
            if (!call.destroyed) {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Forcing call destroy");
                call.destroy();
                // Listeners are notified after destroy, so notifyCallListeners captures the state
                // that destroy left on the call.
                VoiceManager2.this.notifyCallListeners(call);
                // This mirrors placeCall, which registers an inactive account on demand in
                // pushMode 0. When the last call for that peerId goes away, the account is
                // unregistered again. If no account matches, the method only logs.
                if (SipAccount2.pushMode == 0) {
                    List<VoiceCall> ongoingCalls = VoiceCall.findAllBySession(call.peerId);
                    if (ongoingCalls.isEmpty()) {
                        SipAccount2 account = SipAccount2.findByMemberId(call.peerId);
                        if (account != null) {
                            account.logUnregister();
                        } else {
                            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Forcing call destroy. Account not found trying to unregister for Push");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets service first so that isVoiceReady can pass. On the first run it initializes the core;
     * on later runs it restarts the existing core. It then reattaches the listeners and empties
     * the call lists and the account list, so any account that existed before start is gone
     * afterwards.
     */
    @MainThread
    public void start(@NonNull TaskScheduler voiceService) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "start");
        service = voiceService;

        if (!VoiceManager.isInstanceAvailable()) {
            VoiceManager.init(voiceService.getApplicationContext());
        } else {
            VoiceManager.getInstance().restartCore();
        }

        // May be null when no core is active, in which case the listeners are not attached on this
        // pass.
        Core core = VoiceManager.getCoreIfActive();
        if (core != null) {
            core.removeListener(coreListener);
            core.removeListener(coreCallListener);
            core.addListener(coreListener);
            core.addListener(coreCallListener);
        }

        //Clean the call queues
        VoiceCall.resetCallLists();

        SipAccount2.clearAccounts();
    }

    /**
     * Unlike start, this neither replaces service nor creates a core that does not exist yet; it
     * only restarts an existing one. It also resets each SipAccount before the account list is
     * cleared.
     */
    @MainThread
    public void restartService() {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "restart");

        if (VoiceManager.isInstanceAvailable())
            VoiceManager.getInstance().restartCore();

        Core core = VoiceManager.getCoreIfActive();
        if (core != null) {
            core.removeListener(coreListener);
            core.removeListener(coreCallListener);
            core.addListener(coreListener);
            core.addListener(coreCallListener);
        }

        //We are not valid anymore so let's cleanup our stuff. This will apply to all accounts in case of multiple-account.
        Iterator<SipAccount2> accountIterator = SipAccount2.accountIterator();
        while (accountIterator.hasNext()) {
            SipAccount2 account = accountIterator.next();
            // Only SipAccount instances get reset; other SipAccount2 types are simply dropped by
            // clearAccounts.
            if (account instanceof SipAccount)
                ((SipAccount) account).reset();
        }

        //Clean the call queues
        VoiceCall.resetCallLists();

        SipAccount2.clearAccounts();
    }

    /**
     * Returns at once when instance is already null, so a second call does nothing. The order
     * matters: listeners are detached and accounts are reset while the core still exists, then the
     * core is destroyed, the static fields are nulled and the lists are cleared. Methods that need
     * service then log and return until start runs again.
     */
    @MainThread
    public void shutdownService() {
        if (instance == null) {
            return;
        }

        Core core = VoiceManager.getCoreIfActive();
        if (core != null) {
            core.removeListener(coreListener);
            core.removeListener(coreCallListener);
        }

        //We are not valid anymore so let's cleanup our stuff. This will apply to all accounts in case of multiple-account.
        Iterator<SipAccount2> accountIterator = SipAccount2.accountIterator();
        while (accountIterator.hasNext()) {
            SipAccount2 account = accountIterator.next();
            if (account instanceof SipAccount)
                ((SipAccount) account).reset();
        }

        if (VoiceManager.isInstanceAvailable())
            VoiceManager.getInstance().destroyCore();

        service = null;
        coreListener = null;
        coreCallListener = null;
        // Only the static singleton is cleared; a caller still holding this object can use it, but
        // getInstance will build a new one.
        instance = null;

        //Clean the call queues
        VoiceCall.resetCallLists();

        SipAccount2.clearAccounts();
    }

    /**
     * Returns STARTED whenever readiness, a non-null account and connectivity all pass, even if
     * the try block threw. The result means an attempt was made; the real outcome arrives later
     * through accountRegisterState.
     */
    @MainThread
    public RegistrationState2 accountRegister(final @Nullable SipAccount2 currentAccount) {
        if (!isVoiceReady()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: Voice not ready ");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_NOT_STARTED;
        }

        if (currentAccount == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: Null account");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_INVALID;
        }

        if (!NetworkMonitor.getInstance().isConnected()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: No net connection");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_NO_NET_CONNECTION;
        }

        try {
            // Examples: an inactive, unverified account refreshes the network and then registers;
            // an active, unverified account only registers; a verified account does neither. The
            // result is STARTED in all three cases.
            if (!currentAccount.isActive()) {
                if (!currentAccount.isVerified()) {
                    VoiceManager.getInstance().refreshNetwork(true);
                }
            }

            if (!currentAccount.isVerified()) currentAccount.logRegister();

        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on account register. Message=" + ex);
        }
        return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_STARTED;
    }

    /**
     * Uses the same three gates and results as accountRegister. The logUnregister call has no try
     * block, so an exception from it reaches the caller.
     */
    @MainThread
    public RegistrationState2 accountUnRegister(final @Nullable SipAccount2 currentAccount) {
        if (!isVoiceReady()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountUnRegister: Voice not ready ");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_NOT_STARTED;
        }

        if (currentAccount == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountUnRegister: Null account");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_INVALID;
        }

        if (!NetworkMonitor.getInstance().isConnected()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: No net connection");
            return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_NO_NET_CONNECTION;
        }

        currentAccount.logUnregister();
        return RegistrationState2.VOICE_ACCOUNT_REGISTRATION_STARTED;
    }

    /**
     * Checks the SIP settings in order: URL null, URL empty, port 0 or -1, then protocol null or
     * empty. The first failure logs and returns with no account built. The SipAccount is then
     * built on the main thread, and only the domain resolution is posted to the scheduler.
     */
    @MainThread
    public void accountCreate(final @NonNull String userFullName, final @NonNull MemberAccount account) {
        if (!isVoiceReady()) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "accountCreate: Voice not ready");
            return;
        }

        String url = account.getSipUrl();
        int port = account.getSipPort();
        String protocol = account.getSipProtocol();

        if (url == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "accountCreate: NULL URL");
            return;
        }

        if (url.equals("")) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "accountCreate:Invalid URL");
            return;
        }

        if (port == 0 || port == -1) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "accountCreate:Invalid Port");
            return;
        }

        if (protocol == null || protocol.equals("")) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "accountCreate:Invalid Protocol");
            return;
        }

        final SipAccount sipAccount = new SipAccount(userFullName, account);
        // isVoiceReady already required a non-null service at the top, so this check matters only
        // if service is cleared between the two reads.
        if (service == null) {
            return;
        }
        service.post(() -> resolveDomainForAccount(sipAccount));

    }

    /**
     * Only forwards to notifyAccountListeners, which dispatches on the caller's thread.
     */
    public void accountChanged(final @Nullable SipAccount2 currentAccount) {

        notifyAccountListeners(currentAccount);
    }

    /**
     * Finds the account by member id and reloads its settings from the new MemberAccount. It does
     * not check readiness, and an unknown member id only logs a warning.
     */
    @MainThread
    public void updateConfig(MemberAccount memberAccount) {
        SipAccount2 account = SipAccount2.findByMemberId(memberAccount.getMemberId());
        if (account != null) {
            account.reloadFrom(memberAccount);
            return;
        }
        LogHelper.warnCategorized(TAG, LogCategory.Voice, "updateConfig: Null account currentMemberId = " + memberAccount.getMemberId());
    }

    /** Gives every account the new display name and registers it again, so calls carry the new name. */
    public void updateAllAccounts(@NonNull String displayName) {
        // accountRegister applies its readiness and network checks to each account. When voice is
        // not ready, the display name still changes but no registration starts, and the returned
        // state is ignored here.
        Iterator<SipAccount2> accounts = SipAccount2.accountIterator();
        while (accounts.hasNext()) {
            SipAccount2 account = accounts.next();
            if (account != null) {
                account.displayName = displayName;
                accountRegister(account);
            }
        }
    }

    /**
     * Refuses to change codecs while any call exists, then refuses when no core manager exists.
     * Any exception from applyCodecs is mapped to the core-error result rather than thrown.
     */
    @MainThread
    public ConfigResult setConfig(CodecController config) {
        if (!VoiceCall.getCalls().isEmpty()) {
            return ConfigResult.CONFIG_FAILURE_CALL_IN_PROGRESS;
        }

        if (!VoiceManager.isInstanceAvailable()) {
            return ConfigResult.CONFIG_FAILURE_LINPHONE_MANAGER_IS_NULL;
        }

        try {
            VoiceManager.getInstance().applyCodecs(config);
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on setting up voice config. Message=" + ex);
            return ConfigResult.CONFIG_FAILURE_LINPHONE_CORE_ERROR;
        }
        return ConfigResult.CONFIG_SUCCESS;
    }

    /**
     * Dispatches synchronously on the caller's thread and does not need service, unlike
     * notifyCallListeners, which posts. States outside 0 to 4 only produce an error log.
     */
    public final void notifyAccountListeners(final @Nullable SipAccount2 sipAccount) {
        if (sipAccount == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyAccountListeners: account is null");
            return;
        }

        int state = sipAccount.state;
        if (state == 0) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_REGISTRATION_NONE", null, null, sipAccount);
        } else if (state == 2) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_REGISTRATION_PROGRESS", null, null, sipAccount);
        } else if (state == 4) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_REGISTRATION_OK", null, null, sipAccount);
        } else if (state == 1) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_REGISTRATION_CLEARED", null, null, sipAccount);
        } else if (state == 3) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_REGISTRATION_FAILED", null, null, sipAccount);
        } else {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyAccountListeners: Invalid Registration State");
        }
    }

    /**
     * The status is read inside the posted task, so listeners see the value at run time, not at
     * post time. Status 4 deliberately sends nothing; 8 and any value outside 2 to 10 only log.
     * For example, accountRegisterState sets 7 and then calls this, which yields
     * PROVISION_CALL_FAILED unless the status changes before the task runs.
     */
    public final void notifyAccountSimListeners(final @Nullable SipAccount2 sipAccount) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyAccountSIMListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
            if (sipAccount == null) {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyAccountSIMListeners: account is null");
                return;
            }

            int registerStatus = sipAccount.registerStatus;
            if (registerStatus == 2) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROVISION_DELIVERED", null, null, sipAccount);
            } else if (registerStatus == 3) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROVISION_NOTDELIVERED", null, null, sipAccount);
            } else if (registerStatus == 4) {
                // Nothing do here.
            } else if (registerStatus == 5) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_OK", null, null, sipAccount);
            } else if (registerStatus == 6) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_COMPLETED", null, null, sipAccount);
            } else if (registerStatus == 7) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROVISION_CALL_FAILED", null, null, sipAccount);
            } else if (registerStatus == 9) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROFILE_DELIVERED", null, null, sipAccount);
            } else if (registerStatus == 10) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_ACCOUNT_SIM_STATE_PROFILE_NOTDELIVERED", null, null, sipAccount);
            } else {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyAccountSIMListeners: Invalid SIM State");
            }
        });
    }

    /**
     * Returns VOICE_SUCCESS even when the call had already ended and nothing was answered. The
     * failure results come only from the readiness and null checks.
     */
    @MainThread
    public VoiceResult answerCall2(final @Nullable VoiceCall call) {
        if (!isVoiceReady()) {
            return VoiceResult.VOICE_NOT_STARTED;
        }

        if (call == null) {
            return VoiceResult.VOICE_ACCOUNT_INVALID;
        }

        if (!call.isEnded()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "answerCall(" + call.callId + ")");
            if (call.isGSMCall()) {
                call.answer();
            } else {
                call.answer();
            }
        }

        return VoiceResult.VOICE_SUCCESS;
    }

    /**
     * Does nothing when voice is not ready or the call is null. Otherwise it marks the call as
     * errored and destroys it three seconds later through CallDestroyTask, which notifies
     * listeners at that point.
     */
    @MainThread
    public void declineCall(final @Nullable VoiceCall call) {
        if (!isVoiceReady() || call == null) {
            return;
        }

        LogHelper.debugCategorized(TAG, LogCategory.Voice, "declineCall(" + call.callId + ")");

        // State 1 is what placeCall gives the queued call (reported as OUTGOING), so declining the
        // queued call in pushMode 0 also drops the pending fields. This stops a later registration
        // success from dialing it again.
        if (SipAccount2.pushMode == 0 && call.state == 1 && call.getNumber().equals(this.pendingExtension)) {
            // Cleaning
            pendingExtension = "";
            pendingAccountId = -1;
            pendingPayload = null;
        }

        call.setStateError();
        VoiceUtils.postOnMainThreadDelayed(new CallDestroyTask(call), 3000L);
    }

    /**
     * Clears the pending fields when the call being ended is the queued one in state 1, 4 or 8 in
     * pushMode 0. It then marks the call disconnecting and schedules CallDestroyTask.
     */
    @MainThread
    public void endCall2(final @Nullable VoiceCall call) {
        if (!isVoiceReady() || call == null) {
            return;
        }

        LogHelper.debugCategorized(TAG, LogCategory.Voice, "endCall(" + call.callId + ")" );

        if (SipAccount2.pushMode == 0) {
            int state = call.state;
            if ((state == 1 || state == 4 || state == 8)
                    && call.getNumber().equals(this.pendingExtension)) {
                // Cleaning
                pendingExtension = "";
                pendingAccountId = -1;
                pendingPayload = null;
            }
        }

        call.markDisconnecting();
        // The delay is chosen from the state after markDisconnecting has run. For example, a call
        // left in state 8 is destroyed after 10 ms, and any other state waits 3000 ms.
        int timeout = call.state == 8 ? 10 : 3000;
        VoiceUtils.postOnMainThreadDelayed(new CallDestroyTask(call), timeout);
    }

    /**
     * Asks the active core to stop ringing only while a call is ringing; with no active core,
     * nothing happens.
     */
    @MainThread
    public void stopRinging() {
        if (VoiceCall.isRinging()) {
            Core core = VoiceManager.getCoreIfActive();
            if (core != null) {
                core.stopRinging();
            }
        }
    }

    /**
     * Places a call from the given account to the given extension.
     *
     * @param currentAccount should be non-null account
     * @param extension      target extension
     * @param userData       data that will be attached to a call (may be null)
     * @return result
     */
    @MainThread
    @NonNull
    public VoiceResult placeCall(final @Nullable SipAccount2 currentAccount,
                            final @Nullable String extension,
                            final @Nullable Object userData) {
        // The checks run in a fixed order and the first failure decides the result: readiness,
        // account, connectivity, extension, network state, then the Wi-Fi rule. Only after these
        // does the method choose between deferred and direct dialing.
        if (!isVoiceReady()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Voice not ready");
            return VoiceResult.VOICE_NOT_STARTED;
        }

        if (currentAccount == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Null account");
            return VoiceResult.VOICE_ACCOUNT_INVALID;
        }

        if (!NetworkMonitor.getInstance().isConnected()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: No net connection");
            return VoiceResult.VOICE_NO_NET_CONNECTION;
        }

        if (extension == null || extension.isEmpty()) {
            LogHelper.warnFormatted(TAG, LogCategory.Voice, "placeCall: Invalid Extension extension = \"" +
                    extension + "\"");
            return VoiceResult.VOICE_EXTENSION_INVALID;
        }

        // The call is refused whenever VoiceManager.isNetworkUnavailable returns false, and that
        // case is reported with the GSM-not-idle result.
        if (!VoiceManager.isNetworkUnavailable()) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "placeCall: GSM not idle");
            return VoiceResult.VOICE_GSM_NOT_IDLE;
        }

        // With wifiOnlyEnabled set and an app context present, dialing requires Wi-Fi; see
        // isWifiRequirementMet.
        if (!isWifiRequirementMet()) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "placeCall: User set WIFI-only, and current is not connected to WIFI");
            return VoiceResult.VOICE_WIFI_ONLY_ENABLED;
        }


        // Deferred path: pushMode 0 with an account that is neither active nor verified. The
        // extension is validated first, and the cast requires currentAccount to be a SipAccount.
        // Then the pending fields are stored, an outgoing CallSession is announced, and
        // registration and continuation are posted. VOICE_SUCCESS here means the call was queued,
        // not dialed.
        if (!currentAccount.isActive() && SipAccount2.pushMode == 0 && !currentAccount.isVerified()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Account Inactive and Push is Enabled ");
            if(!VoiceManager.getInstance().validateOutgoingCall(extension, extension, currentAccount.getServerUrl(), ((SipAccount) currentAccount).account)) {
                LogHelper.warnFormatted(TAG, LogCategory.Voice, "placeCall: Invalid Extension via VoiceManager extension = ".concat(extension));
                return VoiceResult.VOICE_EXTENSION_INVALID;
            }

            // These fields let accountRegisterState call placeCall again once this member's
            // registration reports status 4.
            this.pendingExtension = extension;
            this.pendingAccountId = currentAccount.memberId;
            this.pendingPayload = userData;

            CallSession newCall = new CallSession(null, currentAccount.memberId, currentAccount.getMbn(), extension, 1);
            newCall.onStarted();
            newCall.markOnlyActive();
            newCall.userData = userData;

            // Notify about the new call before dialing with it.
            notifyCallListeners(newCall);

            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Initiating Registration");
            // Registration is posted first and continuation second, and each step hops to the main
            // thread. continueCall dials only if the account is already verified when it runs;
            // otherwise the registration callback finishes the call.
            service.post(() -> postRegisterAccount(currentAccount));
            service.post(() -> postContinueCall(currentAccount, extension, newCall));

            return VoiceResult.VOICE_SUCCESS;
        }

        // An inactive account in pushMode 1 cannot dial. Two cases fall through to direct dialing:
        // an inactive but verified account in pushMode 0, and an inactive account with any
        // pushMode other than 0 or 1.
        if (!currentAccount.isActive() && SipAccount2.pushMode == 1) {
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "placeCall: Account Inactive and Push is Disabled");
            return VoiceResult.VOICE_ACCOUNT_INACTIVE;
        }


        // Reuses an existing call for this extension while it is still in state 1, such as the one
        // the deferred path created. The resumed dial then keeps its session and userData instead
        // of announcing a second call. The cast requires the found call to be a CallSession.
        CallSession newCall = (CallSession) VoiceCall.findByNumber(extension);
        if (newCall == null || newCall.state != 1) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Call not found, creating it");
            newCall = new CallSession(null, currentAccount.memberId, currentAccount.getMbn(), extension, 1);
            newCall.onStarted();
            newCall.markOnlyActive();
            newCall.userData = userData;

            // Notify about the new call before dialing with it.
            notifyCallListeners(newCall);
        } else {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "placeCall: Call found");
        }

        LogHelper.debugFormatted(TAG, LogCategory.Voice, "placeCall: Placing Call extension = ".concat(extension));
        // Setting 4 before notifying means listeners get CONNECTING after the earlier OUTGOING.
        // initiateCall checks for 4 again and does not dial if the state changed before its task
        // ran.
        newCall.state = 4;
        newCall.unusedCount = currentAccount.randomSeed;

        notifyCallListeners(newCall);
        CallSession finalNewCall = newCall;
        // A separate final copy is needed because newCall is reassigned above, and a lambda can
        // capture only effectively final locals.
        service.post(() -> postInitiateCall(currentAccount, extension, finalNewCall));

        return VoiceResult.VOICE_SUCCESS;
    }

    /**
     * Runs the runnable on the scheduler; when service is null, the runnable is dropped with an
     * error log.
     */
    public void processCallRunnable(final @NonNull Runnable runnable) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "processCallRunnable: Voice service is NULL");
            return;
        }
        service.post(runnable);
    }

    /**
     * Resolves only the account returned by peekAccount. It does nothing, silently, when the core
     * manager, the account or the scheduler is missing.
     */
    @MainThread
    public void resolveDomain() {
        if (VoiceManager.isInstanceAvailable()) {
            SipAccount2 account = SipAccount2.peekAccount();
            if (account != null) {
                TaskScheduler voiceService = service;
                if (voiceService != null) {
                    voiceService.post(() -> resolveDomain2(account));
                }
            }
        }
    }

    /**
     * True when wifi-only is off, or when no app context exists to check with; otherwise it is
     * true only while Wi-Fi is connected.
     */
    public boolean isWifiRequirementMet() {
        return !wifiOnlyEnabled || CTAppExtension.getAppContext() == null ||
                NetworkQualityMonitor.isWifiConnected(CTAppExtension.appContext);
    }

    public boolean isWifiOnlyEnabled() {
        return wifiOnlyEnabled;
    }

    /**
     * The flag is stored even without a core manager; the core itself is updated only when the
     * manager exists at the time of the call.
     */
    public void setWifiOnlyEnabled(final boolean wifiOnly) {
        wifiOnlyEnabled = wifiOnly;

        if (VoiceManager.isInstanceAvailable()) {
            VoiceManager.getInstance().enableWiFiOnly(wifiOnly);
        }
    }

    /**
     * Runs registration directly on the current thread; postRegisterAccount is the variant that
     * hops to the main thread.
     */
    public final void registerAccountNow(final SipAccount2 currentAccount) {
        accountRegister(currentAccount);
    }

    /**
     * Used from a scheduler task in placeCall, so accountRegister, which is marked main-thread,
     * runs on the main thread.
     */
    public final void postRegisterAccount(final SipAccount2 currentAccount) {
        VoiceUtils.postOnMainThread(() -> accountRegister(currentAccount));
    }

    /**
     * Runs continueCall directly; postContinueCall is the main-thread variant that placeCall uses.
     */
    public final void continueCallNow(final SipAccount2 currentAccount,
                                      final String extension,
                                      final CallSession newCall) {
        continueCall(currentAccount, extension, newCall);
    }

    /**
     * Queued by placeCall after postRegisterAccount, so continueCall is posted to the main thread
     * after the registration request.
     */
    public final void postContinueCall(final SipAccount2 currentAccount,
                                       final String extension,
                                       final CallSession newCall) {
        VoiceUtils.postOnMainThread(() -> continueCall(currentAccount, extension, newCall));
    }

    /**
     * Runs initiateCall directly; postInitiateCall is the main-thread variant used by placeCall.
     */
    public final void initiateCallNow(final SipAccount2 currentAccount, final String extension, final CallSession finalNewCall) {
        initiateCall(currentAccount, extension, finalNewCall);
    }

    /**
     * Used by placeCall's direct path from a scheduler task, so the dial itself happens on the
     * main thread.
     */
    public final void postInitiateCall(final SipAccount2 currentAccount, final String extension, final CallSession finalNewCall) {
        VoiceUtils.postOnMainThread(() -> initiateCall(currentAccount, extension, finalNewCall));
    }

    /**
     * Synchronized callback for registration results. The status goes to the account first, then
     * the method updates the Unauthorized counter, notifies listeners, resolves a queued call, and
     * may disable keep-alive. The cast to SipAccount requires the account to be one.
     */
    @MainThread
    public synchronized void accountRegisterState(@Nullable SipAccount2 account, int linphoneStatus, @Nullable String message) {
        if (!isVoiceReady()) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegisterState: Voice not ready ");
            return;
        }

        if (account == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegisterState: Null account");
            return;
        }

        ( (SipAccount) account).handleState(linphoneStatus, message);

        // Status 3 with the message Unauthorized (in any letter case) counts in account.flags and
        // queues a token refresh. The first such failure is hidden from listeners. For example,
        // flags goes from 0 to 1 with no notification, and the next one goes from 1 to 2, so
        // listeners see it.
        boolean hackAttempt = linphoneStatus == 3 && "Unauthorized".equalsIgnoreCase(message);

        if (hackAttempt) {
            // Count the unauthorized responses
            ++account.flags;

            LogHelper.warnCategorized(TAG, LogCategory.Voice, "accountRegisterState: Registration Failed - Unauthorized");
            LogHelper.warnCategorized(TAG, LogCategory.Voice, "accountRegisterState: Initiating Refresh Authentication Token");
            DeviceTaskService.getInstance().queueRefreshAuthToken(null, null);
        }

        if (!hackAttempt || (account.flags > 1)) {
            notifyAccountListeners(account);
        }

        // In pushMode 0 this finishes the call queued by placeCall for this member. On failure (3)
        // it may report SIM status 7 and destroys the queued call. On success (4) it dials again
        // through placeCall. A failure hidden by the Unauthorized rule keeps the queued call for
        // the next attempt.
        if (SipAccount2.pushMode == 0) {
            //check and continue with follow-up actions
            long pendingId = pendingAccountId;
            if (pendingId != -1L && pendingId == account.memberId) {
                if (linphoneStatus == 3) {
                    LogHelper.warnCategorized(TAG, LogCategory.Voice, "accountRegisterState: Registration Failed via Push Enabled Mode ");
                    // notify SIM listeners only for a real failure
                    if (!hackAttempt || (account.flags > 1)) {
                        // Only moves status 4 to 7, so an account in any other SIM status gets no
                        // SIM event here.
                        if (account.registerStatus == 4) {
                            account.setRegisterStatus(7);
                            notifyAccountSimListeners(account);
                        }
                    }
                    CallSession newCall = (CallSession) VoiceCall.findByNumber(pendingExtension);

                    // The pending fields and the counter are cleared only when the queued call is
                    // still found by its number; if it is gone, they stay set.
                    if (newCall != null && (!hackAttempt || account.flags > 1)) {
                        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Registration Failure Destroying Call and Pending Fields");
                        //Cleaning
                        pendingExtension = "";
                        pendingAccountId = -1;
                        pendingPayload = null;

                        account.flags = 0;

                        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Registration Failure Destroying Call");
                        newCall.destroy();

                        notifyCallListeners(newCall);
                    }

                } else if (linphoneStatus == 4) {
                    LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegisterState: Registration Succeeded via Push Enabled Mode. Placing call on queue");
                    account.flags = 0;
                    // placeCall receives the current values as arguments, so clearing the fields
                    // on the next lines does not affect the dial already started. The account is
                    // found by number, so the queued call is reused.
                    placeCall(account, this.pendingExtension, this.pendingPayload);
                    this.pendingExtension = "";
                    this.pendingAccountId = -1;
                    this.pendingPayload = null;
                }
            }
        }

        // Status 1 in pushMode 0 resets the Unauthorized counter. When no account is active and no
        // call remains, it also turns off keep-alive on the active core.
        if (SipAccount2.pushMode == 0 && linphoneStatus == 1) {
            account.flags = 0;
            if (!SipAccount2.anyActive()
                    && VoiceCall.countCalls() == 0) {
                Core core = VoiceManager.getInstance().getCoreIfActive();
                if (core != null) core.setKeepAliveEnabled(false);
            }
        }

    }

    /**
     * The consumer runs synchronously on the caller's thread. It receives null when no audio
     * manager exists, otherwise the device returned by the route call. The other routeAudioTo
     * methods below follow the same pattern.
     */
    @Deprecated
    @MainThread
    public void routeAudioToAudioDevice(@NonNull AudioRoute requestedRoute, final @NonNull VoiceCall call,
                                        final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToAudioDevice: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToLinphoneCall(requestedRoute, call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }


    /**
     * Runs the transfer through the scheduler's execute; when service is null, the request is
     * dropped with an error log.
     */
    public void conferenceJoinParticipantInitiate(@NonNull VoiceCall sipCall, long participantId, boolean joiner) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "conferenceJoinParticipantInitiate: Voice service is NULL");
            return;
        }
        service.execute(() -> sipCall.transfer(participantId, joiner));
    }


    /**
     * Runs disconnectWithCode through the scheduler's execute, passing disconnectAll unchanged;
     * when service is null, it only logs.
     */
    public void conferenceParticipantExtensionDisconnect(@NonNull VoiceCall call, long participantId, boolean disconnectAll) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "conferenceParticipantExtensionDisconnect: Voice service is NULL");
            return;
        }
        service.execute(() -> call.disconnectWithCode(participantId, disconnectAll));
    }

    public final void notifyCallListeners(final @Nullable VoiceCall call) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyCallListeners: Voice service is NULL");
            return;
        }

        // The state is read when posting, so each step (outgoing, then connecting) reaches the listeners.
        final int state = call == null ? 0 : call.state;
        service.post(() -> {
            if (call == null) {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyCallListeners: SipCall is null");
                return;
            }

            // State 8, which endCall2 handles, and any value outside 1 to 7 produce only the
            // invalid-state log, not an event.
            if (state == 1) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_OUTGOING", null, null, call);
            } else if (state == 2) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_INCOMING", null, null, call);
            } else if (state == 3) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_EARLY", null, null, call);
            } else if (state == 4) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_CONNECTING", null, null, call);
            } else if (state == 5) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_CONNECTED", null, null, call);
            } else if (state == 6) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_DISCONNECTED", null, null, call);
            } else if (state == 7) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_DECLINED", null, null, call);
            } else {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyCallListeners: Invalid Call State");
            }
        });

    }

    /**
     * Only linphoneState 1 produces an event, REMOTE_UPDATED; every other value is silently
     * ignored inside the posted task.
     */
    public final void notifyCallUpdateListeners(final int linphoneState, final @Nullable VoiceCall call) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyCallUpdateListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
            if (call == null) {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyCallUpdateListeners: SipCall is null");
                return;
            }

            if (linphoneState == 1) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALLSTATE_REMOTE_UPDATED", null, null, call);
            }
        });
    }

    /**
     * Forwards to notifyCallListeners, so the call state is captured at this moment.
     */
    public void notifyCallChanged(final @Nullable VoiceCall call) {
        notifyCallListeners(call);
    }


    /**
     * Forwards to notifyCallUpdateListeners without changing the state value.
     */
    public void notifyCallUpdate(final int linphoneState, final @Nullable VoiceCall call) {
        notifyCallUpdateListeners(linphoneState, call);
    }


    /**
     * Dispatches synchronously and does not check service, unlike the posted notifiers.
     */
    public void notifyCallTransferred(final @NonNull VoiceCall call) {
        VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALL_TRANSFERRED", null, null, call);

    }

    /**
     * Same as notifyCallTransferred: synchronous, with no service check.
     */
    public void notifyCallRerouted(final @NonNull VoiceCall call) {
        VoiceEventNotifier.getInstance().notifyListeners("EVENT_CALL_REROUTED", null, null, call);

    }

    /**
     * Dispatches synchronously on pendingOp: 1 and 2 are the DTMF validation results, 3 is the
     * conference redirect, 4 is the n-way join finalize. Any other value only logs.
     */
    @MainThread
    public void produce_sipCallFeatureSetStateListeners(final @NonNull VoiceCall mySipCall) {
        if (mySipCall == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyFeatureSetStateListeners: sipCall is null");
            return;
        }

        int pendingOp = mySipCall.pendingOp;
        if (pendingOp == 1) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_DTMF_VALIDATE_SUCCESS", null, null, mySipCall);
        } else if (pendingOp == 2) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_DTMF_VALIDATE_FAILURE", null, null, mySipCall);
        } else if (pendingOp == 3) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_REDIRECTED_TO_CONFERENCE", null, null, mySipCall);
        } else if (pendingOp == 4) {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_NWAY_JOIN_PARTICIPANT_FINALIZE", null, null, mySipCall);
        } else {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyFeatureSetStateListeners: Invalid FeatureSet State");
        }
    }

    /**
     * Posted through the scheduler with a null payload; the listeners get only the event name.
     */
    public void produce_bluetoothListeners(boolean bluetoothAvailability) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyBluetoothListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
                    if (bluetoothAvailability) {
                        VoiceEventNotifier.getInstance().notifyListeners("EVENT_BLUETOOTHSTATE_CONNECTED", null, null, null);
                    } else {
                        VoiceEventNotifier.getInstance().notifyListeners("EVENT_BLUETOOTHSTATE_DISCONNECTED", null, null, null);
                    }
                }
        );

    }


    /**
     * Posted through the scheduler. The event type is checked inside the task, and a type with no
     * matching branch only logs.
     */
    public void produce_conferenceListeners(final @NonNull ConferenceEvent.Type type, final @NonNull ConferenceEvent event) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
            if (event == null) {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceListeners: conferenceEvent is null");
                return;
            }

            if (type == ConferenceEvent.Type.WELCOME) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_WELCOME", null, null, event);
            } else if (type == ConferenceEvent.Type.JOIN) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_JOIN", null, null, event);
            } else if (type == ConferenceEvent.Type.LEAVE) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_LEFT", null, null, event);
            } else if (type == ConferenceEvent.Type.TALKING) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_TALKING", null, null, event);
            } else if (type == ConferenceEvent.Type.MUTE) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_MUTE", null, null, event);
            } else if (type == ConferenceEvent.Type.UNMUTE) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_UNMUTE", null, null, event);
            } else {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceListeners: Invalid Conference State");
            }
        });
    }


    /**
     * Posted like the other notifiers. Only ANSWERED and NOT_ANSWERED produce events.
     */
    public void notifyConferenceJoinerListeners(final @NonNull CallResult.CallResultState resultState, final @NonNull CallResult result) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceJoinerListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
            if (result == null) {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceJoinerListeners: SipCall is null");
                return;
            }

            if (resultState == CallResult.CallResultState.ANSWERED) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_JOINER_ANSWERED", null, null, result);
            } else if (resultState == CallResult.CallResultState.NOT_ANSWERED) {
                VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_JOINER_NOT_ANSWERED", null, null, result);
            } else {
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceJoinerListeners: Invalid Conference Joiner State");
            }
        });
    }

    /**
     * Posts the action event with no check on its content; only a null service stops it.
     */
    public void conferenceActionPerformed(final @NonNull ActionEvent actionEvent) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "notifyConferenceActionPerformedListeners: Voice service is NULL");
            return;
        }

        service.post(() -> {
            VoiceEventNotifier.getInstance().notifyListeners("EVENT_CONFERENCE_ACTION_PERFORMED", null, null, actionEvent);
        });
    }

    /**
     * Forwards to notifyAccountSimListeners, which reads registerStatus when its task runs.
     */
    public void accountSimStateChanged(@Nullable SipAccount2 account) {
        notifyAccountSimListeners(account);
    }

    /**
     * Runs hold(callId) on the given call through the scheduler's execute; when service is null,
     * it only logs.
     */
    public void jallaRixInitiate(@NonNull VoiceCall sipCall, long callId) {

        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "jallaRix: Voice service is NULL");
            return;
        }

        service.execute(() -> {
            sipCall.hold(callId);
        });
    }

    /**
     * Runs answerCall(callId) on the given call through the scheduler's execute; when service is
     * null, it only logs.
     */
    public void blindTransferInitiate(@NonNull VoiceCall call, long callId) {

        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "blindTransfer: Voice service is NULL");
            return;
        }

        service.execute(() -> {
            call.answerCall(callId);
        });
    }

    /**
     * When the core manager exists, the value goes through setDefaultRingtone; otherwise it is
     * stored in the static VoiceManager.useDefaultRingtone.
     */
    @MainThread
    public void setKeepAliveEnabled(boolean enabled) {
        if (VoiceManager.isInstanceAvailable())
            VoiceManager.getInstance().setDefaultRingtone(enabled);
        else VoiceManager.useDefaultRingtone = enabled;
    }

    /**
     * Sets the token as user hash on each SipAccount in the list. It does not start a new
     * registration here.
     */
    @MainThread
    public void registerFirebase(final @NonNull String firebaseToken) {
        Iterator<SipAccount2> accountIterator = SipAccount2.accountIterator();
        while (accountIterator.hasNext()) {
            SipAccount2 account = accountIterator.next();
            if (account instanceof SipAccount) {
                account.setUserHash(firebaseToken);
            }
        }
    }

    /**
     * Returns true in every state, unlike isVoiceReady, which depends on service.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with Bluetooth as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToBluetooth(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToBluetooth: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToBluetooth(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with the speaker as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToSpeaker(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToSpeaker: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToSpeaker(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with headphones as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToHeadphones(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToHeadphones: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToHeadphones(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with a headset as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToHeadset(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToHeadset: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToHeadset(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with the handset as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToHandset(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToHandset: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToHandset(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Same pattern as routeAudioToAudioDevice, with a hearing aid as the target.
     */
    @Deprecated
    @MainThread
    public void routeAudioToHearingAid(final @NonNull VoiceCall call, final @Nullable Consumer<AudioDevice2> consumer) {
        AudioRouteManager audioRouteManager = VoiceManager.getAudioManager();
        if (audioRouteManager == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "routeAudioToHearingAid: AudioManager is NULL");
            if (consumer != null) {
                consumer.accept(null);
            }
            return;
        }

        AudioDevice2 audioDevice = audioRouteManager.routeAudioToHearingAid(call);

        if (consumer != null) {
            consumer.accept(audioDevice);
        }
    }

    /**
     * Dials only when the call is still in state 4, the state placeCall set. It makes the account
     * the default and starts the outgoing call with the extension given twice. Exceptions,
     * including a failed SipAccount cast, are logged, and the call stays in its state.
     */
    @MainThread
    public final void initiateCall(@NonNull SipAccount2 currentAccount, @Nullable String extension,
                                   @NonNull VoiceCall newCall) {
        try {

            if (newCall.state != 4) return;

            LogHelper.debugFormatted(TAG, LogCategory.Voice, "initiateCall: Initiating Call extension = " + extension);
            ((SipAccount) currentAccount).setAsDefaultAccount();
            VoiceManager.getDtmfManager().startOutgoingCall(extension, extension, currentAccount.getServerUrl(), ((SipAccount) currentAccount).account);
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on initiate call. Message=" + ex);
        }
    }

    /**
     * Dials only if the account is already verified. placeCall then skips the deferred branch and
     * reuses the queued call by its number. If the account is not verified, nothing happens here
     * and accountRegisterState completes or discards the call.
     */
    @MainThread
    public final void continueCall(@NonNull SipAccount2 currentAccount, @Nullable String extension,
                                   @NonNull VoiceCall newCall) {
        try {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "continueCall: isRegisterCanceled = "
                    + currentAccount.isVerified());
            if (currentAccount.isVerified()) {
                placeCall(currentAccount, extension, newCall.getUserData());
                currentAccount.setVerifying(false);

                //Cleaning
                this.pendingExtension = "";
                this.pendingAccountId = -1;
                this.pendingPayload = null;
            }
        } catch (Exception ex) {
            LogHelper.errorCategorized(TAG, null, "Exception on continue call. Message=" + ex);
        }
    }

    /**
     * Runs prepareNwayJoin on the call through the scheduler's execute, passing the participant
     * list and conference id unchanged; when service is null, it only logs.
     */
    public void nwayJoinParticipantInitiate(@NonNull VoiceCall sipCall, @NonNull String participantList, long conferenceCallId, boolean joiner) {
        if (service == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "nwayJoinParticipantInitiate: Voice service is NULL");
            return;

        }
        service.execute(() -> sipCall.prepareNwayJoin(participantList, conferenceCallId, joiner));
    }
}
