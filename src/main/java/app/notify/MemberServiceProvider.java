package app.notify;

import dagger.internal.Factory;

import app.service.MemberService;

/**
 * Factory of the MemberService binding: the app-wide MemberService.
 */
public final class MemberServiceProvider implements Factory<MemberService> {
    @Override
    public MemberService get() {
        return provideDependency();
    }

    public static MemberService provideDependency() {
        return MemberService.getInstance();
    }
}
