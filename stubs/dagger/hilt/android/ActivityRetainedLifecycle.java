// Stand-in for Hilt's ActivityRetainedLifecycle: the lifecycle of an ActivityRetainedComponent, cleared when the activity finishes for good.
package dagger.hilt.android;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ActivityRetainedLifecycle extends RetainedLifecycle {
}
