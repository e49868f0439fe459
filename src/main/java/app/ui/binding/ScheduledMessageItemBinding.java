/*
 * Holds the views of one scheduled-messages list item: inflate builds the item layout and passes
 * its root to bind, which finds ten child views in a set order and gives them to the constructor
 * with the root. The first child that cannot be found stops the lookups, and the id held at that
 * moment is named in a NullPointerException. The binding is made only when every lookup succeeds,
 * so its fields are all non-null views of one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScheduledMessageItemBinding implements ViewBinding {
  /**
   * The inflated root, cast to LinearLayout in bind rather than looked up.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  /**
   * Typed as LinearLayout; the view under id buttonCheck must be that class or a subclass.
   */
  @NonNull
  public final LinearLayout buttonCheck;

  @NonNull
  public final SecureTextView chatName;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TintableImageView conversationIcon;

  @NonNull
  public final LinearLayout conversationItemArea;

  @NonNull
  public final FrameLayout conversationItemAreaFrame;

  @NonNull
  public final SecureTextView conversationTypeText;

  @NonNull
  public final ImageView messageSecureStatus;

  @NonNull
  public final ImageView presenceStatus;

  /**
   * Stores each view without checking; bind is what ensures each one was found.
   */
  public ScheduledMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarContainer,
      @NonNull LinearLayout buttonCheck, @NonNull SecureTextView chatName,
      @NonNull CheckBox checkBox, @NonNull TintableImageView conversationIcon,
      @NonNull LinearLayout conversationItemArea,
      @NonNull FrameLayout conversationItemAreaFrame,
      @NonNull SecureTextView conversationTypeText, @NonNull ImageView messageSecureStatus,
      @NonNull ImageView presenceStatus) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonCheck = buttonCheck;
    this.chatName = chatName;
    this.checkBox = checkBox;
    this.conversationIcon = conversationIcon;
    this.conversationItemArea = conversationItemArea;
    this.conversationItemAreaFrame = conversationItemAreaFrame;
    this.conversationTypeText = conversationTypeText;
    this.messageSecureStatus = messageSecureStatus;
    this.presenceStatus = presenceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from it and returns the
    // item's own root for bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_list_item_scheduled_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMessageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A miss breaks out with id holding that view; success returns inside, so the lines after the
    // block run only on a miss.
    missingId: {
      // Order matters for the error: if avatarContainer and buttonCheck are found but chatName is
      // not, the message names chatName and the last seven views are not searched.
      id = ViewIds.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = ViewIds.buttonCheck;
      LinearLayout buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = ViewIds.chatName;
      SecureTextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.conversationIcon;
      // TintableImageView is required here; an ImageView of another class under this id makes the
      // assignment throw ClassCastException.
      TintableImageView conversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = ViewIds.conversationItemArea;
      LinearLayout conversationItemArea = ViewBindings.findChildViewById(rootView, id);
      if (conversationItemArea == null) {
        break missingId;
      }

      id = ViewIds.conversationItemAreaFrame;
      FrameLayout conversationItemAreaFrame = ViewBindings.findChildViewById(rootView, id);
      if (conversationItemAreaFrame == null) {
        break missingId;
      }

      id = ViewIds.conversationTypeText;
      SecureTextView conversationTypeText = ViewBindings.findChildViewById(rootView, id);
      if (conversationTypeText == null) {
        break missingId;
      }

      id = ViewIds.messageSecureStatus;
      ImageView messageSecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageSecureStatus == null) {
        break missingId;
      }

      id = ViewIds.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even after all ten
      // lookups pass.
      return new ScheduledMessageItemBinding((LinearLayout) rootView, avatarContainer,
          buttonCheck, chatName, checkBox, conversationIcon, conversationItemArea,
          conversationItemAreaFrame, conversationTypeText, messageSecureStatus, presenceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
