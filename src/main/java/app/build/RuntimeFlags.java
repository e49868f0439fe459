/*
 * Static build switches. Most methods return constants; isCachedFlagEnabled and isWrapped compute
 * their value once and keep it in a public static Boolean, so later calls return the cached value
 * and only a reset of the field to null makes them compute again.
 */
package app.build;

import androidx.annotation.Nullable;

public class RuntimeFlags {
    @Nullable
    public static Boolean cachedFlag = null;
    @Nullable
    public static Boolean wrappedFlagCache = null;

    public static boolean isLegacyMode() {
        return false;
    }

    /** The mock Exchange data source is off in this build. */
    public static boolean isMockExchangeEnabled() {
        return false;
    }

    public static boolean isCachedFlagEnabled() {
        if (cachedFlag == null) {
            cachedFlag = false;
        }

        return cachedFlag;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isWrapped() {
        if (wrappedFlagCache == null) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
            // property, via the "false" default, and any other text both give false.
            wrappedFlagCache = Boolean.parseBoolean(System.getProperty("com.mobileiron.wrapped", "false"));
        }

        return wrappedFlagCache;
    }
}
