/*
 * Dagger factory for PresenceManager: get and the static provideDependency both return
 * SdkServiceModule.INSTANCE.provideLocation() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import presence.PresenceManager;

/**
 * Factory of the PresenceManager binding: SdkServiceModule's PresenceManager.
 */
public final class NavigationManagerProvider implements Factory<PresenceManager> {
    @Override
    public PresenceManager get() {
        return provideDependency();
    }

    public static PresenceManager provideDependency() {
        return SdkServiceModule.INSTANCE.provideLocation();
    }
}
