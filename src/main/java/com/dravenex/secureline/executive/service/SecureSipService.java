/*
 * Voice service built on SipService. onCreate gathers device and app version info, registers six
 * voice listeners with VoiceEventNotifier and sets audio options on the shared work queue;
 * onDestroy clears the call queue, leaves the foreground and removes the same six listeners before
 * the parent teardown. Each start command first enters the foreground with the active notification
 * and then ensures app initialisation, abandoning the start if AppLifecycle is still not
 * initialised. onMAMStart starts the work queue with this service, onReady sets
 * SipService.voiceReady, and onInitComplete posts an InitRunnable to the main thread.
 */
package com.dravenex.secureline.executive.service;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import app.async.ThreadManager;
import app.audio.ExceptionLogger;
import app.bridge.AccountRegistrationListener;
import app.bridge.CallEventHandler;
import app.bridge.SimCallingCallback;
import app.bridge.VoiceConferenceListener;
import app.bridge.VoiceFeatureSetStateListener;
import app.bridge.VoiceStatusListener;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.client.ComponentRegistry;
import app.compat.ServiceForegroundHelper;
import app.di2.AppLifecycle;
import app.events2.VoiceEventNotifier;
import app.image.NetComMigration;
import app.image.UserSettings;
import app.init.AppInit;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification2.NotificationHelper;
import service.ForegroundServiceUtil;
import service.InitRunnable;

public final class SecureSipService extends SipService {

    public static final String TAG = SecureSipService.class.getSimpleName();

    /**
     * The listener instances are kept so onDestroy can remove exactly the objects that onCreate
     * registered.
     */
    public CallEventHandler callHandler;
    public AccountRegistrationListener registrationHandler;
    public VoiceStatusListener networkHandler;
    public VoiceConferenceListener presenceHandler;
    public SimCallingCallback mediaHandler;
    public VoiceFeatureSetStateListener audioHandler;

    /**
     * Returns the remote messaging service type only when typed foreground starts are enabled; 0
     * means no type is passed.
     */
    public final int foregroundFlags() {
        if (FeatureFlags.typedForegroundEnabled) {
			return ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING;
        }
        return 0;
    }

    /**
     * Errors never propagate: with strict checks on, a foreground-start-not-allowed exception only
     * gets a warning, and every other exception is logged with its cause. The start command
     * continues either way.
     */
    private void startForeground() {
        try {
            ServiceForegroundHelper.startForeground(this, NotificationHelper.ACTIVE_ID,
                            NotificationHelper.createActiveNotification(this, true), foregroundFlags());
        } catch (Exception e) {
            if (FeatureFlags.strictForegroundChecks
                    && ForegroundServiceUtil.isForegroundStartNotAllowed(e)) {
                LogHelper.warnCategorized(TAG,null,"Error starting Voice Service due to ForegroundServiceStartNotAllowedException");
                return;
            }

            ExceptionLogger.log(e, new StringBuilder("Error starting Voice Service due to: "), TAG, null);
        }
    }

    private void stopForeground() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onReady() {
        SipService.voiceReady = true;
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip service: BEGIN: onCreate");

        NetComMigration.getDeviceInfo();

        NetComMigration.getAppVersionInfo(this);

        VoiceEventNotifier.getInstance().addListener(callHandler = new CallEventHandler());
        VoiceEventNotifier.getInstance().addListener(registrationHandler = new AccountRegistrationListener());
        VoiceEventNotifier.getInstance().addListener(networkHandler = new VoiceStatusListener(0));
        VoiceEventNotifier.getInstance().addListener(presenceHandler = new VoiceConferenceListener());
        VoiceEventNotifier.getInstance().addListener(mediaHandler = new SimCallingCallback());
        VoiceEventNotifier.getInstance().addListener(audioHandler = new VoiceFeatureSetStateListener(0));


        // The first argument is true when no user is logged in; voice-over-Wi-Fi-only defaults to
        // false when unset.
        ComponentRegistry.getInstance().getWorkQueue().setAudioOptions(!PrefsStore.isUserLoggedIn(this),
                UserSettings.getVoiceWifiOnly(this, false), Boolean.TRUE);
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip service: END: onCreate");
    }


    @Override
    public synchronized void onDestroy() {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "BEGIN: Sip Service onDestroy");

        ComponentRegistry.getInstance().getWorkQueue().clearCallQueue();

        stopForeground();

        VoiceEventNotifier.getInstance().removeListener(callHandler);
        VoiceEventNotifier.getInstance().removeListener(registrationHandler);
        VoiceEventNotifier.getInstance().removeListener(networkHandler);
        VoiceEventNotifier.getInstance().removeListener(presenceHandler);
        VoiceEventNotifier.getInstance().removeListener(mediaHandler);
        VoiceEventNotifier.getInstance().removeListener(audioHandler);


        super.onDestroy();
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "END: Sip Service onDestroy");
    }

    @Override
    public IBinder onMAMBind(Intent intent) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip Service onBind");
        return null;
    }

    @Override
    public void onMAMStart(Intent intent, int startId) {
        super.onMAMStart(intent, startId);

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip Service onStart");
        ComponentRegistry.getInstance().getWorkQueue().start(this, this);
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {

        // Runs before initialisation and before the early stopSelf, so even an abandoned start has
        // posted the foreground notification.
        startForeground();

        AppInit.ensureInitialized();

        if (!AppLifecycle.initialized) {
            // stopSelf with the startId stops only if no newer start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // With strict checks the parent still processes the command, but its return value is
        // replaced by START_NOT_STICKY; otherwise the parent decides the restart behaviour.
        if (FeatureFlags.strictForegroundChecks) {
            super.onMAMStartCommand(intent, flags, startId);
            return START_NOT_STICKY;
        }

        return super.onMAMStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip Service onRebind");
    }

    /**
     * Returning true makes the system call onRebind when clients bind again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Sip Service onUnbind");
        return true;
    }

    @Override
    public void onInitComplete() {
        ThreadManager.getInstance().postToMain(new InitRunnable());
    }
}
