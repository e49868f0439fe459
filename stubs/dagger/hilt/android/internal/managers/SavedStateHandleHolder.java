// Stand-in for Hilt's SavedStateHandleHolder: holds the SavedStateHandle of one ActivityRetainedComponent and the activity's creation extras it is made from.
package dagger.hilt.android.internal.managers;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class SavedStateHandleHolder {
  /** The activity's creation extras, set until the activity is destroyed. */
  public CreationExtras extras;
  private SavedStateHandle handle;

  public SavedStateHandleHolder(CreationExtras extras) {
    this.extras = extras;
  }

  /** True while the holder has neither a handle nor extras to make one from. */
  public boolean isInvalid() {
    return handle == null && extras == null;
  }

  public void setExtras(CreationExtras extras) {
    this.extras = extras;
  }

  public synchronized SavedStateHandle getSavedStateHandle() {
    if (handle == null) {
      handle = new SavedStateHandle();
    }
    return handle;
  }

  void clear() {
    extras = null;
  }
}
