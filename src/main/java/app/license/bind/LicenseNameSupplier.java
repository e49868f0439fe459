/*
 * No-argument function whose invoke returns the application context from the static getAppContext
 * accessor; it holds no state.
 */
package app.license.bind;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class LicenseNameSupplier implements Function0 {
    public LicenseNameSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public LicenseNameSupplier(int i) {}
}
