/*
 * Dagger factory that builds NewMessageViewModel from nine providers: the application context, the
 * phone number, contact, DAO, conversation, settings cache and network services, and a main and an
 * IO coroutine dispatcher. create stores the providers without resolving anything. get resolves
 * each provider and calls the constructor, and newInstance does the same from values already in
 * hand. The qualifier metadata lists the three qualifiers that separate the context and the two
 * dispatchers from other bindings of the same type.
 */
package messaging.newmessage;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;

import app.data2.ContactDao;
import app.data2.ConversationService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.net.tls.NetworkMonitor;

import kotlinx.coroutines.CoroutineDispatcher;

import app.service.PhoneNumberService;

import app.conversation2.ConversationSettingsCache;

import app.contact.ContactUseCase;

@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@ScopeMetadata
public final class NewMessagePresenterFactory implements Factory<NewMessageViewModel> {
    // Qualified as the application context, so the view model receives the application rather than
    // an activity context.
    public final Provider<Context> contextProvider;
    public final Provider<PhoneNumberService> phoneNumberServiceProvider;
    public final Provider<ContactUseCase> contactUseCaseProvider;
    public final Provider<ContactDao> contactDaoProvider;
    public final Provider<ConversationService> conversationServiceProvider;
    public final Provider<ConversationSettingsCache> settingsCacheProvider;
    public final Provider<NetworkMonitor> networkMonitorProvider;
    // The main and IO dispatchers share one type and differ only by qualifier and position;
    // swapping them in any constructor call still compiles and quietly changes which dispatcher
    // fills each role.
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;

    // Keeps the providers only; nothing is created until get is called.
    public NewMessagePresenterFactory(Provider<Context> contextProvider, Provider<PhoneNumberService> phoneNumberServiceProvider, Provider<ContactUseCase> contactUseCaseProvider, Provider<ContactDao> contactDaoProvider, Provider<ConversationService> conversationServiceProvider, Provider<ConversationSettingsCache> settingsCacheProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.phoneNumberServiceProvider = phoneNumberServiceProvider;
        this.contactUseCaseProvider = contactUseCaseProvider;
        this.contactDaoProvider = contactDaoProvider;
        this.conversationServiceProvider = conversationServiceProvider;
        this.settingsCacheProvider = settingsCacheProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    // Static entry point used instead of the constructor; its argument order must match the
    // constructor's.
    public static NewMessagePresenterFactory create(Provider<Context> contextProvider, Provider<PhoneNumberService> phoneNumberServiceProvider, Provider<ContactUseCase> contactUseCaseProvider, Provider<ContactDao> contactDaoProvider, Provider<ConversationService> conversationServiceProvider, Provider<ConversationSettingsCache> settingsCacheProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new NewMessagePresenterFactory(contextProvider, phoneNumberServiceProvider, contactUseCaseProvider, contactDaoProvider, conversationServiceProvider, settingsCacheProvider, networkMonitorProvider, mainDispatcherProvider, ioDispatcherProvider);
    }

    // Builds a view model directly from resolved dependencies, skipping the providers. The
    // argument order is the view model constructor's, so the two dispatchers must stay main, then
    // IO.
    public static NewMessageViewModel newInstance(Context context, PhoneNumberService phoneNumberService, ContactUseCase contactUseCase, ContactDao contactDao, ConversationService conversationService, ConversationSettingsCache settingsCache, NetworkMonitor networkMonitor, CoroutineDispatcher mainDispatcher, CoroutineDispatcher ioDispatcher) {
        return new NewMessageViewModel(context, phoneNumberService, contactUseCase, contactDao, conversationService, settingsCache, networkMonitor, mainDispatcher, ioDispatcher);
    }

    // Each call resolves all nine providers in declaration order and returns a new view model.
    // Whether the dependencies themselves are shared depends on how each provider is scoped.
    @Override
    public NewMessageViewModel get() {
        Context context = this.contextProvider.get();
        PhoneNumberService phoneNumberService = this.phoneNumberServiceProvider.get();
        ContactUseCase contactUseCase = this.contactUseCaseProvider.get();
        ContactDao contactDao = this.contactDaoProvider.get();
        ConversationService conversationService = this.conversationServiceProvider.get();
        ConversationSettingsCache settingsCache = this.settingsCacheProvider.get();
        NetworkMonitor networkMonitor = this.networkMonitorProvider.get();
        CoroutineDispatcher mainDispatcher = this.mainDispatcherProvider.get();
        CoroutineDispatcher ioDispatcher = this.ioDispatcherProvider.get();
        return new NewMessageViewModel(context, phoneNumberService, contactUseCase, contactDao, conversationService, settingsCache, networkMonitor, mainDispatcher, ioDispatcher);
    }
}
