package messaging.newmessage;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.codegen.OriginatingElement(topLevelClass = NewMessageActivity.class)
@dagger.hilt.InstallIn(d10.a_2.class)
public interface NewMessageActivityComponent {
    /**
     * Fills NewMessageActivity's injected fields. Called once, from
     * HiltNewMessageActivity.injectActivity.
     */
    void inject(NewMessageActivity newMessageActivity);
}
