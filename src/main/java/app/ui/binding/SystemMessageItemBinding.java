/*
 * Gives typed access to the msg_item_system layout: a LinearLayout root with an avatar image, a
 * container and three text views. inflate and inflateWithParent inflate the layout and pass it to
 * bind, which looks up the five children by id and throws with the name of the first one missing.
 * Otherwise it builds the binding with the root supplied twice, once as rootView and once as
 * container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SystemMessageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView interlocutorAvatar;

  @NonNull
  public final SecureTextView interlocutorName;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final SecureTextView messageTime;

  @NonNull
  public final SecureTextView presenceInfo;

  /**
   * Holds the root LinearLayout itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout container;

  public SystemMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView interlocutorAvatar, @NonNull SecureTextView interlocutorName,
      @NonNull RelativeLayout messageContainer, @NonNull SecureTextView messageTime,
      @NonNull SecureTextView presenceInfo, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.interlocutorAvatar = interlocutorAvatar;
    this.interlocutorName = interlocutorName;
    this.messageContainer = messageContainer;
    this.messageTime = messageTime;
    this.presenceInfo = presenceInfo;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    // Same object as getRoot, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static SystemMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static SystemMessageItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the view layout params from the parent;
    // the explicit addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.msg_item_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemMessageItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Lookups run from interlocutorAvatar to presenceInfo; the first null ends the block, so
      // later views are not checked.
      id = R.ViewIds.interlocutorAvatar;
      ImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, R.ViewIds.interlocutorAvatar);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.interlocutorName;
      SecureTextView interlocutorName = ViewBindings.findChildViewById(rootView, R.ViewIds.interlocutorName);
      if (interlocutorName == null) {
        break missingId;
      }

      id = R.ViewIds.messageContainer;
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.messageContainer);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.ViewIds.messageTime;
      SecureTextView messageTime = ViewBindings.findChildViewById(rootView, R.ViewIds.messageTime);
      if (messageTime == null) {
        break missingId;
      }

      id = R.ViewIds.presenceInfo;
      SecureTextView presenceInfo = ViewBindings.findChildViewById(rootView, R.ViewIds.presenceInfo);
      if (presenceInfo == null) {
        break missingId;
      }

      // container needs no lookup because it is the root. The cast runs only after all five
      // children are found, so a root that is not a LinearLayout throws ClassCastException here
      // rather than the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new SystemMessageItemBinding((LinearLayout) rootView, interlocutorAvatar,
          interlocutorName, messageContainer, messageTime, presenceInfo, container);
    }
    // If only presenceInfo is absent, the four earlier lookups succeed and the message names the
    // resource for R.ViewIds.presenceInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
