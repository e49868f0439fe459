// Stand-in for Hilt's RetainedLifecycleImpl: the retained lifecycle of one ActivityRetainedComponent or ViewModelComponent.
package dagger.hilt.android.internal.lifecycle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.internal.Preconditions;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Listeners run once, outside the lock; adding a listener after clearing throws.
 */
public final class RetainedLifecycleImpl implements ActivityRetainedLifecycle, ViewModelLifecycle {
  private final Set<OnClearedListener> listeners = new LinkedHashSet<>();
  private boolean cleared = false;

  public RetainedLifecycleImpl() {
  }

  @Override
  public synchronized void addOnClearedListener(OnClearedListener listener) {
    Preconditions.checkState(!cleared, "This retained lifecycle was already cleared.");
    listeners.add(listener);
  }

  @Override
  public synchronized void removeOnClearedListener(OnClearedListener listener) {
    listeners.remove(listener);
  }

  /** Tells every listener once that the retained scope is gone. */
  public void dispatchOnCleared() {
    ArrayList<OnClearedListener> toNotify;
    synchronized (this) {
      if (cleared) {
        return;
      }
      cleared = true;
      toNotify = new ArrayList<>(listeners);
      listeners.clear();
    }
    for (OnClearedListener listener : toNotify) {
      listener.onCleared();
    }
  }
}
