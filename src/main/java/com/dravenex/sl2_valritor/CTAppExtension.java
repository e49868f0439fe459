/*
 * Application class that runs process-wide startup inside the MAM creation hook. It opens the
 * databases, records the application context, observes foreground state and wires MAM logging,
 * authentication and notification receivers, then publishes the instance and starts the app.
 * Enrollment results and compliance changes go to listeners through EventBus, and a non-compliant
 * status unenrolls and signs out the account. Static fields hold the context, instance, foreground
 * flag and root flag for the process, each valid only after the step that sets it. Startup ends by
 * applying the theme mode and an optional background startup task.
 */
package com.dravenex.sl2_valritor;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.account.AccountInfo;
import account.BrokerClient;
import account.EnrollmentAuthCallback;
import app.device.AnalyticsTracker;
import androidx.annotation.NonNull;
import app.async.ThreadManager;
import base.AppComponent;
import app.cytatro.CytaTroHelper;
import app.di2.AppLifecycle;
import app.di2.ValritorAppBase;
import app.di2.ValritorStartupTask;
import app.database2.SecureLineDatabase;
import app.callrecord.DocumentCache;
import dagger.hilt.android.HiltAndroidApp;
import app.conversation.delete.EventBus;
import handler.IntuneLogHandler;
import javax.inject.Inject;
import app.db.SecureLineLogDao;
import app.log.LogHelper;
import dbmigration.CoreDatabaseHelper;
import app.model3.LogCategory;
import app.build.PrefsStore;
import app.build.RuntimeFlags;
import api.PushTokenManager;
import app.client.ComponentRegistry;
import voice.ExceptionLogger;
import app.util2.RootUtil;
import app.base.StringProvider;
import app.notification2.SoundAlerter;
import db.DatabaseHelper;
import app.intent.SecureStateManager;
import app.contacts8.SecureLineDb;
import app.database.CoreDatabaseStore;
import app.phone.StringExtKt;
import app.contacts.AppTheme;
import app.image.BadgeCounter;
import app.image.StringUtils;
import app.image.UserSettings;

import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.log.MAMLogHandlerWrapper;
import com.microsoft.intune.mam.policy.MAMCAComplianceStatus;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification;
import com.microsoft.intune.mam.policy.notification.MAMEnrollmentNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

@HiltAndroidApp
public class CTAppExtension extends ValritorAppBase {

    public static final String TAG = "CTAppExtension";

    /**
     * Set in onMAMCreate after the databases are initialised; null until then.
     */
    public static Context appContext;
    /**
     * Assigned near the end of onMAMCreate, after the MAM receivers are registered; getInstance
     * returns null before that.
     */
    public static CTAppExtension instance;
    /**
     * Written by lifecycleObserver; true between the process lifecycle's start and stop events.
     */
    public static boolean isInForeground;
    /**
     * Stays false until logRootStatus runs, and keeps its old value if the root check throws.
     */
    public static boolean isDeviceRooted;

    /**
     * Filled by Hilt field injection.
     */
    @Inject
    @NonNull
    public AppComponent component;

    public static StringProvider appConfig;

