package app.device;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.log.LogHelper;
import app.model3.LogCategory;

/** What the app tells about the device: its name, ids, app version, SIM and network state. */
public final class DeviceUtils {
    public static final String TAG = "DeviceUtils";

    private DeviceUtils() {
    }

    /** The manufacturer and model, e.g. "Google Pixel 7". */
    @NonNull
    public static String getManufacturerModel() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return capitalize(model);
        }
        return (capitalize(manufacturer) + " " + model).trim();
    }

    /** The device name from the build: manufacturer, model and product. */
    @NonNull
    public static String getFullDeviceNameFromBuild() {
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
        return product.isEmpty() ? getManufacturerModel() : getManufacturerModel() + " (" + product + ")";
    }

    /** The device name with its Android version, for the security log. */
    @NonNull
    public static String getDeviceDescription() {
        return getManufacturerModel() + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** "Tablet" for a large screen, else "Phone". */
    @NonNull
    public static String getDeviceType(@NonNull Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Phone";
    }

    /** The app's version name, or "" when the package manager does not know it. */
    @NonNull
    public static String getApplicationVersion(@NonNull Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.errorCategorized(TAG, LogCategory.General, "getApplicationVersion: " + e);
            return "";
        }
    }

    @NonNull
    public static String getAndroidId(@NonNull Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The SHA-256 of the Android ID in hex: an id for this app installation that hides the raw one. */
    @NonNull
    public static String getHashedAndroidId(@NonNull Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getAndroidId(context).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return getAndroidId(context);
        }
    }

    /** The IMEI where the app may read it, else the Android ID. */
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String imei = tm != null ? tm.getImei() : null;
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            LogHelper.warnCategorized(TAG, null, "getDeviceId: " + e.getMessage());
        }
        return getAndroidId(context);
    }

    /** The SIM's subscriber id, or "" when there is no SIM or no permission to read it. */
    @NonNull
    public static String getSubscriberId(@NonNull Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String id = tm != null ? tm.getSubscriberId() : null;
            return id != null ? id : "";
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** The mobile network code of the current network operator, or "". */
    @NonNull
    public static String getMobileNetworkCode(@NonNull Context context) {
        String operator = networkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** The mobile country code of the current network operator, or 0. */
    public static int getCountryCode(@NonNull Context context) {
        String operator = networkOperator(context);
        if (operator.length() >= 3) {
            try {
                return Integer.parseInt(operator.substring(0, 3));
            } catch (NumberFormatException ignored) {
                // not a number: no country
            }
        }
        return 0;
    }

    /** The type of the active network (e.g. "WIFI", "MOBILE"), or "NONE". */
    @NonNull
    @SuppressWarnings("deprecation")
    public static String getActiveNetworkType(@NonNull Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getTypeName() : "NONE";
    }

    /** Whether the active network is connected: "CONNECTED", "CONNECTING" or "DISCONNECTED". */
    @NonNull
    @SuppressWarnings("deprecation")
    public static String getNetworkStatus(@NonNull Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "DISCONNECTED";
        }
        if (info.isConnected()) {
            return "CONNECTED";
        }
        return info.isConnectedOrConnecting() ? "CONNECTING" : "DISCONNECTED";
    }

    /** The direction of data on the mobile network: "NONE", "IN", "OUT", "INOUT" or "DORMANT". */
    @NonNull
    public static String getDataActivityName(@NonNull Context context) {
        TelephonyManager tm = telephony(context);
        int activity = tm != null ? tm.getDataActivity() : TelephonyManager.DATA_ACTIVITY_NONE;
        switch (activity) {
            case TelephonyManager.DATA_ACTIVITY_IN: return "IN";
            case TelephonyManager.DATA_ACTIVITY_OUT: return "OUT";
            case TelephonyManager.DATA_ACTIVITY_INOUT: return "INOUT";
            case TelephonyManager.DATA_ACTIVITY_DORMANT: return "DORMANT";
            default: return "NONE";
        }
    }

    /** The SIM state: "ABSENT", "READY", "PIN_REQUIRED", ... or "UNKNOWN". */
    @NonNull
    public static String getSimStateName(@NonNull Context context) {
        switch (simState(context)) {
            case TelephonyManager.SIM_STATE_ABSENT: return "ABSENT";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: return "PIN_REQUIRED";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: return "PUK_REQUIRED";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED: return "NETWORK_LOCKED";
            case TelephonyManager.SIM_STATE_READY: return "READY";
            case TelephonyManager.SIM_STATE_NOT_READY: return "NOT_READY";
            case TelephonyManager.SIM_STATE_PERM_DISABLED: return "PERM_DISABLED";
            case TelephonyManager.SIM_STATE_CARD_IO_ERROR: return "CARD_IO_ERROR";
            case TelephonyManager.SIM_STATE_CARD_RESTRICTED: return "CARD_RESTRICTED";
            default: return "UNKNOWN";
        }
    }

    /** Whether a SIM card is in the device. */
    public static boolean hasSim(@NonNull Context context) {
        int state = simState(context);
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /** Logs the standby bucket the system put the app in, which limits its background work. */
    public static void logAppStandbyBucket(@NonNull Context context, @NonNull String tag) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return;
        }
        int bucket = usm.getAppStandbyBucket();
        String name;
        switch (bucket) {
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE: name = "ACTIVE"; break;
            case UsageStatsManager.STANDBY_BUCKET_WORKING_SET: name = "WORKING_SET"; break;
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT: name = "FREQUENT"; break;
            case UsageStatsManager.STANDBY_BUCKET_RARE: name = "RARE"; break;
            case UsageStatsManager.STANDBY_BUCKET_RESTRICTED: name = "RESTRICTED"; break;
            default: name = String.valueOf(bucket);
        }
        LogHelper.debugCategorized(tag, LogCategory.General, "App standby bucket: " + name);
    }

    @Nullable
    private static TelephonyManager telephony(@NonNull Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static int simState(@NonNull Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null ? tm.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @NonNull
    private static String networkOperator(@NonNull Context context) {
        TelephonyManager tm = telephony(context);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator != null ? operator : "";
    }

    @Nullable
    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    @NonNull
    private static String capitalize(@NonNull String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
