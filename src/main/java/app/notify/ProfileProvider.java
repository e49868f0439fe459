package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.ConfigService;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class ProfileProvider implements f20.h_2 {
   public static ProfileProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns ConfigService.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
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

   public static final class InstanceHolder {
      public static final ProfileProvider INSTANCE = new ProfileProvider();
   }
}
