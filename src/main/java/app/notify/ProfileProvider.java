/*
 * Singleton-scoped Dagger factory for ConfigService. The typed provide and the raw get both
 * resolve the service through ConfigService.getInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.ConfigService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ProfileProvider implements dagger.internal.Factory {
   public static ProfileProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static ConfigService provideInstance() {
      return ConfigService.getInstance();
   }

   public ConfigService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Class-initialization holder: INSTANCE is created once, when create() first refers to this
    * class.
    */
   public static final class InstanceHolder {
      public static final ProfileProvider INSTANCE = new ProfileProvider();
   }
}
