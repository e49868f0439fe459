package app.injection;

import android.content.Context;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;

import app.conversation.delete.EventBus;

import o40.m0_2;

import app.service.MessageTaskService;
import app.service.ServiceHub;

import app.data2.MessageRepository2;

import app.net.tls.NetworkMonitor;

import app.contact.ContactUseCase;

import app.log.Logger2;

@e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherDefault", "com.dravenex.secureline.shim.android.system.DispatcherIO", "com.dravenex.secureline.shim.android.system.DispatcherMain"})
@f20.x_2
public final class AppServicesFactory implements h_2<KeyValueMapper> {
    // Go by the types, not the names: authProvider holds ServiceHub, deviceProvider
    // MessageTaskService, scheduler MessageRepository2, telephonyProvider NetworkMonitor, logger
    // ContactUseCase, idGenerator EventBus, analytics Logger2.
    public final t_2<m0_2> defaultDispatcher;
    public final t_2<NetworkMonitor> telephonyProvider;
    public final t_2<MessageTaskService> deviceProvider;
    public final t_2<m0_2> mainDispatcher;
    public final t_2<m0_2> ioDispatcher;
    public final t_2<ServiceHub> authProvider;
    public final t_2<EventBus> idGenerator;
    public final t_2<Logger2> analytics;
    public final t_2<ContactUseCase> logger;
    public final t_2<Context> context;
    public final t_2<MessageRepository2> scheduler;

    // The three m0_2 parameters share one type, so swapping io, default and main still compiles;
    // keep the same order in create and provideInstance.
    public AppServicesFactory(t_2<Context> context, t_2<ServiceHub> serviceHubProvider, t_2<MessageTaskService> messageTaskServiceProvider, t_2<MessageRepository2> messageRepositoryProvider, t_2<NetworkMonitor> networkMonitorProvider, t_2<ContactUseCase> contactUseCaseProvider, t_2<EventBus> eventBusProvider, t_2<Logger2> loggerProvider, t_2<m0_2> ioDispatcherProvider, t_2<m0_2> defaultDispatcherProvider, t_2<m0_2> mainDispatcherProvider) {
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
    public KeyValueMapper get() {
        // Each provider is asked exactly once per call, in constructor order.
        Context context = this.context.get();
        ServiceHub serviceHub = authProvider.get();
        MessageTaskService messageTaskService = deviceProvider.get();
        MessageRepository2 messageRepository2 = scheduler.get();
        NetworkMonitor networkMonitor = telephonyProvider.get();
        ContactUseCase contactUseCase = logger.get();
        EventBus eventBus = idGenerator.get();
        Logger2 logger2 = analytics.get();
        m0_2 dispatcherIo = ioDispatcher.get();
        m0_2 dispatcherDefault = defaultDispatcher.get();
        m0_2 dispatcherMain = mainDispatcher.get();
        // Dispatcher arguments go io, default, main, matching the parameter order of this
        // factory's constructor.
        KeyValueMapper keyValueMapper = new KeyValueMapper(context, serviceHub, messageTaskService, messageRepository2, networkMonitor, contactUseCase, eventBus, logger2, dispatcherIo, dispatcherDefault, dispatcherMain);
        return keyValueMapper;
    }

    public static AppServicesFactory create(t_2<Context> contextProvider, t_2<ServiceHub> serviceHubProvider, t_2<MessageTaskService> messageTaskServiceProvider, t_2<MessageRepository2> messageRepositoryProvider, t_2<NetworkMonitor> networkMonitorProvider, t_2<ContactUseCase> contactUseCaseProvider, t_2<EventBus> eventBusProvider, t_2<Logger2> loggerProvider, t_2<m0_2> ioDispatcherProvider, t_2<m0_2> defaultDispatcherProvider, t_2<m0_2> mainDispatcherProvider) {
        AppServicesFactory provider = new AppServicesFactory(contextProvider, serviceHubProvider, messageTaskServiceProvider, messageRepositoryProvider, networkMonitorProvider, contactUseCaseProvider, eventBusProvider, loggerProvider, ioDispatcherProvider, defaultDispatcherProvider, mainDispatcherProvider);
        return provider;
    }

    // Same construction from values that are already resolved, bypassing the providers.
    public static KeyValueMapper provideInstance(Context context, ServiceHub authProvider2, MessageTaskService device2, MessageRepository2 scheduler2, NetworkMonitor telephonyProvider2, ContactUseCase logger2, EventBus idGenerator2, Logger2 analytics2, m0_2 ioDispatcher2, m0_2 defaultDispatcher2, m0_2 mainDispatcher2) {
        KeyValueMapper instance = new KeyValueMapper(context, authProvider2, device2, scheduler2, telephonyProvider2, logger2, idGenerator2, analytics2, ioDispatcher2, defaultDispatcher2, mainDispatcher2);
        return instance;
    }
}
