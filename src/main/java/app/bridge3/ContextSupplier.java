/*
 * Kotlin Function0 that returns the application context from CTAppExtension each time it is
 * invoked.
 */
package app.bridge3;

import com.dravenex.sl2_valritor.CTAppExtension;

public final class ContextSupplier implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

}
