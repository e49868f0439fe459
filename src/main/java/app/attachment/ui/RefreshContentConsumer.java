/*
 * Consumer that casts its argument to ConversationCallbacks and asks it to refresh its content;
 * the int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class RefreshContentConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        ((ConversationCallbacks) callbacks).refreshContent();
    }

    public RefreshContentConsumer() {
    }

    public RefreshContentConsumer(int i) {
    }

}
