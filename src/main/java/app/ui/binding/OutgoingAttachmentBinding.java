/*
 * Holds typed references to the views of the msg_item_outgoing_attachment layout: the message,
 * image, status and content containers; the photo, GIF, audio-player and file-icon views; the
 * video play and download buttons; an image progress bar; the message text and time; and the
 * delivery and message status views. Both inflate overloads create the layout and hand its root to
 * bind. bind resolves each child by id in a fixed order and then calls the constructor. The first
 * child that cannot be found stops bind with a NullPointerException that carries its resource
 * name, and no binding is returned.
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

import com.dravenex.secureline.ui.view.dravenex.component.PlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.gif.GifMovieView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OutgoingAttachmentBinding implements ViewBinding {
  /**
   * Layout root, returned by both getRoot and getRootLayout; bind also stores this same view in
   * contentContainer.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deliveryStatus;

  @NonNull
  public final ImageView deliveryStatusImage;

  @NonNull
  public final SecureTextView deliveryStatusText;

  @NonNull
  public final ImageView downloadVideoButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final GifMovieView gifImageView;

  @NonNull
  public final FrameLayout imageContainer;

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
   * Refers to the same LinearLayout as rootView rather than a separate child, because bind fills
   * it from the root itself.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout statusContainer;

  /**
   * Takes the root plus seventeen views and stores them unchecked; through bind, contentContainer
   * arrives as the same object as rootView.
   */
  public OutgoingAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deliveryStatus, @NonNull ImageView deliveryStatusImage,
      @NonNull SecureTextView deliveryStatusText, @NonNull ImageView downloadVideoButton,
      @NonNull ImageView fileIcon, @NonNull GifMovieView gifImageView,
      @NonNull FrameLayout imageContainer, @NonNull RelativeLayout messageContainer,
      @NonNull ImageView messageStatus, @NonNull SecureTextView messageText,
      @NonNull SecureTextView messageTime, @NonNull ShapeableImageView photoAttachment,
      @NonNull PlayAudioWidget playAudioMsgBubble, @NonNull ImageView playVideoButton,
      @NonNull ProgressBar progressBarForImage, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout statusContainer) {
    this.rootView = rootView;
    this.deliveryStatus = deliveryStatus;
    this.deliveryStatusImage = deliveryStatusImage;
    this.deliveryStatusText = deliveryStatusText;
    this.downloadVideoButton = downloadVideoButton;
    this.fileIcon = fileIcon;
    this.gifImageView = gifImageView;
    this.imageContainer = imageContainer;
    this.messageContainer = messageContainer;
    this.messageStatus = messageStatus;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.photoAttachment = photoAttachment;
    this.playAudioMsgBubble = playAudioMsgBubble;
    this.playVideoButton = playVideoButton;
    this.progressBarForImage = progressBarForImage;
    this.contentContainer = contentContainer;
    this.statusContainer = statusContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the root typed as LinearLayout, the same object getRoot gives as a plain View.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static OutgoingAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutgoingAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's root even when a parent is
    // given; the parent only lets the root's layout_ attributes become LayoutParams.
    View root = inflater.inflate(R.layout.msg_item_outgoing_attachment, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView, before any
    // binding is attempted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutgoingAttachmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // A break from any failed lookup jumps past the return to the error code below, with id
    // holding the failed lookup's id.
    missingId: {
      id = R.ViewIds.deliveryStatus;
      ImageView deliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatus == null) {
        break missingId;
      }

      id = R.ViewIds.deliveryStatusImage;
      ImageView deliveryStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatusImage == null) {
        break missingId;
      }

      id = R.ViewIds.deliveryStatusText;
      SecureTextView deliveryStatusText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatusText == null) {
        break missingId;
      }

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
      GifMovieView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.ViewIds.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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

      // contentContainer is the root cast to LinearLayout, not a lookup, since findChildViewById
      // searches only below the root. This cast runs after the first fifteen lookups, so with a
      // root of another type a missing earlier child is reported as a NullPointerException, while
      // a complete tree gives ClassCastException here.
      LinearLayout contentContainer = (LinearLayout) rootView;

      // statusContainer is checked last, after the root cast; if it is the only missing child, the
      // message names statusContainer.
      id = R.ViewIds.statusContainer;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      // Reached only after every lookup and the root cast succeeded; the root is passed both as
      // rootView and as contentContainer.
      return new OutgoingAttachmentBinding((LinearLayout) rootView, deliveryStatus, deliveryStatusImage, deliveryStatusText, downloadVideoButton, fileIcon, gifImageView, imageContainer, messageContainer, messageStatus, messageText, messageTime, photoAttachment, playAudioMsgBubble, playVideoButton, progressBarForImage, contentContainer, statusContainer);
    }
    // getResourceName expands the failed numeric id into its full resource name; for example, if
    // only fileIcon is absent, the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
