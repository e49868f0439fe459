/*
 * Holds the same content as FragmentKeyHolder: the view model's class name as a string, plus a
 * static field of that type, both under Dagger's keep and identifier annotations.
 */
package hilt.generated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@dagger.internal.IdentifierNameString
public final class FragmentProvider {
  @KeepFieldType
  public static MessagingTemplateDetailsViewModel detailsViewModel;

  /**
   * Must stay equal to the copy in FragmentKeyHolder, since both name the same class.
   */
  public static String detailsClassName = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel";
}
