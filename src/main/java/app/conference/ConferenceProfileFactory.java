package app.conference;

import android.content.Context;

import app.async.ThreadManager;

import bridge.EventBridge;

import app.client.VoiceManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.b_2;

import app.contact.ContactUseCase;

import app.conversation2.ConversationSettingsCache;

import app.dashboard.MemberSwitchUseCase;

import app.data2.ContactDao;
import app.data2.ConversationService;

import events.EventBus;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import app.log.Logger2;

import o40.m0_2;

import app.service.ConversationManager;

@e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext", "com.dravenex.secureline.shim.android.system.DispatcherMain", "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@x_2
public final class ConferenceProfileFactory implements h_2<b_2> {
    public final t_2<Context> contextProvider;
    public final t_2<VoiceManager> voiceManagerProvider;
    public final t_2<ConversationManager> conversationManagerProvider;
    public final t_2<ContactUseCase> contactUseCaseProvider;
    public final t_2<MemberSwitchUseCase> memberSwitchUseCaseProvider;
    public final t_2<ConversationService> conversationServiceProvider;
    public final t_2<ContactDao> contactDaoProvider;
    public final t_2<ConversationSettingsCache> conversationSettingsCacheProvider;
    public final t_2<ThreadManager> threadManagerProvider;
    public final t_2<Logger2> loggerProvider;
    public final t_2<EventBus> eventBusProvider;
    public final t_2<EventBridge> eventBridgeProvider;
    // The main and IO dispatchers share the type m0_2. Only their position tells them apart, so
    // swapping them still compiles.
    public final t_2<m0_2> mainDispatcherProvider;
    public final t_2<m0_2> ioDispatcherProvider;

    // Keeps the providers without calling them. No dependency is resolved until get().
    public ConferenceProfileFactory(
            t_2<Context> contextProvider,
            t_2<VoiceManager> voiceManagerProvider,
            t_2<ConversationManager> conversationManagerProvider,
            t_2<ContactUseCase> contactUseCaseProvider,
            t_2<MemberSwitchUseCase> memberSwitchUseCaseProvider,
            t_2<ConversationService> conversationServiceProvider,
            t_2<ContactDao> contactDaoProvider,
            t_2<ConversationSettingsCache> conversationSettingsCacheProvider,
            t_2<ThreadManager> threadManagerProvider,
            t_2<Logger2> loggerProvider,
            t_2<EventBus> eventBusProvider,
            t_2<EventBridge> eventBridgeProvider,
            t_2<m0_2> mainDispatcherProvider,
            t_2<m0_2> ioDispatcherProvider) {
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

    // Static entry point equal to the constructor. Keep its parameter order in step with the
    // constructor's.
    public static ConferenceProfileFactory create(
            t_2<Context> contextProvider,
            t_2<VoiceManager> voiceManagerProvider,
            t_2<ConversationManager> conversationManagerProvider,
            t_2<ContactUseCase> contactUseCaseProvider,
            t_2<MemberSwitchUseCase> memberSwitchUseCaseProvider,
            t_2<ConversationService> conversationServiceProvider,
            t_2<ContactDao> contactDaoProvider,
            t_2<ConversationSettingsCache> conversationSettingsCacheProvider,
            t_2<ThreadManager> threadManagerProvider,
            t_2<Logger2> loggerProvider,
            t_2<EventBus> eventBusProvider,
            t_2<EventBridge> eventBridgeProvider,
            t_2<m0_2> mainDispatcherProvider,
            t_2<m0_2> ioDispatcherProvider) {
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

    // Builds b_2 directly from resolved dependencies, with no providers involved. The argument
    // order must match the b_2 constructor exactly.
    public static b_2 provideConferenceCallProfile(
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
            EventBridge eventBridge,
            m0_2 mainDispatcher,
            m0_2 ioDispatcher) {
        return new b_2(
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

    // Resolves all fourteen providers on every call, in declaration order. Any provider that
    // creates new instances therefore supplies fresh ones each time.
    @Override
    public b_2 get() {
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
