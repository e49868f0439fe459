/*
 * Holds typed references to the views of the fragment_camera_2_preview layout: the preview texture
 * view, the capture, flash and camera-switch buttons, the quality control, the controls and QR aim
 * containers, the four grey aim zone images, the transparent aim space, and the video timer with
 * its container. Both inflate overloads build the view tree and hand its root to bind. bind can
 * also be called directly on a tree inflated elsewhere. bind finds every required child by id and
 * passes them with the root to the constructor, so a binding is only produced when all of them
 * exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera.camera2.AutoFitTextureView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraPreviewBinding implements ViewBinding {
  /**
   * Root of the layout; both getRoot and getRootLayout return this same object, and bind fills it
   * by casting the view it receives to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomAimGreyZone;

  @NonNull
  public final AutoFitTextureView cameraView;

  @NonNull
  public final ImageButton captureBtn;

  @NonNull
  public final ConstraintLayout controlsContainer;

  @NonNull
  public final ImageButton flashBtn;

  @NonNull
  public final ImageView leftAimGreyZone;

  @NonNull
  public final ConstraintLayout qrCodeAimContainer;

  @NonNull
  public final Space qrCodeTransparentAim;

  @NonNull
  public final SecureTextView qualityButton;

  @NonNull
  public final ImageView rightAimGreyZone;

  @NonNull
  public final ImageButton switchCamBtn;

  @NonNull
  public final ImageView topAimGreyZone;

  @NonNull
  public final Chronometer videoTimer;

  @NonNull
  public final LinearLayout videoTimerContainer;

  /**
   * Stores the views exactly as given and checks nothing, so passing views from another layout is
   * not detected here; bind is the path that verifies each child exists before calling this.
   */
  public CameraPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomAimGreyZone, @NonNull AutoFitTextureView cameraView,
      @NonNull ImageButton captureBtn, @NonNull ConstraintLayout controlsContainer,
      @NonNull ImageButton flashBtn, @NonNull ImageView leftAimGreyZone,
      @NonNull ConstraintLayout qrCodeAimContainer, @NonNull Space qrCodeTransparentAim,
      @NonNull SecureTextView qualityButton, @NonNull ImageView rightAimGreyZone,
      @NonNull ImageButton switchCamBtn, @NonNull ImageView topAimGreyZone,
      @NonNull Chronometer videoTimer, @NonNull LinearLayout videoTimerContainer) {
    this.rootView = rootView;
    this.bottomAimGreyZone = bottomAimGreyZone;
    this.cameraView = cameraView;
    this.captureBtn = captureBtn;
    this.controlsContainer = controlsContainer;
    this.flashBtn = flashBtn;
    this.leftAimGreyZone = leftAimGreyZone;
    this.qrCodeAimContainer = qrCodeAimContainer;
    this.qrCodeTransparentAim = qrCodeTransparentAim;
    this.qualityButton = qualityButton;
    this.rightAimGreyZone = rightAimGreyZone;
    this.switchCamBtn = switchCamBtn;
    this.topAimGreyZone = topAimGreyZone;
    this.videoTimer = videoTimer;
    this.videoTimerContainer = videoTimerContainer;
  }

  /**
   * Satisfies ViewBinding and returns the same object as getRootLayout, only typed as a plain View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's own layout_ attributes are not turned into LayoutParams and
   * the caller must attach the view to a hierarchy itself.
   */
  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, because
    // attaching there would make it return the parent instead of the layout's root; the parent is
    // passed only so the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_camera_2_preview, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so if a child is missing the exception is thrown while
    // the root stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it always holds the id
    // of the lookup that just failed.
    missingId: {
      id = R.ViewIds.bottomAimGreyZone;
      ImageView bottomAimGreyZone = ViewBindings.findChildViewById(rootView, id);
      if (bottomAimGreyZone == null) {
        break missingId;
      }

      id = R.ViewIds.cameraView;
      AutoFitTextureView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.ViewIds.captureBtn;
      ImageButton captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.ViewIds.controlsContainer;
      ConstraintLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.flashBtn;
      ImageButton flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.ViewIds.leftAimGreyZone;
      ImageView leftAimGreyZone = ViewBindings.findChildViewById(rootView, id);
      if (leftAimGreyZone == null) {
        break missingId;
      }

      id = R.ViewIds.qrCodeAimContainer;
      ConstraintLayout qrCodeAimContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeAimContainer == null) {
        break missingId;
      }

      id = R.ViewIds.qrCodeTransparentAim;
      Space qrCodeTransparentAim = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTransparentAim == null) {
        break missingId;
      }

      id = R.ViewIds.qualityButton;
      SecureTextView qualityButton = ViewBindings.findChildViewById(rootView, id);
      if (qualityButton == null) {
        break missingId;
      }

      id = R.ViewIds.rightAimGreyZone;
      ImageView rightAimGreyZone = ViewBindings.findChildViewById(rootView, id);
      if (rightAimGreyZone == null) {
        break missingId;
      }

      id = R.ViewIds.switchCamBtn;
      ImageButton switchCamBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchCamBtn == null) {
        break missingId;
      }

      id = R.ViewIds.topAimGreyZone;
      ImageView topAimGreyZone = ViewBindings.findChildViewById(rootView, id);
      if (topAimGreyZone == null) {
        break missingId;
      }

      id = R.ViewIds.videoTimer;
      Chronometer videoTimer = ViewBindings.findChildViewById(rootView, id);
      if (videoTimer == null) {
        break missingId;
      }

      id = R.ViewIds.videoTimerContainer;
      LinearLayout videoTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoTimerContainer == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast to RelativeLayout comes last, so
      // a root of another type throws ClassCastException only once every child has been found.
      return new CameraPreviewBinding((RelativeLayout) rootView, bottomAimGreyZone, cameraView,
          captureBtn, controlsContainer, flashBtn, leftAimGreyZone, qrCodeAimContainer,
          qrCodeTransparentAim, qualityButton, rightAimGreyZone, switchCamBtn, topAimGreyZone,
          videoTimer, videoTimerContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry form for the message.
    // Lookups run in the order above, so if both cameraView and flashBtn are absent, only
    // cameraView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
