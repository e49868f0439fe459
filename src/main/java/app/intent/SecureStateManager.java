/*
 * Holds a process-wide singleton for secure state; isSecure and isLocked return fixed answers.
 * getInstance lazily creates it, clears pendingClear and fetches the delegate that lock() forwards
 * to. enabled and pendingClear are static, so all instances share them.
 */
package app.intent;

import android.app.Activity;

import app.valritor.ValritorStateListeners;
import app.restrictions.RestrictionsListeners;

public class SecureStateManager {
    public static final String TAG = "SecureStateFactory";
    public static SecureStateManager instance = null;
    public static boolean enabled = true;
    public static boolean pendingClear = false;

    public static ValritorStateListeners delegate;

    public SecureStateManager() {
    }

    public static synchronized SecureStateManager getInstance() {
        if (instance == null) {
            instance = new SecureStateManager(0);
            pendingClear = false;
            delegate = ValritorStateListeners.getInstance();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStarted() {
    }

    public void onActivityStopped() {
    }

    public boolean isSecure() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Uses the delegate assigned in getInstance, so the manager must be obtained through
     * getInstance before this is called.
     */
    public void lock() {
        delegate.onRefreshPolicies();
    }

    /**
     * enabled is static, so this affects every instance, and neither getInstance nor resetInstance
     * sets it back to true.
     */
    public void disable() {
        enabled = false;
    }

    public void clearPending() {
        if (pendingClear) {
            RestrictionsListeners.unregisterReceiver2();
        }
    }

    public SecureStateManager(int ignored) {
    }
}
