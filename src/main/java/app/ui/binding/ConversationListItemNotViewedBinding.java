/*
 * Binds the conversation_list_item_not_viewed layout, exposing eighteen child views under a
 * LinearLayout root: containers, a check box, a TintableImageView icon, several status ImageViews
 * and SecureTextView text fields. A row is either inflated through inflate or an existing view is
 * handed to bind. bind resolves every child by ID in a fixed order and constructs the binding only
 * when all eighteen are found. Any absent child stops binding with a NullPointerException naming
 * its resource, so code that reads the fields never needs to null-check them.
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

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationListItemNotViewedBinding implements ViewBinding {
  /**
   * The layout's top view, returned by both getRoot and getRootView; it is the object bind
   * received, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final LinearLayout buttonCheck;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Typed as TintableImageView, so the layout must declare that class for this ID or the cast in
   * bind fails.
   */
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
   * Assigns all nineteen views without checks. The argument order must match the call in bind
   * exactly: many parameters share a type, so a swap such as lastMessageText with
   * lastMessageTextForGroup would compile but bind the wrong views.
   */
  public ConversationListItemNotViewedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarContainer, @NonNull LinearLayout buttonCheck,
      @NonNull CheckBox checkBox, @NonNull TintableImageView conversationIcon,
      @NonNull LinearLayout conversationInfoContainer, @NonNull RelativeLayout conversationItemArea,
      @NonNull FrameLayout conversationItemAreaFrame, @NonNull SecureTextView conversationName,
      @NonNull SecureTextView lastMessageText,
      @NonNull SecureTextView lastMessageTextForGroup,
      @NonNull SecureTextView messageHasDraft, @NonNull ImageView messageSecureStatus,
      @NonNull ImageView mutedIcon, @NonNull ImageView presenceStatus,
      @NonNull SecureTextView recentMessageDate, @NonNull SecureTextView standardContactType,
      @NonNull SecureTextView unreadMessagesCount, @NonNull ImageView urgentStatusIcon) {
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
   * Same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so no container supplies the root's layout params and the view is not
   * attached; the caller must add it wherever it goes.
   */
  @NonNull
  public static ConversationListItemNotViewedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListItemNotViewedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attaching is left to the next step so
    // that it happens only on request.
    View root = inflater.inflate(R.layout.conversation_list_item_not_viewed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListItemNotViewedBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is overwritten before every lookup, so on a break it still holds the ID that failed.
    // Because the eighteen checks run in order, a layout lacking both mutedIcon and
    // unreadMessagesCount reports only mutedIcon, the earlier one.
    missingId: {
      id = R.ViewIds.avatarContainer;
      LinearLayout avatarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.ViewIds.buttonCheck;
      LinearLayout buttonCheck = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = R.ViewIds.checkBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.ViewIds.conversationIcon;
      TintableImageView conversationIcon = (TintableImageView) ViewBindings.findChildViewById(rootView, id);
      if (conversationIcon == null) {
        break missingId;
      }

      id = R.ViewIds.conversationInfoContainer;
      LinearLayout conversationInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (conversationInfoContainer == null) {
        break missingId;
      }

      id = R.ViewIds.conversationItemArea;
      RelativeLayout conversationItemArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (conversationItemArea == null) {
        break missingId;
      }

      id = R.ViewIds.conversationItemAreaFrame;
      FrameLayout conversationItemAreaFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (conversationItemAreaFrame == null) {
        break missingId;
      }

      id = R.ViewIds.conversationName;
      SecureTextView conversationName = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (conversationName == null) {
        break missingId;
      }

      id = R.ViewIds.lastMessageText;
      SecureTextView lastMessageText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (lastMessageText == null) {
        break missingId;
      }

      // Both last-message text views are looked up separately and both are required, so the layout
      // must declare each ID.
      id = R.ViewIds.lastMessageTextForGroup;
      SecureTextView lastMessageTextForGroup = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextForGroup == null) {
        break missingId;
      }

      id = R.ViewIds.messageHasDraft;
      SecureTextView messageHasDraft = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageHasDraft == null) {
        break missingId;
      }

      // messageSecureStatus, mutedIcon, presenceStatus and urgentStatusIcon are plain ImageViews,
      // so any ImageView subclass in the layout passes the cast.
      id = R.ViewIds.messageSecureStatus;
      ImageView messageSecureStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (messageSecureStatus == null) {
        break missingId;
      }

      id = R.ViewIds.mutedIcon;
      ImageView mutedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.ViewIds.presenceStatus;
      ImageView presenceStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = R.ViewIds.recentMessageDate;
      SecureTextView recentMessageDate = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (recentMessageDate == null) {
        break missingId;
      }

      id = R.ViewIds.standardContactType;
      SecureTextView standardContactType = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (standardContactType == null) {
        break missingId;
      }

      id = R.ViewIds.unreadMessagesCount;
      SecureTextView unreadMessagesCount = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesCount == null) {
        break missingId;
      }

      id = R.ViewIds.urgentStatusIcon;
      ImageView urgentStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (urgentStatusIcon == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root cast throws ClassCastException
      // if the layout's top view is not a LinearLayout.
      return new ConversationListItemNotViewedBinding((LinearLayout) rootView, avatarContainer,
          buttonCheck, checkBox, conversationIcon, conversationInfoContainer, conversationItemArea,
          conversationItemAreaFrame, conversationName, lastMessageText, lastMessageTextForGroup,
          messageHasDraft, messageSecureStatus, mutedIcon, presenceStatus, recentMessageDate,
          standardContactType, unreadMessagesCount, urgentStatusIcon);
    }
    // Builds a message such as "Missing required view with ID:" followed by the package:type/entry
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
