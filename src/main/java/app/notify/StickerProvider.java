/*
 * Dagger factory supplying MbnTaskManager from its static getInstance. create() returns the single
 * shared factory, and the typed and untyped accessors both delegate to provideInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.MbnTaskManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class StickerProvider implements dagger.internal.Factory {
   public static StickerProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static MbnTaskManager provideInstance() {
      return MbnTaskManager.getInstance();
   }

   public MbnTaskManager provide() {
      return provideInstance();
   }

   /**
    * Factory is implemented raw here, so the manager comes back typed as Object.
    */
   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final StickerProvider INSTANCE = new StickerProvider();
   }
}
