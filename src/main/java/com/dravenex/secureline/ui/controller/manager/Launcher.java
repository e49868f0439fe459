/*
 * Routes the user once the app starts. Each resume runs initializeAndRoute on a ThreadManager
 * thread, which refreshes settings and push state and then posts routeFromStatus back to the UI
 * thread. Separately, the activity listens on the EventBus from create to destroy. The first
 * authorization event, guarded by LauncherState.active, initializes the app lifecycle and services
 * and routes through routeAfterAuthorization. Both routing paths send a logged-in user with push
 * enabled to the start screen after turning on calls and queuing the sync works, and both finish
 * this activity after starting another screen.
 */
package com.dravenex.secureline.ui.controller.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import api.PushTokenManager;

import androidx.annotation.NonNull;

import app.navigation.IntentFactory;
import navigation.LauncherState;

import app.image.UserSettings;

import app.bridge.EventListener;
import app.bridge.EventBus;

import app.security.SecurePolicyHolder;

import app.di2.AppLifecycle;

import app.build.FeatureFlags;
import app.build.PrefsStore;

import app.version.GcmPreferences;

import app.contacts.StartScreen;

import app.account.AccountInfo;

import app.background.BackgroundType;

import app.async.ThreadManager;

import base.AppInit;

/**
 * Entry screen that decides, from stored account and login state, whether to open the start
 * screen, onboarding, a login screen or Valritor initialization.
 */
