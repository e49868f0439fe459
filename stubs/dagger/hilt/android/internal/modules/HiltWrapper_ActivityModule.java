// Stand-in for Hilt's generated HiltWrapper_ActivityModule: the Hilt module installed in the ActivityComponent that binds the @ActivityContext Context to the activity.
package dagger.hilt.android.internal.modules;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public abstract class HiltWrapper_ActivityModule {
  private HiltWrapper_ActivityModule() {
  }
}
