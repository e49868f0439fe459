/*
 * Supplies the singleton-scoped PushTokenDao: get and create both lead to the static
 * provideConfig, which returns the shared INSTANCE, so all callers receive one object.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConfigFactory implements Factory<PushTokenDao> {
  public final DaoModule module;

  public ConfigFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public PushTokenDao get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(DaoModule module) {
    return new ConfigFactory(module);
  }

  /**
   * The module is ignored. Every call returns the shared PushTokenDao.INSTANCE after passing it
   * through Preconditions.checkNotNullFromProvides.
   */
  public static PushTokenDao provideConfig(DaoModule instance) {
    PushTokenDao dao = PushTokenDao.INSTANCE;
    // Throws a NullPointerException when INSTANCE is null, so no null reaches the object being
    // injected.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
