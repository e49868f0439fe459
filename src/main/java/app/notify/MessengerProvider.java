/*
 * Dagger factory for SyncManager, a class in this package. create() returns the shared factory,
 * and provide or get obtain the manager from SyncManager.getInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MessengerProvider implements dagger.internal.Factory {
   public static MessengerProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Static lookup that callers can use without going through a factory object.
    */
   public static SyncManager provideInstance() {
      return SyncManager.getInstance();
   }

   public SyncManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final MessengerProvider INSTANCE = new MessengerProvider();
   }
}
