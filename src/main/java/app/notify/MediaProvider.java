package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.GroupManager;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class MediaProvider implements f20.h_2 {
   public static MediaProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns GroupManager.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
   public static GroupManager provideInstance() {
      return GroupManager.getInstance();
   }

   public GroupManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final MediaProvider INSTANCE = new MediaProvider();
   }
}
