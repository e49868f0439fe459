/*
 * Wires the app's object graph for Hilt: a root component built once from an
 * ApplicationContextModule and a DaoModule, with nested retained-activity, activity, fragment,
 * view, service and ViewModel components, each made by its own builder and holding references to
 * its parent components. The root keeps forty-one memoized providers whose SwitchingProvider picks
 * a factory call by integer id, so each root-level object is made on its first get() and reused
 * after that. Activity and fragment components give Hilt a ViewModel factory built from a key map
 * and a new ViewModel-component builder. Each ViewModel component then builds new ViewModels on
 * every request, drawing on the root's shared providers. Builders must receive their required
 * argument before build(), and the root assigns every provider in its constructor before any of
 * them can be asked for a value.
 */
package app.di2;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.async.ThreadManager;
import app.audio2.ComponentHolder;
import app.audio2.ComponentRegistry;
import app.audio2.ForwardCallViewModel;
import app.base.StringProvider;
import app.bridge.EventBus;
import app.callrecord.PhotoRepository;
import app.client.VoiceCoreHolder;
import app.client.VoiceManager;
import app.conference.ConferenceProfileHolder;
import app.conference.ConferenceProfileRegistry;
import app.contact.ContactUseCase;
import app.contact2.AddContactViewModel;
import app.contact2.ContactBookHolder;
import app.contact2.ContactManagerHolder;
import app.conversation.admins.ConversationAdminsClassHolder;
import app.conversation.admins.ConversationAdminsHolder;
import app.conversation2.ConversationSettingsCache;
import app.conversation2.LicenseCache;
import app.dashboard.MemberSwitchUseCase;
import app.data2.CallsRepository;
import app.data2.ContactDao;
import app.data2.ContentRepository;
import app.data2.ConversationService;
import app.data2.DaoModule;
import app.data2.ExchangeContactDao;
import app.data2.ExchangeContactDaoProviderFactory;
import app.data2.MessageRepository;
import app.data2.MessageRepository2;
import app.data2.MessagingTemplateStore;
import app.data2.ModuleLastSyncDao;
import app.data2.CacheFactory;
import app.data2.ProvisionChannelPhoneNumberDao;
import app.data2.WorkerFactory;
import app.data2.SecureDataStore;
import app.devicecontacts.DeviceContactsManager;
import app.di.ConversationFragment;
import app.di.ConversationFragmentViewModel;
import app.di.ServiceHolder;
import app.di.ServiceHolderBackup;
import app.exchange.ExchangeDataSourceProvider;
import app.filecache.FileLoader;
import app.image.CallerLookupFactory;
import app.injection.ConnectionCacheHolder;
import app.injection.ConnectionCacheModule;
import app.injection.VCardDataSelectorBottomDialog;
import app.injection.VCardDataSelectorViewModel;
import app.log.Logger2;
import app.messaging.template.MessagingTemplateListHolder;
import app.messaging.template.MessagingTemplateListViewModel;
import app.messaging.template.ConversationRecord;
import app.messaging.template.MessagingTemplateViewModelHolder;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import app.mynumbers.di.MyNumbersHolder;
import app.mynumbers.di.MyNumbersSetHolder;
import presence.PresenceManager;
import app.net.tls.CertificateManager;
import app.net.tls.NetworkMonitor;
import app.notify.ChatStoreProvider;
import app.notify.ContactProvider;
import app.notify.SettingsProvider;
import app.notify.GroupProvider;
import app.notify.LinkProvider;
import app.notify.CallProvider;
import app.notify.BackupProvider;
import app.notify.PollProvider;
import app.notify.ReceiptProvider;
import app.notify.SyncManager;
import app.notify.MessengerProvider;
import app.notify.PresenceProvider;
import app.profile2.ProfileHolder;
import app.profile2.ProfileHolderAlt;
import app.profileexport.ProfileExportBinding;
import app.profileexport.ProfileExportRegistry;
import app.search.SearchComponentHolder;
import app.search.SearchEntryPointHolder;
import app.search.SearchViewModel;
import app.search.aggregated.SearchAggregatedHolder;
import app.search.aggregated.SearchAggregatedViewModel;
import app.search.aggregated.SearchAggregatedViewModelKeyHolder;
import app.search2.DispatcherHolder;
import app.search2.FallbackDispatcherHolder;
import app.search2.SearchMessagesViewModel;
import app.security.SecurePolicyHolder;
import app.service.ContactManager;
import app.service.ConversationManager;
import app.service.DeviceTaskService;
import app.service.FileService;
import app.service.MemberService;
import app.service.MemberTaskService;
import app.service.MessageTaskService;
import app.service.MessagingTemplateManager;
import app.service.PhoneNumberService;
import app.service.VoiceRecordingManager;
import app.simcalling.ActivityKeyHolder;
import app.simcalling.CallViaSimHolder;
import app.ui.search.SearchCacheHolder;
import app.ui.search.SearchCacheModule;
import app.ui.search.SearchConversationsViewModel;
import app.voicemail.AltPlayerInstanceHolder;
import app.voicemail.PlayerInstanceHolder;
import app.voicemail.ui.VoiceMailListHolder;
import app.voicemail.ui.VoiceMailListLazyHolder;
import app.wiring.SimCallingUseCase;
import avatar.AvatarRenderer;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.CallRecordStatusUseCase;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates.MessagingTemplatesActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.list.ListMessagingTemplatesFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.aggregated.SearchAggregatedFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.contacts.SearchContactsFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.messages.SearchMessagesFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Map;
import java.util.Set;
import messaging.newmessage.NewMessagePresenterHolder;
import messaging.newmessage.NewMessagePresenterHolderAlt;
import modules.CallerLookupFactoryProvider;
import modules.CertificateManagerProvider;
import modules.ContextModule;
import modules.ConversationSettingsCacheProvider;
import modules.DefaultDispatcherProvider;
import modules.DeviceContactsManagerProvider;
import modules.EventBusProvider;
import modules.ExchangeDataSourceModule;
import modules.IoDispatcherProvider;
import modules.LicenseCacheProvider;
import modules.LoggerProvider;
import modules.MainDispatcherProvider;
import modules.NavigationManagerProvider;
import modules.NetworkMonitorProvider;
import modules.SdkServiceModule;
import modules.ThreadManagerProvider;
import hilt.generated.FragmentKeyHolder;
import hilt.generated.FragmentProvider;
import hilt.generated.ShimMessagingBridge;
import personprofile.di.ProfileHolderCache;
import personprofile.di.ProfileInstanceHolder;
import ui.verify.AddNumberToMbnHolder;
import ui.verify.AddNumberToMbnTarget;
import ui.verify.CallVerificationHolder;
import ui.verify.CallVerificationTarget;
import ui.verify.ConfirmNumberKeyHolder;
import ui.verify.ConfirmNumberTarget;
import viewmodel.contacts.SearchViewModelKeySetKey;
import viewmodel.contacts.SearchViewModelBindsKey;
import viewmodel.contacts.SearchContactsViewModel;

