/*
 * Binds the pick-item layout R.layout.dialog_pick_item, whose FrameLayout root also serves as the
 * item container. bind looks up five child views by id: the initials text, count indicator, avatar
 * image, title and sub text. itemContainer is not looked up; it is just the root cast to
 * FrameLayout. A missing child makes bind throw with its resource name; otherwise every field of
 * the returned binding is filled.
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

public final class PickItemDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView avatarInitials;

  /**
   * Same object as rootView; bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final SecureTextView countIndicator;

  @NonNull
  public final ImageView itemAvatar;

  @NonNull
  public final SecureTextView itemTitle;

  @NonNull
  public final SecureTextView subText;

  public PickItemDialogBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView avatarInitials, @NonNull FrameLayout itemContainer,
      @NonNull SecureTextView countIndicator, @NonNull ImageView itemAvatar,
      @NonNull SecureTextView itemTitle, @NonNull SecureTextView subText) {
    this.rootView = rootView;
    this.avatarInitials = avatarInitials;
    this.itemContainer = itemContainer;
    this.countIndicator = countIndicator;
    this.itemAvatar = itemAvatar;
    this.itemTitle = itemTitle;
    this.subText = subText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only lends layout params; addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickItemDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.ViewIds.avatarInitials;
      SecureTextView avatarInitials = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitials == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so id is not updated here and a failure in a
      // later lookup still reports that later view's id.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.ViewIds.countIndicator;
      SecureTextView countIndicator = ViewBindings.findChildViewById(rootView, id);
      if (countIndicator == null) {
        break missingId;
      }

      id = R.ViewIds.itemAvatar;
      ImageView itemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.itemTitle;
      SecureTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.ViewIds.subText;
      SecureTextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // rootView is cast twice, here and for itemContainer, and both casts give the same
      // FrameLayout.
      return new PickItemDialogBinding((FrameLayout) rootView, avatarInitials, itemContainer,
          countIndicator, itemAvatar, itemTitle, subText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
