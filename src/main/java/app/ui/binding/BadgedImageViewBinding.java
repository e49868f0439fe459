/*
 * Wraps the badged image layout: inflate builds the view tree and hands its root to bind, which
 * looks up the badge text and the icon beneath that root and keeps both in final fields next to
 * the root. If either child is missing, binding stops with a NullPointerException that names the
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BadgedImageViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView badgeText;

  @NonNull
  public final ImageView icon;

  public BadgedImageViewBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView badgeText,
      @NonNull ImageView icon) {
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
  public static BadgedImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgedImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching is done below,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.badged_image_view_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgedImageViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = ViewIds.badgeText;
      SecureTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new BadgedImageViewBinding((FrameLayout) rootView, badgeText, icon);
    }
    // Reached only after a break, when id holds the first view that was not found; the success
    // path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
