/*
 * Dagger factory for the Hilt view model key set entry: every accessor returns true, and
 * getInstance hands out one shared instance.
 */
package app.contact2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySet implements Factory {
   public ViewModelKeySet() {
   }

   public ViewModelKeySet(int i) {
   }

   public static ViewModelKeySet getInstance() {
      return ViewModelKeySet.InstanceHolder.instance;
   }

   public static boolean isEnabled() {
      return true;
   }

   public Boolean getBoolean() {
      return true;
   }

   @Override
   public Object get() {
      return true;
   }

   public static final class InstanceHolder {
      /**
       * The holder class is initialized on the first call to getInstance, which gives a lazily
       * created singleton without locking.
       */
      public static final ViewModelKeySet instance = new ViewModelKeySet(0);
   }
}
