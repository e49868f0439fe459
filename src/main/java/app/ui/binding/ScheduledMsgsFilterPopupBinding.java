/*
 * Binds the scheduled-messages filter popup from R.layout.scheduled_msgs_filter_popup_window,
 * whose root is a CardView. bind finds four text views and stores them under field names that
 * differ from their ids: active becomes activeFilter, all becomes allFilter, inActive becomes
 * inactiveFilter and processed becomes processedFilter. If any is missing, bind throws naming that
 * id, so a returned binding holds all four.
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

public final class ScheduledMsgsFilterPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView activeFilter;

  @NonNull
  public final SecureTextView allFilter;

  @NonNull
  public final SecureTextView inactiveFilter;

  @NonNull
  public final SecureTextView processedFilter;

  public ScheduledMsgsFilterPopupBinding(@NonNull CardView rootView,
      @NonNull SecureTextView activeFilter, @NonNull SecureTextView allFilter,
      @NonNull SecureTextView inactiveFilter, @NonNull SecureTextView processedFilter) {
    this.rootView = rootView;
    this.activeFilter = activeFilter;
    this.allFilter = allFilter;
    this.inactiveFilter = inactiveFilter;
    this.processedFilter = processedFilter;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMsgsFilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMsgsFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is added to it afterwards when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.scheduled_msgs_filter_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMsgsFilterPopupBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Lookups go active, all, inActive, processed, and the first that returns null ends the block;
    // with all and processed both absent, the message names all.
    missingId: {
      id = R.ViewIds.active;
      SecureTextView activeFilter = ViewBindings.findChildViewById(rootView, id);
      if (activeFilter == null) {
        break missingId;
      }

      id = R.ViewIds.all;
      SecureTextView allFilter = ViewBindings.findChildViewById(rootView, id);
      if (allFilter == null) {
        break missingId;
      }

      id = R.ViewIds.inActive;
      SecureTextView inactiveFilter = ViewBindings.findChildViewById(rootView, id);
      if (inactiveFilter == null) {
        break missingId;
      }

      id = R.ViewIds.processed;
      SecureTextView processedFilter = ViewBindings.findChildViewById(rootView, id);
      if (processedFilter == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CardView, or it throws ClassCastException.
      return new ScheduledMsgsFilterPopupBinding((CardView) rootView, activeFilter, allFilter,
          inactiveFilter, processedFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
