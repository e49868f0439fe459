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

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the activity_voice_mail_record_player layout, whose root is a ConstraintLayout. bind
 * builds an instance only when all fourteen child views are found.
 */
public final class ActivityVoiceMailRecordPlayerBinding implements ViewBinding {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView avatar;

  @o0_2
  public final ImageButton backButton;

  @o0_2
  public final ImageButton callButton;

  @o0_2
  public final ImageView deleteButton;

  @o0_2
  public final ImageView downloadButton;

  @o0_2
  public final ImageButton forwardButton;

  @o0_2
  public final ImageButton messageButton;

  @o0_2
  public final ImageView numberBlockedBadge;

  @o0_2
  public final ImageView saveToButton;

  @o0_2
  public final SecureTextView senderDetails;

  @o0_2
  public final ImageView shareButton;

  @o0_2
  public final ImageButton stubButton;

  @o0_2
  public final AppBarLayout toolbar;

  @o0_2
  public final VoiceMailPlayAudioWidget voiceMailPlayWidget;

  /**
   * The constructor stores whatever it is given without checks. Going through bind is what
   * guarantees every field is non-null.
   */
  public ActivityVoiceMailRecordPlayerBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView avatar, @o0_2 ImageButton backButton, @o0_2 ImageButton callButton,
      @o0_2 ImageView deleteButton, @o0_2 ImageView downloadButton,
      @o0_2 ImageButton forwardButton, @o0_2 ImageButton messageButton,
      @o0_2 ImageView numberBlockedBadge, @o0_2 ImageView saveToButton,
      @o0_2 SecureTextView senderDetails, @o0_2 ImageView shareButton,
      @o0_2 ImageButton stubButton, @o0_2 AppBarLayout toolbar,
      @o0_2 VoiceMailPlayAudioWidget voiceMailPlayWidget) {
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
  @o0_2
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static ActivityVoiceMailRecordPlayerBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityVoiceMailRecordPlayerBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root that bind expects. A given parent still
    // provides layout parameters.
    View root = inflater.inflate(R.layout.activity_voice_mail_record_player, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityVoiceMailRecordPlayerBinding bind(@o0_2 View rootView) {
    // Looks up every required child view; leaves the block at the first one that is missing.
    int id;
    missingId: {
      id = R.ViewIds.avatar;
      // Each result is assigned to a declared view class. A view that has this ID but an
      // incompatible class fails with ClassCastException instead of being reported as missing.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The field is callButton but the layout ID is callBtn, and likewise forwardBtn and
      // messageBtn below. Renaming these fields leaves the required IDs unchanged, and the error
      // message shows the ID, not the field name.
      id = R.ViewIds.callBtn;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.ViewIds.deleteButton;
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
      VoiceMailPlayAudioWidget voiceMailPlayWidget = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailPlayWidget == null) {
        break missingId;
      }

      return new ActivityVoiceMailRecordPlayerBinding((ConstraintLayout) rootView, avatar,
          backButton, callButton, deleteButton, downloadButton, forwardButton, messageButton,
          numberBlockedBadge, saveToButton, senderDetails, shareButton, stubButton, toolbar,
          voiceMailPlayWidget);
    }
    // With several views absent, only the first in lookup order is named. Fixing it may expose the
    // next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
