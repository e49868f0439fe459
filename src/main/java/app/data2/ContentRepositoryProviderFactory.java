/*
 * Dagger factory that hands out the ContentRepository taken from DaoModule.getContentRepository,
 * using the module stored when the factory was created.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContentRepositoryProviderFactory implements Factory {
    public final DaoModule provider;

    public ContentRepositoryProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ContentRepositoryProviderFactory create(DaoModule daoModule) {
        return new ContentRepositoryProviderFactory(daoModule);
    }

    /**
     * Static provider used by both instance getters; it adds no caching and returns the module's
     * value unchanged on every call.
     */
    public static ContentRepository provideContentRepository(DaoModule daoModule) {
        ContentRepository instance = daoModule.getContentRepository();
        return instance;
    }

    public ContentRepository getContentRepository() {
        return provideContentRepository(this.provider);
    }

    @Override
    public Object get() {
        return provideContentRepository(this.provider);
    }
}
