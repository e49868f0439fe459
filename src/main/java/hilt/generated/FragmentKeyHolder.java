/*
 * Pairs the view model's fully qualified class name, held as a string, with a static field of that
 * type; the annotations flag both for Dagger's handling during code shrinking.
 */
package hilt.generated;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@dagger.internal.IdentifierNameString
public final class FragmentKeyHolder {
  @KeepFieldType
  public static MessagingTemplateDetailsViewModel detailsViewModel;

  /**
   * The string repeats the class's full name and must be edited if the class moves or is renamed.
   */
  public static String detailsClassName = "com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel";
}
