package hilt.generated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import f20.e_2;
import f20.m_2;

@e_2
@f20.j_2
public final class FragmentKeyHolder {
  @m_2
  public static MessagingTemplateDetailsViewModel detailsViewModel;

  /**
   * Identical to the string in FragmentProvider; change both together.
   */
  public static String detailsClassName = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel";
}
