package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.function.ToLongFunction;

/**
 * Maps a shortcut to the time it last changed, so the oldest can be found.
 */
public final class ShortcutTimestampFunction implements ToLongFunction<ShortcutInfo> {
    @Override
    public final long applyAsLong(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getLastChangedTimestamp();
    }
}
