// Stand-in for Hilt's generated HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint: installs HiltViewModelFactory.ActivityCreatorEntryPoint in the ActivityComponent.
package dagger.hilt.android.internal.lifecycle;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
    extends HiltViewModelFactory.ActivityCreatorEntryPoint {
}
