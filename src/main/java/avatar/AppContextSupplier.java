/*
 * A Kotlin no-argument function that returns the application context from CTAppExtension on each
 * invoke.
 */
package avatar;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class AppContextSupplier implements Function0 {
    public AppContextSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public AppContextSupplier(int i) {}
}
