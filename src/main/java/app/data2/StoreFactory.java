/*
 * Supplies the singleton-scoped CallsRepository by delegating to the held DaoModule: get hands the
 * module to the static provideStore, which returns the result of getCallsRepository.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class StoreFactory implements Factory<CallsRepository> {
  /**
   * Must be non-null, because provideStore calls a method on it each time get runs.
   */
  public final DaoModule module;

  public StoreFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public CallsRepository get() {
    return provideStore(module);
  }

  public static StoreFactory create(DaoModule module) {
    return new StoreFactory(module);
  }

  /**
   * This uses the module and returns whatever getCallsRepository gives on each call.
   */
  public static CallsRepository provideStore(DaoModule instance) {
    return instance.getCallsRepository();
  }
}
