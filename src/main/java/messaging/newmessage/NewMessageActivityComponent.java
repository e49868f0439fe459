package messaging.newmessage;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

@s10.e_2
@q10.a_2(topLevelClass = NewMessageActivity.class)
@e_2(d10.a_2.class)
public interface NewMessageActivityComponent {
    /**
     * Fills NewMessageActivity's injected fields. Called once, from
     * HiltNewMessageActivity.injectActivity.
     */
    void inject(NewMessageActivity newMessageActivity);
}
