/*
 * Singleton-scoped Dagger factory that supplies ScheduledMessageService. Every accessor ends in
 * ScheduledMessageService.getInstance, and the factory itself is the one object held by
 * InstanceHolder.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.ScheduledMessageService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ThemeProvider implements dagger.internal.Factory {
   public static ThemeProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static ScheduledMessageService provideInstance() {
      return ScheduledMessageService.getInstance();
   }

   public ScheduledMessageService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Built on the first create() call through class initialization, so concurrent first calls
    * still see a single factory.
    */
   public static final class InstanceHolder {
      public static final ThemeProvider INSTANCE = new ThemeProvider();
   }
}
