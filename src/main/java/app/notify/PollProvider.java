/*
 * Singleton-scoped Dagger factory supplying MessagingTemplateManager. Every accessor ends in
 * MessagingTemplateManager.getInstance, so the factory holds no state of its own.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.MessagingTemplateManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class PollProvider implements dagger.internal.Factory {
   public static PollProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static MessagingTemplateManager provideInstance() {
      return MessagingTemplateManager.getInstance();
   }

   public MessagingTemplateManager provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Lazy holder: INSTANCE is built on first access to this class, which is the first create()
    * call, and that object is reused afterwards.
    */
   public static final class InstanceHolder {
      public static final PollProvider INSTANCE = new PollProvider();
   }
}
