/*
 * Holds typed references to the views of the checked_contact_item layout, so callers can reach
 * them without repeated lookups. Callers either inflate the layout, which ends in bind, or pass an
 * already inflated root straight to bind. bind checks each required child in a fixed order. It
 * then either builds the object or throws, naming the first id it could not find. Every field is
 * final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CheckedContactItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonOpenMenu;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than searching
   * for it, because the lookup helper searches only the root's children.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView iconButtonOpenMenu;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final SecureTextView userName;

  public CheckedContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonOpenMenu, @NonNull LinearLayout rootContainer,
      @NonNull ImageView iconButtonOpenMenu, @NonNull ImageView userAvatar,
      @NonNull SecureTextView userName) {
    this.rootView = rootView;
    this.buttonOpenMenu = buttonOpenMenu;
    this.rootContainer = rootContainer;
    this.iconButtonOpenMenu = iconButtonOpenMenu;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout parameters from it.
    // Attachment is then done by addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.checked_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckedContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = R.id.buttonOpenMenu;
      FrameLayout buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMenu == null) {
        break missingId;
      }

      // This cast runs after the buttonOpenMenu lookup and before the others. A root that is not a
      // LinearLayout therefore throws ClassCastException here, even when later children are also
      // missing.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.iconButtonOpenMenu;
      ImageView iconButtonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonOpenMenu == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new CheckedContactItemBinding((LinearLayout) rootView, buttonOpenMenu, rootContainer,
          iconButtonOpenMenu, userAvatar, userName);
    }
    // getResourceName turns the numeric id into its package:type/entry form. If only userAvatar is
    // absent, for example, the message ends in id/userAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
