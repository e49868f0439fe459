/*
 * Wraps one inflated message-detail recipient row and gives typed, final references to its 38
 * child views, so callers never look up views by id themselves. Both inflate overloads end in
 * bind, and bind is the only path shown that calls the constructor. bind looks up every child in a
 * fixed order, and only a complete set builds an instance. If any child is missing, bind throws
 * instead of returning a partial binding. The view references are set once in the constructor and
 * never reassigned, so a binding always reflects the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds no state besides the view references, so an instance stays valid only as long as the
 * caller keeps using the same inflated row.
 */
public final class MessageDetailRecipientListItemBinding implements ViewBinding {
  /**
   * The row's top-level view, as given to bind. bind casts it to LinearLayout, and getRoot returns
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Blocked is the first of several status groups, each made of a container, a label, a time text
   * and an underline view. Expired, failed, pendingResponse, pendingReview, reviewed and sent
   * repeat the same four-part shape.
   */
  @NonNull
  public final LinearLayout blockedContainer;

  @NonNull
  public final SecureTextView blockedLabel;

  @NonNull
  public final SecureTextView blockedTime;

  @NonNull
  public final View blockedUnderline;

  /**
   * The delivered group has only a container, a time text and an underline, with no label field.
   * The read group below has the same three-part shape, so code that loops over groups cannot
   * assume a label exists.
   */
  @NonNull
  public final LinearLayout deliveredStatusContainer;

  @NonNull
  public final SecureTextView deliveredTime;

  @NonNull
  public final View deliveredUnderline;

  /**
   * A single icon view that sits outside the status groups, alongside interlocutorAvatar,
   * recipientChannel and recipientName.
   */
  @NonNull
  public final ImageView deliveryStatus;

  @NonNull
  public final LinearLayout expiredContainer;

  @NonNull
  public final SecureTextView expiredLabel;

  @NonNull
  public final SecureTextView expiredTime;

  @NonNull
  public final View expiredUnderline;

  @NonNull
  public final LinearLayout failedContainer;

  @NonNull
  public final SecureTextView failedLabel;

  @NonNull
  public final SecureTextView failedTime;

  @NonNull
  public final View failedUnderline;

  @NonNull
  public final ImageView interlocutorAvatar;

  @NonNull
  public final LinearLayout pendingResponseContainer;

  @NonNull
  public final SecureTextView pendingResponseLabel;

  @NonNull
  public final SecureTextView pendingResponseTime;

  @NonNull
  public final View pendingResponseUnderline;

  @NonNull
  public final SecureTextView pendingReviewLabel;

  @NonNull
  public final LinearLayout pendingReviewStatusContainer;

  @NonNull
  public final SecureTextView pendingReviewTime;

  @NonNull
  public final View pendingReviewUnderline;

  @NonNull
  public final LinearLayout readStatusContainer;

  @NonNull
  public final SecureTextView readTime;

  @NonNull
  public final View readUnderline;

  @NonNull
  public final ImageView recipientChannel;

  @NonNull
  public final SecureTextView recipientName;

  @NonNull
  public final LinearLayout reviewedContainer;

  @NonNull
  public final SecureTextView reviewedLabel;

  @NonNull
  public final SecureTextView reviewedTime;

  @NonNull
  public final View reviewedUnderline;

  @NonNull
  public final SecureTextView sentLabel;

  @NonNull
  public final LinearLayout sentStatusContainer;

  @NonNull
  public final SecureTextView sentTime;

  @NonNull
  public final View sentUnderline;

