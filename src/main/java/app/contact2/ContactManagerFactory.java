package app.contact2;

import android.content.Context;

import com.google.i18n.phonenumbers.d_2;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.x_2;

import app.exchange.ExchangeDataSourceProvider;

import app.service.ContactManager;
import app.service.MemberTaskService;

import app.data2.ContactDao;
import app.data2.ConversationService;
import app.data2.ExchangeContactDao;
import app.data2.SecureDataStore;

import app.log.Logger2;

import app.base.FeatureGate;

import app.async.ThreadManager;

import app.conversation.delete.EventBus;

/**
 * Builds t0 on request, fetching all thirteen dependencies again on every get call.
 */
@e_2
@f20.w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class ContactManagerFactory implements h_2<t0> {
   public final t_2<Context> contextProvider;

   public final t_2<ExchangeContactDao> settingsProvider;

   public final t_2<SecureDataStore> sessionProvider;

   public final t_2<ConversationService> storeProvider;

   public final t_2<ContactDao> dataProvider;

   public final t_2<ContactManager> networkProvider;

   public final t_2<MemberTaskService> clockProvider;

   public final t_2<FeatureGate> cacheProvider;

   public final t_2<ExchangeDataSourceProvider> phoneProvider;

   public final t_2<d_2> phoneUtilProvider;

   public final t_2<Logger2> analyticsProvider;

   public final t_2<ThreadManager> keyProvider;

   public final t_2<EventBus> logProvider;

   /**
    * Only stores the providers; nothing is fetched until get is called.
    */
   public ContactManagerFactory(t_2<Context> contextProvider,
       t_2<ExchangeContactDao> settingsProvider,
       t_2<SecureDataStore> sessionProvider,
       t_2<ConversationService> storeProvider,
       t_2<ContactDao> dataProvider,
       t_2<ContactManager> networkProvider,
       t_2<MemberTaskService> clockProvider,
       t_2<FeatureGate> cacheProvider,
       t_2<ExchangeDataSourceProvider> phoneProvider,
       t_2<d_2> phoneUtilProvider,
       t_2<Logger2> analyticsProvider,
       t_2<ThreadManager> keyProvider,
       t_2<EventBus> logProvider) {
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
    * Same as the constructor; a new factory is returned on every call.
    */
   public static ContactManagerFactory create(
       t_2<Context> contextProvider,
       t_2<ExchangeContactDao> settingsProvider,
       t_2<SecureDataStore> sessionProvider,
       t_2<ConversationService> storeProvider,
       t_2<ContactDao> dataProvider,
       t_2<ContactManager> networkProvider,
       t_2<MemberTaskService> clockProvider,
       t_2<FeatureGate> cacheProvider,
       t_2<ExchangeDataSourceProvider> phoneProvider,
       t_2<d_2> phoneUtilProvider,
       t_2<Logger2> analyticsProvider,
       t_2<ThreadManager> keyProvider,
       t_2<EventBus> logProvider) {
      return new ContactManagerFactory(contextProvider, settingsProvider, sessionProvider, storeProvider, dataProvider, networkProvider, clockProvider, cacheProvider, phoneProvider, phoneUtilProvider, analyticsProvider, keyProvider, logProvider);
   }

   /**
    * Arguments must stay in the order the t0 constructor takes them. All thirteen have distinct
    * types, so a mismatch fails to compile instead of wiring the wrong object.
    */
   public static t0 newInstance(Context context,
       ExchangeContactDao settings, SecureDataStore session, ConversationService store,
       ContactDao data, ContactManager network, MemberTaskService clock, FeatureGate cache,
       ExchangeDataSourceProvider phone, d_2 phoneUtil, Logger2 analytics,
       ThreadManager key, EventBus log) {
      return new t0(context, settings, session, store, data, network, clock, cache, phone, phoneUtil, analytics, key, log);
   }

   @Override
   public t0 get() {
      // Providers are read in parameter order, so any side effects of their get calls happen in
      // that order. Two calls give two separate t0 instances.
      return newInstance(contextProvider.get(), settingsProvider.get(), sessionProvider.get(), storeProvider.get(), dataProvider.get(), networkProvider.get(), clockProvider.get(), cacheProvider.get(), phoneProvider.get(), phoneUtilProvider.get(), analyticsProvider.get(), keyProvider.get(), logProvider.get());
   }
}
