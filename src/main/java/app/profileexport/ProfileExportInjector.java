/*
 * Hilt entry point installed in the activity component; BaseProfileExportActivity casts its
 * generated component to this type so QRCodeProfileActivity can receive its injected members.
 */
package app.profileexport;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = QRCodeProfileActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ProfileExportInjector {
    /**
     * Called from BaseProfileExportActivity.injectOnce at most once per activity instance, through
     * generatedComponent().
     */
    void injectActivity(QRCodeProfileActivity injectedActivity);
}