public class Launcher extends AppInit implements EventListener {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.ct_launcher);
        if (FeatureFlags.canHideOverlayWindows) {
            getWindow().setHideOverlayWindows(true);
        }
        // Apply the default background unless the night mode is explicitly off
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO) {
            View rootView = findViewById(R.id.rootView);
            if (rootView != null) {
                rootView.setBackgroundResource(BackgroundType.getDefault().drawableRes);
            }
        }

        // Subscribe to application events
        EventBus.getInstance().subscribe("EVENT_APPLICATION_AUTHORIZED", this);
        // The same two event IDs are unsubscribed in onMAMDestroy, so the subscriptions last for
        // the life of this activity instance.
        EventBus.getInstance().subscribe("EVENT_APPLICATION_LOCKED", this);
    }

    @Override
    public void onEvent(String eventId, Object source, Object data) throws Exception {
        try {
            switch (eventId) {
                case "EVENT_APPLICATION_AUTHORIZED":
                    // The flag is set before the work starts and is not reset here, so while it
                    // stays true, later authorization events and other Launcher instances skip
                    // initialization.
                    if (LauncherState.active == false) {
                        LauncherState.active = true;
                        AppLifecycle.initialize();
                        AppLifecycle.initServices();
                        routeAfterAuthorization(getApplicationContext());
                    }
                    break;
                // A locked event is accepted but does nothing.
                case "EVENT_APPLICATION_LOCKED":
                    break;
            }

        } catch (Exception e) {
            // Errors while handling the event are ignored.
        }
    }

    public final void navigateStart(Context context) {
        routeFromStatus(context);
    }

    /**
     * Do all of the logic to decide what to display to the user
     */
    public final void initializeAndRoute(final Context context) {

        // Runs off the UI thread when called from onMAMResume; only the final routing is posted to
        // the UI thread, because it starts activities and finishes this one.
        PrefsStore.logAllSettings(CTAppExtension.getAppContext());
        UserSettings.initDefaults(CTAppExtension.appContext);

        // refresh the push states
        GcmPreferences.refreshState(CTAppExtension.appContext);

        PushTokenManager.INSTANCE.isEnabled();
        PushTokenManager.INSTANCE.getDeviceId();
        PushTokenManager.INSTANCE.getPushToken();

        runOnUiThread(() -> routeFromStatus(context));
    }

    /**
     * Checks in a fixed order: logged in with push enabled opens the start screen, otherwise a
     * first launch opens onboarding, otherwise the good-login screen opens. Unlike
     * routeFromStatus, it does not check for an active account.
     */
    public final void routeAfterAuthorization(Context context) {
        if (PrefsStore.isUserLoggedIn(context) && PushTokenManager.INSTANCE.isEnabled()) {
            AppLifecycle.setCallsEnabled(true);
            WorkScheduler.notifyWorksChanged();
            WorkScheduler.runSyncWorks(context, new WorkScheduler.SyncWorkType[] {
                    WorkScheduler.SyncWorkType.MESSAGING_SYNC,
                    WorkScheduler.SyncWorkType.CONFIGURATIONS_SYNC,
                    WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE
            });
            launchStartScreen(context, false);
            finish();
            return;
        }
        if (PrefsStore.isLaunchedFirst(context)) {
            context.startActivity(IntentFactory.newOnBoardingIntent(context));
            finish();
            return;
        }
        openLogin();
    }

    public static boolean isLoginInProgress() {
        // A pending request counts only when it is non-null and non-empty, so an empty request
        // means no login is in progress.
        return SecurePolicyHolder.getInstance().getLoginState().getPendingRequest() != null
                && !SecurePolicyHolder.getInstance().getLoginState().getPendingRequest().isEmpty();
    }

    /**
     * Same active-account test that routeFromStatus performs inline.
     */
    public static boolean hasActiveAccount() {
        AccountInfo msAccount = PrefsStore.getMsAccount(CTAppExtension.getAppContext());
        return msAccount != null && msAccount.isActive();
    }

    /**
     * Without an active account, Valritor initialization always comes first. Every branch finishes
     * this activity.
     */
    public final void routeFromStatus(Context context) {
        // No active account opens Valritor initialization. An active account that is logged in
        // with push enabled opens the start screen. Otherwise a first launch opens onboarding, a
        // pending login request resumes SAML login with no parameters, and anything else opens the
        // normal login screen.
        AccountInfo msAccount = PrefsStore.getMsAccount(getApplicationContext());
        if (msAccount != null && msAccount.isActive()) {
            if (PrefsStore.isUserLoggedIn(context) && PushTokenManager.INSTANCE.isEnabled()) {
                AppLifecycle.setCallsEnabled(true);
                WorkScheduler.notifyWorksChanged();

                WorkScheduler.runSyncWorks(context, new WorkScheduler.SyncWorkType[] {
                        WorkScheduler.SyncWorkType.MESSAGING_SYNC,
                        WorkScheduler.SyncWorkType.CONFIGURATIONS_SYNC,
                        WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE
                });

                // logged in, then launch home with start screen specified by user setting
                launchStartScreen(context, false);
            } else {
                if (PrefsStore.isLaunchedFirst(context)) {
                    context.startActivity(IntentFactory.newOnBoardingIntent(context));
                } else {
                    if (isLoginInProgress()) {
                        context.startActivity(IntentFactory.newSamlLoginWithParamsIntent(context, null, null, null));
                    } else {
                        context.startActivity(IntentFactory.newLoginIntent(context));
                    }
                }
            }
            // Reached after every branch for an active account, so this activity finishes once the
            // next screen has been requested.
            finish();
        } else {
            context.startActivity(IntentFactory.newValritorInitIntent(context));
            finish();
        }

    }

    public final void openLogin() {
        startActivity(IntentFactory.newGoodLoginIntent(this));
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();

        AppInit.prepareResume();

        // initialize and route the app
        Context context = getApplicationContext();
        // Every resume starts a new initialization and routing pass on a ThreadManager thread.
        ThreadManager.getInstance().execute(() -> initializeAndRoute(context));
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        // Unsubscribe from application events
        EventBus.getInstance().unsubscribe("EVENT_APPLICATION_AUTHORIZED", this);
        EventBus.getInstance().unsubscribe("EVENT_APPLICATION_LOCKED", this);
    }

    /**
     * HOME opens the dashboard, using the clearing variant when error is true. Any other start
     * screen opens the main tabs at index 1, except CALLS, which uses index 2, and error is passed
     * on. For example, a CALLS setting with error false gives a main-tab intent for tab 2.
     */
    public static void launchStartScreen(@NonNull Context context, boolean error) {
        StartScreen startScreen = UserSettings.getStartScreen(context);
        Intent i;
        if (startScreen == StartScreen.HOME) {
            i = error ? IntentFactory.newDashboardClearIntent(context) :
                    IntentFactory.newDashboardIntent(context);
        } else {
            int tabIndex = 1;
            switch (startScreen) {
                case CALLS:
                    tabIndex = 2;
                    break;
            }

            i = IntentFactory.newMainTabIntent(context, tabIndex, error);
        }
        context.startActivity(i);
    }
}
