/*
 * Hilt uses this Dagger hierarchy at runtime. ApplicationComponent is the root; below it are the
 * activity-retained, activity, fragment and view-with-fragment components in a chain. The
 * ViewModel component hangs off the activity-retained component, the view component off the
 * activity component, and the service component off the root. A parent reaches a child only
 * through a module whose subcomponents attribute names the child. That module's @Binds maps the
 * child's Dagger builder to Hilt's builder interface, so Hilt's component managers can request,
 * for example, ActivityComponentBuilder without knowing these classes.
 */
package app.di2;

import app.injection.SettingsFragmentInjector;

import app.hilt.aggregated.CallViaSimActivityInjector;
import callvia.CallViaSimViewModelModule;

import app.conference.ConferenceProfileInjector;
import app.conference.ConferenceProfileHiltModules;

import app.hilt.aggregated.SearchAggregatedFragmentInjector;
import app.search.aggregated.SearchAggregatedViewModelModule;

import app.messaging.ui.ActivityInjector;
import app.conversation.admins.ConversationAdminsModule;

import app.di.FragmentInjector;

import core.ManagerModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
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
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import app.audio2.ForwardCallActivityInjector;
import app.audio2.HiltModuleContainer;

import app.mbn.AddNumberToMbnInjector;

import messaging.newmessage.NewMessageActivityComponent;
import messaging.newmessage.NewMessageHiltModule;

import app.data2.DaoModule;
import modules.DispatcherModule;
import modules.ContextModule;
import modules.SdkServiceModule;

import app.mynumbers.di.MyNumbersActivityInjector;
import app.mynumbers.di.MyNumbersViewModelModule;

import app.profile2.ProfileViewModelModule;
import personprofile.di.PersonProfileModule;

import app.profileexport.ProfileExportInjector;
import app.profileexport.ProfileExportModule;

import modules.SingletonModule;

import app.search.SearchActivityComponent;
import app.search.SearchActivityModule;
import viewmodel.contacts.SearchContactsFragmentComponent;
import viewmodel.contacts.SearchHiltModule;
import app.ui.search.SearchFragmentInjector;
import app.ui.search.SearchBindingModule;
import app.search2.SearchMessagesInjector;

import app.client.VoiceCoreHolder;

import app.templates.MessagingTemplatesInjector;
import hilt.generated.ShimMessagingBridge;
import app.conversation.admins.ConversationAdminsInjector;
import app.messaging.template.ListComponent;
import app.messaging.template.ConversationRecord;
import app.messaging.template.MessagingTemplateViewModelModule;

import ui.verify.CallFragmentInjector;
import ui.verify.ConfirmNumberModule;
import ui.verify.AddNumberFragmentInjector;
import ui.verify.ConfirmNumberViewModelModule;
import ui.verify.SmsFragmentInjector;
import ui.verify.CallVerificationModule;

import app.voicemail.ui.VoiceMailListComponent;
import app.voicemail.ui.VoiceMailModule;
import app.hilt.aggregated.VoiceMailRecordPlayerActivityInjector;
import voicemail.player.VoiceMailRecordPlayerViewModelModule;

// Component tree of the application: the root component, its subcomponents and the modules
// that bind each subcomponent's builder.
public final class DaggerComponents {

  /**
   * Leaf of the fragment branch. It installs no modules, so views attached to a fragment see only
   * bindings inherited from FragmentSubcomponent and its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentSubcomponent implements ViewWithFragmentComponent, GeneratedComponent {

    /**
     * ViewWithFragmentSubcomponentModule binds this to ViewWithFragmentComponentBuilder, and
     * FragmentSubcomponent installs that module. ViewComponentManager obtains the builder through
     * the ViewWithFragmentComponentBuilderEntryPoint that FragmentSubcomponent implements.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {}
  }

  /**
   * Every interface listed here adds inject or accessor methods that Dagger must implement in this
   * component, so fragment injection is enabled per interface.
   * DefaultViewModelFactories.FragmentEntryPoint is how fragments obtain Hilt's ViewModel factory.
   */
  @Subcomponent(modules = ViewWithFragmentSubcomponentModule.class)
  @FragmentScoped
  public abstract static class FragmentSubcomponent implements SearchAggregatedFragmentInjector,
      FragmentInjector, hilt.generated.FragmentComponent,
      ListComponent, SettingsFragmentInjector, SearchContactsFragmentComponent,
      SearchFragmentInjector, SearchMessagesInjector, AddNumberFragmentInjector,
      SmsFragmentInjector, CallFragmentInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {

    /**
     * ActivitySubcomponent creates this through FragmentComponentBuilder, which
     * FragmentSubcomponentModule binds to this builder.
     */
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {}
  }

