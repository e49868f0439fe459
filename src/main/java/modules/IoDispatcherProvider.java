package modules;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Factory of the CoroutineDispatcher binding: the IO coroutine dispatcher.
 */
public final class IoDispatcherProvider implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return provideDependency();
    }

    public static CoroutineDispatcher provideDependency() {
        return DispatcherModule.INSTANCE.provideIoDispatcher();
    }
}
