/*
 * Gives typed access to the select_sim_number_dialog layout: a LinearLayout root with a title, an
 * edit field, two buttons, a container and three SIM slot entries, each wrapped in its own
 * SimSlotItemBinding. Callers inflate through inflate or inflateWithParent, or call bind on an
 * existing view. bind resolves the children in a fixed order, and for each slot it first finds the
 * view by id and then binds that view with SimSlotItemBinding.bind. A null lookup throws with the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SelectSimNumberDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView addContactDialogTitle;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final View centerPoint;

  @NonNull
  public final SecureEditText numberInput;

  @NonNull
  public final AppCompatButton ok;

  /**
   * Nested binding for the view found under R.ViewIds.simSlot1, not a View; that slot's own child
   * views are reached through it.
   */
  @NonNull
  public final SimSlotItemBinding simSlot1;

  @NonNull
  public final SimSlotItemBinding simSlot2;

  @NonNull
  public final SimSlotItemBinding simSlot3;

  @NonNull
  public final LinearLayout simSlotsContainer;

  public SelectSimNumberDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView addContactDialogTitle, @NonNull AppCompatButton cancel,
      @NonNull View centerPoint, @NonNull SecureEditText numberInput, @NonNull AppCompatButton ok,
      @NonNull SimSlotItemBinding simSlot1, @NonNull SimSlotItemBinding simSlot2,
      @NonNull SimSlotItemBinding simSlot3, @NonNull LinearLayout simSlotsContainer) {
    this.rootView = rootView;
    this.addContactDialogTitle = addContactDialogTitle;
    this.cancel = cancel;
    this.centerPoint = centerPoint;
    this.numberInput = numberInput;
    this.ok = ok;
    this.simSlot1 = simSlot1;
    this.simSlot2 = simSlot2;
    this.simSlot3 = simSlot3;
    this.simSlotsContainer = simSlotsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SelectSimNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static SelectSimNumberDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the addView below is the one place the view gets
    // attached.
    View root = inflater.inflate(R.layout.select_sim_number_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSimNumberDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // The snake_case id add_contact_dialog_title feeds the camelCase field
      // addContactDialogTitle.
      id = R.ViewIds.add_contact_dialog_title;
      SecureTextView addContactDialogTitle = ViewBindings.findChildViewById(rootView, R.ViewIds.add_contact_dialog_title);
      if (addContactDialogTitle == null) {
        break missingId;
      }

      id = R.ViewIds.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, R.ViewIds.cancel);
      if (cancel == null) {
        break missingId;
      }

      id = R.ViewIds.centerPoint;
      View centerPoint = ViewBindings.findChildViewById(rootView, R.ViewIds.centerPoint);
      if (centerPoint == null) {
        break missingId;
      }

      id = R.ViewIds.numberInput;
      SecureEditText numberInput = ViewBindings.findChildViewById(rootView, R.ViewIds.numberInput);
      if (numberInput == null) {
        break missingId;
      }

      id = R.ViewIds.ok;
      AppCompatButton ok = ViewBindings.findChildViewById(rootView, R.ViewIds.ok);
      if (ok == null) {
        break missingId;
      }

      id = R.ViewIds.simSlot1;
      // The slot is first found as a plain View, so a missing slot is reported under its own id
      // before SimSlotItemBinding.bind looks at its contents.
      View simSlot1 = ViewBindings.findChildViewById(rootView, R.ViewIds.simSlot1);
      if (simSlot1 == null) {
        break missingId;
      }
      // Any exception from SimSlotItemBinding.bind passes straight out of this method, since only
      // null lookups here break to the error below.
      SimSlotItemBinding binding_simSlot1 = SimSlotItemBinding.bind(simSlot1);

      id = R.ViewIds.simSlot2;
      View simSlot2 = ViewBindings.findChildViewById(rootView, R.ViewIds.simSlot2);
      if (simSlot2 == null) {
        break missingId;
      }
      SimSlotItemBinding binding_simSlot2 = SimSlotItemBinding.bind(simSlot2);

      id = R.ViewIds.simSlot3;
      View simSlot3 = ViewBindings.findChildViewById(rootView, R.ViewIds.simSlot3);
      if (simSlot3 == null) {
        break missingId;
      }
      SimSlotItemBinding binding_simSlot3 = SimSlotItemBinding.bind(simSlot3);

      // Checked after all three slots; if the slots and the container were all absent, only
      // simSlot1 would be reported.
      id = R.ViewIds.simSlotsContainer;
      LinearLayout simSlotsContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.simSlotsContainer);
      if (simSlotsContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the three nested bindings are passed in
      // slot order.
      return new SelectSimNumberDialogBinding((LinearLayout) rootView, addContactDialogTitle, cancel,
          centerPoint, numberInput, ok, binding_simSlot1, binding_simSlot2, binding_simSlot3,
          simSlotsContainer);
    }
    // For example, with the title, cancel and centerPoint present but numberInput absent, id is
    // R.ViewIds.numberInput when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
