/*
 * Binds the phone-number editing dialog layout, which has a ScrollView root holding a header, a
 * phone input, an error badge and cancel and continue buttons. An inflate overload inflates the
 * layout and calls bind. bind resolves the five children by id in constructor order, then casts
 * the root to ScrollView and throws on the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogEditPhoneNumberBinding implements ViewBinding {
  /**
   * Returned by getRoot; a ScrollView can host only one direct child, so the five views below sit
   * inside that child and bind finds them by searching below the root.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView errorBadge;

  @NonNull
  public final SecureTextView headerText;

  /**
   * Bound as EditTextEmoji rather than a plain EditText, so callers use that widget's own API for
   * the phone input.
   */
  @NonNull
  public final EditTextEmoji phoneInput;

  public DialogEditPhoneNumberBinding(@NonNull ScrollView rootView, @NonNull Button cancelButton,
      @NonNull Button continueButton, @NonNull ImageView errorBadge,
      @NonNull SecureTextView headerText, @NonNull EditTextEmoji phoneInput) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.errorBadge = errorBadge;
    this.headerText = headerText;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root gets LayoutParams from parent while
    // bind still receives the root itself.
    View root = inflater.inflate(R.layout.dialog_edit_phone_number, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPhoneNumberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      id = R.ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.ViewIds.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.ViewIds.errorBadge;
      ImageView errorBadge = ViewBindings.findChildViewById(rootView, id);
      if (errorBadge == null) {
        break missingId;
      }

      id = R.ViewIds.headerText;
      SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.ViewIds.phoneInput;
      EditTextEmoji phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new DialogEditPhoneNumberBinding((ScrollView) rootView, cancelButton, continueButton,
          errorBadge, headerText, phoneInput);
    }
    // getResourceName gives the package:type/entry name for the failed id, so the message names
    // the missing view, such as phoneInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
