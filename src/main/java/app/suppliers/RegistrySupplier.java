/*
 * Kotlin Function0 that, on each invoke, reads R.string.unknown from the application context, so
 * the text is resolved at call time.
 */
package app.suppliers;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import kotlin.jvm.functions.Function0;

public final class RegistrySupplier implements Function0 {
    public RegistrySupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext().getString(R.string.unknown);
    }

    public RegistrySupplier(int i) {}
}
