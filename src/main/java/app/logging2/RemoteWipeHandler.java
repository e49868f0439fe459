/*
 * Handles a server wipe request. It holds a partial wake lock for at most 60 seconds while it
 * clears the main screen's sync-in-progress flag and logs the user out with the given server error
 * code.
 */
package app.logging2;

import android.content.Context;
import android.os.PowerManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.BaseMainActivity;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;

import androidx.annotation.NonNull;

public abstract class RemoteWipeHandler {
	public static String LOG_TAG = "s";

	public static void onWipeRequest(@NonNull ServerErrorCode errorCode) {
		Context context = CTAppExtension.getAppContext();
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "sl2app:pushforwipeapp");
		wakeLock.acquire(60000L);
		try {
			BaseMainActivity.Companion.setSyncInProgress(false);
			AppLifecycle.logout(context, errorCode);
		} finally {
			// The 60000 ms timeout may already have released the lock, and releasing a lock that
			// is not held throws, so the check comes first.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
}
