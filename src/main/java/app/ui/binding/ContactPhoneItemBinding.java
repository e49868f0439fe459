/*
 * Binds the add_standard_contact_phone_item layout: a LinearLayout root holding an EditTextEmoji
 * and an ImageView. inflate builds the layout and bind looks up both children by id, throwing if
 * either is absent, so every binding returned has both fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.sl2_valritor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContactPhoneItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under the id phoneNumberItem, not a name that matches the field.
   */
  @NonNull
  public final EditTextEmoji phoneNumberEditText;

  @NonNull
  public final ImageView removePhoneNumber;

  public ContactPhoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextEmoji phoneNumberEditText, @NonNull ImageView removePhoneNumber) {
    this.rootView = rootView;
    this.phoneNumberEditText = phoneNumberEditText;
    this.removePhoneNumber = removePhoneNumber;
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
  public static ContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached until the explicit addView below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_standard_contact_phone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPhoneItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.phoneNumberItem;
      EditTextEmoji phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.removePhoneNumber;
      ImageView removePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (removePhoneNumber == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and throws ClassCastException if the root
      // is not a LinearLayout.
      return new ContactPhoneItemBinding((LinearLayout) rootView, phoneNumberEditText,
          removePhoneNumber);
    }
    // If phoneNumberItem is missing, removePhoneNumber is never looked up and only the first id
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
