package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.VoiceRecordingManager;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class PresenceProvider implements f20.h_2 {
   public static PresenceProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns VoiceRecordingManager.getInstance() on every call. create() always hands back the
    * single provider held in InstanceHolder.
    */
   public static VoiceRecordingManager provideInstance() {
      return VoiceRecordingManager.getInstance();
   }

   public VoiceRecordingManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final PresenceProvider INSTANCE = new PresenceProvider();
   }
}
