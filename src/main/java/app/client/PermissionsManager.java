/*
 * Finds which Android runtime permissions are not yet granted and asks the platform for them, one
 * group at a time (call, phone state, contacts, camera, audio, storage, Bluetooth, notifications).
 * Most groups have a getMissing… method that lists the ungranted permissions, a has… method that
 * is true when that list is empty, and request… methods that send a request only when something is
 * missing. Request methods exist for an Activity, a platform android.app.Fragment and an AndroidX
 * Fragment (the names ending in 2, and requestMissingFragmentPermissions). The runtime request
 * methods return true when nothing was missing and false when a request went out.
 * onRequestPermissionsResult then handles the answer for REQUEST_CODE and starts the main app once
 * everything is granted.
 */
package app.client;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.build.FeatureFlags;
import app.di2.AppLifecycle;
import app.log.LogHelper;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helpers for checking and requesting Android runtime permissions.
 */
public class PermissionsManager {
    /**
     * The request code that onRequestPermissionsResult acts on; results that arrive under any
     * other code are ignored there and yield true.
     */
    public static final int REQUEST_CODE = 8000;

    /**
     * Asks an AndroidX Fragment for the given permissions, which callers pass already filtered to
     * the missing ones. An empty list sends nothing and returns true; otherwise the whole list is
     * requested and false is returned, and the outcome arrives later in the fragment's result
     * callback under requestCode.
     */
    public static boolean requestMissingFragmentPermissions(@NonNull final Fragment fragment, @NonNull final List<String> permissions, final int requestCode) {
        boolean result;
        if (!permissions.isEmpty()) {
            fragment.requestPermissions(permissions.toArray(new String[0]), requestCode);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * True only when all six permissions listed in getMissingCallPermissions are granted.
     */
    public static boolean hasCallPermissions(@NonNull final Context context) {
        return getMissingCallPermissions(context).isEmpty();
    }

    /**
     * Delegates to requestMissingCallPermissions, so false means a request for the missing call
     * permissions was just sent.
     */
    public static boolean requestCallPermissions(@NonNull final Activity activity, final int requestCode) {
        return requestMissingCallPermissions(activity, requestCode);
    }

    @NonNull
    public static List<String> getMissingPhoneStatePermissions(@NonNull final Context context) {
        return getMissingPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE });
    }

    /**
     * Requests READ_PHONE_STATE only if it is not granted; true means nothing needed asking.
     */
    public static boolean requestPhoneStatePermissions(@NonNull final Activity activity, final int requestCode) {
        final List<String> missingStatePermissions = getMissingPhoneStatePermissions(activity);
        if (!missingStatePermissions.isEmpty()) {
            activity.requestPermissions(
                    missingStatePermissions.toArray(new String[0]),
                    requestCode
            );
            return false;
        }
        return true;
    }

    @NonNull
    public static List<String> getMissingContactsPermissions(@NonNull final Context context) {
        return getMissingPermissions(context, new String[] { getContactsPermission() });
    }

