package modules;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Factory of the CoroutineDispatcher binding: the default (CPU) coroutine dispatcher.
 */
public final class DefaultDispatcherProvider implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return provideDependency();
    }

    public static CoroutineDispatcher provideDependency() {
        return DispatcherModule.INSTANCE.provideDefaultDispatcher();
    }
}
