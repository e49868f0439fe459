/*
 * Wraps an inflated history_list_item layout, exposing its root LinearLayout and three
 * SecureTextView children found under the IDs eventDetails, eventTime and eventType. The inflate
 * overloads end in bind, which throws a NullPointerException naming the first missing ID rather
 * than returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the history_list_item layout.
 */
public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a child view: bind passes the root itself here, so container and rootView are the same
   * object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SecureTextView eventDetails;

  @NonNull
  public final SecureTextView eventTime;

  @NonNull
  public final SecureTextView eventType;

  /**
   * The parameter order differs from the field order, with container last, so positional arguments
   * must follow this signature.
   */
  public HistoryListItemBinding(@NonNull LinearLayout rootView, @NonNull SecureTextView eventDetails,
      @NonNull SecureTextView eventTime, @NonNull SecureTextView eventType,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.eventDetails = eventDetails;
    this.eventTime = eventTime;
    this.eventType = eventType;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so bind receives the item root rather than the
    // parent. Attaching is done by hand when asked, and a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    // Views are checked in the order eventDetails, eventTime, eventType, and the first missing one
    // is the one reported.
    SecureTextView eventDetails = null;
    int id = R.ViewIds.eventDetails;
    eventDetails = ViewBindings.findChildViewById(rootView, id);
    if (eventDetails == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView eventTime = null;
    id = R.ViewIds.eventTime;
    eventTime = ViewBindings.findChildViewById(rootView, id);
    if (eventTime == null) {
      return bindFailure(rootView, id);
    }

    SecureTextView eventType = null;
    id = R.ViewIds.eventType;
    eventType = ViewBindings.findChildViewById(rootView, id);
    if (eventType == null) {
      return bindFailure(rootView, id);
    }

    // Casting the root to LinearLayout throws ClassCastException if the layout root is another
    // type. This happens only after all three children were found.
    LinearLayout container = (LinearLayout) rootView;

    return new HistoryListItemBinding(container, eventDetails, eventTime, eventType, container);
  }

  /**
   * Always throws, so the return in bind only serves to end each branch.
   */
  private static HistoryListItemBinding bindFailure(@NonNull final View rootView, final int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
