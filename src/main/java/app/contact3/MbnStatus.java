package app.contact3;

import androidx.annotation.Nullable;

/**
 * An MBN's status as the server sends it in notifications: the code is the constant's ordinal
 * (the same order as MbnInfo.AvailabilityStatus).
 */
public enum MbnStatus {
    Available, Assigned, Disabled, Enabled;

    /** The status with the given code, or null for an unknown code. */
    @Nullable
    public static MbnStatus fromCode(int code) {
        MbnStatus[] all = values();
        return code >= 0 && code < all.length ? all[code] : null;
    }
}
