/*
 * Dagger factory that builds a new ConferenceCallProfileViewModel from fourteen dependency
 * providers. The constructor and create only store the providers, so no dependency is resolved
 * until get is called. get calls each provider's get in declaration order and hands the results to
 * provideConferenceCallProfile, which passes them unchanged to the view model constructor. Each
 * get call therefore returns a new view model. Whether the dependencies are new or shared is up to
 * the providers supplied. The qualifier metadata names an application-context qualifier and main
 * and IO dispatcher qualifiers, which tell apart same-typed inputs such as the two
 * CoroutineDispatcher providers.
 */
package app.conference;

import android.content.Context;

import app.async.ThreadManager;



import app.client.VoiceManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;

import app.contact.ContactUseCase;

import app.conversation2.ConversationSettingsCache;

import app.dashboard.MemberSwitchUseCase;

import app.data2.ContactDao;
import app.data2.ConversationService;

import app.conversation.delete.EventBus;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.log.Logger2;

import kotlinx.coroutines.CoroutineDispatcher;

import app.service.ConversationManager;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherMain", "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class ConferenceProfileFactory implements Factory<ConferenceCallProfileViewModel> {
    // Providers are held rather than instances, so each get call resolves its dependencies through
    // them again.
    public final Provider<Context> contextProvider;
    public final Provider<VoiceManager> voiceManagerProvider;
    public final Provider<ConversationManager> conversationManagerProvider;
    public final Provider<ContactUseCase> contactUseCaseProvider;
    public final Provider<MemberSwitchUseCase> memberSwitchUseCaseProvider;
    public final Provider<ConversationService> conversationServiceProvider;
    public final Provider<ContactDao> contactDaoProvider;
    public final Provider<ConversationSettingsCache> conversationSettingsCacheProvider;
    public final Provider<ThreadManager> threadManagerProvider;
    public final Provider<Logger2> loggerProvider;
    public final Provider<EventBus> eventBusProvider;
    // A second EventBus type, from app.bridge, distinct from the app.conversation.delete.EventBus
    // above; both are passed, in this order.
    public final Provider<app.bridge.EventBus> eventBridgeProvider;
    // Both dispatcher providers have the type CoroutineDispatcher, so only their position tells
    // them apart here. Swapping them would still compile but would hand the view model the wrong
    // dispatcher for each role.
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;

    // Stores each provider as given; none is called or null-checked here.
    public ConferenceProfileFactory(
            Provider<Context> contextProvider,
            Provider<VoiceManager> voiceManagerProvider,
            Provider<ConversationManager> conversationManagerProvider,
            Provider<ContactUseCase> contactUseCaseProvider,
            Provider<MemberSwitchUseCase> memberSwitchUseCaseProvider,
            Provider<ConversationService> conversationServiceProvider,
            Provider<ContactDao> contactDaoProvider,
            Provider<ConversationSettingsCache> conversationSettingsCacheProvider,
            Provider<ThreadManager> threadManagerProvider,
            Provider<Logger2> loggerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<app.bridge.EventBus> eventBridgeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.voiceManagerProvider = voiceManagerProvider;
        this.conversationManagerProvider = conversationManagerProvider;
        this.contactUseCaseProvider = contactUseCaseProvider;
        this.memberSwitchUseCaseProvider = memberSwitchUseCaseProvider;
        this.conversationServiceProvider = conversationServiceProvider;
        this.contactDaoProvider = contactDaoProvider;
        this.conversationSettingsCacheProvider = conversationSettingsCacheProvider;
        this.threadManagerProvider = threadManagerProvider;
        this.loggerProvider = loggerProvider;
        this.eventBusProvider = eventBusProvider;
        this.eventBridgeProvider = eventBridgeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    // Static counterpart of the constructor, passing the same fourteen arguments in the same
    // order.
    public static ConferenceProfileFactory create(
            Provider<Context> contextProvider,
            Provider<VoiceManager> voiceManagerProvider,
            Provider<ConversationManager> conversationManagerProvider,
            Provider<ContactUseCase> contactUseCaseProvider,
            Provider<MemberSwitchUseCase> memberSwitchUseCaseProvider,
            Provider<ConversationService> conversationServiceProvider,
            Provider<ContactDao> contactDaoProvider,
            Provider<ConversationSettingsCache> conversationSettingsCacheProvider,
            Provider<ThreadManager> threadManagerProvider,
            Provider<Logger2> loggerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<app.bridge.EventBus> eventBridgeProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new ConferenceProfileFactory(
                contextProvider,
                voiceManagerProvider,
                conversationManagerProvider,
                contactUseCaseProvider,
                memberSwitchUseCaseProvider,
                conversationServiceProvider,
                contactDaoProvider,
                conversationSettingsCacheProvider,
                threadManagerProvider,
                loggerProvider,
                eventBusProvider,
                eventBridgeProvider,
                mainDispatcherProvider,
                ioDispatcherProvider);
    }

    // Builds the view model from already-resolved instances, so it needs no providers. The
    // argument order must match the view model constructor exactly, because the compiler cannot
    // catch a swap between parameters of equal type, such as the two dispatchers.
    public static ConferenceCallProfileViewModel provideConferenceCallProfile(
            Context context,
            VoiceManager voiceManager,
            ConversationManager conversationManager,
            ContactUseCase contactUseCase,
            MemberSwitchUseCase memberSwitchUseCase,
            ConversationService conversationService,
            ContactDao contactDao,
            ConversationSettingsCache conversationSettingsCache,
            ThreadManager threadManager,
            Logger2 logger,
            EventBus eventBus,
            app.bridge.EventBus eventBridge,
            CoroutineDispatcher mainDispatcher,
            CoroutineDispatcher ioDispatcher) {
        return new ConferenceCallProfileViewModel(
                context,
                voiceManager,
                conversationManager,
                contactUseCase,
                memberSwitchUseCase,
                conversationService,
                contactDao,
                conversationSettingsCache,
                threadManager,
                logger,
                eventBus,
                eventBridge,
                mainDispatcher,
                ioDispatcher);
    }

    @Override
    public ConferenceCallProfileViewModel get() {
        // Resolves all fourteen providers in declaration order before constructing anything. If a
        // provider throws, no view model is created.
        return provideConferenceCallProfile(
                contextProvider.get(),
                voiceManagerProvider.get(),
                conversationManagerProvider.get(),
                contactUseCaseProvider.get(),
                memberSwitchUseCaseProvider.get(),
                conversationServiceProvider.get(),
                contactDaoProvider.get(),
                conversationSettingsCacheProvider.get(),
                threadManagerProvider.get(),
                loggerProvider.get(),
                eventBusProvider.get(),
                eventBridgeProvider.get(),
                mainDispatcherProvider.get(),
                ioDispatcherProvider.get());
    }
}
