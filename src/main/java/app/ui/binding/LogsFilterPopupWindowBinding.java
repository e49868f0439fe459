/*
 * Wraps the log-filter popup layout. It holds its CardView root and five text views for the all,
 * debug, error, info and warning levels. inflate builds the tree and passes it to bind. bind looks
 * up the five children by id in that order and returns a binding only when all are present;
 * otherwise it throws NullPointerException with the resource name of the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogsFilterPopupWindowBinding implements ViewBinding {
  @NonNull
  public final CardView rootLayout;

  /**
   * The five level fields share one type and are told apart only by layout id, so the field a view
   * lands in depends entirely on the id it carries.
   */
  @NonNull
  public final SecureTextView allLevel;

  @NonNull
  public final SecureTextView debugLevel;

  @NonNull
  public final SecureTextView errorLevel;

  @NonNull
  public final SecureTextView infoLevel;

  @NonNull
  public final SecureTextView warningLevel;

  public LogsFilterPopupWindowBinding(@NonNull CardView rootLayout,
      @NonNull SecureTextView allLevel, @NonNull SecureTextView debugLevel,
      @NonNull SecureTextView errorLevel, @NonNull SecureTextView infoLevel,
      @NonNull SecureTextView warningLevel) {
    this.rootLayout = rootLayout;
    this.allLevel = allLevel;
    this.debugLevel = debugLevel;
    this.errorLevel = errorLevel;
    this.infoLevel = infoLevel;
    this.warningLevel = warningLevel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LogsFilterPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsFilterPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attaching off so the whole tree exists before it is optionally added to
    // parent.
    View root = inflater.inflate(R.layout.logs_filter_popup_window, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsFilterPopupWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId:
    {
      // Checks run all, debug, error, info, warning. For example, a layout lacking both errorLevel
      // and warningLevel reports R.id.errorLevel.
      id = R.id.allLevel;
      SecureTextView allLevel = ViewBindings.findChildViewById(rootView, id);
      if (allLevel == null) {
        break missingId;
      }

      id = R.id.debugLevel;
      SecureTextView debugLevel = ViewBindings.findChildViewById(rootView, id);
      if (debugLevel == null) {
        break missingId;
      }

      id = R.id.errorLevel;
      SecureTextView errorLevel = ViewBindings.findChildViewById(rootView, id);
      if (errorLevel == null) {
        break missingId;
      }

      id = R.id.infoLevel;
      SecureTextView infoLevel = ViewBindings.findChildViewById(rootView, id);
      if (infoLevel == null) {
        break missingId;
      }

      id = R.id.warningLevel;
      SecureTextView warningLevel = ViewBindings.findChildViewById(rootView, id);
      if (warningLevel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the popup layout's root is not a CardView.
      return new LogsFilterPopupWindowBinding((CardView) rootView, allLevel, debugLevel, errorLevel,
          infoLevel, warningLevel);
    }
    // Reached only through a break, with id set to the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
