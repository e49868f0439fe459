/*
 * Singleton-scoped Dagger factory for DeviceTaskService. provide and get both go through
 * provideInstance, which asks DeviceTaskService.getInstance for the service.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.DeviceTaskService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SettingsProvider implements dagger.internal.Factory {
   public static SettingsProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static DeviceTaskService provideInstance() {
      return DeviceTaskService.getInstance();
   }

   public DeviceTaskService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Holder idiom: the JVM builds INSTANCE lazily, at the first create() call.
    */
   public static final class InstanceHolder {
      public static final SettingsProvider INSTANCE = new SettingsProvider();
   }
}
