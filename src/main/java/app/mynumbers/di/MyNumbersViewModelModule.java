/*
 * Registers MyNumbersViewModel with Hilt through two nested modules that must share the same lazy
 * class key. ViewModelBindingModule, in the view-model component, binds the concrete view model
 * into the Hilt view-model map so the factory can construct it; ViewModelKeyModule, in the
 * activity-retained component, puts true under that key in the key set that marks which classes
 * Hilt provides.
 */
package app.mynumbers.di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersViewModel;

import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MyNumbersViewModel.class
)
public final class MyNumbersViewModelModule {
  @Module
  @InstallIn(
      dagger.hilt.android.components.ViewModelComponent.class
  )
  public static abstract class ViewModelBindingModule {
    @dagger.multibindings.IntoMap
    @LazyClassKey(MyNumbersViewModel.class)
    @dagger.Binds
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bindViewModel(MyNumbersViewModel vm);
  }

  @Module
  @InstallIn(
      dagger.hilt.android.components.ActivityRetainedComponent.class
  )
  public static final class ViewModelKeyModule {
    @dagger.multibindings.IntoMap
    @LazyClassKey(MyNumbersViewModel.class)
    @Provides
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean providesViewModelEnabled() {
      return true;
    }
  }
}