  /**
   * Stores each argument as given, with no null or type check. Many parameters share a type, such
   * as SecureTextView, so swapping two arguments still compiles and silently binds the wrong view.
   * Keep the argument order in bind's call identical to this parameter list.
   */
  public MessageDetailRecipientListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blockedContainer, @NonNull SecureTextView blockedLabel,
      @NonNull SecureTextView blockedTime, @NonNull View blockedUnderline,
      @NonNull LinearLayout deliveredStatusContainer, @NonNull SecureTextView deliveredTime,
      @NonNull View deliveredUnderline, @NonNull ImageView deliveryStatus,
      @NonNull LinearLayout expiredContainer, @NonNull SecureTextView expiredLabel,
      @NonNull SecureTextView expiredTime, @NonNull View expiredUnderline,
      @NonNull LinearLayout failedContainer, @NonNull SecureTextView failedLabel,
      @NonNull SecureTextView failedTime, @NonNull View failedUnderline,
      @NonNull ImageView interlocutorAvatar, @NonNull LinearLayout pendingResponseContainer,
      @NonNull SecureTextView pendingResponseLabel, @NonNull SecureTextView pendingResponseTime,
      @NonNull View pendingResponseUnderline, @NonNull SecureTextView pendingReviewLabel,
      @NonNull LinearLayout pendingReviewStatusContainer, @NonNull SecureTextView pendingReviewTime,
      @NonNull View pendingReviewUnderline, @NonNull LinearLayout readStatusContainer,
      @NonNull SecureTextView readTime, @NonNull View readUnderline,
      @NonNull ImageView recipientChannel, @NonNull SecureTextView recipientName,
      @NonNull LinearLayout reviewedContainer, @NonNull SecureTextView reviewedLabel,
      @NonNull SecureTextView reviewedTime, @NonNull View reviewedUnderline,
      @NonNull SecureTextView sentLabel, @NonNull LinearLayout sentStatusContainer,
      @NonNull SecureTextView sentTime, @NonNull View sentUnderline) {
    this.rootView = rootView;
    this.blockedContainer = blockedContainer;
    this.blockedLabel = blockedLabel;
    this.blockedTime = blockedTime;
    this.blockedUnderline = blockedUnderline;
    this.deliveredStatusContainer = deliveredStatusContainer;
    this.deliveredTime = deliveredTime;
    this.deliveredUnderline = deliveredUnderline;
    this.deliveryStatus = deliveryStatus;
    this.expiredContainer = expiredContainer;
    this.expiredLabel = expiredLabel;
    this.expiredTime = expiredTime;
    this.expiredUnderline = expiredUnderline;
    this.failedContainer = failedContainer;
    this.failedLabel = failedLabel;
    this.failedTime = failedTime;
    this.failedUnderline = failedUnderline;
    this.interlocutorAvatar = interlocutorAvatar;
    this.pendingResponseContainer = pendingResponseContainer;
    this.pendingResponseLabel = pendingResponseLabel;
    this.pendingResponseTime = pendingResponseTime;
    this.pendingResponseUnderline = pendingResponseUnderline;
    this.pendingReviewLabel = pendingReviewLabel;
    this.pendingReviewStatusContainer = pendingReviewStatusContainer;
    this.pendingReviewTime = pendingReviewTime;
    this.pendingReviewUnderline = pendingReviewUnderline;
    this.readStatusContainer = readStatusContainer;
    this.readTime = readTime;
    this.readUnderline = readUnderline;
    this.recipientChannel = recipientChannel;
    this.recipientName = recipientName;
    this.reviewedContainer = reviewedContainer;
    this.reviewedLabel = reviewedLabel;
    this.reviewedTime = reviewedTime;
    this.reviewedUnderline = reviewedUnderline;
    this.sentLabel = sentLabel;
    this.sentStatusContainer = sentStatusContainer;
    this.sentTime = sentTime;
    this.sentUnderline = sentUnderline;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent to build layout params from. The root's
   * layout_ attributes therefore do not apply until the caller adds the view somewhere.
   */
  @NonNull
  public static MessageDetailRecipientListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can create matching layout params. The
   * inflater is always told not to attach, and attaching happens afterwards via addView. With
   * attachToParent true, the parent must be non-null, or addView throws a NullPointerException.
   * The new view is then passed to bind, which may throw if the layout lacks a required child.
   */
  @NonNull
  public static MessageDetailRecipientListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_detail_recipient_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one created by inflate. It either returns a
   * binding with every field non-null or throws.
   */
  @NonNull
  public static MessageDetailRecipientListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, and the first null one leaves the block. For example, if both
    // blockedLabel and sentTime are absent, the loop stops at blockedLabel, and only that id is
    // named in the exception.
    missingId: {
      id = R.ViewIds.blockedContainer;
      // findChildViewById is generic, so assigning its result to a LinearLayout inserts a cast. A
      // view of another type under this id throws ClassCastException here rather than being
      // treated as missing.
      LinearLayout blockedContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockedContainer == null) {
        break missingId;
      }

      id = R.ViewIds.blockedLabel;
      SecureTextView blockedLabel = ViewBindings.findChildViewById(rootView, id);
      if (blockedLabel == null) {
        break missingId;
      }

      id = R.ViewIds.blockedTime;
      SecureTextView blockedTime = ViewBindings.findChildViewById(rootView, id);
      if (blockedTime == null) {
        break missingId;
      }

      id = R.ViewIds.blockedUnderline;
      View blockedUnderline = ViewBindings.findChildViewById(rootView, id);
      if (blockedUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.deliveredStatusContainer;
      LinearLayout deliveredStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveredStatusContainer == null) {
        break missingId;
      }

      id = R.ViewIds.deliveredTime;
      SecureTextView deliveredTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveredTime == null) {
        break missingId;
      }

      id = R.ViewIds.deliveredUnderline;
      View deliveredUnderline = ViewBindings.findChildViewById(rootView, id);
      if (deliveredUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.deliveryStatus;
      ImageView deliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatus == null) {
        break missingId;
      }

      id = R.ViewIds.expiredContainer;
      LinearLayout expiredContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiredContainer == null) {
        break missingId;
      }

      id = R.ViewIds.expiredLabel;
      SecureTextView expiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredLabel == null) {
        break missingId;
      }

      id = R.ViewIds.expiredTime;
      SecureTextView expiredTime = ViewBindings.findChildViewById(rootView, id);
      if (expiredTime == null) {
        break missingId;
      }

      id = R.ViewIds.expiredUnderline;
      View expiredUnderline = ViewBindings.findChildViewById(rootView, id);
      if (expiredUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.failedContainer;
      LinearLayout failedContainer = ViewBindings.findChildViewById(rootView, id);
      if (failedContainer == null) {
        break missingId;
      }

      id = R.ViewIds.failedLabel;
      SecureTextView failedLabel = ViewBindings.findChildViewById(rootView, id);
      if (failedLabel == null) {
        break missingId;
      }

      id = R.ViewIds.failedTime;
      SecureTextView failedTime = ViewBindings.findChildViewById(rootView, id);
      if (failedTime == null) {
        break missingId;
      }

      id = R.ViewIds.failedUnderline;
      View failedUnderline = ViewBindings.findChildViewById(rootView, id);
      if (failedUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.interlocutorAvatar;
      ImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.pendingResponseContainer;
      LinearLayout pendingResponseContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingResponseContainer == null) {
        break missingId;
      }

      id = R.ViewIds.pendingResponseLabel;
      SecureTextView pendingResponseLabel = ViewBindings.findChildViewById(rootView, id);
      if (pendingResponseLabel == null) {
        break missingId;
      }

      id = R.ViewIds.pendingResponseTime;
      SecureTextView pendingResponseTime = ViewBindings.findChildViewById(rootView, id);
      if (pendingResponseTime == null) {
        break missingId;
      }

      id = R.ViewIds.pendingResponseUnderline;
      View pendingResponseUnderline = ViewBindings.findChildViewById(rootView, id);
      if (pendingResponseUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.pendingReviewLabel;
      SecureTextView pendingReviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (pendingReviewLabel == null) {
        break missingId;
      }

      id = R.ViewIds.pendingReviewStatusContainer;
      LinearLayout pendingReviewStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingReviewStatusContainer == null) {
        break missingId;
      }

      id = R.ViewIds.pendingReviewTime;
      SecureTextView pendingReviewTime = ViewBindings.findChildViewById(rootView, id);
      if (pendingReviewTime == null) {
        break missingId;
      }

      id = R.ViewIds.pendingReviewUnderline;
      View pendingReviewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (pendingReviewUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.readStatusContainer;
      LinearLayout readStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (readStatusContainer == null) {
        break missingId;
      }

      id = R.ViewIds.readTime;
      SecureTextView readTime = ViewBindings.findChildViewById(rootView, id);
      if (readTime == null) {
        break missingId;
      }

      id = R.ViewIds.readUnderline;
      View readUnderline = ViewBindings.findChildViewById(rootView, id);
      if (readUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.recipientChannel;
      ImageView recipientChannel = ViewBindings.findChildViewById(rootView, id);
      if (recipientChannel == null) {
        break missingId;
      }

      id = R.ViewIds.recipientName;
      // recipientName is read the same way as the status texts, so a non-SecureTextView under this
      // id fails with a cast error, not a missing-view error.
      SecureTextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.ViewIds.reviewedContainer;
      LinearLayout reviewedContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewedContainer == null) {
        break missingId;
      }

      id = R.ViewIds.reviewedLabel;
      SecureTextView reviewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviewedLabel == null) {
        break missingId;
      }

      id = R.ViewIds.reviewedTime;
      SecureTextView reviewedTime = ViewBindings.findChildViewById(rootView, id);
      if (reviewedTime == null) {
        break missingId;
      }

      id = R.ViewIds.reviewedUnderline;
      View reviewedUnderline = ViewBindings.findChildViewById(rootView, id);
      if (reviewedUnderline == null) {
        break missingId;
      }

      id = R.ViewIds.sentLabel;
      SecureTextView sentLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentLabel == null) {
        break missingId;
      }

      id = R.ViewIds.sentStatusContainer;
      LinearLayout sentStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusContainer == null) {
        break missingId;
      }

      id = R.ViewIds.sentTime;
      SecureTextView sentTime = ViewBindings.findChildViewById(rootView, id);
      if (sentTime == null) {
        break missingId;
      }

      id = R.ViewIds.sentUnderline;
      View sentUnderline = ViewBindings.findChildViewById(rootView, id);
      if (sentUnderline == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeeded. The root itself is never looked up but cast,
      // so a root that is not a LinearLayout throws ClassCastException here.
      return new MessageDetailRecipientListItemBinding((LinearLayout) rootView, blockedContainer,
          blockedLabel, blockedTime, blockedUnderline, deliveredStatusContainer, deliveredTime,
          deliveredUnderline, deliveryStatus, expiredContainer, expiredLabel, expiredTime,
          expiredUnderline, failedContainer, failedLabel, failedTime, failedUnderline,
          interlocutorAvatar, pendingResponseContainer, pendingResponseLabel, pendingResponseTime,
          pendingResponseUnderline, pendingReviewLabel, pendingReviewStatusContainer,
          pendingReviewTime, pendingReviewUnderline, readStatusContainer, readTime, readUnderline,
          recipientChannel, recipientName, reviewedContainer, reviewedLabel, reviewedTime,
          reviewedUnderline, sentLabel, sentStatusContainer, sentTime, sentUnderline);
    }
    // Reached only through a break, when id still holds the first missing view's id.
    // getResourceName turns that numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller can receive a binding with a null field. The exception type is
    // NullPointerException even though no null is dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