    @Deprecated
    public static boolean requestContactsPermissions(final Activity activity, final int requestCode) {
        // Uses the single permission from getContactsPermission; sizing the array to the list
        // gives the same contents as passing an empty array.
        final List<String> contactsMissingPermissions = getMissingContactsPermissions(activity);
        if (!contactsMissingPermissions.isEmpty()) {
            final String[] permission = contactsMissingPermissions.toArray(new String[contactsMissingPermissions.size()]);
            activity.requestPermissions(permission, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Checks CAMERA, then RECORD_AUDIO, and returns a new ArrayList in that order holding
     * whichever are not granted; for example, with only CAMERA granted the result is
     * [RECORD_AUDIO].
     */
    public static List<String> getMissingCameraAudioPermissions(final Context context) {
        final ArrayList<String> missingPermissions = new ArrayList<>();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        return missingPermissions;
    }

    public static boolean requestCameraAudioPermissions(final android.app.Fragment fragment, final Context context, final int requestCode) {
        // The cast holds because getMissingCameraAudioPermissions builds an ArrayList, even though
        // its declared return type is List.
        final ArrayList<String> missingPermissions = (ArrayList<String>) getMissingCameraAudioPermissions(context);

        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    /**
     * Same steps as the method above, but for an AndroidX Fragment instead of the platform
     * android.app.Fragment.
     */
    public static boolean requestCameraAudioPermissions2(final Fragment fragment, final Context context, final int requestCode) {
        final ArrayList<String> missingPermissions = (ArrayList<String>) getMissingCameraAudioPermissions(context);

        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    @NonNull
    public static List<String> getMissingCallPermissions(@NonNull final Context context) {
        // The checks run in this order, and the returned list keeps it; for example, if only
        // CALL_PHONE and VIBRATE are ungranted, the result is [CALL_PHONE, VIBRATE].
        return getMissingPermissions(context, new String[] {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.VIBRATE,
                Manifest.permission.READ_PHONE_STATE
        });
    }

    /**
     * Goes through the shared Activity requestPermissions helper, so an empty missing list returns
     * true without prompting.
     */
    public static boolean requestMissingCallPermissions(@NonNull final Activity activity, final int requestCode) {
        return requestPermissions(activity, getMissingCallPermissions(activity), requestCode);
    }

    /**
     * Write-settings access is queried here through Settings.System.canWrite rather than
     * checkSelfPermission.
     */
    public static boolean canWriteSystemSettings(final Context context) {
        return android.provider.Settings.System.canWrite(context);
    }

    /**
     * Returns false for a null activity and true when writing is already allowed. Otherwise it
     * opens the system screen that manages this package's write-settings access and returns false.
     * startActivity reports no result back, so the caller must call canWriteSystemSettings again
     * later to learn the outcome.
     */
    public static boolean requestWriteSystemSettings(final Activity activity) {
        if (activity == null) {
            return false;
        } else {
            if (android.provider.Settings.System.canWrite(activity)) {
                return true;
            } else {
                final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI points the settings screen at this app instead of the full list
                // of apps.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return false;
            }
        }
    }

    /**
     * From SDK 33 getMissingStoragePermissions returns an empty list, so this is then always true.
     */
    public static boolean hasStoragePermissions(final Context context) {
        return getMissingStoragePermissions(context).isEmpty();
    }

    // Platform switch

    @Nullable
    public static String getBluetoothConnectPermission() {
        // Stays null below SDK 31, where the feature flag is false, so callers must handle a null
        // result.
        String bluetoothConnectPermission = null;
        if (FeatureFlags.sdk31OrAbove) {
            bluetoothConnectPermission = Manifest.permission.BLUETOOTH_CONNECT;
        }
        return bluetoothConnectPermission;
    }

    @NonNull
    public static String getContactsPermission() {
        return Manifest.permission.READ_CONTACTS;
    }

    /**
     * Builds a new array on each call holding both the read and the write external storage
     * permissions.
     */
    @NonNull
    public static String[] getStoragePermissions() {
        return new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * Below SDK 33 no notification permission is checked, so this returns true there.
     */
    public static boolean hasNotificationPermissions(@NonNull final Context context) {
        return getMissingNotificationPermissions(context).isEmpty();
    }

    /**
     *
     * @param activity Activity the main app is started from.
     * @param rc Request code
     * @param permissions Result permissions
     * @param grantResults Grant results
     * @return False if a permission requested with {@link #REQUEST_CODE} was denied, true otherwise
     */
    public static boolean onRequestPermissionsResult(final Activity activity, final int rc, final String[] permissions, final int[] grantResults) {

        // An empty permissions array only logs the request code and falls through to return true.
        if (permissions.length > 0) {
            boolean permissionsGranted = true;

            if (rc == REQUEST_CODE) {
                // Every grant result is examined, and a single PERMISSION_DENIED turns the answer
                // to false. For example, rc 8000 with results [GRANTED, DENIED] returns false and
                // does not start the app.
                for (int i = 0; i < permissions.length; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionsGranted = false;
                    }
                }

                if (!permissionsGranted) {
                    return false;
                } else {
                    // With everything granted, the main app is started from this activity. Any
                    // exception during startup is caught and shown as a short toast, and the
                    // method still returns true.
                    try {
                        LogHelper.debugCategorized(PermissionsManager.class.getSimpleName(),
                                null, "MainApp Starting from CorePermissionsManager");
                        AppLifecycle.startFromActivity(activity);
                    } catch (final Exception ex) {
                        Toast.makeText(CTAppExtension.getAppContext(),
                                R.string.exception_error,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }

            }
        } else {
            // The text ends in "rc=" because DebugLog.log appends the code right after it, giving
            // for example "...rc=8000".
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", rc, "CorePermissionsManager", null);
        }

        // True is also returned for request codes other than REQUEST_CODE, without their results
        // being examined.
        return true;
    }

    public static boolean hasContactsPermissions(final Context context) {
        return getMissingContactsPermissions(context).isEmpty();
    }

    public static boolean hasPhoneStatePermissions(@NonNull final Context context) {
        return getMissingPhoneStatePermissions(context).isEmpty();
    }

    public static boolean hasCameraAudioPermissions(final Context context) {
        return getMissingCameraAudioPermissions(context).isEmpty();
    }

    /**
     * Performs the same check as hasCallPermissions.
     */
    public static boolean isCallPermissionsGranted(@NonNull final Context context) {
        return getMissingCallPermissions(context).isEmpty();
    }

    public static boolean hasBluetoothPermissions(@NonNull final Context context) {
        return getMissingBluetoothPermissions(context).isEmpty();
    }

    public static boolean hasCameraPermission(final Context context) {
        return getMissingCameraPermissions(context).isEmpty();
    }

    /**
     * Below SDK 31 an empty list is returned, so Bluetooth counts as granted there; from 31 only
     * BLUETOOTH_CONNECT is checked.
     */
    @NonNull
    public static List<String> getMissingBluetoothPermissions(@NonNull final Context context) {
        List<String> missingPermissions = new ArrayList<>();
        if (FeatureFlags.sdk31OrAbove) {
            String bluetoothConnectPermission = Manifest.permission.BLUETOOTH_CONNECT;
            missingPermissions = getMissingPermissions(context, new String[]{bluetoothConnectPermission});
        }
        return missingPermissions;
    }

    public static boolean requestBluetoothPermissions(@NonNull final Activity activity, final int requestCode) {
        return requestPermissions(activity, getMissingBluetoothPermissions(activity), requestCode);
    }

    /**
     * Platform android.app.Fragment variant; the context is used only for the permission check,
     * and the request goes through the fragment.
     */
    public static boolean requestBluetoothPermissions(@NonNull final android.app.Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestPermissions(fragment, getMissingBluetoothPermissions(context), requestCode);
    }

    /**
     * AndroidX Fragment variant, routed through requestMissingFragmentPermissions.
     */
    public static boolean requestBluetoothPermissions2(@NonNull final Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestMissingFragmentPermissions(fragment, getMissingBluetoothPermissions(context), requestCode);
    }

    /**
     * Returns a new list that holds CAMERA when it is not granted and is empty otherwise.
     */
    public static ArrayList<String> getMissingCameraPermissions(final Context context) {
        ArrayList<String> permissionResults = new ArrayList<>();

        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionResults.add(Manifest.permission.CAMERA);
        }

        return permissionResults;
    }

    public static boolean requestCameraPermissions(final Activity activity, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingCameraPermissions(activity);

        if (!missingPermissions.isEmpty()) {
            activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestCameraPermissions(final android.app.Fragment fragment, final Context context, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingCameraPermissions(context);

        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    /**
     * Identical to the version above, except that it takes an AndroidX Fragment.
     */
    public static boolean requestCameraPermissions2(final Fragment fragment, final Context context, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingCameraPermissions(context);

        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    @NonNull
    public static List<String> getMissingStoragePermissions(@NonNull final Context context) {
        List<String> missingPermissions = new ArrayList<>();
        // Storage permissions are checked only below SDK 33; from 33 an empty list is returned.
        if (!FeatureFlags.sdk33OrAbove) {
            missingPermissions = getMissingPermissions(context, getStoragePermissions());
        }
        return missingPermissions;
    }

    public static boolean requestStoragePermissions(@NonNull final Activity activity, final int requestCode) {
        return requestPermissions(activity, getMissingStoragePermissions(activity), requestCode);
    }

    public static boolean requestStoragePermissions(@NonNull final android.app.Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestPermissions(fragment, getMissingStoragePermissions(context), requestCode);
    }

    public static boolean requestStoragePermissions2(@NonNull final Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestMissingFragmentPermissions(fragment, getMissingStoragePermissions(context), requestCode);
    }

    @NonNull
    public static List<String> getMissingNotificationPermissions(@NonNull final Context context) {
        List<String> missingPermissions = new ArrayList<>();
        // POST_NOTIFICATIONS is checked only from SDK 33; earlier versions get an empty list.
        if (FeatureFlags.sdk33OrAbove) {
            missingPermissions = getMissingPermissions(context, new String[] { Manifest.permission.POST_NOTIFICATIONS });
        }
        return missingPermissions;
    }

    public static boolean requestNotificationPermissions(@NonNull final Activity activity, final int requestCode) {
        return requestPermissions(activity, getMissingNotificationPermissions(activity), requestCode);
    }

    public static boolean requestNotificationPermissions(@NonNull final android.app.Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestPermissions(fragment, getMissingNotificationPermissions(context), requestCode);
    }

    public static boolean requestNotificationPermissions2(@NonNull final Fragment fragment, @NonNull final Context context, final int requestCode) {
        return requestMissingFragmentPermissions(fragment, getMissingNotificationPermissions(context), requestCode);
    }

    /**
     * Both branches return a new list, holding RECORD_AUDIO only when it is not granted.
     */
    public static ArrayList<String> getMissingRecordAudioPermissions(final Context context) {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            final ArrayList<String> missingPermissions = new ArrayList<>();
            missingPermissions.add(Manifest.permission.RECORD_AUDIO);
            return missingPermissions;
        }
        return new ArrayList<>();
    }

    public static boolean requestRecordAudioPermissions(final Activity activity, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingRecordAudioPermissions(activity);
        if (!missingPermissions.isEmpty()) {
            activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestRecordAudioPermissions(final android.app.Fragment fragment, final Context context, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingRecordAudioPermissions(context);
        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestRecordAudioPermissions2(final Fragment fragment, final Context context, final int requestCode) {
        final ArrayList<String> missingPermissions = getMissingRecordAudioPermissions(context);
        if (!missingPermissions.isEmpty()) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    // Utils

    @NonNull
    public static List<String> getMissingPermissions(@NonNull final Context context, @NonNull final String[] permissions) {
        // Keeps the input order and drops each permission the context already holds. For example,
        // {CAMERA, RECORD_AUDIO} with CAMERA granted gives [RECORD_AUDIO], and an empty array
        // gives an empty list.
        return Arrays.stream(permissions)
                .filter(permission -> context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                .collect(Collectors.toList());
    }

    /**
     * Shared by the platform Fragment request methods. An empty list means nothing is requested
     * and true is returned; otherwise the whole list is requested at once under requestCode and
     * false is returned.
     */
    public static boolean requestPermissions(@NonNull final android.app.Fragment fragment, @NonNull final List<String> permissions, final int requestCode) {
        boolean result;
        if (!permissions.isEmpty()) {
            fragment.requestPermissions(permissions.toArray(new String[0]), requestCode);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Activity counterpart of the method above, with the same meaning for true and false; the
     * answer comes back to the activity's onRequestPermissionsResult under requestCode.
     */
    public static boolean requestPermissions(@NonNull final Activity activity, @NonNull final List<String> permissions, final int requestCode) {
        boolean result;
        if (!permissions.isEmpty()) {
            activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
            result = false;
        } else {
            result = true;
        }
        return result;
    }
}
