/*
 * Holds two static fields under Dagger's generated-code annotations: a field typed as
 * EditConversationAdminsViewModel, which KeepFieldType marks so its type is kept, and that class's
 * fully qualified name as a string.
 */
package app.conversation.admins;

import dagger.internal.DaggerGenerated;
import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel;

@DaggerGenerated
@IdentifierNameString
public final class ConversationAdminsHolder {
  @KeepFieldType
  public static EditConversationAdminsViewModel adminsClass;

  public static String className = "com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel";
}
