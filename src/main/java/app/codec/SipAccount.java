/*
 * Binds one SIP account to the shared Linphone Core: construction adds its credentials, builds and
 * adds an Account with a registration listener, and finds or creates a chat room addressed to the
 * account's own user. Registration is turned on or off through setRegistrationMode, and
 * handleState feeds reported registration states back into lastError and the active flag. Login,
 * logout and SIM results go out as UTF-8 chat messages in that room. Config, password and
 * display-name changes are applied to cloned account params, and reset removes the credentials and
 * account from the core when it is running.
 */
package app.codec;

import app.audio.VoiceManager;
import app.log.LogHelper;
import app.model.MemberAccount;
import app.model3.LogCategory;
import app.voip.ChatMessageListener;
import app.voip.RegistrationListener;
import dbmigration.MigrationLogger;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import org.linphone.core.AVPFMode;
import org.linphone.core.Account;
import org.linphone.core.AccountParams;
import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.ChatRoomParams;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.MediaEncryption;
import org.linphone.core.TransportType;
import org.linphone.core.Transports;

/**
 * SIP account backed by a Linphone {@link Account}.
 */
public class SipAccount extends SipAccount2 {
    public static final String TAG = "j";

    /**
     * Stays null when initializeAccount failed; isActive, setRegistrationMode, reset and
     * reloadFrom check for that before using it.
     */
    public Account account;

    public AuthInfo authInfo;
    public ChatRoom chatRoom;

    /**
     * One listener per account, attached in initializeAccount to the Account it creates.
     */
    public RegistrationListener registrationListener = new RegistrationListener();

    @UiThread
    public SipAccount(String sim, MemberAccount memberAccount) {
        super(sim, memberAccount);

        initialize();
    }

    @UiThread
    public final void initialize() {
        // Credentials are added to the core before the account is created and added, and the chat
        // room is set up last; the later two steps catch and log their own exceptions, leaving
        // account or chatRoom null on failure.
        initializeAuthInfo();
        initializeAccount();
        initializeChatRoom();
    }

    @UiThread
    public final void initializeAuthInfo() {
        Core core = VoiceManager.fetchCore();

        // The Factory arguments are username, user id, password, ha1, realm and domain, so
        // globalId serves as both names, userHash as the password and serverHost as the domain.
        authInfo = Factory.instance().createAuthInfo(globalId, globalId, userHash, null, null, serverHost);

        core.addAuthInfo(authInfo);

        // These settings live on the shared core, not on this account, so every SipAccount
        // construction applies them again for all accounts: mandatory SRTP, an incoming timeout of
        // 200, all three transport ports set to -1, the audio port range 2000 to 65535 and IPv6
        // off.
        core.setMediaEncryption(MediaEncryption.SRTP);
        core.setMediaEncryptionMandatory(true);
        core.setIncTimeout(200);

        Transports t = core.getTransports();
        t.setUdpPort(-1);
        t.setTcpPort(-1);
        t.setTlsPort(-1);
        core.setTransports(t);
        core.setAudioPortRange(2000, 65535);
        core.setIpv6Enabled(false);
    }

