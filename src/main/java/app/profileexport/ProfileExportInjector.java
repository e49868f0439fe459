package app.profileexport;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

@e_2(d10.a_2.class)
@q10.a_2(topLevelClass = QRCodeProfileActivity.class)
@s10.e_2
public interface ProfileExportInjector {
    /**
     * Called from BaseProfileExportActivity.injectOnce at most once per activity instance, through
     * the k4 component.
     */
    void injectActivity(QRCodeProfileActivity injectedActivity);
}
