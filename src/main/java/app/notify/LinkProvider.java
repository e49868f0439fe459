/*
 * Dagger factory for MemberService. A single factory object is shared through InstanceHolder, and
 * each request asks MemberService.getInstance for the service.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.MemberService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LinkProvider implements dagger.internal.Factory {
   public static LinkProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static MemberService provideInstance() {
      return MemberService.getInstance();
   }

   public MemberService provide() {
      return provideInstance();
   }

   /**
    * Factory is used as a raw type, so this override returns the service as Object.
    */
   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final LinkProvider INSTANCE = new LinkProvider();
   }
}
