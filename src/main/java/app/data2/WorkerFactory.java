package app.data2;

import f20.e_2;
import f20.h_2;
import f20.s_2;
import f20.x_2;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class WorkerFactory implements h_2<ProvisionChannelPhoneNumberDao> {
  public final DaoModule module;

  public WorkerFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public ProvisionChannelPhoneNumberDao get() {
    return provideWorker(module);
  }

  public static WorkerFactory create(DaoModule module) {
    return new WorkerFactory(module);
  }

  /**
   * The module is ignored. Every call returns the shared ProvisionChannelPhoneNumberDao.INSTANCE,
   * passed through s_2.f first.
   */
  public static ProvisionChannelPhoneNumberDao provideWorker(DaoModule instance) {
    ProvisionChannelPhoneNumberDao dao = ProvisionChannelPhoneNumberDao.INSTANCE;
    s_2.f(dao);
    return dao;
  }
}
