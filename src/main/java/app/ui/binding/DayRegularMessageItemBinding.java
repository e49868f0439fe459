/*
 * Gives typed access to the three views of a day-regular message list item: a conversation type
 * label, a time label and a secure call lock icon. inflate creates the layout and passes its root
 * to bind. bind looks the children up in a fixed order and throws at the first one not found,
 * naming its id.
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

public final class DayRegularMessageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SecureTextView conversationTypeText;

  @NonNull
  public final SecureTextView humanTime;

  @NonNull
  public final ImageView secureCallLock;

  public DayRegularMessageItemBinding(@NonNull FrameLayout rootView,
      @NonNull SecureTextView conversationTypeText, @NonNull SecureTextView humanTime,
      @NonNull ImageView secureCallLock) {
    this.rootView = rootView;
    this.conversationTypeText = conversationTypeText;
    this.humanTime = humanTime;
    this.secureCallLock = secureCallLock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayRegularMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayRegularMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters. It receives the view through
    // addView only when attachToParent is true, and in that case it must be non-null.
    View root = inflater.inflate(R.layout.msg_item_day_regular_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayRegularMessageItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // A break skips the constructor and falls through to the exception, with id holding the last
    // id tried. For example, if only secure_call_lock is absent, the first two lookups succeed and
    // the message names secure_call_lock.
    missingId: {
      id = R.ViewIds.conversationTypeText;
      SecureTextView conversationTypeText = ViewBindings.findChildViewById(rootView, id);
      if (conversationTypeText == null) {
        break missingId;
      }

      id = R.ViewIds.humanTime;
      SecureTextView humanTime = ViewBindings.findChildViewById(rootView, id);
      if (humanTime == null) {
        break missingId;
      }

      id = R.ViewIds.secure_call_lock;
      ImageView secureCallLock = ViewBindings.findChildViewById(rootView, id);
      if (secureCallLock == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DayRegularMessageItemBinding((FrameLayout) rootView, conversationTypeText,
          humanTime, secureCallLock);
    }
    // The id is resolved to its resource name only on this failure path, so a successful bind
    // never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
