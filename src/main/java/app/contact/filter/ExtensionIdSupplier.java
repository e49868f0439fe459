/*
 * Kotlin no-argument function that returns CTAppExtension.getAppContext() each time it is invoked.
 */
package app.contact.filter;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class ExtensionIdSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }
}
