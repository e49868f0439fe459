/*
 * Holds typed references to the views of the add-phone-number dialog so callers can reach them
 * without doing their own id lookups. The static inflate methods build the view tree from the
 * dialog layout and pass its root to bind. bind looks up each required child by id and wraps the
 * included contact item in its own binding. It then returns a fully populated instance, or throws
 * naming the first id it could not find. Fields are final, so an instance keeps the same views for
 * its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AddPhoneNumberDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it receives to ScrollView, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button addButton;

  /**
   * A ConstraintLayout Group: setting its visibility applies that visibility to every view it
   * references, so the buttons can be shown or hidden together.
   */
  @NonNull
  public final Group buttonsGroup;

  @NonNull
  public final Button cancelButton;

  /**
   * This is a binding, not a view. bind builds it by passing the found view to
   * SelectedContactItemBinding.bind, and the included item's own children are reached through it.
   */
  @NonNull
  public final SelectedContactItemBinding existingContact;

  @NonNull
  public final FrameLayout existingContactContainer;

  /**
   * Another Group, so the existing-contact title and its container can be shown or hidden as one
   * unit.
   */
  @NonNull
  public final Group existingContactTitleAndContainerGroup;

  @NonNull
  public final SecureTextView existingSl2ContactTitle;

  @NonNull
  public final SecureTextView headerText;

  @NonNull
  public final SecureEditText phoneInput;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the given views exactly as passed and checks nothing. bind is the path that guarantees
   * every argument was actually found in the layout.
   */
  public AddPhoneNumberDialogBinding(@NonNull ScrollView rootView, @NonNull Button addButton,
      @NonNull Group buttonsGroup, @NonNull Button cancelButton,
      @NonNull SelectedContactItemBinding existingContact,
      @NonNull FrameLayout existingContactContainer,
      @NonNull Group existingContactTitleAndContainerGroup,
      @NonNull SecureTextView existingSl2ContactTitle, @NonNull SecureTextView headerText,
      @NonNull SecureEditText phoneInput, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.buttonsGroup = buttonsGroup;
    this.cancelButton = cancelButton;
    this.existingContact = existingContact;
    this.existingContactContainer = existingContactContainer;
    this.existingContactTitleAndContainerGroup = existingContactTitleAndContainerGroup;
    this.existingSl2ContactTitle = existingSl2ContactTitle;
    this.headerText = headerText;
    this.phoneInput = phoneInput;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ScrollView so callers can scroll without a cast.
   */
  @NonNull
  public ScrollView getScrollView() {
    return rootView;
  }

  @NonNull
  public static AddPhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. bind needs that root, and the parent argument only supplies layout params for
    // it.
    View root = inflater.inflate(R.layout.dialog_add_phone_number_to_conversation, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPhoneNumberDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that is missing.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself. The
      // lookups run in the order written, and the first failure ends the block.
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.buttonsGroup;
      Group buttonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.existingContact;
      View existingContact = ViewBindings.findChildViewById(rootView, id);
      if (existingContact == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      SelectedContactItemBinding binding_existingContact = SelectedContactItemBinding.bind(existingContact);

      id = R.id.existingContactContainer;
      FrameLayout existingContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (existingContactContainer == null) {
        break missingId;
      }

      id = R.id.existingContactTitleAndContainerGroup;
      Group existingContactTitleAndContainerGroup = ViewBindings.findChildViewById(rootView, id);
      if (existingContactTitleAndContainerGroup == null) {
        break missingId;
      }

      id = R.id.existingSl2ContactTitle;
      SecureTextView existingSl2ContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (existingSl2ContactTitle == null) {
        break missingId;
      }

      id = R.id.headerText;
      SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      SecureEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root is cast here, after all ids, so a
      // missing child is reported before a wrong root type.
      return new AddPhoneNumberDialogBinding((ScrollView) rootView, addButton, buttonsGroup,
          cancelButton, binding_existingContact, existingContactContainer,
          existingContactTitleAndContainerGroup, existingSl2ContactTitle, headerText, phoneInput,
          progressBar);
    }
    // getResourceName turns the int id into a name of the form package:id/entry. For example, if
    // phoneInput is absent, id still holds R.id.phoneInput, and the message ends with
    // ":id/phoneInput".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
