/*
 * Kotlin no-argument function that returns the exchange data source provider's provider each time
 * it is invoked.
 */
package app.contact.filter;

import app.exchange.ExchangeDataSourceProvider;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ExchangeDataSourceProvider.INSTANCE.getProvider();
    }
}
