package app.notify;

import dagger.internal.Factory;

import app.service.MessageTaskService;

/**
 * Factory of the MessageTaskService binding: the app-wide MessageTaskService.
 */
public final class MessageTaskServiceProvider implements Factory<MessageTaskService> {
    @Override
    public MessageTaskService get() {
        return provideDependency();
    }

    public static MessageTaskService provideDependency() {
        return MessageTaskService.getInstance();
    }
}
