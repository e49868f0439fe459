/*
 * Coordinates app start-up, voice service launch, logout and per-user data wiping through static
 * methods and static flags. Start-up goes through initialize once, guarded by initialized.
 * startApp returns early unless initialized is set, then hands work to a worker thread. There,
 * startMainApp posts back to the main thread when the voice engine is not running and the first
 * member has a call. startVoiceServer checks call permissions, startVoiceDelayed waits 100 ms or 5
 * s on the main looper, and startVoiceService launches the foreground SIP service and sets
 * voiceStarted. performLogout resets voiceStarted, stops sync and voice, runs clearUserData and
 * returns to the start screen. completeDeviceSetup reuses clearUserData with its own deletion
 * flags.
 */
package app.di2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravenex.secureline.executive.service.SecureSipService;
import com.dravenex.secureline.executive.service.sync.exchange.ExchangeSyncService;
import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;
import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.account.AccountHelper;
import app.async.ThreadManager;
import app.background.BackgroundManager;
import app.bridge.ConfigUpdateHandler;
import app.bridge.ContactCallbackHandler;
import app.bridge.ConvRefreshHandler;
import app.bridge.ConversationEventListener;
import app.bridge.CoreEventHandler;
import app.bridge.FileEventHandler;
import app.bridge.GroupListener;
import app.bridge.LoginHandler;
import app.bridge.LogoutHandler;
import app.bridge.MbnEventHandler;
import app.bridge.MessageEventHandler;
import app.bridge.MessagingTemplateHandler;
import app.bridge.PhoneNumberListener;
import app.bridge.ProfileEventHandler;
import app.bridge.ScheduledMessageListener;
import app.bridge.SystemInfoListener;
import app.bridge.VoiceCallRecordsListener;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.callrecord.DocumentCache;
import app.client.ComponentRegistry;
import app.client.PermissionsManager;
import app.client.VoiceManager;
import app.conversation.delete.EventBus;
import app.conversation2.ConversationSettingsCache;
import app.conversation2.LicenseCache;
import app.data2.HistoryRepository;
import app.database.DatabaseHelper;
import app.db.LogGate;
import app.errors.ServerErrorCode;
import app.events2.ConfigurationNotifier;
import app.events2.ContactNotifier;
import app.events2.ConversationNotifier;
import app.events2.CoreNotifier;
import app.events2.FileNotifier;
import app.events2.GroupEventNotifier;
import app.events2.MbnEventNotifier;
import app.events2.MessageEventNotifier;
import app.events2.MessagingTemplateEventNotifier;
import app.events2.PhoneNumberEventNotifier;
import app.events2.ProfileObserverCore;
import app.events2.ScheduledMessagesObserverCore;
import app.events2.VoiceApiObserverCore;
import app.exchange.ExchangeAccount;
import app.image.BadgeCounter;
import app.image.NetComMigration;
import app.image.UiHelper;
import app.image.UserSettings;
import app.intent.SecureStateManager;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model3.LogCategory;
import presence.PresenceManager;
import app.navigation.ShortcutHelper;
import app.notification2.NotificationHelper;
import app.notify.SyncManager;
import app.pager.PagerReminder;
import app.request.CompleteDeviceActionRequest;
import app.ringtone.RingtoneUtils;
import app.service.DeviceTaskService;
import app.session.MemberFacade;
import app.net.tls.NetworkMonitor;
import app.init.AppInit;

import api.PushTokenManager;
import api.StorageFacade;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import voice.ExceptionLogger;

public class AppLifecycle {

    public static final String LOG_TAG = "q";

    /**
     * Set by the first initialize call. Until it is true, startApp does nothing past
     * AppInit.onAppStart and isVoiceReady reports false. Nothing in this class resets it, so the
     * event handlers are registered at most once from initialize.
     */
    public static boolean initialized = false;
    /**
     * True once a foreground start of the voice service has been issued. startVoiceService refuses
     * further starts while it is set. It is cleared on logout, and it is set false when a
     * restricted foreground start throws.
     */
    public static AtomicBoolean voiceStarted = new AtomicBoolean(false);
    /**
     * Wall-clock milliseconds of the most recent performLogout call; it stays 0 until the first
     * logout.
     */
    public static long lastLogoutTime = 0;

