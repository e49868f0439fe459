package app.notify;

import dagger.internal.Factory;

import app.service.ConversationManager;

/**
 * Factory of the ConversationManager binding: the app-wide ConversationManager.
 */
public final class ConversationManagerProvider implements Factory<ConversationManager> {
    @Override
    public ConversationManager get() {
        return provideDependency();
    }

    public static ConversationManager provideDependency() {
        return ConversationManager.getInstance();
    }
}
