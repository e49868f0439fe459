/*
 * Holds the views of the dialog_scheduled_msg_disclaimer layout: a LinearLayout root containing
 * two AppCompatButtons and a CheckBox. inflate builds the tree and calls bind. bind finds cancel,
 * doNotShowCheckBox and ok in that order and returns a binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ScheduledMsgDisclaimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final CheckBox doNotShowCheckBox;

  @NonNull
  public final AppCompatButton ok;

  /**
   * Keeps the views exactly as given; no lookup or null check happens here.
   */
  public ScheduledMsgDisclaimerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull CheckBox doNotShowCheckBox,
      @NonNull AppCompatButton ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.doNotShowCheckBox = doNotShowCheckBox;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMsgDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMsgDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added below only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scheduled_msg_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMsgDisclaimerBinding bind(@NonNull View rootView) {
    // Example: if cancel is present but doNotShowCheckBox is missing, id holds doNotShowCheckBox
    // at the break, so the message names it and ok is never searched.
    int id;
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.doNotShowCheckBox;
      CheckBox doNotShowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowCheckBox == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ScheduledMsgDisclaimerBinding((LinearLayout) rootView, cancel, doNotShowCheckBox,
          ok);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
