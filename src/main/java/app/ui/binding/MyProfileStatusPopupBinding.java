/*
 * Wraps a small popup layout whose CardView root holds two required LinearLayout children,
 * availableButton and busyButton. inflate creates the layout and then calls bind, which looks up
 * both children and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class MyProfileStatusPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout availableButton;

  @NonNull
  public final LinearLayout busyButton;

  public MyProfileStatusPopupBinding(@NonNull CardView rootView,
      @NonNull LinearLayout availableButton, @NonNull LinearLayout busyButton) {
    this.rootView = rootView;
    this.availableButton = availableButton;
    this.busyButton = busyButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as CardView so card-specific calls need no cast.
   */
  @NonNull
    public CardView getRootCard() {
        return rootView;
    }

  @NonNull
  public static MyProfileStatusPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfileStatusPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the CardView, and adds it to the parent only on
    // request; that request needs a non-null parent.
    View root = inflater.inflate(R.layout.my_profile_status_change_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProfileStatusPopupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.availableButton;
      LinearLayout availableButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (availableButton == null) {
        break missingId;
      }

      id = R.id.busyButton;
      LinearLayout busyButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (busyButton == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a CardView throws
      // ClassCastException on this cast.
      return new MyProfileStatusPopupBinding((CardView) rootView, availableButton, busyButton);
    }
    // availableButton is looked up first, so if both children are missing only its ID appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
