package app.di2;

import callhistory.CallHistoryFragmentInjector;
import callhistory.CallHistoryViewModelModule;

import app.hilt.aggregated.CallViaSimActivityInjector;
import callvia.CallViaSimViewModelModule;

import app.hilt.aggregated.ConferenceCallProfileActivityInjector;
import conference.profile.ConferenceCallProfileViewModelModule;

import contacts.details.ContactDetailsFragmentInjector;
import contacts.details.ContactDetailsViewModelModule;
import app.hilt.aggregated.AddUpdateStandardContactActivityInjector;
import contacts.edit.AddUpdateStandardContactViewModelModule;

import conversation.ConversationActivityInjector;
import conversation.ConversationViewModelModule;

import conversations.ConversationListFragmentInjector;
import conversations.ConversationListViewModelModule;

import core.ManagerModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import app.di2.ServiceComponent;
import app.di2.ViewComponent;
import app.di2.ViewModelComponent;
import app.di2.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import app.di2.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import app.di2.FragmentComponentBuilder;
import app.di2.ServiceComponentBuilder;
import app.di2.ViewComponentBuilder;
import app.di2.ViewModelComponentBuilder;
import app.di2.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import app.di2.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import forwarding.ForwardCallActivityInjector;
import forwarding.ForwardCallViewModelModule;

import app.hilt.aggregated.AddNumberToMbnActivityInjector;

import app.hilt.aggregated.NewMessageActivityInjector;
import messaging.newmessage.NewMessageViewModelModule;

import app.data2.DaoModule;
import modules.DispatcherModule;
import modules.RepositoryModule;
import modules.SystemModule;

import mynumbers.MyNumbersActivityInjector;
import app.mynumbers.di.MyNumbersViewModelModule;

import app.hilt.aggregated.MyProfileActivityInjector;
import profile.mine.MyProfileViewModelModule;
import app.hilt.aggregated.PersonProfileActivityInjector;
import profile.person.PersonProfileViewModelModule;

import app.hilt.aggregated.QrCodeProfileActivityInjector;
import qrcode.QrCodeProfileViewModelModule;

import scanner.ScannerModule;

import app.hilt.aggregated.SearchActivityInjector;
import search.SearchViewModelModule;
import app.hilt.aggregated.SearchContactsFragmentInjector;
import search.contacts.SearchContactsViewModelModule;
import app.hilt.aggregated.SearchConversationsFragmentInjector;
import search.conversations.SearchConversationsViewModelModule;
import app.hilt.aggregated.SearchMessagesFragmentInjector;
import search.messages.SearchMessagesViewModelModule;

import shim.ShimModule;

import app.hilt.aggregated.MessagingTemplatesActivityInjector;
import app.hilt.aggregated.MessagingTemplateDetailsFragmentInjector;
import app.hilt.aggregated.MessagingTemplateDetailsRepositoryModule;
import templates.details.MessagingTemplateDetailsViewModelModule;
import templates.editor.MessagingTemplateDetailsActivityInjector;
import app.hilt.aggregated.ListMessagingTemplatesFragmentInjector;
import app.hilt.aggregated.ListMessagingTemplatesRepositoryModule;
import templates.list.ListMessagingTemplatesViewModelModule;

import app.hilt.aggregated.CallVerificationFragmentInjector;
import ui.verify.CallVerificationViewModelModule;
import ui.verify.ConfirmNumberFragmentInjector;
import ui.verify.ConfirmNumberViewModelModule;
import app.hilt.aggregated.SmsVerificationFragmentInjector;
import ui.verify.SmsVerificationViewModelModule;

import app.hilt.aggregated.VoiceMailListActivityInjector;
import voicemail.list.VoiceMailListViewModelModule;
import app.hilt.aggregated.VoiceMailRecordPlayerActivityInjector;
import voicemail.player.VoiceMailRecordPlayerViewModelModule;

// Component tree of the application: the root component, its subcomponents and the modules
// that bind each subcomponent's builder.
public final class DaggerComponents {

