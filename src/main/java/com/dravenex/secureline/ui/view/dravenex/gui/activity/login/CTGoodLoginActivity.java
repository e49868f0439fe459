/*
 * Startup screen that runs login. It shows a spinner while LoginServiceGood runs and listens on
 * EventBus for the login result and for logout requests. On success it opens the start screen,
 * schedules sync work, requests ids and finishes. A blocked account, unready storage or a failed
 * login shows a message with report-problem and retry buttons instead. Retry first asks for
 * missing call permissions; login starts either at once or from onRequestPermissionsResult.
 * isInitializing records whether an attempt is running and is read by the insets callback, which
 * finishes the activity if none started.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.client.DebugLog;
import app.client.PermissionsManager;
import app.client.StorageGateway;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.SecureDataStore;
import app.errors.ServerErrorCode;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model.ApiResult;
import app.navigation.FeatureFlags;
import app.navigation.IntentFactory;
import app.navigation.ShortcutHelper;
import app.audio.MessageLogger;
import app.build.NetworkUtils;
import app.server.ConcatWarningLogger;

import com.dravenex.secureline.executive.service.LoginResult;
import com.dravenex.secureline.executive.service.LoginServiceGood;
import com.dravenex.secureline.executive.service.LogoutService;
import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import dialogs.WarningDialog2;

import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import login.callbacks.GoodLoginConsumer;

import app.phone.ViewUtils;

import kotlin.Unit;

import java.util.List;

public class CTGoodLoginActivity extends BaseActivity implements UiEventHandler, View.OnClickListener {

    public static final String TAG6 = CTGoodLoginActivity.class.getSimpleName();

    /**
     * Matched in onRequestPermissionsResult; results with any other code go to the superclass.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 9000;

    /**
     * Set just before a retry asks for permissions, and cleared when none were missing or when the
     * permission result arrives.
     */
    public boolean retryRequested;

    public View rootView;
    public SecureTextView loadingText;
    public AppCompatButton reportProblemButton, retryButton;
    public ProgressBar loadingSpinner;
    public boolean isInitializing;

    /**
     * Uses the application context, so it needs no activity instance; the list is passed through
     * unchanged with the flag true.
     */
    public static void updateAppShortcuts(List list) {
        ShortcutHelper.updatePinnedShortcuts(CTAppExtension.getAppContext(), true, list);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_app_startup);
        if (!isNightMode()) {
            applyRootBackground();
        }

        retryRequested = false;
        rootView = findViewById(R.id.rootContainer);
        loadingText = findViewById(R.id.loading_text);
        loadingSpinner = findViewById(R.id.loading_spinner);
        reportProblemButton = findViewById(R.id.reportProblemButton);
        retryButton = findViewById(R.id.retryButton);

        reportProblemButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Registered before startLogin can run, so the result from a service started here has a
        // listener.
        registerEventListener(true);

        if (app.build.FeatureFlags.insetsEnabled) {
            ViewUtils.applyInsets(rootView, false, true, false, true, false);
        }

        // At most one branch runs. A blocked account shows its message and clears the blocked flag
        // so it appears once. Granted call permissions start login. In any other case nothing
        // starts and isInitializing stays false.
        isInitializing = false;
        if (UiHelper.isAccountBlocked()) {
            showAccountBlocked();
            UiHelper.clearAccountBlocked();
        } else if (PermissionsManager.hasCallPermissions(this)) {
            startLogin();
        }

        // finishIfNotInitializing closes the activity unless a login attempt has set
        // isInitializing. For example, the blocked-account branch never sets it.
        ViewUtils.runWhenInsetsReady(this, true, this::finishIfNotInitializing);
    }

    private kotlin.Unit finishIfNotInitializing() {
        if (!isInitializing) {
            finish();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onMAMDestroy() {
        registerEventListener(false);
        super.onMAMDestroy();
    }

    /**
     * Ignored while finishing or offline. A non-null param is cast to ApiResult, and its error
     * code, or null when there is no param, is passed to LogoutService.
     */
    @UiThread
    private void onLogoutEvent(@Nullable Object param) {
        if (isFinishing()) {
            return;
        }
        if (NetworkUtils.INSTANCE.isConnected(this)) {
            String serverErrorCode = null;
            if (param != null) {
                ApiResult apiResult = (ApiResult) param;
                serverErrorCode = apiResult.getErrorCode();
            }
            LogoutService.startLogout(CTAppExtension.getAppContext(), serverErrorCode);
        }
    }

    /**
     * Puts the UI in the loading state before anything else. If storage is not ready it shows the
     * failure screen and stops. Otherwise it starts the login service only when it is not already
     * running, so repeated retries do not start a second one.
     */
    private void startLogin() {
        setInitializing(true);

        if (!StorageGateway.getInstance().isReady()) {
            showInitFailure();
            return;
        }

        if (!LoginServiceGood.isLoginServiceRunning(this)) {
            LoginServiceGood.startLoginService(getApplicationContext());
        }
    }

    /**
     * True disables both buttons and shows the spinner and loading text. False enables the buttons
     * and hides both views with INVISIBLE, which keeps their layout space.
     */
    public final void setInitializing(boolean isInitializing) {
        this.isInitializing = isInitializing;
        if (isInitializing) {
            reportProblemButton.setEnabled(false);
            retryButton.setEnabled(false);
            if (!loadingSpinner.isShown()) {
                loadingSpinner.setVisibility(View.VISIBLE);
            }
            loadingText.setText(R.string.sl2IsInitializing);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            reportProblemButton.setEnabled(true);
            retryButton.setEnabled(true);
            loadingText.setVisibility(View.INVISIBLE);
            loadingSpinner.setVisibility(View.INVISIBLE);
        }
    }

    public final void showInitFailure() {
        if (loadingSpinner.isShown()) {
            loadingSpinner.setVisibility(View.INVISIBLE);
        }
        // setInitializing(false) hides loadingText, so the failure text is set and shown again
        // after it.
        setInitializing(false);

        loadingText.setText(R.string.failedDbInitialization);
        loadingText.setVisibility(View.VISIBLE);

        reportProblemButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

    }

    /**
     * Non-LoginResult params are only logged. On failure it leaves the loading state, logs a
     * warning for each listed error kind, then shows the result's message with both buttons. Error
     * values not listed get no log but still show the message.
     */
    @UiThread
    public final void onLoginResult(@Nullable Object param) {
        if (isFinishing()) {
            return;
        }
        if (!(param instanceof LoginResult)) {
            LogHelper.debugCategorized(TAG6, null, "Login Result is not LoginServiceResult");
            return;
        }

        LoginResult results = (LoginResult) param;

        if (results.success) {
            onLoginSuccess();
        } else {
            setInitializing(false);
            switch (results.error) {
                case LOGIN_API_FAILED: {
                    LogHelper.warnCategorized(TAG6, null, "Login Failed");
                    break;
                }

                case REGISTER_DEVICE_FAILED: {
                    LogHelper.warnCategorized(TAG6, null, "Device Registration Failed");
                    break;
                }

                case GETTING_BB_TOKEN_FAILED: {
                    LogHelper.warnCategorized(TAG6, null, "Getting BB Token from Container is failed");
                    break;
                }

                case FCM_TOKEN_NOT_EXISTS: {
                    LogHelper.warnCategorized(TAG6, null, "Failed to get push token for FCM");
                    break;
                }

                case UPDATE_FCM_TOKEN_FAILED: {
                    LogHelper.warnCategorized(TAG6, null, "Failed to update push token on BO");
                    break;
                }
            }
            loadingText.setText(results.message);

            loadingText.setVisibility(View.VISIBLE);
            reportProblemButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The start screen is launched first. The three sync works are then scheduled with the
     * application context, which outlives this activity, and the ids are requested before the
     * activity finishes.
     */
    public final void onLoginSuccess() {
        LogHelper.debugCategorized(TAG6, null, "Login Completed");

        if (loadingSpinner.isShown()) {
            loadingSpinner.setVisibility(View.INVISIBLE);
        }

        Launcher.launchStartScreen(this, false);

        WorkScheduler.SyncWorkType[] workTypes = {WorkScheduler.SyncWorkType.MESSAGING_SYNC, WorkScheduler.SyncWorkType.CONFIGURATIONS_SYNC, WorkScheduler.SyncWorkType.APP_SHORTCUTS_UPDATE};
        WorkScheduler.runSyncWorks(getApplicationContext(), workTypes);

        SecureDataStore.getInstance().requestIdsAsync(new GoodLoginConsumer(0));

        finish();
    }

    /**
     * Shows a WarningDialog2 with the given message, tagged with WarningDialog2.TAG.
     */
    public final void showErrorMessage2(@StringRes int msgResId) {
        WarningDialog2 dialog = WarningDialog2.newInstance(this, msgResId);
        UiHelper.showDialog(this, WarningDialog2.TAG, dialog);
    }

    /**
     * These names must match the cases in onUiEvent, and the same array serves adding and
     * removing.
     */
    public final void registerEventListener(boolean register) {
        final String[] events = {
                "EVENT_LOGIN_SERVICE_RESULT",
                "EVENT_INITIATE_LOGOUT"

        };

        if (register) {
            EventBus.getInstance().addListeners(events, this);
        } else {
            EventBus.getInstance().removeListenersFor(events, this);
        }
    }

    /**
     * Uses the stored server error's message when it has one, and the generic account-blocked text
     * otherwise; both buttons are shown so the user can report or retry.
     */
    public final void showAccountBlocked() {
        loadingSpinner.setVisibility(View.INVISIBLE);

        ServerErrorCode serverErrorCode = UiHelper.getListener();
        if (serverErrorCode != null && serverErrorCode.hasMessageResId) {
            loadingText.setText(serverErrorCode.messageResId);
        } else {
            loadingText.setText(R.string.accountBlocked);
        }

        reportProblemButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on a worker thread, so each handler is posted to the main thread with the event's
     * param. Other actions are ignored.
     */
    @WorkerThread
    @Override
    public void onUiEvent(String action, Object param) {
        switch (action) {
            case "EVENT_LOGIN_SERVICE_RESULT":
                runOnMainThreadWith(this::onLoginResult, param);
                break;
            case "EVENT_INITIATE_LOGOUT":
                runOnMainThreadWith(this::onLogoutEvent, param);
                break;
        }
    }

    /**
     * Report problem opens a report intent built from FeatureFlags.lastQuery and lastKey. For
     * retry, a true result from requestMissingCallPermissions starts login at once; otherwise
     * login waits for onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reportProblemButton) {
            startActivity(IntentFactory.newReportProblemIntent(this, FeatureFlags.lastQuery, FeatureFlags.lastKey));
        } else if (id == R.id.retryButton) {
            retryRequested = true;
            if (PermissionsManager.requestMissingCallPermissions(this, PERMISSIONS_REQUEST_CODE)) {
                retryRequested = false;
                startLogin();
            }
        }
    }

    /**
     * An empty permissions array is only logged. Any DENIED entry fails the whole request, while
     * results that are neither granted nor denied change nothing. For example, with two
     * permissions where the second is denied, login does not start, the warning dialog shows and
     * the buttons are enabled again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG6, null);
            return;
        }

        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        retryRequested = false;
        boolean success = true;
        for (int i = 0; i < permissions.length; i++) {
            int res = grantResults[i];
            if (res == PackageManager.PERMISSION_GRANTED) {
                MessageLogger.log(new StringBuilder("Permission Granted: "), permissions[i], "CTGoodLoginActivity", null);
            } else if (res == PackageManager.PERMISSION_DENIED) {
                ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], "CTGoodLoginActivity", null);
                success = false;
            }
        }

        if (success) {
            startLogin();
        } else {
            showErrorMessage2(R.string.voiceLibraryPermissionsDeniedOnLoginToast);
            setInitializing(false);
            if (!retryRequested) {
                Toast.makeText(this, R.string.phonePermissionsDeniedToast, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
