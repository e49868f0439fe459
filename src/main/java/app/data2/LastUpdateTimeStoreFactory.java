package app.data2;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

/**
 * Each get() call asks the module again; the factory holds no instance of its own.
 */
@e_2
@w_2
@x_2("javax.inject.Singleton")
public final class LastUpdateTimeStoreFactory implements h_2 {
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
