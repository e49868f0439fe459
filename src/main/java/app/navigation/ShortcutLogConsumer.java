/*
 * Raw consumer that casts each element to ShortcutInfo and logs it through
 * ShortcutHelper.logShortcut.
 */
package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.function.Consumer;

public final class ShortcutLogConsumer implements Consumer {
    @Override
    public final void accept(Object shortcutInfo) {
        ShortcutHelper.logShortcut((ShortcutInfo) shortcutInfo);
    }
}
