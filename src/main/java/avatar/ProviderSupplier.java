/*
 * A Kotlin no-argument function that returns ExchangeDataSourceProvider's current provider on each
 * invoke.
 */
package avatar;

import app.exchange.ExchangeDataSourceProvider;

import kotlin.jvm.functions.Function0;

public final class ProviderSupplier implements Function0 {
    public ProviderSupplier() {}

    @Override
    public final Object invoke() {
        return ExchangeDataSourceProvider.INSTANCE.getProvider();
    }

    public ProviderSupplier(int i) {}
}
