package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.dravenex.sl2_valritor.R;

import j.o0_2;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * The layout's root is the camera container, so rootView and cameraContainer always hold the same
 * FragmentContainerView.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @o0_2
  public final FragmentContainerView rootView;

  @o0_2
  public final FragmentContainerView cameraContainer;

  public ActivityCameraBinding(@o0_2 FragmentContainerView rootView,
      @o0_2 FragmentContainerView cameraContainer) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
  }

  @o0_2
  public FragmentContainerView getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static ActivityCameraBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityCameraBinding inflate(@o0_2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_camera_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityCameraBinding bind(@o0_2 View rootView) {
    // A null root throws with the message "rootView". A root of another type fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
    return new ActivityCameraBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
