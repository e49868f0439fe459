/*
 * Entry point installed in the Hilt activity component; HiltNewMessageActivity casts its component
 * to this type and calls inject once per activity.
 */
package messaging.newmessage;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.codegen.OriginatingElement(topLevelClass = NewMessageActivity.class)
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface NewMessageActivityComponent {
    void inject(NewMessageActivity newMessageActivity);
}
