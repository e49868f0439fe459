/*
 * Wraps LicensesListActivity.loadLicenses as a no-argument function, returning that call's result
 * on each invoke; it holds no state of its own.
 */
package app.license.bind;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.license.LicensesListActivity;

import kotlin.jvm.functions.Function0;

public final class LicenseListSupplier implements Function0 {
    public LicenseListSupplier() {}

    @Override
    public final Object invoke() {
        return LicensesListActivity.loadLicenses();
    }

    public LicenseListSupplier(int i) {}
}
