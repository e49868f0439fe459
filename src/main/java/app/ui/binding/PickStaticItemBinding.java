/*
 * Gives typed access to the dialog_pick_static_item layout: a FrameLayout root, two text views and
 * an image view. Both inflate overloads lead to bind, which casts the root and looks up the three
 * children, throwing with the first missing id.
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

public final class PickStaticItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, not to a separate child.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final SecureTextView countIndicator;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final SecureTextView itemName;

  public PickStaticItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContainer,
      @NonNull SecureTextView countIndicator, @NonNull ImageView itemIcon,
      @NonNull SecureTextView itemName) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.countIndicator = countIndicator;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PickStaticItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Both entry points share the name inflate and differ only in their parameters; this one
    // inflates without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickStaticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pick_static_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickStaticItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when all children exist. rootContainer needs no id lookup and can
      // never be the reported missing view.
      FrameLayout rootContainer = (FrameLayout) rootView;
      id = R.ViewIds.countIndicator;
      SecureTextView countIndicator = ViewBindings.findChildViewById(rootView, R.ViewIds.countIndicator);
      if (countIndicator == null) {
        break missingId;
      }

      id = R.ViewIds.itemIcon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, R.ViewIds.itemIcon);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.ViewIds.itemName;
      SecureTextView itemName = ViewBindings.findChildViewById(rootView, R.ViewIds.itemName);
      if (itemName == null) {
        break missingId;
      }

      return new PickStaticItemBinding((FrameLayout) rootView, rootContainer, countIndicator,
          itemIcon, itemName);
    }
    // If countIndicator exists but itemIcon does not, id was last set to R.ViewIds.itemIcon and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
