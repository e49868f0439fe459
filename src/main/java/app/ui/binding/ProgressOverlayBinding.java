/*
 * Binds the progress_overlay layout: its FrameLayout root and the overlayProgress spinner inside
 * it. It can be used on its own through inflate, or through bind alone, as
 * ActivityForwardCallBinding does for the overlay it includes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * Holds the views of the progress_overlay layout: a dimming frame with a spinner.
 */
public final class ProgressOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar overlayProgress;

  public ProgressOverlayBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar overlayProgress) {
    this.rootView = rootView;
    this.overlayProgress = overlayProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attaching is asked for it is done by hand afterwards, so bind
    // always receives the new root.
    View root = inflater.inflate(R.layout.progress_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; when it is missing, bind throws with its resource name.
      id = R.id.overlayProgress;
      ProgressBar overlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgress == null) {
        break missingId;
      }
      // The view passed to bind must itself be a FrameLayout, or this cast throws.
      return new ProgressOverlayBinding((FrameLayout) rootView, overlayProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
