/*
 * Dagger factory that builds ForwardCallViewModel from eight providers: the application context,
 * member service, contact DAO, network monitor, license cache, event bus, and IO and main
 * coroutine dispatchers. create only stores the providers. get asks each provider for a value, in
 * constructor order, and hands the values to newInstance, which calls the view-model constructor
 * directly. The qualifier metadata marks the context and both dispatchers as qualified bindings.
 */
package app.audio2;

import android.content.Context;

import app.conversation.delete.EventBus;
import app.conversation2.LicenseCache;
import app.data2.ContactDao;
import app.net.tls.NetworkMonitor;
import app.service.MemberService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated @QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherIO", "com.dravenex.secureline.shim.android.system.DispatcherMain"}) @ScopeMetadata
public final class SecureLineComponentFactory implements Factory<ForwardCallViewModel> {

  public final Provider<Context> context;
  public final Provider<MemberService> settingsRepository;
  public final Provider<ContactDao> database;
  public final Provider<NetworkMonitor> networkClient;
  public final Provider<LicenseCache> configStore;
  public final Provider<EventBus> eventBus;
  // Bound under the IO dispatcher qualifier; it has the same type as mainDispatcher, so swapping
  // the two in any argument list still compiles but passes the wrong dispatcher.
  public final Provider<CoroutineDispatcher> ioDispatcher;
  public final Provider<CoroutineDispatcher> mainDispatcher;

  public SecureLineComponentFactory(Provider<Context> context, Provider<MemberService> settingsRepository, Provider<ContactDao> database, Provider<NetworkMonitor> networkClient, Provider<LicenseCache> configStore, Provider<EventBus> eventBus, Provider<CoroutineDispatcher> ioDispatcher, Provider<CoroutineDispatcher> mainDispatcher) {
    this.context = context;
    this.settingsRepository = settingsRepository;
    this.database = database;
    this.networkClient = networkClient;
    this.configStore = configStore;
    this.eventBus = eventBus;
    this.ioDispatcher = ioDispatcher;
    this.mainDispatcher = mainDispatcher;
  }

  public static SecureLineComponentFactory create(Provider<Context> context, Provider<MemberService> settingsRepository, Provider<ContactDao> database, Provider<NetworkMonitor> networkClient, Provider<LicenseCache> configStore, Provider<EventBus> eventBus, Provider<CoroutineDispatcher> ioDispatcher, Provider<CoroutineDispatcher> mainDispatcher) {
    return new SecureLineComponentFactory(context, settingsRepository, database, networkClient, configStore, eventBus, ioDispatcher, mainDispatcher);
  }

  // Static so that callers holding plain values rather than providers can build the view model;
  // the argument order must match the ForwardCallViewModel constructor.
  public static ForwardCallViewModel newInstance(Context context, MemberService settingsRepository, ContactDao database, NetworkMonitor networkClient, LicenseCache configStore, EventBus eventBus, CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new ForwardCallViewModel(context, settingsRepository, database, networkClient, configStore, eventBus, ioDispatcher, mainDispatcher);
  }

  @Override
  public ForwardCallViewModel get() {
    // Builds a new view model on every call and caches nothing; whether a dependency is shared
    // between view models depends on each provider's own get().
    return newInstance(context.get(), settingsRepository.get(), database.get(), networkClient.get(), configStore.get(), eventBus.get(), ioDispatcher.get(), mainDispatcher.get());
  }
}
