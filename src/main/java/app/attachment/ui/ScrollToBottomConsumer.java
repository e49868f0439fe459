/*
 * Raw Consumer that casts its argument to ConversationCallbacks and calls scrollToBottom, the same
 * call notifyHostDiscard makes through notifyHost.
 */
package app.attachment.ui;

import java.util.function.Consumer;

import app.messaging.ui.ConversationCallbacks;

public final class ScrollToBottomConsumer implements Consumer {
    public ScrollToBottomConsumer() {
    }

    @Override
    public final void accept(Object target) {
        ((ConversationCallbacks) target).scrollToBottom();
    }

    public ScrollToBottomConsumer(int i) {
    }
}
