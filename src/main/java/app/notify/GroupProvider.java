/*
 * Singleton-scoped Dagger factory that supplies FileService. The typed and untyped accessors both
 * delegate to the static FileService.getInstance call.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.FileService;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class GroupProvider implements dagger.internal.Factory {
   public static GroupProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static FileService provideInstance() {
      return FileService.getInstance();
   }

   public FileService provide() {
      return provideInstance();
   }

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Holder idiom: class initialization builds INSTANCE once, on the first create() call.
    */
   public static final class InstanceHolder {
      public static final GroupProvider INSTANCE = new GroupProvider();
   }
}
