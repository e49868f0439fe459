/*
 * Gives typed access to the twenty-two child views of a profile header whose root is a
 * RelativeLayout: text views for name, title, company and email, the avatar and background images,
 * and a row of toolbar buttons. inflate builds the tree from the header layout and delegates to
 * bind. bind resolves each child by ID in a fixed order and constructs the binding only once all
 * of them are found. Fields are final and set once in the constructor, so a binding keeps pointing
 * at the same views for its whole lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View blankSpaceTop;

  @NonNull
  public final ImageView changeAvatarButton;

  @NonNull
  public final SecureTextView company;

  @NonNull
  public final ImageView copyEmailButton;

  @NonNull
  public final ImageView copyTitleButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final SecureTextView email;

  @NonNull
  public final ImageView favButton;

  @NonNull
  public final View headerBottomAnchor;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final TintableImageView profileAvatar;

  @NonNull
  public final ImageView profileBackground;

  @NonNull
  public final ImageView qrCodeButton;

  @NonNull
  public final View semiTranspSpaceBottom;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView syncButton;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final ConstraintLayout toolbarButtonsContainer;

  /**
   * The constructor stores references only and performs no checks; bind reaches it only after
   * every lookup has returned a non-null view.
   */
  public ProfileHeaderBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout avatarContainer,
      @NonNull ImageView backButton, @NonNull View blankSpaceTop,
      @NonNull ImageView changeAvatarButton, @NonNull SecureTextView company,
      @NonNull ImageView copyEmailButton, @NonNull ImageView copyTitleButton,
      @NonNull ImageView editButton, @NonNull SecureTextView email, @NonNull ImageView favButton,
      @NonNull View headerBottomAnchor, @NonNull SecureTextView name,
      @NonNull ImageView optionsButton, @NonNull ImageView presenceStatus,
      @NonNull TintableImageView profileAvatar, @NonNull ImageView profileBackground,
      @NonNull ImageView qrCodeButton, @NonNull View semiTranspSpaceBottom,
      @NonNull ImageView shareButton, @NonNull ImageView syncButton, @NonNull SecureTextView title,
      @NonNull ConstraintLayout toolbarButtonsContainer) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.backButton = backButton;
    this.blankSpaceTop = blankSpaceTop;
    this.changeAvatarButton = changeAvatarButton;
    this.company = company;
    this.copyEmailButton = copyEmailButton;
    this.copyTitleButton = copyTitleButton;
    this.editButton = editButton;
    this.email = email;
    this.favButton = favButton;
    this.headerBottomAnchor = headerBottomAnchor;
    this.name = name;
    this.optionsButton = optionsButton;
    this.presenceStatus = presenceStatus;
    this.profileAvatar = profileAvatar;
    this.profileBackground = profileBackground;
    this.qrCodeButton = qrCodeButton;
    this.semiTranspSpaceBottom = semiTranspSpaceBottom;
    this.shareButton = shareButton;
    this.syncButton = syncButton;
    this.title = title;
    this.toolbarButtonsContainer = toolbarButtonsContainer;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container; use the
    // three-argument form when the header will be placed in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the header's own root rather than
    // the parent, and bind receives the RelativeLayout it casts. Attachment, when requested,
    // happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block turns every failed lookup into a jump to the shared error path below. id
    // always holds the ID of the lookup that just failed, because it is assigned before each
    // search.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants and returns null when no
      // view carries the ID. The generic result is assigned to the declared type, so a view of
      // another class with the right ID fails with a ClassCastException rather than the
      // missing-view error.
      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // Lookups run in alphabetical field order, so when several views are missing only the first
      // in this order is reported. For example, with both backButton and email absent, the
      // exception names backButton.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blankSpaceTop;
      View blankSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (blankSpaceTop == null) {
        break missingId;
      }

      id = R.id.changeAvatarButton;
      ImageView changeAvatarButton = ViewBindings.findChildViewById(rootView, id);
      if (changeAvatarButton == null) {
        break missingId;
      }

      id = R.id.company;
      SecureTextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.copyEmailButton;
      ImageView copyEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (copyEmailButton == null) {
        break missingId;
      }

      id = R.id.copyTitleButton;
      ImageView copyTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (copyTitleButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.email;
      SecureTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.favButton;
      ImageView favButton = ViewBindings.findChildViewById(rootView, id);
      if (favButton == null) {
        break missingId;
      }

      id = R.id.headerBottomAnchor;
      View headerBottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomAnchor == null) {
        break missingId;
      }

      id = R.id.name;
      SecureTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      // profileAvatar is typed as TintableImageView, so the layout must declare that class for
      // this ID or the assignment throws a ClassCastException.
      id = R.id.profileAvatar;
      TintableImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileBackground;
      ImageView profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.id.qrCodeButton;
      ImageView qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      id = R.id.semiTranspSpaceBottom;
      View semiTranspSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (semiTranspSpaceBottom == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.syncButton;
      ImageView syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarButtonsContainer;
      ConstraintLayout toolbarButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonsContainer == null) {
        break missingId;
      }

      // Control reaches this point only when all twenty-two lookups succeeded. The root is cast to
      // RelativeLayout here, so a layout with a different root type passes every lookup and then
      // fails with a ClassCastException.
      return new ProfileHeaderBinding((RelativeLayout) rootView, avatarContainer, backButton,
          blankSpaceTop, changeAvatarButton, company, copyEmailButton, copyTitleButton, editButton,
          email, favButton, headerBottomAnchor, name, optionsButton, presenceStatus, profileAvatar,
          profileBackground, qrCodeButton, semiTranspSpaceBottom, shareButton, syncButton, title,
          toolbarButtonsContainer);
    }
    // getResourceName converts the numeric ID to a name of the form package:id/entry. A missing
    // title therefore produces "Missing required view with ID: " followed by the package and
    // ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
