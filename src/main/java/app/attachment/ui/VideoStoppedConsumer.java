/*
 * Consumer that casts its argument to ConversationCallbacks and passes it to
 * MessageComposerFragment.notifyVideoStopped; the int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class VideoStoppedConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        MessageComposerFragment.notifyVideoStopped((ConversationCallbacks) callbacks);
    }

    public VideoStoppedConsumer() {
    }

    public VideoStoppedConsumer(int i) {
    }

}
