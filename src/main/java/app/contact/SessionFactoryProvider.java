/*
 * Dagger factory that builds ContactUseCase from seventeen injected providers: a Context,
 * managers, services and DAOs, an avatar renderer, a logger and two coroutine dispatchers. The
 * constructor and create only store the providers. get pulls one value from each and passes them
 * by position to the ContactUseCase constructor, making a new instance per call. createSession
 * does the same from values the caller already resolved, so both paths must follow that
 * constructor's argument order.
 */
package app.contact;

import android.content.Context;

import app.base.StringProvider;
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

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records the qualifiers on the injected context and on the two dispatcher
 * bindings. The scope metadata lists no scope, which fits get building a fresh object on every
 * call.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class SessionFactoryProvider implements Factory<ContactUseCase> {

    // Each field holds the provider for one constructor argument. Pair each field with its
    // argument by type and position, as get does, rather than by field name.
    public final Provider<Context> contextProvider;
    public final Provider<ContactManager> dbProvider;
    public final Provider<ConversationManager> mainDispatcherProvider;

    public final Provider<MessageTaskService> ioDispatcherProvider;
    public final Provider<ContactDao> sessionStoreProvider;
    public final Provider<ConversationService> keyProvider;

    public final Provider<MessageRepository2> networkProvider;
    public final Provider<SecureDataStore> authProvider;
    public final Provider<ProvisionChannelPhoneNumberDao> clockProvider;

    public final Provider<ExchangeContactDao> prefsProvider;
    public final Provider<ConversationSettingsCache> loggerProvider;
    public final Provider<StringProvider> cryptoProvider;

    public final Provider<DeviceContactsManager> contactProvider;

    public final Provider<AvatarRenderer> serviceProvider;
    public final Provider<Logger2> tokenProvider;
    // Both dispatcher providers have the type CoroutineDispatcher. Swapping them, or swapping
    // mainScope and ioScope anywhere below, still compiles but hands each dispatcher to the other
    // one's slot.
    public final Provider<CoroutineDispatcher> appScopeProvider;
    public final Provider<CoroutineDispatcher> ioScopeProvider;

    public SessionFactoryProvider(Provider<Context> context, Provider<ContactManager> db, Provider<ConversationManager> mainDispatcher,
                                  Provider<MessageTaskService> ioDispatcher, Provider<ContactDao> sessionStore,
                                  Provider<ConversationService> key, Provider<MessageRepository2> network,
                                  Provider<SecureDataStore> auth, Provider<ProvisionChannelPhoneNumberDao> clock,
                                  Provider<ExchangeContactDao> prefs, Provider<ConversationSettingsCache> logger,
                                  Provider<StringProvider> crypto, Provider<DeviceContactsManager> contactManager,
                                  Provider<AvatarRenderer> service, Provider<Logger2> token,
                                  Provider<CoroutineDispatcher> mainScope, Provider<CoroutineDispatcher> ioScope) {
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

    // Static entry point that passes the seventeen providers to the constructor in the same order;
    // no provider is called here.
    public static SessionFactoryProvider create(Provider<Context> context, Provider<ContactManager> db,
                                                Provider<ConversationManager> mainDispatcher, Provider<MessageTaskService> ioDispatcher,
                                                Provider<ContactDao> sessionStore, Provider<ConversationService> key,
                                                Provider<MessageRepository2> network, Provider<SecureDataStore> auth,
                                                Provider<ProvisionChannelPhoneNumberDao> clock, Provider<ExchangeContactDao> prefs,
                                                Provider<ConversationSettingsCache> logger, Provider<StringProvider> crypto,
                                                Provider<DeviceContactsManager> contactManager, Provider<AvatarRenderer> service,
                                                Provider<Logger2> token, Provider<CoroutineDispatcher> mainScope,
                                                Provider<CoroutineDispatcher> ioScope) {
        return new SessionFactoryProvider(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth,
                clock, prefs, logger, crypto, contactManager, service, token, mainScope, ioScope);
    }

    // Builds ContactUseCase from already-resolved dependencies without touching any provider, for
    // callers that hold the instances themselves. The argument order is the same as in get.
    public static ContactUseCase createSession(Context context, ContactManager db, ConversationManager mainDispatcher,
                                               MessageTaskService ioDispatcher, ContactDao sessionStore, ConversationService key,
                                               MessageRepository2 network, SecureDataStore auth, ProvisionChannelPhoneNumberDao clock,
                                               ExchangeContactDao prefs, ConversationSettingsCache logger, StringProvider crypto,
                                               DeviceContactsManager contactManager, AvatarRenderer service, Logger2 token,
                                               CoroutineDispatcher mainScope, CoroutineDispatcher ioScope) {
        return new ContactUseCase(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth, clock, prefs,
                logger, crypto, contactManager, service, token, mainScope, ioScope);
    }

    @Override
    public ContactUseCase get() {
        // Each provider is queried once per get call, in declaration order. Whether the same
        // object comes back on later calls depends on that provider's own binding.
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
        StringProvider crypto = cryptoProvider.get();
        DeviceContactsManager contactManager = contactProvider.get();
        AvatarRenderer service = serviceProvider.get();
        Logger2 token = tokenProvider.get();
        CoroutineDispatcher mainScope = appScopeProvider.get();
        CoroutineDispatcher ioScope = ioScopeProvider.get();
        // A new ContactUseCase is returned every time; this factory caches nothing.
        return new ContactUseCase(context, db, mainDispatcher, ioDispatcher, sessionStore, key, network, auth, clock, prefs,
                logger, crypto, contactManager, service, token, mainScope, ioScope);
    }
}
