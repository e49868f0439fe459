/*
 * Dagger factory for ConversationService: the component builds it with a DaoModule via create,
 * then each get delegates to that module's getConversationService.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConversationServiceProviderFactory implements Factory {
    public final DaoModule provider;

    public ConversationServiceProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ConversationServiceProviderFactory create(DaoModule daoModule) {
        return new ConversationServiceProviderFactory(daoModule);
    }

    /**
     * The single place the module is called; keeping one instance is left to the Singleton-scoped
     * component, since this method calls the module every time.
     */
    public static ConversationService provideConversationService(DaoModule daoModule) {
        ConversationService instance = daoModule.getConversationService();
        return instance;
    }

    public ConversationService getConversationService() {
        return provideConversationService(this.provider);
    }

    @Override
    public Object get() {
        return provideConversationService(this.provider);
    }
}