    /**
     * Registered on ProcessLifecycleOwner, so onStart fires when the first activity starts and
     * onStop after the last one stops, not per activity.
     */
    public final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull final LifecycleOwner owner) {
            setInForeground(true);
        }

        @Override
        public void onStop(@NonNull final LifecycleOwner owner) {
            setInForeground(false);
        }
    };

    /**
     * Publishes the result of a MAM enrollment.
     */
    public static boolean onEnrollmentResult(MAMNotification notification) {
        // Any other notification type still produces an event, with a null payload, so listeners
        // are told either way; both branches return true.
        if (notification instanceof MAMEnrollmentNotification) {
            MAMEnrollmentManager.Result enrollmentResult = ((MAMEnrollmentNotification) notification).getEnrollmentResult();
            EventBus.getInstance().notifyListeners("EVENT_MAM_ENROLLMENT_RESULT", enrollmentResult);
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "Enrollment Receiver - Result = " + enrollmentResult.name());
        } else {
            EventBus.getInstance().notifyListeners("EVENT_MAM_ENROLLMENT_RESULT", null);
            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "Enrollment Receiver - Unexpected notification type received");
        }
        return true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized CTAppExtension getInstance() {
        return instance;
    }

    public static boolean isDeviceRooted() {
        return isDeviceRooted;
    }

    /**
     * Indicate activity is in the foreground.
     *
     * @return is activity in the foreground.
     */
    public static boolean isInForeground() {
        return isInForeground;
    }

    public static void setInForeground(final boolean inForeground) {
        isInForeground = inForeground;
    }

    @Override
    public void onMAMCreate() {
        // Analytics, databases and the document cache are set up before appContext and
        // super.onMAMCreate. appContext must be set before initApp, whose badge reset reads it.
        AnalyticsTracker.initialize(this);
        initLibraries();
        DocumentCache.getInstance();
        appContext = getApplicationContext();
        super.onMAMCreate();

        // Track whether the app is in the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        // Also hands MAM log output to IntuneLogHandler.
        final MAMLogHandlerWrapper logHandlerWrapper = MAMComponents.get(MAMLogHandlerWrapper.class);
        logHandlerWrapper.addHandler(new IntuneLogHandler(), false);

        final MAMEnrollmentManager mamEnrollmentManager = MAMComponents.get(MAMEnrollmentManager.class);
        // MAM calls this callback when it needs an access token for the account.
        mamEnrollmentManager.registerAuthenticationCallback(new EnrollmentAuthCallback(getApplicationContext()));

        // Enrollment results go to onEnrollmentResult, which forwards them on EventBus.
        MAMComponents.get(MAMNotificationReceiverRegistry.class)
                .registerReceiver(CTAppExtension::onEnrollmentResult, MAMNotificationType.MAM_ENROLLMENT_RESULT);

        final MAMNotificationReceiverRegistry notificationRegistry = MAMComponents.get(MAMNotificationReceiverRegistry.class);
        notificationRegistry.registerReceiver(new MAMNotificationReceiver() {
            @Override
            public boolean onReceive(MAMNotification notification) {

                // Each compliance status is logged and forwarded as the whole notification; only
                // COMPLIANT and NOT_COMPLIANT lead to further action.
                if (notification.getType() == MAMNotificationType.COMPLIANCE_STATUS) {
                    MAMComplianceNotification complianceNotification =
                            (MAMComplianceNotification) notification;
                    LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "COMPLIANCE NOTIF RECEIVED! status=" + complianceNotification.getComplianceStatus().name());
                    EventBus.getInstance().notifyListeners("EVENT_MAM_COMPLIANCE_STATUS", notification);

                    if (complianceNotification.getComplianceStatus() == MAMCAComplianceStatus.COMPLIANT) {
                        // Once compliant, this receiver is no longer needed.
                        notificationRegistry.unregisterReceiver(this, MAMNotificationType.COMPLIANCE_STATUS);
                    } else if (complianceNotification.getComplianceStatus() == MAMCAComplianceStatus.NOT_COMPLIANT) {
                        // User identity and OID go through normalizeFlag and maskWithHash before
                        // being logged.
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "status=NOT_COMPLIANT. Unenroll MAM for"
                                + " UID=" + StringUtils.normalizeFlag(complianceNotification.getUserIdentity())
                                + ".OID=" + StringExtKt.maskWithHash(complianceNotification.getUserOid(), true));
                        // Non-compliance removes the account from MAM first, then signs it out and
                        // clears the stored account.
                        MAMComponents.get(MAMEnrollmentManager.class).unregisterAccountForMAM(complianceNotification.getUserIdentity(),
                                complianceNotification.getUserOid());
                        // Sign out account after unenroll
                        final AccountInfo account = PrefsStore.getMsAccount(getAppContext());
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "status=NOT_COMPLIANT. Stored account=" + account);
                        // Sign-out uses the stored account's aadId when one is saved, otherwise
                        // the notification's OID. Failures are only logged, and the stored account
                        // is cleared either way.
                        if (account != null) {
                            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "status=NOT_COMPLIANT. Sign out account by AADID="
                                    + StringExtKt.maskWithHash(account.aadId, true) + ".oid from notification="
                                    + StringExtKt.maskWithHash(complianceNotification.getUserOid(), true));
                            try {
                                BrokerClient.signOut(appContext, account.aadId);
                            } catch (final MsalException | InterruptedException e) {
                                ExceptionLogger.logException(e, new StringBuilder("status=NOT_COMPLIANT. Sign out error="), "MSAL_VALRITOR", LogCategory.Valritor);
                            }
                        } else {
                            LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "status=NOT_COMPLIANT. Sign out account by OID from notification="
                                    + StringExtKt.maskWithHash(complianceNotification.getUserOid(), true));

                            try {
                                BrokerClient.signOut(appContext, complianceNotification.getUserOid());
                            } catch (final MsalException | InterruptedException e) {
                                ExceptionLogger.logException(e, new StringBuilder("status=NOT_COMPLIANT. Sign out error="), "MSAL_VALRITOR", LogCategory.Valritor);
                            }
                        }
                        LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "status=NOT_COMPLIANT. Clear account=" + account);
                        PrefsStore.setMsAccount(appContext, null);
                    }
                }
                // Runs for every notification this receiver gets, whatever its status.
                LogHelper.debugCategorized("MSAL_VALRITOR", LogCategory.Valritor, "COMPLIANCE NOTIF RECEIVED");
                return true;
            }
        }, MAMNotificationType.COMPLIANCE_STATUS);

        SoundAlerter.getInstance(this);
        PrefsStore.isUserLoggedIn(this.getApplicationContext());

        instance = this;

        // initApp runs after instance is set; then the saved theme is applied and the startup
        // event is sent if enabled.
        initApp();
        applyThemeMode();
        sendStartupEvent();
    }

    /**
     * Initializes the databases.
     */
    public final void initLibraries() {
        // Each store is initialised from its own helper singleton, all built on the application
        // context.
        SecureLineDb.initialize(SecureLineDatabase.getInstance(getApplicationContext()));
        CoreDatabaseStore.initialize(CoreDatabaseHelper.getInstance(getApplicationContext()));
        SecureLineLogDao.init(DatabaseHelper.getInstance(getApplicationContext()));
    }

    /**
     * start needed things
     */
    public final void initApp() {
        SoundAlerter.getInstance(this);
        CytaTroHelper.requestConfig(this);
        SecureStateManager.getInstance();

        LogHelper.debugCategorized("CTAppExtension Create", null, "CTAppExtension Initialize Main App");
        AppLifecycle.initialize();
        clearPendingLaunchState();
        // Calls are enabled only for a logged-in user with push enabled. The engine start is
        // skipped when the work queue reports the engine already running.
        if (PrefsStore.isUserLoggedIn(this.getApplicationContext()) && PushTokenManager.INSTANCE.isEnabled()) {
            AppLifecycle.setCallsEnabled(true);
            if (!ComponentRegistry.getInstance().getWorkQueue().isEngineStarted()) {
                try {
                    LogHelper.debugCategorized(TAG, null,"MainApp Starting from initAppOnApplicationStart");
                    AppLifecycle.startFromActivity(null);
                } catch (Exception e) {
                    LogHelper.logErrorWithException(TAG, null, "startVoiceService:", e);
                    Toast.makeText(this, R.string.exception_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks and logs whether the device is rooted.
     */
    public static void logRootStatus() {
        try {
            // The finally block logs the status in both outcomes; after an exception it logs
            // whatever value isDeviceRooted held before.
            isDeviceRooted = RootUtil.createDefault().getDeviceIsRooted();
        } catch (final Exception e) {
            LogHelper.debugCategorized(TAG, null, "Root check was failed.");
        } finally {
            LogHelper.debugCategorized(TAG, null, "Device Root status = "
                    + isDeviceRooted);
        }
    }

    public final void clearPendingLaunchState() {
        // The badge reset runs once per request: the flag is cleared right after, so later starts
        // skip it.
        if (PrefsStore.isNeedToResetAppIconBadge(appContext)) {
            BadgeCounter.resetBadge(appContext);
            PrefsStore.setNeedToResetAppIconBadge(appContext,false);
        }
    }

    public final void sendStartupEvent() {
        // The startup task is handed to ThreadManager only when the cached runtime flag is on.
        if (!RuntimeFlags.isCachedFlagEnabled()) {
            return;
        }
        ThreadManager.getInstance().executeOn(new ValritorStartupTask(), true);
    }

    public final void applyThemeMode() {
        AppTheme appTheme = UserSettings.getAppTheme(this);
        // DARK forces night mode and LIGHT forces day mode; any other theme value leaves the
        // default night mode unchanged.
        switch (appTheme) {
            case DARK:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case LIGHT:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
    }

}
