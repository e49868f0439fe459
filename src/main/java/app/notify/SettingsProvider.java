package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.DeviceTaskService;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class SettingsProvider implements f20.h_2 {
   public static SettingsProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns DeviceTaskService.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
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

   public static final class InstanceHolder {
      public static final SettingsProvider INSTANCE = new SettingsProvider();
   }
}