    public static void startMainApp(Context context, boolean isRepair, boolean isDelayed) {
        LogHelper.infoCategorized(LOG_TAG, null, "MainApp Starting 2");

        // Voice is launched only when the engine is not already running and the first member has a
        // call. The start is posted to the main thread because startVoiceServer may prompt for
        // permissions through an Activity.
        if (!ComponentRegistry.getInstance().getWorkQueue().isEngineStarted()) {
            long primaryMemberId = MemberFacade.getInstance().getFirstMemberId();
            if (VoiceManager.getInstance().hasCall(primaryMemberId)) {
                ThreadManager.getInstance().postToMain(() -> startVoiceServer(context, isRepair, isDelayed));
            }
        }

    }

    public static void startVoiceServer(Context context, boolean isRepair, boolean isDelayed) {
        try {
            // Only an Activity can show permission prompts. Voice proceeds here only when the
            // call-permission helper returns true. The Bluetooth check below runs either way and
            // never affects the voice start. Request codes 8000 and 9000 let the Activity's result
            // callback tell the two requests apart.
            if (context instanceof Activity) { //Activity
                //Voice can only be started if all permissions are available.
                if (PermissionsManager.requestMissingCallPermissions((Activity) context, 8000)) {
                    startVoiceDelayed(CTAppExtension.getAppContext(), isRepair, isDelayed);
                }
                if (!PermissionsManager.hasBluetoothPermissions(context)) {
                    PermissionsManager.requestBluetoothPermissions((Activity) context, 9000);
                }
            } else { //Something else
                // Without an Activity no prompt is possible, so voice starts only if the list of
                // missing call permissions is empty.
                boolean hasAllPermissions = PermissionsManager.getMissingCallPermissions(context).isEmpty();
                if (hasAllPermissions) {
                    startVoiceDelayed(CTAppExtension.getAppContext(), isRepair, isDelayed);
                }
            }
        } catch (Exception e) {
            // Any exception from the permission checks or the scheduling is logged and swallowed,
            // so the posted main-thread task never throws.
            ExceptionLogger.logException(e, new StringBuilder("On starting voice server e= "), LOG_TAG, null);
        }

    }

