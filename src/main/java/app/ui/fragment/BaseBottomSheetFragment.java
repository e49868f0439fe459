/*
 * Base bottom-sheet dialog fragment with threading helpers: main-thread posting that proceeds only
 * while the fragment is added, and background execution through the shared ThreadManager.
 */
package app.ui.fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.ThreadManager;
import app.base.BaseController;
import app.log.LogHelper;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
   /**
    * Runs on the caller's thread; a null cb throws NullPointerException.
    */
   public static void invokeCallback(BaseController.Callback cb, Object result) {
      cb.onResult(result);
   }

   public void runOnMainThread(@NonNull Runnable runnable) {
      // requireActivity throws when the fragment is detached, so in that case only a warning is
      // logged and the runnable is dropped.
      if (!this.isAdded()) {
         LogHelper.warnCategorized(this.getClass().getSimpleName(), (app.model3.LogCategory) null, "Fragment is not added to call dispatchToMainThread(x)");
      } else {
         this.requireActivity().runOnUiThread(runnable);
      }

   }

   public void runCallbackOnMainThread(@NonNull BaseController.Callback cb, @Nullable Object result) {
      if (!this.isAdded()) {
         LogHelper.warnCategorized(this.getClass().getSimpleName(), (app.model3.LogCategory) null, "Fragment is not added to call dispatchToMainThread(x,x)");
      } else {
         // Delivered on the UI thread; if already on it, runOnUiThread runs the lambda
         // immediately.
         this.requireActivity().runOnUiThread(() -> {
            cb.onResult(result);
         });
      }

   }

   public void runInBackground(@NonNull Runnable op) {
      ThreadManager.getInstance().execute(op);
   }
}
