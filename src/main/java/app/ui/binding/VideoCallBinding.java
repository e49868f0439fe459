/*
 * Binds the video call screen layout: a LinearLayout root with five FrameLayout buttons, an avatar
 * image and two text views for name and phone. bind looks each one up by id in field order and,
 * only if all eight are found, builds the binding around the cast root; the inflate overloads
 * create the layout and delegate to bind. A missing view ends bind with an exception naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class VideoCallBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout buttonArrows;

  @androidx.annotation.NonNull
  public final FrameLayout buttonMessage;

  @androidx.annotation.NonNull
  public final FrameLayout buttonMicrophone;

  @androidx.annotation.NonNull
  public final FrameLayout buttonPhone;

  @androidx.annotation.NonNull
  public final FrameLayout buttonVideo;

  @androidx.annotation.NonNull
  public final ImageView userAvatar;

  @androidx.annotation.NonNull
  public final SecureTextView userName;

  @androidx.annotation.NonNull
  public final SecureTextView userPhone;

  /**
   * The five FrameLayout parameters share a type, so passing them in the wrong order would
   * compile; bind keeps the declared order of arrows, message, microphone, phone and video.
   */
  public VideoCallBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull FrameLayout buttonArrows,
      @androidx.annotation.NonNull FrameLayout buttonMessage, @androidx.annotation.NonNull FrameLayout buttonMicrophone,
      @androidx.annotation.NonNull FrameLayout buttonPhone, @androidx.annotation.NonNull FrameLayout buttonVideo,
      @androidx.annotation.NonNull ImageView userAvatar, @androidx.annotation.NonNull SecureTextView userName,
      @androidx.annotation.NonNull SecureTextView userPhone) {
    this.rootView = rootView;
    this.buttonArrows = buttonArrows;
    this.buttonMessage = buttonMessage;
    this.buttonMicrophone = buttonMicrophone;
    this.buttonPhone = buttonPhone;
    this.buttonVideo = buttonVideo;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which drops layout params set on the root in XML.
   */
  @androidx.annotation.NonNull
  public static VideoCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VideoCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating so that bind always gets the layout root;
    // a true value with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VideoCallBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The buttons are checked before the user views, so a layout missing both a button and
      // userName reports the button.
      id = R.ViewIds.buttonArrows;
      FrameLayout buttonArrows = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonArrows == null) {
        break missingId;
      }

      id = R.ViewIds.buttonMessage;
      FrameLayout buttonMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonMessage == null) {
        break missingId;
      }

      id = R.ViewIds.buttonMicrophone;
      FrameLayout buttonMicrophone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonMicrophone == null) {
        break missingId;
      }

      id = R.ViewIds.buttonPhone;
      FrameLayout buttonPhone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonPhone == null) {
        break missingId;
      }

      id = R.ViewIds.buttonVideo;
      FrameLayout buttonVideo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonVideo == null) {
        break missingId;
      }

      id = R.ViewIds.userAvatar;
      ImageView userAvatar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.userName;
      // userName and userPhone share the SecureTextView type; each is fetched by its own id, so
      // only the constructor call below fixes which becomes which.
      SecureTextView userName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.ViewIds.userPhone;
      SecureTextView userPhone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all eight lookups succeed; a root of a
      // different type throws ClassCastException.
      return new VideoCallBinding((LinearLayout) rootView, buttonArrows, buttonMessage,
          buttonMicrophone, buttonPhone, buttonVideo, userAvatar, userName, userPhone);
    }
    // Turns the id saved just before the failing lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
