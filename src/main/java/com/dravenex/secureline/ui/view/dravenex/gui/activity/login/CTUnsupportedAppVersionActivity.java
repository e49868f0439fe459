/*
 * Blocks use of an app version that is no longer supported, showing the current version and
 * offering an update or a problem report. Creation subscribes to the device-registration-success
 * event on the shared EventBus, starts the update flow and sets the static visible flag.
 * Destruction undoes the subscription and clears the flag, so the two must stay paired. A
 * registration event is moved to the main thread and finishes the screen once PrefsStore says this
 * version is supported. When the update flow ends without a new version, the user is sent to the
 * store listing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.conversation.delete.UiEventHandler;
import app.conversation.delete.EventBus;

import androidx.annotation.Nullable;

import login.callbacks.UnsupportedVersionSupplier;

import kotlin.Unit;

import app.notify.SyncManager;

import app.ui.binding.UnsupportedAppVersionBinding;

import app.log.LogHelper;

import app.device.DeviceUtils;

import app.build.FeatureFlags;

import app.build.PrefsStore;

import app.navigation.IntentFactory;

import app.init.AppInit;

import app.phone.ViewUtils;

import dbmigration.MigrationLogger;

public class CTUnsupportedAppVersionActivity extends BaseActivity implements UiEventHandler {
    public static final String TAG = CTUnsupportedAppVersionActivity.class.getSimpleName();

    /**
     * Returns Unit.INSTANCE so Kotlin callers that need a Unit-returning callback can pass a
     * no-op.
     */
    public static kotlin.Unit noOpCallback(){
        return Unit.INSTANCE;
    }

    /**
     * One static flag shared by all instances, true from creation until destruction and read
     * through isVisible.
     */
    public static boolean visible = false;

    //Label Widgets
    public UnsupportedAppVersionBinding binding;

//   ------------------------------------------
//                   LIFECYCLE
//   ------------------------------------------

    /* Lifecycle */

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);

        // Apply global background
        if(!isNightMode()) {
            applyRootBackground();
        }

        // Subscribe to some events
        setRegistrationListening(true);

        binding = UnsupportedAppVersionBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        if (FeatureFlags.canAdjustWindowInsets) {
            ViewUtils.applyWindowInsets(binding.rootLayout, false, true, false, true, false);
        }
        setupClickListeners();

        visible = true;
        // Fills the dashboardAppVersion format string with the version DeviceUtils reports for
        // this app.
        binding.appVersionTextView.setText(getString(R.string.dashboardAppVersion, DeviceUtils.getApplicationVersion(this)));

        // Perform Update
        initAppUpdate();
        ViewUtils.configureActivity(this, true, new UnsupportedVersionSupplier(0));
    }

    @Override
    public void onMAMDestroy() {
        // Remove internal listeners
        resumeUpdate();
        setRegistrationListening(false);

        // Call parents
        super.onMAMDestroy();

        // set visible=false
        visible = false;
    }

    /* GETTERS */

    public static boolean isVisible(){
        return visible;
    }

    private void setupClickListeners(){
        // The report-problem button is routed to onContinueClicked, which clears the current
        // user's app state before opening a report screen.
        binding.reportProblemButton.setOnClickListener(this::onContinueClicked);
        binding.updateButton.setOnClickListener(this::onUpdateClicked);
    }

//   ------------------------------------------
//                    Events
//   ------------------------------------------

    /* Events */

    public final void onRegistrationSuccess(@Nullable Object dataPipe){
        // Kill Activity on reg success
        if (PrefsStore.isCurrentAppVersionSupported(this)){
            this.finish();
        }
    }

    /**
     * Logged-in users get the feedback screen; otherwise the problem-report screen opens with two
     * empty strings. The clearing call runs first in both cases.
     */
    public final void onContinueClicked(View v) {
        // Report, and/or launch login
        AppInit.recycleAndClearAppWithCurrentUser();

        // Start appropriate activity
        if (PrefsStore.isUserLoggedIn(this)){
            Intent intent = IntentFactory.newReportFeedbackIntent(this);
            startActivity(intent);
        } else {
            Intent intent = IntentFactory.newReportProblemIntent(this, "", "");
            startActivity(intent);
        }
    }

    public final void onUpdateClicked(View v) {
        LogHelper.debugCategorized(TAG, null, "User requested for Update.");
        // Do update if possible
        requestUpgrade(true);
    }

//   ------------------------------------------
//             HELPERS | INTERNAL
//   ------------------------------------------

    /* HELPERS */

    public final void setRegistrationListening(boolean subscribe){
        // The same single-key array is used for add and remove, so subscribing and unsubscribing
        // target the same event.
        final String[] events = {"EVENT_DEVICE_REGISTRATION_SUCCESS"};
        if (subscribe){
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    @Override
    public void onUiEvent(String eventKey, Object dataPipe) {
        switch (eventKey){
            case "EVENT_DEVICE_REGISTRATION_SUCCESS":
                // Only this key is handled and any other event is ignored. The payload goes to
                // onRegistrationSuccess on the main thread because that method may finish the
                // activity.
                runOnMainThreadWith(this::onRegistrationSuccess, dataPipe);
                break;
        }
    }

    @Override
    public void onUpdateFlowDone(boolean hasNewVersion) {
        MigrationLogger.logMigration("New version available=", hasNewVersion, TAG, null);

        // A new version ends the method here; only when none is reported does it force a version
        // sync and open the store.
        if (hasNewVersion){
            return;
        }

        // else start market app or App page in browser via intent
        SyncManager.getInstance().forceAppVersionSync();

        LogHelper.debugCategorized(TAG, null, "Redirecting user to Market/Borwser on SL2 app page");
        String packageName = CTAppExtension.getAppContext().getPackageName();
        // The market intent is tried first; if no installed app can handle it,
        // ActivityNotFoundException triggers the Play Store web-page intent instead. Both are
        // started from the application instance rather than from this activity.
        try {
            // market app intent
            CTAppExtension.instance.startActivity(IntentFactory.newMarketIntent(packageName));
        } catch (ActivityNotFoundException e) {
            // browser intent
            CTAppExtension.instance.startActivity(IntentFactory.newPlayStoreIntent(packageName));
        }
    }

}
