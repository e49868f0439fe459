/*
 * Inflates or binds the sim_slot_item layout and exposes its root FrameLayout plus a
 * CTRadioButton, a FrameLayout container, a CardView and three SecureTextView children as final
 * fields. Both inflate overloads funnel into bind. bind finds the six children by ID in a fixed
 * order and builds the binding only when all exist. Otherwise it throws a NullPointerException
 * with the first missing child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.util.CTRadioButton;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class SimSlotItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CTRadioButton radioButton;

  /**
   * Same type as the root but looked up by its own ID, so it is a separate view from rootView.
   */
  @NonNull
  public final FrameLayout simIconContainer;

  @NonNull
  public final CardView slotCardView;

  @NonNull
  public final SecureTextView slotCarrier;

  @NonNull
  public final SecureTextView slotIndex;

  @NonNull
  public final SecureTextView slotNumber;

  /**
   * Assigns references without checks; bind is the route that confirms each child was found before
   * calling this.
   */
  public SimSlotItemBinding(@NonNull FrameLayout rootView, @NonNull CTRadioButton radioButton,
      @NonNull FrameLayout simIconContainer, @NonNull CardView slotCardView,
      @NonNull SecureTextView slotCarrier, @NonNull SecureTextView slotIndex,
      @NonNull SecureTextView slotNumber) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.simIconContainer = simIconContainer;
    this.slotCardView = slotCardView;
    this.slotCarrier = slotCarrier;
    this.slotIndex = slotIndex;
    this.slotNumber = slotNumber;
  }

  /**
   * Returns the same object as getRoot, typed as FrameLayout.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and the root element's layout parameters are not applied because
    // there is no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true requires a non-null parent because addView
    // is called on it.
    View root = inflater.inflate(R.layout.sim_slot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimSlotItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of lookups fixes the reported ID: if radioButton and slotNumber are both
      // missing, the break happens at radioButton.
      id = ViewIds.radioButton;
      CTRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = ViewIds.simIconContainer;
      FrameLayout simIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (simIconContainer == null) {
        break missingId;
      }

      id = ViewIds.slotCardView;
      CardView slotCardView = ViewBindings.findChildViewById(rootView, id);
      if (slotCardView == null) {
        break missingId;
      }

      id = ViewIds.slotCarrier;
      SecureTextView slotCarrier = ViewBindings.findChildViewById(rootView, id);
      if (slotCarrier == null) {
        break missingId;
      }

      id = ViewIds.slotIndex;
      SecureTextView slotIndex = ViewBindings.findChildViewById(rootView, id);
      if (slotIndex == null) {
        break missingId;
      }

      id = ViewIds.slotNumber;
      SecureTextView slotNumber = ViewBindings.findChildViewById(rootView, id);
      if (slotNumber == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout, after all six children
      // were found.
      return new SimSlotItemBinding((FrameLayout) rootView, radioButton, simIconContainer,
          slotCardView, slotCarrier, slotIndex, slotNumber);
    }
    // Reached only through a break, so id holds the ID whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
