/*
 * Dagger factory that supplies VoiceRecordingManager from its static getInstance. create() returns
 * one shared factory object, and both provide and get delegate through provideInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.VoiceRecordingManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class PresenceProvider implements dagger.internal.Factory {
   public static PresenceProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static VoiceRecordingManager provideInstance() {
      return VoiceRecordingManager.getInstance();
   }

   public VoiceRecordingManager provide() {
      return provideInstance();
   }

   /**
    * Raw Factory override, so the manager is returned as Object and callers must cast it back.
    */
   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final PresenceProvider INSTANCE = new PresenceProvider();
   }
}
