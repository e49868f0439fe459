/*
 * Binds the button_attached_menu layout, exposing its ConstraintLayout root, a Guideline
 * guideline50pct, an ImageView icon and a SecureTextView text. bind finds the three children in
 * that order. It either returns a fully populated binding or throws a NullPointerException naming
 * the first missing one. Both inflate overloads finish by calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * A view binding for the {@code button_attached_menu} layout.
 */
public final class AttachedMenuButtonBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;

  /**
   * The Guideline is looked up like any visible child, so removing it from the layout makes bind
   * throw even though a Guideline draws nothing.
   */
  @NonNull public final Guideline guideline50pct;

  @NonNull public final ImageView icon;

  @NonNull public final SecureTextView text;

  public AttachedMenuButtonBinding(
      @NonNull ConstraintLayout root,
      @NonNull Guideline guideline50pct,
      @NonNull ImageView icon,
      @NonNull SecureTextView text) {
    this.root = root;
    this.guideline50pct = guideline50pct;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AttachedMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is passed only for layout params; attaching happens separately below and then needs
    // root to be non-null.
    View view = inflater.inflate(R.layout.button_attached_menu, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AttachedMenuButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline50pct;
      Guideline guideline50pct = ViewBindings.findChildViewById(rootView, id);
      if (guideline50pct == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      SecureTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after all three lookups found a view; the cast requires a ConstraintLayout at
      // the top of the layout.
      return new AttachedMenuButtonBinding((ConstraintLayout) rootView, guideline50pct, icon, text);
    }
    // After a break, id is the first unmatched ID, and getResourceName renders it as a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
