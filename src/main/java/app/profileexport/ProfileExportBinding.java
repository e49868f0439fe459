/*
 * Holds a static ProfileExportViewModel field, which starts null and is never set here, plus the
 * view model's fully qualified class name as a string.
 */
package app.profileexport;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@dagger.internal.IdentifierNameString
public final class ProfileExportBinding {
  @KeepFieldType
  public static ProfileExportViewModel instance;

  public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel";
}
