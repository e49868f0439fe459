package messaging.newmessage;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.c_2;

import app.data2.ContactDao;
import app.data2.ConversationService;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import app.net.tls.NetworkMonitor;

import o40.m0_2;

import app.service.PhoneNumberService;

import app.conversation2.ConversationSettingsCache;

import app.contact.ContactUseCase;

/**
 * The qualifier list marks the Context as the application context and the two m0_2 providers as
 * the main and IO dispatchers.
 */
@e_2
@w_2({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
@x_2
public final class NewMessagePresenterFactory implements h_2<c_2> {
    public final t_2<Context> contextProvider;
    public final t_2<PhoneNumberService> phoneNumberServiceProvider;
    public final t_2<ContactUseCase> contactUseCaseProvider;
    public final t_2<ContactDao> contactDaoProvider;
    public final t_2<ConversationService> conversationServiceProvider;
    public final t_2<ConversationSettingsCache> settingsCacheProvider;
    public final t_2<NetworkMonitor> networkMonitorProvider;
    // Both dispatchers share the type m0_2 and differ only by qualifier. Swapping these two
    // fields, or their constructor arguments, compiles but hands the view model the wrong
    // dispatcher.
    public final t_2<m0_2> mainDispatcherProvider;
    public final t_2<m0_2> ioDispatcherProvider;

    public NewMessagePresenterFactory(t_2<Context> contextProvider, t_2<PhoneNumberService> phoneNumberServiceProvider, t_2<ContactUseCase> contactUseCaseProvider, t_2<ContactDao> contactDaoProvider, t_2<ConversationService> conversationServiceProvider, t_2<ConversationSettingsCache> settingsCacheProvider, t_2<NetworkMonitor> networkMonitorProvider, t_2<m0_2> mainDispatcherProvider, t_2<m0_2> ioDispatcherProvider) {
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

    // Static form of the constructor. Argument order must match the field list exactly, because
    // the two m0_2 parameters are interchangeable by type.
    public static NewMessagePresenterFactory create(t_2<Context> contextProvider, t_2<PhoneNumberService> phoneNumberServiceProvider, t_2<ContactUseCase> contactUseCaseProvider, t_2<ContactDao> contactDaoProvider, t_2<ConversationService> conversationServiceProvider, t_2<ConversationSettingsCache> settingsCacheProvider, t_2<NetworkMonitor> networkMonitorProvider, t_2<m0_2> mainDispatcherProvider, t_2<m0_2> ioDispatcherProvider) {
        return new NewMessagePresenterFactory(contextProvider, phoneNumberServiceProvider, contactUseCaseProvider, contactDaoProvider, conversationServiceProvider, settingsCacheProvider, networkMonitorProvider, mainDispatcherProvider, ioDispatcherProvider);
    }

    // Builds c_2 directly from resolved instances, bypassing the providers.
    public static c_2 newInstance(Context context, PhoneNumberService phoneNumberService, ContactUseCase contactUseCase, ContactDao contactDao, ConversationService conversationService, ConversationSettingsCache settingsCache, NetworkMonitor networkMonitor, m0_2 mainDispatcher, m0_2 ioDispatcher) {
        return new c_2(context, phoneNumberService, contactUseCase, contactDao, conversationService, settingsCache, networkMonitor, mainDispatcher, ioDispatcher);
    }

    // Resolves every provider and builds a new c_2 on each call. Nothing is cached here, so any
    // sharing comes from how the providers are scoped.
    @Override
    public c_2 get() {
        Context context = this.contextProvider.get();
        PhoneNumberService phoneNumberService = this.phoneNumberServiceProvider.get();
        ContactUseCase contactUseCase = this.contactUseCaseProvider.get();
        ContactDao contactDao = this.contactDaoProvider.get();
        ConversationService conversationService = this.conversationServiceProvider.get();
        ConversationSettingsCache settingsCache = this.settingsCacheProvider.get();
        NetworkMonitor networkMonitor = this.networkMonitorProvider.get();
        m0_2 mainDispatcher = this.mainDispatcherProvider.get();
        m0_2 ioDispatcher = this.ioDispatcherProvider.get();
        return new c_2(context, phoneNumberService, contactUseCase, contactDao, conversationService, settingsCache, networkMonitor, mainDispatcher, ioDispatcher);
    }
}
