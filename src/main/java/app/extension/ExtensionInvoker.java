/*
 * Kotlin no-argument function that returns the application context from CTAppExtension on each
 * invoke; neither constructor keeps any state.
 */
package app.extension;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class ExtensionInvoker implements Function0 {
    public ExtensionInvoker() {
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public ExtensionInvoker(int i) {
    }
}
