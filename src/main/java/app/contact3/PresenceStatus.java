/*
 * Lists four presence states, each tied to a label string, an icon drawable and a color resource,
 * and converts indexes and app.presence.PresenceStatus values into these states and color
 * resources into color values.
 */
package app.contact3;

import android.content.Context;

import com.dravenex.sl2_valritor.R;



import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

public enum PresenceStatus {
    Offline(R.string.textOffline, R.drawable.offline, R.color.contact_status_avatar_overlay),
    Busy(R.string.textBusy, R.drawable.do_not_disturb, R.color.errorColorDark),
    Available(R.string.textAvailable, R.drawable.available, R.color.green_toggle_on),
    /**
     * The declaration order sets the ordinals that fromStatus and fromIndex rely on.
     */
    LastSeenAt(R.string.textLastSeen, R.drawable.away, R.color.holo_orange_dark);

    @StringRes
    public final int labelRes;
    @DrawableRes
    public final int iconRes;
    @androidx.annotation.ColorRes
    public final int colorRes;

    PresenceStatus(@StringRes int labelRes, @DrawableRes int iconRes, @androidx.annotation.ColorRes int colorRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static PresenceStatus[] all() {
        return new PresenceStatus[]{Offline, Busy, Available, LastSeenAt};
    }

    /**
     * Maps the given presence onto the status with the same ordinal.
     */
    @Nullable
    public static PresenceStatus fromStatus(@Nullable app.presence.PresenceStatus status) {
        // Matches by ordinal, so both enums must list their states in the same order; a source
        // ordinal of 4 or more gives null.
        if (status != null && status.ordinal() < PresenceStatus.values().length) {
            return PresenceStatus.values()[status.ordinal()];
        }

        return null;
    }

    @Nullable
    public static PresenceStatus fromIndex(@Nullable Integer index) {
        // Accepts 0 to 3, e.g. 2 gives Available; null, negative or larger indexes give null.
        if (index != null && index < PresenceStatus.values().length && index >= 0) {
            return PresenceStatus.values()[index];
        }

        return null;
    }

    @androidx.annotation.ColorInt
    public int resolveColor(@NonNull Context context) {
        // Passes a null theme, so the color is resolved from the resources alone.
        return androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), colorRes, null);
    }

    @androidx.annotation.ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }
}
