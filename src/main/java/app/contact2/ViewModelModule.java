package app.contact2;

import androidx.lifecycle.ViewModel;

import b10.e_2;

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
   @e_2(d10.b_2.class)
   public static final class FlagModule {
      @IntoMap
      @LazyClassKey(AddContactViewModel.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provideEnabled() {
         return true;
      }
   }

   @Module
   @e_2(
            d10.f_2.class
   )
   public abstract static class ViewModelBindingModule {
      @IntoMap
      @LazyClassKey(AddContactViewModel.class)
      @dagger.Binds
      @HiltViewModelMap
      public abstract ViewModel bindViewModelFactory(AddContactViewModel viewModel);
   }
}
