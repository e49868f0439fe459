/*
 * Dagger factory supplying MessageRepository by forwarding to DaoModule.getMessageRepository on
 * the module held in the provider field.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MessageRepositoryProviderFactory implements Factory {
    public final DaoModule provider;

    public MessageRepositoryProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static MessageRepositoryProviderFactory create(DaoModule daoModule) {
        return new MessageRepositoryProviderFactory(daoModule);
    }

    public static MessageRepository provideMessageRepository(DaoModule daoModule) {
        MessageRepository instance = daoModule.getMessageRepository();
        return instance;
    }

    public MessageRepository getMessageRepository() {
        return provideMessageRepository(this.provider);
    }

    /**
     * Raw Factory.get returns Object; callers needing the type use getMessageRepository, which
     * makes the same call to the module each time it runs.
     */
    @Override
    public Object get() {
        return provideMessageRepository(this.provider);
    }
}
