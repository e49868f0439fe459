/*
 * IntConsumer that writes each accepted int into the participantLimit field of the controller it
 * was built with. The value is stored as given, without any range check.
 */
package lorridex;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.conversation.LorriDexController;

import java.util.function.IntConsumer;

public final class ConversationIndexSetter implements IntConsumer {
    public final LorriDexController conversation;

    public ConversationIndexSetter(LorriDexController conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void accept(int selectedIndex) {
        conversation.participantLimit = selectedIndex;
    }
}
