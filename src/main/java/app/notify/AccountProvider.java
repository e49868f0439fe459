/*
 * Dagger factory that supplies the AvatarSyncService returned by its static getInstance. The typed
 * provide method and the untyped get method both go through provideInstance, so every path yields
 * the same lookup.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.AvatarSyncService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AccountProvider implements dagger.internal.Factory {
   public static AccountProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static AvatarSyncService provideInstance() {
      return AvatarSyncService.getInstance();
   }

   public AvatarSyncService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * The JVM creates INSTANCE only when this holder class is first used, which is the first
    * create() call, so no lock is needed.
    */
   public static final class InstanceHolder {
      public static final AccountProvider INSTANCE = new AccountProvider();
   }
}
