package app.notify;

import dagger.internal.Factory;

import app.service.MemberTaskService;

/**
 * Factory of the MemberTaskService binding: the app-wide MemberTaskService.
 */
public final class MemberTaskServiceProvider implements Factory<MemberTaskService> {
    @Override
    public MemberTaskService get() {
        return provideDependency();
    }

    public static MemberTaskService provideDependency() {
        return MemberTaskService.getInstance();
    }
}
