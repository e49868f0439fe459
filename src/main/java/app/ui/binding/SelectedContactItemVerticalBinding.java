package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the selected_contact_item_vertical layout.
 */
public final class SelectedContactItemVerticalBinding implements ViewBinding {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView avatar;

  @o0_2
  public final ConstraintLayout container;

  @o0_2
  public final SecureTextView name;

  @o0_2
  public final ImageView removeIcon;

  public SelectedContactItemVerticalBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView avatar, @o0_2 ConstraintLayout container, @o0_2 SecureTextView name,
      @o0_2 ImageView removeIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.name = name;
    this.removeIcon = removeIcon;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static SelectedContactItemVerticalBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SelectedContactItemVerticalBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // and returns the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.selected_contact_item_vertical, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SelectedContactItemVerticalBinding bind(@o0_2 View rootView) {
    ImageView avatar = null;
    int id = R.ViewIds.avatar;
    avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
      return bindFailure(rootView, id);
    }

    // The root doubles as container and is cast before name and removeIcon are looked up. A root
    // that is not a ConstraintLayout therefore throws ClassCastException, even if those views are
    // also missing.
    ConstraintLayout container = (ConstraintLayout) rootView;

    SecureTextView name = null;
    id = R.ViewIds.name;
    name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) {
      return bindFailure(rootView, id);
    }

    ImageView removeIcon = null;
    id = R.ViewIds.removeIcon;
    removeIcon = ViewBindings.findChildViewById(rootView, id);
    if (removeIcon == null) {
      return bindFailure(rootView, id);
    }

    // container is passed twice, so rootView and container refer to the same view.
    return new SelectedContactItemVerticalBinding(container, avatar, container, name, removeIcon);
  }

  /**
   * Always throws NullPointerException with the ID's resource name; it never returns.
   */
  private static SelectedContactItemVerticalBinding bindFailure(@o0_2 final View rootView,
      final int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
