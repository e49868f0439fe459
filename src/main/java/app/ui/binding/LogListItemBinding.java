/*
 * Binds the log_list_item layout: a LinearLayout root that is also exposed as rowContainer, plus
 * four text views for level, tag, text and time. Both inflate overloads create the row without
 * attaching it and hand it to bind, which casts the root and then finds the four views by id in
 * order. A row lacking any of them fails with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class LogListItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout rowContainer;

  @androidx.annotation.NonNull
  public final SecureTextView logLevel;

  @androidx.annotation.NonNull
  public final SecureTextView logTag;

  @androidx.annotation.NonNull
  public final SecureTextView logText;

  @androidx.annotation.NonNull
  public final SecureTextView logTime;

  /**
   * rootView and rowContainer are meant to be the same object; bind passes the cast root for both.
   */
  public LogListItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout rowContainer, @androidx.annotation.NonNull SecureTextView logLevel,
      @androidx.annotation.NonNull SecureTextView logTag, @androidx.annotation.NonNull SecureTextView logText,
      @androidx.annotation.NonNull SecureTextView logTime) {
    this.rootView = rootView;
    this.rowContainer = rowContainer;
    this.logLevel = logLevel;
    this.logTag = logTag;
    this.logText = logText;
    this.logTime = logTime;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LogListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LogListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout params apply to the row,
    // while the add itself is left to the branch below or to the caller.
    View root = inflater.inflate(R.layout.log_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LogListItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // rather than the missing-view error, and does so before id is first assigned.
      LinearLayout rowContainer = (LinearLayout) rootView;

      id = R.ViewIds.logLevel;
      SecureTextView logLevel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logLevel == null) {
        break missingId;
      }

      id = R.ViewIds.logTag;
      SecureTextView logTag = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logTag == null) {
        break missingId;
      }

      id = R.ViewIds.logText;
      SecureTextView logText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      id = R.ViewIds.logTime;
      SecureTextView logTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logTime == null) {
        break missingId;
      }

      return new LogListItemBinding((LinearLayout) rootView, rowContainer, logLevel, logTag,
          logText, logTime);
    }
    // Reached only from a break, with id set to the first of logLevel, logTag, logText and logTime
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
