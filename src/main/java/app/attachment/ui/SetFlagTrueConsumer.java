/*
 * Raw Consumer that casts its argument to ConversationCallbacks and sets it loading, the same
 * action as ConversationBaseFragment.notifyHostResume.
 */
package app.attachment.ui;

import java.util.function.Consumer;

import app.messaging.ui.ConversationCallbacks;

public final class SetFlagTrueConsumer implements Consumer {
    public SetFlagTrueConsumer() {
    }

    @Override
    public final void accept(Object target) {
        ((ConversationCallbacks) target).setLoading(true);
    }

    public SetFlagTrueConsumer(int i) {
    }
}
