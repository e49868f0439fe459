package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.b_2;

import app.data2.ContactDao;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import app.log.Logger2;

import app.net.tls.NetworkMonitor;

import o40.m0_2;

import app.service.MemberService;
import app.service.PhoneNumberService;

import app.wiring.SimCallingUseCase;

/**
 * The two dispatcher strings list IO first and Default second, matching the ioDispatcher and
 * defaultDispatcher parameters.
 */
@e_2
@w_2({
    "com.dravenex.secureline.shim.android.system.DispatcherIO",
    "com.dravenex.secureline.shim.android.system.DispatcherDefault"
})
@x_2
public final class MyNumbersViewModel_Factory implements h_2<b_2> {
  public final t_2<PhoneNumberService> apiService;

  public final t_2<MemberService> phoneNumberStore;

  public final t_2<ContactDao> contactResolver;

  public final t_2<SecureDataStore> settingsStore;

  public final t_2<ModuleLastSyncDao> numberValidator;

  public final t_2<NetworkMonitor> analytics;

  public final t_2<SimCallingUseCase> sessionManager;

  public final t_2<Logger2> logger;

  public final t_2<m0_2> ioDispatcher;

  public final t_2<m0_2> defaultDispatcher;

  // Arguments bind by position, not by field name: PhoneNumberService, MemberService, ContactDao,
  // SecureDataStore, ModuleLastSyncDao, NetworkMonitor, SimCallingUseCase, Logger2, then the two
  // m0_2 dispatchers. Swapping the dispatchers still compiles.
  public MyNumbersViewModel_Factory(t_2<PhoneNumberService> apiService,
      t_2<MemberService> phoneNumberStore, t_2<ContactDao> contactResolver,
      t_2<SecureDataStore> settingsStore, t_2<ModuleLastSyncDao> numberValidator,
      t_2<NetworkMonitor> analytics, t_2<SimCallingUseCase> sessionManager,
      t_2<Logger2> logger, t_2<m0_2> ioDispatcher,
      t_2<m0_2> defaultDispatcher) {
    this.apiService = apiService;
    this.phoneNumberStore = phoneNumberStore;
    this.contactResolver = contactResolver;
    this.settingsStore = settingsStore;
    this.numberValidator = numberValidator;
    this.analytics = analytics;
    this.sessionManager = sessionManager;
    this.logger = logger;
    this.ioDispatcher = ioDispatcher;
    this.defaultDispatcher = defaultDispatcher;
  }

  @Override
  public b_2 get() {
    // Every call asks each provider again and builds a new b_2, so nothing is cached here.
    return newInstance(apiService.get(), phoneNumberStore.get(), contactResolver.get(), settingsStore.get(), numberValidator.get(), analytics.get(), sessionManager.get(), logger.get(), ioDispatcher.get(), defaultDispatcher.get());
  }

  // Static counterpart of the constructor, with the same ten-argument order.
  public static MyNumbersViewModel_Factory create(t_2<PhoneNumberService> apiService,
      t_2<MemberService> phoneNumberStore, t_2<ContactDao> contactResolver,
      t_2<SecureDataStore> settingsStore, t_2<ModuleLastSyncDao> numberValidator,
      t_2<NetworkMonitor> analytics, t_2<SimCallingUseCase> sessionManager,
      t_2<Logger2> logger, t_2<m0_2> ioDispatcher,
      t_2<m0_2> defaultDispatcher) {
    return new MyNumbersViewModel_Factory(apiService, phoneNumberStore, contactResolver, settingsStore, numberValidator, analytics, sessionManager, logger, ioDispatcher, defaultDispatcher);
  }

  // Builds b_2 directly from ready values without any providers, using the same argument order as
  // the constructor.
  public static b_2 newInstance(PhoneNumberService apiService,
      MemberService phoneNumberStore, ContactDao contactResolver, SecureDataStore settingsStore,
      ModuleLastSyncDao numberValidator, NetworkMonitor analytics,
      SimCallingUseCase sessionManager, Logger2 logger, m0_2 ioDispatcher,
      m0_2 defaultDispatcher) {
    return new b_2(apiService, phoneNumberStore, contactResolver, settingsStore, numberValidator, analytics, sessionManager, logger, ioDispatcher, defaultDispatcher);
  }
}