  /**
   * View branch directly under ActivitySubcomponent. It has no modules of its own, so plain views
   * get only activity-level and higher bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewSubcomponent implements ViewComponent, GeneratedComponent {

    /**
     * ViewSubcomponentModule binds this to ViewComponentBuilder. Activities reach it through the
     * ViewComponentManager.ViewComponentBuilderEntryPoint implemented on ActivitySubcomponent.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {}
  }

  /**
   * These are the ViewModel binding modules, mostly one per feature, together with Hilt's
   * HiltWrapper_HiltViewModelFactory_ViewModelModule. Their key and flag counterparts are listed
   * on RetainedActivitySubcomponent, so a ViewModel added here normally pairs with a matching
   * entry in that list.
   */
  @Subcomponent(modules = {ConfirmNumberViewModelModule.BindsModule.class,
      app.contact2.ViewModelModule.ViewModelBindingModule.class, ConfirmNumberModule.CallVerificationViewModelModule.class,
      ConversationAdminsModule.ViewModelBindingModule.class, ConferenceProfileHiltModules.ViewModelModule.class,
      app.di.ViewModelModule.ViewModelBindingModule.class, NewMessageHiltModule.NewMessageViewModelModule.class,
      ProfileViewModelModule.ProfileBindingModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      ConversationRecord.class, MessagingTemplateViewModelModule.ViewModelBindingModule.class,
      ShimMessagingBridge.class, hilt.generated.ViewModelModule.ViewModelBindingModule.class,
      HiltModuleContainer.ViewModelFactoryModule.class, PersonProfileModule.EnabledFlagModule.class,
      SearchActivityModule.ViewModelBinding.class, CallViaSimViewModelModule.BindsModule.class,
      ProfileExportModule.ProfileExportViewModelModule.class, ContextModule.class,
      CallVerificationModule.CallVerificationViewModelModule.class, app.injection.ViewModelModule.ViewModelBinding.class,
      SearchHiltModule.ViewModelBindingModule.class, SearchBindingModule.SearchViewModelBinding.class,
      app.search2.ViewModelModule.BindsModule.class, MyNumbersViewModelModule.ViewModelBindingModule.class,
      SearchAggregatedViewModelModule.BindsModule.class, VoiceMailModule.ViewModelBindingModule.class,
      VoiceMailRecordPlayerViewModelModule.BindsModule.class})
  @ViewModelScoped
  public abstract static class ViewModelSubcomponent implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    // ViewModelSubcomponentModule binds this builder and is installed on
    // RetainedActivitySubcomponent. Each ViewModel component is therefore a child of the
    // activity-retained component rather than of the activity. HiltViewModelFactory reads the
    // ViewModel map through ViewModelFactoriesEntryPoint.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {}
  }

  /**
   * Installing the fragment and view builder modules makes this the parent of both branches. The
   * two HiltWrapper modules supply activity-level bindings and the default ViewModel factories.
   * The many injector interfaces add inject methods for each activity served by this component.
   */
  @Subcomponent(modules = {FragmentSubcomponentModule.class, ViewSubcomponentModule.class,
      HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
  @ActivityScoped
  public abstract static class ActivitySubcomponent implements ConferenceProfileInjector,
      VoiceMailListComponent, VoiceMailRecordPlayerActivityInjector, ProfileExportInjector,
      app.contact2.ActivityComponent, AddNumberToMbnInjector, NewMessageActivityComponent,
      SearchActivityComponent, MyNumbersActivityInjector, MessagingTemplatesInjector,
      ConversationAdminsInjector, ForwardCallActivityInjector, app.profile2.ProfileActivityComponent,
      personprofile.di.ProfileActivityComponent, CallViaSimActivityInjector, ActivityInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

    // This builder is bound to ActivityComponentBuilder in ActivitySubcomponentModule on
    // RetainedActivitySubcomponent. ActivityComponentManager fetches it through
    // ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {}
  }

  /**
   * Holds the key and flag modules paired with the binds modules of ViewModelSubcomponent, plus
   * Hilt's lifecycle and SavedStateHandle wrappers. Under Hilt, the activity-retained scope
   * survives configuration changes, and so do the ViewModel components created beneath it.
   */
  @Subcomponent(modules = {ConfirmNumberViewModelModule.KeyModule.class,
      app.contact2.ViewModelModule.FlagModule.class, ActivitySubcomponentModule.class,
      ViewModelSubcomponentModule.class, ConfirmNumberModule.ConfirmNumberFlagModule.class,
      ConversationAdminsModule.ViewModelFlagModule.class, ConferenceProfileHiltModules.ActivityModule.class,
      app.di.ViewModelModule.ProvidesTrueModule.class, NewMessageHiltModule.NewMessageKeyModule.class,
      ProfileViewModelModule.ProfileFlagModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_SavedStateHandleModule.class, MessagingTemplateViewModelModule.ViewModelFlagModule.class,
      hilt.generated.ViewModelModule.ViewModelFlagModule.class, HiltModuleContainer.ViewModelEnabledModule.class,
      PersonProfileModule.ViewModelBindingModule.class, SearchActivityModule.FlagModule.class,
      CallViaSimViewModelModule.KeyModule.class, ProfileExportModule.ProfileExportFlagModule.class,
      CallVerificationModule.CallVerificationFlagModule.class, app.injection.ViewModelModule.KeyModule.class,
      SearchHiltModule.FlagModule.class, SearchBindingModule.KeyModule.class,
      app.search2.ViewModelModule.FlagModule.class, MyNumbersViewModelModule.ViewModelKeyModule.class,
      SearchAggregatedViewModelModule.KeyModule.class, VoiceMailModule.EnabledModule.class,
      VoiceMailRecordPlayerViewModelModule.KeyModule.class})
  @ActivityRetainedScoped
  public abstract static class RetainedActivitySubcomponent implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    // RetainedActivitySubcomponentModule binds this builder and is installed on
    // ApplicationComponent. Hilt retrieves it through the
    // ActivityRetainedComponentBuilderEntryPoint that ApplicationComponent implements.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {}
  }

  /**
   * Service branch directly under ApplicationComponent, with no modules of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceSubcomponent implements ServiceComponent, GeneratedComponent {

    /**
     * ServiceSubcomponentModule binds this to ServiceComponentBuilder. ServiceComponentManager
     * fetches it through the ServiceComponentBuilderEntryPoint implemented on
     * ApplicationComponent.
     */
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
      ServiceSubcomponentModule.class, SingletonModule.class, ManagerModule.class, DispatcherModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, VoiceCoreHolder.class, SdkServiceModule.class,
      DaoModule.class})
  public abstract static class ApplicationComponent implements ExtensionInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @Module(subcomponents = ViewWithFragmentSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewWithFragmentSubcomponentModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentSubcomponent.Builder builder);
  }

  /**
   * ActivitySubcomponent installs this module, so fragment components can use activity-scoped
   * bindings.
   */
  @Module(subcomponents = FragmentSubcomponent.class)
  @DisableInstallInCheck
  public interface FragmentSubcomponentModule {
    @Binds
    FragmentComponentBuilder bind(FragmentSubcomponent.Builder builder);
  }

  /**
   * Listed on ActivitySubcomponent next to FragmentSubcomponentModule, which makes views and
   * fragments sibling branches.
   */
  @Module(subcomponents = ViewSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewSubcomponentModule {
    @Binds
    ViewComponentBuilder bind(ViewSubcomponent.Builder builder);
  }

  /**
   * Listed on RetainedActivitySubcomponent, which places ViewModel components under the retained
   * scope.
   */
  @Module(subcomponents = ViewModelSubcomponent.class)
  @DisableInstallInCheck
  public interface ViewModelSubcomponentModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelSubcomponent.Builder builder);
  }

  /**
   * Listed on RetainedActivitySubcomponent, so every activity component is created from the
   * retained component.
   */
  @Module(subcomponents = ActivitySubcomponent.class)
  @DisableInstallInCheck
  public interface ActivitySubcomponentModule {
    @Binds
    ActivityComponentBuilder bind(ActivitySubcomponent.Builder builder);
  }

  /**
   * Listed on ApplicationComponent, which makes the retained component a direct child of the root.
   */
  @Module(subcomponents = RetainedActivitySubcomponent.class)
  @DisableInstallInCheck
  public interface RetainedActivitySubcomponentModule {
    @Binds
    ActivityRetainedComponentBuilder bind(RetainedActivitySubcomponent.Builder builder);
  }

  /**
   * Listed on ApplicationComponent, which makes services siblings of the activity-retained branch.
   */
  @Module(subcomponents = ServiceSubcomponent.class)
  @DisableInstallInCheck
  public interface ServiceSubcomponentModule {
    @Binds
    ServiceComponentBuilder bind(ServiceSubcomponent.Builder builder);
  }
}
