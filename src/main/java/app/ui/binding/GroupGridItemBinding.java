package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds group_grid_item. Every field is non-null once an instance exists, because bind throws
 * before constructing if a child is absent.
 */
public final class GroupGridItemBinding implements ViewBinding {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView groupAvatar;

  @o0_2
  public final ConstraintLayout groupContainer;

  @o0_2
  public final ImageButton groupListMenu;

  @o0_2
  public final SecureTextView groupName;

  @o0_2
  public final SecureTextView groupParticipantsCount;

  @o0_2
  public final ImageView sharedGroupIcon;

  public GroupGridItemBinding(@o0_2 ConstraintLayout rootView, @o0_2 ImageView groupAvatar,
      @o0_2 ConstraintLayout groupContainer, @o0_2 ImageButton groupListMenu,
      @o0_2 SecureTextView groupName, @o0_2 SecureTextView groupParticipantsCount,
      @o0_2 ImageView sharedGroupIcon) {
    this.rootView = rootView;
    this.groupAvatar = groupAvatar;
    this.groupContainer = groupContainer;
    this.groupListMenu = groupListMenu;
    this.groupName = groupName;
    this.groupParticipantsCount = groupParticipantsCount;
    this.sharedGroupIcon = sharedGroupIcon;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static GroupGridItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static GroupGridItemBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added manually. With attachToParent true and a null parent,
    // addView throws.
    View root = inflater.inflate(R.layout.group_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. A root that is not a ConstraintLayout throws
   * ClassCastException at the casts below.
   */
  @o0_2
  public static GroupGridItemBinding bind(@o0_2 View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.ViewIds.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      // groupContainer is the root itself, not a looked-up child. It can never be reported missing
      // and is the same object as rootView and getRootLayout().
      ConstraintLayout groupContainer = (ConstraintLayout) rootView;

      id = R.ViewIds.groupListMenu;
      ImageButton groupListMenu = ViewBindings.findChildViewById(rootView, id);
      if (groupListMenu == null) {
        break missingId;
      }

      id = R.ViewIds.groupName;
      SecureTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.ViewIds.groupParticipantsCount;
      SecureTextView groupParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (groupParticipantsCount == null) {
        break missingId;
      }

      id = R.ViewIds.sharedGroupIcon;
      ImageView sharedGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedGroupIcon == null) {
        break missingId;
      }

      return new GroupGridItemBinding((ConstraintLayout) rootView, groupAvatar, groupContainer,
          groupListMenu, groupName, groupParticipantsCount, sharedGroupIcon);
    }
    // Only the first absent child in lookup order is named. For example, a missing groupName gives
    // a message ending in ":id/groupName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
