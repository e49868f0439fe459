package app.data2;

import f20.e_2;
import f20.h_2;
import f20.s_2;
import f20.x_2;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class ConfigFactory implements h_2<PushTokenDao> {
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
   * through s_2.f.
   */
  public static PushTokenDao provideConfig(DaoModule instance) {
    PushTokenDao dao = PushTokenDao.INSTANCE;
    s_2.f(dao);
    return dao;
  }
}
