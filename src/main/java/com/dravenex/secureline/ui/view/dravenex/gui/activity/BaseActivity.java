/*
 * Abstract base for the app's activities, sharing window and background handling, a
 * proximity-sensor wake lock, in-app update prompts, warning dialogs and push-token refresh.
 * onMAMCreate classifies the window size into windowSizeInfo, which applyBackground passes to
 * BackgroundManager, and starts the proximity sensor only if proximityWakeEnabled was already set.
 * Each setContentView call and reapplyBackground re-run applyBackground once a root view exists.
 * The update helpers do nothing until initAppUpdate has created appUpdateManager, whose listeners
 * route back through the static forwarders to snackbars. onMAMResume either sends the user to
 * Launcher when app state is not initialized or refreshes the push token.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.component.AbstractSensorListener;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default.LoginActivity;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.AppActivity;
import app.async.ThreadManager;
import app.background.BackgroundManager;
import app.background.BackgroundType;
import app.base.BaseController;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.client.PermissionLog;
import app.client.PermissionsManager;
import app.client.DebugLog;
import app.di2.AppLifecycle;
import app.image.DeviceInfo;
import app.image.NetComMigration;
import app.image.StringUtils;
import app.image.UiHelper;
import app.log.LogHelper;
import app.notification2.NotificationAlert;
import app.notify.SyncResult;
import app.request.UpdatePushTokenRequest;
import app.service.DeviceTaskService;
import app.init.AppInit;
import app.update.AppUpdateListener;
import app.update.AppUpdateManager;
import app.update.InstallProgressListener;
import app.version.GcmPreferences;
import api.PushTokenManager;
import dialogs.WarningDialog;
import dialogs.WarningDialog2;
import dialogs.WarningDialogFragment;
import app.phone.ViewUtils;

import java.lang.reflect.Field;
import java.util.Objects;

public abstract class BaseActivity extends AppActivity {

    public static final String TAG = "a";
    /**
     * Both flags gate applyBackground: backgroundEnabled is required in every case, and
     * backgroundRequested is also required in light mode.
     */
    public boolean backgroundEnabled = true;
    public boolean backgroundRequested = false;

    @Nullable
    public AppUpdateManager appUpdateManager;

    @Nullable
    public Snackbar activeSnackbar;

    /**
     * Set true in onMAMResume and false in onMAMPause.
     */
    public boolean resumed;

    @Nullable
    public WindowSizeInfo windowSizeInfo;

    public int layoutFlags;

    @Nullable
    public AbstractSensorListener proximityListener = null;

    @Nullable
    public Sensor proximitySensor;

    @Nullable
    public SensorManager sensorManager;

    @Nullable
    public PowerManager.WakeLock proximityWakeLock;

    @Nullable
    public PowerManager powerManager;

    /**
     * Read only in onMAMCreate, so a subclass must set it before calling super.onMAMCreate for the
     * sensor to start.
     */
    public boolean proximityWakeEnabled = false;

    /**
     * Immutable result of computeWindowSizeClass: width and height classes plus the raw screen
     * size as returned by DeviceInfo.getScreenSize, not the dp size used for classing.
     */
    public static class WindowSizeInfo {
        @NonNull public final WindowSizeClass widthClass;
        @NonNull public final WindowSizeClass heightClass;
        @NonNull public final Size size;

        public WindowSizeInfo(@NonNull WindowSizeClass widthClass,
                              @NonNull WindowSizeClass heightClass,
                              @NonNull Size size) {
            this.widthClass = widthClass;
            this.heightClass = heightClass;
            this.size = size;
        }

        public static Size sizeOf(WindowSizeInfo info) {
            return info.size;
        }

        @NonNull
        public WindowSizeClass getHeightClass() {
            return heightClass;
        }

        // Width and height classes packed as their ordinals.
        @NonNull
        public Size getSizeClassOrdinals() {
            // For example, a COMPACT width and EXPANDED height give Size(1, 3), following the
            // enum's declaration order.
            return new Size(widthClass.ordinal(), heightClass.ordinal());
        }

        @NonNull
        public Size getSize() {
            return size;
        }

        @NonNull
        public WindowSizeClass getWidthClass() {
            return widthClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WindowSizeInfo that = (WindowSizeInfo) o;
            // Enum classes compare by identity; the size compares by value.
            return widthClass == that.widthClass &&
                    heightClass == that.heightClass &&
                    size.equals(that.size);
        }

        @Override
        public int hashCode() {
            return Objects.hash(widthClass, heightClass, size);
        }
    }

    /**
     * Buckets ordered smallest to largest; computeWindowSizeClass uses EXTRA_COMPACT only for
     * width.
     */
    public enum WindowSizeClass {
        EXTRA_COMPACT,
        COMPACT,
        MEDIUM,
        EXPANDED
    }

    public boolean checkConnectionResult(SyncResult result) {
        return handleConnectionResult(this, result);
    }

    /**
     * Returns true only for SUCCESS; NO_INTERNET_CONNECTION shows a short toast and returns false,
     * and every other result returns false silently.
     */
    public static boolean handleConnectionResult(Context ctx, SyncResult result) {
        switch (result) {
            case NO_INTERNET_CONNECTION:
                Toast.makeText(ctx, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                return true;
            default:
                break;
        }
        return false;
    }

    public static void showDelayedToast(String message, Context context) {
        // Posting to the main looper lets any thread call this; the toast appears about one second
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> Toast.makeText(context, message, Toast.LENGTH_LONG).show(),
                1000L);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first so getContentView can find the new root before the background is
        // applied.
        super.setContentView(layoutResID);
        AppInit.ensureInitialized();
        applyBackground(PrefsStore.getSyncStateTime(this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        AppInit.ensureInitialized();
        applyBackground(PrefsStore.getSyncStateTime(this));
    }

    @Nullable
    public String formatText(@Nullable String input) {
        return StringUtils.normalizeWithDefaults(input);
    }

    public void setBackgroundEnabled(boolean enabled) {
        backgroundEnabled = enabled;
    }

    public void setBackgroundRequested(boolean requested) {
        backgroundRequested = requested;
    }

    public final void applyEdgeToEdge(@NonNull View root) {
        applyEdgeToEdgeTo(root, false);
    }

    public final void applyEdgeToEdgeTo(@NonNull View root, boolean includeRight) {
        // Only the bottom edge and, when requested, the right edge receive insets, and only when
        // the feature flag is on.
        if (FeatureFlags.applyEdgeToEdgeInsets) {
            ViewUtils.applyWindowInsets(root, false, false, false, true, includeRight);
        }
    }

    public void applyRootBackground() {
        final View rootView = getContentView();
        if (rootView != null) {
            rootView.setBackgroundResource(BackgroundType.getDefault().drawableRes);
        }
    }

    public void setProximityWakeEnabled(boolean enabled) {
        proximityWakeEnabled = enabled;
    }

    public final boolean isLightMode() {
        // Masks out the night bits of uiMode; only an explicit NIGHT_NO counts as light, so an
        // undefined night mode is treated as night.
        int currentSetting = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        return currentSetting == Configuration.UI_MODE_NIGHT_NO;
    }

    public final boolean isNightMode() {
        return !isLightMode();
    }

    public void applyBackground(long id) {
        // For example, with backgroundEnabled true, light mode and backgroundRequested false,
        // neither flag holds and nothing is applied; in night mode the same settings apply the
        // background.
        boolean shouldApplyRegular =
                backgroundEnabled && !isLightMode();

        boolean shouldApplyLightModeFallback =
                backgroundEnabled && isLightMode() && backgroundRequested;

        if (shouldApplyRegular || shouldApplyLightModeFallback) {
            View rootView = getContentView();
            if (rootView != null) {
                BackgroundManager.getInstance().setBackgroundForActivity(this, rootView, id, windowSizeInfo);
            }
        }
    }

    public void applyBackgroundTo(long id, @NonNull ImageView img) {
        BackgroundManager.getInstance().setImageForActivity(this, img, id, windowSizeInfo);
    }

    @Nullable
    public final View getContentView() {
        // Takes the first child of the content frame, which is the view passed to setContentView,
        // falling back to a lookup through the decor view.
        ViewGroup contentParent = findViewById(android.R.id.content);
        if (contentParent != null && contentParent.getChildCount() > 0) {
            return contentParent.getChildAt(0);
        }
        contentParent = getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentParent != null && contentParent.getChildCount() > 0) {
            return contentParent.getChildAt(0);
        }
        return null;
    }

    public final void showDownloadingProgressSnackbar(int progress) {
        View rootLayout = getRootLayout();
        if (rootLayout == null) {
            LogHelper.debugCategorized(TAG, null, "showOrUpdateDownloadingProgressSnackbar: rootView is null. Can't show snackbar.");
            return;
        }
        // The snackbar is created only while the field is null; after that the same instance is
        // reused and its text updated while it is shown.
        if (activeSnackbar == null) {
            activeSnackbar = Snackbar
                    .make(rootLayout,
                            getString(R.string.appUpdateDownloadingProgress,
                                    progress),
                            Snackbar.LENGTH_INDEFINITE);
            activeSnackbar.show();
        }
        if (activeSnackbar.isShown()) {
            activeSnackbar.setText(getString(R.string.appUpdateDownloadingProgress, progress));
        }
    }

    public final void hideSnackbar() {
        if (activeSnackbar != null && activeSnackbar.isShown()) {
            activeSnackbar.dismiss();
        }
    }

    @Nullable
    public final View getRootLayout() {
        // Tries the main activity's root id first, then the generic root id; null means no
        // snackbar can be anchored.
        View view = findViewById(R.id.mainActivityRootLayout);
        if (view == null) {
            view = findViewById(R.id.rootLayout);
        }
        return view;
    }

    /**
     * Static forwarders that the anonymous sensor and update listeners use to reach the enclosing
     * activity.
     */
    public static void acquireWakeLockOf(BaseActivity activity) {
        activity.acquireWakeLock();
    }

    public static void releaseWakeLockOf(BaseActivity activity) {
        activity.releaseWakeLock();
    }

    public static void showDownloadProgressOf(BaseActivity activity, int progress) {
        activity.showDownloadingProgressSnackbar(progress);
    }

    public static void popupUpdateAvailableOf(BaseActivity activity, AppUpdateInfo info) {
        activity.popupSnackbarForUpdateAvailable(info);
    }

    public static void popupCompleteUpdateOf(BaseActivity activity) {
        activity.popupSnackbarForCompleteUpdate();
    }

    public static void hideSnackbarOf(BaseActivity activity) {
        activity.hideSnackbar();
    }

    @SuppressLint("WakelockTimeout")
    public final void acquireWakeLock() {
        // The isHeld check keeps at most one acquire outstanding, so the single release in
        // releaseWakeLock frees a reference-counted lock.
        if (proximityWakeLock != null && !proximityWakeLock.isHeld()) {
            proximityWakeLock.acquire();
        }
    }

    public final void releaseWakeLock() {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
    }

    public final void tearDownProximitySensor() {
        if (sensorManager != null) {
            // The listener is unregistered before it is deactivated and dropped, and the lock is
            // released before the field is cleared, so a held lock is not left without a
            // reference.
            sensorManager.unregisterListener(proximityListener);
        }
        if (proximityListener != null) {
            proximityListener.setActive(false);
            proximityListener = null;
        }

        releaseWakeLock();
        proximityWakeLock = null;
    }

    public void setRootBackgroundRes(@DrawableRes int drawableRes) {
        View rootView = getContentView();
        if (rootView != null) {
            rootView.setBackgroundResource(drawableRes);
        }
    }

    public void setRootBackground(@Nullable BitmapDrawable bitmap) {
        View rootView = getContentView();
        if (rootView != null) {
            rootView.setBackground(bitmap);
        }
    }

    public final void applySystemBarColors() {

        // Bars are set to black, and the light-appearance bits are cleared below so bar icons draw
        // light on the dark background.
        getWindow().setStatusBarColor(getColor(R.color.black));
        getWindow().setNavigationBarColor(getColor(R.color.black));

        if (FeatureFlags.hasInsetsController) {

            // Passing 0 as the appearance with a bit as the mask clears that bit.
            getWindow().getInsetsController().setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );

            getWindow().getInsetsController().setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            );

        } else {

            // Older path: ANDs out both light flags while keeping every other visibility flag.
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() &
                            ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            );
        }
    }

    public final void setupImmersiveWindow() {
        com.microsoft.intune.mam.client.view.MAMWindowManagement.clearFlags(getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces the visibility flags wholesale rather than OR-ing them, so any flags set
        // earlier are dropped.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Expects a resolved color value, as the annotation marks, not a resource id.
     */
    public final void setStatusBarColorRes(@ColorInt int clr) {
        getWindow().setStatusBarColor(clr);
    }

    public final void setNavigationBarColorRes(@ColorInt int clr) {
        getWindow().setNavigationBarColor(clr);
    }

    public final void maximizeScreenBrightness() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The default brightness is the platform's negative no-override value, so it is raised
            // here; attributes are written back only when the value changes.
            if (attributes != null && attributes.screenBrightness < 0.99F) {
                attributes.screenBrightness = 0.99F;
                window.setAttributes(attributes);
            }
        }
    }

    public final boolean checkPlayServicesAvailable() {
        // Each of these check methods shows a WarningDialog for the alert UiHelper returns and
        // reports false, returning true only when there is no pending alert.
        NotificationAlert alert = UiHelper.getFirstPendingRequest(this);
        if (alert != null) {
            WarningDialog dialog = WarningDialog.newInstance(this, alert);
            UiHelper.showDialog(this, WarningDialog.TAG, dialog);
            return false;
        }
        return true;
    }

    public final void updatePushToken(Context context) {
        // Runs only for a logged-in user; the log records hash codes of the display name and token
        // rather than their values.
        if (PrefsStore.isUserLoggedIn(context)) {
            UpdatePushTokenRequest request = new UpdatePushTokenRequest();
            request.pushToken = GcmPreferences.getPushToken(context);
            String userDisplayName = NetComMigration.getDisplayName();
            String pushToken = GcmPreferences.getPushToken(getApplicationContext());
            LogHelper.storeLog("PUSH TOKEN UPDATE",
                    "User='...'[" + (userDisplayName != null ? userDisplayName.hashCode() : "NULL") + "]."
                            + "Push Token='...'[" + (pushToken != null ? pushToken.hashCode() : "NULL") + "]");
            // The request is queued on DeviceTaskService rather than sent from the UI thread.
            DeviceTaskService.getInstance().queuePushToken(request);
        }
    }

    public final void ensureRegistered() {
        // Shows the warning fragment only when UiHelper reports the background restriction.
        if (UiHelper.isBackgroundRestricted2(this)) {
            WarningDialogFragment dialog = WarningDialogFragment.newInstance(this);
            UiHelper.showDialog(this, WarningDialogFragment.TAG, dialog);
        }
    }

    public final void requestUpgrade(boolean runFromService) {
        if (appUpdateManager == null) {
            return;
        }
        // A new check is skipped while an install or download is running; the runFromService flag
        // is logged with the skip.
        if (appUpdateManager.isInstalling() || appUpdateManager.isDownloading()) {
            dbmigration.MigrationLogger.logMigration("Upgrade is requested but install/downloading is already in progress.Force=", runFromService, TAG, null);
            return;
        }
        appUpdateManager.checkForUpdate(this, runFromService);
    }

    public final boolean checkServiceAvailable() {
        NotificationAlert alert = UiHelper.getSecondPendingRequest(this);
        if (alert != null) {
            WarningDialog dialog = WarningDialog.newInstance(this, alert);
            UiHelper.showDialog(this, WarningDialog.TAG, dialog);
            return false;
        }
        return true;
    }

    public final void startUpdateFlow() {
        if (appUpdateManager == null) {
            return;
        }
        appUpdateManager.checkForInProgressUpdate(this);
    }

    public final boolean checkNotificationAccess() {
        NotificationAlert alert = UiHelper.getThirdPendingRequest(this);
        if (alert != null) {
            WarningDialog dialog = WarningDialog.newInstance(this, alert);
            UiHelper.showDialog(this, WarningDialog.TAG, dialog);
            return false;
        }
        return true;
    }

    public final boolean checkLocationAccess() {
        NotificationAlert alert = UiHelper.getFourthPendingRequest(this);
        if (alert != null) {
            WarningDialog dialog = WarningDialog.newInstance(this, alert);
            UiHelper.showDialog(this, WarningDialog.TAG, dialog);
            return false;
        }
        return true;
    }

    public final boolean checkContactsAccess() {
        NotificationAlert alert = UiHelper.getFifthPendingRequest(this);
        if (alert != null) {
            WarningDialog dialog = WarningDialog.newInstance(this, alert);
            UiHelper.showDialog(this, WarningDialog.TAG, dialog);
            return false;
        }
        return true;
    }

    /**
     * For example, a 412 by 915 dp screen gives a COMPACT width, since 412 is in 300 to 599, and
     * an EXPANDED height, since 915 is at least 900.
     */
    public final void computeWindowSizeClass() {
        int widthDp;
        int heightDp;
        Size screenSize = DeviceInfo.getScreenSize(BaseActivity.this);
        Size dpSize = DeviceInfo.toDpSize(BaseActivity.this, screenSize);
        widthDp = dpSize.getWidth();
        heightDp = dpSize.getHeight();

        WindowSizeClass widthClass;
        WindowSizeClass heightClass;

        if (widthDp < 300) widthClass = WindowSizeClass.EXTRA_COMPACT;
        else if (widthDp < 600) widthClass = WindowSizeClass.COMPACT;
        else if (widthDp < 840) widthClass = WindowSizeClass.MEDIUM;
        else widthClass = WindowSizeClass.EXPANDED;

        // Height thresholds differ from width and start at COMPACT, so EXTRA_COMPACT never appears
        // as a height class.
        if (heightDp < 480) heightClass = WindowSizeClass.COMPACT;
        else if (heightDp < 900) heightClass = WindowSizeClass.MEDIUM;
        else heightClass = WindowSizeClass.EXPANDED;

        windowSizeInfo = new WindowSizeInfo(widthClass, heightClass, screenSize);
    }

    public final void onWindowSizeChanged() {
        // Compares widths of the stored screen size, so a height-only change does not reapply the
        // background; -1 stands for no previous info.
        int curWidth = windowSizeInfo != null ? windowSizeInfo.size.getWidth() : -1;
        computeWindowSizeClass();
        int newWidth = windowSizeInfo != null ? windowSizeInfo.size.getWidth() : -1;
        if (curWidth != newWidth) {
            reapplyBackground();
        }
    }

    public final void startProximitySensor() {
        if (proximityListener == null) {
            // The listener is built once and reused if this is called again.
            proximityListener = new AbstractSensorListener(0) {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                        // The static active flag is cleared by tearDownProximitySensor, so events
                        // arriving after teardown change nothing.
                        if (AbstractSensorListener.active) {
                            // Something is close to the sensor: hold the wake lock, otherwise let it go.
                            if (event.values[0] >= -0.1 && event.values[0] <= 4.1) {
                                acquireWakeLockOf(BaseActivity.this);
                            } else {
                                releaseWakeLockOf(BaseActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Fallback wake-lock level, used only if the reflective lookup of the PowerManager
        // constant below throws.
        int field = 0x00000020;

        try {
            Field fieldObj = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            field = fieldObj.getInt(null);
        } catch (Throwable ignored) {
        }

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The activity's class name serves as the wake-lock tag.
        proximityWakeLock = powerManager.newWakeLock(field, getLocalClassName());

        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Registration happens before activation; events delivered in between are ignored by the
        // active check.
        proximityListener.setActive(true);

    }

    public final void initAppUpdate() {
        appUpdateManager = new AppUpdateManager();
        // Routes update events back into the activity: available shows the install snackbar,
        // downloaded swaps the progress snackbar for the restart one, and error or cancel shows
        // toasts.
        appUpdateManager.listener =
                new AppUpdateListener() {
                    @Override
                    public void onUpdateAvailable(@NonNull AppUpdateInfo info) {
                        popupUpdateAvailableOf(BaseActivity.this, info);
                        // onUpdateFlowDone receives true for an available or ready update and
                        // false only on failure.
                        onUpdateFlowDone(true);
                    }

                    @Override
                    public void onNoUpdate() {
                    }

                    @Override
                    public void onUpdateReady() {
                        onUpdateFlowDone(true);
                    }

                    @Override
                    public void onUpdateError() {
                        Toast.makeText(BaseActivity.this, R.string.updateError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUpdateCancelled() {
                        Toast.makeText(BaseActivity.this, R.string.updateCancelled, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUpdateFailed() {
                        onUpdateFlowDone(false);
                    }

                    @Override
                    public void onUpdateDownloaded() {
                        hideSnackbarOf(BaseActivity.this);
                        popupCompleteUpdateOf(BaseActivity.this);
                    }

                    @Override
                    public void onInstallCancelled() {

                    }
                };
        appUpdateManager.setProgressListener(new InstallProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                // Negative byte counts are ignored outright.
                if (bytesDownloaded < 0 || totalBytes < 0) {
                    return;
                }
                // For example, 512 of 2048 bytes gives 25; with zero total bytes, 0/0 is NaN and
                // casts to 0, while a positive count over zero is infinity, which casts to
                // Integer.MAX_VALUE and is clamped to 100 below.
                int currentProgress = (int) ((double) bytesDownloaded / totalBytes * 100);
                if (currentProgress > 100) {
                    currentProgress = 100;
                }
                showDownloadProgressOf(BaseActivity.this, currentProgress);
            }

            @Override
            public void onDownloadComplete() {
                hideSnackbarOf(BaseActivity.this);
            }
        });
    }

    public final void restartForUpdate(View view) {
        if (appUpdateManager == null) {
            return;
        }
        appUpdateManager.completeUpdate();
    }

    public final void popupSnackbarForUpdateAvailable(@NonNull AppUpdateInfo info) {
        View rootLayout = getRootLayout();
        if (rootLayout == null) {
            LogHelper.debugCategorized(TAG, null, "popupSnackbarForUpdateAvailable: rootView is null. Can't show snackbar.");
            return;
        }
        Snackbar snackbar =
                Snackbar.make(
                        rootLayout,
                        R.string.appUpdateAvailable,
                        Snackbar.LENGTH_INDEFINITE);
        // Tapping the action starts the flexible update with the same info that raised the
        // snackbar.
        snackbar.setAction(R.string.update, v -> installUpdate(info, v));
        snackbar.show();
    }

    public final void onUpdateActivityResult(int requestCode, int resultCode, Intent data) {
        if (appUpdateManager == null) {
            return;
        }
        appUpdateManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void resumeUpdate() {
        if (appUpdateManager == null) {
            return;
        }
        // Detaches both listeners set by initAppUpdate; the manager instance itself is kept.
        appUpdateManager.clearListener();
        appUpdateManager.clearProgressListener();
    }

    public final void installUpdate(AppUpdateInfo info, View view) {
        // No flow is started for an activity that is finishing.
        if (appUpdateManager == null || isFinishing()) {
            return;
        }
        appUpdateManager.startFlexibleUpdate(this, info);
    }

    public final void popupSnackbarForCompleteUpdate() {
        View rootLayout = getRootLayout();
        if (rootLayout == null) {
            LogHelper.debugCategorized(TAG, null, "popupSnackbarForCompleteUpdate: rootView is null. Can't show snackbar.");
            return;
        }
        Snackbar snackbar =
                Snackbar.make(
                        rootLayout,
                        R.string.appUpdateDownloaded,
                        Snackbar.LENGTH_INDEFINITE);
        // The restart action calls completeUpdate, which does nothing without a manager.
        snackbar.setAction(R.string.restart, v -> restartForUpdate(v));
        snackbar.show();
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Size classes are computed before any background is applied, so BackgroundManager
        // receives them.
        computeWindowSizeClass();

        if (proximityWakeEnabled) {
            startProximitySensor();
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        // Safe to run even when the sensor was never started, since every step checks for null.
        tearDownProximitySensor();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        resumed = false;
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        resumed = true;

        final Context context = getApplicationContext();
        // Push-token work runs only when the activity was not redirected, and then only if push is
        // enabled, the device is registered and the server does not yet have the token.
        if (redirectToLauncherIfNeeded()) {
            boolean tokenUpdateNeeded =
                    PushTokenManager.INSTANCE.isEnabled()
                            && GcmPreferences.isGcmRegistered(context)
                            && !GcmPreferences.isTokenUpdatedAtServer(context);
            if (tokenUpdateNeeded) {
                final String message = "Update the new push token at server";
                LogHelper.debugCategorized(TAG, null, message);
                updatePushToken(context);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array is only logged and then ignored.
        if (permissions.length == 0) {
            PermissionLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
            return;
        }

        // LoginActivity is excluded; elsewhere a false result from PermissionsManager shows the
        // denied-permissions error dialog.
        if (!(this instanceof LoginActivity)) {
            if (!PermissionsManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
                showErrorMessage(R.string.voiceLibraryPermissionsDeniedToast);
            }
        }
    }

    /**
     * Hook for subclasses, called by the update listener; empty by default.
     */
    public void onUpdateFlowDone(boolean success) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final boolean isDebugBuild() {
        AppInit.ensureInitialized();
        // Reports the AppLifecycle initialized flag after forcing initialization.
        return AppLifecycle.initialized;
    }

    public void showErrorMessage(@StringRes int messageId) {
        WarningDialog2 dialog = WarningDialog2.newInstance(this, messageId);
        UiHelper.showDialog(this, WarningDialog2.TAG, dialog);
    }

    public void runOnMainThreadWith(@NonNull final BaseController.Callback callback, @Nullable final Object result) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        runOnUiThread(() -> callback.onResult(result));
    }

    public void reapplyBackground() {
        AppInit.ensureInitialized();
        applyBackground(PrefsStore.getSyncStateTime(this));
    }

    public void runOnMainThread(@NonNull final Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void runOnBackgroundThread(@NonNull final Runnable runnable) {
        // Hands the runnable to the shared ThreadManager executor.
        ThreadManager.getInstance().execute(runnable);
    }

    public boolean redirectToLauncherIfNeeded() {
        AppInit.ensureInitialized();
        if (!AppLifecycle.initialized) {
            Intent redirectIntent = new Intent(this, Launcher.class);
            // Launcher is started with CLEAR_TOP and NEW_TASK and this activity finishes; false
            // tells the caller to skip the rest of its work.
            redirectIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(redirectIntent);
            finish();
            return false;
        }
        return true;
    }
}
