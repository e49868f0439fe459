/*
 * Dagger factory that builds a SimCallingUseCase from four providers: a context, a secure data
 * store, a contact DAO and a conversation settings cache. Its qualifier metadata marks the context
 * as the application context, and its scope metadata names no scope. create and newInstance are
 * static entry points for making the factory or the use case directly.
 */
package app.wiring;

import android.content.Context;

import app.conversation2.ConversationSettingsCache;

import app.data2.ContactDao;
import app.data2.SecureDataStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppServicesFactory implements Factory<SimCallingUseCase> {
  public final Provider<Context> contextProvider;

  public final Provider<SecureDataStore> dataProvider;

  public final Provider<ContactDao> containerProvider;

  public final Provider<ConversationSettingsCache> storeProvider;

  public AppServicesFactory(Provider<Context> contextProvider,
      Provider<SecureDataStore> dataProvider, Provider<ContactDao> containerProvider,
      Provider<ConversationSettingsCache> storeProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.containerProvider = containerProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SimCallingUseCase get() {
    // Each call asks every provider again and returns a new SimCallingUseCase rather than a cached
    // one.
    return newInstance(contextProvider.get(), dataProvider.get(), containerProvider.get(), storeProvider.get());
  }

  public static AppServicesFactory create(Provider<Context> contextProvider,
      Provider<SecureDataStore> dataProvider, Provider<ContactDao> containerProvider,
      Provider<ConversationSettingsCache> storeProvider) {
    return new AppServicesFactory(contextProvider, dataProvider, containerProvider, storeProvider);
  }

  /**
   * Arguments are passed to the SimCallingUseCase constructor in the same order.
   */
  public static SimCallingUseCase newInstance(Context context, SecureDataStore data,
      ContactDao container, ConversationSettingsCache store) {
    return new SimCallingUseCase(context, data, container, store);
  }
}
