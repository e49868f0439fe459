/*
 * A no-argument Kotlin function whose invoke returns CTAppExtension.getAppContext(); the int
 * constructor takes an argument it never stores.
 */
package app.contacts6;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class CtAppExtensionSupplier
implements Function0 {
    public CtAppExtensionSupplier() {
    }

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public CtAppExtensionSupplier(int i) {
    }
}
