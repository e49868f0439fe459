/*
 * Dagger factory that yields the ConfigStore binding by calling getConfigStore on the DaoModule
 * captured at construction.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConfigStoreProviderFactory implements Factory {
    public final DaoModule provider;

    public ConfigStoreProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ConfigStoreProviderFactory create(DaoModule daoModule) {
        return new ConfigStoreProviderFactory(daoModule);
    }

    /**
     * Static so generated component code can call it without a factory instance; get and
     * getConfigStore both route here, and the module's result is returned unchanged.
     */
    public static ConfigStore provideConfigStore(DaoModule daoModule) {
        ConfigStore instance = daoModule.getConfigStore();
        return instance;
    }

    public ConfigStore getConfigStore() {
        return provideConfigStore(this.provider);
    }

    @Override
    public Object get() {
        return provideConfigStore(this.provider);
    }
}
