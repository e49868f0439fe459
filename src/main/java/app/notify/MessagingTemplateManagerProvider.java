package app.notify;

import dagger.internal.Factory;

import app.service.MessagingTemplateManager;

/**
 * Factory of the MessagingTemplateManager binding: the app-wide MessagingTemplateManager.
 */
public final class MessagingTemplateManagerProvider implements Factory<MessagingTemplateManager> {
    @Override
    public MessagingTemplateManager get() {
        return provideDependency();
    }

    public static MessagingTemplateManager provideDependency() {
        return MessagingTemplateManager.getInstance();
    }
}
