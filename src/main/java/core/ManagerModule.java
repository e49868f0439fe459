/*
 * Supplies Hilt's application-wide component with the app's services and managers. Each provider
 * method is static and returns whatever that class's own getInstance() gives. This means code that
 * gets the object by injection and code that calls getInstance() directly use the same instance.
 * @Singleton makes the component call each provider at most once and cache the result.
 */
package core;

import app.notify.SyncManager;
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

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

/**
 * Binds the app-wide managers and services: each binding is the one shared instance of its class.
 * The factories in app.notify (ContactManagerProvider, SyncManagerProvider, ...) make these
 * bindings for the root component.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class ManagerModule {
  /**
   * The constructor is private because every provider is static, so Dagger never needs an instance
   * of the module.
   */
  private ManagerModule() {
  }

  @Provides
  @Singleton
  public static PhoneNumberService providePhoneNumberService() {
    return PhoneNumberService.getInstance();
  }

  @Provides
  @Singleton
  public static MemberService provideMemberService() {
    return MemberService.getInstance();
  }

  @Provides
  @Singleton
  public static ContactManager provideContactManager() {
    return ContactManager.getInstance();
  }

  @Provides
  @Singleton
  public static MemberTaskService provideMemberTaskService() {
    return MemberTaskService.getInstance();
  }

  @Provides
  @Singleton
  public static ConversationManager provideConversationManager() {
    return ConversationManager.getInstance();
  }

  @Provides
  @Singleton
  public static MessageTaskService provideMessageTaskService() {
    return MessageTaskService.getInstance();
  }

  @Provides
  @Singleton
  public static FileService provideFileService() {
    return FileService.getInstance();
  }

  @Provides
  @Singleton
  public static SyncManager provideSyncManager() {
    return SyncManager.getInstance();
  }

  @Provides
  @Singleton
  public static MessagingTemplateManager provideMessagingTemplateManager() {
    return MessagingTemplateManager.getInstance();
  }

  @Provides
  @Singleton
  public static DeviceTaskService provideDeviceTaskService() {
    return DeviceTaskService.getInstance();
  }

  @Provides
  @Singleton
  public static VoiceRecordingManager provideVoiceRecordingManager() {
    return VoiceRecordingManager.getInstance();
  }
}
