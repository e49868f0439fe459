/*
 * Adapts a static handler to Consumer: each accepted value is cast to CallFeature and passed to
 * LicensesListActivity.onCallFeature, so any other type throws ClassCastException.
 */
package app.license.bind;

import app.config2.CallFeature;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.license.LicensesListActivity;

import java.util.function.Consumer;

public final class LicenseDisplayConsumer implements Consumer {
    public LicenseDisplayConsumer() {}

    @Override
    public final void accept(Object obj) {
        LicensesListActivity.onCallFeature((CallFeature) obj);
    }

    public LicenseDisplayConsumer(int i) {}
}
