/*
 * Hides the API-level split in PackageManager.getPackageInfo behind one static method that takes
 * plain int flags.
 */
package compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** Reads package information with the call the running Android version expects. */
public final class PackageInfoUtils {
    private PackageInfoUtils() {
    }

    @SuppressWarnings("deprecation")
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // From API 33 (TIRAMISU), the flags are wrapped in PackageInfoFlags. Older versions lack
        // that type and take the int directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
        }
        return packageManager.getPackageInfo(packageName, flags);
    }
}
