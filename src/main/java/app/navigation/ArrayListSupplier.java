/*
 * Supplies a fresh, empty, mutable ArrayList of ShortcutInfo, so each get call returns a distinct
 * list.
 */
package app.navigation;

import android.content.pm.ShortcutInfo;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier implements Supplier<ArrayList<ShortcutInfo>> {
    @Override
    public final ArrayList<ShortcutInfo> get() {
        return new ArrayList<ShortcutInfo>();
    }
}
