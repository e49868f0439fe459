// Stand-in for Hilt's ViewModelLifecycle: the lifecycle of a ViewModelComponent, cleared with its ViewModel.
package dagger.hilt.android;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ViewModelLifecycle extends RetainedLifecycle {
}
