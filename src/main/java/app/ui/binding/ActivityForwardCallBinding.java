/*
 * Binds the activity_forward_call layout to typed fields. inflate builds the view tree and hands
 * its root to bind, which looks up every required child by id and fails at the first one that is
 * absent. The nested progress overlay is bound through ProgressOverlayBinding, so that layout's
 * own required child is checked as part of this bind. A successful bind yields an object whose
 * fields all point into one tree, with a FrameLayout as its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds the views of the activity_forward_call layout.
 */
public final class ActivityForwardCallBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final ImageButton detailsHint;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final SecureTextView noItemsToDisplayBackText;

  @NonNull
  public final ProgressOverlayBinding progressOverlay;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout voiceMbnsContainer;

  /**
   * Takes views that are already found. bind is the usual way to get them, because it checks that
   * each one is present.
   */
  public ActivityForwardCallBinding(@NonNull FrameLayout rootView, @NonNull ImageButton cancel,
      @NonNull ImageButton detailsHint, @NonNull ProgressBar initializeProgressBar,
      @NonNull SecureTextView noItemsToDisplayBackText,
      @NonNull ProgressOverlayBinding progressOverlay, @NonNull LinearLayout toolbar,
      @NonNull LinearLayout voiceMbnsContainer) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.detailsHint = detailsHint;
    this.initializeProgressBar = initializeProgressBar;
    this.noItemsToDisplayBackText = noItemsToDisplayBackText;
    this.progressOverlay = progressOverlay;
    this.toolbar = toolbar;
    this.voiceMbnsContainer = voiceMbnsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters; attaching
    // is done below by hand.
    View root = inflater.inflate(R.layout.activity_forward_call, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardCallBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still set to the one last looked up, and
    // the code after the block turns that id into the error message.
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.detailsHint;
      ImageButton detailsHint = ViewBindings.findChildViewById(rootView, id);
      if (detailsHint == null) {
        break missingId;
      }

      id = R.id.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      id = R.id.noItemsToDisplayBackText;
      SecureTextView noItemsToDisplayBackText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsToDisplayBackText == null) {
        break missingId;
      }

      id = R.id.progressOverlay;
      View progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }
      // The overlay is found as a plain View and then bound, so a missing spinner inside it throws
      // from ProgressOverlayBinding.bind with that spinner's id.
      ProgressOverlayBinding binding_progressOverlay = ProgressOverlayBinding.bind(progressOverlay);

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.voiceMbnsContainer;
      LinearLayout voiceMbnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceMbnsContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException here.
      return new ActivityForwardCallBinding((FrameLayout) rootView, cancel, detailsHint,
          initializeProgressBar, noItemsToDisplayBackText, binding_progressOverlay, toolbar,
          voiceMbnsContainer);
    }
    // Reached only by a break; getResourceName turns the failing id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
