/*
 * Dagger factory for LicenseCache: get and the static provideDependency both return
 * SdkServiceModule.INSTANCE.provideSdkInfo() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.conversation2.LicenseCache;

/**
 * Factory of the LicenseCache binding: SdkServiceModule's LicenseCache.
 */
public final class LicenseCacheProvider implements Factory<LicenseCache> {
    @Override
    public LicenseCache get() {
        return provideDependency();
    }

    public static LicenseCache provideDependency() {
        return SdkServiceModule.INSTANCE.provideSdkInfo();
    }
}