    public static void startVoiceService(Context context, boolean isRepair) {
        // Three guards run in order: a logged-in user, push enabled, and voice not already
        // started. Each guard returns after a debug log without touching voiceStarted.
        if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
            LogHelper.debugCategorized(LOG_TAG, null, "startVoiceService: User is not logged in. Ignoring Request.");
            return;
        } else if (!PushTokenManager.INSTANCE.isEnabled()) {
            LogHelper.debugCategorized(LOG_TAG, null, "startVoiceService: User doesn't have push token. Ignoring Request.");
            return;
        } else if (voiceStarted.get()) {
            LogHelper.debugCategorized(LOG_TAG, null, "startVoiceService: Voice Already started. Ignoring Request.");
            return;
        }
        Intent voiceServiceIntent = new Intent(context.getApplicationContext(), SecureSipService.class);
        // On builds with restricted foreground starts, a start is attempted only for a repair or
        // while the app is in the foreground. Otherwise the start is skipped with a warning, and
        // voiceStarted stays false so a later call can retry.
        if (FeatureFlags.foregroundStartRestricted) {
            if (isRepair || CTAppExtension.isInForeground) {
                try {
                    context.getApplicationContext().startForegroundService(voiceServiceIntent);
                    voiceStarted.set(true);
                } catch (ForegroundServiceStartNotAllowedException e) {
                    LogHelper.warnCategorized(LOG_TAG, null, "Error starting voice foreground service when app is in foreground.");
                    // The exception is thrown before the flag is set, so the already-started guard
                    // stays open for a retry.
                    voiceStarted.set(false);
                }
            } else {
                LogHelper.warnCategorized(LOG_TAG, null, "Error starting voice foreground service. App is in background.");
            }
        } else {
            // Unrestricted builds start the service directly. An exception here propagates to the
            // caller, and voiceStarted then stays false.
            context.getApplicationContext().startForegroundService(voiceServiceIntent);
            voiceStarted.set(true);
        }
    }

    /**
     * Wipes per-user state after logout or device setup. Background work, cached documents and
     * scheduled work are always reset. Storage, settings, the database and history access are
     * touched only when the data-deleted-on-logout flag is set, and history logs, accounts and
     * push state each also need their own flag. Preferences are always cleared. When data is kept,
     * the exchange account is read before the clear and written back after it.
     */
    public static void clearUserData(@NonNull Context context) {
        BackgroundManager.getInstance().reset();
        DocumentCache.getInstance().release();
        WorkScheduler.cancelAllWorks(context);

        ExchangeAccount exchangeObject = null;
        // All three deletion flags are read here, before clearAllPreferences runs below.
        if (PrefsStore.isDataDeletedOnLogout(context)) {
            boolean historyDeleted = PrefsStore.isHistoryDataDeletedOnLogout(context);
            boolean accountDeleted = PrefsStore.isAccountDataDeletedOnLogout(context);

            StorageFacade.getInstance().putStringEntry(NetComMigration.getCurrentDomain(), NetComMigration.getUserAddress(CTAppExtension.appContext), "");

            BackgroundManager.areAllTrue();
            RingtoneUtils.areAllFilesValid();
            UserSettings.clearAll(context);

            DatabaseHelper.getInstance().clear();

            // History access is updated with the history flag whether it is true or false. Log
            // clearing, and the push-state reset further down, happen only when it is true.
            HistoryRepository.getInstance().updateAccess(context, historyDeleted);
            if (historyDeleted) {
                LogGate.INSTANCE.clearLogs();
            }

            if (accountDeleted) {
                LogHelper.debugCategorized(LOG_TAG, LogCategory.General, "LogoutData: Delete Account Data");
                AccountHelper.removeAllAccounts(context);
            }

            if (historyDeleted) {
                PushTokenManager.INSTANCE.clearState();
            }
        } else {
            //If data is not deleted on logout, back up the ExchangeAccount object
            exchangeObject = PrefsStore.getExchangeAccount(context);
        }

        // Runs in both branches. setLaunchedFirst(false) is written after the clear so that the
        // clear does not undo it.
        PrefsStore.clearAllPreferences(context);
        PrefsStore.setLaunchedFirst(context, false);

        //Restoring the ExchangeAccount object
        if (exchangeObject != null) {
            PrefsStore.setExchangeAccount(context, exchangeObject);
        }
    }

    public static void onReady() {

    }

    public static boolean isVoicePushEnabled() {
        return PrefsStore.isVoicePushEnabled(CTAppExtension.getAppContext());
    }

    public static void initServices() {
        DocumentCache documentCache = DocumentCache.getInstance();
        CTAppExtension.getAppContext();
        documentCache.getClass();
    }

    /**
     * The log line runs on every call. Only the first call registers event handlers, refreshes the
     * badge and obtains the network monitor; later calls return right after the log.
     */
    public static void initialize() {
        LogHelper.infoCategorized(LOG_TAG, null, "MainApp Initializing");
        if (initialized) {return;}
        initialized = true;

        registerEventHandlers();

        BadgeCounter.refreshBadge();
        NetworkMonitor.getInstance();

        LogHelper.infoCategorized(LOG_TAG, null, "MainApp Initializing FINISH");
    }

    /**
     * False before initialize has run; after that, whether a user is logged in.
     */
    public static boolean isVoiceReady() {
        if (!initialized) return false;
        return PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext());
    }

    /**
     * Compares the fully qualified class name with every running service the activity manager
     * reports, and returns false when none match.
     */
    public static boolean isServiceRunning(Context context, Class<?> type) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            if (type.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void touchConfig() {
        SecureStateManager.getInstance().getClass();
    }

    public static void clearOldLogs() {
        LogHelper.debugCategorized(LOG_TAG, null, "BB: Clearing logs on App Init by LIMIT.");
        ClearingPeriodicWork.clearOldLogs(System.currentTimeMillis());
    }

    public static void wipeAccountData(@NonNull Context context) {
        AccountHelper.removeAllAccounts(context);
    }

    /**
     * Writes the db-accessible preference flag. performLogout passes false.
     */
    public static void setCallsEnabled(boolean enabled) {
        PrefsStore.setDbAccessible(enabled, CTAppExtension.getAppContext());
    }

    /**
     * Writes the voice-push preference that isVoicePushEnabled reads.
     */
    public static void setNotificationsEnabled(boolean enabled) {
        PrefsStore.setVoicePushEnabled(CTAppExtension.getAppContext(), enabled);
    }

    /**
     * Logs out and also reports the device action as complete when the error code is dismissible.
     */
    public static void logout(Context context, @Nullable ServerErrorCode serverErrorCode) {
        performLogout(context, serverErrorCode, true);
    }

    /**
     * A dismissible server error forces all three deletion flags on. When completeDeviceActionFlag
     * is also true, the device action is completed synchronously on the calling thread. The
     * remaining steps stop sync, voice, presence, notifications and caches, run clearUserData, and
     * finally launch the start screen.
     */
    public static void performLogout(Context context, @Nullable ServerErrorCode serverErrorCode, boolean completeDeviceActionFlag) {
        lastLogoutTime = System.currentTimeMillis();
        if (serverErrorCode != null && serverErrorCode.dismissible) {
            PrefsStore.setDataDeletedOnLogout(true, context);
            PrefsStore.setHistoryDataDeletedOnLogout(true, context);
            PrefsStore.setAccountDataDeletedOnLogout(true, context);
            if (completeDeviceActionFlag) {
                CompleteDeviceActionRequest completeDeviceActionRequest = new CompleteDeviceActionRequest(context);
                ApiResult result = DeviceTaskService.getInstance().completeDeviceAction(completeDeviceActionRequest);
                if (result != null) {
                    LogHelper.debugCategorized(
                            LOG_TAG,
                            LogCategory.Network,
                            "CompleteDeviceAction: Success=" + result.isSuccess()
                                    + ", ErrorCode=" + result.getErrorCode()
                                    + ", ErrorMessage=" + result.getErrorMessage()
                    );
                } else {
                    LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "CompleteDeviceAction response is null");
                }

                // Example: a null result turns the history flag back off. clearUserData then keeps
                // history logs and push state while still wiping the database, settings and
                // accounts.
                if (result == null || !result.isSuccess()) {
                    PrefsStore.setHistoryDataDeletedOnLogout(false, context);
                }
            }
        }

        service.ThreadManager.getInstance().startAll();
        SyncManager.getInstance().removeAllPendingTasks();
        ExchangeSyncService.Companion.stop(context.getApplicationContext());
        VoiceManager voiceManager = ComponentRegistry.getInstance().getWorkQueue();
        // The SIP service is stopped only when the engine is running. With data deletion on, the
        // speaker flag is set true before the stop.
        if (voiceManager.isEngineStarted()) {
            if (PrefsStore.isDataDeletedOnLogout(context)) {
                voiceManager.setSpeakerOn(true);
            }
            Intent voiceServiceIntent = new Intent(context.getApplicationContext(), SecureSipService.class);
            context.getApplicationContext().stopService(voiceServiceIntent);
        }

        LogHelper.debugCategorized(LOG_TAG, null, "User logged out successfully");
        String userDisplayName = NetComMigration.getDisplayName();
        // Only the hash code of the display name, or NULL, goes into the stored log.
        LogHelper.storeLog("LOGOUT", "...'[" + (userDisplayName != null ? userDisplayName.hashCode() : "NULL")
                + "]");
        PresenceManager.getInstance().clear();

        SecureStateManager.getInstance().clearPending();

        // Resetting voiceStarted lets a later login start voice again through startVoiceService.
        setCallsEnabled(false);
        voiceStarted.set(false);

        // clearUserData reads the deletion flags written above, so it must come after them.
        clearUserData(context);

        BadgeCounter.resetBadge(context);
        NotificationHelper.cancelAllNotifications(context);
        PagerReminder.getInstance().stopNotifying();

        // Listeners receive the logout-complete event only after the user data has been cleared.
        EventBus.getInstance().notifyListeners("EVENT_LOGOUT_COMPLETE", null);

        // A toast is shown only when the error code carries a message resource id. The text is
        // resolved from the given context.
        if (serverErrorCode != null && serverErrorCode.hasMessageResId) {
            BaseActivity.showDelayedToast(context.getString(serverErrorCode.messageResId), context);
        }

        UiHelper.setListener(serverErrorCode);

        if (serverErrorCode != null && serverErrorCode.reportable) {
            SecureStateManager.getInstance().getClass();
        }

        SecureStateManager.instance = null;
        ConversationSettingsCache.getInstance().clear();
        LicenseCache.INSTANCE.clearCache();
        // Shortcut updates are posted to the main looper, so they run on the main thread whichever
        // thread calls performLogout.
        new Handler(Looper.getMainLooper()).post(() -> {
            ShortcutHelper.clearDynamicShortcuts(context);
            ShortcutHelper.updatePinnedShortcuts(context, false, null);
        });

        // Launched last, once all state above has been cleared.
        Launcher.launchStartScreen(context, true);
    }

    /**
     * Keeps history and accounts but wipes the rest, because the flags are set before
     * clearUserData reads them. The device action is reported on a new thread, and its result is
     * only logged. clearUserData runs at once and does not wait for that thread.
     */
    @MainThread
    public static void completeDeviceSetup(Context context) {
        PrefsStore.setDataDeletedOnLogout(true, context);
        PrefsStore.setHistoryDataDeletedOnLogout(false, context);
        PrefsStore.setAccountDataDeletedOnLogout(false, context);
        CompleteDeviceActionRequest completeDeviceActionRequest = new CompleteDeviceActionRequest(context);

        new Thread(() -> {
            ApiResult result = DeviceTaskService.getInstance().completeDeviceAction(completeDeviceActionRequest);
            if (result != null) {
                LogHelper.debugCategorized(
                        LOG_TAG,
                        LogCategory.Network,
                        "CompleteDeviceAction: Success=" + result.isSuccess()
                                + ", ErrorCode=" + result.getErrorCode()
                                + ", ErrorMessage=" + result.getErrorMessage()
                );
            } else {
                LogHelper.warnCategorized(LOG_TAG, LogCategory.Network, "CompleteDeviceAction response is null");
            }
        }).start();

        clearUserData(context);
    }

    /**
     * Normal start from an Activity: not a repair, and with the 5 s delay before the voice service
     * starts.
     */
    @MainThread
    public static void startFromActivity(@Nullable Activity activity) {
        startApp(activity, false, true);
    }

    /**
     * When activity is null, startApp falls back to the application context, which sends
     * startVoiceServer down its no-prompt branch. startMainApp then runs on the thread manager's
     * executor, off the main thread.
     */
    @MainThread
    public static void startApp(@Nullable Activity activity, final boolean isRepair, boolean isDelayed) {
        LogHelper.infoCategorized(LOG_TAG, null, "MainApp Starting");
        AppInit.onAppStart();
        if (!initialized) {return;}

        Context context = activity;
        if (context == null) {
            context = CTAppExtension.getAppContext();
        }

        final Context appContext = context;
        ThreadManager.getInstance().execute(() -> {
            startMainApp(appContext, isRepair, isDelayed);
        });
    }

    public static void startVoiceDelayed(Context context, boolean isRepair, boolean isDelayed) {
        // Checks the engine itself, separately from voiceStarted, which startVoiceService checks
        // later.
        if (ComponentRegistry.getInstance().getWorkQueue().isEngineStarted()) {
            LogHelper.errorCategorized(LOG_TAG, LogCategory.Voice, "Attempting to start voice when voice is already started" );
            return;
        } else {
            SecureStateManager.getInstance().getClass();
            LogHelper.debugCategorized(LOG_TAG, null, "is Container Authorized " + true);
            SecureStateManager.getInstance().getClass();
            LogHelper.debugCategorized(LOG_TAG, null, "is Container Locked " + false);
        }
        Handler delayHandler = new Handler(Looper.getMainLooper());
        // Example: isDelayed true posts startVoiceService 5000 ms later on the main looper, and
        // false posts it after 100 ms. The login, push and voiceStarted guards are evaluated only
        // when the post runs.
        delayHandler.postDelayed(()-> startVoiceService(context, isRepair), isDelayed ? 5000 : 100);
    }

    /**
     * Each call adds fresh listener instances to every notifier. Only initialize calls it in this
     * class, behind its one-time flag.
     */
    public static void registerEventHandlers() {
        CoreNotifier.getInstance().addListener(new LoginHandler());
        CoreNotifier.getInstance().addListener(new LogoutHandler());
        CoreNotifier.getInstance().addListener(new CoreEventHandler());
        CoreNotifier.getInstance().addListener(new SystemInfoListener());
        CoreNotifier.getInstance().addListener(new ConvRefreshHandler(0));
        ContactNotifier.getInstance().addListener(new ContactCallbackHandler());
        ConversationNotifier.getInstance().addListener(new ConversationEventListener());
        MessageEventNotifier.getInstance().addListener(new MessageEventHandler());
        ScheduledMessagesObserverCore.getInstance().addListener(new ScheduledMessageListener());
        MbnEventNotifier.getInstance().addListener(new MbnEventHandler());
        ProfileObserverCore.getInstance().addListener(new ProfileEventHandler());
        GroupEventNotifier.getInstance().addListener(new GroupListener());
        FileNotifier.getInstance().addListener(new FileEventHandler());
        ConfigurationNotifier.getInstance().addListener(new ConfigUpdateHandler());
        VoiceApiObserverCore.getInstance().addListener(new VoiceCallRecordsListener());
        PhoneNumberEventNotifier.getInstance().addListener(new PhoneNumberListener());
        MessagingTemplateEventNotifier.getInstance().addListener(new MessagingTemplateHandler(0));
    }
}
