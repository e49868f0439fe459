package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.MessageTaskService;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class BackupProvider implements f20.h_2 {
   public static BackupProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns MessageTaskService.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
   public static MessageTaskService provideInstance() {
      return MessageTaskService.getInstance();
   }

   public MessageTaskService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final BackupProvider INSTANCE = new BackupProvider();
   }
}
