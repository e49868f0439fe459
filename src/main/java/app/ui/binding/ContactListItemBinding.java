/*
 * Binds the main_contacts_list_item layout: inflate builds the tree, bind resolves each child by
 * id into typed fields, and the constructor stores them. The children with ids categoryTag1 and
 * categoryTag2 are not stored as views; they are wrapped by ChipContactCategoryBinding.bind, so
 * this binding holds two nested bindings. The root ConstraintLayout is exposed twice, as rootView
 * and as itemContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group buttonsGroup;

  @NonNull
  public final ImageButton callButton;

  /**
   * Holds the binding object made for the view with id categoryTag1, not that view itself;
   * categoryTag2 works the same way.
   */
  @NonNull
  public final ChipContactCategoryBinding categoryTag1;

  @NonNull
  public final ChipContactCategoryBinding categoryTag2;

  /**
   * Same object as rootView: bind assigns the root here instead of looking it up, because
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final ImageButton moreOptionsButton;

  /**
   * Bound from the id name, not nameText.
   */
  @NonNull
  public final SecureTextView nameText;

  @NonNull
  public final ImageView presenceIndicator;

  @NonNull
  public final SecureTextView secondLineText;

  @NonNull
  public final ImageView secureStatusIcon;

  @NonNull
  public final ImageView userAvatar;

  public ContactListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group buttonsGroup, @NonNull ImageButton callButton,
      @NonNull ChipContactCategoryBinding categoryTag1,
      @NonNull ChipContactCategoryBinding categoryTag2, @NonNull ConstraintLayout itemContainer,
      @NonNull ImageButton messageButton, @NonNull ImageButton moreOptionsButton,
      @NonNull SecureTextView nameText, @NonNull ImageView presenceIndicator,
      @NonNull SecureTextView secondLineText, @NonNull ImageView secureStatusIcon,
      @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.buttonsGroup = buttonsGroup;
    this.callButton = callButton;
    this.categoryTag1 = categoryTag1;
    this.categoryTag2 = categoryTag2;
    this.itemContainer = itemContainer;
    this.messageButton = messageButton;
    this.moreOptionsButton = moreOptionsButton;
    this.nameText = nameText;
    this.presenceIndicator = presenceIndicator;
    this.secondLineText = secondLineText;
    this.secureStatusIcon = secureStatusIcon;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; a given parent only supplies
    // its LayoutParams here.
    View root = inflater.inflate(R.layout.main_contacts_list_item, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonsGroup;
      Group buttonsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = R.id.callButton;
      ImageButton callButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      // Found as a plain View with no cast, because the type check is left to
      // ChipContactCategoryBinding.bind. Anything that call throws propagates unchanged and is not
      // turned into this method's missing-id message.
      id = R.id.categoryTag1;
      View categoryTag1;
      categoryTag1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTag1 == null) {
        break missingId;
      }
      ChipContactCategoryBinding binding_categoryTag1 = ChipContactCategoryBinding.bind(categoryTag1);

      id = R.id.categoryTag2;
      View categoryTag2;
      categoryTag2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryTag2 == null) {
        break missingId;
      }
      ChipContactCategoryBinding binding_categoryTag2 = ChipContactCategoryBinding.bind(categoryTag2);

      // The root is cast midway through the lookups: a ViewGroup root that is not a
      // ConstraintLayout throws ClassCastException here, before messageButton and the later ids
      // are checked. A root that is not a ViewGroup never gets this far, since the first lookup
      // already returns null and the error names buttonsGroup.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.messageButton;
      ImageButton messageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.moreOptionsButton;
      ImageButton moreOptionsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.name;
      SecureTextView nameText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.presenceIndicator;
      ImageView presenceIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (presenceIndicator == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      SecureTextView secondLineText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      id = R.id.secureStatusIcon;
      ImageView secureStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secureStatusIcon == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // rootView and itemContainer receive the same reference, so changes made through either
      // field affect the same view.
      return new ContactListItemBinding((ConstraintLayout) rootView, buttonsGroup, callButton,
          binding_categoryTag1, binding_categoryTag2, itemContainer, messageButton,
          moreOptionsButton, nameText, presenceIndicator, secondLineText, secureStatusIcon,
          userAvatar);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
