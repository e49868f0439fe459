/*
 * No-argument function returning ListContactFoldersResponse.createDefault() on each call; the int
 * constructor ignores its argument.
 */
package elrinia;

import kotlin.jvm.functions.Function0;

public final class MapSupplier implements Function0 {

    public MapSupplier() {
    }

    @Override
    public final Object invoke() {
        return ListContactFoldersResponse.createDefault();
    }

    public MapSupplier(int i) {
    }
}
