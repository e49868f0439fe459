package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.function.Predicate;

/**
 * Keeps the dynamic shortcuts that have categories; used to count them against the limit.
 */
public final class ShortcutTypeFilter implements Predicate<ShortcutInfo> {
    @Override
    public final boolean test(ShortcutInfo shortcutInfo) {
        return ShortcutHelper.isDynamicWithCategories(shortcutInfo);
    }
}
