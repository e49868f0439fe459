// Stand-in for Hilt's generated HiltWrapper_HiltViewModelFactory_ViewModelModule: the Hilt module installed in the ViewModelComponent that declares the @HiltViewModelMap multibinding.
package dagger.hilt.android.internal.lifecycle;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;

@Module
@InstallIn(ViewModelComponent.class)
public abstract class HiltWrapper_HiltViewModelFactory_ViewModelModule {
  private HiltWrapper_HiltViewModelFactory_ViewModelModule() {
  }
}
