/*
 * Static helpers for the calling layer: main-thread scheduling through one shared Handler, posting
 * work to the SIP service's scheduler, Linphone logging setup, display-name and username
 * extraction from SIP addresses, call-state checks, network suitability tests and calendar day
 * comparisons. Several helpers reach Linphone through Factory.instance() or
 * VoiceManager.fetchCore().
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import app.client.TaskScheduler;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.voip.LoggingListener;

import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;
import androidx.annotation.NonNull;

import java.util.Calendar;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.LogCollectionState;
import org.linphone.core.ProxyConfig;

import voice.VoiceManager2;

public final class VoiceUtils {

    /**
     * Bound to the main Looper, so every task given to the post helpers runs on the main thread;
     * cancelMainThreadTask removes only tasks posted through this same handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String TAG = VoiceUtils.class.getSimpleName();

    /**
     * Filled lazily by isPhoneCallActive from whichever context is passed first, then reused.
     */
    public static TelephonyManager telephonyManager = null;

    public static void cancelMainThreadTask(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Sets Linphone's debug mode, turns log collection off in every case, and attaches the shared
     * LoggingListener when debug is on or detaches it otherwise.
     */
    @UiThread
    public static void configureDebugLogging(boolean debugEnabled, String aplicationName) {
        Factory.instance().setDebugMode(debugEnabled, aplicationName);
        Factory.instance().enableLogCollection(LogCollectionState.Disabled);

        if (debugEnabled) {
            Factory.instance().getLoggingService().addListener(LoggingListener.getInstance());
        } else {
            Factory.instance().getLoggingService().removeListener(LoggingListener.getInstance());
        }
    }

    /**
     * Posts to the TaskScheduler returned by VoiceManager2.getService(); when that is null the
     * task is dropped with a debug log rather than kept for later.
     */
    public static void performOnSipThread(@NonNull Runnable task) {
        TaskScheduler sipService = VoiceManager2.getService();
        if (sipService != null) {
            sipService.post(task);
        } else {
            LogHelper.debugCategorized(TAG, null, "Error perform task on Sip Service thread, because Sip Service is null");

        }
    }

    public static void postOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void postOnMainThreadDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Does nothing when fetchCore returns null; otherwise logs and asks the core to reload its
     * video devices.
     */
    public static void reloadCameraDevices() {
        Core core = VoiceManager.fetchCore();
        if (core == null) {
            return;
        }

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Reloading camera devices");
        core.reloadVideoDevices();

        VoiceManager.getInstance();

    }

    /**
     * Falls back from the display name to the username and then to the URI-only string, treating
     * empty strings like null; a null address returns null.
     */
    public static String getDisplayName(Address address) {
        if (address == null) return null;

        String displayName = address.getDisplayName();
        if (displayName == null || displayName.isEmpty()) {
            displayName = address.getUsername();
        }

        if (displayName == null || displayName.isEmpty()) {
            // This will happen if address does not contain a sip username, but only a sip identity
            displayName = address.asStringUriOnly();
        }

        return displayName;
    }

    /**
     * Parses a sip identity string such as sip:username@linphone.org and returns its display name,
     * falling back to the username and then to the plain URI.
     *
     * @param sipIdentity
     * @return
     */
    public static String getDisplayNameOfUri(String sipIdentity) {
        return VoiceUtils.getDisplayName(Factory.instance().createAddress(sipIdentity));
    }

    /**
     * Builds the URI from username and domain only, so port, parameters and display name are
     * dropped; a null username appears as the text null.
     */
    public static String toSipUri(Address address) {
        return "sip:" + address.getUsername() + "@" + address.getDomain();
    }

    /**
     * Uses the cached telephonyManager, so the context matters only on the first call; any state
     * other than CALL_STATE_IDLE counts as an active call.
     */
    @Deprecated
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static boolean isPhoneCallActive(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Removes every sip: occurrence and keeps the text before the first @; e.g. sip:bob@host gives
     * bob, and a string with neither marker comes back unchanged.
     */
    public static String extractUsername(String sipUri) {
        if (sipUri.contains("sip:")) {
            sipUri = sipUri.replace("sip:", "");
        }

        if (sipUri.contains("@")) {
            String[] elements = sipUri.split("@");
            return elements[0];
        }

        return sipUri;
    }

    /**
     * Extends isCallActive with the paused states, including Pausing, which is still in
     * transition; a null call gives false.
     */
    @UiThread
    public static boolean isCallOnHoldOrActive(Call call) {
        if (call == null) return false;

        Call.State state = call.getState();
        return isCallActive(call)
                || state == Call.State.Paused
                || state == Call.State.PausedByRemote
                || state == Call.State.Pausing;
    }

    /**
     * Counts Connected and StreamsRunning plus the transitional Updating, UpdatedByRemote and
     * Resuming states as active; a null call gives false.
     */
    @UiThread
    public static boolean isCallActive(Call call) {
        if (call == null) return false;

        Call.State state = call.getState();
        return state == Call.State.Connected
                || state == Call.State.Updating
                || state == Call.State.UpdatedByRemote
                || state == Call.State.StreamsRunning
                || state == Call.State.Resuming;
    }

    /**
     * Only mobile networks can be rejected; e.g. mobile with EDGE gives false, mobile with LTE
     * gives true, and every non-mobile type gives true.
     */
    public static boolean shouldUseNetwork(int type, int subtype) {
        if (type == ConnectivityManager.TYPE_MOBILE) {
            //Do not use slow mobile data (GPRS, EDGE, iDEN)
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                default:
                    break;

            }
        }
        //Use other type networks (Wifi, Etherenet etc)
        return true;
    }

    /**
     * Requires an active legacy NetworkInfo that is connected and passes shouldUseNetwork; no
     * active network gives false.
     */
    public static boolean isConnectedToSuitableNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null
                && networkInfo.isConnected()
                && shouldUseNetwork(networkInfo.getType(), networkInfo.getSubtype());
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static boolean isInTelecomCall(@NonNull Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager.isInCall();
    }

    /**
     * A number counts as valid when normalizePhoneNumber on a fresh proxy config from the current
     * core returns non-null.
     */
    public static boolean isValidPhoneNumber(String number) {
        ProxyConfig cfg = VoiceManager.fetchCore().createProxyConfig();
        String valid = cfg.normalizePhoneNumber(number);
        return valid != null;
    }

    /**
     * Compares era, year and day of year, so two times on the same date match whatever their
     * hours; a null argument on either side gives false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
        } else {
            return false;
        }
    }

    public static boolean isValidAddress(String address) {
        Factory.instance().createAddress(address);
        return true;
    }

    /**
     * Accepts only strings that begin with lowercase sip:, so sips: or SIP: give false.
     */
    public static boolean isSipAddress(String address) {
        if (isValidAddress(address)) {
            if (address.startsWith("sip:")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares against the current time from Calendar.getInstance(), which uses the default time
     * zone and locale.
     */
    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

}
