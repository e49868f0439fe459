/*
 * Consumer that casts its argument to ConversationCallbacks and passes it to
 * MessageComposerFragment.notifyVoiceStopped; the int constructor ignores its argument.
 */
package app.attachment.ui;

import app.messaging.ui.ConversationCallbacks;

import java.util.function.Consumer;

public final class VoiceStoppedConsumer implements Consumer {

    @Override
    public final void accept(Object callbacks) {
        MessageComposerFragment.notifyVoiceStopped((ConversationCallbacks) callbacks);
    }

    public VoiceStoppedConsumer() {
    }

    public VoiceStoppedConsumer(int i) {
    }

}
