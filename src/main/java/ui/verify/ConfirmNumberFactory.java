/*
 * Dagger factory that builds a new CallVerificationViewModel from eight providers on each get. get
 * reads every provider once and passes the values to the static provide, which calls the
 * constructor in the same order; provide can also be used directly when the values are already at
 * hand. The empty scope metadata means no instance is kept between calls.
 */
package ui.verify;

import android.content.Context;

import app.conversation.delete.EventBus;
import app.data2.ContactDao;
import app.log.Logger2;
import app.net.tls.NetworkMonitor;
import app.service.MemberService;
import app.service.PhoneNumberService;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The Context carries Hilt's application-context qualifier and the dispatcher carries the
 * DispatcherIO qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class ConfirmNumberFactory implements Factory<CallVerificationViewModel> {
    public final Provider<Context> contextProvider;
    // Go by the types: dataRepositoryProvider supplies the Logger2, eventProcessorProvider the
    // EventBus, phoneNumberValidatorProvider the MemberService and usersProvider the
    // PhoneNumberService.
    public final Provider<Logger2> dataRepositoryProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<EventBus> eventProcessorProvider;
    public final Provider<ContactDao> firebaseSharedPrefProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;
    public final Provider<MemberService> phoneNumberValidatorProvider;
    public final Provider<PhoneNumberService> usersProvider;

    // create, provide and the constructor share this order: context, member service, phone number
    // service, contact dao, logger, network monitor, event bus, dispatcher.
    public ConfirmNumberFactory(Provider<Context> provider2, Provider<MemberService> provider22, Provider<PhoneNumberService> provider23, Provider<ContactDao> provider24, Provider<Logger2> provider25, Provider<NetworkMonitor> provider26, Provider<EventBus> provider27, Provider<CoroutineDispatcher> provider28) {
        this.contextProvider = provider2;
        this.phoneNumberValidatorProvider = provider22;
        this.usersProvider = provider23;
        this.firebaseSharedPrefProvider = provider24;
        this.dataRepositoryProvider = provider25;
        this.networkMonitorProvider = provider26;
        this.eventProcessorProvider = provider27;
        this.dispatcherProvider = provider28;
    }

    public static ConfirmNumberFactory create(Provider<Context> provider2, Provider<MemberService> provider22, Provider<PhoneNumberService> provider23, Provider<ContactDao> provider24, Provider<Logger2> provider25, Provider<NetworkMonitor> provider26, Provider<EventBus> provider27, Provider<CoroutineDispatcher> provider28) {
        return new ConfirmNumberFactory(provider2, provider22, provider23, provider24, provider25, provider26, provider27, provider28);
    }

    public static CallVerificationViewModel provide(Context context, MemberService memberService, PhoneNumberService phoneNumberService, ContactDao contactDao, Logger2 logger2, NetworkMonitor networkMonitor, EventBus eventBus, CoroutineDispatcher coroutineDispatcher) {
        return new CallVerificationViewModel(context, memberService, phoneNumberService, contactDao, logger2, networkMonitor, eventBus, coroutineDispatcher);
    }

    @Override
    public CallVerificationViewModel get() {
        // Each call asks every provider for a value again, so whether dependencies are shared is
        // decided by their own bindings.
        return provide(this.contextProvider.get(), this.phoneNumberValidatorProvider.get(), this.usersProvider.get(), this.firebaseSharedPrefProvider.get(), this.dataRepositoryProvider.get(), this.networkMonitorProvider.get(), this.eventProcessorProvider.get(), this.dispatcherProvider.get());
    }
}
