/*
 * Supplies the application context on each call by asking CTAppExtension.getAppContext, wrapped as
 * a Kotlin zero-argument function object.
 */
package app.conference;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class CTAppExtensionSupplier implements Function0 {
    public CTAppExtensionSupplier() {
    }

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public CTAppExtensionSupplier(int i) {
    }
}
