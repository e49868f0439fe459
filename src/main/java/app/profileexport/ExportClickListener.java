/*
 * Click listener that forwards each click, with its view, to QRCodeProfileActivity's static
 * onExportClick; both constructors do nothing.
 */
package app.profileexport;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

public final class ExportClickListener implements View.OnClickListener {
    public ExportClickListener() {}

    @Override
    public final void onClick(View v) {
        QRCodeProfileActivity.onExportClick(v);
    }

    public ExportClickListener(int i) {}
}
