/*
 * Singleton-scoped Dagger factory that supplies ContactManager. The factory object lives in
 * InstanceHolder, and each provide or get call asks ContactManager.getInstance again.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.ContactManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ChatStoreProvider implements dagger.internal.Factory {
   public static ChatStoreProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Static entry point, so the service can be obtained without a factory object.
    */
   public static ContactManager provideInstance() {
      return ContactManager.getInstance();
   }

   public ContactManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final ChatStoreProvider INSTANCE = new ChatStoreProvider();
   }
}
