/*
 * Gives typed access to the groups_filter_popup_menu layout: a CardView root holding three text
 * views. inflate and inflateWithParent inflate the layout and hand it to bind, which resolves the
 * three children by id and throws with the name of the first one that is absent.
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

public final class GroupsFilterPopupMenuBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView all;

  @NonNull
  public final SecureTextView myGroups;

  @NonNull
  public final SecureTextView otherGroups;

  public GroupsFilterPopupMenuBinding(@NonNull CardView rootView, @NonNull SecureTextView all,
      @NonNull SecureTextView myGroups, @NonNull SecureTextView otherGroups) {
    this.rootView = rootView;
    this.all = all;
    this.myGroups = myGroups;
    this.otherGroups = otherGroups;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as CardView.
   */
  @NonNull
  public CardView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static GroupsFilterPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static GroupsFilterPopupMenuBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens solely through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.groups_filter_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsFilterPopupMenuBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Checked in the order all, myGroups, otherGroups; if myGroups and otherGroups were both
      // missing, only myGroups would appear in the error.
      id = R.ViewIds.all;
      SecureTextView all = ViewBindings.findChildViewById(rootView, R.ViewIds.all);
      if (all == null) {
        break missingId;
      }

      id = R.ViewIds.myGroups;
      SecureTextView myGroups = ViewBindings.findChildViewById(rootView, R.ViewIds.myGroups);
      if (myGroups == null) {
        break missingId;
      }

      id = R.ViewIds.otherGroups;
      SecureTextView otherGroups = ViewBindings.findChildViewById(rootView, R.ViewIds.otherGroups);
      if (otherGroups == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after the three
      // lookups succeed.
      return new GroupsFilterPopupMenuBinding((CardView) rootView, all, myGroups, otherGroups);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