/**
 * Holds only the static builder() entry point and the nested component classes; the private
 * constructor blocks instantiation, so every graph starts from builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  // Returns a new Builder on each call; two builders share nothing, so building from each yields
  // two independent graphs, each with its own set of memoized root objects.
  public static Builder builder() {
    return new Builder();
  }

  // Collects module instances for the root component; setters return this for chaining, and
  // build() checks what is required before creating the root.
  public static final class Builder {
    /**
     * Required: build() throws if this was never set, because the Context factory used by the
     * root's StringProvider binding and by many ViewModels reads it from this module.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional: build() supplies a new DaoModule when none was passed, and the root then routes
     * every DAO and repository binding (ids 3, 4, 6, 7, 19, 20, 30, 33, 34 and 35) through this
     * one instance.
     */
    private DaoModule daoModuleProvider;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull rejects a null argument immediately with a NullPointerException, so build()
      // only reports this module as missing when the setter was never called at all.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder daoModuleProvider(DaoModule dAOModuleProvider) {
      this.daoModuleProvider = Preconditions.checkNotNull(dAOModuleProvider);
      return this;
    }

    public DaggerComponents.ApplicationComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was skipped;
      // with the DaoModule default on the next line, this is the only module a caller must
      // provide.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The default is stored on the builder itself, so
      // builder().applicationContextModule(m).build() works, and a second build() on the same
      // builder reuses this DaoModule inside a second, separate root.
      if (daoModuleProvider == null) {this.daoModuleProvider = new DaoModule();}
      return new SingletonCImpl(applicationContextModule, daoModuleProvider);
    }
  }

  // Handed out by the root for each retained-activity component; it needs the
  // SavedStateHandleHolder before build() and links the new component to the single root that
  // created it.
  private static final class ActivityRetainedCBuilder implements DaggerComponents.RetainedActivitySubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public DaggerComponents.RetainedActivitySubcomponent build() {
      // Fails with IllegalStateException when savedStateHandleHolder() was not called first; the
      // holder is then handed to the new component's initialize step.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds a service component for one Service; the Service must be supplied before build(), which
  // otherwise throws IllegalStateException.
  private static final class ServiceCBuilder implements DaggerComponents.ServiceSubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public DaggerComponents.ServiceSubcomponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Reached from an activity component; it carries the root, retained and activity components down
  // so the view component can refer to all three, and it requires the View before build().
  private static final class ViewCBuilder implements DaggerComponents.ViewSubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerComponents.ViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Collects the two per-ViewModel inputs. Both are required, and build() checks them in order, so
  // a builder with neither set reports the missing SavedStateHandle first.
  private static final class ViewModelCBuilder implements DaggerComponents.ViewModelSubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public DaggerComponents.ViewModelSubcomponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() makes a new ViewModelCImpl, so every binding memoized inside that component
      // starts empty for the new component.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Made by a retained-activity component for each Activity; the Activity must be set before
  // build(), and the result shares the root and the retained component with every sibling activity
  // component.
  private static final class ActivityCBuilder implements DaggerComponents.ActivitySubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DaggerComponents.ActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Made by an activity component and passed that component, so fragment components can reuse the
  // activity's ViewModel factory; the Fragment is required before build().
  private static final class FragmentCBuilder implements DaggerComponents.FragmentSubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public DaggerComponents.FragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Chains four ancestor components into a view-with-fragment component; the View is required, and
  // build() throws IllegalStateException if view() was not called.
  private static final class FragmentViewCBuilder implements DaggerComponents.ViewWithFragmentSubcomponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private FragmentViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public FragmentViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerComponents.ViewWithFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Root component: one instance per Builder.build(), owning the two module instances and one
  // memoized provider per application-wide binding; every child component builder receives this
  // instance.
  private static final class SingletonCImpl extends DaggerComponents.ApplicationComponent {
    private final ApplicationContextModule applicationContextModule;

    private final DaoModule daoModuleProvider;

    /**
     * Set as a field initializer, which runs before the constructor body, so the
     * SwitchingProviders created in the initialize methods already receive a non-null root
     * reference.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Shared StringProvider, read by CTAppExtension injection and passed to ContactUseCase and
     * AddContactViewModel as a constructor argument.
     */
    private Provider<StringProvider> appConfig;

    private Provider<PhoneNumberService> phoneNumberService;

    private Provider<MemberService> memberService;

    private Provider<ContactDao> contactDao;

    private Provider<SecureDataStore> secureDataStore;

    private Provider<NetworkMonitor> networkMonitor;

    private Provider<ExchangeContactDao> exchangeContactDao;

    private Provider<ConversationService> conversationService;

    private Provider<ContactManager> contactManager;

    private Provider<MemberTaskService> memberTaskService;

    private Provider<ExchangeDataSourceProvider> exchangeDataSourceProvider;

    private Provider<com.google.i18n.phonenumbers.PhoneNumberUtil> phoneNumberUtil;

    private Provider<Logger2> logger;

    private Provider<ThreadManager> threadManager;

    private Provider<EventBus> eventBus;

    private Provider<ConversationSettingsCache> conversationSettingsCache;

    private Provider<VoiceManager> voiceManager;

    private Provider<ConversationManager> conversationManager;

    private Provider<MessageTaskService> messageTaskService;

    private Provider<MessageRepository2> messageRepository2;

    private Provider<ProvisionChannelPhoneNumberDao> provisionChannelPhoneNumberDao;

    private Provider<DeviceContactsManager> deviceContactsManager;

    private Provider<AvatarRenderer> avatarRenderer;

    /**
     * Separate from the eventBus field: this one has the app.conversation.delete.EventBus type and
     * comes from SdkServiceModule (id 23), while eventBus is the app.bridge type (id 14);
     * ConferenceCallProfileViewModel takes both.
     */
    private Provider<app.conversation.delete.EventBus> bridgeEventBus;

    private Provider<FileService> fileService;

    private Provider<PhotoRepository> photoRepository;

    private Provider<LicenseCache> licenseCache;

    private Provider<MessagingTemplateStore> messagingTemplateRepository;

    private Provider<SyncManager> syncManager;

    private Provider<MessagingTemplateManager> messagingTemplateManager;

    private Provider<ModuleLastSyncDao> moduleLastSyncDao;

    private Provider<DeviceTaskService> deviceTaskService;

    private Provider<CertificateManager> certificateManager;

    private Provider<ContentRepository> contentRepository;

    private Provider<MessageRepository> messageRepository;

    private Provider<CallsRepository> callsRepository;

    /**
     * Holds the PresenceManager binding, filled by id 36 through NavigationManagerProvider;
     * PersonProfileViewModel is its only consumer in this component.
     */
    private Provider<PresenceManager> navigationManager;

    private Provider<SecurePolicyHolder> securePolicyHolder;

    private Provider<FileLoader> fileLoader;

    private Provider<CallerLookupFactory> callerLookupFactory;

    private Provider<VoiceRecordingManager> voiceRecordingManager;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        DaoModule dAOModuleProviderParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The module is stored before any provider is created; SwitchingProviders read it later
      // through the root reference, not from the constructor parameter.
      this.daoModuleProvider = dAOModuleProviderParam;
      // The two halves cover ids 0 to 24 and then 25 to 40. No provider is invoked while they run,
      // and both finish before the constructor returns, so any later get() sees every field
      // assigned.
      initializeFirstHalf(applicationContextModuleParam, dAOModuleProviderParam);
      initializeSecondHalf(applicationContextModuleParam, dAOModuleProviderParam);

    }

    @SuppressWarnings("unchecked")
    private void initializeFirstHalf(final ApplicationContextModule applicationContextModuleParam,
        final DaoModule dAOModuleProviderParam) {
      // DoubleCheck wraps each SwitchingProvider so the first get() builds the object and every
      // later get() returns that same instance, with double-checked locking so concurrent first
      // calls still end up with one instance. For example, appConfig.get() runs case 0 once and
      // then keeps returning that StringProvider.
      this.appConfig = DoubleCheck.provider(new SwitchingProvider<StringProvider>(singletonCImpl, 0));
      this.phoneNumberService = DoubleCheck.provider(new SwitchingProvider<PhoneNumberService>(singletonCImpl, 1));
      this.memberService = DoubleCheck.provider(new SwitchingProvider<MemberService>(singletonCImpl, 2));
      this.contactDao = DoubleCheck.provider(new SwitchingProvider<ContactDao>(singletonCImpl, 3));
      this.secureDataStore = DoubleCheck.provider(new SwitchingProvider<SecureDataStore>(singletonCImpl, 4));
      this.networkMonitor = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 5));
      this.exchangeContactDao = DoubleCheck.provider(new SwitchingProvider<ExchangeContactDao>(singletonCImpl, 6));
      this.conversationService = DoubleCheck.provider(new SwitchingProvider<ConversationService>(singletonCImpl, 7));
      this.contactManager = DoubleCheck.provider(new SwitchingProvider<ContactManager>(singletonCImpl, 8));
      this.memberTaskService = DoubleCheck.provider(new SwitchingProvider<MemberTaskService>(singletonCImpl, 9));
      this.exchangeDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<ExchangeDataSourceProvider>(singletonCImpl, 10));
      this.phoneNumberUtil = DoubleCheck.provider(new SwitchingProvider<com.google.i18n.phonenumbers.PhoneNumberUtil>(singletonCImpl, 11));
      this.logger = DoubleCheck.provider(new SwitchingProvider<Logger2>(singletonCImpl, 12));
      this.threadManager = DoubleCheck.provider(new SwitchingProvider<ThreadManager>(singletonCImpl, 13));
      this.eventBus = DoubleCheck.provider(new SwitchingProvider<EventBus>(singletonCImpl, 14));
      this.conversationSettingsCache = DoubleCheck.provider(new SwitchingProvider<ConversationSettingsCache>(singletonCImpl, 15));
      this.voiceManager = DoubleCheck.provider(new SwitchingProvider<VoiceManager>(singletonCImpl, 16));
      this.conversationManager = DoubleCheck.provider(new SwitchingProvider<ConversationManager>(singletonCImpl, 17));
      this.messageTaskService = DoubleCheck.provider(new SwitchingProvider<MessageTaskService>(singletonCImpl, 18));
      this.messageRepository2 = DoubleCheck.provider(new SwitchingProvider<MessageRepository2>(singletonCImpl, 19));
      this.provisionChannelPhoneNumberDao = DoubleCheck.provider(new SwitchingProvider<ProvisionChannelPhoneNumberDao>(singletonCImpl, 20));
      this.deviceContactsManager = DoubleCheck.provider(new SwitchingProvider<DeviceContactsManager>(singletonCImpl, 21));
      this.avatarRenderer = DoubleCheck.provider(new SwitchingProvider<AvatarRenderer>(singletonCImpl, 22));
      this.bridgeEventBus = DoubleCheck.provider(new SwitchingProvider<app.conversation.delete.EventBus>(singletonCImpl, 23));
      this.fileService = DoubleCheck.provider(new SwitchingProvider<FileService>(singletonCImpl, 24));
    }

    @SuppressWarnings("unchecked")
    private void initializeSecondHalf(
        final ApplicationContextModule applicationContextModuleParam,
        final DaoModule dAOModuleProviderParam) {
      // Ids carry on from 25 so each field keeps a one-to-one match with a switch case; two fields
      // given the same id would run the same factory call but cache separate instances.
      this.photoRepository = DoubleCheck.provider(new SwitchingProvider<PhotoRepository>(singletonCImpl, 25));
      this.licenseCache = DoubleCheck.provider(new SwitchingProvider<LicenseCache>(singletonCImpl, 26));
      this.messagingTemplateRepository = DoubleCheck.provider(new SwitchingProvider<MessagingTemplateStore>(singletonCImpl, 27));
      this.syncManager = DoubleCheck.provider(new SwitchingProvider<SyncManager>(singletonCImpl, 28));
      this.messagingTemplateManager = DoubleCheck.provider(new SwitchingProvider<MessagingTemplateManager>(singletonCImpl, 29));
      this.moduleLastSyncDao = DoubleCheck.provider(new SwitchingProvider<ModuleLastSyncDao>(singletonCImpl, 30));
      this.deviceTaskService = DoubleCheck.provider(new SwitchingProvider<DeviceTaskService>(singletonCImpl, 31));
      this.certificateManager = DoubleCheck.provider(new SwitchingProvider<CertificateManager>(singletonCImpl, 32));
      this.contentRepository = DoubleCheck.provider(new SwitchingProvider<ContentRepository>(singletonCImpl, 33));
      this.messageRepository = DoubleCheck.provider(new SwitchingProvider<MessageRepository>(singletonCImpl, 34));
      this.callsRepository = DoubleCheck.provider(new SwitchingProvider<CallsRepository>(singletonCImpl, 35));
      this.navigationManager = DoubleCheck.provider(new SwitchingProvider<PresenceManager>(singletonCImpl, 36));
      this.securePolicyHolder = DoubleCheck.provider(new SwitchingProvider<SecurePolicyHolder>(singletonCImpl, 37));
      this.fileLoader = DoubleCheck.provider(new SwitchingProvider<FileLoader>(singletonCImpl, 38));
      this.callerLookupFactory = DoubleCheck.provider(new SwitchingProvider<CallerLookupFactory>(singletonCImpl, 39));
      this.voiceRecordingManager = DoubleCheck.provider(new SwitchingProvider<VoiceRecordingManager>(singletonCImpl, 40));
    }

    /**
     * Returns an empty set, so the root reports no optional module as present.
     */
    @Override
    public Set<Boolean> getOptionalModules() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components receive only the root, since they sit outside the activity, fragment
      // and view chain.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void inject(CTAppExtension arg0) {
      // Delegates to the private helper below, whose returned instance is ignored here.
      injectCTAppExtension(arg0);
    }

    @CanIgnoreReturnValue
    private CTAppExtension injectCTAppExtension(CTAppExtension instance) {
      // Sets the extension's appConfig field from the memoized provider: the first injection
      // builds the StringProvider through case 0, and later injections receive that same object.
      instance.appConfig = appConfig.get();
      return instance;
    }

    /**
     * One class serves all forty-one root bindings: the id fixed at construction selects a branch
     * in get(). The provider itself keeps no instance and leaves caching to the DoubleCheck
     * wrapper around it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Each get() re-runs the chosen factory call, so an unwrapped SwitchingProvider would
        // build a new object every time. An id outside 0 to 40, such as 41, reaches the default
        // branch and throws an AssertionError carrying that id.
        switch (id) {
          case 0: // app.base.StringProvider
          // Resolves the application Context from the module when the case runs and passes it to
          // SdkServiceModule; within this switch it is the only root binding that needs a Context.
          return (T) SdkServiceModule.INSTANCE.provideAppConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // app.service.PhoneNumberService
          return (T) ReceiptProvider.provideInstance();

          case 2: // app.service.MemberService
          return (T) LinkProvider.provideInstance();

          case 3: // app.data2.ContactDao
          // Cases that go through daoModuleProvider all depend on the module the Builder received
          // or defaulted, so swapping that module changes every one of these bindings together.
          return (T) singletonCImpl.daoModuleProvider.getContactDao();

          case 4: // app.data2.SecureDataStore
          return (T) singletonCImpl.daoModuleProvider.getSecureDataStore();

          case 5: // app.net.tls.NetworkMonitor
          return (T) NetworkMonitorProvider.provideDependency();

          case 6: // app.data2.ExchangeContactDao
          // Passes the whole DaoModule to a static factory instead of calling a getter on it;
          // cases 20 and 30 follow the same pattern with WorkerFactory and CacheFactory.
          return (T) ExchangeContactDaoProviderFactory.provideExchangeContactDao(singletonCImpl.daoModuleProvider);

          case 7: // app.data2.ConversationService
          return (T) singletonCImpl.daoModuleProvider.getConversationService();

          case 8: // app.service.ContactManager
          return (T) ChatStoreProvider.provideInstance();

          case 9: // app.service.MemberTaskService
          return (T) CallProvider.provideInstance();

          case 10: // app.exchange.ExchangeDataSourceProvider
          return (T) ExchangeDataSourceModule.provideDependency();

          case 11: // com.google.i18n.phonenumbers.PhoneNumberUtil
          return (T) SdkServiceModule.INSTANCE.providePhoneNumberUtil();

          case 12: // app.log.Logger2
          return (T) LoggerProvider.provideDependency();

          case 13: // app.async.ThreadManager
          return (T) ThreadManagerProvider.provideDependency();

          case 14: // app.bridge.EventBus
          return (T) EventBusProvider.provideDependency();

          case 15: // app.conversation2.ConversationSettingsCache
          return (T) ConversationSettingsCacheProvider.provideDependency();

          case 16: // app.client.VoiceManager
          // Reads from the VoiceCoreHolder object instead of a provider method; DoubleCheck then
          // keeps whatever getVoiceCore() returned on the first call, so this binding does not see
          // later changes to that holder.
          return (T) VoiceCoreHolder.INSTANCE.getVoiceCore();

          case 17: // app.service.ConversationManager
          return (T) ContactProvider.provideInstance();

          case 18: // app.service.MessageTaskService
          return (T) BackupProvider.provideInstance();

          case 19: // app.data2.MessageRepository2
          return (T) singletonCImpl.daoModuleProvider.getMessageRepository2();

          case 20: // app.data2.ProvisionChannelPhoneNumberDao
          return (T) WorkerFactory.provideWorker(singletonCImpl.daoModuleProvider);

          case 21: // app.devicecontacts.DeviceContactsManager
          return (T) DeviceContactsManagerProvider.provideDependency();

          case 22: // avatar.AvatarRenderer
          return (T) SdkServiceModule.INSTANCE.provideRemoteConfig();

          case 23: // app.conversation.delete.EventBus
          return (T) SdkServiceModule.INSTANCE.provideBridgeEventBus();

          case 24: // app.service.FileService
          return (T) GroupProvider.provideInstance();

          case 25: // app.callrecord.PhotoRepository
          return (T) SdkServiceModule.INSTANCE.provideAuthClient();

          case 26: // app.conversation2.LicenseCache
          return (T) LicenseCacheProvider.provideDependency();

          case 27: // app.data2.MessagingTemplateStore
          // The store's single instance, cached once per component like the other singletons.
          return (T) MessagingTemplateStore.getInstance();

          case 28: // app.notify.SyncManager
          return (T) MessengerProvider.provideInstance();

          case 29: // app.service.MessagingTemplateManager
          return (T) PollProvider.provideInstance();

          case 30: // app.data2.ModuleLastSyncDao
          return (T) CacheFactory.provideCache(singletonCImpl.daoModuleProvider);

          case 31: // app.service.DeviceTaskService
          return (T) SettingsProvider.provideInstance();

          case 32: // app.net.tls.CertificateManager
          return (T) CertificateManagerProvider.provideDependency();

          case 33: // app.data2.ContentRepository
          return (T) singletonCImpl.daoModuleProvider.getContentRepository();

          case 34: // app.data2.MessageRepository
          return (T) singletonCImpl.daoModuleProvider.getMessageRepository();

          case 35: // app.data2.CallsRepository
          return (T) singletonCImpl.daoModuleProvider.getCallsRepository();

          case 36: // presence.PresenceManager
          return (T) NavigationManagerProvider.provideDependency();

          case 37: // app.security.SecurePolicyHolder
          return (T) SdkServiceModule.INSTANCE.provideInstallations();

          case 38: // app.filecache.FileLoader
          return (T) SdkServiceModule.INSTANCE.provideStorage();

          case 39: // app.image.CallerLookupFactory
          return (T) CallerLookupFactoryProvider.provideDependency();

          case 40: // app.service.VoiceRecordingManager
          return (T) PresenceProvider.provideInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component with no bindings or injection methods of its own; it keeps only the root
  // reference.
  private static final class ServiceCImpl extends DaggerComponents.ServiceSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Hilt's retained component for one activity, kept across configuration changes; it owns one
  // retained lifecycle and builds activity components that all share it.
  private static final class ActivityRetainedCImpl extends DaggerComponents.RetainedActivitySubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycle;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Memoized, so this component always returns the same RetainedLifecycleImpl, while each new
      // retained component creates its own.
      this.activityRetainedLifecycle = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component created here shares this retained component, so activity instances
      // recreated one after another reach the same retained lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through case 0, and all later calls return it.
      return activityRetainedLifecycle.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
          // The only binding in this component's switch; any other id throws an AssertionError.
          return (T) new RetainedLifecycleImpl();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // View component holding its three ancestors; it declares no bindings of its own.
  private static final class ViewCImpl extends DaggerComponents.ViewSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Per-activity component: it hands Hilt the ViewModel factory pieces and creates fragment, view
  // and ViewModel component builders bound to the same root and retained component.
  private static final class ActivityCImpl extends DaggerComponents.ActivitySubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      // Builds the factory Hilt uses to create ViewModels: getViewModelKeys() marks which classes
      // it handles, and a new ViewModelCBuilder tied to the root and retained components produces
      // the component for each ViewModel. A new key map and builder are made on every call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void inject(CallViaSimActivity arg0) {
    }

    @Override
    public void injectActivity(SearchActivity arg0) {
    }

    @Override
    public void inject(MyNumbersActivity arg0) {
    }

    @Override
    public void injectActivity(MessagingTemplatesActivity arg0) {
    }

    @Override
    public void inject(NewMessageActivity arg0) {
    }

    @Override
    public void injectActivity(AddUpdateStandardContactActivity arg0) {
    }

    @Override
    public void inject(EditConversationAdminsActivity arg0) {
    }

    @Override
    public void injectActivity(AddNumberToMbnActivity arg0) {
    }

    @Override
    public void inject(CTConversationActivity arg0) {
    }

    @Override
    public void injectForwardCallActivity(ForwardCallActivity arg0) {
    }

    @Override
    public void injectProfileActivity(MyProfileActivity arg0) {
    }

    @Override
    public void inject(VoiceMailRecordPlayerActivity arg0) {
    }

    @Override
    public void inject(VoiceMailListActivity arg0) {
    }

    @Override
    public void inject(PersonProfileActivity arg0) {
    }

    @Override
    public void injectActivity(ConferenceCallProfileActivity arg0) {
    }

    @Override
    public void injectActivity(QRCodeProfileActivity arg0) {
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a map of 24 string keys, each read from a holder-class constant and mapped to TRUE;
      // LazyClassKeyMap lets callers query it with Class objects matched by name. The keys are
      // meant to line up one-to-one with the 24 providers in getHiltViewModelMap(), so adding a
      // ViewModel means adding an entry to both maps. If two constants held the same string,
      // ImmutableMap's build() would throw IllegalArgumentException.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(24).put(AddNumberToMbnHolder.className, Boolean.TRUE).put(ContactBookHolder.className, Boolean.TRUE).put(ConfirmNumberKeyHolder.className, Boolean.TRUE).put(ActivityKeyHolder.className, Boolean.TRUE).put(ConferenceProfileRegistry.profileClassName, Boolean.TRUE).put(ServiceHolderBackup.tag, Boolean.TRUE).put(ConversationAdminsClassHolder.className, Boolean.TRUE).put(ComponentRegistry.componentName, Boolean.TRUE).put(MessagingTemplateListHolder.listViewModelClassName, Boolean.TRUE).put(FragmentKeyHolder.detailsClassName, Boolean.TRUE).put(MyNumbersSetHolder.className, Boolean.TRUE).put(ProfileHolderAlt.profileClassNameAlt, Boolean.TRUE).put(NewMessagePresenterHolderAlt.presenterClassName, Boolean.TRUE).put(ProfileHolderCache.profileClassName, Boolean.TRUE).put(ProfileExportBinding.className, Boolean.TRUE).put(CallVerificationHolder.className, Boolean.TRUE).put(SearchAggregatedHolder.className, Boolean.TRUE).put(SearchViewModelKeySetKey.graphTag, Boolean.TRUE).put(SearchCacheHolder.key, Boolean.TRUE).put(FallbackDispatcherHolder.fallbackPackageName, Boolean.TRUE).put(SearchEntryPointHolder.componentClassName, Boolean.TRUE).put(ConnectionCacheHolder.key, Boolean.TRUE).put(VoiceMailListLazyHolder.activityClassName, Boolean.TRUE).put(AltPlayerInstanceHolder.playerClassName, Boolean.TRUE).build());
    }

    @Override
    public ViewModelComponentBuilder viewModelComponentBuilder() {
      // Same builder type as the one inside getInternalFactoryFactory(); ViewModel components get
      // references to the root and retained components only, never to this activity component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component down, which is how FragmentCImpl can delegate
      // getInternalFactoryFactory() back here.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // Holds its four ancestor components and adds no bindings.
  private static final class ViewWithFragmentCImpl extends DaggerComponents.ViewWithFragmentSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Per-fragment component: it reuses its activity's ViewModel factory and builds
  // view-with-fragment components below it.
  private static final class FragmentCImpl extends DaggerComponents.FragmentSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      // Delegates, so a fragment's ViewModels are resolved against the same key map and the same
      // root and retained components as its activity's, with a new ViewModelCBuilder on each call.
      return activityCImpl.getInternalFactoryFactory();
    }

    @Override
    public void inject(VCardDataSelectorBottomDialog arg0) {
    }

    @Override
    public void injectFragment(SearchMessagesFragment arg0) {
    }

    @Override
    public void injectCallVerificationFragment(CallVerificationFragment arg0) {
    }

    @Override
    public void inject(SearchAggregatedFragment arg0) {
    }

    @Override
    public void inject(ListMessagingTemplatesFragment arg0) {
    }

    @Override
    public void injectAddNumberToMbnFragment(AddNumberToMbnFragment arg0) {
    }

    @Override
    public void injectSMSVerificationFragment(SMSVerificationFragment arg0) {
    }

    @Override
    public void inject(ConversationFragment arg0) {
    }

    @Override
    public void inject(MessagingTemplateDetailsFragment arg0) {
    }

    @Override
    public void inject(SearchContactsFragment arg0) {
    }

    @Override
    public void inject(SearchConversationsFragment arg0) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component along with its three ancestors, so a view created inside
      // the fragment can reach all four.
      return new FragmentViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // One instance per ViewModelCBuilder.build(). It holds a provider for each of 24 ViewModel types
  // plus one for the SMS retriever client, and all 24 ViewModel providers are unmemoized, so each
  // get() builds a new ViewModel.
  private static final class ViewModelCImpl extends DaggerComponents.ViewModelSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AddNumberToMbnViewModel> addNumberToMbnViewModel;

    private Provider<AddContactViewModel> addContactViewModel;

    private Provider<CallVerificationViewModel> callVerificationViewModel;

    private Provider<com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimViewModel> callViaSimViewModel;

    private Provider<ConferenceCallProfileViewModel> conferenceCallProfileViewModel;

    private Provider<ConversationFragmentViewModel> conversationFragmentViewModel;

    private Provider<EditConversationAdminsViewModel> editConversationAdminsViewModel;

    private Provider<ForwardCallViewModel> forwardCallViewModel;

    private Provider<MessagingTemplateListViewModel> messagingTemplateListViewModel;

    private Provider<MessagingTemplateDetailsViewModel> messagingTemplateDetailsViewModel;

    private Provider<MyNumbersViewModel> myNumbersViewModel;

    private Provider<com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel> myProfileViewModel;

    private Provider<NewMessageViewModel> newMessageViewModel;

    private Provider<PersonProfileViewModel> personProfileViewModel;

    private Provider<ProfileExportViewModel> profileExportViewModel;

    private Provider<SmsRetrieverClient> phoneVerificationRepository;

    private Provider<SMSVerificationViewModel> sMSVerificationViewModel;

    private Provider<SearchAggregatedViewModel> searchAggregatedViewModel;

    private Provider<SearchContactsViewModel> searchContactsViewModel;

    private Provider<SearchConversationsViewModel> searchConversationsViewModel;

    private Provider<SearchMessagesViewModel> searchMessagesViewModel;

    private Provider<SearchViewModel> searchViewModel;

    private Provider<VCardDataSelectorViewModel> vCardDataSelectorViewModel;

    private Provider<VoiceMailListViewModel> voiceMailListViewModel;

    private Provider<VoiceMailRecordPlayerViewModel> voiceMailRecordPlayerViewModel;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new ContactUseCase on each call from 14 root singletons plus the application
     * Context and fresh main and IO dispatcher lookups. Eight ViewModel cases call it (4, 5, 11,
     * 12, 13, 14, 22 and 24), so each of those ViewModels gets its own copy. In this component it
     * is the only consumer of provisionChannelPhoneNumberDao, deviceContactsManager and
     * avatarRenderer.
     */
    private ContactUseCase createConferenceCallHelper() {
      return new ContactUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactManager.get(), singletonCImpl.conversationManager.get(), singletonCImpl.messageTaskService.get(), singletonCImpl.contactDao.get(), singletonCImpl.conversationService.get(), singletonCImpl.messageRepository2.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.provisionChannelPhoneNumberDao.get(), singletonCImpl.exchangeContactDao.get(), singletonCImpl.conversationSettingsCache.get(), singletonCImpl.appConfig.get(), singletonCImpl.deviceContactsManager.get(), singletonCImpl.avatarRenderer.get(), singletonCImpl.logger.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());
    }

    /**
     * New ConversationRecord (template use case) per call, built over the shared template repository, sync
     * manager and template manager singletons.
     */
    private ConversationRecord createMessagingHelper() {
      return new ConversationRecord(singletonCImpl.messagingTemplateRepository.get(), singletonCImpl.syncManager.get(), singletonCImpl.messagingTemplateManager.get());
    }

    /**
     * Wraps the shared MessagingTemplateManager in a new ShimMessagingBridge on each call; only
     * case 9 uses it, so the template list and details ViewModels reach the same manager through
     * different wrappers.
     */
    private ShimMessagingBridge createSearchHelper() {
      return new ShimMessagingBridge(singletonCImpl.messagingTemplateManager.get());
    }

    /**
     * Builds a new SimCallingUseCase per call over the Context, secure store, contact DAO and
     * settings-cache singletons; cases 3 and 10 each receive their own.
     */
    private SimCallingUseCase createNotificationHelper() {
      return new SimCallingUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.secureDataStore.get(), singletonCImpl.contactDao.get(), singletonCImpl.conversationSettingsCache.get());
    }

    /**
     * Builds a new CallRecordStatusUseCase on each call; the two voicemail ViewModels (cases 23
     * and 24) each get a separate one over the same calls repository, secure store, recording
     * manager and bridge event bus. It is the only reader of voiceRecordingManager here.
     */
    private CallRecordStatusUseCase getCallActivityComponent() {
      return new CallRecordStatusUseCase(singletonCImpl.callsRepository.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.voiceRecordingManager.get(), singletonCImpl.bridgeEventBus.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Plain SwitchingProviders with no DoubleCheck: each get() constructs a new ViewModel, which
      // leaves reuse of a ViewModel to the Android ViewModelStore that asked for it.
      this.addNumberToMbnViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addContactViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.callVerificationViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.callViaSimViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.conferenceCallProfileViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.conversationFragmentViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.editConversationAdminsViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.forwardCallViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.messagingTemplateListViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.messagingTemplateDetailsViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.myNumbersViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.myProfileViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.newMessageViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.personProfileViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.profileExportViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.sMSVerificationViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      // This is the only ViewModel-component binding wrapped in DoubleCheck. One
      // The SMS retriever client is kept per ViewModelCImpl and shared by every ViewModel built
      // from that component instance. The ViewModel bindings around it are unscoped.
      this.phoneVerificationRepository = DoubleCheck.provider(new SwitchingProvider<SmsRetrieverClient>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16));
      this.searchAggregatedViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.searchContactsViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.searchConversationsViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.searchMessagesViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.searchViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.vCardDataSelectorViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.voiceMailListViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.voiceMailRecordPlayerViewModel = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps the 24 string keys from holder constants to the unmemoized providers, cast to raw
      // Provider so they fit the javax.inject.Provider<ViewModel> value type. The SMS retriever
      // provider (id 16) is left out because it feeds a ViewModel rather than being one. A new map
      // is built on each call, but its values are the fields, so repeated calls hand out the same
      // provider objects.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(24).put(AddNumberToMbnTarget.className, ((Provider) addNumberToMbnViewModel)).put(ContactManagerHolder.className, ((Provider) addContactViewModel)).put(ConfirmNumberTarget.className, ((Provider) callVerificationViewModel)).put(CallViaSimHolder.className, ((Provider) callViaSimViewModel)).put(ConferenceProfileHolder.profileClassName, ((Provider) conferenceCallProfileViewModel)).put(ServiceHolder.tag, ((Provider) conversationFragmentViewModel)).put(ConversationAdminsHolder.className, ((Provider) editConversationAdminsViewModel)).put(ComponentHolder.componentName, ((Provider) forwardCallViewModel)).put(MessagingTemplateViewModelHolder.viewModelClassName, ((Provider) messagingTemplateListViewModel)).put(FragmentProvider.detailsClassName, ((Provider) messagingTemplateDetailsViewModel)).put(MyNumbersHolder.className, ((Provider) myNumbersViewModel)).put(ProfileHolder.profileClassName, ((Provider) myProfileViewModel)).put(NewMessagePresenterHolder.presenterClassName, ((Provider) newMessageViewModel)).put(ProfileInstanceHolder.profileClassName, ((Provider) personProfileViewModel)).put(ProfileExportRegistry.className, ((Provider) profileExportViewModel)).put(CallVerificationTarget.className, ((Provider) sMSVerificationViewModel)).put(SearchAggregatedViewModelKeyHolder.className, ((Provider) searchAggregatedViewModel)).put(SearchViewModelBindsKey.graphTag, ((Provider) searchContactsViewModel)).put(SearchCacheModule.key, ((Provider) searchConversationsViewModel)).put(DispatcherHolder.packageName, ((Provider) searchMessagesViewModel)).put(SearchComponentHolder.componentClassName, ((Provider) searchViewModel)).put(ConnectionCacheModule.key, ((Provider) vCardDataSelectorViewModel)).put(VoiceMailListHolder.activityClassName, ((Provider) voiceMailListViewModel)).put(PlayerInstanceHolder.playerClassName, ((Provider) voiceMailRecordPlayerViewModel)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty, so Hilt finds no assisted factory here and builds every ViewModel solely from the
      // providers in getHiltViewModelMap().
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Carries all three component references so a case can read root singletons, this component's
     * memoized SMS client or its helper methods; ids 0 to 24 match the field order in
     * initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel
          // Dispatchers come from static provider calls made while the ViewModel is constructed,
          // not from fields, so each ViewModel receives whatever IoDispatcherProvider returns at
          // that moment.
          return (T) new AddNumberToMbnViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.phoneNumberService.get(), singletonCImpl.memberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.networkMonitor.get(), IoDispatcherProvider.provideDependency());

          case 1: // app.contact2.AddContactViewModel
          return (T) new AddContactViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.exchangeContactDao.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.conversationService.get(), singletonCImpl.contactDao.get(), singletonCImpl.contactManager.get(), singletonCImpl.memberTaskService.get(), singletonCImpl.appConfig.get(), singletonCImpl.exchangeDataSourceProvider.get(), singletonCImpl.phoneNumberUtil.get(), singletonCImpl.logger.get(), singletonCImpl.threadManager.get(), singletonCImpl.bridgeEventBus.get());

          case 2: // com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel
          return (T) new CallVerificationViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.memberService.get(), singletonCImpl.phoneNumberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.logger.get(), singletonCImpl.networkMonitor.get(), singletonCImpl.bridgeEventBus.get(), IoDispatcherProvider.provideDependency());

          case 3: // com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling.CallViaSimViewModel
          // Gets a new SimCallingUseCase from createNotificationHelper; that helper takes the
          // Context, so this ViewModel depends on it indirectly although its own argument list
          // does not include it.
          return (T) new CallViaSimViewModel(singletonCImpl.phoneNumberService.get(), singletonCImpl.memberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.networkMonitor.get(), viewModelCImpl.createNotificationHelper(), IoDispatcherProvider.provideDependency(), DefaultDispatcherProvider.provideDependency());

          case 4: // com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile.ConferenceCallProfileViewModel
          // Builds two collaborators inline, a new ContactUseCase and a MemberSwitchUseCase made
          // with no arguments, and is the one ViewModel here that takes both the app.bridge
          // EventBus and the conversation-delete EventBus.
          return (T) new ConferenceCallProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.voiceManager.get(), singletonCImpl.conversationManager.get(), viewModelCImpl.createConferenceCallHelper(), new MemberSwitchUseCase(), singletonCImpl.conversationService.get(), singletonCImpl.contactDao.get(), singletonCImpl.conversationSettingsCache.get(), singletonCImpl.threadManager.get(), singletonCImpl.logger.get(), singletonCImpl.bridgeEventBus.get(), singletonCImpl.eventBus.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 5: // app.di.ConversationFragmentViewModel
          // Takes the PhotoRepository that the root obtains from
          // SdkServiceModule.provideAuthClient (id 25); case 24 receives that same memoized
          // instance.
          return (T) new ConversationFragmentViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileService.get(), singletonCImpl.messageTaskService.get(), singletonCImpl.messageRepository2.get(), singletonCImpl.conversationService.get(), singletonCImpl.conversationSettingsCache.get(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.networkMonitor.get(), singletonCImpl.logger.get(), singletonCImpl.bridgeEventBus.get(), singletonCImpl.photoRepository.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 6: // com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsViewModel
          // Uses only singletons and dispatchers, with no per-call helper, so two instances share
          // every collaborator.
          return (T) new EditConversationAdminsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.conversationManager.get(), singletonCImpl.conversationService.get(), singletonCImpl.networkMonitor.get(), singletonCImpl.logger.get(), DefaultDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 7: // app.audio2.ForwardCallViewModel
          // One of two consumers of the LicenseCache singleton, the other being
          // PersonProfileViewModel in case 13.
          return (T) new ForwardCallViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.memberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.networkMonitor.get(), singletonCImpl.licenseCache.get(), singletonCImpl.bridgeEventBus.get(), IoDispatcherProvider.provideDependency(), MainDispatcherProvider.provideDependency());

          case 8: // app.messaging.template.MessagingTemplateListViewModel
          // The list ViewModel gets a fresh ConversationRecord from createMessagingHelper.
          return (T) new MessagingTemplateListViewModel(viewModelCImpl.createMessagingHelper());

          case 9: // com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsViewModel
          return (T) new MessagingTemplateDetailsViewModel(viewModelCImpl.createSearchHelper());

          case 10: // com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel
          // The only consumer of ModuleLastSyncDao (id 30), which the root obtains by passing the
          // DaoModule to CacheFactory.
          return (T) new MyNumbersViewModel(singletonCImpl.phoneNumberService.get(), singletonCImpl.memberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.secureDataStore.get(), singletonCImpl.moduleLastSyncDao.get(), singletonCImpl.networkMonitor.get(), viewModelCImpl.createNotificationHelper(), singletonCImpl.logger.get(), IoDispatcherProvider.provideDependency(), DefaultDispatcherProvider.provideDependency());

          case 11: // com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileViewModel
          // The only consumer of DeviceTaskService (id 31) and CertificateManager (id 32); it also
          // takes SyncManager, which it shares with the template ConversationRecord and
          // VoiceMailListViewModel.
          return (T) new MyProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.memberService.get(), singletonCImpl.deviceTaskService.get(), singletonCImpl.syncManager.get(), singletonCImpl.certificateManager.get(), singletonCImpl.contactDao.get(), singletonCImpl.secureDataStore.get(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.networkMonitor.get(), singletonCImpl.conversationSettingsCache.get(), singletonCImpl.threadManager.get(), singletonCImpl.bridgeEventBus.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 12: // com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel
          return (T) new NewMessageViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.phoneNumberService.get(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.contactDao.get(), singletonCImpl.conversationService.get(), singletonCImpl.conversationSettingsCache.get(), singletonCImpl.networkMonitor.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 13: // com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileViewModel
          // The widest constructor here, with 21 arguments. It is the only reader of
          // contentRepository, messageRepository and navigationManager, and it receives all three
          // dispatchers in main, default, IO order.
          return (T) new PersonProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactManager.get(), singletonCImpl.phoneNumberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.exchangeContactDao.get(), singletonCImpl.contentRepository.get(), singletonCImpl.messageRepository.get(), singletonCImpl.callsRepository.get(), singletonCImpl.conversationService.get(), singletonCImpl.conversationSettingsCache.get(), singletonCImpl.navigationManager.get(), singletonCImpl.exchangeDataSourceProvider.get(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.licenseCache.get(), singletonCImpl.securePolicyHolder.get(), singletonCImpl.networkMonitor.get(), singletonCImpl.bridgeEventBus.get(), singletonCImpl.logger.get(), MainDispatcherProvider.provideDependency(), DefaultDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 14: // com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel
          // The only consumer of CallerLookupFactory (id 39); it shares FileLoader with
          // VoiceMailRecordPlayerViewModel in case 24.
          return (T) new ProfileExportViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.fileLoader.get(), singletonCImpl.logger.get(), singletonCImpl.callerLookupFactory.get(), DefaultDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 15: // com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel
          // Reads the component-scoped repository, so this ViewModel and any other ViewModel made
          // from the same ViewModelCImpl see one SMS retriever client.
          return (T) new SMSVerificationViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.phoneVerificationRepository.get(), singletonCImpl.memberService.get(), singletonCImpl.phoneNumberService.get(), singletonCImpl.contactDao.get(), singletonCImpl.logger.get(), singletonCImpl.networkMonitor.get(), IoDispatcherProvider.provideDependency());

          case 16: // com.google.android.gms.auth.api.phone.SmsRetrieverClient
          // Reached only through the DoubleCheck-wrapped phoneVerificationRepository field, so
          // ContextModule.provideStore runs at most once per ViewModel component.
          return (T) ContextModule.INSTANCE.provideStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // app.search.aggregated.SearchAggregatedViewModel
          // The search ViewModels in cases 17 to 21 take only data sources and dispatchers, with
          // no per-call helper, so every new instance shares all of its collaborators with the
          // others.
          return (T) new SearchAggregatedViewModel(singletonCImpl.conversationService.get(), singletonCImpl.contactDao.get(), MainDispatcherProvider.provideDependency(), DefaultDispatcherProvider.provideDependency());

          case 18: // viewmodel.contacts.SearchContactsViewModel
          return (T) new SearchContactsViewModel(singletonCImpl.contactDao.get(), DefaultDispatcherProvider.provideDependency());

          case 19: // app.ui.search.SearchConversationsViewModel
          return (T) new SearchConversationsViewModel(singletonCImpl.conversationService.get(), DefaultDispatcherProvider.provideDependency());

          case 20: // app.search2.SearchMessagesViewModel
          return (T) new SearchMessagesViewModel(singletonCImpl.conversationService.get(), DefaultDispatcherProvider.provideDependency());

          case 21: // app.search.SearchViewModel
          // Unlike the other search cases, it also takes ConversationManager and the logger, and
          // it receives the main dispatcher as well as the default one.
          return (T) new SearchViewModel(singletonCImpl.conversationManager.get(), singletonCImpl.conversationService.get(), singletonCImpl.logger.get(), MainDispatcherProvider.provideDependency(), DefaultDispatcherProvider.provideDependency());

          case 22: // app.injection.VCardDataSelectorViewModel
          // Receives three dispatchers in default, IO, main order, whereas case 13 uses main,
          // default, IO; argument position alone decides which dispatcher each parameter gets.
          return (T) new VCardDataSelectorViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileService.get(), singletonCImpl.messageTaskService.get(), singletonCImpl.messageRepository2.get(), singletonCImpl.networkMonitor.get(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.bridgeEventBus.get(), singletonCImpl.logger.get(), DefaultDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency(), MainDispatcherProvider.provideDependency());

          case 23: // com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel
          // Gets its own CallRecordStatusUseCase and shares SyncManager and the calls repository
          // with other ViewModels through the root.
          return (T) new VoiceMailListViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.syncManager.get(), singletonCImpl.callsRepository.get(), singletonCImpl.threadManager.get(), viewModelCImpl.getCallActivityComponent(), singletonCImpl.bridgeEventBus.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          case 24: // com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerViewModel
          // Receives two new helpers, a CallRecordStatusUseCase and a ContactUseCase, so each
          // player ViewModel has its own pair while the repositories inside them remain the root's
          // shared singletons.
          return (T) new VoiceMailRecordPlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.getCallActivityComponent(), viewModelCImpl.createConferenceCallHelper(), singletonCImpl.contactDao.get(), singletonCImpl.callsRepository.get(), singletonCImpl.photoRepository.get(), singletonCImpl.fileLoader.get(), singletonCImpl.logger.get(), singletonCImpl.threadManager.get(), singletonCImpl.securePolicyHolder.get(), singletonCImpl.bridgeEventBus.get(), singletonCImpl.networkMonitor.get(), MainDispatcherProvider.provideDependency(), IoDispatcherProvider.provideDependency());

          // initialize() assigns only ids 0 to 24; any other value, such as 25, throws an
          // AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
