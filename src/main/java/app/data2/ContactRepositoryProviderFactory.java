/*
 * Dagger factory producing ContactRepository from DaoModule.getContactRepository; create and the
 * constructor only hold the module, and the Singleton scope metadata tells the component to keep
 * one instance.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContactRepositoryProviderFactory implements Factory {
    public final DaoModule provider;

    public ContactRepositoryProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ContactRepositoryProviderFactory create(DaoModule daoModule) {
        return new ContactRepositoryProviderFactory(daoModule);
    }

    public static ContactRepository provideContactRepository(DaoModule daoModule) {
        ContactRepository instance = daoModule.getContactRepository();
        return instance;
    }

    public ContactRepository getContactRepository() {
        return provideContactRepository(this.provider);
    }

    /**
     * Untyped Factory entry point; it repeats the typed getter's call, so both return whatever the
     * module returns on each call.
     */
    @Override
    public Object get() {
        return provideContactRepository(this.provider);
    }
}
