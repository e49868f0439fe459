package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.MbnTaskManager;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class StickerProvider implements f20.h_2 {
   public static StickerProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns MbnTaskManager.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
   public static MbnTaskManager provideInstance() {
      return MbnTaskManager.getInstance();
   }

   public MbnTaskManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final StickerProvider INSTANCE = new StickerProvider();
   }
}
