/*
 * Builds MyProfileViewModel from fourteen dependency providers. The factory keeps one Provider for
 * each constructor argument, and get() reads every provider in a fixed order and passes the values
 * to createViewModel, which calls the view model constructor with them in the same order.
 * newInstance returns a factory, not a view model, and createViewModel lets a caller that already
 * holds the values skip the providers. The field names do not follow the types they hold, so the
 * declared types are the guide to each argument's position.
 */
package app.profile2;

import android.content.Context;

import app.async.ThreadManager;
import app.contact.ContactUseCase;
import app.conversation.delete.EventBus;
import app.conversation2.ConversationSettingsCache;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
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

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherMain",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"})
public final class ProfileViewModelFactory implements Factory<MyProfileViewModel> {
    // Each field keeps the provider passed at the same position in the constructor; get() depends
    // on that order.
    public final Provider<Context> contextProvider;
    public final Provider<MemberService> sessionProvider;
    public final Provider<DeviceTaskService> repositoryProvider;
    public final Provider<SyncManager> networkProvider;
    public final Provider<CertificateManager> storageProvider;
    public final Provider<ContactDao> settingsProvider;
    public final Provider<SecureDataStore> policyProvider;
    public final Provider<ContactUseCase> featureProvider;
    public final Provider<NetworkMonitor> cryptoProvider;
    public final Provider<ConversationSettingsCache> loggerProvider;
    public final Provider<ThreadManager> analyticsProvider;
    public final Provider<EventBus> dispatcherProvider;
    // The two dispatcher providers share a type, so swapping them or their arguments would still
    // compile. Main is the thirteenth argument and IO the fourteenth, as listed in the qualifier
    // metadata.
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public ProfileViewModelFactory(Provider<Context> provider, Provider<MemberService> provider2,
                                   Provider<DeviceTaskService> provider3, Provider<SyncManager> provider4,
                                   Provider<CertificateManager> provider5, Provider<ContactDao> provider6,
                                   Provider<SecureDataStore> provider7, Provider<ContactUseCase> provider8,
                                   Provider<NetworkMonitor> provider9, Provider<ConversationSettingsCache> provider10,
                                   Provider<ThreadManager> provider11, Provider<EventBus> provider12,
                                   Provider<CoroutineDispatcher> provider13, Provider<CoroutineDispatcher> provider14) {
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

    // Only wraps the constructor; no provider is called until get() runs.
    public static ProfileViewModelFactory newInstance(Provider<Context> provider, Provider<MemberService> provider2, Provider<DeviceTaskService> provider3,
                                                      Provider<SyncManager> provider4, Provider<CertificateManager> provider5,
                                                      Provider<ContactDao> provider6, Provider<SecureDataStore> provider7,
                                                      Provider<ContactUseCase> provider8, Provider<NetworkMonitor> provider9,
                                                      Provider<ConversationSettingsCache> provider10, Provider<ThreadManager> provider11,
                                                      Provider<EventBus> provider12, Provider<CoroutineDispatcher> provider13,
                                                      Provider<CoroutineDispatcher> provider14) {
        return new ProfileViewModelFactory(provider, provider2, provider3, provider4,
                provider5, provider6, provider7, provider8,
                provider9, provider10, provider11, provider12,
                provider13, provider14);
    }

    // The argument order matches the view model constructor exactly; dispatcher1 is the main
    // dispatcher and dispatcher2 the IO one, taken from the thirteenth and fourteenth providers.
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
        return new MyProfileViewModel(
                context, memberService, deviceTaskService, syncManager, certificateManager,
                contactDao, secureDataStore, contactUseCase, networkMonitor, conversationSettingsCache,
                threadManager, eventBus, dispatcher1, dispatcher2);
    }

    @Override
    public MyProfileViewModel get() {
        // Every call reads all fourteen providers again and builds a new view model, so whether
        // dependencies are shared depends on each provider's scope. For example, two calls give
        // two view models, which hold one MemberService only if its provider returns the same
        // instance.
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
