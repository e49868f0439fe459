/*
 * Two Hilt modules for ForwardCallViewModel. The first is installed in the activity-retained
 * component and adds the class to Hilt's view-model key set. The second is installed in the
 * view-model component and binds the instance into Hilt's view-model map under the same lazy class
 * key. Together they let Hilt's view-model factory find and build this view model.
 */
package app.audio2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = ForwardCallViewModel.class)
public final class HiltModuleContainer {

  @Module @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelEnabledModule {
    @IntoMap @LazyClassKey(ForwardCallViewModel.class) @Provides @HiltViewModelMap.KeySet public static boolean isEnabled() { return true; }
  }

  @Module @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class ViewModelFactoryModule {
    @IntoMap @LazyClassKey(ForwardCallViewModel.class) @dagger.Binds @HiltViewModelMap public abstract ViewModel bindViewModelFactory(ForwardCallViewModel viewModel);
  }
}
