package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.function.Predicate;

/**
 * Keeps the dynamic shortcuts that have categories; used to pick the oldest one to evict.
 */
public final class ShortcutDynamicFilter implements Predicate<ShortcutInfo> {
    @Override
    public final boolean test(ShortcutInfo shortcutInfo) {
        return ShortcutHelper.isDynamicCategorized(shortcutInfo);
    }
}
