/*
 * Hilt modules that register the add-contact view model. One puts a true flag under its class key
 * in the activity-retained key set. The other binds the view model into the view model component's
 * map so Hilt's factory can create it.
 */
package app.contact2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(
         topLevelClass = AddContactViewModel.class
)
public final class ViewModelModule {
   @Module
   @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
   public static final class FlagModule {
      @IntoMap
      @LazyClassKey(AddContactViewModel.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provideEnabled() {
         // The value only marks presence; the class key is what identifies the view model.
         return true;
      }
   }

   @Module
   @InstallIn(
            dagger.hilt.android.components.ViewModelComponent.class
   )
   public abstract static class ViewModelBindingModule {
      /**
       * Exposes the injected view model as a ViewModel under its class key, with no extra logic.
       */
      @IntoMap
      @LazyClassKey(AddContactViewModel.class)
      @dagger.Binds
      @HiltViewModelMap
      public abstract ViewModel bindViewModelFactory(AddContactViewModel viewModel);
   }
}
