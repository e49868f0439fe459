/*
 * Dagger factory for CallerLookupFactory: get and the static provideDependency both return
 * SingletonModule.INSTANCE.provideService() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.image.CallerLookupFactory;

/**
 * Factory of the CallerLookupFactory binding: SingletonModule's CallerLookupFactory.
 */
public final class CallerLookupFactoryProvider implements Factory<CallerLookupFactory> {
    @Override
    public CallerLookupFactory get() {
        return provideDependency();
    }

    public static CallerLookupFactory provideDependency() {
        return SingletonModule.INSTANCE.provideService();
    }
}
