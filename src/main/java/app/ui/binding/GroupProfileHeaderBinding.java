/*
 * Gives typed access to the views of the ct_conv_group_profile_header layout: a RelativeLayout
 * root and ten children, among them image views, text views, a ConstraintLayout and three fields
 * typed as plain View. Callers get an instance from inflate, from inflateWithParent, or by calling
 * bind on an existing view; the inflating methods finish by calling bind. bind fills the fields
 * only when each of the ten ids resolves. Otherwise it throws with the name of the first id that
 * did not.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class GroupProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TintableImageView avatar;

  @NonNull
  public final ImageView backButton;

  /**
   * Declared as plain View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View blankSpaceTop;

  @NonNull
  public final View headerBottomAnchor;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final ImageView profileBackground;

  @NonNull
  public final View semiTranspSpaceBottom;

  @NonNull
  public final SecureTextView status;

  @NonNull
  public final ConstraintLayout toolbarButtonsContainer;

  public GroupProfileHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TintableImageView avatar, @NonNull ImageView backButton,
      @NonNull View blankSpaceTop, @NonNull View headerBottomAnchor,
      @NonNull SecureTextView name, @NonNull ImageView optionsButton,
      @NonNull ImageView profileBackground, @NonNull View semiTranspSpaceBottom,
      @NonNull SecureTextView status, @NonNull ConstraintLayout toolbarButtonsContainer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.blankSpaceTop = blankSpaceTop;
    this.headerBottomAnchor = headerBottomAnchor;
    this.name = name;
    this.optionsButton = optionsButton;
    this.profileBackground = profileBackground;
    this.semiTranspSpaceBottom = semiTranspSpaceBottom;
    this.status = status;
    this.toolbarButtonsContainer = toolbarButtonsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static GroupProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static GroupProfileHeaderBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root layout params derived
    // from the parent, while leaving the adding to the addView call below.
    View root = inflater.inflate(R.layout.ct_conv_group_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupProfileHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.ViewIds.avatar;
      // findChildViewById returns whatever type the assignment asks for, so a view with this id
      // that is not a TintableImageView fails with ClassCastException here instead of the
      // missing-view error.
      TintableImageView avatar = ViewBindings.findChildViewById(rootView, R.ViewIds.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, R.ViewIds.backButton);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.blankSpaceTop;
      // The three View lookups, blankSpaceTop, headerBottomAnchor and semiTranspSpaceBottom, can
      // fail only through absence, never through type, since every view is a View.
      View blankSpaceTop = ViewBindings.findChildViewById(rootView, R.ViewIds.blankSpaceTop);
      if (blankSpaceTop == null) {
        break missingId;
      }

      id = R.ViewIds.headerBottomAnchor;
      View headerBottomAnchor = ViewBindings.findChildViewById(rootView, R.ViewIds.headerBottomAnchor);
      if (headerBottomAnchor == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      SecureTextView name = ViewBindings.findChildViewById(rootView, R.ViewIds.name);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.optionsButton;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, R.ViewIds.optionsButton);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.ViewIds.profileBackground;
      ImageView profileBackground = ViewBindings.findChildViewById(rootView, R.ViewIds.profileBackground);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.ViewIds.semiTranspSpaceBottom;
      View semiTranspSpaceBottom = ViewBindings.findChildViewById(rootView, R.ViewIds.semiTranspSpaceBottom);
      if (semiTranspSpaceBottom == null) {
        break missingId;
      }

      id = R.ViewIds.status;
      SecureTextView status = ViewBindings.findChildViewById(rootView, R.ViewIds.status);
      if (status == null) {
        break missingId;
      }

      id = R.ViewIds.toolbarButtonsContainer;
      ConstraintLayout toolbarButtonsContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.toolbarButtonsContainer);
      if (toolbarButtonsContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only after all ten children have been
      // found; the arguments match the field order.
      return new GroupProfileHeaderBinding((RelativeLayout) rootView, avatar, backButton,
          blankSpaceTop, headerBottomAnchor, name, optionsButton, profileBackground,
          semiTranspSpaceBottom, status, toolbarButtonsContainer);
    }
    // With avatar and backButton present but blankSpaceTop missing, id was last set to
    // R.ViewIds.blankSpaceTop, so the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
