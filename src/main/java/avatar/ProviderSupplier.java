package avatar;

import app.exchange.ExchangeDataSourceProvider;

import t30.a_2;

/**
 * Supplier that fetches the exchange data source provider anew on every invoke.
 */
public final class ProviderSupplier implements a_2 {
    public ProviderSupplier() {}

    @Override
    public final Object invoke() {
        return ExchangeDataSourceProvider.INSTANCE.getProvider();
    }

    public ProviderSupplier(int i) {}
}
