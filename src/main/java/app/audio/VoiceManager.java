/*
 * Runs one Linphone Core for voice calls. The static init creates the single instance, and
 * startVoiceLib then copies the bundled sound and CA files into app storage, builds the core,
 * registers this object as its listener and pumps core.iterate on the main thread every 20 ms from
 * a Timer. Core callbacks finish setup in initCore, turn on keep-alive, forward call quality and
 * DTMF, and publish echo-calibration results on the event bus. Static state such as instance,
 * destroyed, dnsServers, useDefaultRingtone, sipLogging and echoTesterRunning is shared by all
 * callers. Once destroyCore clears the instance, the static getters either return null or throw.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;

import app.async.ThreadManager;
import app.build.FeatureFlags;
import app.client.VoiceManager.EchoCalibration;
import app.client.VoiceManager.EchoCalibrationState;
import app.client.PermissionsManager;
import app.conversation.delete.EventBus;
import app.file.FileLocation;
import app.log.LogHelper;
import app.model3.LogCategory;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import compat.PackageInfoUtils;

import dbmigration.MigrationLogger;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

import org.linphone.core.Account;
import org.linphone.core.AccountParams;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallStats;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.EcCalibratorStatus;
import org.linphone.core.Factory;
import org.linphone.core.GlobalState;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

import voice.VoiceManager2;

/**
 * Extends CoreListenerStub, so only the callbacks overridden below react to core events; all
 * others keep the stub's empty behaviour.
 */
public class VoiceManager extends CoreListenerStub {

    public static final String TAG = "VoiceManager";
    /**
     * Both config names are appended to filesDir and passed to createCore: the hidden one as the
     * first path, the other as the second.
     */
    public static final String HIDDEN_CONFIG_NAME = "/.linphonerc";
    public static final String CONFIG_NAME = "/linphonerc";
    /**
     * Resolved against filesDir only by deleteDatabase.
     */
    public static final String DB_FILE_NAME = "linphone.db";

    @SuppressLint("StaticFieldLeak")
    public static VoiceManager instance;
    public static boolean sipLogging = false;

    /**
     * These three paths are fixed in the constructor under getFilesDir. copyAssets writes the CA
     * and landline files to them, while silence.wav is only referenced by setSilentRingtone.
     */
    public final String rootCaPath;
    public final String landlinePath;
    public final String silencePath;

    /**
     * The constructor sets this to false and destroyCore sets it to true; restartCore also sets it
     * to true while the core stops and starts. fetchCore, getCoreIfActive and isInstanceAvailable
     * treat true as "no usable core".
     */
    public static boolean destroyed;
    /**
     * Static, so the choice outlives a single instance; initCore reapplies it through
     * setDefaultRingtone each time the core reaches the On state.
     */
    public static boolean useDefaultRingtone = true;
    public static int logLevel = 1;
    public boolean silentRingtone;
    public boolean autoStartEnabled;

    /**
     * Null until startVoiceLib creates it, replaced by the callback's core in initCore, and null
     * again after releaseResources.
     */
    public Core core;

    public final Context appContext;
    public Resources resources;

    public String filesDir;
    /**
     * The Timer is created by startVoiceLib and cancelled in releaseResources. iterateTask is the
     * runnable it posts to the main thread.
     */
    public Timer scheduler;
    public Runnable iterateTask;

    public LogRowMapper dtmfManager;
    public AudioRouteManager audioManager = null;
    public ConnectivityManager connectivityManager;

    public static boolean echoTesterRunning;

    /**
     * Both lists hold the same four addresses; this one puts the two IPv4 entries first and the
     * other puts the two IPv6 entries first.
     */
    public static final String[] IPV4_DNS_SERVERS = {"8.8.8.8", "8.8.4.4", "2001:4860:4860::8888", "2001:4860:4860::8844"};
    public static final String[] IPV6_DNS_SERVERS = {"2001:4860:4860::8888", "2001:4860:4860::8844", "8.8.8.8", "8.8.4.4"};

