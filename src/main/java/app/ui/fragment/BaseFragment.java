/*
 * Base fragment with helpers shared by app screens: guarded navigation, main-thread and background
 * dispatch, app-state checks and small UI queries. Navigation helpers look up the NavController
 * from a view id in the host activity and act only when J().e.e matches the expected id, logging
 * and skipping otherwise. Main-thread helpers drop work with a warning when the fragment is not
 * added. redirectToLauncherIfNeeded sends the user to Launcher until AppLifecycle reports
 * initialization.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.async.ThreadManager;
import app.base.BaseController;
import app.build.PrefsStore;
import app.di2.AppLifecycle;
import app.image.StringUtils;
import app.log.LogHelper;
import app.notify.SyncResult;
import app.phone.ViewUtils;

import androidx.navigation.Navigation;
import androidx.navigation.NavController;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.init.AppInit;

public class BaseFragment extends Fragment {
   public BaseFragment() {
   }

   public BaseFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   public static void invokeCallback(BaseController.Callback cb, Object result) {
      cb.onResult(result);
   }

   /**
    * Argument-free form of navigateSafeWithArgs; currentDestId is used as the view id for finding
    * the NavController.
    */
   public void navigateSafe(@IdRes int currentDestId, @IdRes int expectedCurrentDestId, @IdRes int navDirectionId) {
      this.navigateSafeWithArgs(currentDestId, expectedCurrentDestId, navDirectionId, (Bundle)null);
   }

   public void navigateSafeWithArgs(@IdRes int currentDestId, @IdRes int expectedCurrentDestId, @IdRes int navDirectionId, @Nullable Bundle bundle) {
      NavController navController = this.findNavController(currentDestId);
      // J() is null-checked first because its e.e field is read for the comparison.
      if (navController.J() == null) {
         LogHelper.debugCategorized(BaseFragment.class.getSimpleName(), (app.model3.LogCategory) null, "navigateSafe: Error getting current destination. It is NULL.");
      } else if (navController.J().e.e == expectedCurrentDestId) {
         navController.c0(navDirectionId, bundle);
      } else {
         LogHelper.debugCategorized(BaseFragment.class.getSimpleName(), (app.model3.LogCategory) null, "navigateSafe: Curr destination is not the same as expected. Skip nav command.");
      }
   }

   public void popBackStackSafe(@IdRes int currentDestId, @IdRes int expectedCurrentDestId) {
      NavController navController = this.findNavController(currentDestId);
      if (navController.J() == null) {
         LogHelper.debugCategorized(BaseFragment.class.getSimpleName(), (app.model3.LogCategory) null, "popBackStackSafe: Error getting current destination. It is NULL.");
       } else if (navController.J().e.e == expectedCurrentDestId) {
         navController.A0();
       } else {
         LogHelper.debugCategorized(BaseFragment.class.getSimpleName(), (app.model3.LogCategory) null, "popBackStackSafe: Curr destination is not the same as expected. Skip pop command.");
       }
   }

   public boolean hasPermission(SyncResult syncResult) {
      // Uses the application context from CTAppExtension rather than the fragment's own context.
      return SyncResult.handleResult(CTAppExtension.getAppContext(), syncResult);
   }

   public void runOnMainThread(@NonNull Runnable runnable) {
      if (!this.isAdded()) {
         LogHelper.warnCategorized(this.getClass().getSimpleName(), (app.model3.LogCategory) null, "Fragment is not added to call dispatchToMainThread(x)");
      } else {
         this.requireActivity().runOnUiThread(runnable);
      }

   }

   @Nullable
   public String sanitizeText(@Nullable String s) {
      return StringUtils.normalizeWithDefaults(s);
   }

   public boolean redirectToLauncherIfNeeded() {
      AppInit.ensureInitialized();
      // A false result means Launcher was started instead of continuing.
      if (!AppLifecycle.initialized) {
         Intent intent = new Intent(this.getActivity(), Launcher.class);
         // With CLEAR_TOP, if Launcher is already running in the task, activities above it are
         // closed.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivity(intent);
         return false;
      } else {
         return true;
      }
   }

   public final void applyWindowInsets(@NonNull View container) {
      this.applyWindowInsetsFlags(container, false);
   }

   public final void applyWindowInsetsFlags(@NonNull View container, boolean consumeTop) {
      // Only consumeTop varies; the other four flags passed to ViewUtils.applyInsets are fixed at
      // false, false, false, true.
      ViewUtils.applyInsets(container, false, false, false, true, consumeTop);
   }

   public void runOnMainThreadWithCallback(@NonNull BaseController.Callback cb, @Nullable Object result) {
      if (!this.isAdded()) {
         LogHelper.warnCategorized(this.getClass().getSimpleName(), (app.model3.LogCategory) null, "Fragment is not added to call dispatchToMainThread(x,x)");
      } else {
         this.requireActivity().runOnUiThread(() -> {
            cb.onResult(result);
         });
      }

   }

   public void runInBackground(@NonNull Runnable op) {
      ThreadManager.getInstance().execute(op);
   }

   @NonNull
   public NavController findNavController(@IdRes int id) {
      // requireActivity throws IllegalStateException when the fragment is not attached, before any
      // lookup.
      return Navigation.findNavController(this.requireActivity(), id);
   }

   @NonNull
   public final Context getAppContext() {
      return CTAppExtension.getAppContext();
   }

   public void setBackStackDestination(@IdRes int navHostId, @IdRes int menuId) {
      this.findNavController(navHostId).b0(menuId);
   }

   public final long getSessionId() {
      // The value comes from PrefsStore.getSyncStateTime with the application context.
      return PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
   }

   public final boolean isDarkMode() {
      // 48 (0x30) masks the night bits of uiMode and 32 (0x20) is the night-yes value: uiMode 0x21
      // gives 0x20, true; 0x11 gives 0x10, false.
      return (this.getResources().getConfiguration().uiMode & 48) == 32;
   }
}
