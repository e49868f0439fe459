/*
 * Dagger factory that supplies the LastUpdateTimeStore by delegating to the DaoModule it was built
 * with. The constructor and create only store the module. The static provide method and both
 * instance getters ask the module for the store on each call, and the factory keeps no reference
 * of its own.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LastUpdateTimeStoreFactory implements Factory {
    public final DaoModule module;

    public LastUpdateTimeStoreFactory(DaoModule module) {
        this.module = module;
    }

    public static LastUpdateTimeStoreFactory create(DaoModule daoModule) {
        return new LastUpdateTimeStoreFactory(daoModule);
    }

    public static LastUpdateTimeStore provideLastUpdateTimeStore(DaoModule daoModule) {
        return daoModule.getLastUpdateTimeStore();
    }

    public LastUpdateTimeStore getLastUpdateTimeStore() {
        return module.getLastUpdateTimeStore();
    }

    @Override
    public Object get() {
        return module.getLastUpdateTimeStore();
    }
}
