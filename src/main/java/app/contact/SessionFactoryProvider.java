package app.contact;

import android.content.Context;

import app.base.FeatureGate;
import app.conversation2.ConversationSettingsCache;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.data2.MessageRepository2;
import app.data2.ProvisionChannelPhoneNumberDao;
import app.data2.SecureDataStore;
import app.devicecontacts.DeviceContactsManager;
import app.log.Logger2;
import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.MessageTaskService;

import avatar.AvatarRenderer;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import o40.m0_2;

@e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@x_2
public final class SessionFactoryProvider implements h_2<ContactUseCase> {

    // Each provider is matched by its type parameter, not its field name. The argument order must
    // follow the ContactUseCase constructor.
    public final t_2<Context> contextProvider;
    public final t_2<ContactManager> dbProvider;
    public final t_2<ConversationManager> mainDispatcherProvider;

    public final t_2<MessageTaskService> ioDispatcherProvider;
    public final t_2<ContactDao> sessionStoreProvider;
    public final t_2<ConversationService> keyProvider;

    public final t_2<MessageRepository2> networkProvider;
    public final t_2<SecureDataStore> authProvider;
    public final t_2<ProvisionChannelPhoneNumberDao> clockProvider;

    public final t_2<ExchangeContactDao> prefsProvider;
    public final t_2<ConversationSettingsCache> loggerProvider;
    public final t_2<FeatureGate> cryptoProvider;

    public final t_2<DeviceContactsManager> contactProvider;

    public final t_2<AvatarRenderer> serviceProvider;
    public final t_2<Logger2> tokenProvider;
    // Both scopes share the type m0_2, so swapping them still compiles. Keep the main scope before
    // the io scope in every argument list.
    public final t_2<m0_2> appScopeProvider;
    public final t_2<m0_2> ioScopeProvider;

    public SessionFactoryProvider(t_2<Context> context, t_2<ContactManager> db, t_2<ConversationManager> mainDispatcher,
                                  t_2<MessageTaskService> ioDispatcher, t_2<ContactDao> sessionStore,
                                  t_2<ConversationService> key, t_2<MessageRepository2> network,
                                  t_2<SecureDataStore> auth, t_2<ProvisionChannelPhoneNumberDao> clock,
                                  t_2<ExchangeContactDao> prefs, t_2<ConversationSettingsCache> logger,
                                  t_2<FeatureGate> crypto, t_2<DeviceContactsManager> contactManager,
                                  t_2<AvatarRenderer> service, t_2<Logger2> token,
                                  t_2<m0_2> mainScope, t_2<m0_2> ioScope) {
        this.contextProvider = context;
        this.dbProvider = db;
        this.mainDispatcherProvider = mainDispatcher;
        this.ioDispatcherProvider = ioDispatcher;
        this.sessionStoreProvider = sessionStore;

        this.keyProvider = key;
        this.networkProvider = network;
        this.authProvider = auth;
        this.clockProvider = clock;
        this.prefsProvider = prefs;
        this.loggerProvider = logger;
        this.cryptoProvider = crypto;
        this.contactProvider = contactManager;
        this.serviceProvider = service;
        this.tokenProvider = token;
        this.appScopeProvider = mainScope;
        this.ioScopeProvider = ioScope;
    }

    // Static factory taking the same seventeen providers in constructor order.
    public static SessionFactoryProvider create(t_2<Context> context, t_2<ContactManager> db,
                                                t_2<ConversationManager> mainDispatcher, t_2<MessageTaskService> ioDispatcher,
                                                t_2<ContactDao> sessionStore, t_2<ConversationService> key,
                                                t_2<MessageRepository2> network, t_2<SecureDataStore> auth,
                                                t_2<ProvisionChannelPhoneNumberDao> clock, t_2<ExchangeContactDao> prefs,
                                                t_2<ConversationSettingsCache> logger, t_2<FeatureGate> crypto,
                                                t_2<DeviceContactsManager> contactManager, t_2<AvatarRenderer> service,
                                                t_2<Logger2> token, t_2<m0_2> mainScope,
                                                t_2<m0_2> ioScope) {
        return new SessionFactoryProvider(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth,
                clock, prefs, logger, crypto, contactManager, service, token, mainScope, ioScope);
    }

    // Builds ContactUseCase from already resolved instances, without the providers. Argument order
    // is the same as in get().
    public static ContactUseCase createSession(Context context, ContactManager db, ConversationManager mainDispatcher,
                                               MessageTaskService ioDispatcher, ContactDao sessionStore, ConversationService key,
                                               MessageRepository2 network, SecureDataStore auth, ProvisionChannelPhoneNumberDao clock,
                                               ExchangeContactDao prefs, ConversationSettingsCache logger, FeatureGate crypto,
                                               DeviceContactsManager contactManager, AvatarRenderer service, Logger2 token,
                                               m0_2 mainScope, m0_2 ioScope) {
        return new ContactUseCase(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth, clock, prefs,
                logger, crypto, contactManager, service, token, mainScope, ioScope);
    }

    @Override
    public ContactUseCase get() {
        // Every dependency is fetched again on each call. The two m0_2 scopes come last, main then
        // io.
        Context context = contextProvider.get();
        ContactManager db = dbProvider.get();
        ConversationManager mainDispatcher = mainDispatcherProvider.get();
        MessageTaskService ioDispatcher = ioDispatcherProvider.get();
        ContactDao sessionStore = sessionStoreProvider.get();

        ConversationService key = keyProvider.get();
        MessageRepository2 network = networkProvider.get();
        SecureDataStore auth = authProvider.get();
        ProvisionChannelPhoneNumberDao clock = clockProvider.get();
        ExchangeContactDao prefs = prefsProvider.get();
        ConversationSettingsCache logger = loggerProvider.get();
        FeatureGate crypto = cryptoProvider.get();
        DeviceContactsManager contactManager = contactProvider.get();
        AvatarRenderer service = serviceProvider.get();
        Logger2 token = tokenProvider.get();
        m0_2 mainScope = appScopeProvider.get();
        m0_2 ioScope = ioScopeProvider.get();
        return new ContactUseCase(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth, clock, prefs,
                logger, crypto, contactManager, service, token, mainScope, ioScope);
    }
}