    /**
     * The current list, swapped by setIpv4DnsEnabled and pushed to the core by startVoiceLib,
     * refreshNetwork and onNetworkReachable.
     */
    public static String[] dnsServers = IPV4_DNS_SERVERS;
    public static boolean ipv4DnsEnabled = true;

    public int networkTypeIndex = -1;
    public String networkType = "TYPE_NONE";

    /**
     * Null means no request has been made. setClearStorageOnDestroy stores a value, and
     * releaseResources reads it and resets it to null.
     */
    @Nullable
    public Boolean clearStorageOnDestroy = null;

    /**
     * Carries the same final status and delay that onEcCalibrationResult receives.
     */
    public interface EcCalibrationListener {
        void onCalibrationResult(EcCalibratorStatus status, int delay);
    }

    /**
     * Only derives paths and helpers; no core exists until startCore runs, which init does right
     * after construction. Resetting destroyed to false lets the static getters work again for an
     * instance created after destroyCore.
     */
    public VoiceManager(Context context) {
        destroyed = false;
        appContext = context;
        filesDir = appContext.getFilesDir().getAbsolutePath();
        rootCaPath = filesDir + "/rootca.pem";
        landlinePath = filesDir + "/landline.wav";
        silencePath = filesDir + "/silence.wav";
        connectivityManager = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        resources = appContext.getResources();
        dtmfManager = new LogRowMapper(context);
        clearStorageOnDestroy = null;
    }

    @UiThread
    @Nullable
    public static final synchronized Core getCoreInstance() {
        return fetchCore();
    }

    /* API BEGIN */
    @UiThread
    public void pauseCalls(boolean empty) {
        if (core != null) {
            core.pauseAllCalls();
        }
    }

    public void onBackground() {
    }

