/*
 * Consumer that casts its argument to ConversationCallbacks and asks it to show its empty state;
 * the int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class EmptyStateConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        ((ConversationCallbacks) callbacks).showEmptyState();
    }

    public EmptyStateConsumer() {
    }

    public EmptyStateConsumer(int i) {
    }

}
