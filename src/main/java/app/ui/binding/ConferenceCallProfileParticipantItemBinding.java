/*
 * Holds typed references to the views of the conference-call participant row layout, so callers
 * can reach them without repeated id lookups. Both inflate overloads pass the freshly inflated
 * root to bind. bind looks up each of the eleven child views by id, casts the root itself to
 * ConstraintLayout, and hands everything to the constructor. The resulting object does not change
 * after construction, and all its fields point into that one view tree. If any required child is
 * absent, bind throws, so removing or renaming an id in the layout fails when binding rather than
 * at first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ConferenceCallProfileParticipantItemBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind fills this and container with the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconOnline;

  @NonNull
  public final Barrier iconsBarrier;

  @NonNull
  public final SecureTextView initiator;

  @NonNull
  public final ImageView inviteButton;

  @NonNull
  public final ImageView inviteInProgress;

  /**
   * Not found by id: bind casts the root to ConstraintLayout and stores it here, so this is the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView mutedIcon;

  @NonNull
  public final ImageView participantAvatar;

  @NonNull
  public final SecureTextView participantName;

  @NonNull
  public final ImageView participantSecureStatus;

  @NonNull
  public final ImageView participantTalking;

  /**
   * Stores the views without checking them; only bind guarantees that none is null and that
   * container is the root.
   */
  public ConferenceCallProfileParticipantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconOnline, @NonNull Barrier iconsBarrier,
      @NonNull SecureTextView initiator, @NonNull ImageView inviteButton,
      @NonNull ImageView inviteInProgress, @NonNull ConstraintLayout container,
      @NonNull ImageView moreButton, @NonNull ImageView mutedIcon,
      @NonNull ImageView participantAvatar, @NonNull SecureTextView participantName,
      @NonNull ImageView participantSecureStatus, @NonNull ImageView participantTalking) {
    this.rootView = rootView;
    this.iconOnline = iconOnline;
    this.iconsBarrier = iconsBarrier;
    this.initiator = initiator;
    this.inviteButton = inviteButton;
    this.inviteInProgress = inviteInProgress;
    this.container = container;
    this.moreButton = moreButton;
    this.mutedIcon = mutedIcon;
    this.participantAvatar = participantAvatar;
    this.participantName = participantName;
    this.participantSecureStatus = participantSecureStatus;
    this.participantTalking = participantTalking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceCallProfileParticipantItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build LayoutParams from
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceCallProfileParticipantItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent build the root's LayoutParams while
    // deferring the add, so bind always receives the root itself.
    View root = inflater.inflate(R.layout.conference_call_profile_participant_item, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a child is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ConferenceCallProfileParticipantItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in constructor-parameter order, so if several children are missing, the
      // earliest one here is the one named in the error.
      id = R.ViewIds.iconOnline;
      ImageView iconOnline = ViewBindings.findChildViewById(rootView, id);
      if (iconOnline == null) {
        break missingId;
      }

      id = R.ViewIds.iconsBarrier;
      Barrier iconsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconsBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.initiator;
      SecureTextView initiator = ViewBindings.findChildViewById(rootView, id);
      if (initiator == null) {
        break missingId;
      }

      id = R.ViewIds.inviteButton;
      ImageView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.ViewIds.inviteInProgress;
      ImageView inviteInProgress = ViewBindings.findChildViewById(rootView, id);
      if (inviteInProgress == null) {
        break missingId;
      }

      // The cast comes after five successful lookups; if the layout's root is not a
      // ConstraintLayout it throws ClassCastException before the remaining ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.ViewIds.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.ViewIds.mutedIcon;
      ImageView mutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.ViewIds.participantAvatar;
      ImageView participantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (participantAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.participantName;
      SecureTextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.ViewIds.participantSecureStatus;
      ImageView participantSecureStatus = ViewBindings.findChildViewById(rootView, id);
      if (participantSecureStatus == null) {
        break missingId;
      }

      id = R.ViewIds.participantTalking;
      ImageView participantTalking = ViewBindings.findChildViewById(rootView, id);
      if (participantTalking == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view, so every argument is non-null.
      return new ConferenceCallProfileParticipantItemBinding((ConstraintLayout) rootView,
          iconOnline, iconsBarrier, initiator, inviteButton, inviteInProgress, container,
          moreButton, mutedIcon, participantAvatar, participantName, participantSecureStatus,
          participantTalking);
    }
    // id still holds the failed lookup; getResourceName turns it into the package:type/entry form,
    // so a missing mutedIcon is reported by its full resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
