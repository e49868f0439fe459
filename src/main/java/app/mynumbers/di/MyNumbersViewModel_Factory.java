/*
 * Dagger factory that builds MyNumbersViewModel from ten providers. The constructor or the static
 * create stores one provider per dependency; get pulls a value from each in a fixed order and
 * hands them to newInstance, which calls the view model constructor. The two CoroutineDispatcher
 * providers share a type and are told apart only by the qualifiers listed in QualifierMetadata.
 * The empty ScopeMetadata marks the binding as unscoped, and each get builds a new view model.
 */
package app.mynumbers.di;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import app.data2.ContactDao;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.log.Logger2;

import app.net.tls.NetworkMonitor;

import kotlinx.coroutines.CoroutineDispatcher;

import app.service.MemberService;
import app.service.PhoneNumberService;

import app.wiring.SimCallingUseCase;

@DaggerGenerated
@QualifierMetadata({
    "com.dravenex.secureline.shim.android.system.DispatcherIO",
    "com.dravenex.secureline.shim.android.system.DispatcherDefault"
})
@ScopeMetadata
public final class MyNumbersViewModel_Factory implements Factory<MyNumbersViewModel> {
  // Field names do not follow their provider types (this one supplies PhoneNumberService); the
  // types and their position in the constructor are what count.
  public final Provider<PhoneNumberService> apiService;

  public final Provider<MemberService> phoneNumberStore;

  public final Provider<ContactDao> contactResolver;

  public final Provider<SecureDataStore> settingsStore;

  public final Provider<ModuleLastSyncDao> numberValidator;

  public final Provider<NetworkMonitor> analytics;

  public final Provider<SimCallingUseCase> sessionManager;

  public final Provider<Logger2> logger;

  // Same type as defaultDispatcher, so swapping the two dispatcher providers still compiles; their
  // order must match the view model constructor.
  public final Provider<CoroutineDispatcher> ioDispatcher;

  public final Provider<CoroutineDispatcher> defaultDispatcher;

  public MyNumbersViewModel_Factory(Provider<PhoneNumberService> apiService,
      Provider<MemberService> phoneNumberStore, Provider<ContactDao> contactResolver,
      Provider<SecureDataStore> settingsStore, Provider<ModuleLastSyncDao> numberValidator,
      Provider<NetworkMonitor> analytics, Provider<SimCallingUseCase> sessionManager,
      Provider<Logger2> logger, Provider<CoroutineDispatcher> ioDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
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
  public MyNumbersViewModel get() {
    // Every provider's get is called on each call, in constructor order, so a provider that
    // creates new objects yields fresh dependencies for each view model.
    return newInstance(apiService.get(), phoneNumberStore.get(), contactResolver.get(), settingsStore.get(), numberValidator.get(), analytics.get(), sessionManager.get(), logger.get(), ioDispatcher.get(), defaultDispatcher.get());
  }

  // Static equivalent of the constructor; it adds no validation, so a null provider fails only
  // when get runs.
  public static MyNumbersViewModel_Factory create(Provider<PhoneNumberService> apiService,
      Provider<MemberService> phoneNumberStore, Provider<ContactDao> contactResolver,
      Provider<SecureDataStore> settingsStore, Provider<ModuleLastSyncDao> numberValidator,
      Provider<NetworkMonitor> analytics, Provider<SimCallingUseCase> sessionManager,
      Provider<Logger2> logger, Provider<CoroutineDispatcher> ioDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    return new MyNumbersViewModel_Factory(apiService, phoneNumberStore, contactResolver, settingsStore, numberValidator, analytics, sessionManager, logger, ioDispatcher, defaultDispatcher);
  }

  // Takes already-resolved dependencies, so it builds the view model without providers, passing
  // arguments straight through in the same order.
  public static MyNumbersViewModel newInstance(PhoneNumberService apiService,
      MemberService phoneNumberStore, ContactDao contactResolver, SecureDataStore settingsStore,
      ModuleLastSyncDao numberValidator, NetworkMonitor analytics,
      SimCallingUseCase sessionManager, Logger2 logger, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    return new MyNumbersViewModel(apiService, phoneNumberStore, contactResolver, settingsStore, numberValidator, analytics, sessionManager, logger, ioDispatcher, defaultDispatcher);
  }
}
