package messaging.newmessage;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class NewMessagePresenterHolder {
    /**
     * The class name is held as a string, so it must be edited by hand if c_2 moves or is renamed.
     */
    public static String presenterClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel";
    @m_2
    public static NewMessageViewModel presenter;
}
