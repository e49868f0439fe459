/*
 * Performs logout off the main thread as a started service. startLogout passes an optional
 * ServerErrorCode name in an intent extra, and onMAMStartCommand stores it and runs runLogout on a
 * single-thread executor. With an error code, the logout is reported as completed with that code
 * and no server call is made. Without one, DeviceTaskService.completeLogout decides between
 * EVENT_LOGOUT_COMPLETED and EVENT_LOGOUT_FAILURE with a toast. The service then stops by posting
 * stopSelf to the main looper, and onDestroy shuts the executor down.
 */
package com.dravenex.secureline.executive.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import app.events2.CoreNotifier;
import app.errors.ServerErrorCode;
import app.log.LogHelper;
import app.model.ApiResult;
import app.model3.LogCategory;
import app.service.DeviceTaskService;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.app.MAMService;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogoutService extends MAMService {

    public static final String TAG = LogoutService.class.getName();

    public static final String EXTRA_ERROR_CODE = "ERROR_CODE_EXTRA";
    /**
     * This is a code coming from reasons in the list
     * {@link app.errors.ServerErrorCode}.
     */
    @Nullable
    public String errorCode;

    public ExecutorService executor;

	/**
	 * A null intent leaves any earlier errorCode in place.
	 */
	private void readErrorCode(@Nullable Intent intent) {
        if (intent == null) return;

        errorCode = intent.getStringExtra(EXTRA_ERROR_CODE);
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LogoutService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null code reports a plain logout; a non-null one tells listeners the logout was forced by
     * that server reason.
     */
    public static void reportLogoutEvent(@Nullable ServerErrorCode errorCode) {
        CoreNotifier.getInstance().notifyListeners("EVENT_LOGOUT_COMPLETED",
                null, null, errorCode);
    }

    /**
     * Initiates a logout service.
     *
     * @param context   context used to start the service.
     * @param errorCode name of a ServerErrorCode; if the service cannot be started,
     *                  it is reported with EVENT_LOGOUT_COMPLETED right away
     * @return false, if attempt to start a service failed.
     */
    public static boolean startLogout(Context context, @Nullable String errorCode) {

        // Putting a null string still adds the extra, and getStringExtra later returns null for
        // it.
        Intent intent = new Intent(context, LogoutService.class);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);

        LogHelper.debugCategorized(TAG, null, "Run Logout Service requested");

        boolean started;
        try {
            // startService throws IllegalStateException when the app may not start a background
            // service; both caught cases are turned into a false result.
            context.startService(intent);
            started = true;
        } catch (IllegalArgumentException e) {
            LogHelper.debugCategorized(TAG, null, "Failed to start LogoutService (process is idle)");
            started = false;
        } catch (IllegalStateException e) {
            LogHelper.debugCategorized(TAG, null, "Failed to start LogoutService (app is in background)");
            started = false;
        }
        // When the service cannot run, completion is reported at once, so listeners waiting for
        // EVENT_LOGOUT_COMPLETED are not left hanging; an unknown name maps to null via
        // fromNameOrNull.
        if (!started) {
            reportLogoutEvent(
                    errorCode != null ? ServerErrorCode.fromNameOrNull(errorCode) : null);
        }

        return started;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogHelper.debugCategorized(TAG, null, "LogoutService onDestroy.");

        if (executor != null) {
            // shutdownNow interrupts a runLogout that is still in progress when the service is
            // destroyed.
            executor.shutdownNow();
        }
    }

    @Nullable
    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public int onMAMStartCommand(final Intent intent, int flags, int startId) {

        LogHelper.debugCategorized(TAG, null, "LogoutService onStartCommand.");

        readErrorCode(intent);
        // Captured on the caller's thread and handed to the worker so stopSelf can be posted back
        // to the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Each start creates a new executor and stores it in the field, which onDestroy later
        // shuts down.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runLogout(handler));

        return START_NOT_STICKY;
    }

    /**
     * Runs on the executor thread; with no error code it blocks on the server logout call. A null
     * ApiResult is treated as a failure with the default message.
     */
    public final void runLogout(final Handler handler) {
        if (errorCode != null) {
            reportLogoutEvent(ServerErrorCode.fromNameOrNull(errorCode));
        } else {
            ApiResult apiResult = DeviceTaskService.getInstance().completeLogout();
            if (apiResult == null) {
                reportError(null);
            } else if (apiResult.isSuccess()) {
                reportLogoutEvent(null);
            } else {
                reportError(apiResult.getErrorMessage());
            }
        }

        LogHelper.debugCategorized(TAG, null, "LogoutService stopself");
        handler.post(this::stopSelf);
    }

    /**
     * The toast is posted to the main looper because this runs on the executor thread; a null or
     * empty message shows the generic logout error, while the failure event carries the raw
     * message, which may be null.
     */
    public final void reportError(@Nullable String message) {
        LogHelper.debugCategorized(TAG, LogCategory.Network,
                "Error occurred in logout : " + message);

        new Handler(Looper.getMainLooper()).post(() -> {
            String errorMessage =
                    message == null || message.isEmpty() ?
                            CTAppExtension.getAppContext().getResources().getString(R.string.error_logging_out)
                            : message;
            Toast.makeText(CTAppExtension.getAppContext(), errorMessage, Toast.LENGTH_LONG)
                    .show();
        });

        CoreNotifier.getInstance().notifyListeners("EVENT_LOGOUT_FAILURE",
                null, null, message);
    }
}
