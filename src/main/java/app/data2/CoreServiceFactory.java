package app.data2;

import f20.e_2;
import f20.h_2;
import f20.x_2;

/**
 * The module is stored but never used. Every get() returns CoreService.getInstance().
 */
@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class CoreServiceFactory implements h_2<CoreService> {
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
    return CoreService.getInstance();
  }
}