    @UiThread
    public void restartCore() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "BEGIN: Restarting Voice Core");
        destroyed = true;
        core.stop();
        core.start();
        core.clearProxyConfig();
        destroyed = false;
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "END: Restarting Voice Core");
    }

    @UiThread
    public void setSilentRingtone(boolean isSilent) {
        silentRingtone = isSilent;
        if (isSilent) {
            core.setRing(silencePath);
        }
    }

    @UiThread
    public void setIpv4DnsEnabled(boolean enable) {
        if (core == null || !isInstanceAvailable()) {
            return;
        }
        if (ipv4DnsEnabled != enable) {
            MigrationLogger.logMigration("Voice Server IPv4 DNS Type changed: isIPv4 => ", enable, TAG, LogCategory.Voice);
            dnsServers = enable ? IPV4_DNS_SERVERS : IPV6_DNS_SERVERS;
            core.setDnsServers(dnsServers);
            ipv4DnsEnabled = enable;
        } else {
            MigrationLogger.logMigration("Voice Server IPv4 DNS Type no change: isIPv4 => ", enable, TAG, LogCategory.Voice);
        }
    }

    public void setAutoStartEnabled(boolean autoStartEnabled) {
        this.autoStartEnabled = autoStartEnabled;
    }

    public static boolean isSipLogging() {
        return sipLogging;
    }

    @UiThread
    public void updateRingtone(@Nullable Ringtone mRingtone) {
        silentRingtone = !isNetworkUnavailable();
        setSilentRingtone(silentRingtone);
        if (!silentRingtone) {
            setRingtone(mRingtone);
        }
    }

    @UiThread
    public void refreshNetwork(boolean alreadyConnected) {
        if (!alreadyConnected) return;

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "setNetReachable: " + true);

        core.setDnsServers(dnsServers);
        core.setNetworkReachable(true);
        core.setDnsServers(dnsServers);
    }

    public static boolean isDefaultRingtone() {
        return useDefaultRingtone;
    }

    @UiThread
    public void setRingtoneAsync(@Nullable Ringtone ringtone, @Nullable Consumer<Boolean> completion) {
        if (!isInstanceAvailable()) {
            LogHelper.debugCategorized(TAG, null, "setRingtone: LinphoneManager is not instanciated!");
            if (completion != null) {
                completion.accept(false);
            }
            return;
        }

        // A null ringtone or a null URI both mean the default ring (setRing(null)). On the
        // background path below, the completion is called on the main thread once the ring is set.
        if (null == ringtone || null == ringtone.getUri()) {
            LogHelper.debugCategorized(TAG, null, "Setting custom ringtone = default");
            core.setRing(null);
            if (completion != null) {
                completion.accept(true);
            }
        } else {
            LogHelper.debugCategorized(TAG, null, "Setting custom ringtone[1] = " + ringtone);
            ThreadManager.getInstance().execute(() -> {
                String path = ringtone.getPath();
                VoiceUtils.postOnMainThread(() -> {
                    setCustomRingtone(path, ringtone);
                    if (completion != null) {
                        completion.accept(true);
                    }
                });
            });
        }
    }


    @Deprecated
    @UiThread
    public boolean setRingtone(@Nullable Ringtone ringtone) {
        if (!isInstanceAvailable()) {
            LogHelper.debugCategorized(TAG, null, "setRingtone: LinphoneManager is not instanciated!");
            return false;
        }

        if (null == ringtone || null == ringtone.getUri()) {
            LogHelper.debugCategorized(TAG, null, "Setting custom ringtone = default");
            core.setRing(null);
        } else {
            LogHelper.debugCategorized(TAG, null, "Setting custom ringtone = " + ringtone);
            String path = ringtone.getPath();
            if (null != path) {
                LogHelper.debugCategorized(TAG, null, "ringtone path = " + path);
                core.setRing(path);
            } else {
                core.setRing(ringtone.getUri().toString());
            }
        }

        return true;
    }

    /**
     * Has no instance check, so core must already be set. When path is null, the ringtone and its
     * URI must both be non-null.
     */
    public final void setCustomRingtone(String path, Ringtone ringtone) {
        LogHelper.debugCategorized(TAG, null, "Setting custom ringtone[2]");
        if (null != path) {
            LogHelper.debugCategorized(TAG, null, "ringtone path = " + path);
            core.setRing(path);
        } else {
            core.setRing(ringtone.getUri().toString());
        }
    }

    @UiThread
    public void setDefaultRingtone(boolean defaultRingtone) {
        if (defaultRingtone) {
            core.setRing(null);
        } else {
            core.setRing(landlinePath);
        }

        useDefaultRingtone = defaultRingtone;
    }

    @UiThread
    public boolean enableCodecs(app.codecconfig.CodecController allowedCodecs) {
        applyCodecs(allowedCodecs);
        return true;
    }

    @UiThread
    public final synchronized void applyCodecs(app.codecconfig.CodecController allowedCodecs) {
        for (final PayloadType payloadType : core.getAudioPayloadTypes()) {
            final boolean enabled = allowedCodecs.shouldEnable(payloadType.getMimeType(), payloadType.getClockRate());
            payloadType.enable(enabled);

            if (enabled) {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " Enabled");
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " Bitrate: " + payloadType.getNormalBitrate());
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " isVBR: " + payloadType.isVbr());
                if (payloadType.isVbr() && payloadType.getMimeType().contains("opus")) {
                    payloadType.setNormalBitrate(24);
                }
            } else {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " Disabled");
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " Bitrate: " + payloadType.getNormalBitrate());
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Codec " + payloadType.getDescription() + " isVBR: " + payloadType.isVbr());
            }
        }
    }

    @UiThread
    public boolean validateOutgoingCall(String uri, String displayName, String disposition, Account account) {
        String sipUri = "sip:" + uri + "@" + disposition;
        final Address address = core.interpretUrl(sipUri);
        if (address == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "validateOutgoingCall: Couldn't convert to String to Address : " + uri);
            return false;
        }

        if (account != null) {
            final AccountParams params = account.getParams();
            if (address.asStringUriOnly().equals(params.getIdentityAddress().asStringUriOnly())) {
                LogHelper.infoFormatted(TAG, LogCategory.Voice,
                        "validateOutgoingCall: Invalid request, calling oneself uri = " + sipUri + " Identity = " +
                        params.getIdentityAddress().asStringUriOnly());
                return false;
            }
        }
        return true;
    }

    @UiThread
    public boolean hasAudioCodec(String mime) {
        for (final PayloadType pt : core.getAudioPayloadTypes()) {
            if (mime.equals(pt.getMimeType())) {
                return true;
            }
        }

        return false;
    }

    @UiThread
    public boolean hasVideoCodec(String mime) {
        for (final PayloadType pt : core.getVideoPayloadTypes()) {
            if (mime.equals(pt.getMimeType())) {
                return true;
            }
        }
        return false;
    }

    /** With wifi-only on, the core has a network only while wifi is connected. */
    public void enableWiFiOnly(boolean wifiOnly) {
        if (core != null) {
            core.setNetworkReachable(!wifiOnly || NetworkQualityMonitor.isWifiConnected(appContext));
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkUnavailable() {
        final Context context = CTAppExtension.getAppContext();
        if (PermissionsManager.hasPhoneStatePermissions(context)) {
            if (FeatureFlags.newNetworkCheck) {
                return !VoiceUtils.isInTelecomCall(context);
            } else {
                return !VoiceUtils.isPhoneCallActive(context);
            }
        }

        return true;
    }

    @UiThread
    @Nullable
    public String getRingtonePath() {
        if (!isInstanceAvailable()) {
            return null;
        }
        return core.getRing();
    }

    /* API END */

    /* Linphone Interface Callback Lists BEGIN */
    @UiThread
    @Override
    public void onGlobalStateChanged(Core core, GlobalState g, String message) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "New global state [" + g + "]");
        if (g == GlobalState.On) {
            try {
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "globalState ON");
                initCore(core);
            } catch (IllegalArgumentException iae) {
                LogHelper.logErrorWithException(TAG, LogCategory.Voice, "globalState IllegalArgumentException: ", iae);
            } catch (Exception vce) {
                LogHelper.logErrorWithException(TAG, LogCategory.Voice, "globalState VoiceLibCoreException: ", vce);
            }
        }
    }


    /**
     * This hook, onForeground and onBackground have empty bodies, so calling them has no effect.
     */
    public void onConnectivityChanged(ConnectivityManager connectivityManager, boolean isNetworkConnected) {
    }

    public void onForeground() {
    }

    @UiThread
    @Override
    public void onNetworkReachable(Core core1, boolean alreadyConnected) {
        MigrationLogger.logMigration("onNetworkReachable: enable => ", alreadyConnected, TAG, LogCategory.Voice);

        if (alreadyConnected && core1 != null) {
            core1.refreshRegisters();
        }

        if (core1 != null){
            core1.setDnsServers(dnsServers);
        }
    }

    @UiThread
    @Override
    public void onCallStatsUpdated(Core core, Call call, CallStats stats) {
        NetworkQualityMonitor.postNetworkScore(call.getCurrentQuality());
    }

    @UiThread
    @Override
    public void onDtmfReceived(@NonNull Core core, @NonNull Call call, int dtmf) {
        getDtmfManager().handleDtmf((char) dtmf);
    }

    @Override
    public void onEcCalibrationResult(@NonNull Core core, EcCalibratorStatus status, int delay) {
        if (status == EcCalibratorStatus.InProgress) {
            return;
        }
        onEchoCalibrationStatus(status, delay);
    }

    @UiThread
    public final void onEchoCalibrationStatus(EcCalibratorStatus status, int delay)  {
        EchoCalibration echoCalibration = new EchoCalibration();
        switch (status) {
            case InProgress:
                echoCalibration.calibration = EchoCalibrationState.ECHO_CALIBRATION_IN_PROGRESS;
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Echo Calibration: IN PROGRESS");
                EventBus.getInstance().notifyListeners("EVENT_ECHO_CANCELLER_CALIBRATION", echoCalibration);
                break;
            case Done:
                echoCalibration.calibration = EchoCalibrationState.ECHO_CALIBRATION_DONE;
                // The calibrator's delay is carried in the event's attempts field.
                echoCalibration.attempts = delay;
                core.setEchoCancellationEnabled(true);

                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Echo Calibration: DONE Delay = " + delay);
                EventBus.getInstance().notifyListeners("EVENT_ECHO_CANCELLER_CALIBRATION", echoCalibration);
                break;
            case Failed:
                echoCalibration.calibration = EchoCalibrationState.ECHO_CALIBRATION_FAILED;

                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Echo Calibration: FAILED");
                EventBus.getInstance().notifyListeners("EVENT_ECHO_CANCELLER_CALIBRATION", echoCalibration);
                break;
            case DoneNoEcho:
                echoCalibration.calibration = EchoCalibrationState.ECHO_CALIBRATION_DONE_NO_ECHO;
                core.setEchoCancellationEnabled(false);
                LogHelper.debugCategorized(TAG, LogCategory.Voice, "Echo Calibration: NO ECHO");
                EventBus.getInstance().notifyListeners("EVENT_ECHO_CANCELLER_CALIBRATION", echoCalibration);
                break;
            default:
                LogHelper.errorCategorized(TAG, LogCategory.Voice, "Invalid Echo CancellerCalibration Status: " + status);
                break;
        }
    }

    @UiThread
    @Override
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "New call state [" + state + "]");
        if (state == Call.State.Connected) {
            if (!this.core.isKeepAliveEnabled()) {
                this.core.setKeepAliveEnabled(true);
            }
        } else if (state == Call.State.UpdatedByRemote) {
            final boolean remoteVideo = call.getRemoteParams().isVideoEnabled();
            final boolean localVideo = call.getCurrentParams().isVideoEnabled();
            if (remoteVideo && !localVideo) {
                // Video update request received, defer the update:
                call.deferUpdate();
            }
        }
    }

    @UiThread
    @Override
    public void onRegistrationStateChanged(Core core, ProxyConfig cfg, RegistrationState state, String message) {
        LogHelper.debugCategorized(TAG, null, "Registration Status: account [" + cfg.getDomain() + "]");
        LogHelper.debugCategorized(TAG, null, "Registration Status: state [" + state + "]");
        LogHelper.debugCategorized(TAG, null, "Registration Status: message [" + message + "]");
    }
    /* Linphone Interface Callback Lists END */

    @UiThread
    public final synchronized void initCore(@NonNull Core core) {
        this.core = core;
        if (audioManager == null) {
            // Initialize AudioManager
            audioManager = new AudioRouteManager(appContext);
        }

        try {
            final PackageInfo pInfo = PackageInfoUtils.getPackageInfo(appContext.getPackageManager(), appContext.getPackageName(), 0);

            // A null versionName falls back to versionCode, which repeats the package lookup.
            final String version = pInfo.versionName == null
                    ? String.valueOf(PackageInfoUtils.getPackageInfo(appContext.getPackageManager(), appContext.getPackageName(), 0).versionCode)
                    : pInfo.versionName;
            final String subVersion = "Android-" + Build.VERSION.SDK_INT + "/" + Build.MODEL;
            final String userAgentName = "SL2-" + version + "_MI";
            this.core.setUserAgent(subVersion, userAgentName);
            final String uaInfo = subVersion + "/" + userAgentName;
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "UserAgentInfo : " + uaInfo);
        } catch (final PackageManager.NameNotFoundException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "initVoiceLib: cannot get version name:", e);
            final String subVersion = "Android-" + Build.VERSION.SDK_INT + "/" + Build.MODEL;
            final String userAgentName = subVersion + "_MI";
            this.core.setUserAgent(userAgentName, userAgentName);
        }

        this.core.setRootCa(rootCaPath);
        setDefaultRingtone(useDefaultRingtone);

        int cpuCount = Runtime.getRuntime().availableProcessors();
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "MediaStreamer : " + cpuCount + " cores detected and configured");
    }

    /**
     * landline.wav is copied only when missing, while rootca.pem is rewritten on every start. Only
     * the bare file name is passed on because openFileOutput takes a name inside getFilesDir, the
     * same directory the stored paths use.
     */
    public final void copyAssets() throws IOException {
        final FileLocation soundFileLocation = new FileLocation(landlinePath);
        copyRawIfMissing(R.raw.landline, soundFileLocation.file.getName());

        final FileLocation rootCAFileLocation = new FileLocation(rootCaPath);
        copyRawResource(R.raw.rootca, rootCAFileLocation.file.getName());
    }

    /**
     * Same version lookup as initCore, but with the "_E" suffix; it only returns the string and
     * does not set it on the core.
     */
    public final String getUserAgent() throws PackageManager.NameNotFoundException {
        final PackageInfo pInfo = PackageInfoUtils.getPackageInfo(appContext.getPackageManager(), appContext.getPackageName(), 0);
        final String version = pInfo.versionName == null
                ? String.valueOf(PackageInfoUtils.getPackageInfo(appContext.getPackageManager(), appContext.getPackageName(), 0).versionCode)
                : pInfo.versionName;
        return "SL2-" + version + "_E";
    }

    @UiThread
    public final void startCore(boolean isPrimary) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "[Context] Starting");
        startVoiceLib(isPrimary);
    }

    /**
     * Returns only the device part with a trailing slash, for example "Android-33/X1/"; the body
     * never throws the declared exception.
     */
    public String buildUserAgent() throws PackageManager.NameNotFoundException {
        String userAgentDeviceInfo = "Android-" + Build.VERSION.SDK_INT + "/" + Build.MODEL + "/";
        return userAgentDeviceInfo;
    }

    @UiThread
    public final synchronized void startVoiceLib(boolean isPrimary) {
        try {
            LogHelper.infoCategorized(TAG, LogCategory.Voice,"=== BEGIN: startVoiceLib ===");
            // Reset on every start; setSipLogging can turn it on again later.
            sipLogging = false;

            copyAssets();
            VoiceUtils.configureDebugLogging(sipLogging, "VOICE_LIB");

            core = Factory.instance().
                    createCore(filesDir + HIDDEN_CONFIG_NAME, filesDir + CONFIG_NAME, appContext);

            core.clearProxyConfig();
            LogHelper.infoCategorized(TAG, LogCategory.Voice, "Version: " + core.getVersion());

            // Linphone Listeners
            core.addListener(this);
            core.setDnsServers(dnsServers);

            if (isPrimary) {
                core.enterBackground();
            }
            core.start();

            // Removes all the proxy config that is loaded from linphonerc
            core.clearProxyConfig();

            // Auto-iterate is turned off, so the timer below is what drives the core.
            core.setAutoIterateEnabled(false);

            LogHelper.debugCategorized(TAG, LogCategory.Voice, "AutoIterate: " + core.isAutoIterateEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "AdaptiveRateControl: " + core.isAdaptiveRateControlEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "AdaptiveJitterCompensation: " + core.isAudioAdaptiveJittcompEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "AudioJitterBufferSize: " + core.getAudioJittcomp());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "UploadBandwidth: " + core.getUploadBandwidth());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "DownloadBandwidth: " + core.getDownloadBandwidth());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "isEchoCancellationEnabled: " + core.isEchoCancellationEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "isEchoLimiterEnabled: " + core.isEchoLimiterEnabled());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "isEchoCancellerCalibrationRequired: " + core.isEchoCancellerCalibrationRequired());
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "hasBuiltinEchoCanceller: " + core.hasBuiltinEchoCanceller());
            // Schedule the iterate function on the main thread
            iterateTask = () -> {
                if (core != null) {
                    core.iterate();
                }
            };
            final TimerTask lTask = new TimerTask() {
                @Override
                public void run() {
                    VoiceUtils.postOnMainThread(iterateTask);
                }
            };
            // The TimerTask runs on the Timer's own thread and only posts iterateTask, so
            // core.iterate always runs on the main thread. schedule(task, 0, 20) starts at once
            // and then uses fixed-delay 20 ms periods, about 50 iterations per second.
            scheduler = new Timer("Linphone scheduler");
            scheduler.schedule(lTask, 0, 20);

            // Apply allowed list of audio codecs
            final app.codecconfig.CodecController allowedCodecs = new app.codecconfig.CodecController(0);
            allowedCodecs.setContext(appContext);
            applyCodecs(allowedCodecs);
        } catch (final Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "startVoiceLib: Cannot start VoiceLib: ", e);
        }
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "=== END: startVoiceLib ===");
    }

    /**
     * Returns false both when the file is missing and when delete fails; the log shows which.
     */
    public final boolean deleteDatabase() {
        final File db = new File(filesDir + "/" + DB_FILE_NAME);
        if (db.exists()) {
            final boolean fileDeleted = db.delete();
            MigrationLogger.logMigration("LINPHONE_DB_FILE is deleted=", fileDeleted, TAG, null);
            return fileDeleted;
        }
        LogHelper.debugCategorized(TAG, null, "LINPHONE_DB_FILE doesnt exist");
        return false;
    }

    public void setClearStorageOnDestroy(boolean clear) {
        clearStorageOnDestroy = clear;
    }

    @UiThread
    public synchronized void destroyCore() {
        releaseResources();
        destroyed = true;
        instance = null;
    }

    @UiThread
    public final synchronized void releaseResources() {
        if (dtmfManager != null) {
            dtmfManager.release();
        }

        if (audioManager != null) {
            audioManager.release();
        }

        if (scheduler != null) {
            scheduler.cancel();
        }

        if (core != null) {
            stopCore();
            core = null;
        }

        if (clearStorageOnDestroy != null && clearStorageOnDestroy) {
            LogHelper.debugCategorized(TAG, null, "clearInternalStorageOnDestroy is requested, but commented out");
        }
        clearStorageOnDestroy = null;

        dtmfManager = null;
        audioManager = null;
    }

    @UiThread
    public final void stopCore() {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "BEGIN: Destroy Voice Core");
        // Requires a non-null core. The listener stays registered while stop runs and is removed
        // only afterwards.
        core.stop();
        core.removeListener(this);
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "END: Destroy Voice Core");
    }

    public static final boolean isInstanceAvailable() {
        // True only when destroyed is false and an instance exists.
        return !destroyed && instance != null && instance != null;
    }

    @UiThread
    @Nullable
    public static Core fetchCore() {
        synchronized (VoiceManager.class) {
            VoiceManager lm = getInstance();
            return destroyed ? null : lm.core;
        }
    }

    // Helper
    public void copyRawIfMissing(int id, String filename) throws IOException {
        final FileLocation fileLocation = new FileLocation(filename);
        File fileToCheck = fileLocation.file;
        if (!fileToCheck.exists()) {
            copyRawResource(id, fileToCheck.getName());
        }
    }

    /**
     * This helper copies a file from raw resources to local application private storage
     */
    public void copyRawResource(int resourceId, String fileName) throws IOException {
        // MODE_PRIVATE without append truncates any existing file, so this overwrites. Copying
        // uses an 8048-byte buffer until read returns -1. Errors are logged and rethrown, which
        // can leave a partial file. The finally block flushes and closes each stream separately,
        // logging close failures without rethrowing them.
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            outputStream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            inputStream = resources.openRawResource(resourceId);
            int bytesRead;
            byte[] buffer = new byte[8048];
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception exception) {
            LogHelper.logErrorWithException(TAG, null, "Copying File exception: ", exception);
            throw exception;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException exception) {
                    LogHelper.logErrorWithException(TAG, null, "Copying File streams exception: ", exception);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException exception) {
                    LogHelper.logErrorWithException(TAG, null, "Copying File streams exception: ", exception);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException evt) {
                    LogHelper.logErrorWithException(TAG, null, "Copying File streams exception: ", evt);
                }
            }
        }
    }

    public final String getStringResource(int id) {
        return resources.getString(id);
    }

    /**
     * Returns the application context of the VoiceManager2 service, not the stored appContext.
     */
    public Context getContext() {
        return VoiceManager2.getService().getApplicationContext();
    }

    /* STATIC METHODS BEGIN */
    @UiThread
    @Nullable
    public static Core getCoreIfActive() {
        synchronized (VoiceManager.class) {
            VoiceManager lm = instance;
            boolean isInstanceAlive = !destroyed && lm != null;
            if (isInstanceAlive) {
                return lm.core;
            }
            LogHelper.debugCategorized(TAG, LogCategory.Voice,
                    "Trying to get Voice Lib Core while VoiceManager already destroyed or not created");
            return null;
        }
    }

    /**
     * The two messages tell apart "destroyed" and "never created". During restartCore the instance
     * is still set, so it returns normally.
     */
    public static final synchronized VoiceManager getInstance() throws RuntimeException {
        if (instance != null) {
            return instance;
        }
        if (destroyed) {
            throw new RuntimeException("Linphone Manager was already destroyed. Better use getLcIfManagerNotDestroyed and check returned value");
        } else {
            throw new RuntimeException("Linphone Manager should be created before accessed");
        }
    }

    @UiThread
    public static boolean isEchoCancellationEnabled() {
        final Core core = getCoreIfActive();
        if (core == null) {
            return false;
        }
        return core.isEchoCancellationEnabled();
    }

    @UiThread
    public static int getEchoCalibration() {
        final Core core = getCoreIfActive();
        if (core == null) {
            return 0;
        }
        return core.getEchoCancellationCalibration();
    }

    @UiThread
    public static void setEchoCancellation(boolean enable) {
        final Core core = getCoreIfActive();
        if (core == null)  {
            return;
        }
        if (!enable) {
            core.setEchoCancellationEnabled(false);
            core.resetEchoCancellationCalibration();
        } else {
            core.setEchoCancellationEnabled(true);
        }
    }

    @UiThread
    public static EchoCalibrationState startEchoCalibration() {
        final Core core = getCoreIfActive();
        if (core == null) {
            return EchoCalibrationState.ECHO_CALIBRATION_FAILED;
        }
        if (echoTesterRunning) {
            stopEchoTester();
        }
        core.startEchoCancellerCalibration();
        return EchoCalibrationState.ECHO_CALIBRATION_IN_PROGRESS;
    }


    @UiThread
    public static void startEchoTester() {
        final Core core = getCoreIfActive();
        if (core == null) {
            return;
        }

        echoTesterRunning = true;
        core.startEchoTester(0);
    }

    @UiThread
    public static void setSipLogging(boolean enableSipLogging) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Set SIP Logging mode = " + enableSipLogging);
        VoiceUtils.configureDebugLogging(enableSipLogging, "VOICE_LIB");
        sipLogging = enableSipLogging;
    }

    @UiThread
    public static void stopEchoTester() {
        final Core core = getCoreIfActive();
        if (core == null) {
            return;
        }

        echoTesterRunning = false;
        core.stopEchoTester();
    }

    @Nullable
    public static synchronized AudioRouteManager getAudioManager() {
        if (isInstanceAvailable()) {
            return getInstance().audioManager;
        }
        LogHelper.debugCategorized(TAG, null, "LM instance is NULL. AudioManager returned as NULL.");
        return null;
    }

    /**
     * Throws RuntimeException when no instance exists.
     */
    public static synchronized LogRowMapper getDtmfManager() {
        return getInstance().dtmfManager;
    }

    @UiThread
    public static final synchronized VoiceManager init(Context context) {
        if (instance != null) {
            throw new RuntimeException("Linphone Manager is already initialized");
        }
        instance = new VoiceManager(context);
        instance.startCore(true);
        return instance;
    }

    @SuppressLint("MissingPermission")
    public static boolean checkNetworkUnavailable(@NonNull Context context) {
        if (!PermissionsManager.hasPhoneStatePermissions(context)) {
            return true;
        }

        return isNetworkUnavailable();
    }
    /* STATIC METHODS END */
}
