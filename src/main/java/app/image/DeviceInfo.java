/*
 * Static helpers that report device and runtime facts: a build description, display rotation,
 * usable screen size, pixel-to-dp conversion, phone type, app version name, Java heap usage
 * written through LogHelper, and support for camera and microphone privacy toggles. Rotation and
 * screen size each have an API 30 path and a legacy Display path, and
 * FeatureFlags.isAndroid11OrHigher picks between them. The methods keep no shared state. The
 * phone-type and version helpers take the application context from CTAppExtension, so they work
 * without an Activity.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorPrivacyManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.FeatureFlags;
import app.log.LogHelper;
import compat.PackageInfoUtils;

public class DeviceInfo {

    /**
     * Joins manufacturer, model and SDK level with fixed labels, e.g. manufacturer M, model X and
     * SDK 34 give "Manufacturer:M ModelNumber:X OS:34".
     */
    public static String getDeviceDescription() {
        return String.format("Manufacturer:%s ModelNumber:%s OS:%s", Build.MANUFACTURER, Build.MODEL,
            Build.VERSION.SDK_INT);
    }

    @Deprecated
    public static float getDensityLegacy(Context context) {
        return -1f;
    }

    public static int getDefaultRotation(@NonNull Activity activity) {
        //deprecation
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static int getRotationApi30(@NonNull Activity activity) {
        // Activity.getDisplay() can return null, so the default display from the WindowManager is
        // the fallback.
        Display display = activity.getDisplay();

        if (display != null) {
            return display.getRotation();
        }
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static int getDisplayRotation(@NonNull Activity activity) {
        int toReturn;

        // This branch keeps the API 30 method, which calls Activity.getDisplay(), from running on
        // releases where that call does not exist.
        if (FeatureFlags.isAndroid11OrHigher) {
            toReturn = getRotationApi30(activity);
        } else {
            toReturn = getDefaultRotation(activity);
        }

        return toReturn;
    }

    @NonNull
    public static Size getScreenSize(@NonNull Activity activity) {
        Size toReturn;

        // The two paths measure different areas: the API 30 path subtracts navigation bar and
        // cutout insets from the window bounds, and the legacy path returns Display.getSize.
        if (FeatureFlags.isAndroid11OrHigher) {
            toReturn = getScreenSizeApi30(activity);
        } else {
            toReturn = getDefaultScreenSize(activity);
        }

        return toReturn;
    }

    @NonNull
    public static Size toDpSize(@NonNull Activity activity, @NonNull Size size) {
        // Each pixel size is divided by the display density and the fraction is cut off, e.g. 1080
        // px at density 2.75 gives 392.7, stored as 392 dp.
        float density = activity.getResources().getDisplayMetrics().density;

        return new Size(
            (int) (size.getWidth() / density),
            (int) (size.getHeight() / density));
    }

    @NonNull
    public static Size getDefaultScreenSize(@NonNull Activity activity) {
        //deprecation
        Display display;

        // Display.getSize fills the Point in place, so the Point must exist before the call.
        Point point = new Point();
        display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(point);

        return new Size(point.x, point.y);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @NonNull
    public static Size getScreenSizeApi30(@NonNull Activity activity) {
        WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();

        // The navigation bar and display cutout types are combined into one mask so that a single
        // call returns both insets, summed per side.
        int insetMask = WindowInsets.Type.navigationBars() |
            WindowInsets.Type.displayCutout();

        // The insets are taken ignoring visibility, so a hidden navigation bar is still
        // subtracted. For example, bounds of 1080x2400 with top 80 and bottom 126 give a size of
        // 1080x2194.
        Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(insetMask);

        int insetsWidth = insets.right + insets.left;
        int insetsHeight = insets.top + insets.bottom;

        Rect rect = windowMetrics.getBounds();

        return new Size(
            rect.width() - insetsWidth,
            rect.height() - insetsHeight
        );
    }

    public static String getNetworkType() {
        Context context = CTAppExtension.getAppContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Final locals that are set from constants are constant expressions, so the switch can use
        // them as case labels.
        final int gsm = TelephonyManager.PHONE_TYPE_GSM;
        final int cdma = TelephonyManager.PHONE_TYPE_CDMA;
        String currentNetwork = "";

        switch (tm.getPhoneType()) {
            case gsm:
                currentNetwork = "Android-GSM";
                break;
            case cdma:
                currentNetwork = "Android-CDMA";
                break;
            default:
                currentNetwork = "Android-CDMA";
                break;
        }

        return currentNetwork;
    }

    public static String getAppVersionName() {
        // Any exception from the context or the package lookup is caught and reported as "Unknown"
        // rather than thrown to the caller.
        try {
            Context context = CTAppExtension.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo =
                PackageInfoUtils.getPackageInfo(
                    packageManager,
                    CTAppExtension.instance.getPackageName(),
                    0
                );

            return packageInfo.versionName;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    public static void logMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();

        long maxHeapSizeBytes = runtime.maxMemory();
        long TotalHeapSizeBytes = runtime.totalMemory();
        long freeHeapSizeBytes = runtime.freeMemory();
        // Used memory is total minus free, converted to whole MiB by integer division. For
        // example, total 64 MiB and free 16 MiB give 48, and with a 256 MiB maximum the available
        // figure is 208.
        long usedMemInBytes = (TotalHeapSizeBytes - freeHeapSizeBytes) / (1024 * 1024);

        long maxHeapMB = maxHeapSizeBytes / (1024 * 1024);
        long availableHeapMB = maxHeapMB - usedMemInBytes;

        // Every line goes to the debug log under the class's simple name, with a numeric prefix
        // that groups the Java heap figures ("1.") apart from the native heap figures ("2.").
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "1.MaxHeapSizeMB=" + maxHeapMB);
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "1.UserMemoryMB=" + usedMemInBytes);
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "1.AvailableHeapSizeMB=" + availableHeapMB);

        //2. native heap

        long nativeHeapSize = Debug.getNativeHeapSize() / (1024 * 1024);
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / (1024 * 1024);
        long nativeUsedMemInBytes = (nativeHeapSize - nativeHeapFreeSize) / (1024 * 1024);
        long usedMemInPercentage = 100 * nativeUsedMemInBytes / nativeHeapSize;

        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "2.nativeHeapSize=" + nativeHeapSize);
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "2.nativeHeapFreeSize=" + nativeHeapFreeSize);
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "2.usedMemInBytes=" + nativeUsedMemInBytes);
        LogHelper.debugCategorized(DeviceInfo.class.getSimpleName(),
            null,
            "2.usedMemInPercentage=" + usedMemInPercentage);
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean supportsCameraToggle(@NonNull Context context) {
        return supportsSensorToggle2(context, SensorPrivacyManager.Sensors.CAMERA);
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean supportsMicrophoneToggle(@NonNull Context context) {
        return supportsSensorToggle2(context, SensorPrivacyManager.Sensors.MICROPHONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean supportsSensorToggle2(@NonNull Context context, int sensor) {
        // This asks the platform's SensorPrivacyManager whether the device offers a privacy toggle
        // for the given sensor constant. The camera and microphone helpers above differ only in
        // the constant they pass.
        return context
            .getSystemService(SensorPrivacyManager.class)
            .supportsSensorToggle(sensor);
    }
}
