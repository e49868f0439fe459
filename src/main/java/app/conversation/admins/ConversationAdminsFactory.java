/*
 * Builds EditConversationAdminsViewModel instances from seven value providers. These are the
 * application context, a ConversationManager, a ConversationService, a NetworkMonitor, a Logger2,
 * and a default and an IO coroutine dispatcher. create() wraps the providers in a factory. Each
 * get() reads every provider once and passes the results, in constructor order, to newInstance, so
 * every call yields a new view model.
 */
package app.conversation.admins;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;
import app.data2.ConversationService;
import app.di.internal.BindingFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.di.internal.ValueProvider;
import app.log.Logger2;
import app.net.tls.NetworkMonitor;
import app.service.ConversationManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel;

/**
 * Records the qualifiers used by the parameters: the application context, plus the default and IO
 * dispatcher qualifiers that tell the two CoroutineDispatcher providers apart.
 */
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
    "com.dravenex.secureline.shim.android.system.DispatcherDefault",
    "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class ConversationAdminsFactory implements BindingFactory<EditConversationAdminsViewModel> {
  public final ValueProvider<Context> contextProvider;

  // The field names do not match the types they hold; this one provides a ConversationManager.
  public final ValueProvider<ConversationManager> preferencesProvider;

  public final ValueProvider<ConversationService> connectionProvider;

  public final ValueProvider<NetworkMonitor> configProvider;

  public final ValueProvider<Logger2> sessionProvider;

  // This field and ioDispatcherProvider share one type, so only their position in the constructor
  // and in newInstance keeps them apart; swapping them still compiles.
  public final ValueProvider<CoroutineDispatcher> defaultDispatcherProvider;

  public final ValueProvider<CoroutineDispatcher> ioDispatcherProvider;

  public ConversationAdminsFactory(ValueProvider<Context> contextProvider,
      ValueProvider<ConversationManager> preferencesProvider,
      ValueProvider<ConversationService> connectionProvider, ValueProvider<NetworkMonitor> configProvider,
      ValueProvider<Logger2> sessionProvider, ValueProvider<CoroutineDispatcher> defaultDispatcherProvider,
      ValueProvider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.connectionProvider = connectionProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public EditConversationAdminsViewModel get() {
    // Calls get() on all seven providers each time, so a provider that returns new objects gives
    // each view model its own instances.
    return newInstance(contextProvider.get(), preferencesProvider.get(), connectionProvider.get(), configProvider.get(), sessionProvider.get(), defaultDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  public static ConversationAdminsFactory create(ValueProvider<Context> contextProvider,
      ValueProvider<ConversationManager> preferencesProvider,
      ValueProvider<ConversationService> connectionProvider, ValueProvider<NetworkMonitor> configProvider,
      ValueProvider<Logger2> sessionProvider, ValueProvider<CoroutineDispatcher> defaultDispatcherProvider,
      ValueProvider<CoroutineDispatcher> ioDispatcherProvider) {
    // Stores the providers without calling them; nothing is resolved until get() runs.
    return new ConversationAdminsFactory(contextProvider, preferencesProvider, connectionProvider, configProvider, sessionProvider, defaultDispatcherProvider, ioDispatcherProvider);
  }

  public static EditConversationAdminsViewModel newInstance(Context context,
      ConversationManager preferences, ConversationService connection, NetworkMonitor config,
      Logger2 session, CoroutineDispatcher defaultDispatcher, CoroutineDispatcher ioDispatcher) {
    // Arguments pass straight through in the same order as the EditConversationAdminsViewModel
    // constructor; changing that constructor's parameter order requires matching changes here and
    // in get().
    return new EditConversationAdminsViewModel(context, preferences, connection, config, session, defaultDispatcher, ioDispatcher);
  }
}
