/*
 * Maps the msg_item_incoming layout onto typed fields for an incoming message row: the sender's
 * avatar and name, the message container, a status icon, the text and the time. bind finds six
 * children by ID and then reuses the root itself as messageBubble, so rootView and messageBubble
 * refer to the same object. A missing child stops binding with an exception that names its ID.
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

public final class MsgItemIncomingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView interlocutorAvatar;

  @NonNull
  public final SecureTextView interlocutorName;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final ImageView messageStatus;

  @NonNull
  public final SecureTextView messageText;

  @NonNull
  public final SecureTextView messageTime;

  @NonNull
  public final LinearLayout messageBubble;

  /**
   * messageBubble is a separate argument, although bind passes the root for it. A direct caller of
   * this constructor could pass a different layout, and then the two fields would differ.
   */
  public MsgItemIncomingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView interlocutorAvatar,
      @NonNull SecureTextView interlocutorName, @NonNull RelativeLayout messageContainer,
      @NonNull ImageView messageStatus, @NonNull SecureTextView messageText,
      @NonNull SecureTextView messageTime, @NonNull LinearLayout messageBubble) {
    this.rootView = rootView;
    this.interlocutorAvatar = interlocutorAvatar;
    this.interlocutorName = interlocutorName;
    this.messageContainer = messageContainer;
    this.messageStatus = messageStatus;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.messageBubble = messageBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgItemIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root and it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgItemIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. A true attachToParent needs a non-null parent, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.msg_item_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgItemIncomingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. For example, if messageStatus is absent,
    // the break leaves that ID in id and the text and time lookups never run.
    missingId: {
      id = R.id.interlocutorAvatar;
      ImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      id = R.id.interlocutorName;
      SecureTextView interlocutorName = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorName == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageStatus;
      ImageView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.id.messageText;
      SecureTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageTime;
      SecureTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // The root view doubles as the message bubble.
      LinearLayout messageBubble = (LinearLayout) rootView;

      // Both the root argument and messageBubble were cast from the same view, so this needs a
      // LinearLayout at the top of the layout. The bubble needs no lookup, so it can never be the
      // reported missing ID.
      return new MsgItemIncomingBinding((LinearLayout) rootView, interlocutorAvatar,
          interlocutorName, messageContainer, messageStatus, messageText, messageTime,
          messageBubble);
    }
    // getResourceName turns the failing ID into a readable resource name. The failure is thrown as
    // a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