  /**
   * Child of the fragment component, for views attached inside a fragment. It has no modules of
   * its own.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentSubcomponent implements ViewWithFragmentComponent, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {}
  }

  /**
   * Installs ViewWithFragmentSubcomponentModule so a fragment can build view-with-fragment
   * children. Every fragment injector the app uses must be listed among its interfaces.
   */
  @Subcomponent(modules = ViewWithFragmentSubcomponentModule.class)
  @FragmentScoped
  public abstract static class FragmentSubcomponent implements ContactDetailsFragmentInjector,
      ConversationListFragmentInjector, MessagingTemplateDetailsFragmentInjector,
      ListMessagingTemplatesFragmentInjector, CallHistoryFragmentInjector, SearchContactsFragmentInjector,
      SearchConversationsFragmentInjector, SearchMessagesFragmentInjector, ConfirmNumberFragmentInjector,
      SmsVerificationFragmentInjector, CallVerificationFragmentInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {}
  }

  /**
   * Child of the activity component, for views not tied to a fragment. It shares the view scope
   * with the view-with-fragment component but is a separate sibling.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewSubcomponent implements ViewComponent, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {}
  }

  /**
   * Holds each ViewModel's BindsModule, while the matching KeyModule sits in
   * RetainedActivitySubcomponent. A ViewModel needs both entries, so the two lists must change
   * together.
   */
  @Subcomponent(modules = {ConfirmNumberViewModelModule.BindsModule.class,
      AddUpdateStandardContactViewModelModule.BindsModule.class, CallVerificationViewModelModule.BindsModule.class,
      ConversationViewModelModule.BindsModule.class, ConferenceCallProfileViewModelModule.BindsModule.class,
      ConversationListViewModelModule.BindsModule.class, NewMessageViewModelModule.BindsModule.class,
      MyProfileViewModelModule.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      ListMessagingTemplatesRepositoryModule.class, ListMessagingTemplatesViewModelModule.BindsModule.class,
      MessagingTemplateDetailsRepositoryModule.class, MessagingTemplateDetailsViewModelModule.BindsModule.class,
      ForwardCallViewModelModule.BindsModule.class, PersonProfileViewModelModule.BindsModule.class,
      SearchViewModelModule.BindsModule.class, CallViaSimViewModelModule.BindsModule.class,
      QrCodeProfileViewModelModule.BindsModule.class, RepositoryModule.class,
      SmsVerificationViewModelModule.BindsModule.class, CallHistoryViewModelModule.BindsModule.class,
      SearchContactsViewModelModule.BindsModule.class, SearchConversationsViewModelModule.BindsModule.class,
      SearchMessagesViewModelModule.BindsModule.class, MyNumbersViewModelModule.BindsModule.class,
      ContactDetailsViewModelModule.BindsModule.class, VoiceMailListViewModelModule.BindsModule.class,
      VoiceMailRecordPlayerViewModelModule.BindsModule.class})
  @ViewModelScoped
  public abstract static class ViewModelSubcomponent implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {}
  }

  /**
   * Installs the fragment and view builder modules, so activities are the parents of those
   * components. Every activity injector must be listed among its interfaces.
   */
  @Subcomponent(modules = {FragmentSubcomponentModule.class, ViewSubcomponentModule.class,
      HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
  @ActivityScoped
  public abstract static class ActivitySubcomponent implements ConferenceCallProfileActivityInjector,
      VoiceMailListActivityInjector, VoiceMailRecordPlayerActivityInjector, QrCodeProfileActivityInjector,
      AddUpdateStandardContactActivityInjector, AddNumberToMbnActivityInjector, NewMessageActivityInjector,
      SearchActivityInjector, MyNumbersActivityInjector, MessagingTemplatesActivityInjector,
      MessagingTemplateDetailsActivityInjector, ForwardCallActivityInjector, MyProfileActivityInjector,
      PersonProfileActivityInjector, CallViaSimActivityInjector, ConversationActivityInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {}
  }

  /**
   * Installs the activity and view-model builder modules. This places both components under the
   * activity-retained scope, so ViewModels outlive the activity instance. It also holds the
   * ViewModel KeyModules.
   */
  @Subcomponent(modules = {ConfirmNumberViewModelModule.KeyModule.class,
      AddUpdateStandardContactViewModelModule.KeyModule.class, ActivitySubcomponentModule.class,
      ViewModelSubcomponentModule.class, CallVerificationViewModelModule.KeyModule.class,
      ConversationViewModelModule.KeyModule.class, ConferenceCallProfileViewModelModule.KeyModule.class,
      ConversationListViewModelModule.KeyModule.class, NewMessageViewModelModule.KeyModule.class,
      MyProfileViewModelModule.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_SavedStateHandleModule.class, ListMessagingTemplatesViewModelModule.KeyModule.class,
      MessagingTemplateDetailsViewModelModule.KeyModule.class, ForwardCallViewModelModule.KeyModule.class,
      PersonProfileViewModelModule.KeyModule.class, SearchViewModelModule.KeyModule.class,
      CallViaSimViewModelModule.KeyModule.class, QrCodeProfileViewModelModule.KeyModule.class,
      SmsVerificationViewModelModule.KeyModule.class, CallHistoryViewModelModule.KeyModule.class,
      SearchContactsViewModelModule.KeyModule.class, SearchConversationsViewModelModule.KeyModule.class,
      SearchMessagesViewModelModule.KeyModule.class, MyNumbersViewModelModule.KeyModule.class,
      ContactDetailsViewModelModule.KeyModule.class, VoiceMailListViewModelModule.KeyModule.class,
      VoiceMailRecordPlayerViewModelModule.KeyModule.class})
  @ActivityRetainedScoped
  public abstract static class RetainedActivitySubcomponent implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {}
  }

  /**
   * Child of the root component for services. It has no modules of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceSubcomponent implements ServiceComponent, GeneratedComponent {

    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {}
  }

  /**
   * Both Singleton annotations are present so bindings scoped with either the jakarta or the javax
   * form match this component. It implements ExtensionInjector, which the cast in ValritorAppBase
   * relies on.
   */
  @jakarta.inject.Singleton
  @javax.inject.Singleton
  @Component(modules = {ApplicationContextModule.class, RetainedActivitySubcomponentModule.class,
      ServiceSubcomponentModule.class, ScannerModule.class, ManagerModule.class, DispatcherModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, ShimModule.class, SystemModule.class,
      DaoModule.class})
  public abstract static class ApplicationComponent implements ExtensionInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Each module below binds a subcomponent's Builder to the Hilt builder interface its parent
   * looks up. DisableInstallInCheck is there because these modules are installed by being listed
   * directly, not through InstallIn.
   */
  @Module(subcomponents = ViewWithFragmentSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewWithFragmentSubcomponentModule {
    /**
     * Parents ask for the view-with-fragment builder and get this subcomponent's builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentSubcomponent.Builder builder);
  }

  @Module(subcomponents = FragmentSubcomponent.class)
  @DisableInstallInCheck
  public interface FragmentSubcomponentModule {
    /**
     * Parents ask for the fragment builder and get this subcomponent's builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentSubcomponent.Builder builder);
  }

  @Module(subcomponents = ViewSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewSubcomponentModule {
    /**
     * Parents ask for the view builder and get this subcomponent's builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewSubcomponent.Builder builder);
  }

  @Module(subcomponents = ViewModelSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewModelSubcomponentModule {
    /**
     * Parents ask for the view-model builder and get this subcomponent's builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelSubcomponent.Builder builder);
  }

  @Module(subcomponents = ActivitySubcomponent.class)
  @DisableInstallInCheck
  public interface ActivitySubcomponentModule {
    /**
     * Parents ask for the activity builder and get this subcomponent's builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivitySubcomponent.Builder builder);
  }

  @Module(subcomponents = RetainedActivitySubcomponent.class)
  @DisableInstallInCheck
  public interface RetainedActivitySubcomponentModule {
    /**
     * The root component asks for the activity-retained builder and gets this subcomponent's
     * builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(RetainedActivitySubcomponent.Builder builder);
  }

  @Module(subcomponents = ServiceSubcomponent.class)
  @DisableInstallInCheck
  public interface ServiceSubcomponentModule {
    /**
     * The root component asks for the service builder and gets this subcomponent's builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceSubcomponent.Builder builder);
  }
}
