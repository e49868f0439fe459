/*
 * Kotlin Function0 supplier that returns CTAppExtension.getAppContext() each time it is invoked,
 * typed only as Object.
 */
package app.contact.shared;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class AppExtensionProvider implements Function0 {
    public AppExtensionProvider() {
    }

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public AppExtensionProvider(int i) {
    }
}
