/*
 * Gives typed access to the views of the activity_message_info layout so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, and callers that already hold an
 * inflated view can call bind directly. bind resolves nineteen child views by resource ID in a
 * fixed order. It then either builds the instance through the constructor or throws on the first
 * view it cannot find. Every field is final and set once, and getRoot returns the RelativeLayout
 * that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMessageInfoBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot hands out this same reference, so the
   * layout's top element must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout failedWarning;

  @NonNull
  public final ImageView failedWarningIcon;

  @NonNull
  public final SecureTextView failedWarningText;

  @NonNull
  public final SecureTextView isDispatchedStatus;

  @NonNull
  public final LinearLayout messageBroadcastWarning;

  @NonNull
  public final ImageView messageBroadcastWarningIcon;

  @NonNull
  public final SecureTextView messageBroadcastWarningText;

  @NonNull
  public final ImageView messageContainerBackground;

  @NonNull
  public final LinearLayout messageModerationWarning;

  @NonNull
  public final ImageView messageModerationWarningIcon;

  @NonNull
  public final SecureTextView messageModerationWarningText;

  @NonNull
  public final SecureTextView messageStatusHeader;

  @NonNull
  public final RecyclerView participantsList;

  @NonNull
  public final ProgressBar progressLoadingRecipientsStatuses;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ImageButton syncButton;

  @NonNull
  public final RecyclerView targetMessageContainer;

  @NonNull
  public final AppBarLayout toolbar;

  public ActivityMessageInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout failedWarning,
      @NonNull ImageView failedWarningIcon, @NonNull SecureTextView failedWarningText,
      @NonNull SecureTextView isDispatchedStatus, @NonNull LinearLayout messageBroadcastWarning,
      @NonNull ImageView messageBroadcastWarningIcon,
      @NonNull SecureTextView messageBroadcastWarningText,
      @NonNull ImageView messageContainerBackground, @NonNull LinearLayout messageModerationWarning,
      @NonNull ImageView messageModerationWarningIcon,
      @NonNull SecureTextView messageModerationWarningText,
      @NonNull SecureTextView messageStatusHeader, @NonNull RecyclerView participantsList,
      @NonNull ProgressBar progressLoadingRecipientsStatuses,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ImageButton syncButton,
      @NonNull RecyclerView targetMessageContainer, @NonNull AppBarLayout toolbar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.failedWarning = failedWarning;
    this.failedWarningIcon = failedWarningIcon;
    this.failedWarningText = failedWarningText;
    this.isDispatchedStatus = isDispatchedStatus;
    this.messageBroadcastWarning = messageBroadcastWarning;
    this.messageBroadcastWarningIcon = messageBroadcastWarningIcon;
    this.messageBroadcastWarningText = messageBroadcastWarningText;
    this.messageContainerBackground = messageContainerBackground;
    this.messageModerationWarning = messageModerationWarning;
    this.messageModerationWarningIcon = messageModerationWarningIcon;
    this.messageModerationWarningText = messageModerationWarningText;
    this.messageStatusHeader = messageStatusHeader;
    this.participantsList = participantsList;
    this.progressLoadingRecipientsStatuses = progressLoadingRecipientsStatuses;
    this.swipeToRefresh = swipeToRefresh;
    this.syncButton = syncButton;
    this.targetMessageContainer = targetMessageContainer;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the layout's root are not resolved against
    // any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which is the
    // view bind needs; a given parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_message_info, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child surfaces here as the exception from bind, after the view may already have
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMessageInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Every failed lookup breaks out of this block and skips the return, so only a fully resolved
    // set of views reaches the constructor.
    missingId: {
      // Each step assigns id before its lookup, so after a break id still holds the ID that was
      // not found. For example, a missing syncButton leaves id as R.id.syncButton, and the
      // targetMessageContainer and toolbar lookups never run.
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.failedWarning;
      LinearLayout failedWarning = ViewBindings.findChildViewById(rootView, id);
      if (failedWarning == null) {
        break missingId;
      }

      id = R.id.failedWarningIcon;
      ImageView failedWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedWarningIcon == null) {
        break missingId;
      }

      id = R.id.failedWarningText;
      SecureTextView failedWarningText = ViewBindings.findChildViewById(rootView, id);
      if (failedWarningText == null) {
        break missingId;
      }

      id = R.id.isDispatchedStatus;
      SecureTextView isDispatchedStatus = ViewBindings.findChildViewById(rootView, id);
      if (isDispatchedStatus == null) {
        break missingId;
      }

      id = R.id.messageBroadcastWarning;
      LinearLayout messageBroadcastWarning = ViewBindings.findChildViewById(rootView, id);
      if (messageBroadcastWarning == null) {
        break missingId;
      }

      id = R.id.messageBroadcastWarningIcon;
      ImageView messageBroadcastWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageBroadcastWarningIcon == null) {
        break missingId;
      }

      id = R.id.messageBroadcastWarningText;
      SecureTextView messageBroadcastWarningText = ViewBindings.findChildViewById(rootView, id);
      if (messageBroadcastWarningText == null) {
        break missingId;
      }

      id = R.id.messageContainerBackground;
      ImageView messageContainerBackground = ViewBindings.findChildViewById(rootView, id);
      if (messageContainerBackground == null) {
        break missingId;
      }

      id = R.id.messageModerationWarning;
      LinearLayout messageModerationWarning = ViewBindings.findChildViewById(rootView, id);
      if (messageModerationWarning == null) {
        break missingId;
      }

      id = R.id.messageModerationWarningIcon;
      ImageView messageModerationWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageModerationWarningIcon == null) {
        break missingId;
      }

      id = R.id.messageModerationWarningText;
      SecureTextView messageModerationWarningText = ViewBindings.findChildViewById(rootView, id);
      if (messageModerationWarningText == null) {
        break missingId;
      }

      id = R.id.messageStatusHeader;
      SecureTextView messageStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusHeader == null) {
        break missingId;
      }

      id = R.id.participantsList;
      RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.progressLoadingRecipientsStatuses;
      ProgressBar progressLoadingRecipientsStatuses = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingRecipientsStatuses == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.syncButton;
      ImageButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.targetMessageContainer;
      RecyclerView targetMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetMessageContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all
      // children were found.
      return new ActivityMessageInfoBinding((RelativeLayout) rootView, closeButton, failedWarning,
          failedWarningIcon, failedWarningText, isDispatchedStatus, messageBroadcastWarning,
          messageBroadcastWarningIcon, messageBroadcastWarningText, messageContainerBackground,
          messageModerationWarning, messageModerationWarningIcon, messageModerationWarningText,
          messageStatusHeader, participantsList, progressLoadingRecipientsStatuses, swipeToRefresh,
          syncButton, targetMessageContainer, toolbar);
    }
    // Converts the numeric ID into its resource name, in package:type/entry form, for a readable
    // message. This lookup throws Resources.NotFoundException if the ID is not known to the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name, so the failure points at one entry such as
    // id/syncButton rather than at a raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
