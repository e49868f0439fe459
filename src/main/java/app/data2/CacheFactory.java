/*
 * Supplies the singleton-scoped ModuleLastSyncDao: get forwards to the static provideCache, which
 * returns the shared INSTANCE, so every call on any factory yields that one object.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CacheFactory implements Factory<ModuleLastSyncDao> {
  public final DaoModule module;

  /**
   * The module is stored only to be passed on; since provideCache ignores it, a null module still
   * works.
   */
  public CacheFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public ModuleLastSyncDao get() {
    return provideCache(module);
  }

  public static CacheFactory create(DaoModule module) {
    return new CacheFactory(module);
  }

  /**
   * The module is ignored. The shared ModuleLastSyncDao.INSTANCE is passed through Preconditions.checkNotNullFromProvides and then
   * returned.
   */
  public static ModuleLastSyncDao provideCache(DaoModule instance) {
    ModuleLastSyncDao dao = ModuleLastSyncDao.INSTANCE;
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
