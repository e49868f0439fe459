/*
 * Dagger factory for ThreadManager: get and the static provideDependency both return
 * SdkServiceModule.INSTANCE.provideDeviceInfo() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.async.ThreadManager;

/**
 * Factory of the ThreadManager binding: SdkServiceModule's ThreadManager.
 */
public final class ThreadManagerProvider implements Factory<ThreadManager> {
    @Override
    public ThreadManager get() {
        return provideDependency();
    }

    public static ThreadManager provideDependency() {
        return SdkServiceModule.INSTANCE.provideDeviceInfo();
    }
}
