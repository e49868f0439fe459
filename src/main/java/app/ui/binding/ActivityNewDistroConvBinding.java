/*
 * Gives typed access to the views of the activity_new_distro_conv layout: a RelativeLayout root
 * holding a back ImageButton, a start TextView, a SecureTextView title, an AppBarLayout and a
 * FragmentContainerView. inflate creates the view tree and passes it to bind. bind looks up each
 * required child by ID and builds the binding only if all five are found; otherwise it throws,
 * naming the first missing view's resource. The fields are final and set once, so a binding always
 * reflects the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityNewDistroConvBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TextView startBtn;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the views as given, with no checks; bind is the path that makes sure each one is
   * present.
   */
  public ActivityNewDistroConvBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backBtn, @NonNull FragmentContainerView navHostFragment,
      @NonNull TextView startBtn, @NonNull SecureTextView title, @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.navHostFragment = navHostFragment;
    this.startBtn = startBtn;
    this.title = title;
    this.topBar = topBar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewDistroConvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewDistroConvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; the view joins it below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_distro_conv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewDistroConvBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id always holds the last ID tried, so after a break it names the first view that was not
    // found. Lookups run in a fixed order: if both startBtn and title were absent, only startBtn
    // is reported.
    missingId: {
      id = R.ViewIds.backBtn;
      ImageButton backBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.ViewIds.nav_host_fragment;
      FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.ViewIds.startBtn;
      TextView startBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      SecureTextView title = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.topBar;
      AppBarLayout topBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ActivityNewDistroConvBinding((RelativeLayout) rootView, backBtn, navHostFragment,
          startBtn, title, topBar);
    }
    // getResourceName returns the full package:type/entry form, so the message points at the exact
    // view ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
