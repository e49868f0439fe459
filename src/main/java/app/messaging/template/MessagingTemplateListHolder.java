/*
 * Holds a static field typed as MessagingTemplateListViewModel and that class's fully qualified
 * name as a string, under KeepFieldType and IdentifierNameString.
 */
package app.messaging.template;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MessagingTemplateListHolder {
  @KeepFieldType
  public static MessagingTemplateListViewModel listViewModelInstance;

  public static String listViewModelClassName = "app.messaging.template.MessagingTemplateListViewModel";
}
