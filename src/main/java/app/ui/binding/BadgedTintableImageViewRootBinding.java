/*
 * Binds the badged_tintable_image_view_root layout, whose root must be a FrameLayout holding a
 * badgeText SecureTextView and an icon TintableImageView. The inflate overloads build the tree and
 * pass its root to bind. bind looks up both children by id and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class BadgedTintableImageViewRootBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView badgeText;

  @NonNull
  public final TintableImageView icon;

  public BadgedTintableImageViewRootBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView badgeText, @NonNull TintableImageView icon) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgedTintableImageViewRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it directly.
   * The inflater call itself never attaches.
   */
  @NonNull
  public static BadgedTintableImageViewRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badged_tintable_image_view_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgedTintableImageViewRootBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    // badgeText is checked before icon, so if both are absent the message names badgeText.
    missingId: {
      id = R.id.badgeText;
      SecureTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.icon;
      TintableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after both lookups succeed, so a wrongly typed root with
      // missing children still reports the missing id.
      return new BadgedTintableImageViewRootBinding((FrameLayout) rootView, badgeText, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
