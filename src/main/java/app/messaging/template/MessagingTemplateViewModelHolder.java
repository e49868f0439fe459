/*
 * A static field typed as MessagingTemplateListViewModel plus that class's fully qualified name
 * string, under KeepFieldType and IdentifierNameString, like the list holder.
 */
package app.messaging.template;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MessagingTemplateViewModelHolder {
  @KeepFieldType
  public static MessagingTemplateListViewModel viewModelInstance;

  public static String viewModelClassName = "app.messaging.template.MessagingTemplateListViewModel";
}
