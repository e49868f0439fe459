/*
 * Wraps an inflated selected_contact_item_vertical layout whose root is a ConstraintLayout,
 * exposing an avatar ImageView, a name SecureTextView and a removeIcon ImageView. The inflate
 * overloads end in bind, which resolves each child by ID and throws a NullPointerException naming
 * the first missing one instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the selected_contact_item_vertical layout.
 */
public final class SelectedContactItemVerticalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Refers to the root view, not a separate child: bind passes the same object for both rootView
   * and container.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final ImageView removeIcon;

  /**
   * Stores the references as given. bind supplies the root twice, once as rootView and once as
   * container.
   */
  public SelectedContactItemVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull ConstraintLayout container, @NonNull SecureTextView name,
      @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.name = name;
    this.removeIcon = removeIcon;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedContactItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedContactItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so bind receives the item root. Attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.selected_contact_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedContactItemVerticalBinding bind(@NonNull View rootView) {
    ImageView avatar = null;
    int id = R.ViewIds.avatar;
    avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
      return bindFailure(rootView, id);
    }

    // Unlike the other bindings, the root cast sits between the avatar and name lookups. A root
    // that is not a ConstraintLayout therefore throws ClassCastException as soon as avatar is
    // found, before name or removeIcon is checked.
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

    // container appears twice because it fills both the rootView and the container parameters.
    return new SelectedContactItemVerticalBinding(container, avatar, container, name, removeIcon);
  }

  /**
   * Always throws. It is declared with the binding return type only so that bind can end a branch
   * with return.
   */
  private static SelectedContactItemVerticalBinding bindFailure(@NonNull final View rootView,
      final int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
