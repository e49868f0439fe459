package app.audio2;

import android.content.Context;

import app.conversation.delete.EventBus;
import app.conversation2.LicenseCache;
import app.data2.ContactDao;
import app.net.tls.NetworkMonitor;
import app.service.MemberService;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import o40.m0_2;

/**
 * Dagger factory for ForwardCallViewModel. The qualifier names mark the context and the two
 * dispatchers, which otherwise share types.
 */
@e_2 @w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherIO", "com.dravenex.secureline.shim.android.system.DispatcherMain"}) @x_2
public final class SecureLineComponentFactory implements h_2<ForwardCallViewModel> {

  // Each provider is resolved only when get() runs, not at construction.
  public final t_2<Context> context;
  public final t_2<MemberService> settingsRepository;
  public final t_2<ContactDao> database;
  public final t_2<NetworkMonitor> networkClient;
  public final t_2<LicenseCache> configStore;
  public final t_2<EventBus> eventBus;
  // Both dispatchers are m0_2, so swapping ioDispatcher and mainDispatcher anywhere in this class
  // still compiles. Keep every argument list in the same order.
  public final t_2<m0_2> ioDispatcher;
  public final t_2<m0_2> mainDispatcher;

  public SecureLineComponentFactory(t_2<Context> context, t_2<MemberService> settingsRepository, t_2<ContactDao> database, t_2<NetworkMonitor> networkClient, t_2<LicenseCache> configStore, t_2<EventBus> eventBus, t_2<m0_2> ioDispatcher, t_2<m0_2> mainDispatcher) {
    this.context = context;
    this.settingsRepository = settingsRepository;
    this.database = database;
    this.networkClient = networkClient;
    this.configStore = configStore;
    this.eventBus = eventBus;
    this.ioDispatcher = ioDispatcher;
    this.mainDispatcher = mainDispatcher;
  }

  public static SecureLineComponentFactory create(t_2<Context> context, t_2<MemberService> settingsRepository, t_2<ContactDao> database, t_2<NetworkMonitor> networkClient, t_2<LicenseCache> configStore, t_2<EventBus> eventBus, t_2<m0_2> ioDispatcher, t_2<m0_2> mainDispatcher) {
    return new SecureLineComponentFactory(context, settingsRepository, database, networkClient, configStore, eventBus, ioDispatcher, mainDispatcher);
  }

  public static ForwardCallViewModel newInstance(Context context, MemberService settingsRepository, ContactDao database, NetworkMonitor networkClient, LicenseCache configStore, EventBus eventBus, m0_2 ioDispatcher, m0_2 mainDispatcher) {
    return new ForwardCallViewModel(context, settingsRepository, database, networkClient, configStore, eventBus, ioDispatcher, mainDispatcher);
  }

  // Every call builds a new ForwardCallViewModel; no instance is kept here.
  @Override
  public ForwardCallViewModel get() {
    return newInstance(context.get(), settingsRepository.get(), database.get(), networkClient.get(), configStore.get(), eventBus.get(), ioDispatcher.get(), mainDispatcher.get());
  }
}
