/*
 * Gives typed access to the three text views of the default_screen_selection_popup_menu layout,
 * whose root is a CardView. inflate builds the layout and calls bind, which looks up the children
 * in field order. bind throws a NullPointerException naming the first child missing; otherwise it
 * casts the root and passes all views to the constructor.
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

public final class DefaultScreenSelectionPopupMenuBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SecureTextView calls;

  @NonNull
  public final SecureTextView home;

  @NonNull
  public final SecureTextView messages;

  /**
   * All three text parameters share one type, so argument order alone decides which field gets
   * which view.
   */
  public DefaultScreenSelectionPopupMenuBinding(@NonNull CardView rootView,
      @NonNull SecureTextView calls, @NonNull SecureTextView home,
      @NonNull SecureTextView messages) {
    this.rootView = rootView;
    this.calls = calls;
    this.home = home;
    this.messages = messages;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultScreenSelectionPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultScreenSelectionPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so bind gets the CardView root itself. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.default_screen_selection_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both home and messages are missing, only home is named, because it is checked first.
   */
  @NonNull
  public static DefaultScreenSelectionPopupMenuBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported after the block.
    int id;
    missingId: {
      id = R.id.calls;
      SecureTextView calls = ViewBindings.findChildViewById(rootView, id);
      if (calls == null) {
        break missingId;
      }

      id = R.id.home;
      SecureTextView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.messages;
      SecureTextView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a non-CardView root throws
      // ClassCastException rather than the missing-id error.
      return new DefaultScreenSelectionPopupMenuBinding((CardView) rootView, calls, home, messages);
    }
    // getResourceName gives the package:type/entry form used in the message, for example one
    // ending in id/home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
