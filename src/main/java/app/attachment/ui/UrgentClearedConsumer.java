/*
 * Consumer that casts its argument to ConversationCallbacks and passes it to
 * MessageComposerFragment.notifyUrgentCleared; the int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class UrgentClearedConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        MessageComposerFragment.notifyUrgentCleared((ConversationCallbacks) callbacks);
    }

    public UrgentClearedConsumer() {
    }

    public UrgentClearedConsumer(int i) {
    }

}
