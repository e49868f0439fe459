/*
 * Gives typed access to the views of the voicemail record player layout. These are the toolbar
 * with back and stub buttons; the sender avatar, details and blocked badge; call, message and
 * forward buttons; delete, download, save and share icons; and the playback widget. inflate
 * creates the tree and passes it to bind, which resolves fourteen children by id and builds the
 * holder only when all exist, throwing with the first missing id otherwise. Some field names
 * differ from their ids, so check bind before renaming either side.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.VoiceMailPlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVoiceMailRecordPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton callButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final ImageView numberBlockedBadge;

  @NonNull
  public final ImageView saveToButton;

  @NonNull
  public final SecureTextView senderDetails;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageButton stubButton;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final VoiceMailPlayAudioWidget voiceMailPlayWidget;

  /**
   * Stores the views as given; only bind checks that they exist, so direct callers must pass views
   * from the matching layout.
   */
  public ActivityVoiceMailRecordPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull ImageButton backButton, @NonNull ImageButton callButton,
      @NonNull ImageView deleteButton, @NonNull ImageView downloadButton,
      @NonNull ImageButton forwardButton, @NonNull ImageButton messageButton,
      @NonNull ImageView numberBlockedBadge, @NonNull ImageView saveToButton,
      @NonNull SecureTextView senderDetails, @NonNull ImageView shareButton,
      @NonNull ImageButton stubButton, @NonNull AppBarLayout toolbar,
      @NonNull VoiceMailPlayAudioWidget voiceMailPlayWidget) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.callButton = callButton;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.forwardButton = forwardButton;
    this.messageButton = messageButton;
    this.numberBlockedBadge = numberBlockedBadge;
    this.saveToButton = saveToButton;
    this.senderDetails = senderDetails;
    this.shareButton = shareButton;
    this.stubButton = stubButton;
    this.toolbar = toolbar;
    this.voiceMailPlayWidget = voiceMailPlayWidget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout for callers that need its layout methods.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceMailRecordPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceMailRecordPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params while
    // leaving attachment to addView below. attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_voice_mail_record_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceMailRecordPlayerBinding bind(@NonNull View rootView) {
    // Looks up every required child view; leaves the block at the first one that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first absent child in
    // this order. For example, if callBtn is missing, the avatar and backButton lookups have
    // already succeeded and the message names callBtn.
    missingId: {
      id = R.ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The id is callBtn while the field is callButton; forwardBtn and messageBtn below follow
      // the same pattern.
      id = R.ViewIds.callBtn;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.ViewIds.deleteButton;
      // deleteButton, downloadButton, saveToButton and shareButton are bound as ImageView, while
      // the other buttons are ImageButton. A child whose class does not fit the declared local
      // type throws ClassCastException at the assignment rather than counting as missing.
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.ViewIds.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.ViewIds.forwardBtn;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.ViewIds.messageBtn;
      ImageButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.ViewIds.numberBlockedBadge;
      ImageView numberBlockedBadge = ViewBindings.findChildViewById(rootView, id);
      if (numberBlockedBadge == null) {
        break missingId;
      }

      id = R.ViewIds.saveToButton;
      ImageView saveToButton = ViewBindings.findChildViewById(rootView, id);
      if (saveToButton == null) {
        break missingId;
      }

      id = R.ViewIds.senderDetails;
      SecureTextView senderDetails = ViewBindings.findChildViewById(rootView, id);
      if (senderDetails == null) {
        break missingId;
      }

      id = R.ViewIds.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.ViewIds.stubButton;
      ImageButton stubButton = ViewBindings.findChildViewById(rootView, id);
      if (stubButton == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.voiceMailPlayWidget;
      // This is the last lookup; only when it succeeds does control reach the constructor call.
      VoiceMailPlayAudioWidget voiceMailPlayWidget = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailPlayWidget == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if the layout's root has
      // another type.
      return new ActivityVoiceMailRecordPlayerBinding((ConstraintLayout) rootView, avatar,
          backButton, callButton, deleteButton, downloadButton, forwardButton, messageButton,
          numberBlockedBadge, saveToButton, senderDetails, shareButton, stubButton, toolbar,
          voiceMailPlayWidget);
    }
    // Reached only via a break; getResourceName supplies the full resource name of the missing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
