/*
 * An entry point installed in the activity component. Its inject method fills the injected members
 * of EditConversationAdminsActivity; ConversationAdminsBaseActivity casts its generated component
 * to this interface and calls inject once.
 */
package app.conversation.admins;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = EditConversationAdminsActivity.class)
@GeneratedEntryPoint
public interface ConversationAdminsInjector {
  void inject(EditConversationAdminsActivity editAdminsActivity);
}
