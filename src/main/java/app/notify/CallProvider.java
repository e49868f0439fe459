/*
 * Dagger factory that supplies MemberTaskService through its static getInstance. Both the typed
 * provide and the raw get method route through provideInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.MemberTaskService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CallProvider implements dagger.internal.Factory {
   public static CallProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static MemberTaskService provideInstance() {
      return MemberTaskService.getInstance();
   }

   public MemberTaskService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Lazy holder: INSTANCE is built when create() first touches this class, and later calls reuse
    * it.
    */
   public static final class InstanceHolder {
      public static final CallProvider INSTANCE = new CallProvider();
   }
}
