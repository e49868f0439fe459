/*
 * Builds a ConversationFragmentViewModel for injection. It keeps thirteen providers, and each
 * get() pulls one value from every provider and passes them, in a fixed order, to the view model
 * constructor. Nothing is cached, so every get() call yields a new view model. create() is a
 * static alternative to the constructor, and newViewModel() builds a view model from instances the
 * caller already holds, with no providers involved.
 */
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

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier list names an application-context qualifier and two dispatcher qualifiers; these
 * separate same-typed dependencies when the bindings are wired.
 */
@DaggerGenerated
@dagger.internal.ScopeMetadata
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherMain", "com.dravenex.secureline.shim.android.system.DispatcherIO"})
public final class ServiceComponentFactory implements Factory<ConversationFragmentViewModel> {
    public final Provider<Context> contextProvider;
    public final Provider<FileService> storageProvider;
    public final Provider<MessageTaskService> networkProvider;
    public final Provider<MessageRepository2> settingsProvider;
    public final Provider<ConversationService> dispatcherProvider;
    public final Provider<ConversationSettingsCache> keyProvider;
    public final Provider<ContactUseCase> identityProvider;
    public final Provider<NetworkMonitor> crashReporterProvider;
    public final Provider<Logger2> clockProvider;
    public final Provider<EventBus> mainDispatcherProvider;
    public final Provider<PhotoRepository> ioDispatcherProvider;
    // The two CoroutineDispatcher providers share a type, so only their position separates them.
    // Swapping them still compiles but hands each dispatcher to the other constructor parameter.
    public final Provider<CoroutineDispatcher> firstScopeProvider;
    public final Provider<CoroutineDispatcher> secondScopeProvider;

    // Stores the providers without calling any of them, so no dependency is created until get().
    public ServiceComponentFactory(Provider<Context> contextProvider, Provider<FileService> storageProvider, Provider<MessageTaskService> networkProvider, Provider<MessageRepository2> settingsProvider, Provider<ConversationService> dispatcherProvider, Provider<ConversationSettingsCache> keyProvider, Provider<ContactUseCase> identityProvider, Provider<NetworkMonitor> crashReporterProvider, Provider<Logger2> clockProvider, Provider<EventBus> mainDispatcherProvider, Provider<PhotoRepository> ioDispatcherProvider, Provider<CoroutineDispatcher> firstScopeProvider, Provider<CoroutineDispatcher> secondScopeProvider) {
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

    // Returns a new factory over the same providers; like the constructor, it calls none of them.
    public static ServiceComponentFactory create(Provider<Context> contextProvider, Provider<FileService> storageProvider, Provider<MessageTaskService> networkProvider, Provider<MessageRepository2> settingsProvider, Provider<ConversationService> dispatcherProvider, Provider<ConversationSettingsCache> keyProvider, Provider<ContactUseCase> identityProvider, Provider<NetworkMonitor> crashReporterProvider, Provider<Logger2> clockProvider, Provider<EventBus> mainDispatcherProvider, Provider<PhotoRepository> ioDispatcherProvider, Provider<CoroutineDispatcher> firstScopeProvider, Provider<CoroutineDispatcher> secondScopeProvider) {
        return new ServiceComponentFactory(contextProvider, storageProvider, networkProvider, settingsProvider, dispatcherProvider, keyProvider, identityProvider, crashReporterProvider, clockProvider, mainDispatcherProvider, ioDispatcherProvider, firstScopeProvider, secondScopeProvider);
    }

    // Passes its arguments straight through in order. The parameter names match the provider
    // fields, but these parameters receive plain instances.
    public static ConversationFragmentViewModel newViewModel(Context context, FileService storageProvider, MessageTaskService networkProvider, MessageRepository2 settingsProvider, ConversationService dispatcherProvider, ConversationSettingsCache keyProvider, ContactUseCase identityProvider, NetworkMonitor crashReporterProvider, Logger2 clockProvider, EventBus mainDispatcherProvider, PhotoRepository ioDispatcherProvider, CoroutineDispatcher firstScopeProvider, CoroutineDispatcher secondScopeProvider) {
        return new ConversationFragmentViewModel(context, storageProvider, networkProvider, settingsProvider, dispatcherProvider, keyProvider, identityProvider, crashReporterProvider, clockProvider, mainDispatcherProvider, ioDispatcherProvider, firstScopeProvider, secondScopeProvider);
    }

    @Override
    public ConversationFragmentViewModel get() {
        // Java evaluates arguments left to right, so contextProvider.get() runs first and
        // secondScopeProvider.get() runs last. If any provider throws, the earlier ones have
        // already run and no view model is built.
        return newViewModel(this.contextProvider.get(), this.storageProvider.get(), this.networkProvider.get(), this.settingsProvider.get(), this.dispatcherProvider.get(), this.keyProvider.get(), this.identityProvider.get(), this.crashReporterProvider.get(), this.clockProvider.get(), this.mainDispatcherProvider.get(), this.ioDispatcherProvider.get(), this.firstScopeProvider.get(), this.secondScopeProvider.get());
    }
}
