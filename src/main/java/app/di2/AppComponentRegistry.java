/*
 * Feeds Hilt's annotation processor the complete set of inputs it needs to generate one component
 * tree for the app. The class is empty and only its annotation matters. The root marker identifies
 * the application root. The defineComponent entries name Hilt's standard Android components and
 * their builders. The aggregatedDeps entries name every app-side module, injector and entry point
 * to install. A module or entry point that exists in the code is only wired into this tree once
 * its aggregated class appears in that last list.
 */
package app.di2;

import app.hilt.aggregated.ManagerProviderModule;
import app.hilt.aggregated.PtShimModuleProvider;
import app.hilt.aggregated.DispatcherModule;
import app.hilt.aggregated.SmsVerificationProviderModule;
import app.hilt.aggregated.SystemModuleProvider;
import app.hilt.aggregated.ZXingModuleProvider;
import app.hilt.aggregated.DaoModuleProvider;
import app.hilt.aggregated.ConferenceCallProfileActivityInjector;
import app.hilt.aggregated.ConferenceCallProfileViewModelBindsModule;
import app.hilt.aggregated.ConferenceCallProfileViewModelKeyModule;
import app.hilt.aggregated.VoiceMailListActivityInjector;
import app.hilt.aggregated.VoiceMailListViewModelBindsModule;
import app.hilt.aggregated.VoiceMailListViewModelKeyModule;
import app.hilt.aggregated.VoiceMailRecordPlayerActivityInjector;
import app.hilt.aggregated.VoiceMailRecordPlayerViewModelBindsModule;
import app.hilt.aggregated.VoiceMailRecordPlayerViewModelKeyModule;
import app.hilt.aggregated.QrCodeProfileActivityInjector;
import app.hilt.aggregated.QrCodeProfileViewModelBindsModule;
import app.hilt.aggregated.QrCodeProfileViewModelKeyModule;
import app.hilt.aggregated.AddUpdateStandardContactActivityInjector;
import app.hilt.aggregated.AddUpdateStandardContactViewModelBindsModule;
import app.hilt.aggregated.AddUpdateStandardContactViewModelKeyModule;
import app.hilt.aggregated.ConversationActivityInjector;
import app.hilt.aggregated.ConversationViewModelBindsModule;
import app.hilt.aggregated.ConversationViewModelKeyModule;
import app.hilt.aggregated.ConversationModule;
import app.hilt.aggregated.NewMessageActivityInjector;
import app.hilt.aggregated.NewMessageViewModelBindsModule;
import app.hilt.aggregated.NewMessageViewModelKeyModule;
import app.hilt.aggregated.SearchActivityInjector;
import app.hilt.aggregated.SearchViewModelBindsModule;
import app.hilt.aggregated.SearchViewModelKeyModule;
import app.hilt.aggregated.AddNumberToMbnActivityInjector;
import app.hilt.aggregated.MessagingTemplatesActivityInjector;
import app.hilt.aggregated.MyNumbersActivityInjector;
import app.hilt.aggregated.MyNumbersViewModelBindsModule;
import app.hilt.aggregated.MyNumbersViewModelKeyModule;
import app.hilt.aggregated.ForwardCallActivityInjector;
import app.hilt.aggregated.ForwardCallViewModelBindsModule;
import app.hilt.aggregated.ForwardCallViewModelKeyModule;
import app.hilt.aggregated.MyProfileActivityInjector;
import app.hilt.aggregated.MyProfileViewModelBindsModule;
import app.hilt.aggregated.MyProfileViewModelKeyModule;
import app.hilt.aggregated.PersonProfileActivityInjector;
import app.hilt.aggregated.PersonProfileViewModelBindsModule;
import app.hilt.aggregated.PersonProfileViewModelKeyModule;
import app.hilt.aggregated.CallViaSimActivityInjector;
import app.hilt.aggregated.CallViaSimViewModelBindsModule;
import app.hilt.aggregated.CallViaSimViewModelKeyModule;
import app.hilt.aggregated.VCardDataSelectorViewModelBindsModule;
import app.hilt.aggregated.VCardDataSelectorViewModelKeyModule;
import app.hilt.aggregated.VCardDataSelectorModule;
import app.hilt.aggregated.ConversationFragmentViewModelBindsModule;
import app.hilt.aggregated.ConversationFragmentViewModelKeyModule;
import app.hilt.aggregated.ConversationFragmentInjector;
import app.hilt.aggregated.MessagingTemplateDetailsFragmentInjector;
import app.hilt.aggregated.MessagingTemplateDetailsRepositoryModule;
import app.hilt.aggregated.MessagingTemplateDetailsViewModelBindsModule;
import app.hilt.aggregated.MessagingTemplateDetailsViewModelKeyModule;
import app.hilt.aggregated.ListMessagingTemplatesFragmentInjector;
import app.hilt.aggregated.ListMessagingTemplatesRepositoryModule;
import app.hilt.aggregated.ListMessagingTemplatesViewModelBindsModule;
import app.hilt.aggregated.ListMessagingTemplatesViewModelKeyModule;
import app.hilt.aggregated.SearchAggregatedFragmentInjector;
import app.hilt.aggregated.SearchAggregatedViewModelBindsModule;
import app.hilt.aggregated.SearchAggregatedViewModelKeyModule;
import app.hilt.aggregated.SearchContactsFragmentInjector;
import app.hilt.aggregated.SearchContactsViewModelBindsModule;
import app.hilt.aggregated.SearchContactsViewModelKeyModule;
import app.hilt.aggregated.SearchConversationsFragmentInjector;
import app.hilt.aggregated.SearchConversationsViewModelBindsModule;
import app.hilt.aggregated.SearchConversationsViewModelKeyModule;
import app.hilt.aggregated.SearchMessagesFragmentInjector;
import app.hilt.aggregated.SearchMessagesViewModelBindsModule;
import app.hilt.aggregated.SearchMessagesViewModelKeyModule;
import app.hilt.aggregated.ContactDetailsFragmentInjector;
import app.hilt.aggregated.ContactDetailsViewModelBindsModule;
import app.hilt.aggregated.ContactDetailsViewModelKeyModule;
import app.hilt.aggregated.CallVerificationFragmentInjector;
import app.hilt.aggregated.CallVerificationViewModelBindsModule;
import app.hilt.aggregated.CallVerificationViewModelKeyModule;
import app.hilt.aggregated.SmsVerificationFragmentInjector;
import app.hilt.aggregated.SmsVerificationViewModelBindsModule;
import app.hilt.aggregated.SmsVerificationViewModelKeyModule;
import app.hilt.aggregated.AppExtensionInjector;
import app.hilt.aggregated.MessagingTemplateDetailsActivityInjector;
import app.hilt.aggregated.FragmentGetContextFixModule;
import app.hilt.aggregated.CallHistoryFragmentInjector;
import app.hilt.aggregated.CallHistoryViewModelBindsModule;
import app.hilt.aggregated.CallHistoryViewModelKeyModule;
import app.hilt.aggregated.CallHistoryModule;
import app.hilt.aggregated.SettingsModule;
import app.hilt.aggregated.ViewModelFactoryModule;
import app.hilt.aggregated.SettingsViewModelBindsModule;
import app.hilt.aggregated.FragmentComponentBuilderEntryPoint;
import app.hilt.aggregated.SettingsViewModelKeyModule;
import app.hilt.aggregated.AvatarModule;
import app.hilt.aggregated.AvatarViewModelBindsModule;
import app.hilt.aggregated.SavedStateHandleModule;
import app.hilt.aggregated.AvatarViewModelKeyModule;
import app.hilt.aggregated.ViewComponentBuilderEntryPoint;
import app.hilt.aggregated.BlockedNumbersModule;
import app.hilt.aggregated.BlockedNumbersViewModelBindsModule;
import app.hilt.aggregated.BlockedNumbersViewModelKeyModule;

