/*
 * Gives typed access to the views of the conversation_message_search_list_item layout under a
 * ConstraintLayout root. inflate builds that layout and calls bind. bind finds the required
 * children by id in field order and also reuses the root itself as rootContainer. If a child is
 * absent, bind throws a NullPointerException naming the first missing id. Otherwise the
 * constructor receives every reference, so no field of a returned binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ConversationMessageSearchListItemBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it was given rather than looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowEnd;

  @NonNull
  public final ImageView conversationIcon;

  @NonNull
  public final SecureTextView conversationName;

  /**
   * Same object as rootView, because bind fills both from one cast of the root, so neither can
   * differ from the other.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SecureTextView messageBody;

  @NonNull
  public final SecureTextView messageDate;

  @NonNull
  public final ImageView messageSecureStatus;

  @NonNull
  public final SecureTextView participantsCount;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final SecureTextView standardContactType;

  @NonNull
  public final ImageView urgentStatusIcon;

  /**
   * Stores references without checking them. Six parameters are SecureTextView and five are
   * ImageView, so a reordering would compile but mis-wire the fields.
   */
  public ConversationMessageSearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowEnd, @NonNull ImageView conversationIcon,
      @NonNull SecureTextView conversationName, @NonNull ConstraintLayout rootContainer,
      @NonNull SecureTextView messageBody, @NonNull SecureTextView messageDate,
      @NonNull ImageView messageSecureStatus, @NonNull SecureTextView participantsCount,
      @NonNull ImageView presenceStatus, @NonNull SecureTextView standardContactType,
      @NonNull ImageView urgentStatusIcon) {
    this.rootView = rootView;
    this.arrowEnd = arrowEnd;
    this.conversationIcon = conversationIcon;
    this.conversationName = conversationName;
    this.rootContainer = rootContainer;
    this.messageBody = messageBody;
    this.messageDate = messageDate;
    this.messageSecureStatus = messageSecureStatus;
    this.participantsCount = participantsCount;
    this.presenceStatus = presenceStatus;
    this.standardContactType = standardContactType;
    this.urgentStatusIcon = urgentStatusIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationMessageSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationMessageSearchListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind gets the layout's own root. Attaching follows only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.conversation_message_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing child in field order. If both messageDate and urgentStatusIcon are
   * absent, the message names messageDate.
   */
  @NonNull
  public static ConversationMessageSearchListItemBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported after the block.
    int id;
    // On a break, id still holds the id just tried. The lines after the block read it; they run
    // only on a break, because the block ends in a return.
    missingId: {
      id = R.id.arrowEnd;
      ImageView arrowEnd = ViewBindings.findChildViewById(rootView, id);
      if (arrowEnd == null) {
        break missingId;
      }

      id = R.id.conversationIcon;
      ImageView conversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = R.id.conversationName;
      SecureTextView conversationName = ViewBindings.findChildViewById(rootView, id);
      if (conversationName == null) {
        break missingId;
      }

      // The root is cast here, after three lookups succeed and before the rest. A
      // non-ConstraintLayout root therefore throws ClassCastException even if later children are
      // also missing.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.messageBody;
      SecureTextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.messageDate;
      SecureTextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.messageSecureStatus;
      ImageView messageSecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageSecureStatus == null) {
        break missingId;
      }

      id = R.id.participantsCount;
      SecureTextView participantsCount = ViewBindings.findChildViewById(rootView, id);
      if (participantsCount == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = R.id.standardContactType;
      SecureTextView standardContactType = ViewBindings.findChildViewById(rootView, id);
      if (standardContactType == null) {
        break missingId;
      }

      id = R.id.urgentStatusIcon;
      ImageView urgentStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (urgentStatusIcon == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded. The root is cast again for rootView, giving the
      // same object as rootContainer.
      return new ConversationMessageSearchListItemBinding((ConstraintLayout) rootView, arrowEnd,
          conversationIcon, conversationName, rootContainer, messageBody, messageDate,
          messageSecureStatus, participantsCount, presenceStatus, standardContactType,
          urgentStatusIcon);
    }
    // Turns the int id into a package:type/entry name, for example one ending in id/messageDate,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
