// Stand-in for Hilt's generated HiltWrapper_SavedStateHandleModule: the Hilt module installed in the ActivityRetainedComponent that provides the SavedStateHandle of the SavedStateHandleHolder.
package dagger.hilt.android.internal.managers;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@Module
@InstallIn(ActivityRetainedComponent.class)
public abstract class HiltWrapper_SavedStateHandleModule {
  private HiltWrapper_SavedStateHandleModule() {
  }
}
