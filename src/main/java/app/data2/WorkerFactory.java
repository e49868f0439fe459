/*
 * Supplies the singleton-scoped ProvisionChannelPhoneNumberDao: get and the static provideWorker
 * both resolve to the shared INSTANCE, so every factory instance returns the same object whatever
 * module it holds.
 */
package app.data2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class WorkerFactory implements Factory<ProvisionChannelPhoneNumberDao> {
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
   * passed through Preconditions.checkNotNullFromProvides first.
   */
  public static ProvisionChannelPhoneNumberDao provideWorker(DaoModule instance) {
    ProvisionChannelPhoneNumberDao dao = ProvisionChannelPhoneNumberDao.INSTANCE;
    // Throws a NullPointerException if INSTANCE is null, so the injector never receives a null
    // DAO.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
