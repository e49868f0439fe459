// Stand-in for the linphone SDK's org.linphone.core.Core: the SIP and voice engine, with accounts, calls, chat, codecs and audio devices kept in memory (no sound, no network).
package org.linphone.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * When events come:
 *  - start()/stop() tell onGlobalStateChanged (Startup, On / Shutdown, Off) before returning; stop() also ends
 *    every call (End, Released) and clears registered accounts at once.
 *  - A local call action (inviteAddressWithParams, Call#accept, #decline, #terminate, #pause, #resume) tells
 *    onCallStateChanged at once; what the network would answer comes on a later iterate() (see Call).
 *  - Registration, message delivery, device changes and the remote side's moves come on iterate(). Each
 *    iterate() runs what was due when it began, so a chain (Progress, then Ok) takes one iterate per step.
 *    With auto-iterate on (the default) the Core posts iterate() to the main Looper itself; when it is
 *    turned off the app must call iterate() (e.g. from a timer).
 * The remote side, for tests and the start command (each delivered on the next iterate()):
 *  - simulateIncomingCall(from, to): a call from "sip:user@domain" arrives (IncomingReceived); to may be null
 *    for the default account's identity. Fill call.getRemoteParams() (custom headers) before it is delivered.
 *  - simulateMessageReceived(from, text, call): a SIP MESSAGE arrives (onMessageReceived), carrying the
 *    given call's Call-ID when call is not null.
 *  - setBluetoothDeviceConnected(name, connected): a Bluetooth headset appears or goes (onAudioDevicesListUpdated).
 *  - the remote moves of one call are on Call (remoteAnswer, remoteDecline, remoteHangUp, ...).
 * Audio devices: Microphone, Earpiece and Speaker (plus connected Bluetooth). Codecs: opus, PCMU, PCMA, G722
 * (audio) and VP8, H264 (video), all enabled; a call uses the first enabled audio codec.
 */
public class Core {
    private final Factory factory;
    private final String configPath;
    private final String factoryConfigPath;
    private final Context context;
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private Handler mainHandler;
    private boolean iteratePosted;
    private boolean autoIterateEnabled = true;
    private GlobalState globalState = GlobalState.Off;
    private boolean inBackground;

    private final List<Account> accounts = new CopyOnWriteArrayList<>();
    private Account defaultAccount;
    private final List<AuthInfo> authInfos = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<CallLog> callLogs = new CopyOnWriteArrayList<>();
    private final List<ChatRoom> chatRooms = new CopyOnWriteArrayList<>();
    private final List<AudioDevice> audioDevices = new CopyOnWriteArrayList<>();
    /**
     * A fixed list of four audio and two video codecs; the SDK's lists depend on the codecs it was
     * built with and on its config.
     */
    private final PayloadType[] audioPayloadTypes = {
            new PayloadType("opus", 48000, 32, true),
            new PayloadType("PCMU", 8000, 64, false),
            new PayloadType("PCMA", 8000, 64, false),
            new PayloadType("G722", 8000, 64, false)};
    private final PayloadType[] videoPayloadTypes = {
            new PayloadType("VP8", 90000, 0, true),
            new PayloadType("H264", 90000, 0, true)};
    private int nextCallId = 1;

    private String[] dnsServers = new String[0];
    private boolean networkReachable = true;
    private boolean keepAliveEnabled;
    private boolean micEnabled = true;
    private boolean echoCancellationEnabled = true;
    private boolean echoCalibrated;
    private int echoCalibration;
    private boolean echoTesterRunning;
    private boolean ringing;
    private String ring;
    private String rootCa;
    private String userAgent = "";
    private MediaEncryption mediaEncryption = MediaEncryption.None;
    private boolean mediaEncryptionMandatory;
    private int incTimeout = 30;
    private Transports transports = new Transports();
    private int audioPortMin = 7078;
    private int audioPortMax = 7078;
    private boolean ipv6Enabled = true;

    Core(Factory factory, String configPath, String factoryConfigPath, Context context) {
        this.factory = factory;
        this.configPath = configPath;
        this.factoryConfigPath = factoryConfigPath;
        this.context = context;
        // Every core starts with these three AAudio devices and no others; the SDK lists the
        // devices the phone reports.
        audioDevices.add(new AudioDevice("Microphone", AudioDevice.Type.Microphone, AudioDevice.Capabilities.CapabilityRecord, "AAudio"));
        audioDevices.add(new AudioDevice("Earpiece", AudioDevice.Type.Earpiece, AudioDevice.Capabilities.CapabilityPlay, "AAudio"));
        audioDevices.add(new AudioDevice("Speaker", AudioDevice.Type.Speaker, AudioDevice.Capabilities.CapabilityPlay, "AAudio"));
    }

    // ---- life cycle and events ----

    public void addListener(CoreListenerStub listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    public String getVersion() {
        // A fixed string, unlike the SDK, which reports its own version.
        return "5.3-stand-in";
    }

    public void start() {
        if (globalState == GlobalState.On) {
            return;
        }
        log("Starting core, config " + configPath + " (factory " + factoryConfigPath + ")");
        changeGlobalState(GlobalState.Startup, "Starting up");
        changeGlobalState(GlobalState.On, "Ready");
        for (Account account : accounts) {
            if (account.params.registerEnabled) {
                register(account);
            }
        }
    }

    public void stop() {
        if (globalState != GlobalState.On) {
            return;
        }
        changeGlobalState(GlobalState.Shutdown, "Shutting down");
        for (Call call : calls) {
            call.terminate();
        }
        synchronized (pending) {
            pending.clear();
        }
        for (Call call : calls) {
            call.changeState(Call.State.Released, "Call released");
        }
        for (Account account : accounts) {
            if (account.state == RegistrationState.Ok || account.state == RegistrationState.Progress) {
                account.changeState(RegistrationState.Cleared, "Unregistered on stop");
            }
        }
        ringing = false;
        changeGlobalState(GlobalState.Off, "Off");
    }

    /** Runs the events that were due when it was called (see the top of this file). */
    public void iterate() {
        List<Runnable> due;
        synchronized (pending) {
            iteratePosted = false;
            due = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable event : due) {
            event.run();
        }
        long now = System.currentTimeMillis();
        for (Call call : calls) {
            if (call.state == Call.State.IncomingReceived && now - call.createdAt > incTimeout * 1000L) {
                stopRinging();
                call.end(Call.Status.Missed, "Incoming call timed out");
            }
        }
    }

    public boolean isAutoIterateEnabled() {
        return autoIterateEnabled;
    }

    public void setAutoIterateEnabled(boolean enabled) {
        autoIterateEnabled = enabled;
    }

    public void enterBackground() {
        // Only a flag and a log line; nothing here runs differently afterwards, unlike the SDK,
        // which slows its iterate pace in the background.
        inBackground = true;
        log("Core entered background");
    }

    void schedule(Runnable event) {
        boolean post;
        synchronized (pending) {
            pending.add(event);
            // Unlike the SDK, whose auto-iterate runs on a timer, one iterate is posted only when
            // an event is queued, so the incoming-call timeout in iterate() is checked only when
            // something else is pending or the app iterates itself.
            post = autoIterateEnabled && !iteratePosted;
            if (post) {
                iteratePosted = true;
            }
        }
        if (post) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(this::iterate);
        }
    }

    void log(String message) {
        factory.log(LogLevel.Message, message);
    }

    private void changeGlobalState(GlobalState state, String message) {
        globalState = state;
        log("Global state " + state);
        for (CoreListenerStub l : listeners) {
            l.onGlobalStateChanged(this, state, message);
        }
    }

    void fireCallState(Call call, Call.State state, String message) {
        log(call + ": " + message);
        for (CoreListenerStub l : listeners) {
            l.onCallStateChanged(this, call, state, message);
        }
    }

    void fireStats(Call call) {
        CallStats stats = new CallStats();
        for (CoreListenerStub l : listeners) {
            l.onCallStatsUpdated(this, call, stats);
        }
    }

    void fireDtmf(Call call, char digit) {
        for (CoreListenerStub l : listeners) {
            l.onDtmfReceived(this, call, digit);
        }
    }

    void fireRegistration(Account account, RegistrationState state, String message) {
        for (CoreListenerStub l : listeners) {
            l.onAccountRegistrationStateChanged(this, account, state, message);
            l.onRegistrationStateChanged(this, account.proxyConfig, state, message);
        }
    }

    void fireAudioDeviceChanged(AudioDevice device) {
        for (CoreListenerStub l : listeners) {
            l.onAudioDeviceChanged(this, device);
        }
    }

    // ---- network ----

    public void setDnsServers(String[] servers) {
        // The servers are only copied and logged; no name is ever resolved here, while the SDK
        // resolves SIP hosts with them.
        dnsServers = servers == null ? new String[0] : servers.clone();
        log("DNS servers: " + String.join(", ", dnsServers));
    }

    /** A change is told to onNetworkReachable on the next iterate. */
    public void setNetworkReachable(boolean reachable) {
        if (reachable == networkReachable) {
            return;
        }
        networkReachable = reachable;
        schedule(() -> {
            for (CoreListenerStub l : listeners) {
                l.onNetworkReachable(this, reachable);
            }
        });
    }

    public boolean isKeepAliveEnabled() {
        return keepAliveEnabled;
    }

    public void setKeepAliveEnabled(boolean enabled) {
        // Stored only; no keep-alive packets are sent, as the SDK would send them.
        keepAliveEnabled = enabled;
    }

    public void setUserAgent(String name, String version) {
        // Only logged; the SDK puts it in the User-Agent header of its SIP requests.
        userAgent = name + "/" + version;
        log("User agent: " + userAgent);
    }

    public void setRootCa(String path) {
        // Stored only; there is no TLS here, while the SDK checks server certificates against this
        // file.
        rootCa = path;
    }

    public void setMediaEncryption(MediaEncryption encryption) {
        // Stored only, like the mandatory flag below; calls here negotiate no media encryption
        // whatever it says, unlike the SDK.
        mediaEncryption = encryption;
    }

    public void setMediaEncryptionMandatory(boolean mandatory) {
        mediaEncryptionMandatory = mandatory;
    }

    /** Seconds an incoming call rings before it ends as missed. */
    public void setIncTimeout(int seconds) {
        incTimeout = seconds;
    }

    public Transports getTransports() {
        return transports.copy();
    }

    public void setTransports(Transports transports) {
        this.transports = transports.copy();
        log("Transports: " + this.transports);
    }

    public void setAudioPortRange(int min, int max) {
        // Stored only; no media sockets are opened, where the SDK binds its audio RTP ports in
        // this range.
        audioPortMin = min;
        audioPortMax = max;
    }

    public void setIpv6Enabled(boolean enabled) {
        // Stored only; nothing here uses the network, so IPv6 changes nothing.
        ipv6Enabled = enabled;
    }

    // ---- accounts ----

    public void addAuthInfo(AuthInfo info) {
        if (info != null && !authInfos.contains(info)) {
            authInfos.add(info);
        }
    }

    public void removeAuthInfo(AuthInfo info) {
        authInfos.remove(info);
    }

    public AccountParams createAccountParams() {
        return new AccountParams();
    }

    public Account createAccount(AccountParams params) {
        return new Account(this, params);
    }

    /** Adds the account and, on a started core with registration enabled, registers it. */
    public void addAccount(Account account) {
        if (accounts.contains(account)) {
            return;
        }
        accounts.add(account);
        if (defaultAccount == null) {
            defaultAccount = account;
        }
        if (globalState == GlobalState.On && account.params.registerEnabled) {
            register(account);
        }
    }

    public void removeAccount(Account account) {
        if (account == null || !accounts.remove(account)) {
            return;
        }
        if (defaultAccount == account) {
            defaultAccount = accounts.isEmpty() ? null : accounts.get(0);
        }
        unregister(account);
    }

    public void setDefaultAccount(Account account) {
        defaultAccount = account;
    }

    public Account getDefaultAccount() {
        return defaultAccount;
    }

    /** Removes every account (the proxy configs of the older API are the same objects). */
    public void clearProxyConfig() {
        for (Account account : accounts) {
            removeAccount(account);
        }
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig(null);
    }

    public void refreshRegisters() {
        for (Account account : accounts) {
            account.refreshRegister();
        }
    }

    boolean hasAccount(Account account) {
        return accounts.contains(account);
    }

    void register(Account account) {
        if (globalState != GlobalState.On) {
            return;
        }
        schedule(() -> {
            if (!accounts.contains(account) || !account.params.registerEnabled) {
                return;
            }
            account.changeState(RegistrationState.Progress, "Registration in progress");
            schedule(() -> {
                // Registration here never contacts a server, unlike the SDK: it succeeds whenever
                // the params name an identity user and a server, the network flag is up and an
                // added AuthInfo matches the identity.
                if (!accounts.contains(account) || !account.params.registerEnabled || account.state != RegistrationState.Progress) {
                    return;
                }
                String missing = account.params.missingPart();
                if (missing != null) {
                    account.changeState(RegistrationState.Failed, "Incomplete account: " + missing);
                } else if (!networkReachable) {
                    account.changeState(RegistrationState.Failed, "Network unreachable");
                } else if (!hasCredentials(account.params.identityAddress)) {
                    account.changeState(RegistrationState.Failed, "Unauthorized");
                } else {
                    account.changeState(RegistrationState.Ok, "Registration successful");
                }
            });
        });
    }

    void unregister(Account account) {
        if (account.state == RegistrationState.Ok || account.state == RegistrationState.Progress) {
            schedule(() -> account.changeState(RegistrationState.Cleared, "Unregistration done"));
        }
    }

    private boolean hasCredentials(Address identity) {
        for (AuthInfo info : authInfos) {
            if (info.matches(identity)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a sent message would get through now. */
    boolean canDeliver() {
        if (globalState != GlobalState.On || !networkReachable) {
            return false;
        }
        for (Account account : accounts) {
            if (account.state == RegistrationState.Ok) {
                return true;
            }
        }
        return false;
    }

    // ---- addresses and calls ----

    /**
     * Like Factory#createAddress, but also takes "user@domain", or a bare user or number, which it puts at the
     * default account's domain; null when nothing fits.
     */
    public Address interpretUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String s = url.trim();
        String lower = s.toLowerCase(Locale.US);
        if (!lower.startsWith("sip:") && !lower.startsWith("sips:") && !s.contains("<")) {
            if (!s.contains("@")) {
                Address identity = defaultAccount == null ? null : defaultAccount.params.identityAddress;
                if (identity == null) {
                    return null;
                }
                s = s + "@" + identity.getDomain();
            }
            s = "sip:" + s;
        }
        return Address.parse(s);
    }

    /** New params for a call, copied from the given call's when it is not null. */
    public CallParams createCallParams(Call call) {
        return call == null ? new CallParams() : call.params.copy();
    }

    /** Calls the address: OutgoingInit and OutgoingProgress at once, OutgoingRinging on the next iterate. Null when the core is not started. */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        if (globalState != GlobalState.On || address == null) {
            return null;
        }
        CallParams p = params == null ? new CallParams() : params.copy();
        Account account = p.account != null ? p.account : defaultAccount;
        Address local = account != null && account.params.identityAddress != null
                ? account.params.identityAddress.copy() : Address.parse("sip:anonymous@localhost");
        Call call = new Call(this, Call.Dir.Outgoing, local, address.copy(), p, nextCallId());
        calls.add(call);
        callLogs.add(call.callLog);
        call.changeState(Call.State.OutgoingInit, "Starting outgoing call");
        call.changeState(Call.State.OutgoingProgress, "Outgoing call in progress");
        schedule(() -> {
            if (call.state == Call.State.OutgoingProgress) {
                call.changeState(Call.State.OutgoingRinging, "Remote ringing");
            }
        });
        return call;
    }

    /** inviteAddressWithParams(interpretUrl(url), default params). */
    public Call invite(String url) {
        return inviteAddressWithParams(interpretUrl(url), null);
    }

    public Call simulateIncomingCall(String from, String to) {
        if (globalState != GlobalState.On) {
            throw new IllegalStateException("Core is not started");
        }
        Address remote = Address.parse(from);
        if (remote == null) {
            throw new IllegalArgumentException("Not a SIP address: " + from);
        }
        Address local = to != null ? Address.parse(to)
                : defaultAccount != null && defaultAccount.params.identityAddress != null ? defaultAccount.params.identityAddress.copy() : null;
        if (local == null) {
            throw new IllegalArgumentException("No local address: give 'to' or add an account");
        }
        Call call = new Call(this, Call.Dir.Incoming, local, remote, new CallParams(), nextCallId());
        schedule(() -> {
            if (globalState != GlobalState.On) {
                return;
            }
            calls.add(call);
            callLogs.add(call.callLog);
            call.callLog.status = Call.Status.Missed;
            if (calls.size() == 1) {
                ringing = true;
                log("Ringing with " + (ring == null ? "the default ring" : ring));
            }
            call.changeState(Call.State.IncomingReceived, "Incoming call");
        });
        return call;
    }

    private synchronized String nextCallId() {
        return "stand-in-call-" + (nextCallId++);
    }

    void removeCall(Call call) {
        calls.remove(call);
    }

    /** The live call that is running (not paused), or null. */
    public Call getCurrentCall() {
        for (Call call : calls) {
            if (call.state == Call.State.Connected || call.state == Call.State.StreamsRunning
                    || call.state == Call.State.UpdatedByRemote || call.state == Call.State.OutgoingInit
                    || call.state == Call.State.OutgoingProgress || call.state == Call.State.OutgoingRinging) {
                return call;
            }
        }
        return null;
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public Call getCallByCallid(String callId) {
        for (Call call : calls) {
            if (call.callId.equals(callId)) {
                return call;
            }
        }
        return null;
    }

    public CallLog[] getCallLogs() {
        return callLogs.toArray(new CallLog[0]);
    }

    public void pauseAllCalls() {
        for (Call call : calls) {
            call.pause();
        }
    }

    public void stopRinging() {
        if (ringing) {
            ringing = false;
            log("Ringing stopped");
        }
    }

    public void setRing(String path) {
        ring = path;
    }

    public String getRing() {
        return ring;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public void setMicEnabled(boolean enabled) {
        // Stored only; no sound is captured, while the SDK mutes the microphone.
        micEnabled = enabled;
    }

    public InfoMessage createInfoMessage() {
        return new InfoMessage();
    }

    public Content createContent() {
        return new Content();
    }

    // ---- chat ----

    public ChatRoomParams createDefaultChatRoomParams() {
        return new ChatRoomParams();
    }

    /** The room with the given peer (remoteAddr, else the first participant), or null. */
    public ChatRoom searchChatRoom(ChatRoomParams params, Address localAddr, Address remoteAddr, Address[] participants) {
        // params and localAddr are ignored, so two accounts share one room per peer; the SDK
        // matches the local address too.
        Address peer = remoteAddr != null ? remoteAddr : participants != null && participants.length > 0 ? participants[0] : null;
        if (peer == null) {
            return null;
        }
        for (ChatRoom room : chatRooms) {
            if (room.peerAddress.sameIdentity(peer)) {
                return room;
            }
        }
        return null;
    }

    public ChatRoom createChatRoom(ChatRoomParams params, Address localAddr, Address[] participants) {
        // Only the first participant is kept and params are ignored, so every room is one-to-one
        // even when a group is asked for.
        if (participants == null || participants.length == 0 || participants[0] == null) {
            return null;
        }
        ChatRoom room = new ChatRoom(this, localAddr == null ? null : localAddr.copy(), participants[0].copy());
        chatRooms.add(room);
        return room;
    }

    ChatRoom chatRoomWith(Address local, Address peer) {
        ChatRoom room = searchChatRoom(null, local, peer, null);
        if (room == null) {
            room = new ChatRoom(this, local, peer);
            chatRooms.add(room);
        }
        return room;
    }

    public ChatMessage simulateMessageReceived(String from, String text, Call call) {
        Address peer = Address.parse(from);
        if (peer == null) {
            throw new IllegalArgumentException("Not a SIP address: " + from);
        }
        Address local = defaultAccount == null ? null : defaultAccount.params.identityAddress;
        ChatRoom room = chatRoomWith(local, peer);
        ChatMessage message = new ChatMessage(room, text, false, call == null ? null : call.callId);
        schedule(() -> {
            for (CoreListenerStub l : listeners) {
                l.onMessageReceived(this, room, message);
            }
        });
        return message;
    }

    // ---- media ----

    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes.clone();
    }

    public PayloadType[] getVideoPayloadTypes() {
        return videoPayloadTypes.clone();
    }

    PayloadType negotiatedAudioPayloadType() {
        for (PayloadType pt : audioPayloadTypes) {
            if (pt.isEnabled()) {
                return pt;
            }
        }
        return null;
    }

    public AudioDevice[] getAudioDevices() {
        return audioDevices.toArray(new AudioDevice[0]);
    }

    AudioDevice findDevice(AudioDevice.Type type) {
        for (AudioDevice device : audioDevices) {
            if (device.getType() == type) {
                return device;
            }
        }
        return null;
    }

    /** Adds or removes a Bluetooth headset (record and play); listeners hear onAudioDevicesListUpdated on the next iterate. */
    public void setBluetoothDeviceConnected(String name, boolean connected) {
        AudioDevice found = null;
        for (AudioDevice device : audioDevices) {
            if (device.getType() == AudioDevice.Type.Bluetooth && device.getDeviceName().equals(name)) {
                found = device;
            }
        }
        if (connected && found == null) {
            audioDevices.add(new AudioDevice(name, AudioDevice.Type.Bluetooth, AudioDevice.Capabilities.CapabilityAll, "AAudio"));
        } else if (!connected && found != null) {
            audioDevices.remove(found);
            for (Call call : calls) {
                call.dropDevice(found);
            }
        } else {
            return;
        }
        schedule(() -> {
            for (CoreListenerStub l : listeners) {
                l.onAudioDevicesListUpdated(this);
            }
        });
    }

    public void reloadVideoDevices() {
        // Only logs; no camera is ever listed here.
        log("Video devices reloaded: none");
    }

    public boolean isAdaptiveRateControlEnabled() {
        // Fixed values from here to hasBuiltinEchoCanceller, with no setters; in the SDK they
        // follow the settings, and the built-in echo canceller depends on the phone.
        return true;
    }

    public boolean isAudioAdaptiveJittcompEnabled() {
        return true;
    }

    /** Jitter buffer in ms. */
    public int getAudioJittcomp() {
        return 60;
    }

    /** In kbit/s, 0 = no limit. */
    public int getUploadBandwidth() {
        return 0;
    }

    public int getDownloadBandwidth() {
        return 0;
    }

    public boolean isEchoCancellationEnabled() {
        return echoCancellationEnabled;
    }

    public void setEchoCancellationEnabled(boolean enabled) {
        echoCancellationEnabled = enabled;
    }

    public boolean isEchoLimiterEnabled() {
        return false;
    }

    public boolean hasBuiltinEchoCanceller() {
        return false;
    }

    public boolean isEchoCancellerCalibrationRequired() {
        return !echoCalibrated;
    }

    /** The measured echo delay in ms (0 until calibrated). */
    public int getEchoCancellationCalibration() {
        return echoCalibration;
    }

    public void resetEchoCancellationCalibration() {
        echoCalibrated = false;
        echoCalibration = 0;
    }

    /** With no sound there is no echo: onEcCalibrationResult(DoneNoEcho, 0) comes on the next iterate. */
    public void startEchoCancellerCalibration() {
        // Always reports DoneNoEcho with a 0 ms delay, since no sound is measured; the SDK plays
        // and records a tone to find the delay.
        schedule(() -> {
            echoCalibrated = true;
            echoCalibration = 0;
            for (CoreListenerStub l : listeners) {
                l.onEcCalibrationResult(this, EcCalibratorStatus.DoneNoEcho, 0);
            }
        });
    }

    public void startEchoTester(int rate) {
        // Only sets a flag and logs; no audio loops back, unlike the SDK's echo tester.
        echoTesterRunning = true;
        log("Echo tester started at " + rate + " Hz");
    }

    public void stopEchoTester() {
        if (echoTesterRunning) {
            echoTesterRunning = false;
            log("Echo tester stopped");
        }
    }
}
