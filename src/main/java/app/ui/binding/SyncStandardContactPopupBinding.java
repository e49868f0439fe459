/*
 * Binds the contact-sync popup from R.layout.sync_standard_contact_with_popup_menu. inflate
 * creates the CardView-rooted tree, and bind finds its two text views, syncWithDeviceContacts and
 * syncWithExchangeContacts, by id. bind returns a binding only when both are present and otherwise
 * throws with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SyncStandardContactPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView syncWithDeviceContacts;

  @NonNull
  public final SecureTextView syncWithExchangeContacts;

  public SyncStandardContactPopupBinding(@NonNull CardView rootView,
      @NonNull SecureTextView syncWithDeviceContacts,
      @NonNull SecureTextView syncWithExchangeContacts) {
    this.rootView = rootView;
    this.syncWithDeviceContacts = syncWithDeviceContacts;
    this.syncWithExchangeContacts = syncWithExchangeContacts;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncStandardContactPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncStandardContactPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from attaching; addView below does it when asked and requires
    // parent to be non-null in that case.
    View root = inflater.inflate(R.layout.sync_standard_contact_with_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncStandardContactPopupBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // syncWithDeviceContacts is checked first, so when both views are absent only its id is
    // reported.
    missingId: {
      id = R.ViewIds.syncWithDeviceContacts;
      SecureTextView syncWithDeviceContacts = ViewBindings.findChildViewById(rootView, id);
      if (syncWithDeviceContacts == null) {
        break missingId;
      }

      id = R.ViewIds.syncWithExchangeContacts;
      SecureTextView syncWithExchangeContacts = ViewBindings.findChildViewById(rootView, id);
      if (syncWithExchangeContacts == null) {
        break missingId;
      }

      return new SyncStandardContactPopupBinding((CardView) rootView, syncWithDeviceContacts,
          syncWithExchangeContacts);
    }
    // Only reached via break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
