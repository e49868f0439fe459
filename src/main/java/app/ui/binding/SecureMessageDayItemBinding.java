/*
 * Binds msg_item_day_secure_new: a FrameLayout root with two SecureTextView children,
 * conversationTypeText and humanTime, and an ImageView secureCallLock. bind looks up the three
 * children in that order and throws with the resource name of the first missing one. The inflate
 * overloads inflate the layout and call bind.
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

/**
 * A view binding for the {@code msg_item_day_secure_new} layout.
 */
public final class SecureMessageDayItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SecureTextView conversationTypeText;

  @NonNull
  public final SecureTextView humanTime;

  /**
   * Found through the resource ID secure_call_lock, so the field name and the layout ID are
   * spelled differently; renaming either side must keep the lookup in bind in step.
   */
  @NonNull
  public final ImageView secureCallLock;

  public SecureMessageDayItemBinding(
      @NonNull FrameLayout root,
      @NonNull SecureTextView conversationTypeText,
      @NonNull SecureTextView humanTime,
      @NonNull ImageView secureCallLock) {
    this.root = root;
    this.conversationTypeText = conversationTypeText;
    this.humanTime = humanTime;
    this.secureCallLock = secureCallLock;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SecureMessageDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecureMessageDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflater returns the layout's own FrameLayout root because attaching is disabled here;
    // when attachToRoot is true the view is then added to root, which must be non-null.
    View view = inflater.inflate(R.layout.msg_item_day_secure_new, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SecureMessageDayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conversationTypeText;
      SecureTextView conversationTypeText = ViewBindings.findChildViewById(rootView, id);
      if (conversationTypeText == null) {
        break missingId;
      }

      id = R.id.humanTime;
      SecureTextView humanTime = ViewBindings.findChildViewById(rootView, id);
      if (humanTime == null) {
        break missingId;
      }

      id = R.id.secure_call_lock;
      ImageView secureCallLock = ViewBindings.findChildViewById(rootView, id);
      if (secureCallLock == null) {
        break missingId;
      }

      // conversationTypeText and humanTime share a type, so the argument order must match the
      // constructor's; the root cast throws ClassCastException if the layout's top view is not a
      // FrameLayout.
      return new SecureMessageDayItemBinding((FrameLayout) rootView, conversationTypeText,
          humanTime, secureCallLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
