// Stand-in for Hilt's generated HiltWrapper_DefaultViewModelFactories_ActivityModule: the Hilt module installed in the ActivityComponent that declares the activity's @HiltViewModelMap.KeySet multibinding.
package dagger.hilt.android.internal.lifecycle;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public abstract class HiltWrapper_DefaultViewModelFactories_ActivityModule {
  private HiltWrapper_DefaultViewModelFactories_ActivityModule() {
  }
}
