package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.PhoneNumberService;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class ReceiptProvider implements f20.h_2 {
   public static ReceiptProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns PhoneNumberService.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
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
