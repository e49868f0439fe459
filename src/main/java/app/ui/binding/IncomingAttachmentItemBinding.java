/*
 * Binds one incoming attachment message row inflated from R.layout.msg_item_incoming_attachment.
 * bind looks up fourteen child views by id and stores each in a final field: the download and play
 * buttons, the gif and photo views, the audio widget, the text fields and the progress bar. The
 * root LinearLayout is kept twice, as rootView for getRoot and as rootLayout, so both names refer
 * to one object. Any child missing from the layout makes bind throw with that view's resource
 * name, so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.gif.GifMovieView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class IncomingAttachmentItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView downloadVideoButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final GifMovieView gifImageView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView interlocutorAvatar;

  @NonNull
  public final SecureTextView interlocutorName;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final ImageView messageStatus;

  @NonNull
  public final SecureTextView messageText;

  @NonNull
  public final SecureTextView messageTime;

  @NonNull
  public final ShapeableImageView photoAttachment;

  @NonNull
  public final PlayAudioWidget playAudioMsgBubble;

  @NonNull
  public final ImageView playVideoButton;

  @NonNull
  public final ProgressBar progressBarForImage;

  /**
   * Same object as rootView. bind sets it by casting the root instead of looking up an id, so it
   * can never be reported missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Stores the given references only. Nothing here checks that rootLayout is rootView or that the
   * children sit under it; bind ensures both when it builds the binding.
   */
  public IncomingAttachmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadVideoButton, @NonNull ImageView fileIcon,
      @NonNull GifMovieView gifImageView, @NonNull FrameLayout imageContainer,
      @NonNull ImageView interlocutorAvatar, @NonNull SecureTextView interlocutorName,
      @NonNull RelativeLayout messageContainer, @NonNull ImageView messageStatus,
      @NonNull SecureTextView messageText, @NonNull SecureTextView messageTime,
      @NonNull ShapeableImageView photoAttachment, @NonNull PlayAudioWidget playAudioMsgBubble,
      @NonNull ImageView playVideoButton, @NonNull ProgressBar progressBarForImage,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.downloadVideoButton = downloadVideoButton;
    this.fileIcon = fileIcon;
    this.gifImageView = gifImageView;
    this.imageContainer = imageContainer;
    this.interlocutorAvatar = interlocutorAvatar;
    this.interlocutorName = interlocutorName;
    this.messageContainer = messageContainer;
    this.messageStatus = messageStatus;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.photoAttachment = photoAttachment;
    this.playAudioMsgBubble = playAudioMsgBubble;
    this.playVideoButton = playVideoButton;
    this.progressBarForImage = progressBarForImage;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params, and addView below attaches
    // the row; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_item_incoming_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingAttachmentItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Fourteen lookups run in a fixed order and the first null one breaks out. If both messageText
    // and photoAttachment are absent, only messageText's name reaches the exception, and views
    // after the first missing one are never looked up.
    missingId: {
      id = R.ViewIds.downloadVideoButton;
      ImageView downloadVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoButton == null) {
        break missingId;
      }

      id = R.ViewIds.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.ViewIds.gifImageView;
      // The result is assigned to the app widget type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing; the same holds for
      // PlayAudioWidget below.
      GifMovieView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.ViewIds.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.ViewIds.interlocutorAvatar;
      ImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.interlocutorName;
      SecureTextView interlocutorName = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorName == null) {
        break missingId;
      }

      id = R.ViewIds.messageContainer;
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.ViewIds.messageStatus;
      ImageView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.ViewIds.messageText;
      SecureTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.ViewIds.messageTime;
      SecureTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.ViewIds.photoAttachment;
      ShapeableImageView photoAttachment = ViewBindings.findChildViewById(rootView, id);
      if (photoAttachment == null) {
        break missingId;
      }

      id = R.ViewIds.playAudioMsgBubble;
      PlayAudioWidget playAudioMsgBubble = ViewBindings.findChildViewById(rootView, id);
      if (playAudioMsgBubble == null) {
        break missingId;
      }

      id = R.ViewIds.playVideoButton;
      ImageView playVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (playVideoButton == null) {
        break missingId;
      }

      id = R.ViewIds.progressBarForImage;
      ProgressBar progressBarForImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForImage == null) {
        break missingId;
      }

      // No lookup for rootLayout: it is the root itself, cast to LinearLayout, so a root of
      // another type throws ClassCastException before the constructor runs.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new IncomingAttachmentItemBinding((LinearLayout) rootView, downloadVideoButton,
          fileIcon, gifImageView, imageContainer, interlocutorAvatar, interlocutorName,
          messageContainer, messageStatus, messageText, messageTime, photoAttachment,
          playAudioMsgBubble, playVideoButton, progressBarForImage, rootLayout);
    }
    // getResourceName gives the package:type/entry form of the id, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
