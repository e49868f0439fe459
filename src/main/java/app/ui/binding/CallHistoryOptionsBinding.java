/*
 * Gives typed access to the views of the dialog_call_history_options layout: a LinearLayout root,
 * four LinearLayout children and one TextView. Both inflate paths end in bind, and bind can also
 * be called directly on a view that was inflated elsewhere. bind looks up every child by id and
 * builds the binding only when all five are found; otherwise it throws with the name of the first
 * id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class CallHistoryOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addContact;

  @NonNull
  public final LinearLayout block;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final LinearLayout call;

  @NonNull
  public final LinearLayout remove;

  public CallHistoryOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addContact, @NonNull LinearLayout block, @NonNull TextView blockText,
      @NonNull LinearLayout call, @NonNull LinearLayout remove) {
    this.rootView = rootView;
    this.addContact = addContact;
    this.block = block;
    this.blockText = blockText;
    this.call = call;
    this.remove = remove;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallHistoryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CallHistoryOptionsBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater with attach set to false lets it build layout params from
    // the parent without adding the view; the view is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_call_history_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHistoryOptionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.ViewIds.addContact;
      LinearLayout addContact = ViewBindings.findChildViewById(rootView, R.ViewIds.addContact);
      if (addContact == null) {
        break missingId;
      }

      id = R.ViewIds.block;
      LinearLayout block = ViewBindings.findChildViewById(rootView, R.ViewIds.block);
      if (block == null) {
        break missingId;
      }

      id = R.ViewIds.blockText;
      TextView blockText = ViewBindings.findChildViewById(rootView, R.ViewIds.blockText);
      if (blockText == null) {
        break missingId;
      }

      id = R.ViewIds.call;
      LinearLayout call = ViewBindings.findChildViewById(rootView, R.ViewIds.call);
      if (call == null) {
        break missingId;
      }

      id = R.ViewIds.remove;
      LinearLayout remove = ViewBindings.findChildViewById(rootView, R.ViewIds.remove);
      if (remove == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other type fails with ClassCastException here,
      // and only after all five child lookups have passed.
      return new CallHistoryOptionsBinding((LinearLayout) rootView, addContact, block, blockText,
          call, remove);
    }
    // id holds the lookup that failed: with addContact present but block absent, id is
    // R.ViewIds.block and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
