/*
 * Dagger factory for NetworkMonitor: get and the static provideDependency both return
 * SdkServiceModule.INSTANCE.provideAdsSettings() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.net.tls.NetworkMonitor;

/**
 * Factory of the NetworkMonitor binding: SdkServiceModule's NetworkMonitor.
 */
public final class NetworkMonitorProvider implements Factory<NetworkMonitor> {
    @Override
    public NetworkMonitor get() {
        return provideDependency();
    }

    public static NetworkMonitor provideDependency() {
        return SdkServiceModule.INSTANCE.provideAdsSettings();
    }
}
