/*
 * Dagger factory that hands out PhoneNumberService via PhoneNumberService.getInstance. The shared
 * factory lives in InstanceHolder, and the accessors share the provideInstance path.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.PhoneNumberService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ReceiptProvider implements dagger.internal.Factory {
   public static ReceiptProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Static access point, usable without creating or fetching a factory object.
    */
   public static PhoneNumberService provideInstance() {
      return PhoneNumberService.getInstance();
   }

   public PhoneNumberService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final ReceiptProvider INSTANCE = new ReceiptProvider();
   }
}
