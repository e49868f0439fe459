/*
 * Inflates or wraps the add-contact dialog layout and holds typed references to its LinearLayout
 * root, title text, centered view, and cancel and done buttons. Both inflate overloads end in
 * bind, which resolves each child by id. It either returns a binding whose four child views were
 * all found or throws on the first missing one. The instance holds only the final view references
 * it is built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddSecureContactDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView addContactDialogTitle;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final View centeredView;

  @NonNull
  public final AppCompatButton doneBtn;

  public AddSecureContactDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView addContactDialogTitle, @NonNull AppCompatButton cancelBtn,
      @NonNull View centeredView, @NonNull AppCompatButton doneBtn) {
    this.rootView = rootView;
    this.addContactDialogTitle = addContactDialogTitle;
    this.cancelBtn = cancelBtn;
    this.centeredView = centeredView;
    this.doneBtn = doneBtn;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return this.rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is left
   * unattached for the caller.
   */
  @NonNull
  public static AddSecureContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSecureContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by the addView below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.add_secure_contact_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSecureContactDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block exits by break at the first null lookup, leaving id set to that view's id;
    // reaching the return means all four children were found.
    missingId: {
      id = ViewIds.add_contact_dialog_title;
      SecureTextView addContactDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (addContactDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = ViewIds.centeredView;
      View centeredView = ViewBindings.findChildViewById(rootView, id);
      if (centeredView == null) {
        break missingId;
      }

      id = ViewIds.done_btn;
      AppCompatButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new AddSecureContactDialogBinding((LinearLayout) rootView, addContactDialogTitle,
          cancelBtn, centeredView, doneBtn);
    }
    // Reached only through a break. If cancel_btn were absent, id would still hold
    // ViewIds.cancel_btn, since later assignments never ran, and the message would end in that
    // entry's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
