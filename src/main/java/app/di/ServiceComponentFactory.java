package app.di;

import android.content.Context;

import app.callrecord.PhotoRepository;
import app.conversation.delete.EventBus;
import app.conversation2.ConversationSettingsCache;
import app.contact.ContactUseCase;
import app.data2.ConversationService;
import app.data2.MessageRepository2;
import app.log.Logger2;
import app.net.tls.NetworkMonitor;
import app.service.FileService;
import app.service.MessageTaskService;

import f20.e_2;
import f20.h_2;
import f20.t_2;

import o40.m0_2;

@e_2
@f20.x_2
@f20.w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherMain", "com.dravenex.secureline.shim.android.system.DispatcherIO"})
public final class ServiceComponentFactory implements h_2<ConversationFragmentViewModel> {
    public final t_2<Context> contextProvider;
    public final t_2<FileService> storageProvider;
    public final t_2<MessageTaskService> networkProvider;
    public final t_2<MessageRepository2> settingsProvider;
    public final t_2<ConversationService> dispatcherProvider;
    public final t_2<ConversationSettingsCache> keyProvider;
    public final t_2<ContactUseCase> identityProvider;
    public final t_2<NetworkMonitor> crashReporterProvider;
    public final t_2<Logger2> clockProvider;
    public final t_2<EventBus> mainDispatcherProvider;
    public final t_2<PhotoRepository> ioDispatcherProvider;
    // The two m0_2 fields share a type, so only their position tells them apart. Swapping them
    // here, in create or in get silently swaps what the view model receives.
    public final t_2<m0_2> firstScopeProvider;
    public final t_2<m0_2> secondScopeProvider;

    // The field names do not describe the types they hold. Only argument position matters, and it
    // must match the ConversationFragmentViewModel constructor one to one, all thirteen of them.
    public ServiceComponentFactory(t_2<Context> contextProvider, t_2<FileService> storageProvider, t_2<MessageTaskService> networkProvider, t_2<MessageRepository2> settingsProvider, t_2<ConversationService> dispatcherProvider, t_2<ConversationSettingsCache> keyProvider, t_2<ContactUseCase> identityProvider, t_2<NetworkMonitor> crashReporterProvider, t_2<Logger2> clockProvider, t_2<EventBus> mainDispatcherProvider, t_2<PhotoRepository> ioDispatcherProvider, t_2<m0_2> firstScopeProvider, t_2<m0_2> secondScopeProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.keyProvider = keyProvider;
        this.identityProvider = identityProvider;
        this.crashReporterProvider = crashReporterProvider;
        this.clockProvider = clockProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.firstScopeProvider = firstScopeProvider;
        this.secondScopeProvider = secondScopeProvider;
    }

    public static ServiceComponentFactory create(t_2<Context> contextProvider, t_2<FileService> storageProvider, t_2<MessageTaskService> networkProvider, t_2<MessageRepository2> settingsProvider, t_2<ConversationService> dispatcherProvider, t_2<ConversationSettingsCache> keyProvider, t_2<ContactUseCase> identityProvider, t_2<NetworkMonitor> crashReporterProvider, t_2<Logger2> clockProvider, t_2<EventBus> mainDispatcherProvider, t_2<PhotoRepository> ioDispatcherProvider, t_2<m0_2> firstScopeProvider, t_2<m0_2> secondScopeProvider) {
        return new ServiceComponentFactory(contextProvider, storageProvider, networkProvider, settingsProvider, dispatcherProvider, keyProvider, identityProvider, crashReporterProvider, clockProvider, mainDispatcherProvider, ioDispatcherProvider, firstScopeProvider, secondScopeProvider);
    }

    // This is static so a view model can be built from ready values without any field of this
    // class, for example in tests.
    public static ConversationFragmentViewModel newViewModel(Context context, FileService storageProvider, MessageTaskService networkProvider, MessageRepository2 settingsProvider, ConversationService dispatcherProvider, ConversationSettingsCache keyProvider, ContactUseCase identityProvider, NetworkMonitor crashReporterProvider, Logger2 clockProvider, EventBus mainDispatcherProvider, PhotoRepository ioDispatcherProvider, m0_2 firstScopeProvider, m0_2 secondScopeProvider) {
        return new ConversationFragmentViewModel(context, storageProvider, networkProvider, settingsProvider, dispatcherProvider, keyProvider, identityProvider, crashReporterProvider, clockProvider, mainDispatcherProvider, ioDispatcherProvider, firstScopeProvider, secondScopeProvider);
    }

    @Override
    public ConversationFragmentViewModel get() {
        // The values are fetched in constructor order. Reordering the get() calls changes
        // evaluation order, which matters if any of them has side effects.
        return newViewModel(this.contextProvider.get(), this.storageProvider.get(), this.networkProvider.get(), this.settingsProvider.get(), this.dispatcherProvider.get(), this.keyProvider.get(), this.identityProvider.get(), this.crashReporterProvider.get(), this.clockProvider.get(), this.mainDispatcherProvider.get(), this.ioDispatcherProvider.get(), this.firstScopeProvider.get(), this.secondScopeProvider.get());
    }
}
