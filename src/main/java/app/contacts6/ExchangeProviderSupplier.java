/*
 * Each invoke returns the provider held by the ExchangeDataSourceProvider singleton; the int
 * constructor ignores its argument.
 */
package app.contacts6;

import app.exchange.ExchangeDataSourceProvider;

import kotlin.jvm.functions.Function0;

public final class ExchangeProviderSupplier
implements Function0 {
    public ExchangeProviderSupplier() {
    }

    @Override
    public final Object invoke() {
        return ExchangeDataSourceProvider.INSTANCE.getProvider();
    }

    public ExchangeProviderSupplier(int i) {
    }
}
