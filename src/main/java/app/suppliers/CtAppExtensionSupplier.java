/*
 * Kotlin Function0 that returns the application context from CTAppExtension, fetched again on
 * every invoke rather than held.
 */
package app.suppliers;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class CtAppExtensionSupplier implements Function0 {
    public CtAppExtensionSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public CtAppExtensionSupplier(int i) {}
}
