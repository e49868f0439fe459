/*
 * Singleton-scoped Dagger factory for MessageTaskService. create() returns one shared factory
 * object, and provide and get delegate to the static MessageTaskService.getInstance lookup.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.MessageTaskService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BackupProvider implements dagger.internal.Factory {
   public static BackupProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static MessageTaskService provideInstance() {
      return MessageTaskService.getInstance();
   }

   public MessageTaskService provide() {
      return provideInstance();
   }

   /**
    * Factory is used here as a raw type, so the service comes back as Object and callers must cast
    * it.
    */
   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final BackupProvider INSTANCE = new BackupProvider();
   }
}
