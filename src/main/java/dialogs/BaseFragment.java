/*
 * DialogFragment base that posts work to the UI thread through the host activity only while
 * attached, otherwise logging a warning and dropping it. Background work goes to the shared
 * ThreadManager.
 */
package dialogs;

import androidx.fragment.app.DialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.ThreadManager;
import app.base.BaseController;
import app.log.LogHelper;

public class BaseFragment extends DialogFragment {

  public void runOnMainThread(@NonNull Runnable runnable) {
    if (!isAdded()) {
      LogHelper.warnCategorized(getClass().getSimpleName(), null, "Fragment is not added to call dispatchToMainThread(x)");
    } else {
      requireActivity().runOnUiThread(runnable);
    }
  }

  public void runWithValueOnMainThread(@NonNull BaseController.Callback callback, @Nullable Object obj) {
    if (!isAdded()) {
      LogHelper.warnCategorized(getClass().getSimpleName(), null, "Fragment is not added to call dispatchToMainThread(x,x)");
    } else {
      // obj is captured by the lambda and handed to the callback when it runs on the UI thread.
      requireActivity().runOnUiThread(() -> callback.onResult(obj));
    }
  }

  public void runInBackground(@NonNull Runnable runnable) {
    ThreadManager.getInstance().execute(runnable);
  }
}
