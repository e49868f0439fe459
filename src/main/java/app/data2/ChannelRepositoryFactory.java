/*
 * Dagger factory that supplies a SecureDataStore by delegating to the DaoModule it was built with.
 * The constructor and create only store the module. The static provide method and both instance
 * getters call the module's getSecureDataStore on each request, and the factory keeps no copy of
 * the result.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ChannelRepositoryFactory implements Factory {

    public final DaoModule module;

    public ChannelRepositoryFactory(DaoModule module) {
        this.module = module;
    }

    public static ChannelRepositoryFactory create(DaoModule daoModule) {
        return new ChannelRepositoryFactory(daoModule);
    }

    public static SecureDataStore provideSecureDataStore(DaoModule daoModule) {
        return daoModule.getSecureDataStore();
    }

    public SecureDataStore getSecureDataStore() {
        return module.getSecureDataStore();
    }

    @Override
    public Object get() {
        return module.getSecureDataStore();
    }
}
