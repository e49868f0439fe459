package app.data2;

import f20.e_2;
import f20.h_2;
import f20.x_2;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class StoreFactory implements h_2<CallsRepository> {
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
   * This uses the module and returns whatever provideCallsRepository gives on each call.
   */
  public static CallsRepository provideStore(DaoModule instance) {
    return instance.provideCallsRepository();
  }
}
