package app.profileexport;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import f20.e_2;
import f20.m_2;

@e_2
@f20.j_2
public final class ProfileExportBinding {
  @m_2
  public static ProfileExportViewModel instance;

  /**
   * Same as ProfileExportRegistry: the static instance stays null until something outside this
   * class assigns it.
   */
  public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel";
}
