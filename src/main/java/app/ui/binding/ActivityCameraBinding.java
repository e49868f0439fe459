/*
 * Wraps the inflated camera activity layout, whose root is a FragmentContainerView, so callers get
 * typed access to it. inflate builds the view from the layout resource and hands it to bind, which
 * casts the root and stores it twice, as rootView and cameraContainer, so both fields always name
 * the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView cameraContainer;

  public ActivityCameraBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView cameraContainer) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
  }

  @NonNull
  public FragmentContainerView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params without
    // adding the view; attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.activity_camera_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds without error, which would leave both
    // fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
    return new ActivityCameraBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
