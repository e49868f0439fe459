/*
 * Dagger factory that builds an AddNumberToMbnViewModel from seven providers. get pulls one value
 * from each provider and passes them to the static provide, which calls the view model
 * constructor; provide can also be called directly with values already in hand. The empty scope
 * metadata means nothing is cached here, so each get yields a new view model.
 */
package ui.verify;

import android.content.Context;

import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.net.tls.NetworkMonitor;
import app.service.MemberService;
import app.service.PhoneNumberService;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The Context is bound under Hilt's application-context qualifier and the dispatcher under the
 * DispatcherIO qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class AddNumberViewModelFactory implements Factory<AddNumberToMbnViewModel> {
    public final Provider<Context> contextProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    // Go by the types: factoryProvider supplies the NetworkMonitor, repositoryProvider the
    // PhoneNumberService, schedulerProvider the ContactDao and stateProvider the SecureDataStore.
    public final Provider<NetworkMonitor> factoryProvider;
    public final Provider<PhoneNumberService> repositoryProvider;
    public final Provider<ContactDao> schedulerProvider;
    public final Provider<SecureDataStore> stateProvider;
    public final Provider<MemberService> userServiceProvider;

    // create, provide and the view model constructor share this parameter order: context, phone
    // number service, member service, contact dao, secure data store, network monitor, dispatcher.
    public AddNumberViewModelFactory(Provider<Context> provider2, Provider<PhoneNumberService> provider22, Provider<MemberService> provider23, Provider<ContactDao> provider24, Provider<SecureDataStore> provider25, Provider<NetworkMonitor> provider26, Provider<CoroutineDispatcher> provider27) {
        this.contextProvider = provider2;
        this.repositoryProvider = provider22;
        this.userServiceProvider = provider23;
        this.schedulerProvider = provider24;
        this.stateProvider = provider25;
        this.factoryProvider = provider26;
        this.dispatcherProvider = provider27;
    }

    public static AddNumberViewModelFactory create(Provider<Context> provider2, Provider<PhoneNumberService> provider22, Provider<MemberService> provider23, Provider<ContactDao> provider24, Provider<SecureDataStore> provider25, Provider<NetworkMonitor> provider26, Provider<CoroutineDispatcher> provider27) {
        return new AddNumberViewModelFactory(provider2, provider22, provider23, provider24, provider25, provider26, provider27);
    }

    public static AddNumberToMbnViewModel provide(Context context, PhoneNumberService phoneNumberService, MemberService memberService, ContactDao contactDao, SecureDataStore secureDataStore, NetworkMonitor networkMonitor, CoroutineDispatcher coroutineDispatcher) {
        return new AddNumberToMbnViewModel(context, phoneNumberService, memberService, contactDao, secureDataStore, networkMonitor, coroutineDispatcher);
    }

    @Override
    public AddNumberToMbnViewModel get() {
        // Every provider is asked for a value on each call, so each provider's own binding decides
        // whether instances are shared across view models.
        return provide(this.contextProvider.get(), this.repositoryProvider.get(), this.userServiceProvider.get(), this.schedulerProvider.get(), this.stateProvider.get(), this.factoryProvider.get(), this.dispatcherProvider.get());
    }
}
