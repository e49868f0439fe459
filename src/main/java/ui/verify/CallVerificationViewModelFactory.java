/*
 * Dagger factory that builds an SMSVerificationViewModel from eight providers. get draws one value
 * from each and forwards them to the static provide, which invokes the constructor in the same
 * order; provide also serves callers that already hold the values. No scope is declared, so every
 * get returns a fresh instance.
 */
package ui.verify;

import android.content.Context;

import app.data2.ContactDao;
import app.log.Logger2;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import app.net.tls.NetworkMonitor;
import app.service.MemberService;
import app.service.PhoneNumberService;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Marks the Context as the Hilt application context and the dispatcher as the DispatcherIO one.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class CallVerificationViewModelFactory implements Factory<SMSVerificationViewModel> {
    // Go by the types: analyticsProvider supplies the NetworkMonitor, factoryProvider the Logger2,
    // repositoryProvider the PhoneNumberService, sharedStateProvider the SmsRetrieverClient,
    // schedulerProvider the ContactDao and serviceProvider the MemberService.
    public final Provider<NetworkMonitor> analyticsProvider;
    public final Provider<Context> contextProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<Logger2> factoryProvider;
    public final Provider<PhoneNumberService> repositoryProvider;
    public final Provider<SmsRetrieverClient> sharedStateProvider;
    public final Provider<ContactDao> schedulerProvider;
    public final Provider<MemberService> serviceProvider;

    // create, provide and the constructor all use this order: context, SMS retriever client,
    // member service, phone number service, contact dao, logger, network monitor, dispatcher.
    public CallVerificationViewModelFactory(Provider<Context> provider2, Provider<SmsRetrieverClient> provider22, Provider<MemberService> provider23, Provider<PhoneNumberService> provider24, Provider<ContactDao> provider25, Provider<Logger2> provider26, Provider<NetworkMonitor> provider27, Provider<CoroutineDispatcher> provider28) {
        this.contextProvider = provider2;
        this.sharedStateProvider = provider22;
        this.serviceProvider = provider23;
        this.repositoryProvider = provider24;
        this.schedulerProvider = provider25;
        this.factoryProvider = provider26;
        this.analyticsProvider = provider27;
        this.dispatcherProvider = provider28;
    }

    public static CallVerificationViewModelFactory create(Provider<Context> provider2, Provider<SmsRetrieverClient> provider22, Provider<MemberService> provider23, Provider<PhoneNumberService> provider24, Provider<ContactDao> provider25, Provider<Logger2> provider26, Provider<NetworkMonitor> provider27, Provider<CoroutineDispatcher> provider28) {
        return new CallVerificationViewModelFactory(provider2, provider22, provider23, provider24, provider25, provider26, provider27, provider28);
    }

    // The httpRequest parameter carries the SmsRetrieverClient and goes to the view model in
    // second position.
    public static SMSVerificationViewModel provide(Context context, SmsRetrieverClient httpRequest, MemberService memberService, PhoneNumberService phoneNumberService, ContactDao contactDao, Logger2 logger2, NetworkMonitor networkMonitor, CoroutineDispatcher coroutineDispatcher) {
        return new SMSVerificationViewModel(context, httpRequest, memberService, phoneNumberService, contactDao, logger2, networkMonitor, coroutineDispatcher);
    }

    @Override
    public SMSVerificationViewModel get() {
        // All eight providers are queried on each call; sharing of the values depends on their own
        // bindings.
        return provide(this.contextProvider.get(), this.sharedStateProvider.get(), this.serviceProvider.get(), this.repositoryProvider.get(), this.schedulerProvider.get(), this.factoryProvider.get(), this.analyticsProvider.get(), this.dispatcherProvider.get());
    }
}
