/*
 * Dagger factory that supplies a MessageRepository2 by delegating to the DaoModule passed in at
 * construction. The constructor and create only store the module. The static provide method,
 * getMessageRepository and get each call the module's getMessageRepository on demand, without
 * keeping the result.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class RepositoryFactory implements Factory {
    public final DaoModule module;

    public RepositoryFactory(DaoModule module) {
        this.module = module;
    }

    public static RepositoryFactory create(DaoModule daoModule) {
        return new RepositoryFactory(daoModule);
    }

    public static MessageRepository2 provideMessageRepository(DaoModule daoModule) {
        return daoModule.getMessageRepository();
    }

    public MessageRepository2 getMessageRepository() {
        return module.getMessageRepository();
    }

    @Override
    public Object get() {
        return module.getMessageRepository();
    }
}
