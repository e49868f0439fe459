/*
 * Supplies the singleton-scoped ScheduleRepository by asking the held DaoModule: get passes the
 * module to the static provideEnvironment, which calls its getScheduleRepository.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class EnvironmentFactory implements Factory<ScheduleRepository> {
  /**
   * Must be non-null, because provideEnvironment dereferences it on every get.
   */
  public final DaoModule module;

  public EnvironmentFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public ScheduleRepository get() {
    return provideEnvironment(module);
  }

  /**
   * Equivalent to calling the constructor with the same module.
   */
  public static EnvironmentFactory create(DaoModule module) {
    return new EnvironmentFactory(module);
  }

  /**
   * Unlike the other factories here, this one uses the module and delegates to
   * getScheduleRepository.
   */
  public static ScheduleRepository provideEnvironment(DaoModule instance) {
    return instance.getScheduleRepository();
  }
}
