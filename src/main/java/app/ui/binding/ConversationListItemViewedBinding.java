/*
 * Binds one conversation list row from the conversation_list_item_viewed layout, holding eighteen
 * child views plus the LinearLayout root. inflate builds the row, optionally with a parent, and
 * bind resolves each child by id in a fixed order. If any id is not found it throws a
 * NullPointerException naming the first such id. No field is optional: the layout must contain
 * every listed view, or binding fails as a whole and no partial binding is returned. The root is
 * cast to LinearLayout only when the constructor is called, after every lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ConversationListItemViewedBinding implements ViewBinding {
  /**
   * The row's root view, returned by getRoot. All other fields are descendants found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final LinearLayout buttonCheck;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TintableImageView conversationIcon;

  @NonNull
  public final LinearLayout conversationInfoContainer;

  @NonNull
  public final RelativeLayout conversationItemArea;

  @NonNull
  public final FrameLayout conversationItemAreaFrame;

  @NonNull
  public final SecureTextView conversationName;

  @NonNull
  public final SecureTextView lastMessageText;

  /**
   * A separate view from lastMessageText; both are required, and bind fails if either is absent.
   */
  @NonNull
  public final SecureTextView lastMessageTextForGroup;

  @NonNull
  public final SecureTextView messageHasDraft;

  @NonNull
  public final ImageView messageSecureStatus;

  @NonNull
  public final ImageView mutedIcon;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final SecureTextView recentMessageDate;

  @NonNull
  public final SecureTextView standardContactType;

  @NonNull
  public final SecureTextView unreadMessagesCount;

  @NonNull
  public final ImageView urgentStatusIcon;

  /**
   * Stores the views as given, with no lookups or checks. A caller that uses it directly instead
   * of bind must supply the right views itself.
   */
  public ConversationListItemViewedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarContainer, @NonNull LinearLayout buttonCheck,
      @NonNull CheckBox checkBox, @NonNull TintableImageView conversationIcon,
      @NonNull LinearLayout conversationInfoContainer, @NonNull RelativeLayout conversationItemArea,
      @NonNull FrameLayout conversationItemAreaFrame, @NonNull SecureTextView conversationName,
      @NonNull SecureTextView lastMessageText, @NonNull SecureTextView lastMessageTextForGroup,
      @NonNull SecureTextView messageHasDraft, @NonNull ImageView messageSecureStatus,
      @NonNull ImageView mutedIcon, @NonNull ImageView presenceStatus,
      @NonNull SecureTextView recentMessageDate, @NonNull SecureTextView standardContactType,
      @NonNull SecureTextView unreadMessagesCount, @NonNull ImageView urgentStatusIcon) {
    // Every field is final, so a binding keeps the same views for its whole life. To point at
    // other views, create a new binding with bind.
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.buttonCheck = buttonCheck;
    this.checkBox = checkBox;
    this.conversationIcon = conversationIcon;
    this.conversationInfoContainer = conversationInfoContainer;
    this.conversationItemArea = conversationItemArea;
    this.conversationItemAreaFrame = conversationItemAreaFrame;
    this.conversationName = conversationName;
    this.lastMessageText = lastMessageText;
    this.lastMessageTextForGroup = lastMessageTextForGroup;
    this.messageHasDraft = messageHasDraft;
    this.messageSecureStatus = messageSecureStatus;
    this.mutedIcon = mutedIcon;
    this.presenceStatus = presenceStatus;
    this.recentMessageDate = recentMessageDate;
    this.standardContactType = standardContactType;
    this.unreadMessagesCount = unreadMessagesCount;
    this.urgentStatusIcon = urgentStatusIcon;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment, so the row has no layout parameters
   * until it is added to a container.
   */
  @NonNull
  public static ConversationListItemViewedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the row gets layout parameters from that parent but is
   * not added. With true it is also added through addView, which then needs a non-null parent.
   */
  @NonNull
  public static ConversationListItemViewedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_list_item_viewed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so a missing child surfaces as an exception from
    // inflate itself.
    return bind(root);
  }

  @NonNull
  public static ConversationListItemViewedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error message.
    int id;
    // The eighteen lookups run in this fixed order. Each one sets id before searching, so a break
    // leaves id pointing at the view that was not found.
    missingId: {
      id = R.id.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.buttonCheck;
      LinearLayout buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.conversationIcon;
      TintableImageView conversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = R.id.conversationInfoContainer;
      LinearLayout conversationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationInfoContainer == null) {
        break missingId;
      }

      id = R.id.conversationItemArea;
      RelativeLayout conversationItemArea = ViewBindings.findChildViewById(rootView, id);
      if (conversationItemArea == null) {
        break missingId;
      }

      // Looked up by id on its own; bind does not check how it nests with conversationItemArea.
      id = R.id.conversationItemAreaFrame;
      FrameLayout conversationItemAreaFrame = ViewBindings.findChildViewById(rootView, id);
      if (conversationItemAreaFrame == null) {
        break missingId;
      }

      id = R.id.conversationName;
      SecureTextView conversationName = ViewBindings.findChildViewById(rootView, id);
      if (conversationName == null) {
        break missingId;
      }

      id = R.id.lastMessageText;
      SecureTextView lastMessageText = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageText == null) {
        break missingId;
      }

      id = R.id.lastMessageTextForGroup;
      SecureTextView lastMessageTextForGroup = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextForGroup == null) {
        break missingId;
      }

      id = R.id.messageHasDraft;
      SecureTextView messageHasDraft = ViewBindings.findChildViewById(rootView, id);
      if (messageHasDraft == null) {
        break missingId;
      }

      id = R.id.messageSecureStatus;
      ImageView messageSecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageSecureStatus == null) {
        break missingId;
      }

      id = R.id.mutedIcon;
      ImageView mutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = R.id.recentMessageDate;
      SecureTextView recentMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (recentMessageDate == null) {
        break missingId;
      }

      id = R.id.standardContactType;
      SecureTextView standardContactType = ViewBindings.findChildViewById(rootView, id);
      if (standardContactType == null) {
        break missingId;
      }

      id = R.id.unreadMessagesCount;
      SecureTextView unreadMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesCount == null) {
        break missingId;
      }

      id = R.id.urgentStatusIcon;
      ImageView urgentStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (urgentStatusIcon == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The unchecked cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ConversationListItemViewedBinding((LinearLayout) rootView, avatarContainer,
          buttonCheck, checkBox, conversationIcon, conversationInfoContainer, conversationItemArea,
          conversationItemAreaFrame, conversationName, lastMessageText, lastMessageTextForGroup,
          messageHasDraft, messageSecureStatus, mutedIcon, presenceStatus, recentMessageDate,
          standardContactType, unreadMessagesCount, urgentStatusIcon);
    }
    // Example: a layout lacking mutedIcon and presenceStatus stops at the mutedIcon check. The
    // message ends with that view's resource name, and presenceStatus is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
