package app.profile2;

import android.content.Context;

import app.async.ThreadManager;
import app.contact.ContactUseCase;
import app.conversation.delete.EventBus;
import app.conversation2.ConversationSettingsCache;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.DaggerGenerated;
import app.dagger.internal.Provider;
import app.dagger.internal.Provider2;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.net.tls.CertificateManager;
import app.net.tls.NetworkMonitor;
import app.notify.SyncManager;
import app.service.DeviceTaskService;
import app.service.MemberService;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel;

/**
 * The qualifiers say the Context is the application context and name the main and IO dispatchers.
 */
@ScopeMetadata
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
public final class ProfileViewModelFactory implements Provider<MyProfileViewModel> {
    // Go by each field's type, not its name, for what it supplies. For example, sessionProvider
    // yields MemberService.
    public final Provider2<Context> contextProvider;
    public final Provider2<MemberService> sessionProvider;
    public final Provider2<DeviceTaskService> repositoryProvider;
    public final Provider2<SyncManager> networkProvider;
    public final Provider2<CertificateManager> storageProvider;
    public final Provider2<ContactDao> settingsProvider;
    public final Provider2<SecureDataStore> policyProvider;
    public final Provider2<ContactUseCase> featureProvider;
    public final Provider2<NetworkMonitor> cryptoProvider;
    public final Provider2<ConversationSettingsCache> loggerProvider;
    public final Provider2<ThreadManager> analyticsProvider;
    public final Provider2<EventBus> dispatcherProvider;
    // Both dispatchers share a type, so only position tells them apart. Swapping the 13th and 14th
    // arguments still compiles but passes them to b reversed.
    public final Provider2<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider2<CoroutineDispatcher> ioDispatcherProvider;

    public ProfileViewModelFactory(Provider2<Context> provider, Provider2<MemberService> provider2,
                                   Provider2<DeviceTaskService> provider3, Provider2<SyncManager> provider4,
                                   Provider2<CertificateManager> provider5, Provider2<ContactDao> provider6,
                                   Provider2<SecureDataStore> provider7, Provider2<ContactUseCase> provider8,
                                   Provider2<NetworkMonitor> provider9, Provider2<ConversationSettingsCache> provider10,
                                   Provider2<ThreadManager> provider11, Provider2<EventBus> provider12,
                                   Provider2<CoroutineDispatcher> provider13, Provider2<CoroutineDispatcher> provider14) {
        // Only stores the providers. Nothing is resolved until get().
        this.contextProvider = provider;
        this.sessionProvider = provider2;
        this.repositoryProvider = provider3;
        this.networkProvider = provider4;
        this.storageProvider = provider5;
        this.settingsProvider = provider6;
        this.policyProvider = provider7;
        this.featureProvider = provider8;
        this.cryptoProvider = provider9;
        this.loggerProvider = provider10;
        this.analyticsProvider = provider11;
        this.dispatcherProvider = provider12;
        this.mainDispatcherProvider = provider13;
        this.ioDispatcherProvider = provider14;
    }

    public static ProfileViewModelFactory newInstance(Provider2<Context> provider, Provider2<MemberService> provider2, Provider2<DeviceTaskService> provider3,
                                                      Provider2<SyncManager> provider4, Provider2<CertificateManager> provider5,
                                                      Provider2<ContactDao> provider6, Provider2<SecureDataStore> provider7,
                                                      Provider2<ContactUseCase> provider8, Provider2<NetworkMonitor> provider9,
                                                      Provider2<ConversationSettingsCache> provider10, Provider2<ThreadManager> provider11,
                                                      Provider2<EventBus> provider12, Provider2<CoroutineDispatcher> provider13,
                                                      Provider2<CoroutineDispatcher> provider14) {
        // Argument order is the same as the constructor's.
        return new ProfileViewModelFactory(provider, provider2, provider3, provider4,
                provider5, provider6, provider7, provider8,
                provider9, provider10, provider11, provider12,
                provider13, provider14);
    }

    // Static, so it can be called with dependencies that are already resolved and no factory
    // instance.
    public static MyProfileViewModel createViewModel(
            Context context,
            MemberService memberService,
            DeviceTaskService deviceTaskService,
            SyncManager syncManager,
            CertificateManager certificateManager,
            ContactDao contactDao,
            SecureDataStore secureDataStore,
            ContactUseCase contactUseCase,
            NetworkMonitor networkMonitor,
            ConversationSettingsCache conversationSettingsCache,
            ThreadManager threadManager,
            EventBus eventBus,
            CoroutineDispatcher dispatcher1,
            CoroutineDispatcher dispatcher2) {
        // The argument order must match b's constructor parameter by parameter.
        return new MyProfileViewModel(
                context, memberService, deviceTaskService, syncManager, certificateManager,
                contactDao, secureDataStore, contactUseCase, networkMonitor, conversationSettingsCache,
                threadManager, eventBus, dispatcher1, dispatcher2);
    }

    @Override
    public MyProfileViewModel get() {
        // Every call asks all fourteen providers and builds a new b.
        return createViewModel(
                this.contextProvider.get(),
                this.sessionProvider.get(),
                this.repositoryProvider.get(),
                this.networkProvider.get(),
                this.storageProvider.get(),
                this.settingsProvider.get(),
                this.policyProvider.get(),
                this.featureProvider.get(),
                this.cryptoProvider.get(),
                this.loggerProvider.get(),
                this.analyticsProvider.get(),
                this.dispatcherProvider.get(),
                this.mainDispatcherProvider.get(),
                this.ioDispatcherProvider.get());
    }
}
