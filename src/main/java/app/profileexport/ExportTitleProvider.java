/*
 * Kotlin Function0 whose invoke calls QRCodeProfileActivity.provideExportValue() on every call and
 * returns its result without caching it.
 */
package app.profileexport;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

public final class ExportTitleProvider implements kotlin.jvm.functions.Function0 {
    public ExportTitleProvider() {}

    @Override
    public final Object invoke() {
        return QRCodeProfileActivity.provideExportValue();
    }

    public ExportTitleProvider(int i) {}
}
