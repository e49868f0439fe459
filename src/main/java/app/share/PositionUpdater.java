/*
 * IntConsumer that stores each received int as the presenter's maxParticipants, overwriting the
 * earlier value. It has the shape of the consumer that ShareController.postMadeCallback calls on
 * the main thread with the cached maximum.
 */
package app.share;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationPresenter;

import java.util.function.IntConsumer;

public final class PositionUpdater implements IntConsumer {

    public final NewDistroConversationPresenter conversation;

    public PositionUpdater(NewDistroConversationPresenter conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void accept(int value) {
        this.conversation.maxParticipants = value;
    }

}
