/*
 * Builds PersonProfileViewModel instances for Dagger from twenty-one dependency providers. The
 * constructor or the static createPersonProfileViewModel stores the providers. Each get call
 * resolves every provider once and passes the results to getBimapProto, which runs the view model
 * constructor. The same parameter order runs through the constructor, the static creator,
 * getBimapProto and the final constructor call, so adding, removing or reordering a dependency
 * means editing all of them in step. The three dispatchers share the type CoroutineDispatcher and
 * are told apart only by position and qualifier.
 */
package personprofile.di;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;

import app.contact.ContactUseCase;

import app.conversation2.ConversationSettingsCache;
import app.conversation2.LicenseCache;

import kotlinx.coroutines.CoroutineDispatcher;

import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.data2.ContentRepository;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.data2.MessageRepository;

import app.conversation.delete.EventBus;

import app.exchange.ExchangeDataSourceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.log.Logger2;

import presence.PresenceManager;

import app.net.tls.NetworkMonitor;

import app.security.SecurePolicyHolder;

import app.service.ContactManager;
import app.service.PhoneNumberService;

/**
 * The qualifier metadata lists the qualifier annotations carried by the dependencies: one for the
 * application context and one for each dispatcher. Dagger needs these because three bindings of
 * CoroutineDispatcher would otherwise collide. Empty scope metadata leaves the factory unscoped.
 */
@DaggerGenerated
@QualifierMetadata({
        "dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherDefault",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"
})
@ScopeMetadata
public final class PersonProfileFactory implements Factory<PersonProfileViewModel> {
    // Each provider is held, not resolved, so no dependency is created until get runs. Every later
    // field follows the same rule.
    public final Provider<Context> contextProvider;

    public final Provider<ContactManager> contactManagerProvider;

    public final Provider<PhoneNumberService> phoneNumberServiceProvider;

    public final Provider<ContactDao> contactDaoProvider;

    public final Provider<ExchangeContactDao> exchangeContactDaoProvider;

    public final Provider<ContentRepository> contentRepositoryProvider;

    public final Provider<MessageRepository> messageRepositoryProvider;

    public final Provider<CallsRepository> callsRepositoryProvider;

    public final Provider<ConversationService> conversationServiceProvider;

    public final Provider<ConversationSettingsCache> conversationSettingsCacheProvider;

    // Holds the PresenceManager provider. Dagger matches this parameter by type and qualifier, so
    // the field name plays no part in which binding is supplied.
    public final Provider<PresenceManager> bitmapUtilsProvider;

    // A provider of the ExchangeDataSourceProvider object itself: calling get returns that object,
    // not a further provider.
    public final Provider<ExchangeDataSourceProvider> exchangeDataSourceProviderProvider;

    public final Provider<ContactUseCase> contactUseCaseProvider;

    public final Provider<LicenseCache> licenseCacheProvider;

    public final Provider<SecurePolicyHolder> securePolicyHolderProvider;

    public final Provider<NetworkMonitor> networkMonitorProvider;

    public final Provider<EventBus> eventBusProvider;

    public final Provider<Logger2> loggerProvider;

    // The three dispatcher providers come last, in the order main, default, IO. Because they share
    // one type, swapping two of them anywhere still compiles and silently hands the view model the
    // wrong dispatcher.
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;

    public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

    public final Provider<CoroutineDispatcher> ioDispatcherProvider;

