/*
 * Raw Consumer that casts its argument to ConversationCallbacks and passes it to
 * MessageComposerFragment.notifyFileSent; any other argument type throws ClassCastException.
 */
package app.attachment.ui;

import java.util.function.Consumer;

import app.messaging.ui.ConversationCallbacks;

public final class InvokeHostConsumer implements Consumer {
    public InvokeHostConsumer() {
    }

    @Override
    public final void accept(Object target) {
        MessageComposerFragment.notifyFileSent((ConversationCallbacks) target);
    }

    public InvokeHostConsumer(int i) {
    }
}
