/*
 * Dagger factory for DeviceContactsManager: get delegates to the static provideDependency, which
 * returns SdkServiceModule.INSTANCE.provideCrashReporter() on every call, with nothing cached
 * here.
 */
package modules;

import dagger.internal.Factory;

import app.devicecontacts.DeviceContactsManager;

/**
 * Factory of the DeviceContactsManager binding: SdkServiceModule's DeviceContactsManager.
 */
public final class DeviceContactsManagerProvider implements Factory<DeviceContactsManager> {
    @Override
    public DeviceContactsManager get() {
        return provideDependency();
    }

    public static DeviceContactsManager provideDependency() {
        return SdkServiceModule.INSTANCE.provideCrashReporter();
    }
}