    // Stores the providers without calling get on any of them. A null provider is not checked
    // here; it would only fail later, with a NullPointerException, when get dereferences it.
    public PersonProfileFactory(Provider<Context> contextProvider, Provider<ContactManager> contactManagerProvider,
                                Provider<PhoneNumberService> phoneNumberServiceProvider, Provider<ContactDao> contactDaoProvider,
                                Provider<ExchangeContactDao> exchangeContactDaoProvider, Provider<ContentRepository> contentRepositoryProvider,
                                Provider<MessageRepository> messageRepositoryProvider, Provider<CallsRepository> callsRepositoryProvider,
                                Provider<ConversationService> conversationServiceProvider,
                                Provider<ConversationSettingsCache> conversationSettingsCacheProvider,
                                Provider<PresenceManager> bitmapUtilsProvider,
                                Provider<ExchangeDataSourceProvider> exchangeDataSourceProviderProvider,
                                Provider<ContactUseCase> contactUseCaseProvider, Provider<LicenseCache> licenseCacheProvider,
                                Provider<SecurePolicyHolder> securePolicyHolderProvider,
                                Provider<NetworkMonitor> networkMonitorProvider, Provider<EventBus> eventBusProvider,
                                Provider<Logger2> loggerProvider, Provider<CoroutineDispatcher> mainDispatcherProvider,
                                Provider<CoroutineDispatcher> defaultDispatcherProvider,
                                Provider<CoroutineDispatcher> ioDispatcherProvider) {
        // The assignments follow the parameter order, and each final field is set exactly once
        // here.
        this.contextProvider = contextProvider;
        this.contactManagerProvider = contactManagerProvider;
        this.phoneNumberServiceProvider = phoneNumberServiceProvider;
        this.contactDaoProvider = contactDaoProvider;
        this.exchangeContactDaoProvider = exchangeContactDaoProvider;

        this.contentRepositoryProvider = contentRepositoryProvider;

        this.messageRepositoryProvider = messageRepositoryProvider;
        this.callsRepositoryProvider = callsRepositoryProvider;

        this.conversationServiceProvider = conversationServiceProvider;

        this.conversationSettingsCacheProvider = conversationSettingsCacheProvider;

        this.bitmapUtilsProvider = bitmapUtilsProvider;

        this.exchangeDataSourceProviderProvider = exchangeDataSourceProviderProvider;

        this.contactUseCaseProvider = contactUseCaseProvider;

        this.licenseCacheProvider = licenseCacheProvider;

        this.securePolicyHolderProvider = securePolicyHolderProvider;

        this.networkMonitorProvider = networkMonitorProvider;

        this.eventBusProvider = eventBusProvider;

        this.loggerProvider = loggerProvider;

        this.mainDispatcherProvider = mainDispatcherProvider;

        this.defaultDispatcherProvider = defaultDispatcherProvider;

        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    // A static alternative to the constructor. It forwards all twenty-one providers in the same
    // order and adds no checks or caching.
    public static PersonProfileFactory createPersonProfileViewModel(Provider<Context> contextProvider,
                                                                    Provider<ContactManager> contactManagerProvider,
                                                                    Provider<PhoneNumberService> phoneNumberServiceProvider,
                                                                    Provider<ContactDao> contactDaoProvider,
                                                                    Provider<ExchangeContactDao> exchangeContactDaoProvider,
                                                                    Provider<ContentRepository> contentRepositoryProvider,
                                                                    Provider<MessageRepository> messageRepositoryProvider,
                                                                    Provider<CallsRepository> callsRepositoryProvider,
                                                                    Provider<ConversationService> conversationServiceProvider,
                                                                    Provider<ConversationSettingsCache> conversationSettingsCacheProvider,
                                                                    Provider<PresenceManager> bitmapUtilsProvider,
                                                                    Provider<ExchangeDataSourceProvider> exchangeDataSourceProviderProvider,
                                                                    Provider<ContactUseCase> contactUseCaseProvider,
                                                                    Provider<LicenseCache> licenseCacheProvider,
                                                                    Provider<SecurePolicyHolder> securePolicyHolderProvider,
                                                                    Provider<NetworkMonitor> networkMonitorProvider,
                                                                    Provider<EventBus> eventBusProvider,
                                                                    Provider<Logger2> loggerProvider,
                                                                    Provider<CoroutineDispatcher> mainDispatcherProvider,
                                                                    Provider<CoroutineDispatcher> defaultDispatcherProvider,
                                                                    Provider<CoroutineDispatcher> ioDispatcherProvider
    ) {
        // Builds a new factory on every call, so two calls with the same providers give two
        // independent factories.
        return new PersonProfileFactory(contextProvider, contactManagerProvider, phoneNumberServiceProvider,
                contactDaoProvider, exchangeContactDaoProvider, contentRepositoryProvider, messageRepositoryProvider,
                callsRepositoryProvider, conversationServiceProvider, conversationSettingsCacheProvider,
                bitmapUtilsProvider, exchangeDataSourceProviderProvider, contactUseCaseProvider, licenseCacheProvider,
                securePolicyHolderProvider, networkMonitorProvider, eventBusProvider, loggerProvider,
                mainDispatcherProvider, defaultDispatcherProvider, ioDispatcherProvider);
    }

    // Lets a caller that already holds resolved dependencies build the view model without
    // providers. Each call runs the constructor, so it always returns a new view model.
    public static PersonProfileViewModel getBimapProto(
            Context context,
            ContactManager contactManager,
            PhoneNumberService phoneNumberService,
            ContactDao contactDao,
            ExchangeContactDao exchangeContactDao,
            ContentRepository contentRepository,
            MessageRepository messageRepository,
            CallsRepository callsRepository,
            ConversationService conversationService,
            ConversationSettingsCache conversationSettingsCache,
            PresenceManager bitmapUtils,
            ExchangeDataSourceProvider exchangeDataSourceProvider,
            ContactUseCase contactUseCase,
            LicenseCache licenseCache,
            SecurePolicyHolder securePolicyHolder,
            NetworkMonitor networkMonitor,
            EventBus eventBus,
            Logger2 logger,
            CoroutineDispatcher mainDispatcher,
            CoroutineDispatcher defaultDispatcher,
            CoroutineDispatcher ioDispatcher
    ) {
        // Arguments pass through in parameter order, so the view model constructor must accept
        // this same order, including bitmapUtils in the PresenceManager slot.
        return new PersonProfileViewModel(context, contactManager, phoneNumberService, contactDao,
                exchangeContactDao, contentRepository, messageRepository, callsRepository, conversationService,
                conversationSettingsCache, bitmapUtils, exchangeDataSourceProvider, contactUseCase, licenseCache,
                securePolicyHolder, networkMonitor, eventBus, logger, mainDispatcher, defaultDispatcher, ioDispatcher);
    }

    // Resolves each provider in field order, context first and the IO dispatcher last, then builds
    // one view model. Nothing is cached here, so every call yields a fresh view model. Whether the
    // dependencies themselves are shared between view models depends on how their providers are
    // scoped.
    @Override
    public PersonProfileViewModel get() {
        // Java evaluates these arguments left to right. If any provider throws, the view model is
        // not built and the exception propagates, and the providers before it in the list have
        // already been called.
        return getBimapProto(contextProvider.get(),
                contactManagerProvider.get(),
                phoneNumberServiceProvider.get(),
                contactDaoProvider.get(),
                exchangeContactDaoProvider.get(),
                contentRepositoryProvider.get(),
                messageRepositoryProvider.get(),
                callsRepositoryProvider.get(),
                conversationServiceProvider.get(),
                conversationSettingsCacheProvider.get(),
                bitmapUtilsProvider.get(),
                exchangeDataSourceProviderProvider.get(),
                contactUseCaseProvider.get(),
                licenseCacheProvider.get(),

                securePolicyHolderProvider.get(),

                networkMonitorProvider.get(),
                eventBusProvider.get(),
                loggerProvider.get(),
                mainDispatcherProvider.get(),
                defaultDispatcherProvider.get(),
                ioDispatcherProvider.get());
    }
}
