package app.profileexport;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import f20.e_2;
import f20.m_2;

@e_2
@f20.j_2
public final class ProfileExportRegistry {
  @m_2
  public static ProfileExportViewModel instance;

  /**
   * Both members are static. instance starts null, and nothing in this class assigns it.
   */
  public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel";
}
