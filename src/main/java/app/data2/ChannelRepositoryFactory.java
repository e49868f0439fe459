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
public final class ChannelRepositoryFactory implements h_2 {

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
