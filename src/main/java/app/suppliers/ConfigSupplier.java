/*
 * Kotlin Function0 that, on each invoke, reads R.string.participant from the application context,
 * so the text is resolved at call time.
 */
package app.suppliers;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier implements Function0 {
    public ConfigSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext().getString(R.string.participant);
    }

    public ConfigSupplier(int i) {}
}
