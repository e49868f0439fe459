/*
 * Kotlin no-argument function whose every invoke returns FileSources.create().
 */
package dialogs;

import kotlin.jvm.functions.Function0;

public final class ProviderFunction implements Function0 {
    public ProviderFunction() {}

    @Override
    public final Object invoke() {
        return FileSources.create();
    }

    public ProviderFunction(int i) {}
}
