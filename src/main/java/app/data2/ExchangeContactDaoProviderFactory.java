/*
 * Dagger factory for ExchangeContactDao that, unlike the module-backed providers, calls none of
 * the module's methods and returns the shared ExchangeContactDao.INSTANCE.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ExchangeContactDaoProviderFactory implements Factory {
    public final DaoModule provider;

    public ExchangeContactDaoProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ExchangeContactDaoProviderFactory create(DaoModule daoModule) {
        return new ExchangeContactDaoProviderFactory(daoModule);
    }

    public static ExchangeContactDao provideExchangeContactDao(DaoModule daoModule) {
        // Only dereferences the module, so a null DaoModule throws NullPointerException here even
        // though nothing else uses it.
        daoModule.getClass();
        ExchangeContactDao result = ExchangeContactDao.INSTANCE;
        // Throws if INSTANCE is null, so a missing shared DAO fails when the binding is requested
        // rather than later.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    public ExchangeContactDao getExchangeContactDao() {
        return provideExchangeContactDao(this.provider);
    }

    @Override
    public Object get() {
        return provideExchangeContactDao(this.provider);
    }
}
