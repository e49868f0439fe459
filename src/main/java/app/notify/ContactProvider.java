/*
 * Dagger factory for ConversationManager. create() hands out the one holder-built factory, and
 * provide and get both forward to ConversationManager.getInstance through provideInstance.
 */
package app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

import app.service.ConversationManager;

@DaggerGenerated
@dagger.internal.QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContactProvider implements dagger.internal.Factory {
   public static ContactProvider create() {
      return InstanceHolder.INSTANCE;
   }

   public static ConversationManager provideInstance() {
      return ConversationManager.getInstance();
   }

   public ConversationManager provide() {
      return provideInstance();
   }

   /**
    * Raw Factory override: the result is typed as Object, so callers must cast it to
    * ConversationManager.
    */
   @Override
   public Object get() {
      return provideInstance();
   }

   public static final class InstanceHolder {
      public static final ContactProvider INSTANCE = new ContactProvider();
   }
}
