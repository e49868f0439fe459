/*
 * Binds the first onboarding screen. inflate inflates R.layout.first_onboarding_layout and calls
 * bind, which finds the four required child views by id and throws a NullPointerException naming
 * the first one missing. The root must be a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class FirstOnboardingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView infoFirst;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final SecureTextView titleFirst;

  @NonNull
  public final SecureTextView tm;

  /**
   * Stores views without any checks; bind is the path that ensures none of them is null.
   */
  public FirstOnboardingBinding(@NonNull FrameLayout rootView, @NonNull SecureTextView infoFirst,
      @NonNull ImageView logo, @NonNull SecureTextView titleFirst, @NonNull SecureTextView tm) {
    this.rootView = rootView;
    this.infoFirst = infoFirst;
    this.logo = logo;
    this.titleFirst = titleFirst;
    this.tm = tm;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value. Attaching, if asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.first_onboarding_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order shown. The first failure breaks out with id set to that view's id,
    // so later views are never searched.
    missingId: {
      id = R.id.infoFirst;
      SecureTextView infoFirst = ViewBindings.findChildViewById(rootView, id);
      if (infoFirst == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.titleFirst;
      SecureTextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = R.id.tm;
      SecureTextView tm = ViewBindings.findChildViewById(rootView, id);
      if (tm == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FirstOnboardingBinding((FrameLayout) rootView, infoFirst, logo, titleFirst, tm);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
