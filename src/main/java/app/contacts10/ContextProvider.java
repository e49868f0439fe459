/*
 * Kotlin Function0 that returns the application context held by CTAppExtension each time it is
 * invoked.
 */
package app.contacts10;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class ContextProvider implements Function0 {
    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }
}
