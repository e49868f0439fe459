package app.notify;

import f20.e_2;
import f20.x_2;

import app.service.MemberTaskService;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class CallProvider implements f20.h_2 {
   public static CallProvider create() {
      return InstanceHolder.INSTANCE;
   }

   /**
    * Returns MemberTaskService.getInstance() on every call. create() always hands back the single
    * provider from InstanceHolder.
    */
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

   public static final class InstanceHolder {
      public static final CallProvider INSTANCE = new CallProvider();
   }
}
