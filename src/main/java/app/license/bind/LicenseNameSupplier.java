package app.license.bind;

import com.dravenex.sl2_valritor.CTAppExtension;

import t30.a_2;

/**
 * Returns CTAppExtension.getAppContext() on every invoke and holds no state.
 */
public final class LicenseNameSupplier implements a_2 {
    public LicenseNameSupplier() {}

    @Override
    public final Object invoke() {
        return CTAppExtension.getAppContext();
    }

    public LicenseNameSupplier(int i) {}
}
