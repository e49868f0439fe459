package app.wiring;

import android.content.Context;

import app.conversation2.ConversationSettingsCache;

import app.data2.ContactDao;
import app.data2.SecureDataStore;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class AppServicesFactory implements h_2<SimCallingUseCase> {
  public final t_2<Context> contextProvider;

  public final t_2<SecureDataStore> dataProvider;

  public final t_2<ContactDao> containerProvider;

  public final t_2<ConversationSettingsCache> storeProvider;

  public AppServicesFactory(t_2<Context> contextProvider,
      t_2<SecureDataStore> dataProvider, t_2<ContactDao> containerProvider,
      t_2<ConversationSettingsCache> storeProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.containerProvider = containerProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Reads every provider on each call and returns a new instance; nothing is cached here.
   */
  @Override
  public SimCallingUseCase get() {
    return newInstance(contextProvider.get(), dataProvider.get(), containerProvider.get(), storeProvider.get());
  }

  public static AppServicesFactory create(t_2<Context> contextProvider,
      t_2<SecureDataStore> dataProvider, t_2<ContactDao> containerProvider,
      t_2<ConversationSettingsCache> storeProvider) {
    return new AppServicesFactory(contextProvider, dataProvider, containerProvider, storeProvider);
  }

  public static SimCallingUseCase newInstance(Context context, SecureDataStore data,
      ContactDao container, ConversationSettingsCache store) {
    return new SimCallingUseCase(context, data, container, store);
  }
}
