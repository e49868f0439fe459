/*
 * Binds the msg_item_call_red layout, a FrameLayout root holding two text views for call duration
 * and call time, a text view for the call type description and an image view for the call type
 * icon, to one public final field per view. Both inflate methods inflate the layout and hand its
 * root to bind, and bind can also be called on a root inflated elsewhere. bind looks up every
 * child by ID and throws on the first one absent, so a binding it returns never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CallItemRedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SecureTextView callDuration;

  @NonNull
  public final SecureTextView callTime;

  @NonNull
  public final SecureTextView callTypeDescription;

  @NonNull
  public final ImageView callTypeIcon;

  public CallItemRedBinding(@NonNull FrameLayout rootView, @NonNull SecureTextView callDuration,
      @NonNull SecureTextView callTime, @NonNull SecureTextView callTypeDescription,
      @NonNull ImageView callTypeIcon) {
    this.rootLayout = rootView;
    this.callDuration = callDuration;
    this.callTime = callTime;
    this.callTypeDescription = callTypeDescription;
    this.callTypeIcon = callTypeIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CallItemRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallItemRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attachToParent is true, so the inflater returns the
    // inflated FrameLayout rather than parent, and parent only supplies layout params; the
    // optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.msg_item_call_red, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallItemRedBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the view that was not
    // found; the return inside the block is the only exit when all four are present.
    missingId: {
      id = R.id.callDuration;
      SecureTextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.callTime;
      SecureTextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.callTypeDescription;
      SecureTextView callTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (callTypeDescription == null) {
        break missingId;
      }

      id = R.id.callTypeIcon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      // rootView is cast only after all lookups, so a root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      return new CallItemRedBinding((FrameLayout) rootView, callDuration, callTime,
          callTypeDescription, callTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