import app.hilt.root.RootModuleMarker;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

@ComponentTreeDeps(
  rootDeps = RootModuleMarker.class,
  defineComponentDeps = {
    _dagger_hilt_android_components_ActivityComponent.class,
    _dagger_hilt_android_components_ActivityRetainedComponent.class,
    _dagger_hilt_android_components_FragmentComponent.class,
    _dagger_hilt_android_components_ServiceComponent.class,
    _dagger_hilt_android_components_ViewComponent.class,
    _dagger_hilt_android_components_ViewModelComponent.class,
    _dagger_hilt_android_components_ViewWithFragmentComponent.class,
    _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
    _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
    _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
    _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
    _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
    _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
    _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
    _dagger_hilt_components_SingletonComponent.class
  },
  aggregatedDeps = {
    ManagerProviderModule.class,
    PtShimModuleProvider.class,
    DispatcherModule.class,
    SmsVerificationProviderModule.class,
    SystemModuleProvider.class,
    ZXingModuleProvider.class,
    DaoModuleProvider.class,
    ConferenceCallProfileActivityInjector.class,
    ConferenceCallProfileViewModelBindsModule.class,
    ConferenceCallProfileViewModelKeyModule.class,
    VoiceMailListActivityInjector.class,
    VoiceMailListViewModelBindsModule.class,
    VoiceMailListViewModelKeyModule.class,
    VoiceMailRecordPlayerActivityInjector.class,
    VoiceMailRecordPlayerViewModelBindsModule.class,
    VoiceMailRecordPlayerViewModelKeyModule.class,
    QrCodeProfileActivityInjector.class,
    QrCodeProfileViewModelBindsModule.class,
    QrCodeProfileViewModelKeyModule.class,
    AddUpdateStandardContactActivityInjector.class,
    AddUpdateStandardContactViewModelBindsModule.class,
    AddUpdateStandardContactViewModelKeyModule.class,
    ConversationActivityInjector.class,
    ConversationViewModelBindsModule.class,
    ConversationViewModelKeyModule.class,
    ConversationModule.class,
    NewMessageActivityInjector.class,
    NewMessageViewModelBindsModule.class,
    NewMessageViewModelKeyModule.class,
    SearchActivityInjector.class,
    SearchViewModelBindsModule.class,
    SearchViewModelKeyModule.class,
    AddNumberToMbnActivityInjector.class,
    MessagingTemplatesActivityInjector.class,
    MyNumbersActivityInjector.class,
    MyNumbersViewModelBindsModule.class,
    MyNumbersViewModelKeyModule.class,
    ForwardCallActivityInjector.class,
    ForwardCallViewModelBindsModule.class,
    ForwardCallViewModelKeyModule.class,
    MyProfileActivityInjector.class,
    MyProfileViewModelBindsModule.class,
    MyProfileViewModelKeyModule.class,
    PersonProfileActivityInjector.class,
    PersonProfileViewModelBindsModule.class,
    PersonProfileViewModelKeyModule.class,
    CallViaSimActivityInjector.class,
    CallViaSimViewModelBindsModule.class,
    CallViaSimViewModelKeyModule.class,
    VCardDataSelectorViewModelBindsModule.class,
    VCardDataSelectorViewModelKeyModule.class,
    VCardDataSelectorModule.class,
    ConversationFragmentViewModelBindsModule.class,
    ConversationFragmentViewModelKeyModule.class,
    ConversationFragmentInjector.class,
    MessagingTemplateDetailsFragmentInjector.class,
    MessagingTemplateDetailsRepositoryModule.class,
    MessagingTemplateDetailsViewModelBindsModule.class,
    MessagingTemplateDetailsViewModelKeyModule.class,
    ListMessagingTemplatesFragmentInjector.class,
    ListMessagingTemplatesRepositoryModule.class,
    ListMessagingTemplatesViewModelBindsModule.class,
    ListMessagingTemplatesViewModelKeyModule.class,
    SearchAggregatedFragmentInjector.class,
    SearchAggregatedViewModelBindsModule.class,
    SearchAggregatedViewModelKeyModule.class,
    SearchContactsFragmentInjector.class,
    SearchContactsViewModelBindsModule.class,
    SearchContactsViewModelKeyModule.class,
    SearchConversationsFragmentInjector.class,
    SearchConversationsViewModelBindsModule.class,
    SearchConversationsViewModelKeyModule.class,
    SearchMessagesFragmentInjector.class,
    SearchMessagesViewModelBindsModule.class,
    SearchMessagesViewModelKeyModule.class,
    ContactDetailsFragmentInjector.class,
    ContactDetailsViewModelBindsModule.class,
    ContactDetailsViewModelKeyModule.class,
    CallVerificationFragmentInjector.class,
    CallVerificationViewModelBindsModule.class,
    CallVerificationViewModelKeyModule.class,
    SmsVerificationFragmentInjector.class,
    SmsVerificationViewModelBindsModule.class,
    SmsVerificationViewModelKeyModule.class,
    AppExtensionInjector.class,
    MessagingTemplateDetailsActivityInjector.class,
    FragmentGetContextFixModule.class,
    CallHistoryFragmentInjector.class,
    CallHistoryViewModelBindsModule.class,
    CallHistoryViewModelKeyModule.class,
    CallHistoryModule.class,
    SettingsModule.class,
    ViewModelFactoryModule.class,
    SettingsViewModelBindsModule.class,
    FragmentComponentBuilderEntryPoint.class,
    SettingsViewModelKeyModule.class,
    AvatarModule.class,
    AvatarViewModelBindsModule.class,
    SavedStateHandleModule.class,
    AvatarViewModelKeyModule.class,
    ViewComponentBuilderEntryPoint.class,
    BlockedNumbersModule.class,
    BlockedNumbersViewModelBindsModule.class,
    BlockedNumbersViewModelKeyModule.class
  }
)
public final class AppComponentRegistry {
}
