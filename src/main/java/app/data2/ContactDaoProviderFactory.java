/*
 * Dagger factory for the ContactDao binding: it keeps the DaoModule it is built with and, on every
 * get, asks that module's getContactDao for the instance.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContactDaoProviderFactory implements Factory {
    public final DaoModule provider;

    public ContactDaoProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ContactDaoProviderFactory create(DaoModule daoModule) {
        return new ContactDaoProviderFactory(daoModule);
    }

    /**
     * Shared by get and getContactDao; the factory itself caches nothing, so reuse depends on the
     * module or the component.
     */
    public static ContactDao provideContactDao(DaoModule daoModule) {
        ContactDao instance = daoModule.getContactDao();
        return instance;
    }

    public ContactDao getContactDao() {
        return provideContactDao(this.provider);
    }

    @Override
    public Object get() {
        return provideContactDao(this.provider);
    }
}
