/*
 * Builds VCardDataSelectorViewModel instances for dependency injection. The constructor, or the
 * static create, stores eleven providers, and each get() call resolves every one of them and
 * passes the results to a new view model. The static provideInstance does the same construction
 * from objects that are already resolved. The field names don't match the types they hold, so the
 * constructor and get() are the reference for which provider feeds which view-model argument.
 */
package app.injection;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.conversation.delete.EventBus;

import kotlinx.coroutines.CoroutineDispatcher;

import app.service.MessageTaskService;
import app.service.FileService;

import app.data2.MessageRepository2;

import app.net.tls.NetworkMonitor;

import app.contact.ContactUseCase;

import app.log.Logger2;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherDefault", "com.dravenex.secureline.shim.android.system.DispatcherIO", "com.dravenex.secureline.shim.android.system.DispatcherMain"})
@dagger.internal.ScopeMetadata
public final class AppServicesFactory implements Factory<VCardDataSelectorViewModel> {
    // The three dispatcher providers share the type CoroutineDispatcher and differ only by
    // qualifier, so the compiler can't catch a swap between defaultDispatcher, mainDispatcher and
    // ioDispatcher; keep each wired to its matching constructor parameter.
    public final Provider<CoroutineDispatcher> defaultDispatcher;
    public final Provider<NetworkMonitor> telephonyProvider;
    public final Provider<MessageTaskService> deviceProvider;
    public final Provider<CoroutineDispatcher> mainDispatcher;
    public final Provider<CoroutineDispatcher> ioDispatcher;
    public final Provider<FileService> authProvider;
    public final Provider<EventBus> idGenerator;
    public final Provider<Logger2> analytics;
    public final Provider<ContactUseCase> logger;
    public final Provider<Context> context;
    public final Provider<MessageRepository2> scheduler;

    // Parameter order is the order get() passes values to the view model: context, FileService,
    // MessageTaskService, MessageRepository2, NetworkMonitor, ContactUseCase, EventBus and
    // Logger2, then the IO, default and main dispatchers.
    public AppServicesFactory(Provider<Context> context, Provider<FileService> serviceHubProvider, Provider<MessageTaskService> messageTaskServiceProvider, Provider<MessageRepository2> messageRepositoryProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<ContactUseCase> contactUseCaseProvider, Provider<EventBus> eventBusProvider, Provider<Logger2> loggerProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
        this.context = context;
        authProvider = serviceHubProvider;
        deviceProvider = messageTaskServiceProvider;
        scheduler = messageRepositoryProvider;
        telephonyProvider = networkMonitorProvider;
        logger = contactUseCaseProvider;
        idGenerator = eventBusProvider;
        analytics = loggerProvider;
        ioDispatcher = ioDispatcherProvider;
        defaultDispatcher = defaultDispatcherProvider;
        mainDispatcher = mainDispatcherProvider;
    }

    @Override
    public VCardDataSelectorViewModel get() {
        // Providers are queried on every call, so whether a dependency is shared or fresh depends
        // on that provider's own scoping, while the view model returned is a new object each time.
        Context context = this.context.get();
        FileService serviceHub = authProvider.get();
        MessageTaskService messageTaskService = deviceProvider.get();
        MessageRepository2 messageRepository2 = scheduler.get();
        NetworkMonitor networkMonitor = telephonyProvider.get();
        ContactUseCase contactUseCase = logger.get();
        EventBus eventBus = idGenerator.get();
        Logger2 logger2 = analytics.get();
        CoroutineDispatcher dispatcherIo = ioDispatcher.get();
        CoroutineDispatcher dispatcherDefault = defaultDispatcher.get();
        CoroutineDispatcher dispatcherMain = mainDispatcher.get();
        VCardDataSelectorViewModel keyValueMapper = new VCardDataSelectorViewModel(context, serviceHub, messageTaskService, messageRepository2, networkMonitor, contactUseCase, eventBus, logger2, dispatcherIo, dispatcherDefault, dispatcherMain);
        return keyValueMapper;
    }

    // Static entry point equivalent to the constructor, taking the same eleven providers in the
    // same order.
    public static AppServicesFactory create(Provider<Context> contextProvider, Provider<FileService> serviceHubProvider, Provider<MessageTaskService> messageTaskServiceProvider, Provider<MessageRepository2> messageRepositoryProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<ContactUseCase> contactUseCaseProvider, Provider<EventBus> eventBusProvider, Provider<Logger2> loggerProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
        AppServicesFactory provider = new AppServicesFactory(contextProvider, serviceHubProvider, messageTaskServiceProvider, messageRepositoryProvider, networkMonitorProvider, contactUseCaseProvider, eventBusProvider, loggerProvider, ioDispatcherProvider, defaultDispatcherProvider, mainDispatcherProvider);
        return provider;
    }

    // Builds the view model from already-resolved dependencies with no provider lookups; arguments
    // reach the constructor in the same order get() uses, with the dispatchers last as IO,
    // default, main.
    public static VCardDataSelectorViewModel provideInstance(Context context, FileService authProvider2, MessageTaskService device2, MessageRepository2 scheduler2, NetworkMonitor telephonyProvider2, ContactUseCase logger2, EventBus idGenerator2, Logger2 analytics2, CoroutineDispatcher ioDispatcher2, CoroutineDispatcher defaultDispatcher2, CoroutineDispatcher mainDispatcher2) {
        VCardDataSelectorViewModel instance = new VCardDataSelectorViewModel(context, authProvider2, device2, scheduler2, telephonyProvider2, logger2, idGenerator2, analytics2, ioDispatcher2, defaultDispatcher2, mainDispatcher2);
        return instance;
    }
}
