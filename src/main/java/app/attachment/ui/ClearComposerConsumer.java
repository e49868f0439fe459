/*
 * Consumer that casts its argument to ConversationCallbacks and asks it to clear the composer; the
 * int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class ClearComposerConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        ((ConversationCallbacks) callbacks).clearComposer();
    }

    public ClearComposerConsumer() {
    }

    public ClearComposerConsumer(int i) {
    }

}