    @UiThread
    public final void initializeChatRoom() {
        String to = "sip:" + globalId + "@" + serverHost;
        Address check = Factory.instance().createAddress(to);
        // Used only in log lines; it reads NULL when the address could not be built.
        String addressVerify = (check != null) ? check.asStringUriOnly() : "NULL";
        try {
            Core core = VoiceManager.fetchCore();
            ChatRoomParams rp = core.createDefaultChatRoomParams();
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "RTT: " + rp.isRttEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Subject: " + rp.getSubject());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Encryption: " + rp.isEncryptionEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Group Enabled: " + rp.isGroupEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "BackEnd: " + rp.getBackend());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "EncryptionBackend: " + rp.getEncryptionBackend());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "isValid: " + rp.isValid());
            Address[] addressArray = new Address[1];
            addressArray[0] = check;
            // An existing room with the same params and the account's own address as participant
            // is reused; a new room is created only when the search returns null.
            chatRoom = core.searchChatRoom(rp, check, null, addressArray);

            if (chatRoom == null) {
                LogHelper.debugCategorized(TAG, null, "Existing Chat Room was NOT found=" + addressVerify);

                chatRoom = core.createChatRoom(rp, check, addressArray);
            } else {
                LogHelper.debugCategorized(TAG, null, "Existing Chat Room found=" + addressVerify);
            }
        } catch (Exception e) {
            // Failures are only logged, and chatRoom may stay null. onRegistered and
            // onRegisterFailed try again before using it.
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "initializeChatRoom: ", e);
        }
    }

    public void onStarted() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Capability: user = " + globalId + ", password = <hidden>");
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "Proxy: url = " + this.serverHost + ", ip = " + this.serverAddress + ", port = " + this.prefixId);
    }

    @UiThread
    @Override
    public boolean isActive() {
        // account is null if its creation failed. Reading from a clone leaves the account params
        // untouched.
        if (account == null) return false;
        boolean isRegisterEnabled = account.getParams().clone().isRegisterEnabled();
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "isActive => " + active + " IsRegisterEnabled => " + isRegisterEnabled);

        // Only an account with registration enabled can be active: enabled and active returns
        // true, enabled and inactive returns false, and a disabled account returns false and has
        // active forced to false if it was true, after logging the mismatch.
        if (isRegisterEnabled) {
            return isRegisterEnabled && active;
        } else if (active != isRegisterEnabled) {
            MigrationLogger.logMigration("Inconsistent Active State: Changing isActive to IsRegisterEnabled => ", isRegisterEnabled,
                    TAG, LogCategory.Voice);
            active = false;
        }

        return false;
    }

    @UiThread
    public final void initializeAccount() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "initializeLinphoneAccount: url = " + serverHost + ", port = " + prefixId);
        // The proxy address carries prefixId as its port, giving
        // sip:<globalId>@<serverHost>:<prefixId>, while the identity has no port; reloadFrom
        // builds both the same way.
        String serverAddr = "sip:" + globalId + "@" + serverHost + ":" + prefixId;
        String userAddr = "sip:" + globalId + "@" + serverHost;
        try {
            boolean isActive = false;

            // Registration starts enabled only when globalStatus is 1, which also sets lastError
            // to 1; otherwise the account is added with registration off.
            if (globalStatus == 1) {
                isActive = true;
                lastError = 1;
            }

            Core core = VoiceManager.fetchCore();

            Address proxyAddress = Factory.instance().createAddress(serverAddr);
            Address rPayAddress = Factory.instance().createAddress(userAddr);

            // Transport values other than TLS, TCP and UDP leave the address's transport as
            // parsed.
            if (transport == TransportType2.TLS) {
                proxyAddress.setTransport(TransportType.Tls);
            } else if (transport == TransportType2.TCP) {
                proxyAddress.setTransport(TransportType.Tcp);
            } else if (transport == TransportType2.UDP) {
                proxyAddress.setTransport(TransportType.Udp);
            }
            proxyAddress.setPort(prefixId);

            AccountParams params = core.createAccountParams();

            rPayAddress.setDomain(serverHost);
            rPayAddress.setUsername(globalId);

            params.setIdentityAddress(rPayAddress);
            params.setServerAddress(proxyAddress);
            params.setRegisterEnabled(isActive);
            params.setPushNotificationAllowed(false);
            params.setExpires(101);
            params.setPublishEnabled(false);
            params.setPublishExpires(0);
            params.setAvpfMode(AVPFMode.Disabled);
            params.setAvpfRrInterval(0);
            params.setQualityReportingEnabled(true);
            params.setRealm("sip.voice.example");
            // memberId is stored as user data on both the params and the account.
            params.setUserData(memberId);
            params.setPublishEnabled(false);
            params.setPublishExpires(0);

            LogHelper.debugCategorized(TAG, LogCategory.Voice, "====================== Publish Enabled: " + params.isPublishEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "====================== Publish Expired: " + params.getPublishExpires());

            account = core.createAccount(params);
            account.setUserData(memberId);
            account.addListener(registrationListener);

            core.addAccount(account);
        } catch (Exception e) {
            // If anything fails, account stays null, and later calls that use it check for that.
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "initializeLinphoneAccount: ", e);
        }
    }

    /**
     * Enables (1) or disables (0) registration of the account with the proxy.
     *
     * @param mode
     */
    @UiThread
    public final void setRegistrationMode(int mode) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister(" + mode + ")");

        // Both guards return before lastError or the params change, so an invalid memberId or a
        // missing account leaves everything as it was.
        if (memberId <= 0) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: Invalid account " + memberId + ",  " + mode);
            return;
        }

        if (account == null) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister: No account " + memberId + ",  " + mode);
            return;
        }

        // Params are changed on a clone and applied with setParams; the live params are not edited
        // in place.
        AccountParams params = account.getParams().clone();
        boolean isRegisterEnabled = params.isRegisterEnabled();

        // lastError takes the raw mode, so any value besides 0 and 1 is stored here but triggers
        // nothing else.
        lastError = mode;

        if (mode == 1) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister(" + mode + "): isActive => " + active + " IsRegisterEnabled => " + isRegisterEnabled);
            if (isRegisterEnabled) {
                // When registration is already enabled, mode 1 only refreshes it; setParams below
                // then reapplies the same enabled value.
                account.refreshRegister();
            }
            // super is called directly because this class's logRegister calls back into this
            // method, and calling it here would recurse.
            super.logRegister();
            params.setRegisterEnabled(true);
            account.setParams(params);
        }

        if (mode == 0) {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "accountRegister(" + mode + "): isActive => " + active + "IsRegisterEnabled => " + isRegisterEnabled);
            // Mode 0 refreshes only when registration is already off, and writes params only when
            // it was on.
            if (!isRegisterEnabled) {
                account.refreshRegister();
            }
            super.logUnregister();
            if (isRegisterEnabled) {
                params.setRegisterEnabled(false);
                account.setParams(params);
            }
        }
    }

    /**
     * Register with the SIP server
     */
    @UiThread
    @Override
    public void logRegister() {
        setRegistrationMode(1);
    }

    /**
     * Unregister with the SIP server
     */
    @UiThread
    @Override
    public void logUnregister() {
        setRegistrationMode(0);
    }

    /**
     * Remove ourself from Core
     */
    @UiThread
    @Override
    public void reset() {
        super.reset();

        // getCoreIfActive may return null, in which case the superclass reset still runs but
        // nothing is removed from the core.
        Core core = VoiceManager.getCoreIfActive();

        if (core != null) {
            core.removeAuthInfo(authInfo);
            if (account != null)
                core.removeAccount(account);
        }
    }

    @UiThread
    @Override
    public void onRegistered(String login) {
        // login goes out as a UTF-8 chat message in the room set up by initializeChatRoom. If the
        // room is missing, it is set up again, and nothing is sent if that fails.
        if (chatRoom == null) initializeChatRoom();
        if (chatRoom == null) return;
        ChatMessage message = chatRoom.createMessageFromUtf8(login);

        message.addListener(new ChatMessageListener());

        message.send();
    }

    @UiThread
    @Override
    public void onRegisterFailed(String logout, String callId) {
        // This account becomes the core's default before the logout text is sent; the same path
        // serves onSimFailed and onSimSuccess.
        setAsDefaultAccount();

        if (chatRoom == null) initializeChatRoom();
        if (chatRoom == null) return;
        ChatMessage message = chatRoom.createMessageFromUtf8(logout);

        message.addListener(new ChatMessageListener());
        // callId travels as the message's app data, for example SIM_MESSAGE--1--42 when
        // onSimSuccess runs for memberId 42.
        message.setAppdata(callId);
        message.send();
    }

    @Override
    public void markActive() {
        // Unlike isActive, this sets the flag without checking the account's registration setting.
        active = true;
    }

    @UiThread
    public void setAsDefaultAccount() {
        Core core = VoiceManager.fetchCore();

        core.setDefaultAccount(account);
    }

    /**
     * Applies a registration state change reported for this account.
     *
     * @param state
     * @param display
     */
    @UiThread
    public void handleState(int state, String display) {
        // state and displayName are stored for every value; states outside 0 to 4 change nothing
        // else.
        this.state = state;
        this.displayName = display;

        switch (state) {
            case 1:
            {
                // States 1 and 3 both set lastError to -1 and mark the account inactive, while
                // state 2 sets lastError to 1.
                lastError = -1;
                markInactive();
                break;
            }
            case 2:
            {
                lastError = 1;
                break;
            }
            case 3:
            {
                lastError = -1;
                markInactive();
                break;
            }
            case 4:
            {
                lastError = -1;
                // isActive may first reset active to false when registration is disabled, but
                // markActive then sets it, so active is true after state 4 in every case.
                if (!isActive())
                    markActive();

                // authName becomes the current epoch time in milliseconds as a decimal string.
                authName = String.valueOf(new Date().getTime());
                break;
            }
            case 0:
            {
                lastError = -1;
                break;
            }
        }
    }

    /**
     * Applies the updated configuration to the Linphone account.
     *
     * @param memberAccount
     */
    @UiThread
    @Override
    public void reloadFrom(MemberAccount memberAccount) {
        super.reloadFrom(memberAccount);
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "updateConfig: url = " + serverHost + ", port = " + prefixId);
        // With no account yet, a full initializeAccount runs instead, which also decides
        // registration from globalStatus.
        if (account == null) {
            initializeAccount();
            return;
        }
        String serverAddr = "sip:" + globalId + "@" + serverHost + ":" + prefixId;
        String userAddr = "sip:" + globalId + "@" + serverHost;

        Address proxyAddress = Factory.instance().createAddress(serverAddr);
        Address rPayAddress = Factory.instance().createAddress(userAddr);

        if (transport == TransportType2.TLS) {
            proxyAddress.setTransport(TransportType.Tls);
        } else if (transport == TransportType2.TCP) {
            proxyAddress.setTransport(TransportType.Tcp);
        } else if (transport == TransportType2.UDP) {
            proxyAddress.setTransport(TransportType.Udp);
        }
        proxyAddress.setPort(prefixId);

        rPayAddress.setDomain(serverHost);
        rPayAddress.setUsername(globalId);

        // Update account parameters for new received config
        AccountParams params = account.getParams().clone();
        // Only identity and server address are replaced; registration, expiry and the other params
        // keep their current values.
        params.setIdentityAddress(rPayAddress);
        params.setServerAddress(proxyAddress);
        account.setParams(params);
    }

    @UiThread
    @Override
    public void setUserHash(@NonNull String userHash) {
        // With no running core nothing is stored: super.setUserHash is skipped along with the
        // auth-info swap.
        Core core = VoiceManager.getCoreIfActive();

        if (core != null) {
            String prev = this.userHash;

            super.setUserHash(userHash);

            // prev is captured before super.setUserHash so an unchanged password can be detected
            // and the current auth info left in place.
            if (this.userHash.equals(prev)) {
                LogHelper.debugCategorized(TAG, null, "The same password is already registered. Skip changing auth info.");
                return;
            }

            // The old auth info is removed before the new one with the updated password is added.
            core.removeAuthInfo(authInfo);
            authInfo = Factory.instance().createAuthInfo(globalId, globalId, this.userHash, null, null, serverHost);
            core.addAuthInfo(authInfo);
        } else LogHelper.debugCategorized(TAG, null, "LC is null on udpating auth token");
    }

    @UiThread
    @Override
    public void setMbn(@Nullable String mbn) {
        // A null mbn is stored and shown as an empty display name.
        if (mbn == null)
            mbn = "";
        super.setMbn(mbn);
        try {
            String userAddr = "sip:" + globalId + "@" + serverHost;
            Address rPayAddress = Factory.instance().createAddress(userAddr);
            rPayAddress.setDisplayName(mbn);
            // When account is null this throws and the catch below only logs, so the display name
            // then reaches no engine params.
            AccountParams params = account.getParams().clone();
            params.setIdentityAddress(rPayAddress);
            account.setParams(params);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "Unable to set Display Name with MBN: ", e);
        }
    }

    @UiThread
    @Override
    public void onSimFailed() {
        super.onSimFailed();
        // Failure and success both report through onRegisterFailed with simProfileHeader as the
        // text; only the digit in the callId differs, 2 here and 1 for success.
        onRegisterFailed(simProfileHeader, "SIM_MESSAGE--2--" + memberId);
    }

    @UiThread
    @Override
    public void onSimSuccess() {
        super.onSimSuccess();
        onRegisterFailed(simProfileHeader, "SIM_MESSAGE--1--" + memberId);
    }
}
