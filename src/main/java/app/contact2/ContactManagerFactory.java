/*
 * Dagger factory that builds the add-contact view model from thirteen providers. create stores the
 * providers in final fields without resolving any of them. Each get call then pulls one value from
 * every provider and passes them, in constructor order, to newInstance, which calls the view model
 * constructor directly. Nothing is cached here, so every get yields a new view model.
 */
package app.contact2;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.ScopeMetadata;

import app.exchange.ExchangeDataSourceProvider;

import app.service.ContactManager;
import app.service.MemberTaskService;

import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.data2.SecureDataStore;

import app.log.Logger2;

import app.base.StringProvider;

import app.async.ThreadManager;

import app.conversation.delete.EventBus;

/**
 * The qualifier metadata records that the Context dependency is the application context, not an
 * activity context.
 */
@DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ContactManagerFactory implements Factory<AddContactViewModel> {
   /**
    * Providers are kept unresolved; nothing is fetched until get runs, so a failing provider only
    * shows up then.
    */
   public final Provider<Context> contextProvider;

   public final Provider<ExchangeContactDao> settingsProvider;

   public final Provider<SecureDataStore> sessionProvider;

   public final Provider<ConversationService> storeProvider;

   public final Provider<ContactDao> dataProvider;

   public final Provider<ContactManager> networkProvider;

   public final Provider<MemberTaskService> clockProvider;

   public final Provider<StringProvider> cacheProvider;

   public final Provider<ExchangeDataSourceProvider> phoneProvider;

   public final Provider<PhoneNumberUtil> phoneUtilProvider;

   public final Provider<Logger2> analyticsProvider;

   public final Provider<ThreadManager> keyProvider;

   public final Provider<EventBus> logProvider;

   /**
    * Every provider type is distinct, so swapping two arguments fails to compile rather than
    * misrouting a dependency; match each field by its type, not its name.
    */
   public ContactManagerFactory(Provider<Context> contextProvider,
       Provider<ExchangeContactDao> settingsProvider,
       Provider<SecureDataStore> sessionProvider,
       Provider<ConversationService> storeProvider,
       Provider<ContactDao> dataProvider,
       Provider<ContactManager> networkProvider,
       Provider<MemberTaskService> clockProvider,
       Provider<StringProvider> cacheProvider,
       Provider<ExchangeDataSourceProvider> phoneProvider,
       Provider<PhoneNumberUtil> phoneUtilProvider,
       Provider<Logger2> analyticsProvider,
       Provider<ThreadManager> keyProvider,
       Provider<EventBus> logProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.sessionProvider = sessionProvider;
      this.storeProvider = storeProvider;
      this.dataProvider = dataProvider;
      this.networkProvider = networkProvider;
      this.clockProvider = clockProvider;
      this.cacheProvider = cacheProvider;
      this.phoneProvider = phoneProvider;
      this.phoneUtilProvider = phoneUtilProvider;
      this.analyticsProvider = analyticsProvider;
      this.keyProvider = keyProvider;
      this.logProvider = logProvider;
   }

   /**
    * Static creation path that forwards all thirteen providers to the constructor without
    * resolving any.
    */
   public static ContactManagerFactory create(
       Provider<Context> contextProvider,
       Provider<ExchangeContactDao> settingsProvider,
       Provider<SecureDataStore> sessionProvider,
       Provider<ConversationService> storeProvider,
       Provider<ContactDao> dataProvider,
       Provider<ContactManager> networkProvider,
       Provider<MemberTaskService> clockProvider,
       Provider<StringProvider> cacheProvider,
       Provider<ExchangeDataSourceProvider> phoneProvider,
       Provider<PhoneNumberUtil> phoneUtilProvider,
       Provider<Logger2> analyticsProvider,
       Provider<ThreadManager> keyProvider,
       Provider<EventBus> logProvider) {
      return new ContactManagerFactory(contextProvider, settingsProvider, sessionProvider, storeProvider, dataProvider, networkProvider, clockProvider, cacheProvider, phoneProvider, phoneUtilProvider, analyticsProvider, keyProvider, logProvider);
   }

   /**
    * Takes ready values instead of providers and passes them positionally to the view model
    * constructor, so the argument order must mirror that constructor.
    */
   public static AddContactViewModel newInstance(Context context,
       ExchangeContactDao settings, SecureDataStore session, ConversationService store,
       ContactDao data, ContactManager network, MemberTaskService clock, StringProvider cache,
       ExchangeDataSourceProvider phone, PhoneNumberUtil phoneUtil, Logger2 analytics,
       ThreadManager key, EventBus log) {
      return new AddContactViewModel(context, settings, session, store, data, network, clock, cache, phone, phoneUtil, analytics, key, log);
   }

   @Override
   public AddContactViewModel get() {
      // Calls get on each provider in declaration order, so any side effects or failures of those
      // providers occur in that order, before the constructor runs.
      return newInstance(contextProvider.get(), settingsProvider.get(), sessionProvider.get(), storeProvider.get(), dataProvider.get(), networkProvider.get(), clockProvider.get(), cacheProvider.get(), phoneProvider.get(), phoneUtilProvider.get(), analyticsProvider.get(), keyProvider.get(), logProvider.get());
   }
}
