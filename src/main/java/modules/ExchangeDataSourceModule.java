/*
 * Dagger factory for ExchangeDataSourceProvider: get delegates to the static provideDependency,
 * which returns SdkServiceModule.INSTANCE.provideNetworkMonitor() on every call and keeps nothing
 * itself.
 */
package modules;

import dagger.internal.Factory;

import app.exchange.ExchangeDataSourceProvider;

/**
 * Factory of the ExchangeDataSourceProvider binding: SdkServiceModule's ExchangeDataSourceProvider.
 */
public final class ExchangeDataSourceModule implements Factory<ExchangeDataSourceProvider> {
    @Override
    public ExchangeDataSourceProvider get() {
        return provideDependency();
    }

    public static ExchangeDataSourceProvider provideDependency() {
        return SdkServiceModule.INSTANCE.provideNetworkMonitor();
    }
}
