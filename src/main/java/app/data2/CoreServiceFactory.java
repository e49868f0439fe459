/*
 * Supplies the singleton-scoped CoreService: get forwards to the static provideService, which
 * ignores the module and returns CoreService.getInstance().
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CoreServiceFactory implements Factory<CoreService> {
  public final DaoModule module;

  public CoreServiceFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public CoreService get() {
    return provideService(module);
  }

  public static CoreServiceFactory create(DaoModule module) {
    return new CoreServiceFactory(module);
  }

  public static CoreService provideService(DaoModule instance) {
    // Unlike the DAO factories, this result skips checkNotNullFromProvides, so getInstance alone
    // decides what callers get.
    return CoreService.getInstance();
  }
}
