package app.data2;

import f20.e_2;
import f20.h_2;
import f20.x_2;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class EnvironmentFactory implements h_2<ScheduleRepository> {
  public final DaoModule module;

  public EnvironmentFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public ScheduleRepository get() {
    return provideEnvironment(module);
  }

  public static EnvironmentFactory create(DaoModule module) {
    return new EnvironmentFactory(module);
  }

  /**
   * Unlike the other factories here, this one uses the module and delegates to
   * provideScheduleRepository.
   */
  public static ScheduleRepository provideEnvironment(DaoModule instance) {
    return instance.provideScheduleRepository();
  }
}
