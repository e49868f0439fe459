/*
 * Function1 that casts its argument to View and returns what NewMessageActivity.onViewAction gives
 * for it; any argument that is not a View throws ClassCastException.
 */
package messaging.newmessage;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;

import kotlin.jvm.functions.Function1;

public final class NewMessageViewFunction implements Function1 {
    public NewMessageViewFunction() {}

    @Override
    public final Object invoke(Object obj) {
        return NewMessageActivity.onViewAction((View) obj);
    }

    public NewMessageViewFunction(int i) {}
}
