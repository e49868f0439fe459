/*
 * Kotlin Function0 that, on each invoke, reads R.string.isMuted from the application context,
 * resolving the text at call time.
 */
package app.suppliers;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import kotlin.jvm.functions.Function0;

public final class HandleSupplier implements Function0 {
    public HandleSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext().getString(R.string.isMuted);
    }

    public HandleSupplier(int i) {}
}
