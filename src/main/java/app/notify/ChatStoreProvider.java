package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.ContactManager;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class ChatStoreProvider implements f20.h_2 {
   public static ChatStoreProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns ContactManager.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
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
