/*
 * Binds the dialog_invite_conference_participant_progress layout. inflate builds the tree from
 * that resource, and bind finds nine children by id under a ConstraintLayout root. The holder only
 * stores references; the wave images, status views and close buttons are driven by the code that
 * receives it. If any child is absent, bind stops at the first one and throws with that id's
 * resource name, so every field of a returned instance is non-null.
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

public final class InviteParticipantProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final ImageView closeButton;

  /**
   * A separate ImageView from closeButton, with its own id; bind requires both to be present.
   */
  @NonNull
  public final ImageView closeButtonFake;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SecureTextView inviteStatus;

  @NonNull
  public final ImageView inviteStatusSuccess;

  /**
   * Filled from the child with id invitingMessageToUser; the field name is shorter than the id.
   */
  @NonNull
  public final SecureTextView invitingMessage;

  /**
   * Filled from the child with id invitingParticipantAvatar.
   */
  @NonNull
  public final ImageView invitingAvatar;

  @NonNull
  public final ImageView leftWave;

  @NonNull
  public final ImageView rightWave;

  /**
   * Stores all eleven arguments as given; bind passes the root twice, once as rootView and once as
   * container.
   */
  public InviteParticipantProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView callIcon, @NonNull ImageView closeButton,
      @NonNull ImageView closeButtonFake, @NonNull ConstraintLayout container,
      @NonNull SecureTextView inviteStatus, @NonNull ImageView inviteStatusSuccess,
      @NonNull SecureTextView invitingMessage, @NonNull ImageView invitingAvatar,
      @NonNull ImageView leftWave, @NonNull ImageView rightWave) {
    this.rootView = rootView;
    this.callIcon = callIcon;
    this.closeButton = closeButton;
    this.closeButtonFake = closeButtonFake;
    this.container = container;
    this.inviteStatus = inviteStatus;
    this.inviteStatusSuccess = inviteStatusSuccess;
    this.invitingMessage = invitingMessage;
    this.invitingAvatar = invitingAvatar;
    this.leftWave = leftWave;
    this.rightWave = rightWave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteParticipantProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteParticipantProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so the branch below is the only place it joins
    // the parent; true with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_invite_conference_participant_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteParticipantProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callIcon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButtonFake;
      ImageView closeButtonFake = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonFake == null) {
        break missingId;
      }

      // The cast sits between the closeButtonFake and inviteStatus lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException after the first three children are
      // found but before the rest are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.inviteStatus;
      SecureTextView inviteStatus = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatus == null) {
        break missingId;
      }

      id = R.id.inviteStatusSuccess;
      ImageView inviteStatusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatusSuccess == null) {
        break missingId;
      }

      id = R.id.invitingMessageToUser;
      SecureTextView invitingMessage = ViewBindings.findChildViewById(rootView, id);
      if (invitingMessage == null) {
        break missingId;
      }

      id = R.id.invitingParticipantAvatar;
      ImageView invitingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (invitingAvatar == null) {
        break missingId;
      }

      id = R.id.leftWave;
      ImageView leftWave = ViewBindings.findChildViewById(rootView, id);
      if (leftWave == null) {
        break missingId;
      }

      id = R.id.rightWave;
      ImageView rightWave = ViewBindings.findChildViewById(rootView, id);
      if (rightWave == null) {
        break missingId;
      }

      return new InviteParticipantProgressBinding((ConstraintLayout) rootView, callIcon,
          closeButton, closeButtonFake, container, inviteStatus, inviteStatusSuccess,
          invitingMessage, invitingAvatar, leftWave, rightWave);
    }
    // For example, if leftWave is absent, id was last set to R.id.leftWave, so the message carries
    // that resource name and rightWave is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
