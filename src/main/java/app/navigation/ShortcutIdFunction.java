/*
 * Extracts the id of each ShortcutInfo, for mapping pinned shortcuts to their id strings.
 */
package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.function.Function;

public final class ShortcutIdFunction implements Function<ShortcutInfo, String> {
    @Override
    public final String apply(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getId();
    }
}
