/*
 * Singleton-scoped Dagger factory that supplies GroupManager through GroupManager.getInstance. The
 * provide and get methods both funnel into provideInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.GroupManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MediaProvider implements dagger.internal.Factory {
   public static MediaProvider create() {
      return InstanceHolder.INSTANCE;
   }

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

   /**
    * The JVM initializes this holder lazily, so the factory exists only after the first create()
    * call.
    */
   public static final class InstanceHolder {
      public static final MediaProvider INSTANCE = new MediaProvider();
   }
}
