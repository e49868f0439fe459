/*
 * Gives code typed references to the views of the activity_chat layout, so callers reach them
 * without repeated lookups. The inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up each required child by id in a fixed order, wraps the two
 * included headers in their own binding types and hands everything to the constructor. If a child
 * is absent, bind stops with a NullPointerException naming the first missing id, so a binding
 * object only exists when every field is filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditTextContentListener;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the only view not found by id: bind
   * casts the view it was given to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Barrier barrierButtons;

  @NonNull
  public final LinearLayout bottomFunctionalityContainer;

  /**
   * Holds the nested binding built over the included header view, not the raw view, so that
   * header's children are reached through this object.
   */
  @NonNull
  public final CtConversationBubbleTopBarBinding bubbleMessagesListHeader;

  @NonNull
  public final ImageView buttonOpenMenu;

  @NonNull
  public final ImageView buttonSendMessage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView conversationBackground;

  @NonNull
  public final ConstraintLayout fieldEnterMessage;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so the
   * two fields always refer to one view.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final SecureEditTextContentListener messageFromUser;

  @NonNull
  public final RecyclerView messagesList;

  /**
   * Like bubbleMessagesListHeader, this holds a nested binding built from the found child rather
   * than the child view itself.
   */
  @NonNull
  public final ChatTopBarBinding messagesListHeader;

  @NonNull
  public final SecureTextView reasonForBlocking;

  @NonNull
  public final LinearLayout sendMessageAvailableLayout;

  @NonNull
  public final LinearLayout sendMessageBlockedLayout;

  @NonNull
  public final ImageView sessionExpiredCloseButton;

  @NonNull
  public final ConstraintLayout sessionExpiredContainer;

  @NonNull
  public final SecureTextView sessionExpiredLabel;

  @NonNull
  public final SecureTextView sessionExpiredLearnMore;

  @NonNull
  public final Button sessionExpiredSendButton;

  @NonNull
  public final SecureTextView smsLength;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshMessages;

  /**
   * Stores the references as given, with no lookup or check. bind is the path that proves each one
   * was found, and its argument order must match this parameter list, since many parameters share
   * a type and a swap would still compile.
   */
  public ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrierButtons,
      @NonNull LinearLayout bottomFunctionalityContainer,
      @NonNull CtConversationBubbleTopBarBinding bubbleMessagesListHeader,
      @NonNull ImageView buttonOpenMenu, @NonNull ImageView buttonSendMessage,
      @NonNull FrameLayout container, @NonNull ImageView conversationBackground,
      @NonNull ConstraintLayout fieldEnterMessage, @NonNull FrameLayout headerContainer,
      @NonNull RelativeLayout rootContainer,
      @NonNull SecureEditTextContentListener messageFromUser,
      @NonNull RecyclerView messagesList, @NonNull ChatTopBarBinding messagesListHeader,
      @NonNull SecureTextView reasonForBlocking,
      @NonNull LinearLayout sendMessageAvailableLayout,
      @NonNull LinearLayout sendMessageBlockedLayout,
      @NonNull ImageView sessionExpiredCloseButton,
      @NonNull ConstraintLayout sessionExpiredContainer,
      @NonNull SecureTextView sessionExpiredLabel,
      @NonNull SecureTextView sessionExpiredLearnMore, @NonNull Button sessionExpiredSendButton,
      @NonNull SecureTextView smsLength, @NonNull SwipeRefreshLayout swipeToRefreshMessages) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.bottomFunctionalityContainer = bottomFunctionalityContainer;
    this.bubbleMessagesListHeader = bubbleMessagesListHeader;
    this.buttonOpenMenu = buttonOpenMenu;
    this.buttonSendMessage = buttonSendMessage;
    this.container = container;
    this.conversationBackground = conversationBackground;
    this.fieldEnterMessage = fieldEnterMessage;
    this.headerContainer = headerContainer;
    this.rootContainer = rootContainer;
    this.messageFromUser = messageFromUser;
    this.messagesList = messagesList;
    this.messagesListHeader = messagesListHeader;
    this.reasonForBlocking = reasonForBlocking;
    this.sendMessageAvailableLayout = sendMessageAvailableLayout;
    this.sendMessageBlockedLayout = sendMessageBlockedLayout;
    this.sessionExpiredCloseButton = sessionExpiredCloseButton;
    this.sessionExpiredContainer = sessionExpiredContainer;
    this.sessionExpiredLabel = sessionExpiredLabel;
    this.sessionExpiredLearnMore = sessionExpiredLearnMore;
    this.sessionExpiredSendButton = sessionExpiredSendButton;
    this.smsLength = smsLength;
    this.swipeToRefreshMessages = swipeToRefreshMessages;
  }

  /**
   * Returns the concrete RelativeLayout type rather than plain View, so callers need no cast to
   * use layout-specific methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent container, so the root gets no layout params from one; same as calling
   * the three-argument form with null and false.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, with parent only supplying layout params. Attaching is done
    // separately below, so bind receives the layout's own root either way.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one missing. For example, if
   * both messagesList and smsLength are absent, the exception names only messagesList, because its
   * check comes first.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported after the block.
    int id;
    // Each break leaves the block with id still holding the id just tried, and the lines after the
    // block turn it into a name. The block ends in a return, so those lines run only after a
    // break.
    missingId: {
      id = R.id.barrierButtons;
      Barrier barrierButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierButtons == null) {
        break missingId;
      }

      id = R.id.bottomFunctionalityContainer;
      LinearLayout bottomFunctionalityContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomFunctionalityContainer == null) {
        break missingId;
      }

      id = R.id.bubbleMessagesListHeader;
      // Found as a plain View because only the nested binding built from it is stored.
      View bubbleMessagesListHeader = ViewBindings.findChildViewById(rootView, id);
      if (bubbleMessagesListHeader == null) {
        break missingId;
      }
      // The header is wrapped right after it is found, before any later lookup runs.
      CtConversationBubbleTopBarBinding binding_bubbleMessagesListHeader = CtConversationBubbleTopBarBinding.bind(bubbleMessagesListHeader);

      id = R.id.buttonOpenMenu;
      ImageView buttonOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMenu == null) {
        break missingId;
      }

      id = R.id.buttonSendMessage;
      ImageView buttonSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendMessage == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.conversationBackground;
      ImageView conversationBackground = ViewBindings.findChildViewById(rootView, id);
      if (conversationBackground == null) {
        break missingId;
      }

      id = R.id.fieldEnterMessage;
      ConstraintLayout fieldEnterMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldEnterMessage == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The root is cast here, after nine lookups have succeeded. If the layout root is not a
      // RelativeLayout, this throws ClassCastException instead of the missing-id exception.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.messageFromUser;
      SecureEditTextContentListener messageFromUser = ViewBindings.findChildViewById(rootView, id);
      if (messageFromUser == null) {
        break missingId;
      }

      id = R.id.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.messagesListHeader;
      View messagesListHeader = ViewBindings.findChildViewById(rootView, id);
      if (messagesListHeader == null) {
        break missingId;
      }
      // Second included header, wrapped the same way as the first before the remaining lookups
      // continue.
      ChatTopBarBinding binding_messagesListHeader = ChatTopBarBinding.bind(messagesListHeader);

      id = R.id.reasonForBlocking;
      SecureTextView reasonForBlocking = ViewBindings.findChildViewById(rootView, id);
      if (reasonForBlocking == null) {
        break missingId;
      }

      id = R.id.sendMessageAvailableLayout;
      LinearLayout sendMessageAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageAvailableLayout == null) {
        break missingId;
      }

      id = R.id.sendMessageBlockedLayout;
      LinearLayout sendMessageBlockedLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBlockedLayout == null) {
        break missingId;
      }

      id = R.id.sessionExpiredCloseButton;
      ImageView sessionExpiredCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (sessionExpiredCloseButton == null) {
        break missingId;
      }

      id = R.id.sessionExpiredContainer;
      ConstraintLayout sessionExpiredContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionExpiredContainer == null) {
        break missingId;
      }

      id = R.id.sessionExpiredLabel;
      SecureTextView sessionExpiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (sessionExpiredLabel == null) {
        break missingId;
      }

      id = R.id.sessionExpiredLearnMore;
      SecureTextView sessionExpiredLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (sessionExpiredLearnMore == null) {
        break missingId;
      }

      id = R.id.sessionExpiredSendButton;
      Button sessionExpiredSendButton = ViewBindings.findChildViewById(rootView, id);
      if (sessionExpiredSendButton == null) {
        break missingId;
      }

      id = R.id.smsLength;
      SecureTextView smsLength = ViewBindings.findChildViewById(rootView, id);
      if (smsLength == null) {
        break missingId;
      }

      id = R.id.swipeToRefreshMessages;
      SwipeRefreshLayout swipeToRefreshMessages = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshMessages == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView and rootContainer receive the same
      // object.
      return new ActivityChatBinding((RelativeLayout) rootView, barrierButtons,
          bottomFunctionalityContainer, binding_bubbleMessagesListHeader, buttonOpenMenu,
          buttonSendMessage, container, conversationBackground, fieldEnterMessage, headerContainer,
          rootContainer, messageFromUser, messagesList, binding_messagesListHeader, reasonForBlocking,
          sendMessageAvailableLayout, sendMessageBlockedLayout, sessionExpiredCloseButton,
          sessionExpiredContainer, sessionExpiredLabel, sessionExpiredLearnMore,
          sessionExpiredSendButton, smsLength, swipeToRefreshMessages);
    }
    // getResourceName gives the full name in the package:type/entry form, so the message carries a
    // readable id ending in, for example, id/messagesList rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout lacking a required view is caught there instead of when a
    // null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
