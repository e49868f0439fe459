/*
 * Holds typed references to the views of the group_grid_item layout: the avatar, name and
 * participants-count text, the list menu button and the shared-group icon. The inflate overloads
 * create the layout and pass its root to bind. bind looks up each child by id and constructs the
 * binding. A missing child ends bind with a NullPointerException naming that child's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupGridItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final ConstraintLayout groupContainer;

  @NonNull
  public final ImageButton groupListMenu;

  @NonNull
  public final SecureTextView groupName;

  @NonNull
  public final SecureTextView groupParticipantsCount;

  @NonNull
  public final ImageView sharedGroupIcon;

  /**
   * Assigns the views as given without any check; rootView and groupContainer are expected to be
   * one object when this is reached through bind.
   */
  public GroupGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView groupAvatar,
      @NonNull ConstraintLayout groupContainer, @NonNull ImageButton groupListMenu,
      @NonNull SecureTextView groupName, @NonNull SecureTextView groupParticipantsCount,
      @NonNull ImageView sharedGroupIcon) {
    this.rootView = rootView;
    this.groupAvatar = groupAvatar;
    this.groupContainer = groupContainer;
    this.groupListMenu = groupListMenu;
    this.groupName = groupName;
    this.groupParticipantsCount = groupParticipantsCount;
    this.sharedGroupIcon = sharedGroupIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static GroupGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned root is the item itself;
    // parent only shapes its LayoutParams, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.group_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupGridItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Once id is set, a failing lookup breaks out with that id still in place for the error
    // message.
    missingId: {
      id = R.ViewIds.groupAvatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      // groupContainer is not looked up by id: it is the root itself cast to ConstraintLayout, so
      // it and rootView are the same object. findChildViewById searches only the root's
      // descendants and would not return the root. A root of another type throws
      // ClassCastException here, after groupAvatar was found.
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
    // Reports only the first absent child in lookup order: with groupName and sharedGroupIcon both
    // missing, the message names groupName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
