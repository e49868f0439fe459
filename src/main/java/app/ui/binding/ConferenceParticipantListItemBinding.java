/*
 * Holds typed references to the views of one conference participant row, built from
 * R.layout.conference_participant_list_item. Either inflate overload creates the row and hands its
 * root to bind, which looks up ten children by id and wraps the root. A missing child aborts with
 * an exception that names its id. rootContainer is not looked up; it is the root itself, so it and
 * rootView always refer to the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ConferenceParticipantListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout disconnectButton;

  @NonNull
  public final ImageView disconnectIcon;

  @NonNull
  public final Barrier endBarrier;

  /**
   * Same object as rootView; any change made through one field is seen through the other.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final FrameLayout mutedContainer;

  @NonNull
  public final ImageView mutedIcon;

  @NonNull
  public final ImageView mutedIconBackground;

  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView userAvatarTalkingStatus;

  @NonNull
  public final SecureTextView userName;

  /**
   * Arguments must follow the field order bind uses; several share a type, such as the five
   * ImageViews, so a swap would still compile but bind the wrong views.
   */
  public ConferenceParticipantListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout disconnectButton, @NonNull ImageView disconnectIcon,
      @NonNull Barrier endBarrier, @NonNull ConstraintLayout rootContainer,
      @NonNull FrameLayout mutedContainer, @NonNull ImageView mutedIcon,
      @NonNull ImageView mutedIconBackground, @NonNull Barrier startBarrier,
      @NonNull ImageView userAvatar, @NonNull ImageView userAvatarTalkingStatus,
      @NonNull SecureTextView userName) {
    this.rootView = rootView;
    this.disconnectButton = disconnectButton;
    this.disconnectIcon = disconnectIcon;
    this.endBarrier = endBarrier;
    this.rootContainer = rootContainer;
    this.mutedContainer = mutedContainer;
    this.mutedIcon = mutedIcon;
    this.mutedIconBackground = mutedIconBackground;
    this.startBarrier = startBarrier;
    this.userAvatar = userAvatar;
    this.userAvatarTalkingStatus = userAvatarTalkingStatus;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceParticipantListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent gives the row layout params that match that container without adding it there.
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ConferenceParticipantListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_participant_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ten children in order, from disconnectButton to userName, and stops at the first null
   * lookup with id holding that lookup's id. For example, if both mutedIcon and userName were
   * absent, the message would name mutedIcon.
   */
  @NonNull
  public static ConferenceParticipantListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.disconnectButton;
      FrameLayout disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.disconnectIcon;
      ImageView disconnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (disconnectIcon == null) {
        break missingId;
      }

      id = R.id.endBarrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so no missing-id check applies. A root
      // that is not a ConstraintLayout throws ClassCastException here, after the first three
      // lookups and before the rest.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.mutedContainer;
      FrameLayout mutedContainer = ViewBindings.findChildViewById(rootView, id);
      if (mutedContainer == null) {
        break missingId;
      }

      id = R.id.mutedIcon;
      ImageView mutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.id.mutedIconBackground;
      ImageView mutedIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (mutedIconBackground == null) {
        break missingId;
      }

      id = R.id.startBarrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userAvatarTalkingStatus;
      ImageView userAvatarTalkingStatus = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarTalkingStatus == null) {
        break missingId;
      }

      id = R.id.userName;
      SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The earlier cast already succeeded, so this one yields the same object that is passed as
      // rootContainer.
      return new ConferenceParticipantListItemBinding((ConstraintLayout) rootView, disconnectButton,
          disconnectIcon, endBarrier, rootContainer, mutedContainer, mutedIcon, mutedIconBackground,
          startBarrier, userAvatar, userAvatarTalkingStatus, userName);
    }
    // getResourceName turns id into its package:type/name form for the message; the exception
    // leaves the method, so no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
