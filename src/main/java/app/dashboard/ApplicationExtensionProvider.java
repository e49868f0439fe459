/*
 * Kotlin no-argument function that returns the application context from CTAppExtension when
 * invoked.
 */
package app.dashboard;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class ApplicationExtensionProvider implements Function0 {
    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }
}
