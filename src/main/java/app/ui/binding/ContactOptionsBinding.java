/*
 * Exposes the views of the dialog_contact_options layout through public final fields: a
 * LinearLayout root, four LinearLayout rows, an ImageView and a TextView. Either inflate overload
 * builds the tree and hands it to bind. bind resolves six IDs in a fixed order and constructs the
 * binding only if every one was found; otherwise it throws a NullPointerException naming the first
 * absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ContactOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout call;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView callText;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final LinearLayout update;

  /**
   * Takes views that are already resolved; calling it directly skips bind's presence checks.
   */
  public ContactOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout call,
      @NonNull ImageView callIcon, @NonNull TextView callText, @NonNull LinearLayout delete,
      @NonNull LinearLayout message, @NonNull LinearLayout update) {
    this.rootView = rootView;
    this.call = call;
    this.callIcon = callIcon;
    this.callText = callText;
    this.delete = delete;
    this.message = message;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, leaving placement of the root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so addView runs only when attachToParent asks for it. A
    // null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_contact_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactOptionsBinding bind(@NonNull View rootView) {
    // The lookup order is call, callIcon, callText, delete, message, update. When several views
    // are missing, only the first one in this order is reported.
    int id;
    missingId: {
      id = R.id.call;
      LinearLayout call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.callIcon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.callText;
      TextView callText = ViewBindings.findChildViewById(rootView, id);
      if (callText == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.update;
      LinearLayout update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException when bind receives a view
      // of another type.
      return new ContactOptionsBinding((LinearLayout) rootView, call, callIcon, callText, delete,
          message, update);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
