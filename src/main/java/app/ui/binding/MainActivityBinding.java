/*
 * Inflates or binds the main screen layout and gives typed access to its ConstraintLayout root and
 * the views inside it. These include bottom navigation, an in-call banner with arrow, icon and
 * label, a main floating button with five extended sub-buttons, and the fragment container. There
 * are also an initial sync label, progress bar and container, and an app bar. One included view is
 * wrapped by ActionBarBinding.bind and kept as a nested binding instead of a plain view. bind
 * checks every child lookup in order and throws on the first missing one, so a returned instance
 * means each looked-up view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout callInProgressBanner;

  @NonNull
  public final ImageView callInProgressBannerArrow;

  @NonNull
  public final ImageView callInProgressBannerIcon;

  @NonNull
  public final SecureTextView callInProgressBannerLabel;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * One of five extended sub-buttons, each bound from its own id; all five must be in the layout
   * or bind throws.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabSub1;

  @NonNull
  public final ExtendedFloatingActionButton fabSub2;

  @NonNull
  public final ExtendedFloatingActionButton fabSub3;

  @NonNull
  public final ExtendedFloatingActionButton fabSub4;

  @NonNull
  public final ExtendedFloatingActionButton fabSub5;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView initialSyncLabel;

  @NonNull
  public final ProgressBar initialSyncProgress;

  @NonNull
  public final ConstraintLayout initialSyncProgressContainer;

  /**
   * Same object as rootView; bind casts the root once into this variable and passes it alongside
   * the separately cast rootView.
   */
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final AppBarLayout toolbar;

  /**
   * A binding object, not a view. bind finds the included view by id and hands it to
   * ActionBarBinding.bind, and callers reach the toolbar contents through that result.
   */
  @NonNull
  public final ActionBarBinding toolbarLayoutMainTabActivity;

  /**
   * Takes every reference ready-made and does no lookups or checks. Code that calls it directly,
   * instead of through bind, must pass views that really belong to this layout.
   */
  public MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull ConstraintLayout callInProgressBanner,
      @NonNull ImageView callInProgressBannerArrow, @NonNull ImageView callInProgressBannerIcon,
      @NonNull SecureTextView callInProgressBannerLabel, @NonNull FloatingActionButton fab,
      @NonNull ExtendedFloatingActionButton fabSub1, @NonNull ExtendedFloatingActionButton fabSub2,
      @NonNull ExtendedFloatingActionButton fabSub3, @NonNull ExtendedFloatingActionButton fabSub4,
      @NonNull ExtendedFloatingActionButton fabSub5, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull TextView initialSyncLabel, @NonNull ProgressBar initialSyncProgress,
      @NonNull ConstraintLayout initialSyncProgressContainer, @NonNull ConstraintLayout rootView_,
      @NonNull AppBarLayout toolbar, @NonNull ActionBarBinding toolbarLayoutMainTabActivity) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.callInProgressBanner = callInProgressBanner;
    this.callInProgressBannerArrow = callInProgressBannerArrow;
    this.callInProgressBannerIcon = callInProgressBannerIcon;
    this.callInProgressBannerLabel = callInProgressBannerLabel;
    this.fab = fab;
    this.fabSub1 = fabSub1;
    this.fabSub2 = fabSub2;
    this.fabSub3 = fabSub3;
    this.fabSub4 = fabSub4;
    this.fabSub5 = fabSub5;
    this.fragmentContainerView = fragmentContainerView;
    this.initialSyncLabel = initialSyncLabel;
    this.initialSyncProgress = initialSyncProgress;
    this.initialSyncProgressContainer = initialSyncProgressContainer;
    this.rootView_ = rootView_;
    this.toolbar = toolbar;
    this.toolbarLayoutMainTabActivity = toolbarLayoutMainTabActivity;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return this.rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent is handled by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each break leaves id on the view that was just not found, so the code after the block knows
    // which id to report.
    missingId: {
      id = ViewIds.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = ViewIds.callInProgressBanner;
      ConstraintLayout callInProgressBanner = ViewBindings.findChildViewById(rootView, id);
      if (callInProgressBanner == null) {
        break missingId;
      }

      id = ViewIds.callInProgressBannerArrow;
      ImageView callInProgressBannerArrow = ViewBindings.findChildViewById(rootView, id);
      if (callInProgressBannerArrow == null) {
        break missingId;
      }

      id = ViewIds.callInProgressBannerIcon;
      ImageView callInProgressBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (callInProgressBannerIcon == null) {
        break missingId;
      }

      id = ViewIds.callInProgressBannerLabel;
      SecureTextView callInProgressBannerLabel = ViewBindings.findChildViewById(rootView, id);
      if (callInProgressBannerLabel == null) {
        break missingId;
      }

      id = ViewIds.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.fabSub1;
      ExtendedFloatingActionButton fabSub1 = ViewBindings.findChildViewById(rootView, id);
      if (fabSub1 == null) {
        break missingId;
      }

      id = ViewIds.fabSub2;
      ExtendedFloatingActionButton fabSub2 = ViewBindings.findChildViewById(rootView, id);
      if (fabSub2 == null) {
        break missingId;
      }

      id = ViewIds.fabSub3;
      ExtendedFloatingActionButton fabSub3 = ViewBindings.findChildViewById(rootView, id);
      if (fabSub3 == null) {
        break missingId;
      }

      id = ViewIds.fabSub4;
      ExtendedFloatingActionButton fabSub4 = ViewBindings.findChildViewById(rootView, id);
      if (fabSub4 == null) {
        break missingId;
      }

      id = ViewIds.fabSub5;
      ExtendedFloatingActionButton fabSub5 = ViewBindings.findChildViewById(rootView, id);
      if (fabSub5 == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = ViewIds.initialSyncLabel;
      TextView initialSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (initialSyncLabel == null) {
        break missingId;
      }

      id = ViewIds.initialSyncProgress;
      ProgressBar initialSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (initialSyncProgress == null) {
        break missingId;
      }

      id = ViewIds.initialSyncProgressContainer;
      ConstraintLayout initialSyncProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialSyncProgressContainer == null) {
        break missingId;
      }

      // The cast runs before the toolbar lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here once every earlier child was found.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = ViewIds.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.toolbarLayoutMainTabActivity;
      // The included view is fetched as a plain View because its typed wrapper is built from it on
      // the next step. A null here still breaks out with this id.
      View toolbarLayoutMainTabActivity = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutMainTabActivity == null) {
        break missingId;
      }
      // Reached only with a non-null view, and any exception ActionBarBinding.bind throws
      // propagates out of this bind unchanged.
      ActionBarBinding toolbarLayoutMainTabActivity1 = ActionBarBinding.bind(toolbarLayoutMainTabActivity);

      // rootView and rootView_ receive the same root; the nested binding, not the raw included
      // view, fills the last slot.
      return new MainActivityBinding((ConstraintLayout) rootView, bottomNavigationView,
          callInProgressBanner, callInProgressBannerArrow, callInProgressBannerIcon,
          callInProgressBannerLabel, fab, fabSub1, fabSub2, fabSub3, fabSub4, fabSub5,
          fragmentContainerView, initialSyncLabel, initialSyncProgress, initialSyncProgressContainer,
          rootView_, toolbar, toolbarLayoutMainTabActivity1);
    }
    // If fabSub3 were missing, id would still hold ViewIds.fabSub3, since fabSub4 onward were
    // never assigned, and the message would name that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
