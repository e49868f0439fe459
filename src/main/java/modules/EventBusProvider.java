/*
 * Dagger factory for EventBus: get and provideDependency both return
 * SdkServiceModule.INSTANCE.provideMessaging() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.bridge.EventBus;

/**
 * Factory of the EventBus binding: SdkServiceModule's app.bridge.EventBus.
 */
public final class EventBusProvider implements Factory<EventBus> {
    @Override
    public EventBus get() {
        return provideDependency();
    }

    public static EventBus provideDependency() {
        return SdkServiceModule.INSTANCE.provideMessaging();
    }
}
